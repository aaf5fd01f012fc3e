/*
 * Response to a list-children command, holding an entity path and a workfile path.
 */
package pvcs.http;

public class ListChildrenCmdResponse extends CmdResponse
{
    protected String m_entityPath;
    protected String m_workfilePath;

    public String getEntityPath()
    {
        return m_entityPath;
    }

    public void setEntityPath(String path)
    {
        m_entityPath = path;
    }

    public String getWorkfilePath()
    {
        return m_workfilePath;
    }

    public void setWorkfilePath(String path)
    {
        m_workfilePath = path;
    }

    public int getResponseType()
    {
        return 1;
    }

    public String getCommandName()
    {
        // Reuses the request's command name, so request and response share listchildren.
        return ListChildrenCmdRequest.CMDNAME;
    }
}
