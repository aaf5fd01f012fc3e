package pvcs.exception;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

import pvcs.i18n.I18n;

/**
 * An exception that indicates we were unable to read from a file.
 */
public class PvcsIoReadException extends PvcsIoException
{
    /**
     * Constructs a PvcsIoReadException for the given file.
     *
     * @param ioException the original IO exception
     * @param source the file location that could not be read
     */
    public PvcsIoReadException(IOException ioException, File source)
    {
        // The message combines the file path and the cause's own message, e.g. Unable to read
        // "a.txt".  Access denied.
        super(I18n.getStr((pvcsIoReadExceptionClass == null
                                    ? (pvcsIoReadExceptionClass = classForName("pvcs.exception.PvcsIoReadException"))
                                    : pvcsIoReadExceptionClass).getName()
                                , "PVCS_E_IO_READ"
                                , "Unable to read \"{0}\".  {1}"
                                , new Object[] { source.getPath(), ioException.getMessage() }));
        // Kept so that the stack-trace methods and getIoException can reach the original failure.
        m_ioException = ioException;
    }

    /**
     * Gets the IO Exception that caused this exception
     *
     * @return the IO exception
     */
    public IOException getIoException()
    {
        return m_ioException;
    }

    /**
     * Prints the stack trace of the underlying IO exception
     */
    public void printStackTrace()
    {
        // Prints the original IO failure's trace in place of this exception's own trace, so the
        // printed trace points at the read site.
        m_ioException.printStackTrace();
    }

    /**
     * Prints the stack trace of the underlying IO exception
     */
    public void printStackTrace(PrintStream str)
    {
        // The same replacement as the no-argument form, sent to the given stream.
        m_ioException.printStackTrace(str);
    }

    /**
     * Prints the stack trace of the underlying IO exception
     */
    public void printStackTrace(PrintWriter str)
    {
        // The same replacement as the no-argument form, sent to the given writer.
        m_ioException.printStackTrace(str);
    }

    /**
     * Set once by the constructor and never changed afterwards.
     */
    protected IOException m_ioException = null;

    /**
     * Caches this class's Class object after first use.
     */
    static Class pvcsIoReadExceptionClass;

    /**
     * A class literal helper
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
