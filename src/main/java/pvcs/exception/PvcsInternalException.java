package pvcs.exception;

/**
 * An exception that indicates an internal error in the PVCS classes.
 */
public class PvcsInternalException extends PvcsRuntimeException
{
    /**
     * PvcsInternalException constructor
     *
     * @param strMsg the message for the internal exception
     */
    public PvcsInternalException(String strMsg)
    {
        // The message is passed through unchanged, so callers must supply the final text.
        super(strMsg);
    }
}
