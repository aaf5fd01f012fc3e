/*
 * Request for the "checkout" command; it adds no fields and takes all its state and behavior from
 * ReceiveFileRequest except the command name and toString.
 */
package pvcs.http;

public class CheckOutFileRequest
        extends ReceiveFileRequest
{
    public static final String CMDNAME = "checkout";

    public CheckOutFileRequest()
    {
    }

    public CheckOutFileRequest(AppletCmdHandle handle)
    {
        super(handle);
    }

    public String getCommandName()
    {
        return CMDNAME;
    }

    //
    // Trivial methods
    //
    public String toString()
    {
        return "CheckOutFileRequest(" + super.toString() + ")";
    }
}
