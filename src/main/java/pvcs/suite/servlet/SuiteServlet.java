package pvcs.suite.servlet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.event.PvcsLoginPromptEvent;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsLoginCancelledByUserException;
import pvcs.exception.PvcsLoginFailedException;
import pvcs.exception.PvcsServletLoginException;
import pvcs.http.AppletCmdHandle;
import pvcs.http.CancelCmdRequest;
import pvcs.http.CancelCmdResponse;
import pvcs.http.CmdRequest;
import pvcs.http.CmdStatusResponse;
import pvcs.http.CompleteCmdResponse;
import pvcs.http.DialogResponse;
import pvcs.i18n.I18n;
import pvcs.io.CommInputStream;
import pvcs.io.UnrecognizedMimeTypeException;
import pvcs.io.jos.JosInputStream;
import pvcs.io.xml.XmlInputStream;
import pvcs.servlet.CommandService;
import pvcs.servlet.CommandServiceExtended;
import pvcs.servlet.HttpResponseHandler;
import pvcs.servlet.PvcsHelperFactory;
import pvcs.servlet.PvcsHttpSession;
import pvcs.servlet.PvcsServlet;
import pvcs.session.PvcsSession;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsLoginPromptListener;
import pvcs.suite.PvcsMemberExistsException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.PvcsUser;
import pvcs.suite.SuiteCmdSet;
import pvcs.system.PvcsSystem;
import pvcs.system.SessionPool;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.Debug;
import pvcs.util.LoggingThread;
import pvcs.util.WhichOS;

public abstract class  SuiteServlet extends PvcsServlet implements PvcsLoginPromptListener
{
	// session value key names

	static final String MODEL_ONLY = "LOGIN_MODEL_ONLY";

	// servlet.properties key names

	protected static final String PARAM_ROOT_NAME          = "rootName";
	protected static final String PARAM_ROOT_PATH          = "rootPath";
	protected static final String PARAM_DEFAULT_PASSWORD   = "defaultPassword";

	protected static final String ADMIN_USER = "Admin";

	//
	// data for all users:
	//
	protected PvcsSelectionSet m_rootList = null;
	protected PvcsSystem       m_system;

	private SuiteServletSessionEventListener m_sessionEventListener = null;

	// *********************************************************************
	// context accessor methods
	// *********************************************************************

	public PvcsProjectRoot getRoot() { return SuiteServletContext.getSuiteInterface(m_sc).getProjectRoot(); }
	public String          getRootName() { return SuiteServletContext.getSuiteInterface(m_sc).getRootName();	}
	public String          getRootPath() { return SuiteServletContext.getSuiteInterface(m_sc).getRootPath(); }
	public PvcsLocator      getLocator() { return SuiteServletContext.getSuiteInterface(m_sc).getLocator(); }
	public String          getDefaultPassword(String userName)
		{ return SuiteServletContext.getSuiteInterface(m_sc).getUserDefaultPassword(userName); }

	public PvcsSession    getPvcsSession( HttpServletRequest request )
		throws ServletException, IOException
	{
		PvcsSession session = null;
		PvcsHttpSession hs = getPvcsHttpSession( request );
		setIfClientSupportsLongRequests(hs, request);
		session = ((SessionPool)hs).bindPvcsSession();
		request.setAttribute( PvcsSession.class.getName(), session );
		return session;
	}

	public void           putPvcsSession( HttpServletRequest request, PvcsSession session )
	{
		final SessionPool sp = (SessionPool)getPvcsHttpSession( request );
		if ( session != null) {
			sp.unBindPvcsSession( session );
		}
	}

	/**
	 * @exception IOException
	 * @exception ServletException
	 */
	protected void doCommand(
	    HttpServletRequest request,
	    HttpServletResponse response )
	throws ServletException, IOException {
	    boolean t = Debug.printingEnabled();
	    //
	    // Make sure the user is logged in before processing any further
	    //
	    PvcsHttpSession hs = getPvcsHttpSession( request );
	    PvcsSession s = PvcsSystem.getSystem().getSession();
	    if (! hs.isUserLoggedIn()) {
	        HttpResponseHandler rh = null;
	        rh = new HttpResponseHandler( response, null, false, 0L, hs.clientSupportsXmlSerialization() );
	        rh.setStatusOk( 0 );
	        rh.sendResponse( new CancelCmdResponse( "User not logged in!" ) );
	        return;
	    }
	    response.setHeader( "PVCSSTATUS", "ERROR" );
	    response.setHeader( "PVCSSTATUSMSG", HttpResponseHandler.PVCSSTATUSMSG_ERROR );
	    CommInputStream ois = null;
	    CmdRequest cmdRequest = null;
	    Object obj = null;
	    ServletInputStream in = request.getInputStream();
	    String mimeType = request.getContentType();
	    if ( mimeType.equals( "application/x-pvcs-text-cmd" ) ) {
	        hs.setClientSupportsXmlSerialization( true );
	        ois = new XmlInputStream( in );
	    } else if ( mimeType.equals( "application/x-pvcs-cmd" ) ) {
	        ois = new JosInputStream( in );
	    } else {
	        throw new UnrecognizedMimeTypeException( mimeType );
	    }
	    try {
	        obj = ois.readObject();
	        if ( t ) Debug.println( "doCommand, request = " + obj );
	        if( WhichOS.isWindows() ) {
	            Thread.sleep( 1 );
	        }
	    } catch( InterruptedException e ) {} // Ignore
	    finally {
	        ois.close();
	    }
	    CmdRequest[] multiRequests = null;
	    // We will handle multi-requests differently from single requests
	    final boolean isMultiRequest = (obj instanceof CmdRequest[]);
	    if ( isMultiRequest ) {
	        multiRequests = (CmdRequest[])obj;
	        if ( multiRequests.length == 0 ) return;
	        cmdRequest = multiRequests[0];
	    } else {
	        cmdRequest = (CmdRequest)obj;
	    }
	    CommandService cs = null;
	    AppletCmdHandle handle = cmdRequest.getHandle();
	    // If the handle is null we know this is a first time call
	    if ( handle == null ) {
	        CommandService csh = null;
	        handle = new AppletCmdHandle( getUniqueHandle() );
	        handle.setSessionId( s.getId() );
	        s.putValue( "pvcs.ClientSessionId", handle.getSequenceId() );
	        cmdRequest.setHandle(handle);
	        csh = PvcsHelperFactory.getFactory( request ).getCommandServiceHelper( request, cmdRequest );
	        cs = csh;
	        csh.setCmdRequest( cmdRequest );
	        csh.setServlet( this );
	        csh.setRequest( request );
	        //
	        // Place any helper initialization in initialize
	        //
	        csh.initialize();
	        if ( isMultiRequest ) { // Multi-requests are always first time calls
	            processMultiRequest( multiRequests, response, hs, s, csh );
	            return;
	        }
	    } else {
	    	cs = getCommandService( hs, s, handle);
	        //
	        // Process Multi-requests from here on
	        //
	        if ( isMultiRequest ) {
	            if ( cs == null ) return;
	            cs.setRequest( request );
	            processMultiRequest( multiRequests, response, hs, s, cs );
	            return;
	        } else {
	            if ( cmdRequest instanceof DialogResponse ) {
	                cs.setCallbackResponse( (DialogResponse)cmdRequest );
	                // Send the dialog response
	                HttpResponseHandler rh = null;
	                rh = new HttpResponseHandler( response, handle, false, 0L, hs.clientSupportsXmlSerialization() );
	                rh.setStatusOk( 0 );
	                rh.sendResponse( new CmdStatusResponse( handle ) );
	                return;
	            } else if ( cmdRequest instanceof CancelCmdRequest ) {
	                if ( getDebug() ) System.out.println( "SuiteServlet.doCommand (): CancelCmdRequest" );
	                // Send the status response
	                HttpResponseHandler rh = new HttpResponseHandler( response, handle, false, 0L, hs.clientSupportsXmlSerialization() );
	                rh.setStatusOk( 0 );
	                rh.sendResponse( new CmdStatusResponse( handle ) );
	                // See if we can set the command cancel
	                if ( cs != null ) {
	                    cs.setCmdCancel( (CancelCmdRequest)cmdRequest );
	                }
	                return;
	            }
	            if ( cs == null ) return;
	            // Log command information
	            if ( LoggingThread.isEnabled() ) {
	                s.putValue( "pvcs.cmd.desc", cmdRequest );
	                s.putValue( "pvcs.root.path", getRootPath() );
	            }
	            cs.setCmdRequest( cmdRequest );
	            cs.setRequest( request );
	        }
	    }
	    HttpResponseHandler rh = new HttpResponseHandler( response, handle, true, 10000L, hs.clientSupportsXmlSerialization() );
	    rh.setMinFlushInterval(m_sc.getFlushInterval());
	    cs.setResponseHandler( rh );
	    c_threadPool.bindRunnable( rh, 1 );
	    try {
	        if ( "EMPTY".equals(cmdRequest.getCommandName()) ) {
	            rh.sendResponse( new CompleteCmdResponse() ) ;
	            if ( cs instanceof CommandServiceExtended ) {
	                ((CommandServiceExtended)cs).checkIfCommandComplete( hs );
	            }
	            return;
	        }

	        cs.runCommand();
	    } finally {
	        rh.stopPingLoop();
	    }
	}

	protected void processMultiRequest(final CmdRequest[] multiRequests, final HttpServletResponse response, final PvcsHttpSession hs, final PvcsSession s, CommandService cs )
	throws ServletException, IOException {
	    if ( getDebug() ) Debug.println( "doCommand, multiRequests: " + multiRequests.length );
	    if ( multiRequests.length == 0 ) return;
	    final AppletCmdHandle handle = multiRequests[0].getHandle();
	    HttpResponseHandler rh = new HttpResponseHandler( response, handle, true, 10000L, hs.clientSupportsXmlSerialization() );
	    rh.setMinFlushInterval(m_sc.getFlushInterval());
	    rh.setDoingBatch( true );
	    cs.setCmdRequest( multiRequests[0] );
	    cs.setResponseHandler( rh );
	    c_threadPool.bindRunnable( rh, 1 );
	    try {
	        for ( int i = 0; i < multiRequests.length; i++ ) {
	            // Get the command service for the handle each time except the first
	            if ( i > 0 ) {
	                cs = hs.getCommandService( handle);
	                // Leave if cs is null meaning the command has been canceled
	                if ( cs == null ) return;
	            }
	            CmdRequest request = multiRequests[i];
	            request.setHandle( handle );
	            // Log command information
	            if ( LoggingThread.isEnabled() ) {
	                s.putValue( "pvcs.cmd.desc", request );
	                s.putValue( "pvcs.root.path", getRootPath() );
	            }
	            cs.setCmdRequest( request );
	            if ( "EMPTY".equals(request.getCommandName()) ) {
	                rh.sendResponse( new CompleteCmdResponse() );
	                if ( cs instanceof CommandServiceExtended ) {
	                    ((CommandServiceExtended)cs).checkIfCommandComplete( hs );
	                }
	                return;
	            }
	            cs.runCommand();
	        }
	    } finally {
	        rh.stopPingLoop();
	    }
	}

	private CommandService getCommandService( PvcsHttpSession hs, PvcsSession s, AppletCmdHandle handle) {
		s.putValue( "pvcs.ClientSessionId", handle.getSequenceId() );
		handle.setSessionId( s.getId() );
		CommandService cs  = hs.getCommandService( handle);
		if ( cs == null ) {
		    if ( getDebug() ) Debug.println( "SuiteServlet.doCommand (): cmdService = null" );
		    return null;
		}
		return cs;
	}

	public void init(ServletConfig config)
	throws ServletException
	{
		super.init(config);

		if (m_sc == null)
		{
			m_sc = createPvcsServletContext();
		}
	}

	/**
	* This is overridden from PvcsServlet to initialize the ProjectRoot.
	*/
	protected void dependentInit()
	throws ServletException
	{
		super.dependentInit();

		Debug.println("SuiteServlet.dependentInit()");

		SuiteServletContext ssc = SuiteServletContext.getSuiteInterface(m_sc);

		ServletConfig config = this.getServletConfig();

		//
		// rootPath -- load the rootPath param and set it
		//
		String rootPath = config.getInitParameter(PARAM_ROOT_PATH);
		if (rootPath == null)
		{
			System.out.println("rootPath argument not found.");
			throw new ServletException( I18n.getStr(this, "MISSING_ROOT_PATH", "Please set \"{0}\" parameter in servlets.properties file", PARAM_ROOT_PATH));
		}
		ssc.setRootPath(rootPath);

		//
		// rootName -- load the rootName param and set it
		//
		ssc.setRootName(config.getInitParameter(PARAM_ROOT_NAME));

		//
		// defaultPassword -- load the default pw param and set it
		//
		ssc.setDefaultPassword(config.getInitParameter(PARAM_DEFAULT_PASSWORD));

		//
		// Now that we have a password, open the ProjectRoot
		//

		PvcsEntity proot;
		CmdOptionsRoot rootOpts = new CmdOptionsRoot(
				ssc.getRootName(), rootPath,
				ADMIN_USER,
				"");
		m_rootList = new PvcsSelectionSet();

		// connect to the root as a connectionless (admin) user:
		PvcsSession as = getAdminSessionPool().bindPvcsSession();

		// Mark the session as model-only while the root is being opened
		boolean modelOnlySet = false;
		try
		{
			as.putValue(MODEL_ONLY, MODEL_ONLY);
			modelOnlySet = true;
			proot      = SuiteCmdSet.getCmdSet().openProjectRoot(rootOpts);

			m_rootList.appendSelection(proot);

			ssc.setProjectRoot(PvcsTypeManager.getPvcsProjectRoot(proot));
			ssc.setLocator(ssc.getProjectRoot().getId().getLocator());		}
		catch (Exception e)
		{
			e.printStackTrace();
			if( e instanceof PvcsLoadException)
			{
				((PvcsLoadException)e).getCaughtException().printStackTrace();
			}
			throw new ServletException(e);
		}
		finally
		{
			if (modelOnlySet)
			{
				as.removeValue(MODEL_ONLY);
			}
			getAdminSessionPool().unBindPvcsSession(as);
		}

		Debug.println("ProjectRoot opened...");

        // Add PvcsSessionListener so we can add cleanup code when sessions are removed
        m_sessionEventListener = new SuiteServletSessionEventListener();
        PvcsSystem.getSystem().addPvcsSessionListener(m_sessionEventListener);
	}


	public void destroy()
	{
		Debug.println("SuiteServlet.destroy");

		getAdminSessionPool().closeSessionPool();

        // Remove PvcsSessionListener
        PvcsSystem.getSystem().removePvcsSessionListener(m_sessionEventListener);

		super.destroy();
	}


	public SessionPool getAdminSessionPool()
	{
		if ( m_adminSessionPool == null )
		{
			Long id = getUniqueHandle();
			Hashtable h = new Hashtable( 2 );
			h.put("pvcs.ServerConnectionId", id );
			h.put("NO_DEFAULT_ROOT_LOGIN", "NO_DEFAULT_ROOT_LOGIN" ); // we do not want to perform login
			m_adminSessionPool = new SessionPool( id, h );
			m_adminSessionPool.getTemplateSession().putValue( "LOGOUT_ON_SESSION_REMOVE", "LOGOUT_ON_SESSION_REMOVE");
			// this is for connectionless login only - we want to grab the login from last session
			m_adminSessionPool.getTemplateSession().putValue( "SHARED_ROOT_LOGINS", "SHARED_ROOT_LOGINS" );
		}
		return m_adminSessionPool;
	}

	public abstract void registerUser(HttpServletRequest hsr, String userId);

	// *********************************************************************
	// PvcsLoginPromptListener
	// *********************************************************************

	public void loginConfirm(PvcsLoginPromptEvent e)
	throws PvcsLoginCancelledByUserException
	{
		//
		// Verify that rootpath is correct, if it exists.
		// If the rootpath is NOT correct, ignore the callback.
		//
		String rootPath = e.getDescription();
		if (!(rootPath.equals(getRoot().getRootPath())))
		{
			//
			// Ignore this callback, it is for another ProjectRoot.
			//
			if (getDebug())
			{
				System.out.println("SuiteServlet.loginConfirm: Wrong rootpath: "+rootPath+", event="+e+"; ignoring this callback.");
			}
			return;
		}

		if (getDebug())
		{
			System.out.println("SuiteServlet.loginConfirm: event="+e);
		}

		String checkUserId = e.getUserId();
		String checkPassword = e.getPassword();

		//
		// Verify password is equal to default password.  Otherwise throw
		// exception meaning an error has occurred (password was not set to
		// default).
		//
		if (!checkPassword.equals(getDefaultPassword(checkUserId)))
		{
			if (checkPassword.length()>0)
			{
				throw new PvcsServletLoginException(new PvcsLoginFailedException(checkUserId));
			}
		}

		e.getPvcsLoginSource().setUseThis(e.getUserId(),e.getPassword(), false);
	}

	/**
	* This is a callback to allow password prompting when using local Finder
	* to do login.
	*/
	public void loginPrompt(PvcsLoginPromptEvent e)
	throws PvcsLoginCancelledByUserException
	{
		//
		// Verify that rootpath is correct, if it exists.
		// If the rootpath is NOT correct, ignore the callback.
		//
		String rootPath = e.getDescription();
		if (!(rootPath.equals(getRoot().getRootPath())))
		{
			//
			// Ignore this callback, it is for another ProjectRoot.
			//
			if (getDebug())
			{
				System.out.println("SuiteServlet.loginConfirm: Wrong rootpath: "+rootPath+", event="+e+"; ignoring this callback.");
			}
			return;
		}

		if (getDebug())
		{
			System.out.println("SuiteServlet.loginPrompt: e="+e);
		}

		//
		// If we are in the middle of prompting, fail silently!
		//
		// NOTE: do not try to get an argument from the local system session (m_system)
		// if you reference it directly, it will cause it to get sessions because it does
		// not have a default session pool.  if, however you pass it, it does not have access
		// to that session pool and thus will not cause that nesting to occur.
		//
		if (m_system != null && m_system.getSession().getValue("PROMPTING") != null)
		{
			return;
		}

		String userId = e.getUserId();
		String password = e.getPassword();
		String defaultPassword = getDefaultPassword(userId);
		PvcsUser registered, user;

		//
		// Check whether the user is already registered; createUser handles both cases
		//
		final CmdOptionsUser uOpts = new CmdOptionsUser(getRoot(), null, userId, null );
		if ( (registered = SuiteCmdSet.getCmdSet().getUser( uOpts ))  != null ) {
			if (getDebug()) System.out.println("SuiteServlet.loginPrompt: registered user="+userId);
		}

		//
		// Verify password is equal to default password.  Otherwise throw
		// Exception.  (Try to create user)
		//
		if (!password.equals(defaultPassword))
		{
			//
			// Incorrect password -- login fails
			//
			throw new PvcsServletLoginException(new PvcsLoginFailedException(userId));
		}
		else
		{
			//
			// We have the correct password, try to log them in
			//
			try
			{
				user = createUser(userId, defaultPassword);
				if (user != null)
				{
					//
					// Created user, set the password src as this
					//
					e.getPvcsLoginSource().setUseThis(userId,defaultPassword, false);
				}
				else
				{
					//
					// Unable to get locator, throw exception
					//
					throw new PvcsServletLoginException(new PvcsLoginFailedException(userId));
				}
			}
			catch (Throwable exc)
			{
				throw new PvcsServletLoginException(exc);
			}
		}

	}


	protected void setIfClientSupportsLongRequests(PvcsHttpSession hs, HttpServletRequest request)
	{
		if ( !hs.knownIfClientSupportsLongRequests() )
		{
			boolean supports = false;
			String supportTest = System.getProperty("pvcs.supportsLongRequests");
			if (supportTest == null)
			{
				supportTest = "MSIE 6.0, MSIE 5.5";
			}
			if ( ( supportTest.equals("false") ) )
			{
				supports = false;
			}
			else if ( ( supportTest.equals("true") ) )
			{
				supports = true;
			}
			else
			{
				Vector extras = (new CommaSeparatedStringList(supportTest)).toStringVector();
				final String requestAgent = request.getHeader("User-Agent");
				for (int i = 0; requestAgent != null && i < extras.size(); i++)
				{
					if( requestAgent.indexOf((String)extras.elementAt(i)) >= 0 )
					{
						supports = true;
						break;
					}
				}
			}
			hs.setClientSupportsLongRequests(supports);
		}
	}

	//
	// I/O Helpers:
	//

	protected PvcsUser createUser(String userName,
										String password)
	throws PvcsIdCreationException,
	       PvcsTypeNotFoundException,
	       PvcsLockedByOtherException,
	       PvcsMemberExistsException,
	       PvcsBadChildTypeException,
	       PvcsEntityCreationException,
	       PvcsIoException,
	       IOException,
	       PvcsException
	{
		PvcsLocator locator = getLocator();
		if (locator != null)
		{
			PvcsUser user = null;
			user = locator.getAdmin().getUser(userName);
			if (user == null)
			{
				if (getDebug())
				{
					System.out.println("SuiteServlet.createUser: userName="+userName);
				}
				
				CmdOptionsUser uOpts = new CmdOptionsUser(getRoot(), null, userName, password );
				user = SuiteCmdSet.getCmdSet().addUser(uOpts);
			}

			return user;
		}

		return null;
	}
}
