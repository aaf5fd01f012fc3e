package pvcs.http;

import pvcs.cmd.PvcsOptions;
import pvcs.util.EqualityTester;

/**
 * ListChildren Command request
 */
public class ListChildrenCmdRequest extends CmdRequest
{
    /// Return ALL children
    public static final int OPT_ALL = 0; 
    /// Return project children only
    public static final int OPT_PROJECTS = 1;
    /// Return VersionedItem Children only
    public static final int OPT_VERSIONEDITEMS = 2;
    /// Return only the requested item
    public static final int OPT_SELF = 3;
    
    /**
     * Name of command for server to marshal it.
     */
    public static final String CMDNAME = "listchildren";
    /**
     * The names follow the OPT_* values by index: OPT_SELF, which is 3, maps to "SELF".
     */
    private static final String[] OPTIONS =
    {
        "ALL",
        "PROJECTS",
        "VERSIONEDITEMS",
        "SELF"
    };

    protected String m_entityPath;  ///< Path to list children
    protected int m_option;         ///< Which children to list (OPT_*)
    protected boolean m_recurse;    ///< Do we recurse
    protected boolean m_includeWorkPath; ///< Include the work path
    /**
     * Nothing here sets this field, yet equals still compares it.
     */
    protected PvcsOptions m_options; ///< PVCS options
    protected AppletParameters m_appletParameters; ///< Applet parameters
    protected String m_revision;    ///< Revision to list.
    protected boolean m_getCheckoutPath;

    public ListChildrenCmdRequest()
    {
        // The default request lists all children of a null path, without recursing.
        this(null, OPT_ALL, false);
    }

    public ListChildrenCmdRequest(String entityPath, int option)
    {
        this(entityPath, option, false);
    }

    public ListChildrenCmdRequest(String entityPath, int option, boolean recurse)
    {
        m_entityPath = entityPath;
        m_option = option;
        m_recurse = recurse;
        // Revision and checkout-path flag start as null and false.
        m_includeWorkPath = false;
    }

    public String getEntityPath()
    {
        return m_entityPath;
    }

    public void setEntityPath(String path)
    {
        m_entityPath = path;
    }

    public int getOption()
    {
        return m_option;
    }

    public void setOption(int value)
    {
        m_option = value;
    }

    public void setRecurse(boolean arg)
    {
        m_recurse = arg;
    }

    public boolean getRecurse()
    {
        return m_recurse;
    }

    public void setIncludeWorkPath(boolean arg)
    {
        m_includeWorkPath = arg;
    }

    public boolean getIncludeWorkPath()
    {
        return m_includeWorkPath;
    }

    public void setAppletParameters(AppletParameters params)
    {
        m_appletParameters = params;
    }

    public AppletParameters getAppletParameters()
    {
        return m_appletParameters;
    }

    public String getRevision()
    {
        return m_revision;
    }

    public void setRevision(String revision)
    {
        m_revision = revision;
    }

    public boolean getCheckOutPath()
    {
        return m_getCheckoutPath;
    }

    public void setGetCheckOutPath(boolean arg)
    {
        m_getCheckoutPath = arg;
    }

    /**
     * Returns the command name that is used to marshall this
     * command.
     *
     * @return Command name to marshall the command.
     */
    public String getCommandName()
    {
        return CMDNAME;
    }

    /**
     * Tests whether this ListChildren command is identical to another.
     */
    public boolean equals(Object obj)
    {
        // Assumes super.equals rejects other classes before the cast below.
        if (!super.equals(obj))
        {
            return false;
        }

        ListChildrenCmdRequest listChildrenRequest =
                                           (ListChildrenCmdRequest) obj;

        // Both the PVCS options and the applet parameters take part in equality.
        boolean match = (m_option == listChildrenRequest.m_option) &&
                        (m_recurse == listChildrenRequest.m_recurse) &&
                        (m_getCheckoutPath == listChildrenRequest.m_getCheckoutPath) &&
                        (m_includeWorkPath == listChildrenRequest.m_includeWorkPath) &&
                         EqualityTester.equals(m_revision, listChildrenRequest.m_revision) &&
                         EqualityTester.equals(m_entityPath, listChildrenRequest.m_entityPath) &&
                         EqualityTester.equals(m_options, listChildrenRequest.m_options) &&
                         EqualityTester.equals(m_appletParameters, listChildrenRequest.m_appletParameters);
        return match;
    }

    /**
     * Create a string representation of this object.
     *
     * @return String
     */
    public String toString()
    {
        // The output spans several lines, one field per line after the parent's text.
        return super.toString() + ": \n\tentityPath: " + getEntityPath() +
               "\n\toption: " + getOption() + "\n\trecurse: " + getRecurse() +
               "\n\tisincludeWorkPath: " + getIncludeWorkPath() +
               "\n\tgetCheckoutPath: " + getCheckOutPath() +
               "\n\trevision: " + getRevision();
    }
}
