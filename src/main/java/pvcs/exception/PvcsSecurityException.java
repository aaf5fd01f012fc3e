package pvcs.exception;

/**
 * An exception that indicates a security-related operation failed at runtime.
 */
public class PvcsSecurityException extends PvcsRuntimeException
{
    /**
     * PvcsSecurityException constructor.
     *
     * @param strMessage A message suitable for an end user.
     */
    public PvcsSecurityException(String strMessage)
    {
        // The message text is passed through unchanged.
        super(strMessage);
    }
}
