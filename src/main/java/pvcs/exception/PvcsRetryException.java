package pvcs.exception;

/**
 * An exception that indicates an operation should be retried.
 */
public class PvcsRetryException extends PvcsException
{
    /**
     * PvcsRetryException constructor
     *
     * @param strSource the location/resource where the exception occurred
     */
    public PvcsRetryException(String strSource)
    {
        // The location text becomes the message unchanged.
        super(strSource);
    }
}
