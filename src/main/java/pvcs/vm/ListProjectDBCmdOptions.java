package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.suite.PvcsProjectRoot;

/**
 * Container for all options for the <code>ListProjectDB</code> command.
 */
public class ListProjectDBCmdOptions extends PvcsCmdOptions
{

// Instance variables ---------------------------------------------------------

    /**
     * The <code>PvcsProjectRoot</code> object representing the project database
     * to list.
     */
    private PvcsProjectRoot m_root = null;


    /**
     * Indicates whether or not to list the entire contents of the project database.
     */
    private boolean m_listAll = false;


    /**
     * Indicates whether or not to show the project database type in the listing.
     */
    private boolean m_showType = false;


    /**
     * Indicates whether or not to include subdirectories in the listing.
     */
    private boolean m_recurse = false;

// Constructors ---------------------------------------------------------------

    /**
     * Creates a new, empty <code>ListProjectDBCmdOptions</code> object.
     */
    public ListProjectDBCmdOptions()
    {}


    /**
     * Creates a new <code>ListProjectDBCmdOptions</code> object, assigning
     * the specified values to each of the options.
     */
    public ListProjectDBCmdOptions(boolean listAll,
                                   boolean showType,
                                   boolean recurse)
    {
        // The root is not among these arguments and stays null until setRoot is called.
        m_listAll = listAll;
        m_showType = showType;
        m_recurse = recurse;

    }

// Instance methods -----------------------------------------------------------

    /**
     * Accessor method for the listAll option.
     */
    public boolean getListAll()
    {
        return m_listAll;
    }


    /**
     * Accessor method for the listAll option.
     */
    public void setListAll(boolean listAll)
    {
        m_listAll = listAll;
    }


    /**
     * Accessor method for the showType option.
     */
    public boolean getShowType()
    {
        return m_showType;
    }


    /**
     * Accessor method for the showType option.
     */
    public void setShowType(boolean showType)
    {
        m_showType = showType;
    }


    /**
     * Accessor method for the recurse option.
     */
    public boolean getIncludeSubdirs()
    {
        // getIncludeSubdirs and setIncludeSubdirs read and write the recurse option under a
        // different name from the field.
        return m_recurse;
    }


    /**
     * Accessor method for the recurse option.
     */
    public void setIncludeSubdirs(boolean recurse)
    {
        m_recurse = recurse;
    }


    /**
     * Gets the <code>PvcsProjectRoot</code> object representing the project
     * database to list the root on.
     */
    public PvcsProjectRoot getRoot()
    {
        return m_root;
    }


    /**
     * Sets the <code>PvcsProjectRoot</code> object to use as the root on which
     * to list the project databases.
     */
    public void setRoot(PvcsProjectRoot root)
    {
        m_root = root;
    }


    /**
     * Lists only the three flags; the project root set through setRoot is left out of the text.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        // super.getClass() still dispatches to the runtime class, so a subclass prints its own
        // name here, not this one's. The opening parenthesis is never closed and there is no
        // trailing newline after the last option.
        buf.append(super.getClass().getName()).append("(\n");
        buf.append("listAll = ").append(m_listAll).append(",\n");
        buf.append("showType = ").append(m_showType).append(",\n");
        buf.append("recurse = ").append(m_recurse);

        return buf.toString();
    }

}
