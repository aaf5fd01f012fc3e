/*
 * State shared by cooperating SingletonThread instances: two locks, the running CachedThread and
 * its runnable, the start counter, and the priority new threads get.
 */
package pvcs.gui;

import pvcs.util.CachedThread;

public class SingletonThreadData
{
    public Object               m_SingletonThreadLock      = new Object();
    public Object               m_currentCreateThreadLock  = new Object();
    public CachedThread         m_currentCreateThread      = null;
    public SingletonThread      m_currentSingletonThread   = null;
    public int                  m_currentCreateThreadNumber = 0;
	public int                  m_priority = Thread.NORM_PRIORITY;

	public SingletonThreadData()
	{}

	public SingletonThreadData(int priority)
	{
		m_priority = priority;
	}
}
