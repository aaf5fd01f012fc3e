package pvcs.exception;

/**
 * A runtime exception that wraps a problem encountered while loading.
 */
public class PvcsLoadException extends PvcsWrappedRuntimeException
{
    /**
     * PvcsLoadException constructor
     *
     * @param throwable the exception thrown while loading
     */
    public PvcsLoadException(Throwable throwable)
    {
        // This is unchecked, so loading failures can pass through code that does not declare them.
        super(throwable);
    }
}
