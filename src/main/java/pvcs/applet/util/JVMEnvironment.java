package pvcs.applet.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

/**
 *
 * This class provides a service locator/abstraction for the
 * runtime JVM environment.  It provides various "mode" information,
 * as well as services the various JVM's don't seem to provide.
 *
 */
public abstract class JVMEnvironment
{
	/** the default HTTP port */
	static int defaultPort = 80;
	/** the default HTTPS port */
	static int defaultSSLPort = 443;
	/** the flag that sets whether or not we are an Internet Explorer browser */
	static boolean m_bIsIE = true;
	/** a boolean which determines whether setIsIEBrowser() has been called before */
	static boolean m_alreadySetIsIE = false;
	/** IE user agent string */
	static final String MSIE_STRING = "MSIE";

	/** Browser Types */
	public static final int NAV4 = 1;
	public static final int MSIE = 2;
	public static final int SUN = 3;

	/** The default JVM environment for this applet. */
	private static JVMEnvironment c_defEnv;

	/** Set true by subclasses when they successfully finish initialization */
	protected boolean enabled = false;

	/** This array specifies an order of ClassNames to try loading as accessors,
  		ordered by preference */
	private static final String[] c_envAccessors =
	{
		"pvcs.applet.i18n.JVMEnvironmentAccessor",
		"pvcs.applet.uibase.JVMEnvironmentAccessor",
		"pvcs.applet.JVMEnvironmentAccessor",
		"pvcs.applet.ui.JVMEnvironmentAccessor",
		"pvcs.util.JVMEnvironmentAccessor"
	};

	/**
	 * Picks the environment once from the java.vendor prefix; any other vendor (a later Java
	 * runtime) gets the Sun one. Netscape versions other than 4 leave c_defEnv null.
	 */
	static
	{
		try
		{
			final String vendor = System.getProperty( AppletConstants.JAVA_VENDOR_PROP );
			// A missing vendor property throws NullPointerException here, which is caught below
			// and leaves c_defEnv null.
			if ( vendor.startsWith( AppletConstants.NETSCAPE_CLIENT_NAME ) )
			{
				/* we have Netscape as the client */
				final String version = System.getProperty( AppletConstants.BROWSER_VERSION_PROP );
				if ( version.startsWith( "4" ) )
				{
					c_defEnv = new JVMEnvironmentNav4();
				}
			}
			else if ( vendor.startsWith( AppletConstants.SUN_CLIENT_NAME ) || vendor.startsWith( AppletConstants.IBM_CLIENT_NAME )
						 || vendor.startsWith( AppletConstants.HP_CLIENT_NAME ) )
			{

				/* we have the Sun Java client */
				c_defEnv = new JVMEnvironmentSun();
			}
			else if ( vendor.startsWith( AppletConstants.MICROSOFT_CLIENT_NAME ) )
			{

				/* we have the MS Java client */
				c_defEnv = new JVMEnvironmentMS();
			}
			else
			{
				c_defEnv = new JVMEnvironmentSun();
			}
		}
		catch ( Exception e )
		{
			System.out.println( "Exception in JVMEnvironment static initializer: " + e );
			e.printStackTrace();
		}

		/* hand the default environment to each accessor class */
		Class envClass = null;
		Object envAccObj = null;
		JVMEnvironmentAccessorInterface envAccessor = null;
		// Every listed accessor gets the environment, not just the first one found; a missing
		// class only logs and the loop goes on to the next.
		for ( int i = 0; i < c_envAccessors.length; i++ )
		{
			try
			{
				envClass = Class.forName( c_envAccessors[i] );
				if ( envClass != null )
				{
					envAccObj = envClass.newInstance();
					if ( envAccObj != null )
					{
						envAccessor = ( JVMEnvironmentAccessorInterface ) envAccObj;
						// The environment may be null here, and accessors receive it as is.
						envAccessor.setJVMEnvironment( c_defEnv );
					}
				}
			}
			catch ( Exception e )
			{
				System.out.println( "Exception in JVMEnvironment static initializer: " + e );
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns the default JVM environment.
	 */
	static JVMEnvironment getDefaultEnv()
	{
		return c_defEnv;
	}

	/** Indicates whether or not the instance is functional. */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Returns one of JVMEnvironment.NAV4, JVMEnvironment.MSIE or
	 * JVMEnvironment.SUN, indicating the type of browser we are running with.
	 */
	public abstract int getBrowserType();

	/**
	 * Returns the default port for HTTP connections.
	 */
	public int getDefaultPort()
	{
		return defaultPort;
	}

	/**
	 * Returns the default port for HTTPS connections.
	 */
	public int getDefaultSSLPort()
	{
		return defaultSSLPort;
	}

	/**
	 * Sets the default port for HTTP connections to the given value, returning
	 * the old port.
	 */
	public int setDefaultPort( int newDefaultPort )
	{
		int result = defaultPort;
		defaultPort = newDefaultPort;
		return result;
	}

	/**
	 * Sets the default port for HTTPS connections to the given value,
	 * returning the old port.
	 */
	public int setDefaultSSLPort( int newDefaultSSLPort )
	{
		int result = defaultSSLPort;
		defaultSSLPort = newDefaultSSLPort;
		return result;
	}

	/**
	 * Returns an InputStream that will contain the data that would otherwise be
	 * obtained directly from the connection. By default, this is simply the
	 * input stream.
	 */
	public InputStream getUCInputStream( URLConnection uc ) throws IOException
	{
		return uc.getInputStream();
	}

	/**
	 * Obtains the value of the given system-property, wrapping exceptions in a
	 * RuntimeException.
	 */
	public abstract String getSystemProperty( String propName );

	/**
	 * Attempts to load a library in a platform-specific way.
	 */
	public abstract boolean loadPlatformLibrary( String libName );

	/**
	 * Creates and returns a URLConnection, wrapping the operation in a
	 * RuntimeException.
	 */
	public abstract URLConnection createConnection( URL url ) throws IOException;

	/**
	 * Executes a <strong>single</strong> call to the given context's
	 * <code>doSecureSection</code> method with the privileges this
	 * environment requires, returning the value returned by the call.
	 *
	 * @exception java.io.IOException
	 *		propagated from the call to <code>doSecureSection</code>
	 */
	public abstract Object secureSection( JVMSecureContext authenticator ) throws IOException;

	/**
	 * Executes a platform-specific application.
	 */
	public abstract Process exec( String[] cmd ) throws IOException;

	/**
	 * Returns the directory from which executable files should be run under
	 * this environment.
	 */
	public abstract String getExecutableDir();

	/**
	 * Returns the system clipboard. This method should be called whenever
	 * the system clipboard is to be accessed.
	 */
	public Clipboard getSystemClipboard()
	{
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	/**
	 * Load a library, presumed to be native, using whatever method (e.g.
	 * loadLibrary or load) gets the job done in the current environment. This
	 * should not have to be called outside of this class and its subclasses,
	 * so visibility is set accordingly.
	 */
	abstract boolean loadLibrary( String libName );

	/**
	 * Load a native library using whatever method (e.g. loadLibrary or load) is
	 * most appropriate for the current environment. This should not have to be
	 * called outside of this class and its subclasses, so visibility is set
	 * accordingly.
	 */
	abstract boolean load( String pathName );

	/**
	 * Creates and returns a Socket using the given hostname and port number,
	 * wrapping exceptions in a RuntimeException.
	 */
	abstract Socket createSocket( String host, int port ) throws IOException;

	 /**
	  * Creates and returns a Socket for the given url, using the default port
	  * when the url does not specify one.
	  */
	 Socket createSocket( URL url ) throws IOException
	 {
		 int urlPort;
		 boolean isSSL = false;
		 // Only "https" counts as SSL, in any letter case; every other protocol uses the HTTP
		 // default port.
		 if ( url.getProtocol().equalsIgnoreCase( "https" ) )
		 {
			 isSSL = true;
		 }

		 if ( ( urlPort = url.getPort() ) < 1 )
		 {
			 urlPort = ( isSSL ? defaultSSLPort : defaultPort );
		 }
		 return createSocket( url.getHost(), urlPort );
	 }

	 /**
	  * Set IE browser global from the user agent string; only the first
	  * non-empty value is used.
	  */
	 static synchronized public void setIsIEBrowser( String userAgentString )
	 {
		 // Only the first non-empty user agent is applied; null or empty strings leave the flag
		 // open, and it keeps its default of true.
		 if ( !m_alreadySetIsIE )
		 {
			 if ( userAgentString != null && userAgentString.length() > 0 )
			 {
				 Debug.println( "The userAgent is " + userAgentString );
				 // Matches "MSIE" anywhere in the agent string, case-sensitive.
				 m_bIsIE = ( userAgentString.indexOf( MSIE_STRING ) >= 0 );
				 Debug.println( "The current browser is " + ( m_bIsIE ? " " : "NOT " ) + "Internet Explorer" );
				 m_alreadySetIsIE = true;
			 }
		 }
		 return;
	 }
}
