/*
 * Runs a PVCS server as a child JVM for tests. The constructor first writes a properties file
 * listing the given project roots, then starts the process and blocks until the server prints its
 * ready line. Only after that does it start this thread, whose run keeps echoing the server's
 * stdout and stderr. shutDown asks the running server to stop over a pvcsd connection, deletes the
 * properties file and sets m_shutDown, which makes getline drain both streams and return null so
 * that run ends.
 */
package pvcs.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsRuntimeException;
import pvcs.server.PvcsServerAdmin;
import pvcs.server.ServerAdminNet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;

class ServerThread extends Thread
{
	protected Process m_server;
	protected ValidateOptions m_options;
	protected String m_propertyFile;
	/**
	 * Written by shutDown on the caller's thread and read by getline on this thread.
	 */
	protected boolean m_shutDown = false;

	// Indicates server output
	private static final String SERVER_HDR = "(SERVER) ";
	private static final String SERVER_ERROR_HDR = "(SERVER ERROR) ";

	public ServerThread( ValidateOptions opts, Vector roots ) throws IOException
	{
		super();

		m_options = opts;
		startServer( roots );
		// The server is started before this thread so that m_server exists and has already
		// reported ready when run begins reading its streams.
		start();
	}

	public void run()
	{
		try
		{
			displayOutput();
		}
		catch ( IOException e )
		{
			// run cannot declare IOException, so it is rethrown unchecked.
			throw new PvcsRuntimeException( e.getMessage() );
		}
	}

	public void shutDown()
		throws UnknownHostException, Exception
	{
		if ( m_server != null )
		{
			try
			{
				InetAddress inet = InetAddress.getLocalHost();
				String hostname = inet.getHostName();
				String serverName = "pvcsd://" + hostname + "/" + PvcsSystem.getName();
				PvcsConnection conn = PvcsSystem.getSystem().getConnection( serverName );
				PvcsSystem.getSystem().addInterface( new ServerAdminNet() );
				PvcsServerAdmin servAdmin = (PvcsServerAdmin)conn.getInterface( PvcsServerAdmin.class );
				servAdmin.shutdownServer( false, 0 );
			}
			catch ( Exception e )
			{
				// On any failure the process is killed outright and the exception propagates.
				m_server.destroy();
				throw e;
			}
		}

		new File( m_propertyFile ).delete();
		m_shutDown = true;
	}

	protected void startServer( Vector roots ) throws IOException
	{
		boolean quiet = m_options.isOption( ValidateOptions.QUIET );

		String dir = m_options.getDir();

		//
		// Create server property file
		//

		m_propertyFile = dir + File.separatorChar + "pvcs-server.properties";
		OutputStream out = new FileOutputStream( m_propertyFile );
		PrintWriter outw = new PrintWriter( out, true );

		// Create list of roots
		String logicalName;
		String physicalPath;
		String rootList = "";
		Enumeration it = roots.elements();
		while ( it.hasMoreElements() )
		{
			if ( rootList.length() > 0 )
				rootList += ", ";

			PvcsProjectRoot root = PvcsTypeManager.getPvcsProjectRoot( (PvcsEntity)it.nextElement() );
			logicalName = root.getName();
			physicalPath = root.getRootPath();
			// For a root named proj at C:\a\b this appends "proj=C:/a/b"; entries are joined with
			// ", ", giving roots={proj=C:/a/b, x=/y}.
			rootList += ( logicalName + "=" + physicalPath.replace( '\\', '/' ) );
		}
		outw.println( "roots={" + rootList + "}" );

		// Set log options
		String logErrors = m_options.getLogErrors();
		outw.println( "logErrors=" + logErrors.replace( '\\', '/' ) );

		//
		// Start server
		//

		// Create server command line
		out.close();
		// The test directory comes first on the classpath so the child can load
		// pvcs-server.properties as the "pvcs-server" bundle.
		String classpath = dir +
							File.pathSeparatorChar +
							System.getProperty( "java.class.path" );
		String[] cmdLine =
		{
			"java",
			"-classpath",
			classpath,
			"-Dpvcs.system.interfaces=pvcs/server/pvcsserver.cfg",
			pvcs.server.PvcsServer.class.getName()
		};

		// Start server
		if ( !quiet )
			System.out.print( "Starting server" );
		m_server = Runtime.getRuntime().exec( cmdLine );
		if ( !quiet )
			System.out.println( " ... done." );
		// Reads output on the calling thread until the ready line. If the server exits first,
		// getline returns null once its output is exhausted.
		displayOutput( "Server ready" );
	}

	protected void displayOutput() throws IOException
	{
		displayOutput( null );
	}

	protected void displayOutput( String endMsg ) throws IOException
	{
		String msg;
		String endCriteria = null;

		// getline prefixes every stdout line with SERVER_HDR, so the criterion must include that
		// header to match.
		if ( endMsg != null )
			endCriteria = SERVER_HDR + endMsg;

		boolean quiet = m_options.isOption( ValidateOptions.QUIET );

		InputStream out = m_server.getInputStream();
		InputStream err = m_server.getErrorStream();
		BufferedReader outr = new BufferedReader( new InputStreamReader( out ) );
		BufferedReader errr = new BufferedReader( new InputStreamReader( err ) );

		while ( ( msg = getline( outr, errr ) ) != null )
		{
			if ( !quiet )
				System.out.println( msg );

			// Only stdout lines can match, because stderr lines carry SERVER_ERROR_HDR.
			if (    endCriteria != null
				 && msg.equals( endCriteria ) )
			{
				break;
			}
		}
	}

	private String getline( BufferedReader outr, BufferedReader errr )
		throws IOException
	{
		// A pending stderr line is always returned before any stdout line.
		while ( !errr.ready() )
		{
			if ( outr.ready() )
				return SERVER_HDR + outr.readLine();

			try
			{
				// The streams are polled every 100 ms while the server is alive; once shutDown has
				// run or the process has exited, both streams are drained and null ends the read
				// loop.
				if ( !m_shutDown && m_server.isAlive() )
					sleep( 100L );
				else
				{
					// Drain stdout buffer
					while ( outr.readLine() != null );
					// Drain stderr buffer
					while ( errr.readLine() != null );

					return null;
				}
			}
			catch ( InterruptedException e )
			{
				// Just ignore
			}
		}

		return SERVER_ERROR_HDR + errr.readLine();
	}
}
