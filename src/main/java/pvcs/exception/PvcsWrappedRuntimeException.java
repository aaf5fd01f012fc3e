/*
 * A PvcsRuntimeException subclass that wraps another throwable, takes its message from MsgLog's
 * descriptive text for it, and sends every printStackTrace overload to the wrapped throwable
 * instead of itself.
 */
package pvcs.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

import pvcs.i18n.MsgLog;

public class PvcsWrappedRuntimeException
    extends PvcsRuntimeException
{
    /**
     * Set once in the constructor and never reassigned; visible to subclasses.
     */
    protected Throwable m_caughtException;



    /**
    * Constructor.
    */
    public PvcsWrappedRuntimeException(Throwable t)
    {
        super (MsgLog.getDescriptiveMessage(t));
        m_caughtException = t;
        return;
    }


    public Throwable getCaughtException()
    {
        return m_caughtException;
    }


    public void printStackTrace()
    {
        // Prints the wrapped throwable's trace, not this wrapper's.
        m_caughtException.printStackTrace();
        return;
    }


    public void printStackTrace(PrintStream s)
    {
        m_caughtException.printStackTrace(s);
        return;
    }


    public void printStackTrace(PrintWriter pw)
    {
        m_caughtException.printStackTrace(pw);
        return;
    }



}
