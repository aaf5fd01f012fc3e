/*
 * Loads the server settings from a resource bundle, named "pvcs-server" by default, all at once in
 * the constructor, and then hands them out through getters that do no further work. Every key
 * except "roots" is optional: port falls back to 1099, statistics to off, each of the three log
 * settings to "off", and the temp directory to the path from UniqueFiles.
 */
package pvcs.test;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import pvcs.util.UniqueFiles;

public class ServerProperties
{
	public static final String PVCS_SERVER = "pvcs-server";

	protected Hashtable m_roots;
	protected int m_port;
	protected boolean m_statistics;
	protected String m_logEvents;
	protected String m_logErrors;
	protected String m_logAccess;
	protected String m_tempDirPath;

	public ServerProperties()
	{
		this( PVCS_SERVER );
	}

	public ServerProperties( String bundle )
	{
		// The bundle is looked up for the default locale; if no bundle of that name is found, the
		// constructor throws MissingResourceException.
		ResourceBundle props = ResourceBundle.getBundle( bundle, Locale.getDefault() );

		//
		// Get port setting
		//

		String port = "1099";
		try { port       = props.getString( "port" ); } catch( MissingResourceException ignore ) {}
		// A port value that is not a plain integer, such as "10x99", throws NumberFormatException
		// out of the constructor.
		m_port = Integer.parseInt( port );

		//
		// Get statistics setting
		//

		String statistics = "off";
		try { statistics  = props.getString( "statistics" ); } catch( MissingResourceException ignore ) {}
		// Only "on", in any letter case, turns statistics on; a value such as "yes" or "true"
		// leaves them off.
		m_statistics = statistics.equalsIgnoreCase( "on" );

		//
		// Get list of roots
		//

		// "roots" is required, and a missing key throws. "{a=/x, b=/y}" is read as the server reads it.
		m_roots = pvcs.server.ServerProperties.parseRoots( props.getString( "roots" ) );

		//
		// Get event log setting
		//

		try
		{
			m_logEvents = props.getString( "logEvents" );
		}
		catch ( MissingResourceException ignore )
		{
			m_logEvents = "off";
		}

		//
		// Get error log setting
		//

		try
		{
			m_logErrors = props.getString( "logErrors" );
		}
		catch ( MissingResourceException ignore )
		{
			m_logErrors = "off";
		}

		//
		// Get access log setting
		//

		try
		{
			m_logAccess = props.getString( "logAccess" );
		}
		catch ( MissingResourceException ignore )
		{
			m_logAccess = "off";
		}

		// Get working temporary directory
		try
		{
			m_tempDirPath = props.getString( "temp" );
		}
		catch ( MissingResourceException ignore )
		{
			// The temp directory is only taken from UniqueFiles when the "temp" key is absent.
			m_tempDirPath = UniqueFiles.getTempDirPath();
		}
	}

	public boolean getStatistics()
	{
		return m_statistics;
	}

	public int getPort()
	{
		return m_port;
	}

	public Hashtable getRoots()
	{
		return m_roots;
	}

	public String getLogEvents()
	{
		return m_logEvents;
	}

	public String getLogErrors()
	{
		return m_logErrors;
	}

	public String getLogAccess()
	{
		return m_logAccess;
	}

	public String getTempDirPath()
	{
		return m_tempDirPath;
	}
}
