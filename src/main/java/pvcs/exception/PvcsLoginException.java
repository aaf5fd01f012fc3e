package pvcs.exception;

/**
 * An exception that indicates a problem with the login.
 */
public abstract class PvcsLoginException extends PvcsException
{
    /**
     * PvcsLoginException constructor
     *
     * @param strLoc the message for the login exception
     */
    public PvcsLoginException(String strLoc)
    {
        // The class is abstract, so only specific login failures are thrown.
        super(strLoc);
    }
}
