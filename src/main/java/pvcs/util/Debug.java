/*
 * Holds process-wide debug output settings, read lazily the first time any method needs them. The
 * "pvcs.debug" property picks the mode; "counters", "brief" or "verbose" in any case, and anything
 * else means OFF. Output goes to standard out, or to the file named by "pvcs.debugFile". Once a
 * DebugWriter is set, printingEnabled, print and println(String) hand everything to it. Otherwise
 * text is written only when the mode is above COUNTERS. I/O failures surface as
 * PvcsWrappedRuntimeException.
 */
package pvcs.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import pvcs.exception.PvcsWrappedRuntimeException;

public class Debug
{

    /**
     * The values are ordered: the checks compare against COUNTERS with >, so BRIEF and VERBOSE
     * both enable printing.
     */
    public static final byte OFF      = 1;
    public static final byte COUNTERS = 2;
    public static final byte BRIEF = 3;
    public static final byte VERBOSE      = 4;

    private static byte c_mode;
    private static PrintWriter c_out = null;
    private static boolean c_initialized = false;
    private static DebugWriter c_debugWriter = null;

    public static void setDebugWriter(DebugWriter debugWriter) {
        c_debugWriter = debugWriter;
    }

    public static byte getMode( )
    {
        if (!c_initialized)
            init();

        return(c_mode);
    }

    public static PrintWriter getOut( )
        throws IOException
    {
        if (!c_initialized)
            init();

        // The writer is created on first use and reused after that.
        if (c_out == null)
            c_out = getOutputWriter();
        return(c_out);
    }

    /**
     * init runs first so a later first-time init cannot overwrite the level set here.
     */
    public static void setMode( byte level )
    {
        if (!c_initialized)
            init();

        c_mode = level;
    }

    public static boolean printingEnabled() {
        if (c_debugWriter != null)
            return(c_debugWriter.printingEnabled());
        if (!c_initialized)
            init();
        return(c_mode > COUNTERS);
    }

    public static void println( String s, boolean force )
    {
        if (!c_initialized)
            init();

        // A true force writes even in OFF or COUNTERS mode, and this overload never consults
        // c_debugWriter.
        if (c_mode > COUNTERS || force) {
            try {
                getOut().println(s);
                getOut().flush();
            } catch (IOException ex) {
                throw(new PvcsWrappedRuntimeException(ex));
            }
        }
    }

    public static void println( String s )
    {
        if (c_debugWriter != null) {
            c_debugWriter.println(s);
            return;
        }

        if (!c_initialized)
            init();

        if (c_mode > COUNTERS) {
            // The mode is already checked here, so force is passed as false.
            println(s,false);
        }
    }

    public static void print( String s )
    {

        if (c_debugWriter != null) {
            c_debugWriter.print(s);
            return;
        }

        if (!c_initialized)
            init();

        if (c_mode > COUNTERS) {
            try {
                getOut().print(s);
                getOut().flush();
            } catch (IOException ex) {
                throw(new PvcsWrappedRuntimeException(ex));
            }
        }

    }

    private static void init()
    {

        if (c_initialized == true) return;

        // The flag is set before the property is parsed, so init's work happens only once.
        c_initialized = true;

        String modeStr = System.getProperty("pvcs.debug","off");

        c_mode = OFF;

        if (modeStr.equalsIgnoreCase("counters"))
            c_mode = COUNTERS;
        else if (modeStr.equalsIgnoreCase("brief"))
            c_mode = BRIEF;
        else if (modeStr.equalsIgnoreCase("verbose"))
            c_mode = VERBOSE;
    }
    

    protected static PrintWriter getOutputWriter( )
        throws IOException
    {

        if (!c_initialized)
            init();

        PrintWriter pw = null;
        // FileOutputStream truncates an existing file; both writers flush automatically on
        // println.
        String fileName = System.getProperty("pvcs.debugFile");
        
        if (fileName == null)
            pw = new PrintWriter(System.out,true);
        else
            pw = new PrintWriter(new FileOutputStream(fileName),true);
        return(pw);
    }
}
