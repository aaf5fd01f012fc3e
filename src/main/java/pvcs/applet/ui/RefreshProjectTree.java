/*
 * Applet that, on start, has the shared project tree re-check access for its current node and then
 * loads the close page into its own frame.
 */
package pvcs.applet.ui;

import pvcs.applet.PvcsApplet;
import pvcs.applet.i18n.I18n;

public class RefreshProjectTree extends PvcsApplet
{
    public String getAppletInfo()
    {
        return I18n.getStr(this, "PROJECT_TREE_REFRESH_APPLET",
            "Serena ChangeMan Version Manager web client Project Tree Refresh");
    }


    public void start()
    {

        ProjectTree.getProjectTree().checkAccessCurrentNode();
        closeWindow();
    }

    protected void closeWindow()
    {
        String webRoot = getBaseUrl();
        String frameURL = webRoot+"?jsp=close";
        // The close page is loaded into this applet's own frame.
        showDocument(frameURL, "_self", false);
    }
}
