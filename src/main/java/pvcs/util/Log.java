package pvcs.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import pvcs.exception.PvcsWrappedRuntimeException;

/**
 * Static logger whose mode and output are fixed from system properties on the first getOut call.
 */
public class Log {
	
	/** Off mode
	 */
	public static final byte OFF = 1;

	/** Brief mode
	 */
	public static final byte BRIEF = 2;

	/** Verbose mode
	 */
	public static final byte VERBOSE = 3;


	/**
	 * Read from the "pvcs.log" property when the class loads, and read again by the first
	 * getOut call; println and print call getOut only when the mode is not OFF.
	 */
	private static byte c_mode = modeFromProperty();
	private static PrintWriter c_out = null;

	/**
	 * Print a line to the log.
	 * @param message The message to print to the log.
	 */
	public static void println(String message)
	{
		if (c_mode != OFF)
		{
			try
			{
				getOut().println(message);
				getOut().flush();
			}
			catch (IOException e)
			{
				throw new PvcsWrappedRuntimeException(e);
			}

		}
	}

	/**
	 * Print a message to the log.
	 * @param message The message to print to the log.
	 */
	public static void print(String message)
	{
		if (c_mode != OFF)
		{
			try
			{
				getOut().print(message);
				getOut().flush();
			}
			catch (IOException e)
			{
				throw new PvcsWrappedRuntimeException(e);
			}
		}
	}


	/**
	 * Get the mode of the log.  (OFF(1), BRIEF(2), VERBOSE(3))
	 * @return The mode of the log
	 */
	public static byte getMode()
	{
		return c_mode;
	}

	// Any value other than "brief" or "verbose", in any case, turns logging off.
	private static byte modeFromProperty()
	{
		String propValue = System.getProperty("pvcs.log", "off");
		if (propValue.equalsIgnoreCase("brief"))
		{
			return BRIEF;
		}
		if (propValue.equalsIgnoreCase("verbose"))
		{
			return VERBOSE;
		}
		return OFF;
	}

	/**
	 * Reads the mode from the "pvcs.log" property and opens the output
	 * writer on first use.
	 */
	public static PrintWriter getOut() throws IOException
	{
		if (c_out == null)
		{
			c_mode = modeFromProperty();
			// Opened once and never closed; later property changes have no effect.
			c_out = getOutputWriter();
		}

		return c_out;
	}

	/**
	 * By default the value returned is based on the System property
	 * "pvcs.logFile".  If the propery is not set, the value returned will
	 * be set for printing to standard output.  If the property value
	 * exists, the value returned writes to the file it names.<br>
	 * <p>
	 */
	protected static PrintWriter getOutputWriter() throws IOException
	{
		String logFile = null;
		PrintWriter outWriter;

		if ((logFile = System.getProperty("pvcs.logFile")) == null)
		{
			outWriter = new PrintWriter(System.out);
		}
		else
		{
			// FileOutputStream truncates an existing log file.
			outWriter = new PrintWriter(new FileOutputStream(logFile));
		}

		return outWriter;
	}
}
