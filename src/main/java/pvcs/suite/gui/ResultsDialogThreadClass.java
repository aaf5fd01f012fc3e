/*
 * The constructor starts run at once on a thread bound by PvcsSystem. run may first sleep for the
 * auto-dismiss delay, then builds a PvcsProgressDialog unless the action finished cleanly with
 * results and auto-dismiss is on. In that case any dialog is disposed; otherwise it waits while a
 * modal dialog is up before calling the listener's showDialog. Another thread may call
 * waitUntilDialogIsShowing, which interrupts the run thread's sleep and polls every 500 ms until a
 * modal dialog appears or run has cleared the handler.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsSystem;

// Shows the progress/results dialog for an action on its own thread,
// then hands over to the results listener once no modal dialog is up.
class ResultsDialogThreadClass implements Runnable
{
	Thread					m_thread;
	PvcsResultsHandler		m_resultsHandler;
	ResultsOfActionCmdOptions m_options;
	boolean					m_isSleeping;

	public ResultsDialogThreadClass(
		PvcsResultsHandler resultsHandler, ResultsOfActionCmdOptions options)
	{
		m_resultsHandler	= resultsHandler;
		m_options			= options;
		m_isSleeping		= false;

		m_thread = PvcsSystem.getSystem().bindRunnable(this, 10);
	}

	public void waitUntilDialogIsShowing()
	{
		wake();

		while ((!PvcsFocus.isModal()) && m_resultsHandler != null)
			sleep(500);
	}

	public void wake()
	{
		// Interrupting only during sleep avoids leaving a pending interrupt that would cut short a
		// later sleep at once.
		if (m_isSleeping)
			m_thread.interrupt();
	}

	public void sleep(int millis)
	{
		try
		{
			m_isSleeping = true;
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			// woken early by wake()
		}
		finally
		{
			m_isSleeping = false;
		}
	}

	public void run()
	{
		try
		{
			boolean autoDismiss			= m_options.getAutoDismiss();
			int		delay				= m_options.getDelay();
			PvcsProgressDialog progDlg;

			// The delay is in milliseconds; for example 2000 with auto-dismiss on gives the action
			// two seconds to finish before the outcome is checked.
			if (autoDismiss && delay > 0)
			{
				sleep(delay);
			}

			progDlg = null;

			// A dialog is needed if the action is still running, reported errors or warnings,
			// produced no results, or auto-dismiss is off.
			if (!m_resultsHandler.isFinished() || m_resultsHandler.getErrorCount() > 0 ||
				m_resultsHandler.getWarningCount() > 0 || m_resultsHandler.getResultCount() == 0 ||
				!m_options.getAutoDismiss())
			{
				progDlg = new PvcsProgressDialog(m_resultsHandler, m_options);
			}

			if (m_resultsHandler.isFinished() && m_resultsHandler.getErrorCount() <= 0 &&
				m_resultsHandler.getWarningCount() <= 0 && m_resultsHandler.getResultCount() != 0 &&
				m_options.getAutoDismiss())
			{
				if (progDlg != null)
				{
					progDlg.dispose();
				}
			}
			else
			{
				// Waits so the listener's dialog does not open while another modal dialog still
				// holds the focus.
				while (PvcsFocus.isModal())
				{
					sleep(500);
				}

				if (m_resultsHandler.m_listener != null)
				{
					m_resultsHandler.m_listener.showDialog();
				}
			}

			PvcsApp.getApp().getAppFrame().showStatus(I18n.getStr(this, "STATUS_BAR_READY", "Ready"));
		}
		catch (ThreadDeath e)
		{
			// ThreadDeath is rethrown so a stopped thread still ends; every other failure is shown
			// with its stack.
			throw e;
		}
		catch (Throwable e)
		{
			MsgProcessor.getMsgProcessor().showWithStack(e, MsgProcessor.ERROR);
		}
		finally
		{
			// Clearing the handler also ends the polling loop in waitUntilDialogIsShowing.
			m_resultsHandler	= null;
			m_options			= null;
		}
	}
}
