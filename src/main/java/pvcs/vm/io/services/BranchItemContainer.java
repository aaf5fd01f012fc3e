/*
 * Mirrors a branch's revisions as revision-item children. The referenced container is the branch's
 * own container, reached through the branch item. Each referenced entity is mapped to its revision
 * before ItemContainer builds the item list.
 */
package pvcs.vm.io.services;

import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeId;
import pvcs.vm.VmBranch;
import pvcs.vm.VmTypeManager;

public class BranchItemContainer extends ItemContainer
{

  public BranchItemContainer()
  {
  }

  public void invalidateChildren()
  {
    // The branch container is invalidated here unconditionally, while the inherited logic may skip
    // its own reset during a load or pending save.
    PvcsContainer parentContainer = getCachedReferencedContainer();
    if (parentContainer != null)
      parentContainer.invalidateChildren();
    super.invalidateChildren();
  }

  protected PvcsTypeId getChildType()
  {
    return VmTypeManager.REVISIONITEM_TYPEID;
  }

  protected PvcsContainer getReferencedContainer()
  {
    return getVmBranch().getPvcsContainer();
  }

  protected PvcsContainer getCachedReferencedContainer()
  {
    return getReferencedContainer();
  }

  protected VmBranch getVmBranch()
  {
    return VmTypeManager.getVmBranchItem(m_entity).getVmBranch();
  }

  public PvcsEntity getArchiveEntity(PvcsEntity e)
  {
    return VmTypeManager.getVmRevision(e);
  }

  protected boolean inSyncChildren(boolean updateCaches)
  {
    // In sync only when children were cached (-1 means never) and the cached stamp equals
    // m_lastModifiedCache; updateCaches is ignored.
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
