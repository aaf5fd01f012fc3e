/*
 * Guards an entity for a transaction with a connection-based resource lock plus the semaphores the
 * entity creates, and keeps the pending save operations as a bit set. lock takes the resource
 * lock, retrying after waitForLock, then takes the entity's semaphore and registers the entity
 * with the transaction I/O. unlock releases every collected semaphore and then the resource lock.
 * The HAS_BEEN_DELETED bit outlives unlock and saveChanges, and once set it makes later non-nested
 * lock calls fail.
 */
package pvcs.suite.io;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsResourceLockedException;
import pvcs.suite.PvcsDeletedEntityException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsLockedByOtherThreadException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsTransactionSupport;
import pvcs.system.PvcsConnection;
import pvcs.system.ResourceLock;
import pvcs.util.Debug;
import pvcs.util.SetUID;
import pvcs.vm.vms.Mutex;

public class TransactionHelper implements PvcsTransactionHelper
{
    protected final static long MAX_WAIT_TIME = 60000;    // 1 minute
    /**
     * Bit set of pending transaction operations; only the HAS_BEEN_DELETED bit survives unlock and
     * saveChanges.
     */
    protected int m_saveOps;
    /**
     * Semaphores taken during lock, released and cleared together by unlock.
     */
    protected Vector m_semaphoreList = new Vector();
    protected PvcsConnection m_connection;
    protected ResourceLock m_resourceLock;


    public TransactionHelper(PvcsConnection connection)
    {
        m_connection = connection;
        m_resourceLock = new ResourceLock(m_connection);
    }

    public void lock(PvcsTransactionIo transactionIo, PvcsTransactionSupport entity, int transactionOperations)
        throws pvcs.suite.PvcsLockedByOtherException
    {
        if(Debug.getMode() == Debug.VERBOSE)
        {
            Debug.println("Entity Lock: " + entity.getName());
        }
        // Nested lock: the new operations are merged with the recorded ones and no further
        // semaphore is taken; for example, recorded 0b01 plus requested 0b10 gives 0b11.
        if(m_resourceLock.isLocked())
        {
            m_saveOps |= transactionOperations;
            return;
        }

        // Retry until the lock is obtained or waiting for it fails.
        while(true)
        {
            try
            {
                PvcsSemaphore semaphore;
                synchronized(this)
                {
                    // Checked before the resource lock is taken, so an entity marked deleted is
                    // never locked by this path.
                    if((m_saveOps & HAS_BEEN_DELETED) > 0)
                    {
                        throw new PvcsDeletedEntityException(entity);
                    }
                    // A PvcsResourceLockedException raised inside this try goes to the catch at
                    // the bottom, which waits and then repeats the loop.
                    m_resourceLock.lock(false);

                    semaphore = null;
                }

                try
                {
                    semaphore = entity.createSemaphore();
                    if(semaphore != null)
                    {
                        m_semaphoreList.addElement(semaphore);
                    }
                }
                catch(PvcsLockedByOtherException e)
                {
                    if(semaphore != null)
                    {
                        // could not lock semaphore.
                        synchronized(Mutex.mutex)
                        {
                            try
                            {
                                SetUID.switchToEffectiveUID();
                                semaphore.release();
                            }
                            finally
                            {
                                SetUID.switchToRealUID();
                            }
                        }
                    }
                    // The resource lock is given back before rethrowing, so a failed semaphore
                    // leaves the resource lock released.
                    m_resourceLock.unlock();
                    throw e;
                }

                // Replaces rather than merges the earlier bits; the deleted bit is known to be
                // clear from the check above.
                m_saveOps = transactionOperations;
                transactionIo.addTransactionSupport(entity);
                if(Debug.getMode() == Debug.VERBOSE)
                {
                    Debug.println("\n*** Locked: " + entity.getName() + " with flags: " + transactionOperations);
                }
                return;
            }
            catch(PvcsResourceLockedException e)
            {
                // True means the lock may now be free, so the loop tries again; false ends the
                // attempt with a thread-lock exception.
                if(!m_resourceLock.waitForLock())
                {
                    throw new PvcsLockedByOtherThreadException(entity);
                }
            }
        }
    }

    public void unlock(PvcsTransactionSupport entity)
    {
        if(Debug.getMode() == Debug.VERBOSE)
        {
            Debug.println("*** UnLocked: " + entity.getName());
        }

        // When the resource lock is not held, the semaphore list and flags are left untouched.
        if(!m_resourceLock.isLocked())
        {
            if(Debug.getMode() == Debug.VERBOSE)
            {
                Debug.println("*** Attempt to unlock support object not locked by this thread (may not be locked): " + entity.getName());
            }
            return;
        }

        Enumeration enumer = m_semaphoreList.elements();
        while(enumer.hasMoreElements())
        {
            PvcsSemaphore semaphore = (PvcsSemaphore)enumer.nextElement();
            semaphore.release();
        }
        m_semaphoreList.removeAllElements();

        // Every operation bit is cleared except the deleted one; for example, HAS_BEEN_DELETED
        // combined with any other bits becomes just HAS_BEEN_DELETED.
        m_saveOps &= HAS_BEEN_DELETED;    // Leave as deleted flag.
        m_resourceLock.unlock();
    }

    public boolean isLocked()
    {
    	return m_resourceLock.isLocked();
    }
    
    public void saveChanges(PvcsTransactionSupport entity)
        throws PvcsIoException, IOException
    {
        // Writes nothing itself; it only discards the pending operation bits, keeping the deleted
        // mark.
        m_saveOps &= HAS_BEEN_DELETED;  // leave "HAS_BEEN_DELETED" flag
    }

    public int getSaveOps()
    {
    	return m_saveOps;
    }
    
	public void setDeleted()
	{
		// No shown method clears this bit once set.
		m_saveOps |= HAS_BEEN_DELETED;
	}
	
	public boolean isDeleted()
	{
		return (m_saveOps & HAS_BEEN_DELETED) != 0;
	}
	
}
