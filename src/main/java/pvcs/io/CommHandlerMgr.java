package pvcs.io;

import java.io.Serializable;
import java.util.Hashtable;

import pvcs.util.ReferenceHolder;
import pvcs.util.WhichOS;

/**
 * Process-wide registry mapping wire tags and class names to handlers, used to pick XML or Java
 * serialization.
 */
public class CommHandlerMgr
{
	/**
	 * Public and mutable, so any code can turn XML off after the static check has run.
	 */
	public static boolean c_xmlEnabled = true;
	private static boolean c_alwaysXML = false;

	private Hashtable m_tags = new Hashtable();
	private Hashtable m_handledClassNames = new Hashtable();
	private static CommHandlerMgr c_this;
		
	static
	{
		// XML is enabled only inside the applet, and then only when the JAXP parser factory class
		// can be loaded.
		c_xmlEnabled = WhichOS.isApplet();
		if (c_xmlEnabled)
		{
			Object b = null;
			try
			{
				// Probe only: the class is loaded and then discarded, and any Throwable, including
				// a linkage error, disables XML.
				Class.forName("javax.xml.parsers.DocumentBuilderFactory");
			}
			catch (Throwable t)
			{
				c_xmlEnabled = false;
			}
		}
		c_this = null;		
	}
	private CommHandlerMgr()
	{
	}
	/**
	 * The null check runs under the same lock as initialize(), so only one instance is ever made
	 * and callers never see it before it is filled.
	 */
	public static synchronized CommHandlerMgr getCommHandlerMgr()
	{
		if (c_this == null)
			initialize();
		return c_this;
	}

	public static boolean isAlwaysXML()
	{
		return c_alwaysXML;
	}

	/**
	 * Irreversible: once set, later calls return at once and the file senders are never registered
	 * twice.
	 */
	public static synchronized void forceXML()
	{
		// Ensure it can only be called once.
		if (c_alwaysXML)
			return;
		c_alwaysXML = true;
		// When the singleton is built here, initialize() prints the mode itself and already sees
		// c_alwaysXML set.
		if (c_this == null)
		{
			initialize();
		}
		else
		{
			// If we've already showed the mode, we'd 
			// better inform user of change.
			showMode();
		}
		// Inside the applet these handlers exist only after forceXML; outside it initialize() has
		// already added them, and adding them again just replaces the same entries.
		addAppletFileSenders();
	}

	/**
	 * Add the handlers that handle sending diffs and workfile contents
	 * to the server.
	 */
	private static void addAppletFileSenders()
	{
		// Relies on c_this being set already; both callers call initialize() first.
		c_this.registerHandler(ADDFILES_REQUEST, "pvcs.http.AddFilesProcessPendingRequestCommHandler",
			"pvcs.http.AddFilesProcessPendingRequest");
		c_this.registerHandler(CHECKIN_FILE_REQUEST, "pvcs.http.CheckInFileRequestCommHandler",
			"pvcs.http.CheckInFileRequest");
		c_this.registerHandler(CHUNK_FILE_DATA, "pvcs.http.SendFileRequestCommHandler",
			"pvcs.http.SendFileRequest");
		c_this.registerHandler(COPY_WORK_ITEM, "pvcs.workitem.CopyWorkItemCommHandler",
			"pvcs.workitem.CopyWorkItem");
		c_this.registerHandler(DIFF_FILE_REQUEST, "pvcs.http.ReportDifferencesWorkfileRequestCommHandler",
			"pvcs.http.ReportDifferencesWorkfileRequest");
	}

	/**
	 * Prints XML, JOS+XML or JOS from the current flags to standard output.
	 */
	static void showMode()
	{
			System.out.println("mode = " + (c_xmlEnabled 
				? (c_alwaysXML ? "XML" : "JOS+XML")
				: "JOS"));
	}

	/**
	 * Publishes c_this before any handlers are added; getCommHandlerMgr shares this lock, so a
	 * caller on another thread waits until the registry is filled.
	 */
	static synchronized void initialize()
	{
		if (c_this != null)
			return;
		c_this = new CommHandlerMgr();
		showMode();
		// Keeps a strong reference to the singleton, presumably so it stays reachable;
		// ReferenceHolder's code is not shown.
		ReferenceHolder.add(c_this);

		// Outside the applet the file senders are always registered.
		if (!WhichOS.isApplet())
			addAppletFileSenders();
		
		c_this.registerHandler(APPLET_PARAMETERS, "pvcs.http.AppletParametersCommHandler",
			"pvcs.http.AppletParameters");
		c_this.registerHandler(APPLET_PARAMS_REQUEST, "pvcs.http.AppletParameterCmdReqCommHandler",
			"pvcs.http.AppletParameterCmdRequest");
		c_this.registerHandler(CANCEL_REQUEST, "pvcs.http.CancelCmdReqCommHandler",
			"pvcs.http.CancelCmdRequest");
		c_this.registerHandler(CANCEL_RESPONSE, "pvcs.http.CancelCmdRespCommHandler",
			"pvcs.http.CancelCmdResponse");
		c_this.registerHandler(CHECK_PROJECT_ACCESS_REQUEST, 
			"pvcs.http.CheckProjectAccessCmdReqCommHandler",
			"pvcs.http.CheckProjectAccessCmdRequest");
		c_this.registerHandler(CHECK_PROJECT_ACCESS_RESPONSE,
			"pvcs.http.CheckProjectAccessCmdRespCommHandler",
			"pvcs.http.CheckProjectAccessCmdResponse");
		c_this.registerHandler(COMPLETE_RESPONSE, "pvcs.http.CompleteCmdRespCommHandler",
			"pvcs.http.CompleteCmdResponse");
		// There is a class for each request/response type, but a
		// single handler for each pair.
		c_this.registerHandler("DialogRequest","pvcs.http.DialogRequestCommHandler",
			"pvcs.http.DialogChooseRequest");
		c_this.registerHandler("DialogRequest", "pvcs.http.DialogRequestCommHandler",
			"pvcs.http.DialogDescriptionRequest");
		c_this.registerHandler("DialogRequest", "pvcs.http.DialogRequestCommHandler",
			"pvcs.http.DialogMessageRequest");
		c_this.registerHandler("DialogRequest", "pvcs.http.DialogRequestCommHandler",
			"pvcs.http.DialogProjectLoginRequest");
		// Same pattern: the tag maps to the last class registered, while every response class
		// still maps by name to its own Info.
		c_this.registerHandler(DIALOG_RESPONSE, "pvcs.http.DialogResponseCommHandler",
			"pvcs.http.DialogChooseResponse");
		c_this.registerHandler(DIALOG_RESPONSE, "pvcs.http.DialogResponseCommHandler",
			"pvcs.http.DialogDescriptionResponse");
		c_this.registerHandler(DIALOG_RESPONSE, "pvcs.http.DialogResponseCommHandler",
			"pvcs.http.DialogMessageResponse");
		c_this.registerHandler(DIALOG_RESPONSE, "pvcs.http.DialogResponseCommHandler",
			"pvcs.http.DialogProjectLoginResponse");
		c_this.registerHandler(EMPTY_REQUEST, "pvcs.http.EmptyCmdRequestCommHandler",
			"pvcs.http.EmptyCmdRequest");
		c_this.registerHandler(FILE_ATTRS, "pvcs.io.file.FileAttrFlagsCommHandler",
			"pvcs.io.file.FileAttributeFlags");
		c_this.registerHandler(FILE_REQUEST, "pvcs.http.CheckOutFileRequestCommHandler",
			"pvcs.http.CheckOutFileRequest");
		c_this.registerHandler(FILE_LIST, "merant.adm.http.FileListResponseCommHandler",
			"merant.adm.http.FileListResponse");
		c_this.registerHandler(ADDFILES_RESPONSE, "pvcs.http.AddFilesProcessPendingResponseCommHandler",
			"pvcs.http.AddFilesProcessPendingResponse");
		c_this.registerHandler(ISSUELINK_TRACKER_RESPONSE, "pvcs.http.IssueLinkTrackerResponseCommHandler",
			"pvcs.http.IssueLinkTrackerResponse");
		c_this.registerHandler(LIST_CHILDREN_REQUEST,"pvcs.http.ListChildrenCmdReqCommHandler",
			"pvcs.http.ListChildrenCmdRequest");
		c_this.registerHandler(LIST_CHILDREN_RESPONSE,"pvcs.http.ListChildrenCmdRespCommHandler",
			"pvcs.http.ListChildrenCmdResponse");
		c_this.registerHandler(LIST_CHILDREN_ITEM_RESP,"pvcs.http.ListChildrenItemRespCommHandler",
			"pvcs.http.ListChildrenItemResponse");
		c_this.registerHandler(LIST_WORKSPACE_RESPONSE,
			"pvcs.http.ListWorkspaceItemResponseCommHandler",
			"pvcs.http.ListWorkspaceItemResponse");
		c_this.registerHandler(LIST_WORKSPACES_REQUEST,
			"pvcs.http.ListWorkspacesCmdRequestCommHandler",
			"pvcs.http.ListWorkspacesCmdRequest");
		c_this.registerHandler(LIST_WORKSPACES_RESPONSE,
			"pvcs.http.ListWorkspacesCmdResponseCommHandler",
			"pvcs.http.ListWorkspacesCmdResponse");
		c_this.registerHandler(LOCK_INFO, "pvcs.http.SimpleLockInfoCommHandler",
			"pvcs.http.SimpleLockInfo");
		c_this.registerHandler(PING_RESPONSE, "pvcs.http.PingCmdRespCommHandler",
			"pvcs.http.PingCmdResponse");
		// JVM binary name of a CmdRequest array, matching what getClass().getName() returns for
		// CmdRequest[].
		c_this.registerHandler(REQUEST_ARRAY, "pvcs.http.CmdRequestArrayCommHandler",
			"[Lpvcs.http.CmdRequest;");
		c_this.registerHandler(RESPONSE, "pvcs.http.CmdResponseCommHandler",
			"pvcs.http.CmdStatusResponse");
		c_this.registerHandler(RESULT_CMD_RESPONSE, "pvcs.http.ResultCmdResponseCommHandler",
			"pvcs.http.ResultCmdResponse");
		c_this.registerHandler(SELECTION_ELEMENT, "pvcs.http.SelectionElementCommHandler",
			"pvcs.http.SelectionElement");
		c_this.registerHandler(STRING_WITH_WHITESPACE,"pvcs.http.StringWithWhiteSpaceCommHandler",
				"pvcs.http.StringWithWhiteSpace");
		c_this.registerHandler(TEXT_SELECTIONS, "pvcs.http.TextSelectionsCommHandler",
			"pvcs.http.TextSelections");
		c_this.registerHandler(TRACKERLINK_USERINFO_REQUEST, "pvcs.http.TrackerLinkUserInfoRequestCommHandler",
			"pvcs.http.TrackerLinkUserInfoRequest");
		c_this.registerHandler(TRACKERLINK_USERINFO_RESPONSE, "pvcs.http.TrackerLinkUserInfoResponseCommHandler",
			"pvcs.http.TrackerLinkUserInfoResponse");
		// Two classes share the "Locator" tag, so a tag lookup gives the Info for TemporaryFile,
		// registered last.
		c_this.registerHandler(WORKITEM, "pvcs.workitem.WorkItemCommHandler",
			"pvcs.workitem.WorkPath");
		c_this.registerHandler(WORKITEM, "pvcs.workitem.WorkItemCommHandler",
			"pvcs.workitem.TemporaryFile");

	}
	/**
	 * Messaging protocol tags, used across the wire for the various objects.
	 */
	public static final String ADDFILES_REQUEST = "AddFilesRequest";
	/**
	 * These strings go on the wire, so changing one breaks compatibility with the peer. Each tag
	 * should be unique unless one handler decodes every class registered under it.
	 */
	public static final String ADDFILES_RESPONSE = "AddFilesResponse";
	public static final String APPLET_PARAMS_REQUEST = "AppletParameterRequest";
	public static final String APPLET_PARAMETERS = "AppletParameters";
	public static final String CANCEL_RESPONSE = "CancelResponse";
	public static final String CANCEL_REQUEST = "CancelRequest";
	public static final String CHECKIN_FILE_REQUEST = "CheckInFileRequest";
	public static final String CHECK_PROJECT_ACCESS_REQUEST = "ProjectAccessRequest";
	public static final String CHECK_PROJECT_ACCESS_RESPONSE = "ProjectAccessResponse";	
	public static final String CHUNK_FILE_DATA = "Chunk";
	public static final String COMPLETE_RESPONSE = "CompleteResponse";
	public static final String COPY_WORK_ITEM = "File";
	public static final String DIALOG_RESPONSE = "DialogResponse";
	public static final String DIALOG_REQUEST = "DialogRequest";
	public static final String DIFF_FILE_REQUEST = "Diff";
	public static final String EMPTY_REQUEST = "NoRequest";
	public static final String FILE_ATTRS = "FileAttributes";
	public static final String FILE_LIST = "FileListResponse";
	public static final String FILE_REQUEST = "FileRequest";
	public static final String ISSUELINK_TRACKER_RESPONSE = "issuelink";
	public static final String LIST_CHILDREN_REQUEST = "ListChildrenRequest";
	public static final String LIST_CHILDREN_RESPONSE = "ListChildrenResponse";
	public static final String LIST_CHILDREN_ITEM_RESP = "ListChildrenItemResponse";
	public static final String LIST_WORKSPACE_RESPONSE = "Workspace";
	public static final String LIST_WORKSPACES_REQUEST = "ListWorkspacesRequest";
	public static final String LIST_WORKSPACES_RESPONSE = "ListWorkspacesResponse";
	public static final String LOCK_INFO = "LockInfo";
	public static final String PING_RESPONSE = "PingResponse";
	public static final String REQUEST_ARRAY = "Requests";
	public static final String RESPONSE = "Response";
	public static final String RESULT_CMD_RESPONSE = "ResultCmdResponse";
	public static final String SELECTION_ELEMENT = "Selection";
	public static final String STRING = "String";
	public static final String STRING_WITH_WHITESPACE = "ComplexString";
	public static final String TRACKERLINK_USERINFO_REQUEST = "TLUIRequest";
	public static final String TRACKERLINK_USERINFO_RESPONSE = "TLUIResponse";
	public static final String TEXT_SELECTIONS = "TextSelections";
	public static final String WORKITEM = "Locator";

	/**
	 * Registers a handler that is already built. A later registration with the same tag or class
	 * name silently replaces the earlier one.
	 */
	public void registerHandler(String tag, CommClassHandler handler, 
		Class handledClass)
	{
		Info i = new Info(tag, handler, handledClass);
		m_handledClassNames.put(handledClass.getName(), i);
		m_tags.put(tag, i);
	}
	
	/**
	 * Lazy form: nothing is loaded until the handler or class is first asked for, so a bad name
	 * fails only at lookup.
	 */
	public void registerHandler(String tag, String handlerClassName, String handledClassName)
	{
		Info i = new Info(tag, handlerClassName, handledClassName);
		m_handledClassNames.put(handledClassName, i);
		m_tags.put(tag, i);			
	}
	/**
	 * Checks whether a CommClassHandler is registered for objects
	 * of the named class.
	 * 
	 * @param className the name of the class
	 * @return true if a handler is registered for the class
	 */
	public boolean hasHandlerForClass(String className)
		throws UnregisteredClassException
	{
		// Looks up the exact runtime class name only; subclasses of a registered class do not
		// match.
		return (m_handledClassNames.get(className) != null);
	}


	/**
	 * Gets the CommClassHandler to process data on the stream for an object
	 * of this class.
	 * 
	 * @param cls the class of the object
	 * @return the handler registered for the class
	 */
	public CommClassHandler getHandlerForClass(Class cls)
		throws UnregisteredClassException
	{
		// Keyed by exact class name; a subclass of a registered class throws.
		Info i = (Info) m_handledClassNames.get(cls.getName());
		if (i == null)
			throw new UnregisteredClassException(cls);
		return i.getHandler();
	}
	
	/**
	 * Gets the CommClassHandler for a tag that is read from the stream
	 * 
	 * @param tag the tag read from the stream
	 * @return the handler registered for the tag
	 */
	public CommClassHandler getHandlerForTag(String tag)
		throws UnregisteredClassException
	{
		// This can also throw when the tag is known but its handler class cannot be loaded or
		// instantiated.
		Info i = (Info) m_tags.get(tag);
		if (i == null)
			throw new UnregisteredClassException(tag);
		return i.getHandler();
	}
	/**
	 * Gets the expected tag for the objects of this class
	 * 
	 * @param cls the class of the objects
	 * @return the tag registered for the class
	 */
	public String getTagForClass(Class cls)
		throws UnregisteredClassException
	{
		Info i = (Info) m_handledClassNames.get(cls.getName());
		if (i == null)
			throw new UnregisteredClassException(cls);
		return i.getTag();
	}

	/**
	 * Checks to see if an object should be serialize using XML or not.
	 * 
	 * We can use XML only if we are handled.
	 * 
	 * @param obj
	 * @return true if we can/should use XML, otherwise false to use JOS.
	 */
	public boolean useXmlSerialization(Object obj)
		throws UnregisteredClassException
	{
		// A null obj throws NullPointerException here.
		Class cls = obj.getClass();
		String className = cls.getName();
		// We can use XML if we are enabled and have a handler registered.
		if (c_xmlEnabled && hasHandlerForClass(className))
			return true;
		// If we have no handler, we can use JOS if it is Serializable.
		if (obj instanceof Serializable)
			return false;
		// There is no handler and no Serializable interface, so this
		// must be an unregistered class.
		throw new UnregisteredClassException(cls);
	}

	/**
	 * Inner (non-static) class, so each Info holds a reference to its manager.
	 */
	class Info
	{
		String m_tag; CommClassHandler m_handler;
		Class m_handledClass;
		String m_handlerClassName, m_handledClassName;

		public Info(String tag, CommClassHandler handler, 
			Class handledClass)
		{
			m_tag = tag;
			m_handler = handler;
			m_handledClass = handledClass;
		}
		/**
		 * Both the handler and the handled class stay null until the first getter triggers
		 * lazyUpdate.
		 */
		public Info(String tag, String handlerClassName, String handledClassName)
		{
			m_tag = tag;
			m_handlerClassName = handlerClassName;
			m_handledClassName = handledClassName;
		}
		
		public String getTag() { return m_tag; }
		public CommClassHandler getHandler()
			throws UnregisteredClassException
		{
			if (m_handler == null)
				lazyUpdate();
			return m_handler;
		}
		public Class getHandledClass()
			throws UnregisteredClassException
		{ 
			if (m_handledClass == null)
				lazyUpdate();
			return m_handledClass; 
		}
		/**
		 * Not synchronized, so concurrent first calls may each create a handler instance; the last
		 * assignment wins.
		 */
		private void lazyUpdate()
			throws UnregisteredClassException
		{
			try
			{
				// Needs a public no-argument constructor. The handler is set before the handled
				// class is loaded, so if the second load fails, m_handler stays set and
				// m_handledClass stays null.
				m_handler = (CommClassHandler) Class.forName(
					m_handlerClassName).newInstance();
				m_handledClass = Class.forName(m_handledClassName);
			}
			catch (InstantiationException e2)
			{
				// The root cause is dropped; only the tag appears in the message.
				throw new UnregisteredClassException(m_tag);
			}
			catch (IllegalAccessException e3)
			{
				throw new UnregisteredClassException(m_tag);
			}
			catch (ClassNotFoundException e4)
			{
				throw new UnregisteredClassException(m_tag);
			}
		}
	}
}
