/*
 * Command-line administration client that builds a server URL from flags and opens a connection
 * with the server-admin interface. It runs the command named by the first argument, then closes
 * the connection. Static fields hold the state the commands share: the verbose flag, the admin
 * proxy, this client's connection id and the URL. main sets c_serverAdmin and
 * c_myServerConnectionId before dispatching, because every command method uses them directly. Any
 * exception in main is printed with its stack trace.
 */
package pvcs.test;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.server.PvcsServerAdmin;
import pvcs.server.ServerAdminNet;
import pvcs.system.PvcsClientInfo;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;

/**
* A class to manage the server.
*/
public class ServerCommands
{
	/**
	 * Maps each command name and its short alias to the code used by main's switch; e.g. "who" and
	 * "w" both map to 1. Lookups are case-sensitive, so "WHO" is rejected as a bad command name.
	 */
	protected static Hashtable c_cmds = new Hashtable();
	
	static
	{
		c_cmds.put( "sd", new Integer( 0 ) );
		c_cmds.put( "shutdown", new Integer( 0 ) );

		c_cmds.put( "w", new Integer( 1 ) );
		c_cmds.put( "who", new Integer( 1 ) );

		c_cmds.put( "threads", new Integer( 2 ) );
		c_cmds.put( "th", new Integer( 2 ) );

		c_cmds.put( "disconnect", new Integer( 3 ) );
		c_cmds.put( "dis", new Integer( 3 ) );
	}
	
	protected static boolean c_verbose = false;
	protected static Long c_myServerConnectionId;
	protected static PvcsServerAdmin c_serverAdmin;
	protected static String m_serverName;  // RMI URL

	/**
	 * The command is read from args[0] only, so flags such as -v or -s must come after it. A
	 * missing or unknown command throws, and main reports it.
	 */
	protected static Integer getCmd( String[] args ) throws Exception
	{
		if ( args == null || args.length < 1 )
			throw new Exception( "Missing command." );

		Integer cmd = (Integer)c_cmds.get( args[0] );
		if ( cmd == null )
			throw new Exception( "Bad command name: " + args[0] );

		return cmd;
	}
	//****************************************************************
	//  Server interface methods
	//****************************************************************
	public static void threadStats( String[] args )
	{
		Vector theThreads = c_serverAdmin.getThreadStats();
		if ( theThreads == null )
		{
			System.out.println( "No Thread Stats available" );
			return;
		}
		
		int numThreads = theThreads.size();
		System.out.println( " " );
		System.out.println( "Threads on Server:" );
		for ( int i = 0; i < numThreads; i++ )
			System.out.println( "    -" + theThreads.elementAt( i ) );
		System.out.println( " " );
	}

	public static void shutdown( String[] args )
	{
		try
		{
			// When clients are connected they are listed, and a single character is read from
			// standard input; only y or Y goes on to shut down. With no clients the shutdown
			// starts without asking.
			Hashtable allClients = c_serverAdmin.getConnectionList();
			if ( ! allClients.isEmpty() )
			{
				printLoggedInClients( allClients );
  				InputStreamReader in = new InputStreamReader( System.in );
                System.out.print( "\nDo you still want to shut down the server (Y/N)? " );
                int ch = in.read();
				if ( ch == 'y' || ch == 'Y')
    				c_serverAdmin.shutdownServer( true, 15 );
			}
			else
    			c_serverAdmin.shutdownServer( true, 15 );
		}
		catch ( IOException e )
		{
        	System.out.println( "Error:  " + e.getMessage() );
		}
	}

	public static void who( String[] args )
	{
		Hashtable allClients = c_serverAdmin.getConnectionList();
		printLoggedInClients( allClients );
	}
	
	protected static void printLoggedInClients( Hashtable allClients )
	{
		// Walks keys() and elements() of the same Hashtable side by side, relying on both
		// enumerations visiting entries in the same order so each id pairs with its own client
		// info. Verbose mode prints a block per client, otherwise one line; the count and this
		// client's id follow.
		Enumeration myIds = allClients.keys();
			
		int cNum = 0;
		Long cId;

		Enumeration myClients = allClients.elements();
		PvcsClientInfo clientInfo;

		System.out.println( "The following clients are logged in: " );
			
		while ( myIds.hasMoreElements() )
		{
			cId = (Long)myIds.nextElement();
				
		    clientInfo = (PvcsClientInfo)myClients.nextElement();
			if ( c_verbose )
			{
	                System.out.println( "------------------------------------------------------------" );
					System.out.println( "   Connection ID: " + cId );
					System.out.println( "   user.name      " + clientInfo.getClientName() );
					System.out.println( "   java.version   " + clientInfo.getJavaVersion() );
					System.out.println( "   java.vendor    " + clientInfo.getJavaVendor() );
					System.out.println( "   os.name        " + clientInfo.getOSName() );
					System.out.println( "   os.arch        " + clientInfo.getOSArch() );
					System.out.println( "   os.version     " + clientInfo.getOSVersion() );
			}
			else
				System.out.println( "   Connection ID: " + cId + ", " + clientInfo.getClientName() );
			
			cNum++;
		}
			System.out.println( "-----------------------------------------" );
			System.out.println( "There are " + cNum + " clients active." );
			System.out.println( "Your connection Id is: " + c_myServerConnectionId );
	}
	
	public static void parseCmdFlags( String[] args )
	{
		try
		{
			InetAddress inet = InetAddress.getLocalHost();
			String hostname = inet.getHostName();
			m_serverName = "pvcsd://" + hostname + ":1099" + "/" + PvcsSystem.getName();
		}
		catch ( Exception e )
		{
			throw new RuntimeException( e.getMessage() );
		}
	
		for ( int i = 0; i < args.length; ++i )
		{
			// Flags match by prefix ignoring case, so "-verbose" also sets verbose mode. The ++i
			// skips the host argument that -s consumes.
			if ( args[i].toLowerCase().startsWith( "-v" ) )
				c_verbose = true;
			else if ( args[i].toLowerCase().startsWith( "-s" ) )
                m_serverName = "pvcsd://" + args[++i] + "/" + PvcsSystem.getName();
		}
	}
	
	public static void disconnectClient( String[] args )
	{
		// The connection id comes from args[1]; a missing or non-numeric value throws, and main's
		// handler catches it.
		Long cId = new Long( args[1] );
		System.out.println( "Disconnecting " + cId );
		
		c_serverAdmin.disconnectClient( cId, true, 10 );
	}
	
	public static void main( String[] args )
	{
		try	
		{
			parseCmdFlags( args );
			PvcsSystem pvcsSystem = PvcsSystem.getSystem();
			pvcsSystem.addInterface( new ServerAdminNet() );
		
			// get a server connection
			PvcsConnection conn = pvcsSystem.getConnection( m_serverName );

			// The finally block closes the connection whether the command succeeds or throws.
			try
			{
				c_serverAdmin = (PvcsServerAdmin)conn.getInterface( PvcsServerAdmin.class );
				c_myServerConnectionId = conn.getServerConnectionId();

				// The Integer code is unboxed for the switch, and the four cases match the codes
				// stored in c_cmds.
				switch ( getCmd( args ) )
				{
				case 0:
					shutdown( args );
					break;
				case 1:
					who( args );
					break;
				case 2:
					threadStats( args );
					break;	
				case 3:
					disconnectClient( args );
					break;
				}
			}
			finally
			{
				pvcsSystem.closeConnection( conn.getId() );
			}
		}	
		catch ( Exception e )
		{
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
	
		System.exit( 1 );
	}
}
