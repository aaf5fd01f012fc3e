/*
 * Opens the tracker-link project from a modal, off-screen dialog, following the same pattern as
 * PvcsTrackerLinkDialog. run is bound to a thread when the window opens, sets the parent window by
 * the shared class and title, and maps an openProject return of 0 to result 0 and any other return
 * to 1. When the link is null or throws, the result stays -1; either way the dialog disposes
 * itself.
 */
package pvcs.suite.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pvcs.gui.Threads;
import pvcs.i18n.MsgProcessor;
import pvcs.trackerlink.TrackerLink;

public class PvcsTrackerLinkOpenDialog
	extends Dialog
	implements Runnable
{
	private TrackerLink m_trackerLink;

	private int m_buttonClicked = -1;

	public PvcsTrackerLinkOpenDialog(Frame owner, TrackerLink trackerLink)
	{
		super(owner, PvcsTrackerLinkDialog.TRACKER_LINK_DIALOG_TITLE, true);

		setLayout(null);

		setLocation(-100, -100);

		m_trackerLink = trackerLink;

		// The tracker link work starts once the dialog is actually showing
		addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				Threads.bindRunnable(PvcsTrackerLinkOpenDialog.this);
			}
		});
	}

	public int getResult()
	{
		return m_buttonClicked;
	}

	public void run()
	{
		if (m_trackerLink != null)
		{
			try
			{
				m_trackerLink.setParentWindow(PvcsTrackerLinkDialog.NATIVE_DIALOG_CLASS,
											  PvcsTrackerLinkDialog.TRACKER_LINK_DIALOG_TITLE);
				if (m_trackerLink.openProject() == 0)
				{
					m_buttonClicked = 0;
				}
				else
				{
					m_buttonClicked = 1;
				}
			}
			catch (Throwable e)
			{
				MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
			}
		}

		dispose();
	}
}
