package pvcs.applet.util;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

import pvcs.applet.AppletEnvironment;

/**
 *
 * Microsoft-VM-specific implementation of JVMEnvironment
 *
 *
 */

public class JVMEnvironmentMS extends JVMEnvironment
{
	/** the Windows-specific library name for native methods */
	public static final String WINDOWS_LIBRARY_NAME = "vmi660";

	JVMEnvironmentMS()
	{
		// This VM needs no further setup, so the instance counts as usable once it is built.
		enabled = true;

	}

	/**
	 * Returns one of JVMEnvironment.NAV4, JVMEnvironment.MSIE or
	 * JVMEnvironment.SUN, indicating the type of browser we are running with.
	 */
	public int getBrowserType()
	{
		return MSIE;
	}

	/**
	 * Wrapped Property Management in MSVM
	 */
	public String getSystemProperty( String propName )
	{
		try
		{
			return System.getProperty( propName );
		}
		catch ( Exception e )
		{
			// Converts checked or security failures into an unchecked exception so callers don't
			// need to handle them.
			throw new RuntimeException(
			   "Exception requesting system property '" + propName + "'.\n" + e );
		}
	}

	/**
	 * Creates and returns a URLConnection, wrapping the operation in a
	 * RuntimeException.
	 */
	public URLConnection createConnection( URL url )
	{
		try
		{
			return url.openConnection();
		}
		catch ( Exception e )
		{
			throw new RuntimeException(
			   "Exception opening URL '" + url.toString() + "'.\n" + e );
		}
	}

	/**
	 * Executes a platform-specific application. In MSVM, this asserts the
	 * EXEC permission and passes through to the corresponding
	 * java.lang.Runtime method.
	 */
	public Process exec( String[] cmdArray ) throws IOException
	{
		try
		{
			// The EXEC permission must be asserted before the call, or the MS VM rejects the
			// process start from applet code.
			PolicyEngine.assertPermission( PermissionID.EXEC );
			return Runtime.getRuntime().exec( cmdArray );
		}
		catch ( IOException e )
		{
			// IOExceptions are rethrown unchanged so callers can tell them apart from permission
			// failures, which become RuntimeExceptions.
			throw e;
		}
		catch ( Exception e )
		{
			throw new RuntimeException(
			   "Exception executing application '" + cmdArray[0] + "'.\n" + e );
		}
	}

	/**
	 * Returns the directory from which executable files should be run
	 * under this environment.
	 */
	public String getExecutableDir()
	{
		StringBuffer result = new StringBuffer();
		String toolsDir = AppletEnvironment.getValue( "VMINET_TOOLS" );
		// Without VMINET_TOOLS the path falls back to java.home plus "\lib\vminet_tools\".
		if ( toolsDir == null )
		{
			result.append( getSystemProperty( "java.home" ) );
			result.append( "\\lib\\vminet_tools\\" );
		}
		else if ( !toolsDir.endsWith( "\\" ) )
			result.append( toolsDir.concat( "\\" ) );

		else
			result.append( toolsDir );

		return result.toString();
	}

	/**
	 * Loads the platform library (i.e. vmi660); the given name is ignored.
	 */
	public boolean loadPlatformLibrary( String libName )
	{
		// The argument is ignored, so callers always get the same library.
		return loadLibrary( WINDOWS_LIBRARY_NAME );
	}

	/**
	 * Asserts the FILEIO permission and executes a SINGLE call to the
	 * context's doSecureSection method, returning the value returned by the call.
	 *
	 * @exception IOException propagated from the call to doSecureSection
	 */
	public Object secureSection( JVMSecureContext authenticator ) throws IOException
	{
		// FILEIO is the only permission asserted, so contexts doing other privileged work are not
		// covered here.
		PolicyEngine.assertPermission( PermissionID.FILEIO );
		return authenticator.doSecureSection();
	}

	/**
	 * Load the native library using System.loadLibrary()
	 *
	 * @param libName library name to load
	 */
	boolean loadLibrary( String libName )
	{
		boolean result = false;
		try
		{
			// Errors such as UnsatisfiedLinkError are not Exceptions, so they pass through the
			// catch unwrapped.
			System.loadLibrary( libName );
			result = true;
		}
		catch ( Exception e )
		{
			throw new RuntimeException(
						 "Exception in loadLibrary() loading '" + libName + "'.\n" + e );
		}
		// Can only be true: every failure this method catches is thrown.
		return result;
	}

	/**
	 * Load the native library using System.load()
	 *
	 * @param libPath path to load
	 */
	boolean load( String libPath )
	{
		boolean result = false;
		try
		{
			System.load( libPath );
			result = true;
		}
		catch ( Exception e )
		{
			throw new RuntimeException(
						 "Exception in load() loading '" + libPath + "'.\n" + e );
		}
		return result;
	}

	/**
	 * Create a Socket using MSVM
	 *
	 * @param host the name of the host to connect to
	 * @param port the port on host to connect to
	 */
	Socket createSocket( String host, int port )
	{
		try
		{
			return new Socket( host, port );
		}
		catch ( Exception e )
		{
			throw new RuntimeException(
			   "Exception requesting a socket connection to '" +
			   host + "'.\n" + e );
		}
	}
}
