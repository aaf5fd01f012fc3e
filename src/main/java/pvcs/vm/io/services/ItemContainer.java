/*
 * Keeps a cached list of child entities that mirrors, in order, the children of a referenced
 * container, turning each referenced entity into an archive entity through a subclass hook.
 * Reloading reconciles by name against the current children, so children whose names still match
 * are kept rather than rebuilt. Removals are locked and queued first, and the revisions are only
 * deleted when changes are saved; after that, the transaction helper saves the rest. Invalidation
 * drops the cache and passes down to the referenced container, except while children are loading
 * or child changes are pending.
 */
package pvcs.vm.io.services;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.suite.BaseEntityArray;
import pvcs.suite.MemoryMonitor;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.io.ContainerIo;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.util.Debug;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.DeleteRevisionCmdOptions;

public abstract class ItemContainer extends ContainerIo
{

  public ItemContainer()
  {
  }

  public long lastModifiedChildren()
  {
    return getParent().getPvcsContainer().lastModifiedChildren();
  }

  protected void loadChildrenHelper()
  {
    // The whole load repeats while the monitor allows another try after an OutOfMemoryError; when
    // it refuses, the error is wrapped in a PvcsLoadException.
    MemoryMonitor m = new MemoryMonitor();
    while (true)
    try
    {
      PvcsContainer referencedContainer = getReferencedContainer();
      PvcsTypeId childType = getChildType();
      PvcsEntityArray referencedChildren = referencedContainer.getChildren();

      // The referenced list's cache time is read before its elements are walked and is stored with
      // the new child array.
      long lmc = referencedChildren.lastCached();
      
      Enumeration refElements = referencedChildren.elements();
      PvcsEntity[] newChildArray = null;
      Vector newChildren = null;
      
      // Existing children are copied into a Vector so they can be reconciled in place; with no
      // current children, a plain array is filled in reference order instead.
      if ((m_children != null) && (m_children.size() != 0))
      {
        newChildren = new Vector(m_children.size());
        Enumeration oldChildElements = m_children.elements();
        while (oldChildElements.hasMoreElements())
        {
          newChildren.addElement(oldChildElements.nextElement());
        }
      }
      else
        newChildArray = new PvcsEntity[referencedChildren.size()];

      // insertIndex is the position in both the reference order and the rebuilt list, so after the
      // loop every entry before it matches a referenced child.
      int insertIndex = 0;
      while (refElements.hasMoreElements())
      {
        // map the referenced entity to its archive entity
        PvcsEntity refEntity = getArchiveEntity((PvcsEntity)refElements.nextElement());
        String refName = refEntity.getName();
        int checkIndex = -1;
        if (newChildren != null)
        {
          if (insertIndex < newChildren.size())
          {
            PvcsEntity newE = (PvcsEntity)newChildren.elementAt(insertIndex);
            String newEName = newE.getName();
            // On a name mismatch, the code searches ahead; for example, with old children [a,b,c]
            // and references [a,c], at index 1 b differs from c, c is found at 2, b is dropped and
            // c is kept. If no match is found, a new child is inserted before the old one.
            if (newEName.equals(refName) == false)
            {
              // now check to see if the rest of the children match up.
              int searchIndex = insertIndex + 1;
              while (searchIndex < newChildren.size())
              {
                newE = (PvcsEntity)newChildren.elementAt(searchIndex);
                newEName = newE.getName();
                if (newEName.equals(refName))
                {
                  // drop the entities between insertIndex and searchIndex
                  for (int i = insertIndex; i < searchIndex; i++)
                    removeChildAt(insertIndex, newChildren);
                  checkIndex = insertIndex;
                  break;
                }
                searchIndex += 1;
              }
            }
            else
              checkIndex = insertIndex;
          }

        }
        // checkIndex of -1 means no existing child could be reused, so one is created from the
        // referenced entity.
        if (checkIndex == -1)
        {
          PvcsEntity entA;
          try
          {
            entA = newChild(childType, refName, refEntity);
          }
          catch(PvcsException e)
          {
            // The checked creation failure is rethrown unchecked so it can leave the loop through
            // the handlers below.
            throw new PvcsRuntimeException(e.getMessage());
          }
          if (newChildren == null)
            newChildArray[insertIndex] = entA;
          else
            newChildren.insertElementAt(entA, insertIndex);

        }
        
        insertIndex += 1;
      }
      if (newChildren == null)
        m_children = new BaseEntityArray(newChildArray, lmc);
      else
      {
        // handle child elements that did not have corresponding refEntities
        int newChLen = newChildren.size();
        // Old children left past insertIndex had no referenced counterpart; they are removed from
        // the end, and each one is unregistered.
        while(newChLen > insertIndex)
        {        
          newChLen -= 1;
          removeChildAt(newChLen, newChildren);
        }
        m_children = new BaseEntityArray(newChildren, lmc);
      }
      // Leaves the retry loop after a successful build.
      break;
    }
     catch(OutOfMemoryError ome)
        {
          if (!m.retry())
            throw new PvcsLoadException(ome);
        }
        catch(PvcsLoadException le)
        {
          throw le;
        }
        catch(ThreadDeath tde)
        {
          throw tde;
        }
        catch(Throwable t)
        {
          throw new PvcsLoadException(t);
        }
  }

  public void invalidateChildren()
  {
    int ops = getSaveOps();
    // If child-change bits are set in the save ops, the cached list is kept, because the queued
    // removals refer to it.
    if (m_loadingChildren == false && (ops & PvcsTransactionHelper.CHILD_CHANGE_MASK) == 0)
    {
      m_children = null;
      PvcsContainer parentContainer = getCachedReferencedContainer();
      if (parentContainer != null)
	parentContainer.invalidateChildren();
    }
  }
  
  protected PvcsTransactionHelper getPvcsTransactionHelper()
  {
    return super.getPvcsTransactionHelper();
  }
  
  protected int getSaveOps()
  {
    return super.getSaveOps();
  }

  /**
   * Only locks and queues the removal and notifies the child's type; the revisions are deleted
   * later, in commitChildChanges.
   */
  public void removeChild(PvcsEntity child) throws PvcsLockedByOtherException
  {
    lock(PvcsTransactionHelper.CHILD_REMOVED);
    queueChildChange(child, PvcsTransactionHelper.CHILD_REMOVED);
    child.getType().removingFromContainer(child);
  }

  public void removeChildren(Enumeration children) throws PvcsLockedByOtherException
  {
    // An empty or null enumeration returns before any lock is taken.
    if (children == null)
      return;
    if (children.hasMoreElements() == false)
      return;
    lock(PvcsTransactionHelper.CHILD_REMOVED);
    while (children.hasMoreElements())
    {
      PvcsEntity elem = (PvcsEntity)children.nextElement();
      queueChildChange(elem, PvcsTransactionHelper.CHILD_REMOVED);
      elem.getType().removingFromContainer(elem);
    }
  }

  protected void doSaveChanges() throws PvcsIoException, IOException
  {
    if (Debug.getMode() >= Debug.VERBOSE)
      Debug.println("==== SAVE CHANGES for: " + m_entity.getPvcsEntity().getName());
    int saveOps = getSaveOps();
    // Queued removals are committed before the helper saves the remaining changes.
    if ((saveOps & PvcsTransactionHelper.CHILD_REMOVED) != 0)
      commitChildChanges();
    // let the transaction helper handle the rest of this
    getPvcsTransactionHelper().saveChanges(this);
  }

  protected void mergeChildChange(PvcsEntity child, int opType)
  {
  }

  protected void commitChildChanges() throws PvcsIoException
  {
    if (m_changedChildren != null)
    {
      // Keys and values are walked side by side, which relies on the Hashtable yielding both in
      // the same order while it is unchanged.
      Enumeration e1 = m_changedChildren.keys();
      Enumeration e2 = m_changedChildren.elements();
      while (e1.hasMoreElements())
      {
        PvcsEntity key = (PvcsEntity)e1.nextElement();
        ChangedChildType op = (ChangedChildType)e2.nextElement();
        if ((op.getOp() & PvcsTransactionHelper.CHILD_REMOVED) != 0)
        {
          doRemoveChild(key);
          key.getType().removedFromContainer(key);
        }
      }
      // The queue is cleared after all queued removals have been handled.
      m_changedChildren = null;
    }
  }

  protected void doRemoveChild(PvcsEntity entity) throws PvcsIoException
  {
    // The spec is the entity name plus "+"; for a branch item with children A..C, it becomes
    // "A*C+", with a single child A it is "A+", and with none it keeps the item's own name.
    String spec = entity.getName() + "+";
    if (entity.isA(VmTypeManager.BRANCHITEM_ATTRID))
    {
      PvcsEntityArray levelChildren = entity.getPvcsContainer().getChildren();
      int cSize = levelChildren.size();
      if (cSize > 0)
      {
        spec = levelChildren.elementAt(0).getName();
        if (cSize > 1)
          spec += "*" + levelChildren.elementAt(cSize-1).getName();
        spec += "+";
      }
    }
    DeleteRevisionCmdOptions drco = new DeleteRevisionCmdOptions(spec);
    VmVersionedItem vOwner = getVmVersionedItem();
    try
    {
      VmTypeManager.getVmVersionable(vOwner).deleteRevision(drco);
      // The cached children are dropped so that the next load rebuilds them after the deletion.
      m_children = null;
    }
    catch(PvcsException ex)
    {
      // Revision-deletion errors reach the save path as I/O errors carrying the same message.
      throw new PvcsIoException(ex.getMessage());
    }
  }

  protected VmVersionedItem getVmVersionedItem()
  {
    // The owner is this container when it is a versioned item; otherwise it is the nearest parent
    // with that attribute.
    PvcsEntity owner = isA(VmTypeManager.VERSIONEDITEM_ATTRID) ? this: getParent(VmTypeManager.VERSIONEDITEM_ATTRID);
    return VmTypeManager.getVmVersionedItem(owner);
  }

  abstract protected PvcsContainer getReferencedContainer();
  abstract protected PvcsContainer getCachedReferencedContainer(); // needed for invalidate.
  abstract protected PvcsEntity getArchiveEntity(PvcsEntity refEntity);
  abstract protected PvcsTypeId getChildType();

  protected void removeChildAt(int childIndex, Vector childArray)
  {
    // Besides leaving the vector, the removed entity is unregistered from its id's locator.
    PvcsEntity entity = (PvcsEntity)childArray.elementAt(childIndex);
    childArray.removeElementAt(childIndex);
    entity.getId().getLocator().unregisterEntity(entity.getCore());
  }

  protected PvcsEntity newChild(PvcsTypeId typeId, String entityName, PvcsEntity refEntity)
  throws PvcsTypeNotFoundException, PvcsIdCreationException, PvcsBadChildTypeException,
  PvcsNonUniqueNameException, PvcsEntityCreationException
  {
    PvcsType entityType = m_entity.getTypeMgr().getType(typeId);
    if (entityType == null)
      throw new PvcsTypeNotFoundException(typeId);

    // Holds one initial attribute keyed by the referenced entity's kind, tested in the order
    // archive, revision, branch; any other kind throws IllegalArgumentException.
    Hashtable initAttr = new Hashtable(1);
    
    if (refEntity.isA(VmTypeManager.ARCHIVE_ATTRID))
      initAttr.put(VmTypeManager.ARCHIVE_ATTRID, refEntity);
    else if (refEntity.isA(VmTypeManager.REVISION_ATTRID))
      initAttr.put(VmTypeManager.REVISION_ATTRID, refEntity);
    else if (refEntity.isA(VmTypeManager.BRANCH_ATTRID))
      initAttr.put(VmTypeManager.BRANCH_ATTRID, refEntity);

    else // unknown child type
      throw new IllegalArgumentException ();

    return createEntity(entityType, entityName, initAttr);
  }

}
