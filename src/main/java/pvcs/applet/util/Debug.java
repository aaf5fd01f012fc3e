package pvcs.applet.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A simple class to provide debug messages
 *
 */

public class Debug
{
	/**
	 * When the c_mode is set to this directive, all print requests except
	 * those using the ALWAYS (0) flag will be ignored.
	 */
	public static final byte OFF = 1;

	/**
	 * When the c_mode is set to this directive, any print requests using the
	 * the BRIEF or ALWAYS (0) flags will be visible.  Print requests which
	 * use the VERBOSE setting will be ignored.
	 */
	public static final byte BRIEF = 3;

	/**
	 * When the c_mode is set to this directive, all print requests will
	 * be visible.
	 */
	public static final byte VERBOSE = 4;

	/**
	 * When a message is sent to be printed with this debug level, it does not
	 * matter what c_mode is set to, and the message will ALWAYS be printed.
	 */
	public static final byte ALWAYS = 0;

	/** line separator used by Java */
	private static final String ENDL = JVMEnvironment.getDefaultEnv().getSystemProperty( "line.separator" );

	/** the default date format */
	private static final String DEFAULT_DATE_FORMAT = "MM-dd-yyyy hh:mm:ss.SSS";

	/** a private static reference to a <code>PrintWriter</code> class used for output */
	private static PrintWriter m_pw = null;
	/** a flag that can be set to output debug msgs to a file; otherwise, console */
	private static boolean m_toFile = false;
	/** a private pointer to the file name we wish to dump debug messages to */
	private static String m_file = null;
	/** the current debug level, which declares what messages should be printed */
	private static byte c_mode = ALWAYS;

	/** @return the value of c_mode */
	public static byte getMode()
	{
		return c_mode;
	}

	/** Sets c_mode; values outside OFF..VERBOSE are ignored */
	public static void setMode( byte mode )
	{
		// Range check keeps ALWAYS (0) out, so once set, the mode is at least OFF; main relies on
		// setMode(ALWAYS) leaving the mode unchanged.
		if ( mode >= OFF && mode <= VERBOSE )
		{
			c_mode = mode;
		}
		return;
	}

	/**
	 * Check to see if printing is enabled (set to BRIEF or more)
	 *
	 * @return true if printing is enabled; otherwise, false.
	 */
	public static boolean printingEnabled()
	{
		// OFF (1) is below BRIEF, so only BRIEF and VERBOSE count as enabled even though ALWAYS
		// messages still print.
		return ( c_mode >= BRIEF );
	}

	/**
	 * Set the file to dump messages to.
	 *
	 * @param file the fully qualified path of the file to dump to.
	 */
	public static void setFile( final String file ) 
	{
		m_file = file;
		/* get access to the default env */
		JVMEnvironment defEnv = JVMEnvironment.getDefaultEnv();
		// Opening the file runs inside the environment's secure section so the browser VM grants
		// file access.
		JVMSecureContext authObj = new JVMSecureContext()
		{
			public Object doSecureSection() throws IOException
			{
				return ( new PrintWriter( new FileOutputStream( m_file ) ) );
			}
		};

		try
		{
			// getDefaultEnv can be null when the vendor was not recognised, in which case this
			// throws NullPointerException before m_toFile is set.
			m_pw = ( PrintWriter ) defEnv.secureSection( authObj );
			// Set only once the file is open, so a failed open leaves prints where they went.
			m_toFile = true;
		}
		catch ( IOException ioe )
		{
			ioe.printStackTrace();
		}
		return;
	}

	/** @return the value of m_file */
	public static String getFile()
	{
		return m_file;
	}

	/** @return the value of m_toFile */
	public static boolean toFile()
	{
		return m_toFile;
	}

	/**
	 * prints a message with a carriage return to the logging print stream if debugging is
	 * enabled
	 *
	 * @param message The message to be printed out
	 * @param debug_level The debug level that this message should be posted with.
	 */
	public static void println( String message, int debug_level )
	{
		// Uses the platform line separator, read once at class load, not a fixed "\n".
		String str = message + ENDL;
		print( str, debug_level );
		return;
	}

	/**
	 * prints a message with a carriage return to the logging print stream if debugging is
	 * enabled at the VERBOSE level.
	 *
	 * @param message The message to be printed out
	 */
	public static void println( String message )
	{
		String str = message + ENDL;
		print( str, VERBOSE );
		return;
	}

	/**
	 * prints a message to the logging print stream if debugging is
	 * enabled.
	 *
	 * @param message The message to be printed out
	 * @param debug_level The debug level that this message should be posted with.
	 */
	public static void print( String message, int debug_level )
	{
		/* if debugging is not enabled at this level, just return */
		if ( debug_level > c_mode )
		{
			return;
		}

		/* now print the message */
		final DateFormat df = new SimpleDateFormat( DEFAULT_DATE_FORMAT );
		// Copies into final locals so the anonymous secure context can read them.
		final String messageText = message;
		final String dateString = df.format( new Date() );
		if ( m_toFile )
		{
			JVMEnvironment defEnv = JVMEnvironment.getDefaultEnv();
			JVMSecureContext authObj = new JVMSecureContext()
			{
				public Object doSecureSection() throws IOException
				{
					m_pw.print( "[" + dateString + "] " + messageText );
					// Flushed per message so the log survives if the applet is torn down without
					// closing the writer.
					m_pw.flush();
					return null;
				}
			};

			try
			{
				defEnv.secureSection( authObj );
			}
			catch ( IOException ioe )
			{
				ioe.printStackTrace();
			}
		}

		else
		{
			System.out.print( "[" + dateString + "] " + messageText );
		}

	}

	/** Testing method */
	public static void main( String[] args )
	{
		setMode( VERBOSE );

		println( "1. Should see this message" );
		println( "2. Should see this message", BRIEF );
		println( "3. Should see this message", VERBOSE );
		println( "1A. Should ALWAYS see this message", ALWAYS );

		setMode( BRIEF );
		println( "4. Shouldn't see this message" );
		println( "5. Should see this message", BRIEF );
		println( "6. Shouldn't see this message", VERBOSE );
		println( "2A. Should ALWAYS see this message", ALWAYS );

		setMode( OFF );
		println( "7. Shouldn't see this message" );
		println( "8. Shouldn't see this message", VERBOSE );
		println( "9. Shouldn't see this message", BRIEF );
		println( "3A. Should ALWAYS see this message", ALWAYS );

		// Ignored by setMode, so the mode stays OFF and the default-level message below stays
		// hidden.
		setMode( ALWAYS );
		println( "10. Shouldn't see this message, ALWAYS not allowed" );
	}
}
