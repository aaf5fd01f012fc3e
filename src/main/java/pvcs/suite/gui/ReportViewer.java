/*
 * Opens report files: on Windows through the shell with notepad.exe, and elsewhere by running the
 * configured browser path as an external background command with the file as its argument.
 * checkInit loads viewer options lazily from the app's GUI settings (help window size and position
 * plus browser location). It also pushes them onto the provider registered with PvcsViewer. When
 * deletion is requested off Windows, a TempFileSweeper is attached as the run listener, or
 * completed directly when no browser is defined.
 */
package pvcs.suite.gui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.PvcsUserIo;
import pvcs.cmd.RunCmdOptions;
import pvcs.cmd.TempFileSweeper;
import pvcs.gui.PvcsViewer;
import pvcs.gui.ViewerCmdOptions;
import pvcs.gui.ViewerProvider;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.system.PvcsSystem;
import pvcs.util.SettingsTable;
import pvcs.util.ShellExec;
import pvcs.util.WhichOS;

/**
 * ReportViewer handles the display of task reports
 */
public class ReportViewer implements ViewerProvider
{
	ViewerCmdOptions m_options = null;

	static Class userIoClass;
	static Class reportViewerClass;

	public ReportViewer()
	{
		super();
	}

	public ReportViewer(ViewerCmdOptions options)
	{
		super();
		m_options = options;
	}

	public void refreshOptions()
	{
		// On Windows load does not read the options, so they are only reloaded elsewhere, picking
		// up a changed browser location.
		if (!WhichOS.isWindows() && m_options != null)
		{
			m_options = null;
			checkInit();
		}
	}

	/**
	 * Opens a report file, in Notepad on Windows and in the configured browser elsewhere
	 * @param data path of the report file; nothing is shown if null or empty
	 * @param deleteFileOnExit off Windows, a TempFileSweeper removes the file once the browser run completes
	 */
	public void load(String data, boolean deleteFileOnExit)
	{
		// Loads options first; checkInit sets them on the registered viewer provider and on this
		// instance.
		checkInit();
		if (data == null || data.length() == 0)
			return;

		TempFileSweeper tfs = null;
		// The sweeper exists only off Windows, so ShellExec always receives a null listener there.
		if (deleteFileOnExit && !WhichOS.isWindows())
		{
			tfs = new TempFileSweeper(data);
		}

		if (WhichOS.isWindows())
		{
			ShellExec.shellOpen(data, "notepad.exe", tfs);
			return;
		}

		String browserPath = m_options.getBrowserPath();
		if (browserPath != null && browserPath.length() > 0)
		{
			// The selection set carries the command line in order: index 0 is the browser
			// executable and index 1 the report path, for example {browserPath, "report.html"}.
			int i = 0;
			String[] addArgs = new String[2];
			addArgs[i++] = browserPath;
			addArgs[i++] = data;

			RunCmdOptions o = new RunCmdOptions();
			o.setBackground(true);
			o.setRunCmdListener(tfs);
			o.setExternal(true);
			PvcsSelectionSet selections = new PvcsSelectionSet();
			for (i = 0; i < addArgs.length; i++)
				selections.appendSelection(addArgs[i]);

			try
			{
				PvcsSystem sys = PvcsSystem.getSystem();
				// The PvcsUserIo class is loaded once and cached, and it serves as the key for
				// fetching the user I/O interface from the system.
				PvcsUserIo userio = (PvcsUserIo)sys.getInterface((userIoClass == null) ?
							 (userIoClass = loadClass("pvcs.cmd.PvcsUserIo")) :
							 userIoClass);
				userio.run(o, selections);
			}
			catch (Exception ex)
			{
				// A failed launch is shown as a warning that names the browser path; runComplete
				// is not called on this path.
				MsgProcessor.getMsgProcessor().show(ex,
					(I18n.getStr(this,
					"BROWSER_NOT_AVAILABLE",
					"The browser at the specified location, \"{0}\", failed to run.  Please check the Browser Location in the Options dialog and try again.",
					browserPath)),
					MsgProcessor.WARNING);
			}
		}
		else
		{
			MsgProcessor.getMsgProcessor().show(
				I18n.getStr((reportViewerClass == null) ?
							(reportViewerClass =
			loadClass("pvcs.suite.gui.ReportViewer")) :
							reportViewerClass,
							"BROWSER_REPORT_VIEWER_NOT_DEFINED",
							"No web browser has been defined.  Set the Browser Location in the Options dialog."),
				MsgProcessor.WARNING);

			// No command runs here, so the sweeper is completed directly instead of waiting for a
			// run to finish.
			if (tfs != null)
				tfs.runComplete();
		}
	}

	public void close()
	{
	}

	public void setOptions(ViewerCmdOptions options)
	{
		m_options = options;
	}

	public ViewerCmdOptions getOptions()
	{
		return m_options;
	}

	private void checkInit()
	{
		// Init the options from the app if null
		if (m_options == null)
		{
			SettingsTable settings = PvcsApp.getApp().getGuiSettings().getSettings();
			int width = settings.getIntEntry(SuiteGuiSettingsCmdOptions.HELP_WINDOW_WIDTH);
			int height = settings.getIntEntry(SuiteGuiSettingsCmdOptions.HELP_WINDOW_HEIGHT);
			int x = settings.getIntEntry(SuiteGuiSettingsCmdOptions.HELP_WINDOW_X);
			int y = settings.getIntEntry(SuiteGuiSettingsCmdOptions.HELP_WINDOW_Y);
			String browserPath = settings.getStringEntry(SuiteGuiSettingsCmdOptions.BROWSER_LOCATION);
			ViewerCmdOptions options = new ViewerCmdOptions(width, height, x, y, browserPath);
			// The registered provider must be a ReportViewer or the cast throws; it may be a
			// different instance, so the options are set on it and on this one.
			ReportViewer viewer = (ReportViewer)PvcsViewer.getViewer().getProvider();
			viewer.setOptions(options);
			m_options = options;
		}
	}

	/**
	 * Same checked-to-unchecked conversion as in PvcsTrackerLinkDialog, letting the lookup sit
	 * inside the caching expressions.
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
