package pvcs.exception;

/**
 * An exception that indicates that a semaphore could not be created.
 */
public class PvcsIoCantCreateSemaphoreException extends PvcsIoRuntimeException
{
    /**
     * PvcsIoCantCreateSemaphoreException constructor
     *
     * @param strResource the location of the semaphore that couldn't be created
     */
    public PvcsIoCantCreateSemaphoreException(String strResource)
    {
        // Only the resource location is kept; it becomes the whole message.
        super(strResource);
    }
}
