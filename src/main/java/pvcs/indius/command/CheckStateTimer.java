package pvcs.indius.command;

import java.util.Vector;

import pvcs.indius.common.DaemonThreads;

/**
 * Periodically gives a collection of command widgets the opportunity to
 * update their enabled and selected states.
 * <p>
 * <code>CheckStateTimer</code> is a singleton.
 * <p>
 */
class CheckStateTimer implements Runnable
{
    /**
     * One minute: the polling interval used once no widgets are registered.
     */
    private static final long	SUSPEND_SLEEP_TIME = 1 * 60 * 1000;
    static CheckStateTimer the_timer = null;

    static CheckStateTimer sharedInstance()
    {
	// Lazily created and not synchronized, so the first call is expected on a single thread.
	if(the_timer == null)
	    the_timer = new CheckStateTimer();

	return the_timer;
    }

    Vector	m_widgets = new Vector();
    Thread	m_thread = null;
    boolean	m_suspended = false;

    /**
     * Construct the one and only shared instance.
     */
    public CheckStateTimer()
    { }

    /**
     * Add a widget to the timer's list of objects to watch.
     *
     * @param widget	the command widget to watch
     */
    public void add(CommandWidget widget)
    {
	m_widgets.addElement(widget);

	// The thread is created on the first add and handed to DaemonThreads, which is left to start
	// it.
	if(m_thread == null)
	    {
	    m_thread = new Thread(this);
	    DaemonThreads.sharedInstance().addThread(m_thread);
	    }
	else  if(m_suspended)
	    {
	    // A widget arriving while suspended wakes the long sleep so polling resumes at once.
	    m_suspended = false;
	    m_thread.interrupt();
	    }
    }

    /**
     * Remove a widget from the timer's list of objects to watch.
     *
     * @param widget	the command widget to remove
     */
    public void remove(CommandWidget widget)
    {
	m_widgets.removeElement(widget);

	// The thread is never stopped; with the list empty it only sleeps longer.
	if(m_widgets.size() == 0)
	    m_suspended = true;
    }

    /**
     * Give each widget the opportunity to update itself if necessary.
     */
    public void checkState()
    {
	for(int i = 0;i < m_widgets.size();i++)
	    {
	    CommandWidget widget = (CommandWidget)m_widgets.elementAt(i);
	    // Each widget may locate its command, repaint or transfer focus here, on the timer thread.
	    widget.checkState();
	    }
    }

    /**
     * Implements the <code>Runnable</code> interface.  Give each widget
     * the opportunity to update itself if necessary.  Once all the widgets
     * have been processed, suspend the thread for a little while.
     */
    public void run()
    {
	for(;;)
	    {
	    checkState();
	    
	    // While no widgets are watched, wake up only rarely; add() interrupts
	    try
		{ m_thread.sleep(m_suspended ? SUSPEND_SLEEP_TIME : 1 * 1000); }
	    catch(InterruptedException e)
		{ }
	    }
    }
}
