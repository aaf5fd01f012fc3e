/*
 * A CmdRequest that adds nothing, with command name EMPTY.
 */
package pvcs.http;

public class EmptyCmdRequest extends CmdRequest {
    public static final String CMDNAME = "EMPTY";

    public EmptyCmdRequest() {
    }

    public String getCommandName() {
        return CMDNAME;
    }
}
