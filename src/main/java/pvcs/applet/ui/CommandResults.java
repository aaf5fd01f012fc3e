/*
 * Runs one version-control command, chosen by applet parameters, on a background thread and shows
 * its progress in a ResultsView. start() builds the view, reads COMMAND and calls a builder
 * method. The builder assembles a request from numbered selection parameters, resolves its URL
 * against the document base, registers this applet for the command's events and starts it inside a
 * NotifierHandler thread. Message() records URL and path responses, which threadComplete() and
 * resultsClose() later use to refresh browser frames or tree nodes and to queue a page to show on
 * close. The static c_run_applet flag is cleared once a command is dispatched, and stop() waits up
 * to DISMISS_TIMEOUT seconds for threadComplete() before removing the view.
 */
package pvcs.applet.ui;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import pvcs.applet.AddFilesAppletCmd;
import pvcs.applet.AppletCmdEvent;
import pvcs.applet.AppletCmdListener;
import pvcs.applet.CheckInAppletCmd;
import pvcs.applet.CheckOutAppletCmd;
import pvcs.applet.CmdCancelEvent;
import pvcs.applet.CmdCancelListener;
import pvcs.applet.Command;
import pvcs.applet.CopyAppletCmd;
import pvcs.applet.CountEvent;
import pvcs.applet.CountListener;
import pvcs.applet.DiffMergeAppletCmd;
import pvcs.applet.PingEvent;
import pvcs.applet.PingListener;
import pvcs.applet.PvcsApplet;
import pvcs.applet.ResultMessageEvent;
import pvcs.applet.ResultMessageListener;
import pvcs.applet.ResultsCancelListener;
import pvcs.applet.ResultsCloseListener;
import pvcs.applet.SimpleCommand;
import pvcs.applet.i18n.I18n;
import pvcs.applet.util.BrowserAccess;
import pvcs.applet.util.Debug;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.NotifierHandler;
import pvcs.applet.util.NotifierThreadEvent;
import pvcs.applet.util.NotifierThreadListener;
import pvcs.applet.util.WhichOS;
import pvcs.html.URLString;
import pvcs.html.URLUTF8Codec;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.AppletParameters;
import pvcs.http.CancelCmdResponse;
import pvcs.http.ResultCmdResponse;
import pvcs.http.SelectionElement;
import pvcs.http.TextSelections;
import pvcs.util.ArrayBean;

/**
 * One instance listens to every event kind from the command it launches, so its callbacks share
 * m_cmd, m_resultsView and the two remembered responses.
 */
public class CommandResults extends PvcsApplet implements ResultMessageListener, PingListener, NotifierThreadListener, CmdCancelListener, ResultsCloseListener, ResultsCancelListener, CountListener, AppletCmdListener
{
	public static final String PARAM_COMMAND = "COMMAND";
	/**
	 * Parsed with Boolean.valueOf, so only a value equal to "true" ignoring case turns
	 * auto-dismiss on.
	 */
	public static final String PARAM_AUTODISMISS = "AUTODISMISSRESULTS";
	/** the list of parameters that need to be extracted and placed into the request */
	public static final String PARAM_APPLET_PARAMETER_NAMES = "AppletParameterNames";
	/**
	 * These names are compared case-sensitively with the COMMAND parameter in start() and with the
	 * request's command name in threadComplete().
	 */
	public static final String CHECKOUT_CMD = "checkout";
	public static final String CHECKIN_CMD = "checkin";
	public static final String GET_CMD = "getrevision";
	public static final String ADDFILES_CMD = "addfiles";
	public static final String DIFF_CMD = "diff";
	public static final String MERGE_CMD = "merge";
	public static final String DELETE_CMD = "deleteentity";
	public static final String CREATEPROJECT_CMD = "createproject";
	public static final String HISTORY_CMD = "showhistory";
	public static final String PROPERTY_CMD = "showproperties";
	public static final String SET_WORKSPACE_CMD = "setworkspace";
	public static final String RENAME_CMD = "rename";
	public static final String CREATE_WORKSPACE_CMD = "createworkspace";
	public static final String COPY_CMD = "copy";
	/**
	 * Parameter names read only by endCommand() to decide whether to open the checked-out file and
	 * with which program.
	 */
	public static final String VIEW_FILE="viewFile";
	public static final String EDIT_FILE="editFile";
	public static final String VIEW_MODE="viewMode";
	public static final String USE_WINDOWS_ASSOCIATIONS="useWindowsAssociations";
	public static final String EDITOR_LOCATION="editorLocation";

	protected ResultsView m_resultsView = null;
	protected String m_command = null;
	/**
	 * Set by Message() for result types 8 and 7, and read by resultsClose() to build the page
	 * shown when the view closes.
	 */
	protected ResultCmdResponse m_urlResponse = null;
	/**
	 * Holds the latest response of any other type; its arg, when non-empty, is the path that the
	 * tree-reload methods use.
	 */
	protected ResultCmdResponse m_pathResponse = null;
	protected boolean m_isStaticUrl = false;
	protected boolean m_autoDismiss = false;
	/**
	 * Static, so pings from every instance share one count; it only throttles the debug output.
	 */
	protected static int c_pingCount = 0;
	/**
	 * Static guard. The constructor sets it, and start() dispatches a command only while it is
	 * true.
	 */
	protected static boolean c_run_applet = true;
	protected Command m_cmd;
	/**
	 * Set by threadComplete(); stop() polls it to know whether the command thread has finished.
	 */
	private boolean m_endCommandProcessingComplete = false;
	/**
	 * Counted in one-second sleeps by stop(), giving at most 20 waits.
	 */
	private static final int DISMISS_TIMEOUT = 20;
	/**
	 * Cleared when any result of type -1 reaches Message(), including the one Cancel() builds;
	 * endCommand() opens a file only while it stays true.
	 */
	private boolean isOperationSuccessfull=true;
	boolean m_firstResize=false;

	/**
	 * Resets the static flag so that a new instance runs its command even if an earlier instance
	 * cleared it.
	 */
	public CommandResults()
	{
		c_run_applet = true;
	}

  public String[][] getParameterInfo()
    {
	String[][] info =
	    {
		{"Debug",		"String",	" - for testing"},
	    };

	return info;
    }

  public String getAppletInfo()
    {
		return I18n.getStr(this,"COMMAND_RESULTS_APPLET","Serena ChangeMan Version Manager web client Results");
    }

	/**
	 * Calls stop() only when not running under the JRE plug-in.
	 */
	public void cleanUp()
	{
		if (!WhichOS.isJREPlugin())
		  stop();
	}

	public void init()
	{
		super.init();

		JVMEnvironment env = JVMEnvironmentAccessor.getDefaultEnv();
		// The closure listener is attached to the parent's component events only when the
		// java.vendor property begins with "Microsoft".
		boolean isMicrosoftVM = env.getSystemProperty("java.vendor").startsWith("Microsoft");
		m_firstResize=true;
		if (isMicrosoftVM)
			getParent().addComponentListener(new CommandResultsClosure(this));
	  Debug.println("CommandResults.init ()");
	}

	public void start()
	{
	  Debug.println("CommandResults.start ()");
	  if( ! c_run_applet ) return ;

		Component parent = super.getParent();
		// The view is sized to a copy of the parent's current size so that it fills the applet
		// area from the start.
		Dimension parentSize = new Dimension(parent.getSize());

		setLayout(new BorderLayout());
		m_resultsView = new ResultsView(this);
		m_resultsView.addResultsCloseListener(this);
		m_resultsView.addResultsCancelListener(this);
		add("Center",m_resultsView);
		m_resultsView.setSize(parentSize);

		// are we supposed to automatically dismiss after operation done?
		String autoDismiss = getParameter(PARAM_AUTODISMISS, null);
		Debug.println("autoDismiss="+autoDismiss);
		// A missing parameter leaves m_autoDismiss at false.
		if (autoDismiss != null)
			m_autoDismiss = Boolean.valueOf(autoDismiss).booleanValue();

		m_command = getParameter(PARAM_COMMAND,null);

	// With no COMMAND the view is shown but nothing runs, and c_run_applet stays true, so a later
	// start() tries again.
	if (m_command == null)
		return;

		// getrevision shares checkout(), and diff and merge share diffMerge(); showproperties
		// forces the command output type; other named commands use SimpleCommand with a fixed
		// thread name; unknown ones, such as showhistory, fall to defaultCommands().
		if (m_command.equals(CHECKOUT_CMD))
		checkout();
		else if (m_command.equals(CHECKIN_CMD))
		checkin();
    else if (m_command.equals(GET_CMD))
		checkout();
		else if (m_command.equals(ADDFILES_CMD))
		addfiles();
	else if (m_command.equals(DIFF_CMD) || m_command.equals(MERGE_CMD))
		diffMerge();
	else if (m_command.equals(COPY_CMD))
		copy();
	else if (m_command.equals(DELETE_CMD))
		defaultCommands("Delete");
	else if (m_command.equals(PROPERTY_CMD))
		defaultCommandsForceJos("ShowProperties");
	else if (m_command.equals(SET_WORKSPACE_CMD))
		defaultCommands("SetWorkspace");
        else if (m_command.equals(RENAME_CMD))
                defaultCommands("Rename");
	else if (m_command.equals(CREATE_WORKSPACE_CMD))
		defaultCommands("CreateWorkspace");
	else
		defaultCommands();
		
		// Cleared after dispatch so a repeat start() on any instance returns early instead of
		// launching the command again.
		c_run_applet = false;
	}

	/**
	 * If the command hasn't finished, the view is asked to cancel and the flag is polled once a
	 * second. The view is torn down after the flag is set or the timeout passes.
	 */
	public void stop()
	{
	  Debug.println("CommandResults.stop ()");
	  if (!m_endCommandProcessingComplete && m_resultsView != null)
	  {
		m_resultsView.cancelAction();
		int timeouter = 1;
		while (!m_endCommandProcessingComplete && timeouter <= DISMISS_TIMEOUT)
		{
		  try
		  {
			Debug.println("Waiting for the command thread to terminate...");
			Thread.sleep(1000);
			// The counter advances only after a full sleep, so an interrupted sleep doesn't use up
			// one of the 20 waits.
			timeouter++;
		  }
		  catch (InterruptedException e)
		  {
		  }
		}
	  }

	  c_run_applet = false;
	  deinit ();
	}

	public void destroy()
	{
	  Debug.println("CommandResults.destroy ()");
	  c_run_applet = false;
	  deinit ();
	}

	/**
	 * Null-guarded, so calling it from both stop() and destroy() removes the view only once.
	 */
	protected void deinit()
	{
	  // call parent to remove the component
	  Debug.println("CommandResults.deinit()");
	  if(m_resultsView != null)
	  {
		remove( m_resultsView );
		m_resultsView = null;
	  }
	}

	private void checkout()
	{
		// Every builder re-reads the applet parameters, so each request reflects the current page
		// parameters.
		AppletParameterCmdRequest request = getAppletParameters();

		// This code is used by Get also
		URL url = fixupCommandUrl(request.getSelectionSet().getBaseEntityPath());
		Command cmd = null;

		try
		{
			// Unlike the other builders, this one also registers for count and ping events, which
			// drive the byte counter and the debug pings.
			cmd = new CheckOutAppletCmd(request,url);
			cmd.setApplet(this);
			cmd.addCmdCancelListener(this);
			cmd.addResultMessageListener(this);
			cmd.addCountListener(this);
			cmd.addPingListener(this);
			cmd.addAppletCmdListener(this);
			// Stored before the thread starts so that resultsCancel() and Cancel() can reach the
			// running command.
			m_cmd = cmd;
			// NotifierHandler is the thread's Runnable around the command, and it reports
			// completion through threadComplete().
			NotifierHandler handler = new NotifierHandler(cmd);
			handler.addNotifierThreadListener(this);
			Thread checkOutThread = new Thread(handler);
			checkOutThread.setName("CheckOut");
			Debug.println ("CheckOut: starting thread");
			checkOutThread.start ();
		}
		catch (Exception e)
		{
			Debug.println("Exception executing command: " + e);
			e.printStackTrace();
		}
	}

	private void checkin()
	{
		AppletParameterCmdRequest request = getAppletParameters();

		URL url = fixupCommandUrl(request.getSelectionSet().getBaseEntityPath());
		Command cmd;

		try
		{
			// Registers for count events but not ping events.
			cmd = new CheckInAppletCmd(request,url);
			cmd.setApplet(this);
			cmd.addCmdCancelListener(this);
			cmd.addResultMessageListener(this);
			cmd.addCountListener(this);
cmd.addAppletCmdListener(this);
			m_cmd = cmd;
			NotifierHandler handler = new NotifierHandler(cmd);
			handler.addNotifierThreadListener(this);
			Thread checkInThread = new Thread(handler);
			checkInThread.setName("CheckIn");
			Debug.println ("CheckIn: starting thread");
			checkInThread.start ();
		}
		catch (Exception e)
		{
			Debug.println("Exception executing command: " + e);
			e.printStackTrace();
		}
	}

	private void addfiles()
	{
		AppletParameterCmdRequest request = getAppletParameters();

		URL url = fixupCommandUrl(request.getSelectionSet().getBaseEntityPath());
		Command cmd;

		try
		{
			// This command also receives the applet in its constructor, and it gets no count or
			// ping listener.
			cmd = new AddFilesAppletCmd(this,request,url);
			cmd.setApplet(this);
			cmd.addCmdCancelListener(this);
			cmd.addResultMessageListener(this);
			cmd.addAppletCmdListener(this);

			m_cmd = cmd;
			NotifierHandler handler = new NotifierHandler(cmd);
			handler.addNotifierThreadListener(this);
			Thread addfilesThread = new Thread(handler);
			addfilesThread.setName("AddFiles");
			Debug.println ("AddFiles: starting thread");
			addfilesThread.start ();
		}
		catch (Exception e)
		{
			Debug.println("Exception executing command: " + e);
			e.printStackTrace();
		}
	}

	private void diffMerge()
	{
		AppletParameterCmdRequest request = getAppletParameters();

		URL url = fixupCommandUrl(request.getSelectionSet().getBaseEntityPath());
		Command cmd;

		try
		{
			// The same command class serves both diff and merge, and the thread is named "Diff" in
			// both cases.
			cmd = new DiffMergeAppletCmd(request,url);
			cmd.setApplet(this);
			cmd.addCmdCancelListener(this);
			cmd.addResultMessageListener(this);
			cmd.addAppletCmdListener(this);
			m_cmd = cmd;
			NotifierHandler handler = new NotifierHandler(cmd);
			handler.addNotifierThreadListener(this);
			Thread diffMergeThread = new Thread(handler);
			diffMergeThread.setName("Diff");
			Debug.println ("Diff: starting thread");
			diffMergeThread.start ();
		}
		catch (Exception e)
		{
			Debug.println("Exception executing command: " + e);
			e.printStackTrace();
		}
	}

	private void copy()
	{
		AppletParameterCmdRequest request = getAppletParameters();
		URL url = fixupCommandUrl(request.getSelectionSet().getBaseEntityPath());

		try
		{
		   CopyAppletCmd cmd = new CopyAppletCmd(request,url);
			cmd.setApplet(this);
			cmd.addCmdCancelListener(this);
			// The command listens to its own result messages, and this applet is attached through
			// addResultMessageRevectorListener instead of addResultMessageListener.
			cmd.addResultMessageListener(cmd);
			cmd.addResultMessageRevectorListener(this);
			cmd.addAppletCmdListener(this);
			m_cmd = cmd;
			NotifierHandler handler = new NotifierHandler(cmd);
			handler.addNotifierThreadListener(this);
			Thread copyThread = new Thread(handler);
			// The thread is named after the COMMAND value rather than a fixed label.
			copyThread.setName(m_command);
			Debug.println (m_command+": starting thread");
			copyThread.start ();
		}
		catch (Exception e)
		{
			Debug.println("Exception executing command: " + e);
			e.printStackTrace();
		}
	}

	private void defaultCommands()
	{
		// The thread name is the COMMAND value, with "DefaultCommand" given as the default if it
		// is absent.
		defaultCommands(getParameter(PARAM_COMMAND, "DefaultCommand"));
	}

	private void defaultCommands(String threadName )
	{
		AppletParameterCmdRequest request = getAppletParameters();

		URL url = fixupCommandUrl(request.getSelectionSet().getBaseEntityPath());
		Command cmd;

		try
		{
			// SimpleCommand serves every command without its own class; threadName only labels the
			// thread.
			cmd = new SimpleCommand(request,url);
			cmd.setApplet(this);
			cmd.addCmdCancelListener(this);
			cmd.addResultMessageListener(this);
			cmd.addAppletCmdListener(this);
			m_cmd = cmd;
			NotifierHandler handler = new NotifierHandler(cmd);
			handler.addNotifierThreadListener(this);
			Thread showHistoryThread = new Thread(handler);
			showHistoryThread.setName(threadName);
			Debug.println ((getParameter(PARAM_COMMAND, null))+": starting thread");
			showHistoryThread.start ();
		}
		catch (Exception e)
		{
			Debug.println("Exception executing command: " + e);
			e.printStackTrace();
		}
	}

	private void defaultCommandsForceJos(String threadName )
	{
		AppletParameterCmdRequest request = getAppletParameters();

		URL url = fixupCommandUrl(request.getSelectionSet().getBaseEntityPath());
		Command cmd = null;

		try
		{
			cmd = new SimpleCommand(request,url);
			cmd.setApplet(this);
			cmd.addCmdCancelListener(this);
			cmd.addResultMessageListener(this);
			cmd.addAppletCmdListener(this);
			// The only difference from defaultCommands(String): the response output type is forced
			// to application/x-pvcs-cmd before the thread starts.
			cmd.forceOutputType("application/x-pvcs-cmd");
			m_cmd = cmd;
			NotifierHandler handler = new NotifierHandler(cmd);
			handler.addNotifierThreadListener(this);
			Thread showHistoryThread = new Thread(handler);
			showHistoryThread.setName(threadName);
			Debug.println ((getParameter(PARAM_COMMAND, null))+": starting thread");
			showHistoryThread.start ();
		}
		catch (Exception e)
		{
			Debug.println("Exception executing command: " + e);
			e.printStackTrace();
		}
	}

	public void Message(ResultMessageEvent event)
	{
		ResultCmdResponse response;

		// Responses that are not ResultCmdResponse are ignored.
		if(event.getResponse() instanceof ResultCmdResponse)
		{
			response = (ResultCmdResponse)event.getResponse();
			// Types 8 and 7 both record a URL to show on close, differing only in the static flag.
			// They never update the view or m_pathResponse.
			if(response.getResultType() == 8)
			{
				m_urlResponse = response;
				m_isStaticUrl = true;
			}
			else if(response.getResultType() == 7)
			{
				m_urlResponse = response;
				m_isStaticUrl = false;
			}
			else
			{
				// Display option bits pick the view updates: bit 1 sets progress and bit 2 adds a
				// result line, so options 3 do both.
				if((response.getDisplayOptions() & 1) != 0)
					m_resultsView.setProgress(response.getItemName(), response.getCurrent(), response.getSize());
				if((response.getDisplayOptions() & 2) != 0)
					m_resultsView.addResultLine(response.getItemName(), response.getResult(), response.getResultType());
				if(response.getResultType() == -1)
					isOperationSuccessfull=false;
				// Each non-URL response replaces the previous one, so the last one received
				// supplies the reload path.
				m_pathResponse = response;
			}
		}

	}


	public void Ping(PingEvent event)
	{
		c_pingCount++;
		// Logs the 10th, 20th, 30th and later pings.
		if (c_pingCount % 10 == 0)		Debug.println("CommandResults.Ping (" + c_pingCount + "): " + event);
	}

	public void threadComplete(NotifierThreadEvent event)
	{
		// The refresh is chosen from the request's command name, which getAppletParameters() set
		// from m_command.
		Command cmd = (Command)event.getCommand();
		AppletParameterCmdRequest request = (AppletParameterCmdRequest)cmd.getRequest();
		String commandName = request.getCommandName();

		// checkout, checkin, showproperties, setworkspace and any unlisted command, including
		// getrevision, reload the main frame. Diff, history and merge refresh nothing.
		if (commandName.equals(CHECKOUT_CMD))
			refreshContents(event);
		else if (commandName.equals(CHECKIN_CMD))
			refreshContents(event);
		else if (commandName.equals(DIFF_CMD) || commandName.equals(HISTORY_CMD) || commandName.equals(MERGE_CMD))
		{
			// Do nothing in this case
		}
		else if (commandName.equals(CREATEPROJECT_CMD))
			reloadTreeNode(event, false);
		else if (commandName.equals(CREATE_WORKSPACE_CMD) )
			reloadWorkspaceTreeNode(event, false);
		else if (commandName.equals(DELETE_CMD))
			refreshDeletedOrRenamed(event);
		else if (commandName.equals(RENAME_CMD))
			refreshDeletedOrRenamed(event);
		else if (commandName.equals(PROPERTY_CMD))
			refreshContents(event);
		else if (commandName.equals(SET_WORKSPACE_CMD))
			refreshContents(event);
		else if (commandName.equals(ADDFILES_CMD))
		{
			// Adding files refreshes both the project tree node and the main frame.
			reloadTreeNode(event, false);
			refreshContents(event);
		}
		else
			refreshContents(event);

		// The view is finished and the flag set after the refresh, so stop() keeps waiting until
		// the refresh has run.
		m_resultsView.endProcessing();
		m_endCommandProcessingComplete = true;

		// If this option is specified,  then we automatically close the
		// results dialog as soon as the last operation is complete.
		if (m_autoDismiss)
			m_resultsView.closeIfSuccessful();
	}

	private void refreshDeletedOrRenamed(NotifierThreadEvent event)
	{
		// Path could be either to a file in a directory, or it could be to a workspace
		Command cmd = (Command)event.getCommand();
		AppletParameterCmdRequest request = (AppletParameterCmdRequest)cmd.getRequest();
		String commandName = request.getCommandName();

		// Only the first selection's type decides the refresh, even when several items were
		// selected.
		SelectionElement el = (SelectionElement)request.getSelectionSet().getFirst();
		if (el.getType() == 2)
		{
			// Type 2 reloads the main frame, whichever command it is.
			refreshContents(event);
		}
		else if (el.getType() == 4)
		{
			// Type 4 uses the workspace tree: rename reloads the node itself and delete reloads
			// its parent.
			if(commandName.equals(RENAME_CMD))
			{
				reloadWorkspaceTreeNode(event, false);
			}
			else if (commandName.equals(DELETE_CMD))
				reloadWorkspaceTreeNode(event, true);
		}
		else
		{
			if(commandName.equals(RENAME_CMD))
			{
				// Renaming the root "/" reloads the whole tree frame through page script instead
				// of a single node.
				if (el.getValue().equals("/"))
					BrowserAccess.executeJavaScript(this, "top.reloadTreeFrame()");
				else
				reloadTreeNode(event, false);
			}
			else if (commandName.equals(DELETE_CMD))
				reloadTreeNode(event, true);
		}
	}

	/**
	 * Reload the current or parent node of a tree after a refresh
	 */
	private void reloadTreeNode(NotifierThreadEvent event, boolean bReloadParent)
	{
		Command cmd = (Command)event.getCommand();
		AppletParameterCmdRequest request = (AppletParameterCmdRequest)cmd.getRequest();
		String basePath = request.getSelectionSet().getBaseEntityPath();
		ArrayBean selections = request.getSelectionSet();
		int size = selections.getSize();

		SelectionElement firstOne = (SelectionElement)selections.getFirst();

		String path = null;
		// The server-supplied path wins. Otherwise the path is the base entity path followed by
		// the first selection's value.
		if (m_pathResponse != null  && m_pathResponse.getArg() != null && !m_pathResponse.getArg().equals(""))
			path = m_pathResponse.getArg();
		else
			path = basePath + firstOne.getValue();
		
		if (bReloadParent)
		{
			// Parent is everything before the last slash: "/proj/sub" becomes "/proj", while
			// "/proj" (slash at 0) or a path without slashes becomes "/".
			int lbs = path.lastIndexOf('/');
			if (lbs == -1 || lbs == 0)
				path = "/";
			else
				path = path.substring(0, lbs);
		}

  		// Trim any ending slash from the request's basePath to prevent double slash
  		if(path.length() > 1 && path.charAt(path.length()-1) == '/')
			 path = path.substring(0,path.length()-1);

		 // Get project tree to perform a reload using new path info
		 ProjectTree.getProjectTree().reloadNode(path); 
	}

	/**
	 * Reload the current or parent node of a tree after a refresh
	 */
	private void reloadWorkspaceTreeNode(NotifierThreadEvent event, boolean bReloadParent)
	{
		String path = null;
		// Unlike reloadTreeNode(), there is no fallback to the selection, so without a non-empty
		// server path nothing is reloaded.
		if (m_pathResponse != null  && m_pathResponse.getArg() != null && !m_pathResponse.getArg().equals(""))
			path = m_pathResponse.getArg();

		if (path == null)
			return;
		
		if (bReloadParent)
		{
			// Same parent rule as reloadTreeNode(): "/ws/a" becomes "/ws" and "/ws" becomes "/",
			// but a trailing slash isn't trimmed here.
			int lbs = path.lastIndexOf('/');
			if (lbs == -1 || lbs == 0)
				path = "/";
			else
				path = path.substring(0, lbs);
		}

		// Get workspace tree applet to perform a reload using new path info
		WorkspaceTreeApplet.getWorkspaceTree().reloadNode(path);
	}

	private void refreshContents(NotifierThreadEvent event)
	{

	  String cmdJsp = "?jsp=closereloadcontent";

		// fixup url with cmdJsp
		String fullUrl = fixupCommandUrl("/").toString();
		String baseUrl = getBaseUrl();


		String newUrl = fullUrl.substring(baseUrl.length()) + cmdJsp;
    	// The reload is left to the page function top.reloadMainFrame(), and every caller gets the
    	// same call.
    	BrowserAccess.executeJavaScript(this, "top.reloadMainFrame()");
	}

	private URL fixupCommandUrl(String url)
	{
		// The query is dropped from the document base, then one trailing slash, before the path is
		// appended. A base of .../web/?id=3 with path /p gives .../web/p.
		String baseUrl = getDocumentBase().toString();
		int i = baseUrl.indexOf("?");
		if (i >= 0)
			baseUrl = baseUrl.substring(0,i);
		if (baseUrl.endsWith("/"))
			baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
		String fixedUrl = baseUrl+url;
		URL myUrl = null;
		try {
		  // A malformed result leaves myUrl null, which is logged and returned to the caller.
		  myUrl = new URL(fixedUrl);
		} catch(MalformedURLException e) {

		}
		Debug.println("fixedUrl: "+myUrl);
		return myUrl;
	}

	private AppletParameterCmdRequest getAppletParameters()
	{
		// Selections are gathered in a fixed order of projects, folders, files, then workspaces,
		// after the base entity path, which defaults to "".
		TextSelections ts = new TextSelections();
		ts.setBaseEntityPath(getParameter("Base_Entity_Path",""));
		loadTextSelections(ts, "Project");
		loadTextSelections(ts, "Folder");
		loadTextSelections(ts, "File");
		loadTextSelections(ts, "Workspace");

		// Create the parameters bean, and set selected properties
		AppletParameters parameters = new AppletParameters();
		parameters.setCommandName(m_command);

		String applParamList = getParameter(PARAM_APPLET_PARAMETER_NAMES, null);
		if (applParamList != null)
		{
			// StringTokenizer skips empty tokens, so "A,,B" sets two properties, A and B.
			StringTokenizer tokenizer = new StringTokenizer(applParamList, ",");
			int size = tokenizer.countTokens();
			for (int i=0; i < size; i++)
			{
				String pname = tokenizer.nextToken();
				// Each listed parameter's value is URL-decoded with URLUTF8Codec before it is
				// stored under its own name.
				String pvalue = URLUTF8Codec.decode(getParameter(pname));
				parameters.setStringProperty(pname, pvalue);
			}
		}

		AppletParameterCmdRequest request = new AppletParameterCmdRequest(parameters, ts);

		return request;
	}

	private void loadTextSelections(TextSelections ts, String type)
	{
		// Reads type0, type1 and so on, stopping at the first missing index, so with Project0 and
		// Project2 only Project0 is loaded.
		for (int i = 0; ; i++)
		{
			String param = getParameter(type + i, null);
			// The work path index is shared across types, so File0 and Project0 both take
			// Workpath0, and it may be null when absent.
			String wp = getParameter("Workpath" + i, null);

			if (param == null)
				return;

			SelectionElement element = new SelectionElement(type, param, wp);

			ts.appendSelection(element);
		}
	}

	public void resultsClose()
	{
		if(m_urlResponse != null)
		{
			String urlParam = null;
			if(m_isStaticUrl)
				urlParam = "StaticHtmlFile";
			else
				urlParam = "File";
			// The query is the result, then StaticHtmlFile or File set to the item name, then the
			// URL-encoded title. Only the title is encoded.
			urlParam = m_urlResponse.getResult() + "&" + urlParam + "=" + m_urlResponse.getItemName();

			String title = m_urlResponse.getArg();
			if (title == null)
				title = "";
			m_resultsView.addShowOnClose(urlParam + "&Title=" + URLString.encodeQuery(title));
		}
	}

	public void resultsCancel()
	{
	  // Clearing the static flag keeps a later start() from launching the command again after the
	  // user cancels.
	  c_run_applet = false;
	  Debug.println("resultsCancel ()");
	  m_cmd.cancelCommand();
	}

	public void Cancel(CmdCancelEvent event)
	{
	  // The cancel reason is wrapped in a ResultCmdResponse and fed through Message(), so it is
	  // handled by the same result-type and display-option rules as server results.
	  ResultCmdResponse response = new ResultCmdResponse("",((CancelCmdResponse)event.getResponse()).getReason(),1,-1, -1);
	  ResultMessageEvent rEvent = new ResultMessageEvent(this,response);
	  Message(rEvent);
	  // The listener is removed only after the reason has been delivered, so later messages from
	  // m_cmd no longer reach Message().
	  m_cmd.removeResultMessageListener(this);
	  m_resultsView.cancelAction();
	}

	public void Count(CountEvent event)
	{
		 // -1 means the upload finished, 0 clears the line, and any other count is shown with the
		 // name, for example "2048 bytes of a.txt" in the default text.
		 if (event.getCount() == -1)
		 {
			 m_resultsView.setMessage2(I18n.getStr(this,"TRANSFER_COMPLETE","Transfer complete. Checking {0} into project.",event.getName()));
		}
	else if (event.getCount() == 0)
		{
			m_resultsView.setMessage2("");
		}
		else
		{
			m_resultsView.setMessage2(
				I18n.getStr(this,"BYTE_COUNTER","{0} bytes of {1}",new Object[]{new Long(event.getCount()).toString(),event.getName()}));
		}
	}
	public void beginCommand(AppletCmdEvent evt)
	{
		// Cancel and close are enabled while the command runs and disabled again in endCommand().
		m_resultsView.setEnabledCancelClose(true);
	}
	public void endCommand(AppletCmdEvent evt)
	{
		m_resultsView.setEnabledCancelClose(false);
		String viewMode=getParameter(VIEW_MODE);
		String viewFile=getParameter(VIEW_FILE);
		String editFile=getParameter(EDIT_FILE);
		// After a successful checkout in view mode, open the first checked out file
		if(viewMode != null && viewMode.trim().length() > 0)
      if(isOperationSuccessfull && evt.getSource() instanceof CheckOutAppletCmd)
			try {
					CheckOutAppletCmd cmd =(CheckOutAppletCmd)evt.getSource();
					TextSelections ts = cmd.getVersionedItemsOnly(false);
					// Only the first versioned item returned by getVersionedItemsOnly(false) is
					// opened.
					SelectionElement element = (SelectionElement)ts.getFirst();
					String valueWorkPath=element.getWorkPathValue();
					// Boolean.valueOf(null) is false, so a missing parameter selects the editor
					// path.
					boolean useWindowsAssociation=Boolean.valueOf(getParameter(USE_WINDOWS_ASSOCIATIONS)).booleanValue();
					String editorPath=getParameter(EDITOR_LOCATION);
					openVersionedItem(valueWorkPath,useWindowsAssociation, editorPath);
				}
				catch(Exception e)
				{
					System.out.println(" Exception occurred!!"+e);
				}
	}

	/**
	 * Builds an argument array for Runtime.exec instead of one command string, so the file path
	 * reaches the program as a single argument even with spaces.
	 */
	public static void openVersionedItem(String workPath, boolean useWindowsAssociation, String editorPath) throws Exception
	{
		String[] cmmd=null;
		if(WhichOS.isWindows())
		{
			assertPermissionForMicrosoftVM();
			// Windows file names cannot contain double quotes
			if(workPath.indexOf('"') >= 0)
			{
				throw new IllegalArgumentException("Invalid work path: " + workPath);
			}
			if(useWindowsAssociation==true)
			{
				// cmd.exe /c with only the quoted path opens the file with the program associated
				// with its type.
				cmmd=new String[] {"cmd.exe", "/c", "\""+ workPath +"\""};
			}
			else
			{
				// Fall back to a default editor when none is configured
				if(editorPath==null || editorPath.equals("null") || editorPath.trim().length()==0)
				{
					editorPath="notepad.exe";
				}
				cmmd=buildEditorCommand(editorPath, workPath);
			}

		}
		else if(WhichOS.isUnix())
		{
			// Fall back to a default editor when none is configured
			if(editorPath==null || editorPath.equals("null") || editorPath.trim().length()==0)
			{
				editorPath="xterm -e vi ";
			}
			cmmd= buildEditorCommand(editorPath, workPath);
		}
		Runtime.getRuntime().exec(cmmd);

    }

	/**
	 * A configured location naming an existing file is kept as one program, even with spaces.
	 * Otherwise it is split on whitespace with the file path appended, so "xterm -e vi " gives
	 * {xterm, -e, vi, file}.
	 */
	private static String[] buildEditorCommand(String editorCommand, String filePath)
	{
		// A configured location naming an existing program is kept whole, even with spaces
		if (new File(editorCommand.trim()).isFile())
			return new String[] {editorCommand.trim(), filePath};
		StringTokenizer tokenizer = new StringTokenizer(editorCommand);
		String[] command = new String[tokenizer.countTokens() + 1];
		for (int i = 0; tokenizer.hasMoreTokens(); i++)
			command[i] = tokenizer.nextToken();
		command[command.length - 1] = filePath;
		return command;
	}
	public static void assertPermissionForMicrosoftVM()
	{
		try{
			// Class.forName throws rather than returning null when the class is absent, so
			// assertions run only where the class loads, and elsewhere the message is printed and
			// nothing is asserted.
			if(Class.forName("com.ms.security.PolicyEngine")!=null)
			{
				PolicyEngine.assertPermission(PermissionID.SYSTEM);
PolicyEngine.assertPermission(PermissionID.FILEIO);
PolicyEngine.assertPermission(PermissionID.EXEC);
			}
		}catch(ClassNotFoundException e){System.out.println("Class PolicyEngine Not Found");}
	}
	
}
