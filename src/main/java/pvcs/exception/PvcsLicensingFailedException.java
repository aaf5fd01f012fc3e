package pvcs.exception;

/**
 * An exception that indicates we were unable to obtain a proper license.
 */
public class PvcsLicensingFailedException extends PvcsRuntimeException
{
    /**
     * PvcsLicensingFailedException constructor
     *
     * @param strResource the location/resource where the exception occurred
     */
    public PvcsLicensingFailedException(String strResource)
    {
        // This is unchecked, unlike PvcsLicensingException; the string is used as the message as
        // given.
        super(strResource);
    }
}
