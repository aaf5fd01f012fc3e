/*
 * Carries the new name for a project rename, on top of the work path and selection held by
 * WorkPathCmdOptions.
 */
package pvcs.suite;

public class RenameProjectCmdOptions extends WorkPathCmdOptions
{

    private String m_newName;

    public RenameProjectCmdOptions()
    {
        // Starts with an empty work path, no selection and no new name; the name can be set later
        // with setNewName.
        super("", null);
        m_newName = null;
    }

    public RenameProjectCmdOptions(String newName, String workPath, PvcsEntity selectionSet)
    {
        super(workPath, selectionSet);
        m_newName = newName;
    }

    public String getNewName()
    {
        return m_newName;
    }

    public void setNewName(String newName)
    {
        m_newName = newName;
    }

    public String toString()
    {
        // Nests the base toString output inside its own parentheses, after a newName line.
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName()).append("(\n");
        sb.append("newName = ").append(m_newName).append(",\n");
        sb.append("( ").append(super.toString()).append(")\n");
        sb.append(")\n");
        return sb.toString();
    }
}
