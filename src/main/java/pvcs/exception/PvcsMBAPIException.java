package pvcs.exception;

/**
 * An exception relating to an MB API call.
 */
public class PvcsMBAPIException extends PvcsException
{
    /**
     * PvcsMBAPIException constructor
     *
     * @param strStatus the status message
     */
    public PvcsMBAPIException(String strStatus)
    {
        // The status text becomes the message unchanged.
        super(strStatus);
    }
}
