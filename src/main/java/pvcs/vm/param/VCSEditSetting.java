package pvcs.vm.param;

import java.io.Serializable;

/**
 *  A structure for storing the values of the vcs.edit setting.
 */
public class VCSEditSetting implements Serializable
{
    private String m_editorCommand;
    private String m_tempFile;

    /**
     * The constructor.
     *
     * @param editorCommand    the editor command (i.e. notepad)
     * @param tempFile        the name of the temp files (i.e. ~log.rpt)
     */
    public VCSEditSetting(String editorCommand, String tempFile)
    {
        m_editorCommand = editorCommand;
        m_tempFile = tempFile;
    }

    /**
     * A constructor which accepts a string to parse into the desired
     * field information.
     *
     * @param editorCommand    the editor command to parse (i.e. notepad $~REP.RPT$)
     */
    public VCSEditSetting(String editorCommand)
    {
        // The initial step will be to look for a $ which indicates the beginning of
        // a temp file name.

        int firstDollarSign = editorCommand.indexOf(" $");
        // The search looks for a space before the first '$' and takes the last '$' anywhere. For
        // "notepad $~REP.RPT$" this gives 7 and 16.
        int secondDollarSign = editorCommand.lastIndexOf('$');

        // The temp name must be at least one character long. "cmd $$" fails this test and is kept
        // whole as the command.
        if (firstDollarSign >= 0 && firstDollarSign < secondDollarSign - 1)
        {
            m_editorCommand = editorCommand.substring(0, firstDollarSign);
            // Skips the " $" (2 characters), so the example above gives "~REP.RPT" as the temp
            // file.
            m_tempFile = editorCommand.substring(firstDollarSign + 2, secondDollarSign);
        }
        else
        {
            m_editorCommand = editorCommand;
            m_tempFile = "";
        }
    }

    /**
     * Get the VCS editor command (i.e. notepad).
     */
    public String getEditorCommand()
    {
        return (m_editorCommand);
    }

    /**
     * Get the temp file name (i.e. ~rep.rpt).
     */
    public String getTempFile()
    {
        return (m_tempFile);
    }

    /**
     * Get the combined editor command and temp file name.
     */
    public String getDirectiveString()
    {
        // Reverses the parsing constructor: "notepad" with "~log.rpt" becomes "notepad
        // $~log.rpt$". An empty temp file adds nothing.
        String combinedString = m_editorCommand == null ? "" : m_editorCommand;
        if (m_tempFile != null && m_tempFile.length() > 0)
        {
            combinedString = combinedString + " $" + m_tempFile + "$";
        }

        return combinedString;
    }

    /**
     * Is this object equal to another instance of the same class.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return (false);
        }

        if (!(obj instanceof VCSEditSetting))
        {
            return (false);
        }

        VCSEditSetting otherObj = (VCSEditSetting) obj;

        // Throws NullPointerException if this object holds a null command or temp file, which the
        // two-argument constructor allows. hashCode is not overridden to match.
        if (!m_editorCommand.equals(otherObj.m_editorCommand))
        {
            return (false);
        }

        if (!m_tempFile.equals(otherObj.m_tempFile))
        {
            return (false);
        }

        return (true);
    }

    /**
     * Return a String representation of the object.
     */
    public String toString()
    {
        return (new StringBuffer()
            .append("VCSEditSetting(")
            .append("editorCommand = \"").append(m_editorCommand).append("\", ")
            .append("tempFile = \"").append(m_tempFile).append("\"")
            .append(")")
            .toString());
    }
}
