/*
 * Serves a branch's children as a view over the container of the branch's archive. The archive is
 * found through VmTypeManager from this entity. Modification times, loading and invalidation are
 * all passed on to that archive container. The add and remove methods do nothing. Arrays stored by
 * setChildren carry a modification stamp that is later compared to judge freshness.
 */
package pvcs.vm.io.services;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.suite.BaseEntityArray;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.io.file.ContainerFileIo;
import pvcs.vm.VmArchive;
import pvcs.vm.VmTypeManager;

public class BranchContainerFileIo extends ContainerFileIo
{
  public BranchContainerFileIo()
  {
  }

  public long lastModifiedChildren()
  {
    return getVmArchive().getPvcsContainer().lastModifiedChildren();
  }

  public void invalidateChildren()
  {
    // Clears the local array and sequence number before invalidating the archive container, so the
    // next read rebuilds from fresh data.
    m_children = null;
    if (null != m_childrenSequenceNum)
      m_childrenSequenceNum.invalidate();
    getVmArchive().getPvcsContainer().invalidateChildren();
  }

  public void loadChildren()
  {
    PvcsContainer parentContainer = getVmArchive().getPvcsContainer();
    // The result is discarded; the call only makes the archive container load its children.
    parentContainer.getChildren();
  }

  public void addChild(PvcsEntity child) throws PvcsLockedByOtherException
  {
    ;
  }

  public void addChildren(Enumeration children) throws PvcsLockedByOtherException
  { ; }

  public void removeChild(PvcsEntity child) throws PvcsLockedByOtherException
  { ; }

  public void removeChildren(Enumeration children) throws PvcsLockedByOtherException
  { ; }

  protected VmArchive getVmArchive()
  {
    return VmTypeManager.getVmBranch(m_entity.getPvcsEntity()).getArchive();
  }

  protected void setChildren(Vector v)
  {
    // Stamps the array with the archive's current modification time, so it counts as fresh until
    // the archive changes.
    long lmc = lastModifiedChildren();
    setChildren(v, lmc);
  }

  protected void setChildren(Vector v, long lmc)
  {
    m_children = new BaseEntityArray(v, lmc);
  }

}
