/*
 * Supplies attribute caching and transaction plumbing for entities whose attributes live in a
 * store. setFoundationAttribute locks the entity through a lazily created transaction helper and
 * stages each new value in a table. When the helper's save flags include ATTRIBUTES_CHANGED,
 * saveChanges applies the staged values to the entity, then records the new cache time and lets
 * the helper clear its flags. unlock discards anything still staged. Sync checks compare the
 * cached attribute time with the store's last-modified time, and an unforced variant limits how
 * often the store is read by using the root's refresh interval.
 */
package pvcs.suite.io;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.PvcsIoException;
import pvcs.io.file.FileObjectCache;
import pvcs.suite.AttributeHelper;
import pvcs.suite.EntityCore;
import pvcs.suite.PvcsAttribute;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTransactionSupport;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;

/**
 * The base class to support i/o intensive containers.
 */
public abstract class EntityIo extends AttributeHelper
    implements PvcsTransactionSupport
{
	/**
	 * Store time of the attributes last taken into the cache, set by saveChanges; -1 means nothing
	 * is cached, which sends lastModifiedAttributesUnforced straight to the store.
	 */
	protected long m_lastCachedAttributes = -1;
    /**
     * When the unforced path last read the store; 0 means not yet checked and is treated as now,
     * and -1 (set by refreshAttributes) makes the next unforced call read the store.
     */
    protected long m_lastCheckedAttributes = 0;
    /**
     * Store modification time seen at the last unforced read, used within the refresh interval to
     * report a change newer than the cache.
     */
    protected long m_lastModifiedCache = -1;
    /**
     * Created on first use by getPvcsTransactionHelper; isDeleted, inSyncAttributes and getSaveOps
     * treat null as no pending operations, but saveChanges reads it directly and so needs a prior
     * lock.
     */
    protected PvcsTransactionHelper m_transactionHelper;
    /**
     * Values staged by setFoundationAttribute, keyed by type id, with null stored as
     * PvcsAttribute.NO_VALUE; null when nothing is staged.
     */
    protected Hashtable m_changedAttributes;



    /**
     * With the default TransactionHelper, a lock taken while the helper already holds its lock
     * only ORs the new operations into its save flags.
     */
    public void lock(int transactionOperations)
        throws PvcsLockedByOtherException
    {
		getPvcsTransactionHelper().lock(getTransaction(), this, transactionOperations);
    }

    /**
     * Staged changes are dropped before the lock is released, so edits not applied by saveChanges
     * are lost.
     */
    public void unlock()
    {
        m_changedAttributes = null;
		getPvcsTransactionHelper().unlock(this);
    }

    /**
     * With TransactionHelper this sets HAS_BEEN_DELETED, after which a fresh lock attempt throws
     * PvcsDeletedEntityException.
     */
    public void setDeleted()
    {
		getPvcsTransactionHelper().setDeleted();    	
    }

	public boolean isDeleted()
	{
		// No helper means no lock or delete has been recorded for this entity.
		if(m_transactionHelper == null)
		{
			return false;
		}
		return m_transactionHelper.isDeleted();
	}


    /**
     * Save the changes to the store.
     */
    public void saveChanges()
        throws PvcsIoException, IOException
    {
        // Staged values are applied only when ATTRIBUTES_CHANGED is among the locked operations;
        // otherwise they stay staged until unlock clears them.
        if((m_transactionHelper.getSaveOps() & PvcsTransactionHelper.ATTRIBUTES_CHANGED) > 0)
        {
            showAttributeChanges();
        }

        m_lastCachedAttributes = lastModifiedAttributes();
		// TransactionHelper clears every save flag except HAS_BEEN_DELETED here.
		m_transactionHelper.saveChanges(this);
    }


    /**
     * No semaphore is needed by default.
     */
    public PvcsSemaphore createSemaphore()
        throws pvcs.suite.PvcsLockedByOtherException
    {
        // Returning null makes TransactionHelper.lock skip semaphore tracking.
        return null;
    }


    public void setFoundationAttribute(PvcsTypeId id, Object value)
        throws pvcs.suite.PvcsLockedByOtherException
    {
        // A rename must pass the entity's access check before any lock is taken or value staged.
        if(id.equals(PvcsTypeManager.NAMEID))
        {
            m_entity.getPvcsEntity().checkAccess(65543);
        }

		// obtainLock is a no-op hook here, so subclasses can take their own lock first.
		obtainLock();

        // Only persistent attributes lock with ATTRIBUTES_CHANGED; a non-persistent value is
        // staged but is applied by saveChanges only if some other lock set that flag.
        if(m_entity.getType().isPersistent(id))
        {
            lock(PvcsTransactionHelper.ATTRIBUTES_CHANGED);
        }

        PvcsEntity pvcsEntity = null;
        boolean isNameChange = id.equals(PvcsTypeManager.NAMEID);
        if(isNameChange)
        {
            pvcsEntity = m_entity.getPvcsEntity();
            // A rename updates the parent container's record of the child immediately, before the
            // value is staged; an entity with no parent skips this.
            PvcsContainer parent = getParent();
            if(parent != null)
            {
               ((ContainerIo)parent).renameChild(pvcsEntity, (String)value);
            }
        }

        if(m_changedAttributes == null)
        {
            m_changedAttributes = new Hashtable();
        }
        // Hashtable rejects null values, so null becomes the NO_VALUE marker, which
        // showAttributeChanges turns back into null.
        if(value == null)
        {
            value = PvcsAttribute.NO_VALUE;
        }
        // A second change to the same id replaces the first.
        m_changedAttributes.put(id, value);

        if(isNameChange)
        {
            pvcsEntity.resetNameCollationKey();
        }
    }

    /**
     * Are the attributes up to date?
     */
    public boolean inSyncAttributes()
    {
        // Forced: always asks the store for its modification time.
        return inSyncAttributes(true);
    }

    /**
     * Are the attributes up to date?
     */
    public boolean inSyncAttributesUnforced()
    {
        // Unforced: may use a cached store time while within the refresh interval.
        return inSyncAttributes(false);
    }


    /**
     * Are the attributes up to date?  Pending deletes or attribute changes count as in sync.
     */
    protected boolean inSyncAttributes(boolean forced)
    {
		// Without a helper, saveOps and mask stay 0, so only the time comparison decides.
		int saveOps = 0;
		int mask = 0;
		if(m_transactionHelper != null)
		{
			saveOps = m_transactionHelper.getSaveOps();
			mask = PvcsTransactionHelper.PASSIVE_DELETE | PvcsTransactionHelper.ACTIVE_DELETE | PvcsTransactionHelper.ATTRIBUTES_CHANGED;
		}
        long lastModifiedTime = forced ? lastModifiedAttributes() : lastModifiedAttributesUnforced();
        // Example: cached 1000 and store 1200 is out of sync, unless a delete or
        // ATTRIBUTES_CHANGED flag is set; then it counts as in sync, so synchronize does not
        // reload attributes over pending state.
        return (saveOps & mask) != 0 ||
            lastCachedAttributes() >= lastModifiedTime;
    }


    public PvcsId newId()
         throws PvcsIdCreationException
    {
        // Hook that runs before the generator is read; a no-op here.
        newIdHelper();

        // The generator is the ENTITYID_GEN_ATTRID attribute of the root reached through the
        // parent's locator, and the new id shares that locator.
        PvcsIoIdGen idGen = (PvcsIoIdGen)getParent().getId().getLocator().getRoot().getPvcsAttributeHelper().getAttribute(IoTypeManager.ENTITYID_GEN_ATTRID);
        try
        {
            long nextId = idGen.getNextId();
            return new BaseId(getParent().getId().getLocator(), new Long(nextId));
        }
        catch(PvcsLockedByOtherException e)
        {
            throw new PvcsIdCreationException(e.getMessage());
        }
        catch(PvcsIoException e)
        {
            throw new PvcsIdCreationException(e.getMessage());
        }
    }


    /**
     * Last Modified time of attributes not used in synchronization.  That is, can use a slightly older
     * cached value.
     */
    public long lastModifiedAttributesUnforced()
    {
        // With nothing cached, the store is always read.
        if(m_lastCachedAttributes < 0)
        {
            return lastModifiedAttributes();
        }
        else
        {
            if(m_lastCheckedAttributes < 0)
            {
                // First time called since cache reset.  Check in to be sure.
                long lastModTime = lastModifiedAttributes();
                m_lastModifiedCache = lastModTime;
                m_lastCheckedAttributes = System.currentTimeMillis();
                // If the store is newer, invalidateAttributes flushes file caches and sets the
                // cache time to -1, so later calls read the store again.
                if(lastModTime > m_lastCachedAttributes)
                {
                    invalidateAttributes();
                }
                // Not in cache.  Return the correct answer.
                return lastModTime;
            }
            else
            {
                // A refresh interval of 0 reads the store on every call; a negative one keeps the
                // cached time; a positive one reads the store only after the interval has passed
                // since the last check.
                long refreshInterval = getId().getLocator().getRoot().getRefreshInterval();
                long retTime = m_lastCachedAttributes;
                if(refreshInterval == 0)
                {
                    // Refresh always.
                    retTime = lastModifiedAttributes();
                }
                else if(refreshInterval > 0)
                {
                    long currentTime = System.currentTimeMillis();
                    if(m_lastCheckedAttributes == 0)
                    {
                        // Case: there was not a "cache invalid", therefore, treat as now.
                        m_lastCheckedAttributes = currentTime;
                    }

                    // Example: interval 5000, last check 10000, now 16000 gives 6000 > 5000, so
                    // the store is read and the check time reset; at now 14000 the cached value
                    // stands.
                    long timeDiff = currentTime - m_lastCheckedAttributes;
                    if(timeDiff > refreshInterval)
                    {
                        retTime = lastModifiedAttributes();
                        m_lastModifiedCache = retTime;
                        m_lastCheckedAttributes = System.currentTimeMillis();
                    }
                    else
                    {
                        // Still within the refresh interval.
                        // Check local cache lastModified time to see if it changed.
                        if(m_lastModifiedCache > m_lastCachedAttributes)
                        {
                            // Changed local cache.
                            retTime = m_lastModifiedCache;
                        }
                    }
                }

                // A negative time is never returned; the store is asked instead.
                if(retTime < 0)
                {
                    retTime = lastModifiedAttributes();
                }
                return retTime;
            }
        }
    }


    /**
     * Last modified attributes time.  Does NOT touch file system.
     */
    public long lastCachedAttributes()
    {
        return m_lastCachedAttributes;
    }

    /**
     * Certain operations need to flush the file caches.
     */
    public void invalidateAttributes()
    {
        // The entity name is the path key in the file object cache; stats under it are marked
        // dirty and cached archive objects dropped.
        String nameFullPath = getName();
        FileObjectCache.markAllStatsDirty(nameFullPath);
        FileObjectCache.removeAllLike(nameFullPath, "ArchFile");    // Invalid if any archive in container.

        // -1 makes the next unforced lookup read the store.
        m_lastCachedAttributes = -1;
    }


    /**
     * Returns the live staging table, or null when nothing is staged.
     */
    public Hashtable getChangedAttributes()
    {
        return m_changedAttributes;
    }

    /**
     * The next time "AnyUnforced" is accessed, touch the file system.
     */
    public void refreshAttributes()
    {
        // Only the unforced path checks for -1.
        m_lastCheckedAttributes = -1;
    }

    /**
     * The parent id is staged first, which may already lock a persistent attribute; with
     * TransactionHelper, MOVE is then ORed into the held flags. Containers whose type locks
     * children also lock their hierarchy.
     */
    protected void moveTo(PvcsContainer newParent)
        throws pvcs.suite.PvcsLockedByOtherException
    {
        // make the changes.
        setFoundationAttribute(PvcsTypeManager.PARENTPVCSID, newParent.getId());

        // Lock the object
        lock(PvcsTransactionHelper.MOVE);
        if(isContainer() && getType().lockChildren())
            ((ContainerIo)getPvcsContainer()).lockHierarchy(0, getPvcsContainer().elements());
    }

    /**
     * Empty hook here.
     */
    protected void committingMove(PvcsContainer newParent)
    {
    }

    /**
     * Applies staged values to the entity, raises its sequence number once and clears the table;
     * with nothing staged, the sequence number is left unchanged.
     */
    protected void showAttributeChanges()
    {
        if(m_changedAttributes == null)
        {
            return;
        }

        Enumeration changedEnum = m_changedAttributes.keys();
        while(changedEnum.hasMoreElements())
        {
            PvcsTypeId tid = (PvcsTypeId)changedEnum.nextElement();
            Object value = m_changedAttributes.get(tid);
            if(value == PvcsAttribute.NO_VALUE)
            {
                value = null;
            }
            m_entity.loadAttribute(tid, value);
        }

        ((EntityCore)m_entity).incrementSequenceNum();
        m_changedAttributes = null;
    }

    /**
     * Builds a TransactionHelper on the entity's connection on first call; later calls return the
     * same instance.
     */
    protected PvcsTransactionHelper getPvcsTransactionHelper()
    {
		if(m_transactionHelper == null)
		{
			m_transactionHelper = new TransactionHelper(m_entity.getId().getLocator().getConnection());
		}
		return m_transactionHelper;
    }

    
    /**
     * Reads the flags without creating a helper, giving 0 when none exists.
     */
    protected int getSaveOps()
    {
    	int saveOps = 0;
    	if(m_transactionHelper != null)
    	{
    		saveOps = m_transactionHelper.getSaveOps();
    	}
    	return saveOps;
    }

    protected void obtainLock()
        throws pvcs.suite.PvcsLockedByOtherException
    {
        // No-op by default; subclasses may override.
    }

    protected void newIdHelper()
    {
        // No-op by default; subclasses may override.
    }

    /**
     * Reloads attributes only when the forced sync check fails; containers then synchronize their
     * children through ContainerIo in either case.
     */
    protected void synchronize()
    {
        if(!inSyncAttributes())
        {
            loadAttributes();
        }
        
        if(isContainer())
        {
            ((ContainerIo)getPvcsContainer()).synchronize();
        }
    }

	

}
