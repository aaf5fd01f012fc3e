package pvcs.util;

import java.util.Vector;

/**
 * Single daemon thread that runs queued Runnables one at a time in FIFO order, notifying listeners
 * before and after each one.
 */
public class AsynchInvocationDaemon extends java.lang.Thread
{
	private java.util.Vector m_runQueue = new java.util.Vector(  );
	protected static AsynchInvocationDaemon c_instance;
	protected java.util.Vector m_invocationListeners;

/**
 * This helper method is used to invoke a runnable later.  Note that the
 * queue has an infinite capacity so use this method with care.
 * @param Runnable r - A runnable to be invoked later.
 */
static void invokeLater( java.lang.Runnable r )
{
	pvcs.util.AsynchInvocationDaemon.sharedInstance(  ).push( r );
}

/**
 * Creates the daemon thread.
 */
private AsynchInvocationDaemon(  )
{
	super( "AsynchInvocationDaemon" );
	// Daemon status keeps a blocked queue from stopping the JVM from exiting.
	setDaemon( true );
}

/**
 * This method is used to add an element to the queue
 * in an asynchronous daemon.
 * @param Runnable
 */
private synchronized void push( java.lang.Runnable r )
{
	// Starts the thread lazily on the first push. Being synchronized, this keeps two callers from
	// both calling start().
	if (!isAlive(  ))
	{
		start(  );
	}

	m_runQueue.addElement( r );
	// Wakes pop(), which is waiting on this same monitor.
	notifyAll(  );
}

/**
 * This method is used to pop an element off
 * the queue, waiting until one is available.
 * @return the next Runnable in the queue.
 */
private synchronized java.lang.Runnable pop(  )
{
	while (true)
	{
		if (m_runQueue.isEmpty(  ))
		{
			try
			{
				// Loops back after any wakeup or interrupt, so a spurious return never pops from
				// an empty queue.
				wait(  );
			}
			catch (InterruptedException e)
			{
			}
			continue;
		}
		else
		{
			break;
		}
	}

	java.lang.Runnable r = (java.lang.Runnable) m_runQueue.firstElement(  );
	m_runQueue.removeElementAt( 0 );
	return r;
}

/**
 * Thread run method for the daemon
 */
public void run(  )
{
	Object runSyncObj = null;

	while (true)
	{
		java.lang.Runnable r = pop(  );
		try
		{
			// A runtime exception thrown by a runnable or listener is reported here, so the thread
			// keeps serving the queue; post-invoke listeners still run after a failed runnable, so
			// nothing it bound to this thread is left for the next one.
			try
			{
				firePreInvoke( this, r );
				r.run(  );
			}
			finally
			{
				firePostInvoke( this, r );
			}
		}
		catch (RuntimeException e)
		{
			e.printStackTrace(  );
		}
	}
}

/**
 * This method invokes listeners in their synchronized context.
 * @param Thread t - The thread on which preInvoke is being fired.
 * @param Runnable r - The runnable being invoked on this thread.
 */
public void firePreInvoke( java.lang.Thread t, java.lang.Runnable r )
{
	// Avoids creating the listener vector just to fire an event.
	if (m_invocationListeners == null)
	{
		return;
	}

	// Locks the listener vector during the whole notification, so add and remove calls from other
	// threads wait until every listener has been called.
	synchronized( ( getInvocationListeners(  ) ) )
	{
		Object fireSyncObj = null;
		pvcs.util.InvocationEvent event = new pvcs.util.InvocationEvent
		    ( this, t, r );
		java.util.Enumeration e = ( getInvocationListeners(  ) ).elements(  );
		while (e.hasMoreElements(  ))
		{
			InvocationListener listener = (pvcs.util.InvocationListener) e.nextElement(  );
			listener.preInvoke( event );
		}
	}
}

/**
 * This message is used to post notify all listeners of an invocation.
 * @param Thread t - The thread on which postInvoke is being fired.
 * @param Runnable r - The runnable being invoked on this thread.
 */
public void firePostInvoke( java.lang.Thread t, java.lang.Runnable r )
{
	if (m_invocationListeners == null)
	{
		return;
	}

	synchronized( ( getInvocationListeners(  ) ) )
	{
		Object fireSyncObj = null;
		pvcs.util.InvocationEvent event = new pvcs.util.InvocationEvent
		    ( this, t, r );
		java.util.Enumeration e = ( getInvocationListeners(  ) ).elements(  );
		while (e.hasMoreElements(  ))
		{
			InvocationListener listener = (pvcs.util.InvocationListener) e.nextElement(  );
			listener.postInvoke( event );
		}
	}
}

/**
 * This method is used to add to the list of invocation listeners.
 * @param list - pvcs.util.InvocationListener to be added.
 */
public void addInvocationListener( pvcs.util.InvocationListener list )
{
	getInvocationListeners(  ).addElement( list );
}

/**
 * This method is used to remove from the list of invocation listeners.
 * @param list - pvcs.util.InvocationListener to be removed.
 */
public void removeInvocationListener( pvcs.util.InvocationListener list )
{
	getInvocationListeners(  ).removeElement( list );
}

/**
 * This method is used internally to get a vector of
 * pvcs.util.InvocationListener objects.
 * @returns Vector the list of invocation listeners.
 */
protected java.util.Vector getInvocationListeners(  )
{
	// Double-checked lazy creation on this object's monitor; the field isn't volatile.
	if (m_invocationListeners == null)
	{
		synchronized( this )
		{
			if (m_invocationListeners == null)
			{
				m_invocationListeners = new Vector(  );
			}
		}
	}

	return m_invocationListeners;
}

/**
 * This method returns a shared instance of an AsynchInvocationDaemon,
 * constructing the instance double-checked locking style.
 * @return SharedInstance
 */
public static AsynchInvocationDaemon sharedInstance(  )
{
	// Double-checked creation, locking on the class object so only one instance is ever
	// constructed under the lock.
	if (c_instance == null)
	{
		// Caches the Class object in a static field, resolving it by name once.
		Class daemonClass = asynchInvocationDaemonClass == null ? (asynchInvocationDaemonClass = loadClass( "pvcs.util.AsynchInvocationDaemon" )) : asynchInvocationDaemonClass;
		synchronized( daemonClass )
		{
			if (c_instance == null) c_instance = new pvcs.util.AsynchInvocationDaemon(  );
		}
	}

	return c_instance;
}

    static Class asynchInvocationDaemonClass;
    static Class loadClass(String cname)
    {
	try{
	    return Class.forName(cname);
	}catch(ClassNotFoundException e)
	    {
		throw new NoClassDefFoundError(e.getMessage());
	    }
    }
}
