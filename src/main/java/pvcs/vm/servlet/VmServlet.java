/*
 * Routes HTTP requests for this servlet either to JSP page helpers or to a command handler, and
 * ties each request to a server-side session. Startup runs in two phases: init marks the servlet
 * ready and wakes any thread blocked in dependentInit. That method then loads libraries, builds
 * the servlet context, and registers this servlet, a session listener and one shared command
 * listener adapter with the command set and the system; destroy removes them again. service binds
 * a session around each request and unbinds it in a finally block. doGet and doPost first record
 * request attributes and send users who are not logged in to a login page.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

import pvcs.exception.FsApiException;
import pvcs.exception.PvcsLoginCancelledByUserException;
import pvcs.exception.PvcsLoginFailedException;
import pvcs.exception.PvcsServletLoginException;
import pvcs.fsclientapi.FileServers;
import pvcs.html.HtmlInput;
import pvcs.i18n.I18n;
import pvcs.servlet.ErrorOptions;
import pvcs.servlet.PvcsHelperFactory;
import pvcs.servlet.PvcsHttpSession;
import pvcs.servlet.PvcsJspHelper;
import pvcs.servlet.PvcsServlet;
import pvcs.servlet.PvcsServletContext;
import pvcs.session.PvcsSession;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.SuiteSystem;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.system.PvcsSystem;
import pvcs.util.Debug;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmLoginAdaptor;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmUserSettingsCmdOptions;
import pvcs.vm.param.VmAcdbLoginPromptEvent;
import pvcs.vm.param.VmAcdbLoginPromptListener;

/**
 * Handles and routes requests to the VmServlet
 */

public class VmServlet extends SuiteServlet implements VmAcdbLoginPromptListener {

	/**
	 * Sentinel written into the switch-user options once they have been applied, so
	 * acdbLoginPrompt can tell a repeated prompt from the first one; the same constant is also the
	 * lock for creating the shared adapter.
	 */
	public static final String BOGUS_VALUE = "BOGUS_VALUE.BOGUS_VALUE.BOGUS_VALUE";

	/**
	 * Page name appended to the session context's image alias in handleException to build the
	 * forward path.
	 */
	public static final String ERROR_PAGE = "errorpage.jsp";

	private ServletContext m_servletContext = null;

	/**
	 * Created in dependentInit and kept so destroy can remove the same instance from the system.
	 */
	private VmServletSessionEventListener m_sessionEventListener = null;

	/**
	 * Set by init once super.init returns; dependentInit waits on INITLOCK until this is true.
	 */
	private boolean m_servletInitialized = false;

	/**
	 * Static monitor shared by init and dependentInit across every instance of this servlet.
	 */
	private static final Object INITLOCK = new Object();

	/**
	 * One adapter shared by all instances, built lazily by createCmdListenerAdapter and cleared by
	 * destroy.
	 */
	private static CmdListenerAdapter c_cmdListenerAdapter = null;

	public VmProjectRoot getVmRoot() {
		return VmTypeManager.getVmProjectRoot(getRoot());
	}

	public static CmdListenerAdapter getCmdListenerAdapter() {
		return c_cmdListenerAdapter;
	}

	/**
	 * Adds a fresh server connection handle and the no-default-root-login marker to the session
	 * data, creating a two-slot table when none is given, then wraps the HTTP session. The wrapper
	 * is stored under PVCS_HTTPSESSION so later requests, and the finally block in service, can
	 * find it to unbind sessions.
	 */
	protected PvcsHttpSession createPvcsHttpSession(HttpSession httpSession,
			Hashtable sessionData) {
		if (sessionData == null) {
			sessionData = new Hashtable(2);
		}
		sessionData.put("pvcs.ServerConnectionId",
				PvcsServlet.getUniqueHandle());
		sessionData.put("NO_DEFAULT_ROOT_LOGIN",
				"NO_DEFAULT_ROOT_LOGIN");

		PvcsHttpSession pvcsHttpSession = new VmHttpSession(httpSession, this,
				sessionData);
		httpSession.putValue(PVCS_HTTPSESSION, pvcsHttpSession);
		// Integer.MAX_VALUE seconds means the container will in practice not expire this session
		// for inactivity.
		httpSession.setMaxInactiveInterval(Integer.MAX_VALUE);

		// The context is set before the wrapper is returned, since handleException reads the image
		// alias from it.
		pvcsHttpSession.setPvcsServletContext(m_sc);

        if (Debug.printingEnabled()) {
            Debug.println(Thread.currentThread().getName()+"VmServlet.createPvcsHttpSession httpSession= "+pvcsHttpSession.toString());
            Debug.println(Thread.currentThread().getName()+"VmServlet.createPvcsHttpSession MaxInactiveInterval= "+httpSession.getMaxInactiveInterval());
        }
		return pvcsHttpSession;
	}

	/**
	 * Factory hook used by dependentInit when the parent setup has left no context.
	 */
	protected PvcsServletContext createPvcsServletContext() {
		PvcsServletContext servletContext = null;
		servletContext = new VmServletContext();
		return servletContext;
	}

	/**
	 * Runs the parent init first, then flags readiness and wakes waiters; the flag is set before
	 * notifyAll so both a woken waiter and a later caller of dependentInit see it true.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		m_servletInitialized = true;
		NTServiceLogoffHandler.setLogoffHandlerOn();
		synchronized (INITLOCK) {
			INITLOCK.notifyAll();
		}
	}

	/**
	 * Blocks until init has finished for this instance, then performs setup in order: parent
	 * setup, library loading, the file server status listener, the servlet context, and finally
	 * the listeners that depend on the command set.
	 */
	protected void dependentInit() throws ServletException {
		synchronized (INITLOCK) {
			if (!m_servletInitialized) {
				try {
					INITLOCK.wait();
				} catch (InterruptedException e) {
				}
			}
		}

		super.dependentInit();
		ServletLibraries.load();

		try {
			// A failure here is only reported to standard error; startup continues without the
			// status listener.
			FileServers.setStatusListener(new VmServletFsStatusListener());
		} catch (FsApiException e) {
			System.err.print("Failed to initialize FS Status Listener: ");
			System.err.println(e.getMessage());
		}

		// A context already built by the parent setup is kept; a new one is created only when none
		// exists.
		if (m_sc == null)
			m_sc = createPvcsServletContext();

		VmServletContext vmInterface = VmServletContext.getVmInterface(m_sc);

		m_system = VmCmdSet.getCmdSet().getSystem();
		VmLoginAdaptor.setForceVLOGIN();
		// Registers this servlet so acdbLoginPrompt is called for login prompts.
		SuiteSystem.getSuiteSystem().addPromptListener(this);

		m_sessionEventListener = new VmServletSessionEventListener();
		PvcsSystem.getSystem().addPvcsSessionListener(m_sessionEventListener);
		// Creation is idempotent, so a second servlet instance reuses the adapter the first one
		// registered.
		createCmdListenerAdapter();

		if (vmInterface.getDebug()) {
			System.out.println(vmInterface.toString());
		}
	}

	/**
	 * Double-checked creation: the outer null test skips the lock on later calls, and the inner
	 * test stops two racing threads from each building and registering an adapter. The single
	 * adapter is registered for command results and four kinds of prompt.
	 */
	public static void createCmdListenerAdapter() {
		if (c_cmdListenerAdapter != null) {
			return;
		}
		synchronized (BOGUS_VALUE) {
			if (c_cmdListenerAdapter != null) {
				return;
			}
			c_cmdListenerAdapter = new CmdListenerAdapter();

			// Register as Command Event Listener
			VmCmdSet vmSet = VmCmdSet.getCmdSet();
			vmSet.addCmdResultListener(c_cmdListenerAdapter);
			// Register as Command Prompt Listener
			vmSet.addYesNoPromptListener(c_cmdListenerAdapter);
			vmSet.addDescriptionPromptListener(c_cmdListenerAdapter);
			vmSet.addChooseLockPromptListener(c_cmdListenerAdapter);
			vmSet.addChooseDevGroupPromptListener(c_cmdListenerAdapter);
		}
	}

	/**
	 * Unregisters the shared adapter from each list it was added to and nulls it, so a later
	 * createCmdListenerAdapter builds and registers a new one. It then removes this servlet's
	 * prompt and session listeners before the parent teardown runs.
	 */
	public void destroy() {
		// Remove as command event listener
		VmCmdSet vmSet = VmCmdSet.getCmdSet();

		if (c_cmdListenerAdapter != null) {
			vmSet.removeCmdResultListener(c_cmdListenerAdapter);
			// Remove as command prompt listener
			vmSet.removeYesNoPromptListener(c_cmdListenerAdapter);
			vmSet.removeDescriptionPromptListener(c_cmdListenerAdapter);
			vmSet.removeChooseLockPromptListener(c_cmdListenerAdapter);
			vmSet.removeChooseDevGroupPromptListener(c_cmdListenerAdapter);
			c_cmdListenerAdapter = null;
		}

		SuiteSystem.getSuiteSystem().removePromptListener(this);
		PvcsSystem.getSystem().removePvcsSessionListener(m_sessionEventListener);
		super.destroy();
	}

	/**
	 * Wraps the parent dispatch. If an existing, non-new HTTP session recorded a servlet path that
	 * differs from this request's, that session is invalidated and the request still continues. In
	 * the finally block, the session bound by getPvcsSession is handed back through the wrapper
	 * stored in the HTTP session, but only when both the HTTP session and the wrapper are present.
	 */
	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		boolean printingEnabled = Debug.printingEnabled();
        if (printingEnabled) {
            Debug.println(Thread.currentThread().getName()+" VmServlet.service - begin");
        }
		PvcsSession session = null;
		try {
			HttpSession hs = request.getSession(false);
			if (hs != null && !hs.isNew()) {
				String servletPath = (String) (hs.getValue("servletpath"));
				if (servletPath != null && !servletPath.equals(request.getServletPath())) {
					System.out.println(Thread.currentThread().getName()+" VmServlet(" + toString() + ")service - saved ServletPath:" + servletPath);
					System.out.println(Thread.currentThread().getName()+" VmServlet(" + toString() + ")service - reqst ServletPath:" + request.getServletPath());
					System.out.println(Thread.currentThread().getName()+" VmServlet(" + toString() + ")service - invalidating HttpSession:" + hs.toString());
					// An admin session is bound only around the invalidate call and released
					// straight after it.
					PvcsSession adminSession = getAdminSessionPool().bindPvcsSession();
					hs.invalidate();
					getAdminSessionPool().unBindPvcsSession(adminSession);
				}
			}
			session = getPvcsSession(request);
			super.service(request, response);
		} catch (NullPointerException e) {
			// A NullPointerException is logged with a timestamp and stack trace, and the user is
			// forwarded to the generic error page instead of receiving the exception.
			pvcs.servlet.ServletDateTimeFormat df = m_sc.getDateFormat();
			String date = (df.format(new Date()));
			System.err.println(date + ": VmServlet caught " + e);
			e.printStackTrace();
			handleException(I18n.getStr(this, "ERROR_TITLE", "Error"), I18n
					.getStr(this, "ERROR_MESSAGE",
							"Unexpected Error has occured."), request,
					response);
			return;
		} catch (ServletException e) {
			// Only a missing root handler gets its own error page, which names the root path; any
			// other servlet exception propagates.
			if (e.getRootCause() != null
					&& e.getRootCause() instanceof PvcsRootHandlerNotFoundException) {
				String projName = ((PvcsRootHandlerNotFoundException) e
						.getRootCause()).getRootPath();
				handleException(I18n.getStr(this,
						"UNABLE_TO_OPEN_PROJECT_ERROR_TITLE",
						"Unable to open Project"), I18n.getStr(this,
						"UNABLE_TO_OPEN_PROJECT_ERROR_MESSAGE",
						"Unable to open Project -- {0}",
						new String[] { projName }), request, response);
				return;
			} else
				throw e;
		} finally {
			// The session is looked up again rather than reusing hs, since it may have been
			// invalidated or created during this request.
			HttpSession httpSession = request.getSession(false);
			if (httpSession != null) {
				PvcsHttpSession pvcsHttpSession = (PvcsHttpSession) httpSession
						.getValue(PVCS_HTTPSESSION);
				if (pvcsHttpSession != null) {
	                if (printingEnabled) {
						Debug.println(Thread.currentThread().getName()+" VmServlet.service - end with unBind");
	                }
					pvcsHttpSession.unBindPvcsSession(session);
				} else {
	                if (printingEnabled) {
						Debug.println(Thread.currentThread().getName()+" VmServlet.service - end without unBind");
	                }
				}
			} else {
                if (printingEnabled) {
					Debug.println(Thread.currentThread().getName()+" VmServlet.service - end NO HttpSession");
                }
			}
		}
	}

	/**
	 * Display the error message
	 */
	private void handleException(String errorTitle, String errorMessage,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Stores the title and message under the ErrorOptions class name for the forwarded page,
		// then forwards to ERROR_PAGE under the session context's image alias; for example, alias
		// /images gives /images/errorpage.jsp.
		ErrorOptions errorOptions = new ErrorOptions();
		errorOptions.setTitle(errorTitle);
		errorOptions.setError(errorMessage);
		request.setAttribute(ErrorOptions.class.getName(), errorOptions);

		PvcsHttpSession pvcsSession = getPvcsHttpSession(request);
		StringBuffer rd = new StringBuffer();
		rd.append(pvcsSession.getPvcsServletContext().getImageAlias());
		rd.append("/");
		rd.append(ERROR_PAGE);

		getServletConfig().getServletContext().getRequestDispatcher(
				rd.toString()).forward(request, response);
	}

	/**
	 * Records request attributes, then chooses a page helper. While the session is checking
	 * project access, the projectloginactive helper replaces the requested page, but a user who is
	 * not logged in is still redirected first. Otherwise the factory picks the helper from the
	 * request and that helper displays the page.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		boolean printingEnabled = Debug.printingEnabled();
        if (printingEnabled) {
            Debug.println(Thread.currentThread().getName()+"VmServlet.doGet - begin");
            Debug.println(Thread.currentThread().getName()+" doGet.request.authType: "+request.getAuthType());
            Debug.println(Thread.currentThread().getName()+" doGet.request.method: "+request.getMethod());
            Debug.println(Thread.currentThread().getName()+" doGet.request.pathInfo: "+request.getPathInfo());
            Debug.println(Thread.currentThread().getName()+" doGet.request.pathTranslatedPath: "+request.getPathTranslated());
            Debug.println(Thread.currentThread().getName()+" doGet.request.queryString: "+request.getQueryString());
            Debug.println(Thread.currentThread().getName()+" doGet.request.remoteUser: "+request.getRemoteUser());
            Debug.println(Thread.currentThread().getName()+" doGet.request.requestedSessionId: "+request.getRequestedSessionId());
            Debug.println(Thread.currentThread().getName()+" doGet.request.requestURI: "+request.getRequestURI());
            Debug.println(Thread.currentThread().getName()+" doGet.request.servletPath: "+request.getServletPath());
            Debug.println(Thread.currentThread().getName()+" doGet requestURL: : " + HttpUtils.getRequestURL(request));
        }

		initRequest(request);
		PvcsJspHelper jspHelper = null;
		if (((VmHttpSession) getPvcsHttpSession(request)).isCheckingProjectAccess()) {
            if (printingEnabled) {
				Debug.println(Thread.currentThread().getName()+" doGet isCheckingProjectAccess: true (*** request will be ignored ***)");
            }
			jspHelper = PvcsHelperFactory.getFactory(request).getJspHelper(
					request, "projectloginactive");
		}
		if (redirectToLogin(request, response)) {
			return;
		}
		if (jspHelper == null) {
			jspHelper = PvcsHelperFactory.getFactory(request).getJspHelper(
					request);
		}
		jspHelper.displayPage(request, response, this);
        if (printingEnabled) {
            Debug.println(Thread.currentThread().getName()+"VmServlet.doGet - end");
        }
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		boolean printingEnabled = Debug.printingEnabled();
		if (printingEnabled) {
			Debug.println(Thread.currentThread().getName()+"VmServlet.doPost - begin");
			Debug.println(Thread.currentThread().getName()+" doPost.request.authType: "+request.getAuthType());
			Debug.println(Thread.currentThread().getName()+" doPost.request.method: "+request.getMethod());
			Debug.println(Thread.currentThread().getName()+" doPost.request.pathInfo: "+request.getPathInfo());
			Debug.println(Thread.currentThread().getName()+" doPost.request.pathTranslatedPath: "+request.getPathTranslated());
			Debug.println(Thread.currentThread().getName()+" doPost.request.queryString: "+request.getQueryString());
			Debug.println(Thread.currentThread().getName()+" doPost.request.remoteUser: "+request.getRemoteUser());
			Debug.println(Thread.currentThread().getName()+" doPost.request.requestedSessionId: "+request.getRequestedSessionId());
			Debug.println(Thread.currentThread().getName()+" doPost.request.requestURI: "+request.getRequestURI());
			Debug.println(Thread.currentThread().getName()+" doPost.request.servletPath: "+request.getServletPath());
			Debug.println(Thread.currentThread().getName()+" doPost requestURL: : " + HttpUtils.getRequestURL(request));
		}

		initRequest(request);

		String mimetype = request.getContentType();
        if (printingEnabled) {
			Debug.println("........ mimetype = " + mimetype);
        }

		// Posts with either command content type go straight to doCommand and skip the login
		// redirect and the page helpers. The match is exact, so a content type that carries
		// parameters, such as a charset, does not match.
		if (mimetype.equals("application/x-pvcs-text-cmd") ||
			mimetype.equals("application/x-pvcs-cmd")
		) {
			try {
				doCommand(request, response);
				return;
			} catch (Throwable e) {
				throw e;	
			}
		}
		// Selection works as in doGet, except that a form carrying the DYNAMIC_DIALOG_POST
		// parameter, with any value, goes to the dialogpost helper, and the chosen helper
		// processes the post.
		PvcsJspHelper jspHelper = null;
		if (((VmHttpSession) getPvcsHttpSession(request)).isCheckingProjectAccess()) {
			if (printingEnabled) {
				Debug.println(Thread.currentThread().getName()+" doPost isCheckingProjectAccess: true (*** request will be ignored ***)");
			}
			jspHelper = PvcsHelperFactory.getFactory(request).getJspHelper(request, "projectloginactive");
		}
		if (redirectToLogin(request, response)) {
			return;
		}
		if (jspHelper == null) {
			// Is this a request to a dynamically created dialog? 
			if (request.getParameter("DYNAMIC_DIALOG_POST") != null) {
				jspHelper = PvcsHelperFactory.getFactory(request).getJspHelper(request, "dialogpost");
			}
			else {
				jspHelper = PvcsHelperFactory.getFactory(request).getJspHelper(request);
			}
		}
		jspHelper.processPage(request, response, this);
		if (printingEnabled) {
			Debug.println(Thread.currentThread().getName()+"VmServlet.doPost - end");
		}
	}

	/**
	 * Registers the user and root path with the viewer servlet when it is loaded; otherwise it
	 * prints a localized notice and carries on. Both option lookups always run, but their results
	 * are only printed in debug mode.
	 */
	public void registerUser(HttpServletRequest request, String username) {
		VmServletViewer viewer = VmServletViewer.getVmServletViewer();
		if (viewer != null) {
			viewer.registerUser(username, getRootPath());
		} else {
			System.out.println(I18n.getStr(this, "VMINET_SERVLET_NOT_FOUND",
					"Servlet 'vminet' not loaded or cannot be found!"));
		}

		SuiteGuiSettingsCmdOptions suiteOptions = VmUserOptions
				.getSuiteGuiSettingsCmdOptions(username);
		VmUserSettingsCmdOptions vmOptions = VmUserOptions
				.getVmUserSettingsCmdOptions(username);

		if (getDebug()) {
			System.out.println("\n\nUserId=" + username);
			System.out.println("suiteOptions=" + suiteOptions);
			System.out.println("vmOptions=" + vmOptions + "\n\n");
		}
	}

	/**
	 * Acts only when the prompt's original reason is 5; other prompts return unchanged. The
	 * switch-user options in the current system session supply the user id, password and persist
	 * flag to the login source, and the options' root path is then overwritten with BOGUS_VALUE. A
	 * later prompt that finds the same options already marked this way fails with a login
	 * exception instead of reusing the credentials.
	 */
	public void acdbLoginPrompt(VmAcdbLoginPromptEvent event)
			throws PvcsLoginCancelledByUserException {
        if (getDebug()) {
			System.out.println("VmServlet.acdbLoginPrompt: event="+event);
        }

		if (event.getOriginalReason() == 5) {

			// Apply the user chosen when switching user at project level
			CmdOptionsUser cou = (CmdOptionsUser)PvcsSystem.getSystem().getSession().getValue("SWITCH_USER_AT_PROJECT_OPTIONS");
			String projPath = cou.getRootPath();
			if (projPath != null && projPath.equals(BOGUS_VALUE) ) {
				throw new PvcsServletLoginException(new PvcsLoginFailedException(cou.getUserId()));
			}
			event.getPvcsLoginSource().setUseThis( cou.getUserId() ,
					cou.getPassword(), cou.getPersistUserInfo() ) ;
	        if (getDebug()) {
				System.out.println("VmServlet.acdbLoginPrompt: setting switch user at project level options="+cou);
	        }
			cou.setRootPath(BOGUS_VALUE);
		}
	}

	/**
	 * Returns true after sending a redirect, so callers must stop handling the request. A
	 * logged-out user with no jsp parameter goes to ?jsp=login. One asking for any page other than
	 * login or loginprobe goes to ?jsp=loginprobe; for example, /vm?jsp=files becomes
	 * /vm?jsp=loginprobe. Logged-in users, and requests for those two pages, pass through.
	 */
	protected boolean redirectToLogin(HttpServletRequest req,
			HttpServletResponse res) throws ServletException, IOException {
		PvcsHttpSession pvcsHttpSession = getPvcsHttpSession(req);
		if (!pvcsHttpSession.isUserLoggedIn()) {
			String jspName = req.getParameter("jsp");
			if (jspName == null) {
				res.sendRedirect(res.encodeRedirectURL(req.getRequestURI()
						+ "?jsp=login"));
				return true;
			} else if ((!jspName.equals("login"))
					&& (!jspName.equals("loginprobe"))) {
				res.sendRedirect(res.encodeRedirectURL(req.getRequestURI()
						+ "?jsp=loginprobe"));
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the servlet path, request URI, full server URL and servlet context as request
	 * attributes for the page helpers. If building the URL throws an IOException, the stack trace
	 * is printed and fullServerPath is left without a value.
	 */
	protected void initRequest(HttpServletRequest request) {
		request.setAttribute("servletpath", request.getServletPath());
		request.setAttribute("uripath", request.getRequestURI());
		String fullServerPath = null;
		try {
			HtmlInput htmlInput = new HtmlInput(request, getServerName(request));
			fullServerPath = htmlInput.getURL().toString(
					(byte) 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		request.setAttribute("fullServerPath", fullServerPath);
		request.setAttribute(PvcsServletContext.class.getName(), m_sc);
	}

	/**
	 * True when the session's recursive_mode is exactly recursive, or when any multiselect value
	 * is present. The caller must ensure a session already exists, because getSession(false) is
	 * used without a null check.
	 */
	public static boolean containsFullEntityPath(HttpServletRequest request) {
		boolean containsFullEntityPath = false;
		HttpSession hs = request.getSession(false);
		String mode = (String) hs.getValue("recursive_mode");
		String mselect = (String) hs.getValue("multiselect");

		if ((mode != null && mode.equals("recursive")) || (mselect != null))
			containsFullEntityPath = true;

		return containsFullEntityPath;
	}
}
