/*
 * Mirrors a revision's branches as branch-item children. The referenced container is the
 * revision's container, reached through the revision item. Each referenced entity is mapped to its
 * branch before ItemContainer builds the list. It keeps the inherited invalidateChildren
 * unchanged.
 */
package pvcs.vm.io.services;

import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeId;
import pvcs.vm.VmRevision;
import pvcs.vm.VmTypeManager;

public class RevisionItemContainer extends ItemContainer
{

  public RevisionItemContainer()
  {
  }

  protected PvcsTypeId getChildType()
  {
    return VmTypeManager.BRANCHITEM_TYPEID;
  }

  protected VmRevision getVmRevision()
  {
    return VmTypeManager.getVmRevisionItem(m_entity).getVmRevision();
  }

  protected PvcsContainer getReferencedContainer()
  {
    return getVmRevision().getPvcsContainer();
  }

  protected PvcsContainer getCachedReferencedContainer()
  {
    return getReferencedContainer();
  }

  protected PvcsEntity getArchiveEntity(PvcsEntity e)
  {
    return VmTypeManager.getVmBranch(e);
  }

  protected boolean inSyncChildren(boolean updateCaches)
  {
    // In sync only when children were cached (-1 means never) and the cached stamp equals
    // m_lastModifiedCache; updateCaches is unused.
    long lmc = lastCachedChildren();
    if (lmc == -1)
      return false;
    else
    if (m_lastModifiedCache != lmc)
      return false;
    else
      return true;
  }


}
