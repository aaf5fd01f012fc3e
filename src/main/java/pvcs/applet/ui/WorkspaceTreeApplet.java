/*
 * Applet that hosts the workspace tree. init reads the UserId parameter before the base
 * initialization runs. createBaseView supplies a WorkspaceView, whose root node uses this class's
 * root name constants. The constructor stores the newest instance in a static field that
 * getWorkspaceTree returns.
 */
package pvcs.applet.ui;

import pvcs.applet.i18n.I18n;

public class WorkspaceTreeApplet extends BaseTreeApplet {

    public static final String PARAM_USERID = "UserId";

    /**
     * Looked up through I18n under this class name, with "Root Workspace" as the fallback text.
     */
    public static final String ROOT_WORKSPACE_DISPLAY_NAME =
        I18n.getStr(WorkspaceTreeApplet.class.getName(),
                    "ROOT_WORKSPACE_DISPLAY_NAME",
                    "Root Workspace");

    /**
     * Internal path given to the root node, separate from its displayed name.
     */
    public static final String ROOT_WORKSPACE_NAME = "/@/RootWorkspace";

    /**
     * Holds whichever instance was constructed last; each new applet replaces it.
     */
    protected static WorkspaceTreeApplet c_workspaceTree;
    protected String m_userId;

    public WorkspaceTreeApplet() {
        super("/");
        c_workspaceTree = this;
    }

    protected static WorkspaceTreeApplet getWorkspaceTree() {
        return c_workspaceTree;
    }

    public String[][] getParameterInfo() {
        String[][] info = {
            // Parameter Name Kind of Value     Description
            {"TargetFrame",   "String",        "Target frame"},
            {"BgColor",       "Int",        "Background color"},
            {"InitialPath",   "String",        "Initial workspace to select"},
            {PARAM_USERID,    "String",        "User Id"},
            {"ShowDocument",  "String",        " - for testing"}
        };

        return info;
    }

    public String getAppletInfo() {
        return I18n.getStr(this, "WORKSPACE_TREE_APPLET",
            "Acme Versioning web client Workspace Tree");
    }

    public void init() {
        // Read before super.init, so m_userId is already set while the base initialization runs.
        m_userId = getParameter(PARAM_USERID, "");
        super.init();
    }

    protected BaseView createBaseView(String first) {

        return (new WorkspaceView(this, first));
    }

    // Provide a way to get these parameters
    public String getUserId() { return m_userId; }

}
