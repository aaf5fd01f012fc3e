/*
 * Daemon thread that binds its own session to a root login and then serves workspace commands
 * posted by other threads. setWorkspace and printWorkspace store a command under the object's lock
 * and notify. run waits on the same lock and acts on the last stored command after each wake-up.
 */
package pvcs.test;

import pvcs.session.PvcsSession;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.RootLogin;
import pvcs.system.PvcsSystem;

class SessionThread extends Thread
{
	private static final int SET = 0;
	private static final int PRINT = 1;
	private RootLogin		m_rootLogin;
	private PvcsSession		m_session;
	private int				m_command;
	private PvcsWorkspace	m_cmdWorkspace;

	SessionThread( RootLogin rootLogin )
	{
		setDaemon( true );
		m_rootLogin = rootLogin;
	}

	public synchronized void setWorkspace( PvcsWorkspace workspace )
	{
		m_command = SET;
		m_cmdWorkspace = workspace;
		notifyAll();
	}

	public synchronized void printWorkspace()
	{
		m_command = PRINT;
		m_cmdWorkspace = null;
		notifyAll();
	}

	public void run()
	{
		m_session = PvcsSystem.getSystem().getSession();

		System.out.println( "Thread: " + this +
							", bound to session: " + m_session.getId() +
							", root login: " + m_rootLogin.getUserId() );

		m_rootLogin.addSession( m_session );

		threadPrintWorkspace();

		// The lock is held for the whole loop and released only inside wait, so a setter blocks
		// while a command is being carried out.
		synchronized( this )
		{
			for ( ;; )
			{
				try
				{
					wait();
				}
				catch ( Exception e )
				{
				}

				if ( m_command == SET )
				{
					m_rootLogin.setWorkspace( m_cmdWorkspace );
					System.out.println( "Thread: " + this +
										", set workspace: " + m_cmdWorkspace );
				}
				else if ( m_command == PRINT )
				{
					threadPrintWorkspace();
				}
			}
		}
	}

	public void threadPrintWorkspace()
	{
		System.out.println( "Thread: " + this +
							", workspace: " +
							m_rootLogin.getWorkspace() );
	}
}
