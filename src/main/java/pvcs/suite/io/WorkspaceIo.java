package pvcs.suite.io;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsIoRuntimeException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.suite.EntityData;
import pvcs.suite.PvcsAttribute;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsCurrentWorkspaceInvalidException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTransactionSupport;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.Workspace;

/** An abstraction for PVCS Workspace objects.
 **/

public class WorkspaceIo extends Workspace implements PvcsTransactionSupport {

  /** The table. **/
  protected WorkspaceTable m_table;

  /** The changed Workspace attributes. **/
  protected Hashtable m_changedWorkspaceAttributes;


  /** last time cache filled. **/
  protected long m_lastCachedWorkspaceAttributes;

  /** last time the modification time was checked. **/
  protected long m_lastCheckedWorkspaceAttributes;

  /**
   * Last modification time read from the database at the most recent check, or -1 before any read.
   * It lets the unforced check report a newer time between refresh intervals.
   */
  protected long m_lastModifiedCache = -1L;
  /** Default Constructor. **/

  public WorkspaceIo() {
      // -1 marks the cache as never loaded, so the first unforced check always reads the database.
      m_lastCachedWorkspaceAttributes = -1L;
      // 0 means no check yet. The first interval-based check starts its timer here instead of
      // reading at once.
      m_lastCheckedWorkspaceAttributes = 0L;
  }

  /**
   * Obtain a lock on the PVCS object.
   * Generally, it is heavy to lock the Project database. So, avoid
   * to work with locks. Resolve this implicitly and unlock.
   * @param lock Lock type.
   * @exception PvcsLockedByOtherException if the lock was already obtained.
   */

  public void lock(int  lock) throws PvcsLockedByOtherException {
     try {
        // A runtime I/O failure while locking is reported as an invalid current workspace, not as
        // a lock conflict.
        getPvcsTransactionHelper().lock(getTransaction(), this, lock);
     } catch (PvcsIoRuntimeException e) {
        throw new PvcsCurrentWorkspaceInvalidException(getName());
     }
  }

  /**
   * unlock entity. Should be avoided. see lock().
   * @see WorkspaceIo#lock
   */

  public void unlock() {
    // Pending changes are dropped here. Whatever showWorkspaceAttributes has not yet copied into
    // the table is lost.
    m_changedWorkspaceAttributes = null;
    getPvcsTransactionHelper().unlock(this);
  }

  /** Save the changes in the associated <code>WORKSPACE</code> attribute
   * tables. See {@link #unlock}.
   */

  public void saveChanges() throws PvcsIoException, IOException {
    PvcsTransactionHelper helper = getPvcsTransactionHelper();
    // before save we store the old value.
    m_lastCachedWorkspaceAttributes = lastModifiedWorkspaceAttributes();
    helper.saveChanges(this);
  }

  /** Create a Semaphore, if supported.
   *  not supported, null is returned.
   */

  public PvcsSemaphore createSemaphore() throws PvcsLockedByOtherException {
    return null;
  }

  /** Set the new attribute value in the this entity table.
   * @param typeId PvcsTypeId.
   * @param value Attribute value.
   * @exception PvcsLockedByOtherException if the <code>Entity</code> is
   *            locked by another <code>Transaction</code>.
   **/

  public void setWorkspaceAttribute(PvcsTypeId  typeId, PvcsEntity entity, Object value)
         throws PvcsLockedByOtherException {
    // WORKSPACE_ATTRIBUTES_CHANGED is the same bit that inSyncWorkspaceAttributes tests in the
    // helper's save ops.
    lock(PvcsTransactionHelper.WORKSPACE_ATTRIBUTES_CHANGED);

    // 1st update this this object by its cache. Then update the database.
    if (m_changedWorkspaceAttributes == null) {
       if (m_lastCachedWorkspaceAttributes < lastModifiedWorkspaceAttributes()) {
          loadWorkspaceAttributes();
       }
       m_changedWorkspaceAttributes = new Hashtable();
    }

    PvcsId  entityId = entity.getId();
    // Pending changes are keyed by entity id, so repeated sets on one entity collect into a single
    // EntityData.
    EntityData entityData = (EntityData) m_changedWorkspaceAttributes.get(entityId);

    if (entityData == null) {
       // When an entity has no pending data, it starts from its current table row, or from an
       // empty EntityData if it has none, so attributes not being set are kept.
       entityData = m_table.getEntityData(entity);
       if (entityData == null) {
          entityData = new EntityData(entity.getType().getTypeId(), entityId);
       }
       m_changedWorkspaceAttributes.put(entityId, entityData);
    }

    PvcsAttribute pvcsAttribute = entity.getType().newAttribute(typeId, entity.getCore());
    pvcsAttribute.setValue(value);

    // Only the persistent form is stored. The attribute object is used only to convert the value.
    entityData.setAttribute(typeId, pvcsAttribute.getPersistentValue());

  }

  /** Returns true if the PvcsAttributes in the cache are in sync with
   *  versions of the table. See SaveModified for more details.
   *  you better should use {@link #inSyncWorkspaceAttributesUnforced}.
   */

  public boolean inSyncWorkspaceAttributes() {
    return inSyncWorkspaceAttributes(true);
  }

  /** Returns unforced true if the PvcsAttributes in the cache are in sync with
   *  versions of the table. See unforced LastModifiedWorkspaceAttributes for more details.
   *  you better should use this method.
   */

  public boolean inSyncWorkspaceAttributesUnforced() {
     return inSyncWorkspaceAttributes(false);
  }

  /** Returns if the PvcsAttributes in the cache are in sync with
   *  versions of the table. See SaveModified or LastModifiedWorkspaceAttributes
   *  for more details.
   * @param force If set we force to read the database.
   */

  protected boolean inSyncWorkspaceAttributes(boolean force) {

     int noUpdateOps = PvcsTransactionHelper.WORKSPACE_ATTRIBUTES_CHANGED;
     // The result of this call is discarded. The save ops are read again below.
     getPvcsTransactionHelper().getSaveOps();
     long lastModified = force ? lastModifiedWorkspaceAttributes() :
			lastModifiedWorkspaceAttributesUnforced();
     // The cache counts as in sync while save op bit 128 is set, whatever the times say.
     return ((getPvcsTransactionHelper().getSaveOps() & noUpdateOps) != 0) || (m_lastCachedWorkspaceAttributes >= lastModified);
  }

  /** lastTime(in msec) when cache filled. -1L if not yet loaded.
   */

  public long lastCachedWorkspaceAttributes() {
     return m_lastCachedWorkspaceAttributes;
  }

  /** lastTime(in msec) when workspace attributes where modified.
   *  This method uses the refresh interval of the root.
   */

  public long lastModifiedWorkspaceAttributesUnforced() {
    // Until the cache has been loaded there is nothing to compare with, so the database is always
    // read.
    if (m_lastCachedWorkspaceAttributes < 0L) {
       return lastModifiedWorkspaceAttributes();
    }
    // -1 is set by refreshWorkspaceAttributes. It forces one database read and restarts the timer.
    // A newer database time also invalidates the cache.
    if (m_lastCheckedWorkspaceAttributes < 0L) {
       long lastModifiedWorkspaceAttributes = lastModifiedWorkspaceAttributes();
       m_lastModifiedCache = lastModifiedWorkspaceAttributes;
       m_lastCheckedWorkspaceAttributes = System.currentTimeMillis();
       if (lastModifiedWorkspaceAttributes > m_lastCachedWorkspaceAttributes) {
	 invalidateWorkspaceAttributes();
       }
       return lastModifiedWorkspaceAttributes;
    }
    long interval = getId().getLocator().
		    getRoot().getRefreshInterval();
    long lastModifiedWorkspaceAttributes = m_lastCachedWorkspaceAttributes;
    // A refresh interval of 0 means always read the database. A negative interval never reads it
    // and returns the cached load time.
    if (interval == 0L) {
       lastModifiedWorkspaceAttributes = lastModifiedWorkspaceAttributes();
    } else if (interval > 0L) {
       long now = System.currentTimeMillis();
       if (m_lastCheckedWorkspaceAttributes == 0L) {
          m_lastCheckedWorkspaceAttributes = now;
       }
       // Example: with an interval of 5000 and the last check at 10000, the database is read again
       // only after 15000. Before that, the last time read is reported if it is newer than the
       // load time.
       if ((now - m_lastCheckedWorkspaceAttributes) > interval) {
	  lastModifiedWorkspaceAttributes = lastModifiedWorkspaceAttributes();
	  m_lastModifiedCache = lastModifiedWorkspaceAttributes;
	  m_lastCheckedWorkspaceAttributes = System.currentTimeMillis();
       } else if ( m_lastModifiedCache > lastModifiedWorkspaceAttributes) {
	  lastModifiedWorkspaceAttributes = m_lastModifiedCache;
       }
    }
    // A negative result means the cache was invalidated, so the unforced check falls back to
    // reading the database.
    if (lastModifiedWorkspaceAttributes < 0L) {
       return lastModifiedWorkspaceAttributes();
    }
    return lastModifiedWorkspaceAttributes;
  }

  /** refresh the status. lastModifiedAttributesUnforced() force getting
   *  the new time.
   */

  public void refreshWorkspaceAttributes() {
     // This does not reload anything. It only makes the next unforced check read the database.
     m_lastCheckedWorkspaceAttributes = -1L;
  }

  /** invalidate Attributes array to force a re read of the attributes.
   */

  public void invalidateWorkspaceAttributes() {
     m_lastCachedWorkspaceAttributes =  -1L;
  }


  /** Returns an <code>Enumeration</code> of all <code>Entity</code> ids,
   *  which have an assigned <code>Workspace</code>.
   * @return an <code>Enumeration</code> of <code>PvcsId</code>.
   */

  public Enumeration getAssignedEntityIds() {
     // The unforced check may skip a reload for up to the refresh interval, so the ids can lag
     // behind the database.
     if (! inSyncWorkspaceAttributesUnforced()) {
        loadWorkspaceAttributes();
     }
     return m_table.getAssignedEntityIds();
  }

  /** Returns all entity data stored in this <code>WORKSPACE</code> table.
   * @return an <code>EntityData[]</code>.
   */

  public EntityData[] getEntityData() {
     return m_table.getEntityData();
  }


  /** Show the changes of this object into the PVCS attributes.
   * But do not save the attributes.
   */

  protected void showWorkspaceAttributes() {
    if (m_changedWorkspaceAttributes == null) {
       return;
    }
    // Each pending EntityData replaces its entity's whole row. This also drops any cached
    // attribute objects for that row.
    Enumeration enumeration = m_changedWorkspaceAttributes.elements();
    EntityData entityData;

    while (enumeration.hasMoreElements()) {
       entityData = (EntityData) enumeration.nextElement();
       m_table.setEntityData(entityData);
    }

    // Clearing the map makes the next setWorkspaceAttribute start a new batch and possibly reload
    // the table.
    m_changedWorkspaceAttributes = null;
  }

  /**
   * Returns the receiver's <code>PvcsTransactionHelper</code>.
   * @returns PvcsTransactionHelper.
   */

  protected PvcsTransactionHelper getPvcsTransactionHelper() {
     PvcsAttributeHelper helper = m_entity.getPvcsAttributeHelper();
     // Transactions are only available when the entity's attribute helper is an EntityIo. Any
     // other helper is rejected.
     if (helper instanceof EntityIo) {
        return ((EntityIo) helper).getPvcsTransactionHelper();
     }
     throw new PvcsNotSupportedException();
  }

  protected PvcsAttribute getPvcsAttribute(PvcsEntity entity, PvcsTypeId typeId) {
    return m_table.getPvcsAttribute(entity, typeId);
  }

}
