/*
 * Runs one worker at a time for each shared SingletonThreadData. start stops the worker recorded
 * there, then createNewThread bumps a generation number, records this runnable and binds it to a
 * pooled thread. run executes the subclass's runImplementation, reports failures except
 * ThreadDeath, and clears the shared record only if no newer worker has started since.
 */
package pvcs.gui;

import pvcs.exception.PvcsLoadException;
import pvcs.i18n.MsgProcessor;
import pvcs.util.CachedThread;

abstract public class SingletonThread implements Runnable
{
	/**
	 * The generation number wraps modulo this value, so 9999 plus one becomes 0.
	 */
	final static int MAX_THREAD_NUMBER = 10000;
	SingletonThreadData m_threadData;
	protected String m_threadName;

	public SingletonThread(SingletonThreadData data)
	{
		m_threadData = data;
	}

    protected void start(String threadName)
    {
        synchronized (m_threadData.m_SingletonThreadLock)
        {
            _stopThread();
        }

        createNewThread(threadName);
    }

    public void _stopThread()
    {
        if (m_threadData.m_currentCreateThread != null)
        {
            try
            {
				// exception NullPointerException can be generated 
				// if m_currentCreateThread after the check has turned to null
				// so use try-catch 
                if (m_threadData.m_currentCreateThread.isThreadActive() &&
                    m_threadData.m_currentCreateThread != Thread.currentThread())
                {
                    m_threadData.m_currentCreateThread.stopThread(m_threadData.m_currentSingletonThread);
                }
            }
			catch (NullPointerException exc)
			{
				// ignore
			}
        }
    }

	protected void runImplementation()
	{
		
	}
		
    public void run()
    {
		// Records this worker's generation so the finally block can tell whether a newer start has
		// replaced it.
		int threadNumber = m_threadData.m_currentCreateThreadNumber;
		try
		{
			runImplementation();
		}
		catch (ThreadDeath threadDeath)
		{
			// Rethrowing lets a stop request end the thread instead of being reported as an error.
			throw threadDeath;
		}
		catch (PvcsLoadException pvcsException)
		{
            Throwable origThrowable = pvcsException.getCaughtException();
            if (origThrowable instanceof ThreadDeath)
            {
                throw (ThreadDeath)origThrowable;
            }
            else
            {
                MsgProcessor.getMsgProcessor().showWithStack(pvcsException, MsgProcessor.ERROR);
            }
		}
		catch (Throwable exc)
		{
			MsgProcessor.getMsgProcessor().showWithStack(exc, MsgProcessor.ERROR);
		}
		finally
		{
			synchronized (m_threadData.m_currentCreateThreadLock)
			{
				// If another start raised the number meanwhile, the shared fields belong to the
				// newer worker and must stay set.
				if (m_threadData.m_currentCreateThreadNumber == threadNumber)
				{
					m_threadData.m_currentSingletonThread = null;
					m_threadData.m_currentCreateThread = null;
				}
			}
		}
    }

    protected void createNewThread(String threadName)
    {
        synchronized (m_threadData.m_currentCreateThreadLock)
        {
            m_threadData.m_currentCreateThreadNumber = (m_threadData.m_currentCreateThreadNumber+1) % MAX_THREAD_NUMBER;
            m_threadData.m_currentSingletonThread = this;
        }
        m_threadData.m_currentCreateThread = (CachedThread)Threads.bindRunnable(this, m_threadData.m_priority);
    }
}
