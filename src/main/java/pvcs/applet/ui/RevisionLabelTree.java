package pvcs.applet.ui;

import pvcs.applet.i18n.I18n;

public class RevisionLabelTree extends BaseTreeApplet
{
    protected static final String PARAM_PROJECTDATABASE = "ProjectDatabase";
    protected static final String PARAM_PROJECTDATABASENAME = "ProjectDatabaseName";

    public static final String PARAM_JSP_PROPERTY = "JspProperty";

    private String jspProperty = "browselabelcontent";
    private String selectedEntityPath = "";
    /**
     * The most recently constructed applet wins; getProjectTree returns it.
     */
    protected static RevisionLabelTree c_projectTree;

    protected String m_projectDatabase;
    protected String m_projectDatabaseName;

    /**
     * RevisionLabelTree
     *
     * Constructor
     */
    public RevisionLabelTree()
    {        
        super("/");
        c_projectTree = this;
    }

    protected static RevisionLabelTree getProjectTree()
    {
        return c_projectTree;
    }

    /**
     * getParameterInfo
     *
     * This is the Applet API method used to return information on the parameters that this
     * Applet uses.
     * Returns An array ov parameter ID, data type strings and descriptions of the parameters.
     */
    public String[][] getParameterInfo()
    {
        String[][] info = {{"TargetFrame", "String", "Target frame"}, {"BgColor", "Int", "Background color"},
                        {"ProjectDatabase", "String", "Project Database to open"}, {"ProjectDatabaseName", "String", "Name of Project Database to open"},
                        {"InitialPath", "String", "Initial path to display"},
                        {"ShowDocument", "String", " - for testing"}};

        return info;

    }

    /**
     * getAppletInfo
     *
     * This is the Applet API method used to return some short information about the Applet.
     * Returns A short applet description string.
     */
    public String getAppletInfo()
    {
        return I18n.getStr(this, "REVISION_LABEL_TREE_APPLET", "Contoso SourceVault web client Revision Label Tree");
    }

    /**
     * init
     *
     * Determines the applet parameters
     */
    public void init()
    {
        // Both values default to the empty string, never null, when the parameter is missing.
        m_projectDatabase = getParameter(PARAM_PROJECTDATABASE, "");
        m_projectDatabaseName = getParameter(PARAM_PROJECTDATABASENAME, "");

        jspProperty = getParameter(PARAM_JSP_PROPERTY, jspProperty);

        // The parameters are read before super.init, which may create the view that needs them.
        super.init();
    }

    /**
     * createBaseView
     *
     * Create the revision label view component.
     */
    protected BaseView createBaseView(String targetFrame)
    {
        return new RevisionLabelView(this, targetFrame);
    }

    public void setPageName(String jspP)
    {
        jspProperty = jspP;
    }

    public String getPageName()
    {
        return jspProperty;
    }

    public void setSelectedEntityPath(String newPath)
    {
        selectedEntityPath = newPath;
    }

    public String getCurrentSelectionPath()
    {
        return selectedEntityPath;
    }

    public String getProjectDatabase()
    {
        return m_projectDatabase;
    }

    public String getProjectDBName()
    {
        return m_projectDatabaseName;
    }

}
