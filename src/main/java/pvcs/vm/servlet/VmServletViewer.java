package pvcs.vm.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import pvcs.exception.PvcsRuntimeException;
import pvcs.html.AppletServletURL;
import pvcs.html.HtmlInput;
import pvcs.html.HtmlString;
import pvcs.html.ServletURL;
import pvcs.i18n.I18n;
import pvcs.servlet.PageResource;
import pvcs.servlet.PvcsHttpSession;
import pvcs.servlet.PvcsNotify;
import pvcs.servlet.PvcsServletContext;
import pvcs.servlet.PvcsUserLog;
import pvcs.servlet.ServletBuildNumber;
import pvcs.suite.SuiteSystem;
import pvcs.util.LocaleParser;
import pvcs.util.LoggingThread;
import pvcs.util.Sort;
import pvcs.util.StringArray.StringComparison;
import pvcs.util.WhichOS;
import pvcs.workitem.CopyWorkItem;

/**
 * VMS Server Servlet Viewer class.
 * Will parse servlet properties file and provide that info to the module servlet viewer.jsp page.
 */
public	class	VmServletViewer
extends	HttpServlet
{
    // Constants
    public	static	final	String	SERVLET_PREFIX		= "servlet.";
    public	static	final	String	VIEWER_PROPERTY		= "servletviewer";
    public	static	final	String	INSTALL_IE_PROPERTY	= "install.ie";
    public	static	final	String	INSTALL_NETSCAPE_PROPERTY= "install.netscape";
    public	static	final	String	DOWNLOAD_IE_PROPERTY= "download.ie";
    public	static	final	String	IE_CLASSID		= "classid";
    public	static	final	String	IE_CODEBASE		= "codebase";
    private	static	final	String	JSP_PREFIX		= ".jsp.display";
    private	static	final	String	JSP_HELP_PREFIX		= ".jsp.help";
    public	static	final	String	FULL_SERVER_PATH_ATTRIB	= "fullServerPath";

    private	static	final	String	ISLVINI_SYSPROPERTY	= "islv.ini";
    private static  final   String  SCHEME_NON_SECURE 	= "http";
    private static  final   String  SCHEME_SECURE     	= "https";


    // Init Params
    protected	static	final	String	PARAM_ARCHIVE_LOG	= "archiveLog";
    protected	static	final	String	PARAM_SERVER_NAME	= "serverName";
    protected	static	final	String	PARAM_DOC_ALIAS		= "docAlias";
    protected	static	final	String	PARAM_LOCALE		= "locale";
    protected	static	final	String	PARAM_TIMEZONE 		= "timezone";
    protected	static	final	String	PARAM_DEBUG 		= "debug";
    protected	static	final	String	PROP_BINDIR		= "pvcs.vm.bindir";
    protected	static	final	String	PARAM_TEMPFILES 	= "tempFiles";
    protected	static	final	String	PROP_TEMPFILES		= "pvcs.tempFiles";
    public	static	final	String  PARAM_SUPPORTS_LONG_REQUESTS = "supportsLongRequests";
    public	static	final	String  PARAM_FORCE_APPLET_XML = "forceAppletXML";
    public	static	final	String  PARAM_COMPRESSION_LEVEL = "compressionLevel";
    public	static	final	String  PARAM_COMPRESSION_DIAGNOSTICS = "compressionDiagnostics";
    protected	static	final	String	PARAM_DELAYTIME 	= "delayTime";
    protected	static	final	String	PROP_DELAYTIME		= "pvcs.delayTime";

    // Servlet class whose entries are listed in the viewer
    protected	static	final	String	SERVLET_CLASS	= "pvcs.vm.servlet.VmServlet";

    // Components from the properties file
    protected	static	final	String	PARAM_SERVLETPROPFILE	= "servProps";
    protected	static	final	String	PARAM_SERVLETRULEFILE	= "servRules";
    protected	static	final	String	PARAM_PVCSPROPSDIR	= "pvcsPropsDir";

    // Local Variables
    protected	String	m_fullServerPath;
    protected	String	m_serverName = null;
    protected	String	m_imageAlias = "/vminet_images";
    protected	String	m_docAlias = "/vminet_images";
    protected	ResourceBundle m_vminetBundle;
    protected	Locale		m_locale;
    protected	TimeZone	m_timezone;


    // Table components
    public	static	final	String	HILITED_ROW_ARGS	= "VALIGN=\"top\" BGCOLOR=#cccccc";
    public	static	final	String	UNHILITED_ROW_ARGS	= "VALIGN=\"top\"";
    public	static	final	String	HEADER_ROW_ARGS		= "BGCOLOR=#999999";
    public	static	final	String	HEADER_CELL_ARGS	= "ALIGN=\"left\"";
    public	static	final	String	INSTALL_RESOURCE	= "install";

    // Path to server root dir
    protected	String	m_serverDir		= System.getProperty("server.root");

    // Name of properties file containing servlet names.
    protected	static	final	String	HTTP_PROPDIR		= "servletservice";
    protected	static	final	String	HTTPS_PROPDIR		= "secureservice";
    protected	String	m_servletPropFile;
    protected	String	m_servletRuleFile;


    // Data for the ServletViewer - (JSP to implement)
    // Servlet names from the property file for HTTP
    protected   Vector  m_servletNames                  = null;
    protected   static  XmlProperties   m_servletProps;
    protected   Vector  m_servletRows                   = null;

    // Servlet names from the property file for HTTPS
    protected   Vector  m_secureServletNames            = null;
    protected   static  XmlProperties   m_secureServletProps;
    protected   Vector  m_secureServletRows             = null;

    // User info items
    private 	static final String USERPROP_FILENAME	= "PVCSServlets.properties";
    private 	static final String USERLOG_FILENAME	= "PVCSUsers.properties";
    private 	static final String PVCSPROPS_BASEURL	= "/vminet_props";
    protected 	String m_propsdir			= null;

    protected	String m_userPropFile  			= null;
    protected	String m_userLogFile 			= null;
    protected	Properties m_userProps;
    protected	PvcsUserLog m_userLog;
    protected 	String m_userSummary;

    // JSP URLs
    protected	String  m_appletInstallUrl;
    protected   String  m_jspURL = null;
    protected   String  m_helpURL = null;
    protected   String  m_netscapeInstallCodebaseUrl = null;
    protected   String  m_ieDownloadAppletUrl = null;
    protected   String  m_ieClassId = null;
    protected   String  m_ieCodeBase = null;
    protected 	String  m_docBase = null;

    boolean     m_debug = false;
    protected	long	m_startMemory = 0;

    /** time of last NotifyAdmin call, or 0 if not called */
    protected 	long	m_lastNotifyMillis = 0;


    /**
     * Static instance of servlet viewer so that other servlets can make
     * calls back into it for methods such as registerUser.
     */
    protected   static  VmServletViewer c_servletViewer = null;


    private     static  boolean m_firstLoad = true;

    /**
     * inialized flag  set when dependent Init completes
     */
    protected	boolean m_initialized = false;

    /**
     * Default Constructor
     */
    public VmServletViewer()
    {
	super();
	if ( c_servletViewer == null )
            c_servletViewer = this;

        // Cause static members to get established
        new VmUserOptions();
	return;
    }

    /**
     * Get the static instance of VmServletViewer that could get used
     * by other servlets
     * @return static instance of VmServletViewer or null if not found
     */
    protected static VmServletViewer getVmServletViewer()
    {
        return c_servletViewer;
    }

    /**
     * Get the static Props Dir Path that could be used by other servlets
     * @return static props dir path from VmServletViewer
     */
    protected static String getPropsDir()
    {
        if ( c_servletViewer == null )
            return null;

        return ( c_servletViewer.m_propsdir );
    }



    /**
     * returns help Url for the servlet
     * @return String help url
     */
    public String getHelpUrl()
    {
	return( m_helpURL );
    }


    /**
     * returns Netscape/Navigator Codebase Url for the Installer
     * @return String Codebase Url
     */
    public String getNetscapeInstallCodebaseUrl()
    {
	return( m_netscapeInstallCodebaseUrl );
    }


    /**
     * returns IE Download Url for the Installer
     * @return String Download Url
     */
    public String getIeDownloadAppletUrl()
    {
	return( m_ieDownloadAppletUrl );
    }


    /**
     * returns IE ClassId for the Installer
     * @return String ClassId
     */
    public String getIeClassId()
    {
	return( m_ieClassId );
    }


    /**
     * returns IE Codebase Url for the Installer
     * @return String Codebase Url
     */
    public String getIeCodeBase()
    {
	return( m_ieCodeBase );
    }


    /**
     * returns the doc base for directory offset from DocAlias
     * @return String doc base
     */
    public String getDocBase()
    {
	return( m_docBase );
    }


    /**
     * returns the user summary, number of users and start date
     * @return user summary string
     */
    public String getUserSummary()
    {
	return( m_userSummary );
    }


    /**
     * returns Url to "Applet Install Page"
     * @return String AppletPage url
     */
    public String getAppletInstallUrl()
    {
	return( m_appletInstallUrl );
    }

    //========== Http Servlets Iteration Methods =================


    /**
     * get the row count for the iteration of servlet property rows
     * that is used by the servletviewer module: jsp/servletviewer.jsp
     * @return row count
     */
    public int getServletRowCount()
    {
	if ( m_servletRows == null )
	    return( 0 );

	return( m_servletRows.size() );
    }


    /**
     * get the name of the indexed element of the Servlet Row Vector
     * that is used by the servletviewer module: jsp/servletviewer.jsp
     * @return String Servlet Name
     */
    public String getServletRowName( int index )
    {
	return( ((ServletRow)m_servletRows.elementAt(index)).m_name );
    }


    /**
     * get the highlight status of the indexed element of the Servlet Row Vector
     * that is used by the servletviewer module: jsp/servletviewer.jsp
     * @return highlight status
     */
    public boolean getServletRowHighlight( int index )
    {
	return( ((ServletRow)m_servletRows.elementAt(index)).m_highlighted );
    }


    /**
     * get the link of the indexed element of the Servlet Row Vector
     * that is used by the servletviewer module: jsp/servletviewer.jsp
     * @return String Servlet Link
     */
    public String getServletRowLink( int index )
    {
	return( ((ServletRow)m_servletRows.elementAt(index)).m_link );
    }


    /**
     * get the link display name of the indexed element of the Servlet Row Vector
     * that is used by the servletviewer module: jsp/servletviewer.jsp
     * @return String Servlet LinkDisplayName
     */
    public String getServletRowLinkDisplayName( int index )
    {
	return( ((ServletRow)m_servletRows.elementAt(index)).m_linkDisplayName );
    }


    /**
     * get the description of the indexed element of the Servlet Row Vector
     * that is used by the servletviewer module: jsp/servletviewer.jsp
     * @return String Servlet Description
     */
    public String getServletRowDescription( int index )
    {
	return( ((ServletRow)m_servletRows.elementAt(index)).m_description );
    }



    //========== Https Servlets Iteration Methods =================

    /**
     * get the row count for the iteration of servlet property rows
     * that is used by the servletviewer module: jsp/servletviewer.jsp
     * @return row count
     */
    public int getSecureServletRowCount()
    {
	if ( m_secureServletRows == null )
	    return( 0 );

	return( m_secureServletRows.size() );
    }


    /**
     * get the name of the indexed element of the Servlet Row Vector
     * that is used by the servletviewer module: jsp/servletviewer.jsp
     * @return String Servlet Name
     */
    public String getSecureServletRowName( int index )
    {
	return( ((ServletRow)m_secureServletRows.elementAt(index)).m_name );
    }


    /**
     * get the highlight status of the indexed element of the Servlet Row Vector
     * that is used by the servletviewer module: jsp/servletviewer.jsp
     * @return highlight status
     */
    public boolean getSecureServletRowHighlight( int index )
    {
	return( ((ServletRow)m_secureServletRows.elementAt(index)).m_highlighted );
    }


    /**
     * get the link of the indexed element of the Servlet Row Vector
     * that is used by the servletviewer module: jsp/servletviewer.jsp
     * @return String Servlet Link
     */
    public String getSecureServletRowLink( int index )
    {
	return( ((ServletRow)m_secureServletRows.elementAt(index)).m_link );
    }


    /**
     * get the link display name of the indexed element of the Servlet Row Vector
     * that is used by the servletviewer module: jsp/servletviewer.jsp
     * @return String Servlet LinkDisplayName
     */
    public String getSecureServletRowLinkDisplayName( int index )
    {
	return( ((ServletRow)m_secureServletRows.elementAt(index)).m_linkDisplayName );
    }


    /**
     * get the description of the indexed element of the Servlet Row Vector
     * that is used by the servletviewer module: jsp/servletviewer.jsp
     * @return String Servlet Description
     */
    public String getSecureServletRowDescription( int index )
    {
	return( ((ServletRow)m_secureServletRows.elementAt(index)).m_description );
    }



    /**
     * Service routine that is called on each request received.
     * @param HttpServletRequest
     * @param HttpServletResponse
     */
    public void	service( HttpServletRequest request, HttpServletResponse response )
    throws ServletException, IOException
    {
    	// get InitParams/ system properties loaded the first time service is called
    	delayedInit();

	Runtime runtime = Runtime.getRuntime();
	long endMemory = 0;
	long elapsedMemory = 0;
	long elapsedTime = 0;

	long currentMemory = 0;
	long startTime = 0;


	if ( m_debug == true )
	{
	    runtime.gc();
	    currentMemory = runtime.totalMemory() - runtime.freeMemory();
	    elapsedMemory = currentMemory - m_startMemory;

            String memusage = "";
            if ( elapsedMemory < 1000 && elapsedMemory > -1000 )
                memusage = Long.toString(elapsedMemory) + " bytes";
            else
                memusage = Long.toString( elapsedMemory / 1000 ) + "K";

	    System.out.println( "=> Start2Start Memory: " + memusage);
	    System.out.println( "=>   Start Memory: " + currentMemory + " bytes");

	    startTime = System.currentTimeMillis();
	    m_startMemory = currentMemory;
	}

	// If we're part of suite, invalidate request session to clean
	// memory, since the pvcs session will take care of itself
	HttpSession httpSession = request.getSession(false);
	if (httpSession != null && !httpSession.isNew()) {
	    PvcsHttpSession pvcssession = (PvcsHttpSession)
	    	httpSession.getValue(PvcsHttpSession.class.getName());
	    if (pvcssession != null && pvcssession.isUserLoggedIn()) {
	    	// If HttpSession contains a PvcsSession, we're part
		// of suite, terminate request session
		pvcssession.bindPvcsSession();
		httpSession.invalidate();
	    }
	}

	// Calculate the full servlet path on the first access and save it.
	if ( m_fullServerPath == null)
	{
	    HtmlInput inputh = new HtmlInput( request, m_serverName );
	    m_fullServerPath = inputh.getURL().toString(AppletServletURL.HOST_URL);
	}

	// store full-server-path as a servlet-session attribute for VmUserOption instance
	request.setAttribute(FULL_SERVER_PATH_ATTRIB, m_fullServerPath);

	try
	{
	     HtmlInput input = new HtmlInput( request, m_serverName );

	      // Check the path to determine which Installer is being accessed
	      if ( input.getURL().getServletPath().indexOf(INSTALL_RESOURCE) != -1 )
	      {
		  // If a Query is appended to the URL, do an install... otherwise do the installer page
                  if ( input.getURL().getQueryValue("download") != null )
		      doDownload( input, response );
		  else
		      doInstaller( input, response );
	      }
	      else
		  doViewer( input, response );
 	}
        catch ( Exception ex)
	{
	      ex.printStackTrace();
        }
        catch ( Throwable t )
        {
	    t.printStackTrace();
        }

        // Do Debug Stats
	if ( m_debug == true )
	{
	    runtime.gc();
	    endMemory = runtime.totalMemory() - runtime.freeMemory();
	    elapsedMemory = endMemory - currentMemory;
	    elapsedTime = System.currentTimeMillis() - startTime;

	    System.out.println( "=>   End Memory: " + endMemory + " bytes");
	    System.out.println( "=>   Total Memory: " + runtime.totalMemory() + " bytes");

            String memusage = "";
            if ( elapsedMemory < 1000 && elapsedMemory > -1000 )
                memusage = Long.toString(elapsedMemory) + " bytes";
            else
                memusage = Long.toString( elapsedMemory / 1000 ) + "K";

	    System.out.println( "=> ElapsedMemory: " + memusage);

	    System.out.println( "=> ElapsedTime: " + elapsedTime + "ms");

	    System.out.println();
	}
    } // end service()



    /**
     * Handles Kicking off the "main" ServletViewer page
     * @param input
     * @param response
     */
    public void	doViewer( HtmlInput input, HttpServletResponse response )
    throws IOException
    {
	// clone input.getURL() to change object's serverName.
	AppletServletURL url = new ServletURL( input.getRequest(), AppletServletURL.HOST_URL );
	if ( m_serverName != null )
	    url.setServerName( m_serverName );
	// The servlet and install links are under the web application's context path.
	url.setServletPath( input.getRequest().getContextPath() );

	PageResource pageResource = getPageResource( VIEWER_PROPERTY );

 	synchronized ( this )
 	{
 	    // JSP URLs
 	    getJspNameAndHelp( VIEWER_PROPERTY );

	    // First Setup the tables of servlets, if it has not been already done
	    if ( m_servletRows == null && m_secureServletRows == null )
	    {
		// Used by addServletRows to set up proper highlighting
		boolean highlighted = false;

		// For HTTP we need to show the http[s] server name
		ServletURL url1 = (ServletURL)url.clone();
		String scheme = url1.getScheme();

                if ( scheme.equals( SCHEME_NON_SECURE ) )
		{
		    // Setup NON-Secure servlet URLs and Rows
		    url1.setScheme( SCHEME_NON_SECURE );

		    m_servletNames = m_servletProps.getServletNames();
		    m_servletRows = new Vector();

		    if ( m_servletNames != null )
 	    		highlighted = addServletRows( m_servletRows, m_servletNames, m_servletProps, url1, highlighted );
		}

		if ( scheme.equals( SCHEME_SECURE ) )
		{
		    // Setup Secure servlet URLs and Rows
		    url1.setScheme( SCHEME_SECURE );

		    m_secureServletNames = m_servletProps.getServletNames();
		    m_secureServletRows = new Vector();

		    if ( m_secureServletNames != null )
 	    		addServletRows( m_secureServletRows, m_secureServletNames, m_secureServletProps, url1, highlighted );
		}
	    }

	    // User log summary information
	    m_userSummary = pageResource.getFormattedString( "usersummary", new Object[]
		    {
			new Integer( m_userLog.getUserCount() ), m_userLog.getSinceDate() }
		    );

	    // Get the applet Install Url
	    String appletUrl = pageResource.getString("applet.url");

	    // Add default servlet name to form path for final Install Applet Url
	    m_appletInstallUrl = url.toString() + appletUrl;

	    // Pass the servlet viewer into the jsp
	    input.getRequest().setAttribute(pvcs.vm.servlet.VmServletViewer.class.getName(), this);


	    // Go to jsp
	    try {
		forwardIt(input.getRequest(),
			  response,
			  getServletConfig().getServletContext(),
			  getJspURI( m_jspURL));
	    } catch (Throwable t) {
		t.printStackTrace();
	    }
 	}
    } // end doViewer()



    /**
     * Handles Forwarding the USER to the requested "Installer" page.
     *
     * Checks the browser type and version and directs the user to the appropriate
     * "Installer" page.
     *
     * @param input
     * @param response
     */
    public void	doInstaller( HtmlInput input, HttpServletResponse response )
	throws IOException
    {
	// clone input.getURL() to change object's serverName.
	AppletServletURL url = new ServletURL( input.getRequest(), AppletServletURL.HOST_URL );
	if ( m_serverName != null )
	    url.setServerName( m_serverName );

	byte browserType = input.getBrowserType();
	int  browserVer  = input.getBrowserVersion();
	boolean ie = false;
	boolean netscape = false;

	// Check for compatible browser
	if ( browserType == HtmlInput.BROWSER_MICROSOFT && browserVer >= 400 )
	{
	    ie = true;
	}
	else
	{
	    if ( browserType == HtmlInput.BROWSER_NETSCAPE && browserVer >= 406 )
		netscape = true;
	}

	// If not ie or netscape, give error and exit
 	if ( ie == false && netscape == false )
	{
	    // Do not let non IE or netscape browsers come here
	    System.out.println( "Not ie or netscape: browserType="+browserType+", browserVer="+browserVer);
	    return;
	}


	// get Installer base URL: "http://server:port/the-alias-path/"
	String urlbase = input.getURL().toString(AppletServletURL.HOST_URL) + input.getRequest().getContextPath() + "/";

	String key = null;

	PageResource pageResource = null;

 	synchronized ( this )
 	{
	    // Set up IE URLs
	    if ( ie )
	    {
		key = INSTALL_IE_PROPERTY;
		pageResource = getPageResource ( key );

		// Download URL for I.E. depends on the passed parameters
		m_ieDownloadAppletUrl = "/vminet_install.html?download=it";
	    }

	    // Setup Netscape Urls
	    if ( netscape )
	    {
		key = INSTALL_NETSCAPE_PROPERTY;
		pageResource = getPageResource ( key );

		m_netscapeInstallCodebaseUrl = urlbase + pageResource.getString(IE_CODEBASE);
	    }


	    // JSP URLs
	    getJspNameAndHelp( key );


	    // Pass the servlet viewer into the jsp
	    input.getRequest().setAttribute(pvcs.vm.servlet.VmServletViewer.class.getName(), this);



	    // Go to jsp
	    try {
		forwardIt(input.getRequest(),
			  response,
			  getServletConfig().getServletContext(),
			  getJspURI( m_jspURL));
	    } catch (Throwable t) {
		t.printStackTrace();
	    }
	}
    }



    /**
     * Handles Forwarding the USER to the requested "Download" page.
     * Only Internet Explorer is served; other browsers get no page.
     *
     * @param input
     * @param response
     */
    public void	doDownload( HtmlInput input, HttpServletResponse response )
	throws IOException
    {
	// clone input.getURL() to change object's serverName.
	AppletServletURL url = new ServletURL( input.getRequest(), AppletServletURL.HOST_URL );
	if ( m_serverName != null )
	    url.setServerName( m_serverName );

	byte browserType = input.getBrowserType();
	int  browserVer  = input.getBrowserVersion();
	boolean ie = false;
	boolean netscape = false;

	// Check for compatible browser
	if ( browserType == HtmlInput.BROWSER_MICROSOFT && browserVer >= 400 )
	{
	    ie = true;
	}
	else
	{
	    if ( browserType == HtmlInput.BROWSER_NETSCAPE && browserVer >= 406 )
		netscape = true;
	}

	// If not ie or netscape, give error and exit
 	if ( ie == false && netscape == false )
	{
	    // Do not let non IE or netscape browsers come here
	    System.out.println( "Not ie or netscape: browserType="+browserType+", browserVer="+browserVer);
	    return;
	}


	// get Installer base URL: "http://server:port/the-alias-path/"
	String urlbase = input.getURL().toString(AppletServletURL.HOST_URL) + input.getRequest().getContextPath() + "/";

	String key = null;

	PageResource pageResource = null;

 	synchronized ( this )
 	{
	    // Set up IE Download  URLs
	    if ( ie )
	    {
		key = DOWNLOAD_IE_PROPERTY;
		pageResource = getPageResource ( key );

		m_ieClassId = pageResource.getString(IE_CLASSID);
		m_ieCodeBase = urlbase + pageResource.getString(IE_CODEBASE);
	    }
	    else
		return;


	    // JSP URLs
	    getJspNameAndHelp( key );


	    // Pass the servlet viewer into the jsp
	    input.getRequest().setAttribute(pvcs.vm.servlet.VmServletViewer.class.getName(), this);


	    // Go to jsp
	    try {
		forwardIt(input.getRequest(),
			  response,
			  getServletConfig().getServletContext(),
			  getJspURI( m_jspURL));
	    } catch (Throwable t) {
		t.printStackTrace();
	    }
	}
    }



    /**
     * Servlet initialization.
     * @param config The Servlet configuration from web.xml
     */
    public void	init( ServletConfig config ) throws ServletException
    {
	super.init( config );

	// Display version and release information.
	ServletBuildNumber	servletBuildNumber = new ServletBuildNumber();

	if (m_firstLoad == true)
	{
            System.out.println( servletBuildNumber.getComponentName() + " " +
        		    	servletBuildNumber.getComponentVersion() + " (" +
				ServletBuildNumber.getVMBuildNumber() + ")"  );
	}

	if ( config.getInitParameter(PARAM_DEBUG) != null )
	{
	    m_debug = true;
	}

	// Check BIN directory
	String bindir  = System.getProperty( PROP_BINDIR );

	if (bindir == null || bindir.equals(""))
	    System.err.println( I18n.getStr( this,
	                                     "BINDIR_NOT_SET",
	                                     "pvcs.vm.bindir System property is not set. VMS Operations may fail.")
	                       );

	// Check for initParam for "tempFiles".
	String tempFiles = config.getInitParameter( PARAM_TEMPFILES );
	if (tempFiles == null)
	    System.err.println( I18n.getStr( this,
	    				     "TEMPFILES_NOT_SET",
	    				     "tempFiles initArg not set. VMS Operations may fail.")
                               );

	// Check for initParams that belong in System properties (for later classes).
	String delayTime = config.getInitParameter( PARAM_DELAYTIME );
	String supportLongRequests = config.getInitParameter( PARAM_SUPPORTS_LONG_REQUESTS );
	String compressionLevel = config.getInitParameter( PARAM_COMPRESSION_LEVEL );
	String compressionDiagnostics = config.getInitParameter( PARAM_COMPRESSION_DIAGNOSTICS );
	if ( tempFiles != null || delayTime != null || supportLongRequests != null )
	{
	    // If parameter(s) is present, set system property and create a new System property object.
	    Properties sysprops = new Properties( System.getProperties() );
	    if ( tempFiles != null )
		sysprops.put( PROP_TEMPFILES, tempFiles );
	    if ( delayTime !=  null )
		sysprops.put( PROP_DELAYTIME, delayTime );
	    if ( supportLongRequests != null )
		sysprops.put( "pvcs.supportsLongRequests", supportLongRequests );

	    System.setProperties( sysprops );
	}

	PvcsServletContext.setForceAppletXML( "true".equals(config.getInitParameter( PARAM_FORCE_APPLET_XML ) ) );

	if (compressionLevel != null)
	{
	    try
	    {
		CopyWorkItem.setCompressionLevel(Integer.parseInt(compressionLevel));
	    }
	    catch (NumberFormatException e)
	    {
		System.err.println( I18n.getStr( this,
		    				 "INVALID_COMPRESSION_LEVEL",
		    				 "Compression level must be in range of -1..9, where -1 is default compression, 0 is no compression and 9 is maximum compression.")
				   );
	    }
	}

	if (compressionDiagnostics != null)
	{
	    CopyWorkItem.setShowCompressionDiagnostics(Boolean.valueOf(compressionDiagnostics));
	}


	m_serverName = config.getInitParameter( PARAM_SERVER_NAME );

	String alias = config.getInitParameter( PARAM_DOC_ALIAS );

	if ( alias != null  ) {
	    m_docAlias = alias;
	    m_imageAlias = alias;
	}

	// Create resource bundle using specified locale parameter and default locale.
	m_locale = LocaleParser.getLocale( config.getInitParameter( PARAM_LOCALE ) );
	Locale defaultLocale = (m_locale != null) ? m_locale : Locale.getDefault();
	if (m_firstLoad == true)
            System.out.println( "Servlet Locale = " + defaultLocale);
	m_vminetBundle = ResourceBundle.getBundle("pvcsinet", defaultLocale );


	// Setup request log interval parameters.
	if ( m_firstLoad == true )
	{
	    String archiveLog = config.getInitParameter(	PARAM_ARCHIVE_LOG );

	    // Initialize logging thread interval settings.
	    if ( archiveLog != null && !( archiveLog.equalsIgnoreCase("NO") ) )
	    {
		LoggingThread.setEnabled( true );

		int  i = archiveLog.indexOf( ':' );
		if ( i > 0 )
		    LoggingThread.setIntervals( Long.parseLong( archiveLog.substring( 0, i ) ),
		                                Long.parseLong( archiveLog.substring( i + 1 ) )
		                              );
	    }
	    else
		LoggingThread.setEnabled( false );
	}


	// Servlet Name and User Log properties file information
	m_propsdir = config.getInitParameter(PARAM_PVCSPROPSDIR);

	m_userLogFile  = m_propsdir + File.separator + USERLOG_FILENAME;
	m_userPropFile = m_propsdir + File.separator + USERPROP_FILENAME;

	if ( m_debug == true && m_firstLoad == true)
	{
	    System.out.println( "m_userLogFile = " + m_userLogFile);
	    System.out.println( "m_userPropFile = " + m_userPropFile);
	    System.out.println( "m_propsdir = " + m_propsdir);
	}

	// Get User Log data file for user count information
	m_userLog = new PvcsUserLog( m_userLogFile, 30 );

	// Load Servlet Names property files only once
	if ( m_firstLoad == true )
	{
	    if ( WhichOS.isUnix() )
		m_docBase = bindir + "/../../tomcat/webapps/vminet/vminet_images/";
	    else
		m_docBase = bindir + "/../../common/tomcat/webapps/vminet/vminet_images/";

	    // Setup Properties object
	    m_servletProps   = XmlProperties.load( new VmEntityResolver( m_docBase ), config.getInitParameter( PARAM_SERVLETPROPFILE ) );
	}
	m_firstLoad = false;

    } // end init()


    /**
     * Do second part of initialization once.
     */
    private void	delayedInit() throws ServletException
    {
        if ( m_initialized == false)
        {
            dependentInit();
	    m_initialized = true;
        }
    }



    /**
     * Do second part of initialization.
     */
    protected void	dependentInit() throws ServletException
    {
	ServletConfig	config = getServletConfig();

	// Set flag so that the next NTLogoff event will actually force a server logoff.
	NTServiceLogoffHandler.setLogoffHandlerOn();

	SuiteSystem.getSuiteSystem();

        // Check for Server Timezone.
        String tz = config.getInitParameter( PARAM_TIMEZONE );
	if ( tz != null && tz.length() > 0 )
	{
	    m_timezone = TimeZone.getTimeZone( tz );
	    if ( m_timezone != null )
		TimeZone.setDefault( m_timezone );
	}

	TimeZone  currentTZ  = TimeZone.getDefault();
	int  ioffset = currentTZ.getRawOffset() / 1000/*ms*/ / 60/*s*/ / 60/*min*/;
	if (m_firstLoad == true)
            System.out.println(   I18n.getStr( this, "TIMEZONE_LABEL", "timezone=")
        			+ currentTZ.getID()
        			+ (ioffset >= 0	? I18n.getStr( this, "GMT_OFFSET_LABEL", ":GMT +")
        					: I18n.getStr( this, "GMT_LABEL", ":GMT ")
                                  )
        			+ ioffset
                            );

        return;
    } // end dependentInit()



    /**
     * return PageResource of current Locale
     * @param name
     * @return PageResource
     */
    public PageResource getPageResource( String name )
    {
	PageResource pr = new PageResource( m_vminetBundle, name );
        if ( m_locale != null ) pr.setLocale( m_locale );
        return pr;
    } // end getPageResource()



    /**
     * registerUser
     * @param ip
     * @param serverInfo
     */
    public void registerUser( String ip, String serverInfo )
    {

	// SAVE THE USER LOG
	m_userLog.registerUser( ip, serverInfo );


	PageResource pr;

	// get & save the USER prperties
	if ( m_userProps == null )
	{
	    try
	    {
		m_userProps = loadProperties( m_userPropFile );
	    }
	    catch (Exception e)
	    {
		m_userProps = null;
	    }
	}

	// NOTHING IS RUNNING OR AVAILABLE
	if ( m_userProps == null )
	    return;


	// IF NOT ENABLED, Don't bother computing the number of
	// users in the LOG
	boolean enabled = true;
	String  str     = null;
	str = m_userProps.getProperty("enabled");
	if (str != null )
	{
	    if ( str.equals("1") == false )
	    {
	        enabled = false;
	    }
 	}

	// EXPIRED OR DISABLED
	if (enabled == false)
	    return;


	// Compute from the USER PROPERTIES the number of users allowed
	str = m_userProps.getProperty("licenses");
	int maxUsers = 0;
	try {
	    maxUsers = Integer.parseInt(str);
	}
	catch ( NumberFormatException e)
	{
	    maxUsers = 0;
	}

	// Get the number of users from the LOG
	int userCount  = m_userLog.getUserCount();

	// NOTIFY IF EXCEEDED
	if ( maxUsers > 0 && userCount > maxUsers )
	{
	    // Notify at most once a day
	    long currentTime = System.currentTimeMillis();
	    long dayTime = (24*60*60*1000);

	    // NOT PREVIOUSLY NOTIFIED
	    if ( m_lastNotifyMillis == 0 ||
		(currentTime - m_lastNotifyMillis > dayTime) )
	    {
		pr = getPageResource( VIEWER_PROPERTY );

		String mailclient     = m_userProps.getProperty("client");
		String mailrecipient  = m_userProps.getProperty("email");
		String mailSubject    = m_userProps.getProperty("subject");
		String mailMessage    = m_userProps.getProperty("message");

		if (mailSubject == null)
		    mailSubject = pr.getString("mail.subject");


		if (mailMessage == null)
		{
		    try
		    {
			String str1 = null;
			String str2 = null;
			String str3 = null;

			str3 = InetAddress.getLocalHost().toString();
			if ( str3 == null )
			    str3 = "<unknown host>";

			str1 = Integer.toString(userCount);
			if ( str1 == null )
			    str1 = "<unknown current users>";

			str2 = Integer.toString(maxUsers);
			if ( str2 == null )
			    str2 = "<unknown max users>";

			String serverDesc = getServletContext().getServerInfo();
			if ( serverDesc == null)
			    serverDesc = m_serverName;

			if ( serverDesc == null )
			    serverDesc = "<unknown host>";

		        mailMessage = pr.getFormattedString("mail.message", new Object[] {str1, str2, str3} );
		    }
		    catch ( Exception ex )
		    {
			ex.printStackTrace();
		        mailMessage = ex.toString();
		    }
		}

		// DO THE MAIL
		notifyAdmin(  mailclient, mailrecipient, mailSubject, mailMessage );

		m_lastNotifyMillis = currentTime;
	    }
	}
    } // end registerUser()



    /**
     * NotifyAdmin
     * @param mailclient      Name of mail client
     * @param mailrecipient   Name(s) of Recipient(s) for Message
     * @param subject         message subject string
     * @param message         message
     *
     * Send mail to the recipient(s) via the client.
     */
    public void notifyAdmin( String mailclient, String mailrecipient, String subject, String message )
    {
	boolean mailed = false;

	if ( mailclient != null && mailrecipient != null)
	{
	    PvcsNotify notify = new PvcsNotify( mailclient, I18n.getStr( this,
	                                                                 "MERANT_EMAIL_ADDRESS",
	                                                                 "notify@mailhost.example")
	                                      );
	    mailed = notify.mailTo( mailrecipient, subject, message );
	}

	if ( mailed == false )
	    System.out.println( I18n.getStr( this,
	                                     "UNABLE_TO_NOTIFY_ADMIN",
	                                     "Unable to notify admin: {0}: {1}",
	                                     new Object[] {subject, message} )
	                        );

    } // end notifyAdmin()




    /**
     * Wrapper around the standard JSP forward mechanism so that all
     * JSP forwards go through one place.
     *
     * @param srcreq the incoming HttpServletRequest
     * @param srcresp the incoming HttpServletResponse
     * @param sc the servlet context for the servlet we are forwarding on to
     * @param destJspURL the URL of the target jsp page
     */
    protected void forwardIt(HttpServletRequest srcreq, HttpServletResponse srcresp,
			     ServletContext sc, String destJspURL)
    throws ServletException, IOException {

	if (m_debug)
	    System.out.println("destJspURL=" + destJspURL);

	sc.getRequestDispatcher(destJspURL).forward(srcreq, srcresp);

    } // end forwardIt()


    /**
     * This method returns the entire URI string of the requested jsp
     * from the doc alias argument.
     */
    protected String getJspURI(String jspURL)  // jsp filename
    {
	StringBuffer uri = new StringBuffer();
	uri.append(m_imageAlias);
	uri.append("/");
	uri.append(jspURL);
	return uri.toString();

    } // end getJspURI()


    //###########  PRIVATE SERVLET METHODS #############



    /**
     * Load the contents of a property file into a Properties object, if possible.
     * If an error occurs while loading, whatever was read so far is returned.
     * Windows property file path may contain backslashes for directory separators.
     * Translate them to the correct system value before opening the file.
     */
    private Properties loadProperties( String propFileName ) {

	Properties p = new Properties();
	String fileName = propFileName.replace( '\\', File.separatorChar );
	File propFile  = new File( fileName );
	if ( propFile.exists() && propFile.canRead() ) {

	    try {
		FileInputStream propInput = new FileInputStream( propFile );
		p.load( propInput );
		propInput.close();
		propInput = null;
	    }
	    catch ( IOException e ) {
		System.err.println( I18n.getStr( this,
		                                 "FILE_LOAD_FAILED",
		                                 "Vendor: Could not load file: {0}", propFileName)
		                  );
		e.printStackTrace( System.err );
	    }
	}
	return p;
    } // end loadProperties()



    /**
     * Extract a list of servlet names from a properties object.
     */
    private Vector getServletNames( Properties servletProps ) {
	Vector servletNames = new Vector();
	String pName = "", pValue = "";
	Enumeration pe = servletProps.propertyNames();
	while ( pe.hasMoreElements() ) {
	    pName = (String) pe.nextElement();
	    if ( pName.startsWith( SERVLET_PREFIX ) ) {
		if ( pName.endsWith( ".code" ) ) {
		    pValue = pName.substring(
				pName.indexOf( '.' ) + 1,
				pName.lastIndexOf('.')
				);
		    servletNames.addElement( pValue );
		}
	    }
	}
	Sort.quicksort(servletNames, true, new StringComparison());
	return servletNames;
    } // end getServletNames()



    /**
     * Extract a servlet alias from a servlet class name in a properties object.
     */
    private String getServletAlias( Properties servletAliases, String servletClassName ) {
	String aName = "";
	String alias = null;
	Enumeration ae = servletAliases.propertyNames();
	while ( ae.hasMoreElements() ) {
	    aName = (String) ae.nextElement();
	    if ( servletAliases.getProperty(aName).equals(servletClassName) ) {
		alias = aName;
		break;
	    }
	}
	return alias;
    } // end getServletAlias()




    /**
     * Format names of servlets in a servlet properties vector into ServletRow objects
     * and add them to a servlet ServletRow vector.
     */
    private boolean addServletRows( Vector servletRows,
                                    Vector servletNames,
                                    XmlProperties servletProps,
                                    ServletURL url,
                                    boolean highlighted ) throws IOException {

	String servletName = "";
	String servletClass= "";
	String pValue = "";

	Enumeration servletNameEnum = servletNames.elements();
	while ( servletNameEnum.hasMoreElements() ) {

	    servletName = (String) servletNameEnum.nextElement();

	    /**
	     * Only displays PVCS servlets in the servlet viewer page.
	     * Extract servlet class name from property file and only do
	     * links for servlets of the VmServlet class.
	     */
	    servletClass = m_servletProps.getServletProperty(servletName, "servlet-class");
	    if ( (servletClass == null) || (!servletClass.trim().equals(VmServletViewer.SERVLET_CLASS)) )
		continue;

	    String linkPath = m_servletProps.getServletProperty(servletName, "url-pattern");
	    if (linkPath == null)
	    {
		linkPath = "/servlet/" + servletName;
	    }

	    String linkDisplayName = linkPath;

	    String description = m_servletProps.getServletProperty(servletName, "description");

	    pValue = m_servletProps.getServletInitArg(servletName, PARAM_SERVER_NAME);

	    String tmpServerName = pValue;
            AppletServletURL tempurl = url;
	    if(tmpServerName != null && tmpServerName.length() > 0)
	    {
		// Create a copy of "url" with servlet's serverName
		tempurl = (ServletURL)url.clone();
		tempurl.setServerName( tmpServerName );
	    }

	    highlighted = !highlighted;
	    ServletRow servletRow = new ServletRow();

	    servletRow.m_name 		  = servletName;
	    servletRow.m_link 		  = tempurl.toString() + linkPath;
	    servletRow.m_linkDisplayName  = linkDisplayName;
	    servletRow.m_description	  = HtmlString.encode( description );
	    servletRow.m_highlighted	  = highlighted;

	    servletRows.addElement( servletRow );
	}
        return highlighted;
    } // end addServletRows()



    /**
     * Replace every occurrence of old property string with new property string in a string.
     */
    private String replace( String oldString, String oldProp, String newProp ) {
	if ( oldString != null ) {
	    int i;
	    while ( (i = oldString.indexOf(oldProp)) != -1 ) {
		StringBuffer work = new StringBuffer();
		work.append(oldString.substring(0, i));
		work.append(newProp);
		work.append(oldString.substring(i + oldProp.length()));
		oldString = work.toString();
	    }
	}
	return oldString;
    } // end replace()



    /**
     * Set the jspURL and helpURL class memebers to the db entries for
     * the passed target
     */
    protected void getJspNameAndHelp( String target ) throws IOException
    {
   	// JSP URLs
   	m_jspURL = null;
   	m_helpURL = null;

   	try
   	{
   	    m_jspURL = m_vminetBundle.getString( target+JSP_PREFIX );
   	    m_helpURL = m_vminetBundle.getString( target+JSP_HELP_PREFIX );

   	    // Should not happen, but we need to make sure everything went well
   	    if ( m_jspURL == null || m_jspURL.length() == 0 )
   		throw new PvcsRuntimeException( "pvcsinet.properties file not correct for target: "+target );
   	}
   	catch ( MissingResourceException mre)
   	{
   	    throw new PvcsRuntimeException( "pvcsinet.properties file missing resource for target: "+target );
   	}
    }


} // end class VmServletViewer
