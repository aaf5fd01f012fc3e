package pvcs.system;

import java.util.NoSuchElementException;
import java.util.Vector;

import pvcs.exception.PvcsResourceLockedException;
import pvcs.util.Debug;

/**
 * A ResourceLock serializes access to a shared resource among client sessions.
 * It manages a fixed number of lock slots, each held by at most one client session key.
 *
 * @see PvcsSystem
 */
public class ResourceLock
{
    /**
     * Default wait in milliseconds (60 seconds) used by lock() and waitForLock().
     */
    public static final long MAX_WAIT_TIME = 60000L;

    /**
     * Holds the client session key that locked each slot.
     */
    protected Object m_lockedBy[];

	protected PvcsConnection m_connection;

	/**
	 * The number of locks managed by this resource lock.
	 */
	protected int m_numLocks;

	/**
	 * Threads waiting for this lock.
	 */
	protected Vector m_waiting;

    /**
     * Constructor.
     */
    public ResourceLock(PvcsConnection connection)
    {
		m_connection = connection;
		m_waiting = new Vector();

		// A single slot makes this a plain mutual-exclusion lock.
		createLockArray(1);
    }

    /**
     * Constructor.
     */
    public ResourceLock(PvcsConnection connection, int numLocks)
    {
		m_connection = connection;
		m_waiting = new Vector();

		createLockArray(numLocks);
    }

	/**
	 * Create the array of locks for this resource.
	 */
	public void createLockArray(int numLocks)
	{
		// Every slot starts out holding INVALID_SESSION_ID, which marks it free; a slot is never
		// null, so equals on a slot is safe.
		m_lockedBy = new Object[numLocks];

		for (int ii = 0; ii < numLocks; ii++)
			m_lockedBy[ii] = PvcsSystem.INVALID_SESSION_ID;

		m_numLocks = numLocks;
	}

	/**
	 * Lock a resource. This object can only lock resources on behalf of its
	 * session.
	 *
	 * @return the index of the acquired lock
	 */
	public int lock() throws PvcsResourceLockedException
	{
		return lock(true, MAX_WAIT_TIME);
	}

	/**
	 * Lock a resource. This object can only lock resources on behalf of its
	 * session.
	 *
	 * @return the index of the acquired lock
	 */
	public int lock(boolean waitIfLocked) throws PvcsResourceLockedException
	{
		return lock(waitIfLocked, MAX_WAIT_TIME);
	}

	/**
	 * Lock a resource. This object can only lock resources on behalf of its
	 * session.
	 *
	 * @return the index of the acquired lock
	 */
	public int lock(boolean waitIfLocked, long timeToWait) throws PvcsResourceLockedException
	{
		int index = -1;

		Object lockId = m_connection.getSys().getClientSessionKey();
		// Re-entrant per client session: a key that already holds a slot gets that same index back
		// without taking a second slot.
		int locked = isLocked(lockId);

		if (locked != -1)
			return locked;

		// Loops until a slot is free; each wake from waitForLock, by notification or by timeout
		// with a retry, scans the slots again.
		while (true)
		{
			synchronized(this)
			{
				// find an open lock
				for (int ii = 0; ii < m_numLocks; ii++)
				{
					if (m_lockedBy[ii].equals(PvcsSystem.INVALID_SESSION_ID))
					{
						// save which lock is being acquired
						index = ii;
						break;
					}
				}

				// this is the lock index to be acquired, lock it
				if (index != -1)
				{
					m_lockedBy[index] = lockId;
					return index;
				}
			}

			// if we couldn't and this lock is an "and-wait" lock, wait on it
			if (waitIfLocked)
			{
				// A false return means the full timeout passed with no notification, so the caller
				// gets an exception instead of another attempt.
				if (!waitForLock(timeToWait))
				{
					// timed out without being notified, never acquired lock
					throw new PvcsResourceLockedException(new Long(-1));
				}
			}
			else
			{
				// not waiting for the lock, no lock acquired
				throw new PvcsResourceLockedException(new Long(-1));
			}
		}
	}

	/**
	 * Unlock a resource held by this session.
	 */
	public void unlock()
	{
		// if there is a client session lock, unlock it
		PvcsSystem.pauseForQA("ResourceLock.unlock");
		unlock(m_connection.getSys().getClientSessionKey(), false);
	}

	/**
	 * @param id The key that holds the lock to release
	 */
	public void unlock(Object id)
	{
		unlock(id, true);
	}

	/**
	 * The public unlock() pauses for QA itself before it reads the key, so it passes false here to
	 * avoid pausing twice.
	 */
	private void unlock(Object id, boolean pauseForQA)
	{
		if (pauseForQA)
			PvcsSystem.pauseForQA("ResourceLock.unlock");

		int index = -1;

		// find the lock held by this id
		for (int ii = 0; ii < m_numLocks; ii++)
		{
			// isLocked scans every slot, so the first pass of this loop settles the result; any
			// later passes repeat the same scan.
			index = isLocked(id);

			if (index != -1)
			{
				if (Debug.getMode() == Debug.VERBOSE)
					Debug.println("ResourceLock.lock() - Unlocking resource: " + id);

				// Frees the slot and then wakes one waiting thread, which rescans the slots inside
				// lock.
				m_lockedBy[index] = PvcsSystem.INVALID_SESSION_ID;
				notifyWaitingQueue();
				return;
			}
		}

		if (Debug.getMode() == Debug.VERBOSE)
			Debug.println("ResourceLock.lock() - *** Attempt to unlock object not locked by this session (may not be locked): " + id);
	}

	/**
	 * Given a unique id, will determine whether this session has locked it.
	 */
	public boolean isLockedByLockId(Object lockId)
	{
		return (-1 != isLocked(lockId));
	}

	/**
	 * Will determine whether this object is still locked by this session.
	 * @return True if locked and false if not.
	 */
	public boolean isLocked()
	{
		return (-1 != isLocked(m_connection.getSys().getClientSessionKey()));
	}

	/**
	 * Given a unique id, will determine whether this session has locked it and
	 * return the index or -1 if not.
	 */
	public int isLocked(Object id)
	{
		// Keys are compared with equals, so a RemoteClientSessionKey matches by its ids; a null id
		// throws NullPointerException.
		for (int ii = 0; ii < m_numLocks; ii++)
			if (id.equals(m_lockedBy[ii]))
				return ii;

		return -1;
	}

	/**
	 * Sleep for the maximum wait time of this class.
	 * @see #MAX_WAIT_TIME
	 */
	public boolean waitForLock()
	{
		return waitForLock(MAX_WAIT_TIME);
	}

	/**
	 * Sleep the current thread for the specified number of millis. This thread can
	 * be interrupted and notified when a lock becomes available.
	 *
	 * @return true if the thread was interrupted, false if the wait timed out
	 */
	public boolean waitForLock(long waitTime)
	{
		Thread currentThread = Thread.currentThread();
		// The thread registers before sleeping so that notifyWaitingQueue can interrupt it; an
		// interrupt counts as the notification.
		m_waiting.addElement(currentThread);

		// A slot freed before this thread registered wakes the first waiter now.
		if (isLocked(PvcsSystem.INVALID_SESSION_ID) != -1)
			notifyWaitingQueue();

		try
		{
			Thread.sleep(waitTime);
		}
		catch (InterruptedException e)
		{
			return true;
		}

		// If this thread was already removed from the waiting queue,
		// a notification was meant for it, so pass it on to the next
		// waiting thread
		if (!m_waiting.removeElement(currentThread))
			notifyWaitingQueue();

		return false;
	}

	/**
	 * Pop a thread off the waiting queue to be notified.
	 */
	protected void notifyWaitingQueue()
	{
		// take the first waiting thread
		Thread nextToNotify = null;

		synchronized(m_waiting)
		{
			try
			{
				// Waiters are woken first in, first out: the oldest waiting thread is interrupted.
				nextToNotify = (Thread)m_waiting.firstElement();
			}
			catch (NoSuchElementException e)
			{
				return;
			}

			m_waiting.removeElement(nextToNotify);
		}

		// now notify it
		nextToNotify.interrupt();
	}
}
