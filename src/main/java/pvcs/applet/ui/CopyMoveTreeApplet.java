package pvcs.applet.ui;

import pvcs.applet.i18n.I18n;

/**
 * CopyTree disables branches in the tree if they do not have
 * a configuration associated to them.  It checks for user access
 * on projects and disables them if the user does not have enough
 * rights.
 */
public class CopyMoveTreeApplet extends BaseTreeApplet
{
	///////////////////
	// Member Data   //
	///////////////////

	protected static final String PARAM_PROJECTDATABASE     = "ProjectDatabase";
	protected static final String PARAM_PROJECTDATABASENAME = "ProjectDatabaseName";
	protected String    m_projectDatabase;
	protected String    m_projectDatabaseName;
/**
 * CopyMoveTreeApplet constructor comment.
 */
public CopyMoveTreeApplet()
{
	// Root path for this tree is "/".
	super("/");
}
public String[][] getParameterInfo()
{
	String[][] info =
	{
		{ "TargetFrame",         "String", "Target frame"                 },
		{ "BgColor",             "Int",    "Background color"             },
		{ PARAM_PROJECTDATABASE,     "String", "Project Database to open"     },
		{ PARAM_PROJECTDATABASENAME, "String", "Name of Project Database to open"},
		{ "InitialPath",         "String", "Initial path to display"      },
		{ "ShowDocument",		 "String", " - for testing" }
	};

	return info;
}
public String getAppletInfo()
{
	String key = "COPY_MOVE_APPLET";
	String defaultStr = "Serena ChangeMan Version Manager web client CopyMove Tree";
	return I18n.getStr(this, key, defaultStr);
}
public void init()
{
	// Both database values default to empty and have to be read before super.init(), which creates
	// the view that asks for them.
	m_projectDatabase        = getParameter( PARAM_PROJECTDATABASE, "" );
	m_projectDatabaseName    = getParameter( PARAM_PROJECTDATABASENAME, "" );
	super.init();
}

	/**
	 * Method createBaseView.
	 * @return BaseView
	 */
	protected BaseView createBaseView(String initialPath)
	{
		return new CopyMoveTreeView(this, initialPath);
	}

	/**
	 * Gets the projectDatabase.
	 * @return Returns a String
	 */
	public String getProjectDatabase()
	{
		return m_projectDatabase;
	}

	/**
	 * Gets the projectDatabaseName.
	 * @return Returns a String
	 */
	public String getProjectDBName()
	{
		return m_projectDatabaseName;
	}

}
