/*
 * Runs a tracker-link association from inside a modal AWT dialog that has no layout and is placed
 * off-screen. The constructor stores the link, the selection and the reset flag, and once the
 * window opens a listener hands run to Threads.bindRunnable. run points the tracker link at this
 * dialog's native window by class and title and opens the project. When reset is set it replaces
 * the pending changes with the selected entity paths, then records whether the association
 * returned 0. The dialog disposes itself at the end, so a caller blocked on showing it can then
 * read getResult.
 */
package pvcs.suite.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsFocus;
import pvcs.gui.Threads;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.trackerlink.TrackerLink;

public class PvcsTrackerLinkDialog
	extends Dialog
	implements Runnable
{
	private PvcsSelectionSet m_selectionSet;
	private TrackerLink		 m_trackerLink;
	private boolean			 m_reset;

	/**
	 * Stays -1 until run finishes; run then sets it to 0 on success and to 1 in every other case.
	 */
	private int m_buttonClicked = -1;

	public static final String NATIVE_DIALOG_CLASS = "SunAwtDialog";
	/**
	 * Passed with NATIVE_DIALOG_CLASS to setParentWindow so the tracker link can find this window;
	 * PvcsTrackerLinkOpenDialog reuses the same title.
	 */
	public static final String TRACKER_LINK_DIALOG_TITLE = "__VersionManager/TrackerLinkAdmin__";

	static Class guiMenuCmdsClass;

	public PvcsTrackerLinkDialog(Frame owner, TrackerLink trackerLink, PvcsSelectionSet selectionSet, boolean reset)
	{
		super(owner, TRACKER_LINK_DIALOG_TITLE, true);

		setLayout(null);

		// The negative position keeps the empty window off the visible screen area.
		setLocation(-100, -100);

		m_selectionSet = selectionSet;
		m_trackerLink  = trackerLink;
		m_reset		   = reset;

		// The tracker link work starts once the dialog is actually showing
		addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				Threads.bindRunnable(PvcsTrackerLinkDialog.this);
			}
		});
	}

	public int getResult()
	{
		return m_buttonClicked;
	}

	public void run()
	{
		int result = -1;
		if (m_trackerLink != null)
		{
			try
			{
				m_trackerLink.setParentWindow(NATIVE_DIALOG_CLASS, TRACKER_LINK_DIALOG_TITLE);
				m_trackerLink.openProject();

				if (m_reset)
				{
					// clearChanges is given the selection count before each path is added. String
					// elements are used as paths directly, and other elements are cast to
					// PvcsEntity for their entity path; any other type throws ClassCastException,
					// which the catch below shows as an error.
					m_trackerLink.clearChanges(m_selectionSet.getSize());
					Enumeration selections = m_selectionSet.getSelections();
					while (selections.hasMoreElements())
					{
						Object selection = selections.nextElement();

						String entityPath;
						if (selection instanceof String)
						{
							entityPath = (String)selection;
						}
						else
						{
							entityPath = ((PvcsEntity)selection).getEntityPath();
						}

						m_trackerLink.addChange(entityPath, null, null, null, null, null);
					}
				}

				result = m_trackerLink.associateChanges();
			}
			catch (Throwable e)
			{
				// Any failure, including one from openProject, leaves result at -1, so the dialog
				// still reports 1 and still disposes.
				MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
			}
		}

		// Only a return of exactly 0 counts as success; for example -1 from a null link or an
		// exception, or any nonzero value from associateChanges, becomes 1.
		if (result == 0)
		{
			m_buttonClicked = 0;
		}
		else
		{
			m_buttonClicked = 1;
		}

		dispose();
	}

	public static void trackerLinkMissing()
	{
		// The GuiMenuCmds class is loaded on first use and cached in guiMenuCmdsClass, and its
		// name is the key under which both localized strings are looked up, with the inline text
		// as fallback.
		MsgDialog dialog = new MsgDialog(PvcsFocus.getActiveFrame(),
										 I18n.getStr(((guiMenuCmdsClass == null) ? (guiMenuCmdsClass = loadClass("pvcs.suite.gui.GuiMenuCmds")) :
											guiMenuCmdsClass).getName(), "TRACKER_LINK_MISSING_TITLE",
													   "Acme ChangeMan Version Manager") ,
										 I18n.getStr(((guiMenuCmdsClass == null) ? (guiMenuCmdsClass = loadClass("pvcs.suite.gui.GuiMenuCmds")) :
											guiMenuCmdsClass).getName(), "TRACKER_LINK_MISSING",
													   "SourceBridge provides direct access to Acme TeamTrack, enabling issue management " +
													   "and module association from within ChangeMan Version Manager" +
													   ".  This feature is unavailable because TeamTrack SourceBridge has not been installed.\n\n"
													   +
													   "Please install Acme TeamTrack SourceBridge or visit www.acme.example to learn more."),
										 MsgDialog.OK, null, "teamtrack.gif");
		dialog.setVisible(true);
	}

	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError so the
	 * lookup can sit inside the lazy-caching expressions.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
