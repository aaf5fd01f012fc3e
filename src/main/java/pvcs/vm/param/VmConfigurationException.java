/*
 * Base class for configuration errors. The message is fixed at construction, while the
 * configuration name and directive travel in a PvcsExceptionInfo keyed by CONFIGURATION_NAME and
 * CONFIGURATION_DIRECTIVE. Subclasses pick a constructor according to what they know, and the
 * getters read the values back from that info. A static helper formats the warning for an unusable
 * directive line in a configuration file.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfigurationException extends VmException
{
	protected static final String CONFIGURATION_NAME = "CONFIGURATION_NAME";
    protected static final String CONFIGURATION_DIRECTIVE = "CONFIGURATION_DIRECTIVE";
	/**
	 * Starts with an empty info object, so the getters have something to query.
	 */
	protected VmConfigurationException( String message )
	{
		super( message );
		m_info = new PvcsExceptionInfo();
	}

	/**
	 * Adopts the caller's info as is. It must be non-null because both getters call into it.
	 */
	protected VmConfigurationException( String message, PvcsExceptionInfo info )
	{
		super( message );
		m_info = info;
	}

	/**
	 * Stores only the name. getConfigurationDirective then reads a key that was never set.
	 */
	protected VmConfigurationException( String message, String configurationName )
	{
		super( message );
		m_info = new PvcsExceptionInfo();
        m_info.setInfo( CONFIGURATION_NAME, configurationName );
	}

    protected VmConfigurationException( String message, String configurationName, String directive )
    {
        super( message );
        m_info = new PvcsExceptionInfo();
        m_info.setInfo( CONFIGURATION_NAME, configurationName );
        m_info.setInfo( CONFIGURATION_DIRECTIVE, directive );
    }


	public String getConfigurationName()
	{
        return (String) m_info.getInfo( CONFIGURATION_NAME );
	}
    
    public String getConfigurationDirective()
    {
        return (String) m_info.getInfo( CONFIGURATION_DIRECTIVE );
    }

	/**
	 * Every constructor sets this field, and it is the only store for the name and the directive.
	 */
	private PvcsExceptionInfo m_info;

	/**
	 * Example: arguments 12, "a.cfg" and "X" give "12" as {0}, the file name as {1} and the raw
	 * line as {2}. String.valueOf turns the number into text.
	 */
	public static String getErrorMessage( int linenum, String filename, String line )
	{
		Class resourceClass = cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmConfigurationException" ) ):cached$class;
		return I18n.getStr( resourceClass, "CONFIG_ERROR", "Warning: Problem with directive on line {0} in file <{1}> - ignored. The line read was:\n {2}", new String[] {
			String.valueOf( linenum ), filename, line
		} );
	}


	static Class cached$class;
	// Resolves a class by name; used to fill the cached class field lazily.
	static Class load$class( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
