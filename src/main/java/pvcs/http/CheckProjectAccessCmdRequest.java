/*
 * Request asking about access to one project entity, named by a path string. Its command name
 * "checkprojectaccess" is also what CheckProjectAccessCmdResponse reports as its own.
 */
package pvcs.http;

/**
 * Command used to check whether the current user is allowed 
 * to access the specified project entity.
 */
public class CheckProjectAccessCmdRequest extends CmdRequest {
    public static final String CMDNAME = "checkprojectaccess";

    protected String m_entityPath;

    public CheckProjectAccessCmdRequest() {
        // Leaves the path null; it can be filled in later with setEntityPath.
        this(null);
    }

    public CheckProjectAccessCmdRequest(String entityPath) {
        m_entityPath = entityPath;
    }

    public String getEntityPath() {
        return m_entityPath;
    }

    public void setEntityPath(String entityPath) {
        m_entityPath = entityPath;
    }

    public String getCommandName() {
        return CMDNAME;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        // The path is appended after the CmdRequest summary; a null path prints as "null".
        sb.append(": \n\tentityPath: ");  sb.append(getEntityPath());
        return sb.toString();
    }
}
