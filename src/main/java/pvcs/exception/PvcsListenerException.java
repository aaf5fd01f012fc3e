package pvcs.exception;

/**
 * A wrapper exception containing an exception thrown by a listener.
 */
public class PvcsListenerException extends PvcsWrappedException
{
    /**
     * PvcsListenerException constructor
     *
     * @param throwable the exception thrown by the listener
     */
    public PvcsListenerException(Throwable throwable)
    {
        // The listener's throwable is kept by the wrapping superclass.
        super(throwable);
    }
}
