/*
 * Root of the workspace tree: built as a public, non-default node at level 0 with the localized
 * display name, then given the fixed ROOT_WORKSPACE_NAME path.
 */
package pvcs.applet.ui;

import pvcs.applet.uibase.AppletImages;

public class WorkspaceRootNode extends WorkspaceNode {

    public WorkspaceRootNode(BaseTreeApplet applet,
                             BaseView baseView) {
        super(applet, baseView, 
             WorkspaceTreeApplet.ROOT_WORKSPACE_DISPLAY_NAME, 
             null, 
             0, false, true);

        m_path = WorkspaceTreeApplet.ROOT_WORKSPACE_NAME;
    }

    /**
     * Uses the root artwork instead of the public/private icons; WorkspaceNode.threadComplete
     * calls this again once the server has reported the default flag.
     */
    public void initImage() {
        if (m_isDefault)
            m_selectedImage = AppletImages.getImage(
                AppletImages.WORKSPACE_ROOT_SELECTED);
        else
            m_selectedImage = AppletImages.getImage(AppletImages.WORKSPACE_ROOT);

        m_unselectedImage = m_selectedImage;
    }

}
