package pvcs.tools.HelpGen;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 
 * This class implements error handling for command line applications.  All output
 * resulting from a command line run of a program should go in this class and be
 * redirected to a file or console at run time.  Errors are categorized
 * into various categories, such as error, information, warning, fatal,
 * and success.  Messages are counted, and if warnings, errors or fatal errors
 * were found, the counts are summarized at the end.
 */

public class ErrorWriter {

    /** Message code indicating nothing message type. */
    private final static int NOTHING = -1;

    /** Message code indicating successful operation. */
    public final static int SUCCESS = 0;

    /** Message code indicating information message. */
    public final static int INFORMATION = 1;

    /** Message code indicating warning message. */
    public static final int WARNING = 2;

    /** Message code indicating error message. */
    public static final int ERROR = 3;

    /** Message code indicating fatal error message. */
    public static final int FATAL = 4;

    /** Number of message types. */
    public static final int LEVELS = 5;

    /**
     * These two messages are fixed English text and are not localized.
     */
    private final static String FILE_NOT_FOUND = "Error: unable to open file";
    private final static String IO_ERROR = "Error: can't read from file";

    /** System property for newline characters. */
    private final static String ENDL = System.getProperty("line.separator");

    /**  Private data used to implement the functionality of the Error Writer. */
    private static Writer c_errorWriter = null;
    /**
     * Indexed by message level, so SUCCESS through FATAL must stay 0 to LEVELS-1 and keep the same
     * order as c_messageText.
     */
    private static int[] c_messageCount = new int[LEVELS];
    private static String[] c_messageText =
      {"Success", "Information", "Warning", "Error", "Fatal"};
    /**
     * Only WARNING, ERROR and FATAL set this flag; once set it stays set for the rest of the run.
     */
    private static boolean c_hasProblems = false;


    /**
     * Constructor.  This class never real instantiates itself because all
     * properties are static.
     */
    private ErrorWriter() {

    }

    /**
     * Set the output of the error writer to a file.
     * @param fileName file to write output of error writer into
     */
    public static void setOutput(String fileName) {
	try {
	    // Replaces any earlier writer without closing it; FileWriter truncates an existing file.
	    c_errorWriter = new BufferedWriter(new FileWriter(fileName));
	}
	catch (IOException ex) {
	    // On failure the old writer stays in place, or null, in which case print falls back to
	    // standard error.
	    System.err.println("Error creating error writer");
	}
    }

    /** 
     * Set the output to the default output of the underlying system.
     */
    public static void setOutput() {
	// Buffered, so each print flushes to keep output in order with other writes to System.err.
	c_errorWriter = new BufferedWriter(new OutputStreamWriter(System.err));
    }

    /**
     * Write a message to the error writer.
     * @param message line to print
     */
    public static void println(String message)
    {
        print(message + ENDL);
    }
    
    /**
     * Write a message line of the given level to the error writer.
     * @param message line to print
     * @param level level of message (see SUCCESS, INFORMATION, etc.)
     */
    public static void println(String message, int level) {
        print(message + ENDL, level);
    }

    /**
     * Write a message to the output stream of the Error Writer.
     * @param message message to print
     */
    public static void print(String message) 
    {
        print(message, NOTHING);
    }

    /**
     * Write a message to the output stream of the Error Writer.
     * @param message message to print
     * @param level level of message (see SUCCESS, INFORMATION, etc.)
     */
    public static void print(String message, int level) 
    {

        // Output goes to standard error when no output was set.
        if (c_errorWriter == null) {
            setOutput();
        }
    
        try {
            // NOTHING (-1) writes plain text with no label and no count; a level of 5 or more
            // throws ArrayIndexOutOfBoundsException.
            if (level >= 0) {
                c_messageCount[level]++;
                // Each labelled message starts on a new line, e.g. an ERROR reads "Error:  text".
                c_errorWriter.write(ENDL + c_messageText[level] + ":  ");
                c_hasProblems |= ((level == WARNING)||(level == ERROR)||(level == FATAL));
            }
            c_errorWriter.write(message);
            c_errorWriter.flush();
        }
        catch (java.io.IOException ex) {
            System.err.println("Error writing to error writer");
        }
    }

    /**
     * Write a summarized message to the Error Writer.  This should 
     * be called by the application before program termination.
     */
    public static void summary() 
    {
        // Prints nothing when there were only success or information messages.
        if (c_hasProblems) {
            println("");
            print("Found ");
            for (int i=0; i< LEVELS; i++) {
                if (c_messageCount[i] > 0) {
                    // Adds a plural "s" when the count is above one, e.g. "2 Warnings, "; a
                    // trailing comma is left after the last entry.
                    print(c_messageCount[i] + " " + c_messageText[i] + 
                            ((c_messageCount[i] > 1) ? "s" : "") + ", ");
                }
            }
        }
    }

}
