package pvcs.exception;

/**
 * An exception relating to an MB server interface.
 */
public class PvcsMBServerInterfaceException extends PvcsException
{
    /**
     * PvcsMBServerInterfaceException constructor
     *
     * @param strEvent the message for the exception
     */
    public PvcsMBServerInterfaceException(String strEvent)
    {
        // The event text becomes the message unchanged.
        super(strEvent);
    }
}
