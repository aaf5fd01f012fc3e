package pvcs.exception;

/**
 * An exception relating to an MB connection.
 */
public class PvcsMBConnectionException extends PvcsException
{
    /**
     * PvcsMBConnectionException constructor
     *
     * @param strStatus the status of the connection
     */
    public PvcsMBConnectionException(String strStatus)
    {
        // The connection status text becomes the message unchanged.
        super(strStatus);
    }
}
