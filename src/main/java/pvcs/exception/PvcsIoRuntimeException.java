package pvcs.exception;

/**
 * An exception that indicates a problem reading or writing a resource, raised at runtime.
 */
public class PvcsIoRuntimeException extends PvcsRuntimeException
{
    /**
     * Constructs an input/output exception for the given resource.
     *
     * @param strResource a string that locates the impacted resource
     */
    public PvcsIoRuntimeException(String strResource)
    {
        super(strResource);
    }
}
