package pvcs.suite;

import pvcs.exception.PvcsWrappedRuntimeException;

/**
 * Thrown when a call on a remote entity service failed with an exception that the calling
 * method does not declare; the failure is carried as the caught exception.
 */
public class PvcsInvocationException extends PvcsWrappedRuntimeException
{
    public PvcsInvocationException(Throwable t)
    {
        super(t);
    }
}
