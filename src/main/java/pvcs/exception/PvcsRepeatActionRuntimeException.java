package pvcs.exception;

/**
 * An exception that indicates that an attempt to perform an action should be repeated
 */
public class PvcsRepeatActionRuntimeException extends PvcsWrappedRuntimeException
{
    /**
     * PvcsRepeatActionRuntimeException constructor
     *
     * @param throwable the throwable exception that signals a repeat action was needed
     */
    public PvcsRepeatActionRuntimeException(Throwable throwable)
    {
        // The cause is kept by the wrapping superclass; this type marks the action for repeating.
        super(throwable);
    }
}
