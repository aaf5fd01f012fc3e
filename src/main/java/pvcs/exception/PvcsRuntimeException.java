package pvcs.exception;

/**
 * An exception that indicates there has been some error internal to PVCS code, raised at runtime.
 */
public class PvcsRuntimeException extends RuntimeException
{
    /**
     * Constructs a PvcsRuntimeException
     *
     * @param strMessage A message suitable for an end user.
     */
    public PvcsRuntimeException(String strMessage)
    {
        // This is unchecked, so subclasses need no throws clauses.
        super(strMessage);
    }
}
