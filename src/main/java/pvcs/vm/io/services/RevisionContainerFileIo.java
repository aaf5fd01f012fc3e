/*
 * Serves a revision's children by deferring to the archive that holds the revision. The archive is
 * the nearest archive ancestor, loading and invalidation go to its container, and the modification
 * time is taken from the revision's parent. The add and remove methods do nothing, and arrays
 * stored by setChildren are stamped with that parent time.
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

public class RevisionContainerFileIo extends ContainerFileIo
{

  public RevisionContainerFileIo()
  {
  }

  public long lastModifiedChildren()
  { return m_entity.getPvcsEntity().getParent().lastModifiedChildren(); }

  public void invalidateChildren()
  {
    // Clears the local array and sequence number before invalidating the archive, so neither view
    // keeps stale children.
    m_children = null;
    if (null != m_childrenSequenceNum)
      m_childrenSequenceNum.invalidate();
    getVmArchive().getPvcsContainer().invalidateChildren();
  }

  public void loadChildren()
  {
    PvcsContainer parentContainer = getVmArchive().getPvcsContainer();
    // The return value is ignored; the call makes the archive load its children.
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

  protected void setChildren(Vector v)
  {
    // Uses the parent's current time when the caller supplies no stamp.
    long lmc = lastModifiedChildren();
    setChildren(v, lmc);
  }

  protected void setChildren(Vector v, long lmc)
  {
    m_children = new BaseEntityArray(v, lmc);
  }

  protected VmArchive getVmArchive()
  {
    return VmTypeManager.getVmArchive(getParent(VmTypeManager.ARCHIVE_ATTRID));
  }

}
