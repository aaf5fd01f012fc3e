package pvcs.exception;

/**
 * An exception thrown upon a login failure in a servlet context, carrying the exception caught by the servlet
 */
public class PvcsServletLoginException extends PvcsLoginCancelledByUserException
{
    /**
     * PvcsServletLoginException constructor
     *
     * @param throwable the caught exception
     */
    public PvcsServletLoginException(Throwable throwable)
    {
        // The implicit superclass constructor already sets the "Login cancelled by user." message,
        // so this class always carries that message and only adds the caught throwable.
        m_throwable = throwable;
    }

    /**
     * Gets the caught exception
     *
     * @return the caught exception
     */
    public Throwable getCaughtException()
    {
        // May be null if null was passed to the constructor.
        return m_throwable;
    }

    /**
     * Set only by the constructor.
     */
    Throwable m_throwable;
}
