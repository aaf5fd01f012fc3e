package pvcs.exception;

/**
 * An exception indicating that no applicable listeners were registered.
 */
public class PvcsNoListenersException extends PvcsListenerException
{
    /**
     * PvcsNoListenersException constructor
     *
     * @param throwable the listener exception
     */
    public PvcsNoListenersException(Throwable throwable)
    {
        // This is a listener exception too, so handlers for PvcsListenerException also catch it.
        super(throwable);
    }
}
