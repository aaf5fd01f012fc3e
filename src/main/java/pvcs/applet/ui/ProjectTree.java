package pvcs.applet.ui;

import pvcs.applet.i18n.I18n;

/**
 * Class that represents the ProjectTree applet.
 *
 */
public class ProjectTree extends BaseTreeApplet
{
    protected static final String PARAM_PROJECTDATABASE = "ProjectDatabase";
    protected static final String PARAM_PROJECTDATABASENAME = "ProjectDatabaseName";

    /**
     * The most recently constructed applet; each new instance replaces it.
     */
    protected static ProjectTree c_projectTree;

    protected String m_projectDatabase;
    protected String m_projectDatabaseName;
	
    
    public ProjectTree()
    {
	super("/");
	c_projectTree = this;
    }

    protected static ProjectTree getProjectTree()
    {
	return c_projectTree;
    }

    /**
     * Returns information about the parameters understood by this applet.
     * @return an array of parameters strings as defined as:
     *         <parameter name, type, description>
     */
    public String[][] getParameterInfo()
    {
	String[][] info = {
	    {"TargetFrame",     "String",    "Target frame"},
	    {"BgColor",         "Int",       "Background color"},
	    { PARAM_PROJECTDATABASE,"String",
	      "Project Database to open" },
	    { PARAM_PROJECTDATABASENAME,"String",
	      "Name of Project Database to open" },
	    {"InitialPath",     "String",    "Initial path to display"},
	    { "ShowDocument", "String", " - for testing" },
	};
	return info;
    }

    /**
     * Returns the name of the applet.
     * @return the name of this applet as a String.
     */
    public String getAppletInfo()
    {
	return (I18n.getStr( this, "PROJECT_TREE_APPLET", "Serena ChangeMan Version Manager web client Project Tree"));
    }

    /**
     * Parameters are read before super.init, so the base setup and the view can use them; a
     * missing parameter becomes "".
     */
    public void init()
    {
	m_projectDatabase = getParameter(PARAM_PROJECTDATABASE, "");
	m_projectDatabaseName = getParameter(PARAM_PROJECTDATABASENAME, "");
	super.init();
    }

    /**
     * Creates the view associated with the browser applet.
     * @param startingPath The full path to begin the tree expansion.
     * @return The view, which is the composite of the tree and content panels.
     */
    protected BaseView createBaseView(String startingPath)
    {
	return new ProjectView(this, startingPath);
    }

    /**
     * Getter for project database to open.
     * @return Project database to open.
     */
    public String getProjectDatabase()
    {
	return m_projectDatabase;
    }

    public String getProjectDBName()
    {
	return m_projectDatabaseName;
    }
}
