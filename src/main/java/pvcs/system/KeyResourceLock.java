package pvcs.system;

import java.util.NoSuchElementException;
import java.util.Vector;

import pvcs.exception.PvcsResourceLockedException;
import pvcs.session.PvcsSession;
import pvcs.util.Debug;
import pvcs.util.DebugCounters;

/**
 * A mutex lock for a generic type of resource, owned by a session.
 */

public class KeyResourceLock
{
  /**
   * Default wait in milliseconds: 60000 ms is one minute, used by lock() and waitForLock().
   */
  public static final long MAX_WAIT_TIME = 60000;

  protected PvcsConnection m_connection;
  /**
   * Owning session id, or PvcsSystem.INVALID_SESSION_ID while the lock is free.
   */
  protected Long m_lockedBy;
  /**
   * Key of the current or last hold. It starts at 1, so the first key handed out is 2.
   */
  protected long m_lockKey;
  /**
   * Threads blocked in waitForLock, oldest first; an unlock interrupts the first one.
   */
  protected Vector m_waitingThreads;

  private boolean m_isHp = false;

  public KeyResourceLock( PvcsConnection con )
  {
    m_connection = con;

    m_waitingThreads = new Vector();
    m_lockedBy = PvcsSystem.INVALID_SESSION_ID;
    m_lockKey = 1;

    // On HP-UX, waitForLock sleeps in 50 ms steps instead of one sleep.
    if( System.getProperty( "os.name" ).equals( "HP-UX" ) )
      m_isHp = true;
  }

  /**
   * Lock this resource for the current session. If the resource is not
   * currently locked, the lock will succeed. If it is locked by another
   * session, the caller will wait up to <CODE>MAX_WAIT_TIME</CODE>
   * milliseconds.
   *
   * @return long locking key needed to unlock. 0 denotes that
   *         the session already owns the lock.
   * @see #MAX_WAIT_TIME
   */

  public long lock() throws PvcsResourceLockedException
  {
    return lock( true, MAX_WAIT_TIME );
  }

  public long lock( boolean block ) throws PvcsResourceLockedException
  {
    return lock( block, MAX_WAIT_TIME );
  }

  public long lock( boolean block, long maxWaitTime ) throws
    PvcsResourceLockedException
  {
    Long sessId = m_connection.getSys().getSession().getId();

    //The current session already owns the lock
    if( isLocked( sessId ) )
    {
      // 0 means this call did not take the lock, so the matching unlock(0) does nothing and the
      // outer hold remains.
      return 0;
    }

    // A wake-up only means the lock was freed. Another thread may take it first, and this thread
    // then waits again with the full wait time.
    do
    {
      //Check if lock. This must be synchronized.
      synchronized( this )
      {
        if( m_lockedBy.equals( PvcsSystem.INVALID_SESSION_ID ) )
        {
          m_lockedBy = sessId;
          // Each hold gets a new key, so a key from an earlier hold cannot release a later one.
          ++m_lockKey;

          //0 is reserved for "already owned", skip it on rollover
          if( m_lockKey == 0 ) ++m_lockKey;

          return m_lockKey;
        }
      }

      //It's locked. If it's OK to wait, do it.

      if( !block ) throw new
        PvcsResourceLockedException( m_lockedBy );
      // false means the wait timed out; the exception names the session holding the lock at that
      // moment.
      if( !waitForLock( maxWaitTime ) ) throw new
        PvcsResourceLockedException( m_lockedBy );
    }
    while( true );
  }

  /**
   * Unlock this resource. The lock key must be the same as the key
   * returned by the <CODE>lock</CODE> method. If the key does not match
   * the key used to lock this, no unlock is performed and an error
   * message is displayed.
   *
   * @param lockKey key returned by <CODE>lock</CODE>
   */

  public void unlock( long lockKey )
  {
    try
    {
      PvcsSystem.pauseForQA( "KeyResourceLock.unlock" );

      // Key 0 came from a nested lock by the owning session, so nothing is released.
      if( lockKey == 0 ) return;

      // Release needs the matching key and either the owning session or a thread with no session;
      // otherwise only a message is printed.
      if( !isLockedOrHasDied() || m_lockKey != lockKey )
      {
        System.out.println( "ResourceLock.lock() - " +
          "*** Attempt to unlock object not locked by this session " +
          "(may not be locked)" );
      }
      else
      {
        if( Debug.getMode() == Debug.VERBOSE )
        {
          Debug.println(
            "ResourceLock.lock() - Unlocking resource" );
        }

        // The owner is cleared before the wake-up, so the woken thread finds the lock free on its
        // next check.
        m_lockedBy = PvcsSystem.INVALID_SESSION_ID;
        notifyWaitingQueue();
      }
    }

    catch( Throwable e )
    {
      // Every failure is printed and swallowed, so unlock never throws to its caller.
      e.printStackTrace();
    }
  }

  /**
   * Determine if the session of the current thread owns the lock. Returns
   * true if the thread has no session anymore.
   */

  public boolean isLockedOrHasDied()
  {
    PvcsSession s = m_connection.getSys().getSessionIfExists(
      Thread.currentThread() );
    if( s == null ) return true; //if the session has died, treat it as locked
    else return isLocked( s.getId() );
  }

  /**
   * Check if the current system session owns the lock.
   *
   * @see #isLockedOrHasDied()
   */

  public boolean isLocked()
  {
    return isLocked( m_connection.getSys().getSession().getId() );
  }

  /**
   * Check if the given session owns the lock. A session does not
   * necessarily have a thread associated with it, so the session cannot
   * always be determined by the current thread.
   *
   * @param sessId the session to check
   */

  public boolean isLocked( Long sessId )
  {
    if( sessId.equals( m_lockedBy ) ) return true; else return false;
  }

  /**
   * Convenience method that makes the current thread wait a default amount of
   * time.
   *
   * @return true if woken up by an unlock, false if timed out.
   */

  public boolean waitForLock()
  {
    return waitForLock( MAX_WAIT_TIME );
  }

  /** Let the current thread wait for a certain amount of time. */

  public boolean waitForLock( long waitTime )
  {
    long Wait = 0;
    Thread thread = Thread.currentThread();

    //Put the thread into the notification queue so an unlock can wake it.

    m_waitingThreads.addElement( thread );

    // An unlock may have happened before the thread was queued; if the lock is free
    // and no unlock has taken this thread off the queue, do not sleep.
    if( m_lockedBy.equals( PvcsSystem.INVALID_SESSION_ID ) &&
      m_waitingThreads.removeElement( thread ) )
      return true;

    long then = 0;
    then = System.currentTimeMillis();
    try
    {
      // On HP-UX, sleep in short steps instead of one long sleep
      if( m_isHp )
      {
        Wait = 0;
        // Sleeps until more than waitTime has passed. With 60000 this is 1201 steps of 50 ms, or
        // 60050 ms.
        while( Wait <= waitTime )
        {
          Thread.sleep( 50 );
          Wait += 50;
        }
      }
      else
      {
        java.lang.Thread.sleep( waitTime );
      }
    }

    catch( InterruptedException e )
    {
      // An interrupt is taken as a wake-up from notifyWaitingQueue, which has already taken this
      // thread off the queue. The timing only feeds debug output.
      long tookTime = ( System.currentTimeMillis() - then );
      if( tookTime > 10000 )
      {
        if( debugCount++ < 10 )
          System.out.println( "KeyResourceLock.waitForLock()" +
            " took a long time " +
            ( tookTime ) + "ms. queue length=" +
            m_waitingThreads.size() );
        // Only the highest bucket is counted: a 35 s wait increments only the 30-second counter.
        if( tookTime > 50000 )
          DebugCounters.incrDebugCounter( "waitForLockTook50sec" );
        else if( tookTime > 40000 )
          DebugCounters.incrDebugCounter( "waitForLockTook40sec" );
        else if( tookTime > 30000 )
          DebugCounters.incrDebugCounter( "waitForLockTook30sec" );
        else if( tookTime > 20000 )
          DebugCounters.incrDebugCounter( "waitForLockTook20sec" );
        else if( tookTime > 10000 )
          DebugCounters.incrDebugCounter( "waitForLockTook10sec" );
      }
      // true only means the thread was woken; the caller must still try to take the lock.
      return true;
    }

    //Timed out. Remove our waiting thread; if it was already taken from
    //the queue, pass the notification on to the next waiting thread.

    if( !m_waitingThreads.removeElement( thread ) )
      notifyWaitingQueue();

    long tookTime = ( System.currentTimeMillis() - then );

    // debugCount is static and shared by both messages, so at most ten are printed across all
    // locks.
    if( debugCount++ < 10 )
      System.out.println( "KeyResourceLock.waitForLock()"
        + " timed out "
        + ( tookTime ) + "ms. queue length="
        + m_waitingThreads.size() );
    DebugCounters.incrDebugCounter( "waitForLockFailed" );
    return false;
  }

  private static long debugCount = 0;

  /**
   * Notify the waiting queue. Get the oldest thread, and then
   * interrupt it. Someone else will try to lock, but maybe we'll beat
   * 'em to it.
   */

  protected void notifyWaitingQueue()
  {
    Thread thread = null;

    // Taking and removing the first thread under the queue's lock keeps two unlocks from waking
    // the same thread. An empty queue means there is nothing to wake.
    synchronized( m_waitingThreads )
    {
      try
      { thread =
          (Thread) m_waitingThreads.firstElement(); }
      catch( NoSuchElementException e )
      {
        return;
      }
      m_waitingThreads.removeElement( thread );
    }

    // The interrupt happens outside the queue lock. The woken thread returns true from waitForLock
    // and retries.
    thread.interrupt();
  }

  /**
   * Remove the lock if it is owned by the given session.
   */
  public void removeLocksForSession( Long sessId )
  {
    // Passes the current key so unlock's key check succeeds. The current thread's session must
    // still be the owner or gone, or unlock only prints its message.
    if( isLocked( sessId ) )
    {
      unlock( m_lockKey );
      System.out.println( "KeyResourceLock.removeLocksForSession(" +
        sessId + ") removed (probably by sessionSweepTimer)." );
    }
  }

}
