/*
 * Runs a subclass's onNewThread on the thread bound to this runnable at construction, showing
 * anything it throws, with stack, as an error.
 */
package pvcs.gui;

import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsSystem;

public abstract  class CommandRunnerThread implements Runnable
{
	public CommandRunnerThread()
	{
		m_thread = PvcsSystem.getSystem().bindRunnable( this );
	}

	abstract public void onNewThread();

	Thread m_thread;

    public void run()
    {
		try
		{
			onNewThread();
		}
		catch( Throwable t )
		{
			MsgProcessor.getMsgProcessor().showWithStack( t, MsgProcessor.ERROR );
		}
    }

}
