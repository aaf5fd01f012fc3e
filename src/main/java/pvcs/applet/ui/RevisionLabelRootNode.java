/*
 * Top node of the revision label tree. It is built with type 0, a configuration and access
 * granted, shows no images and cannot be selected.
 */
package pvcs.applet.ui;

public class RevisionLabelRootNode extends RevisionLabelNode
{
   
    public RevisionLabelRootNode(BaseTreeApplet applet, BaseView baseView, String shortname)
    {
        super(applet, baseView, shortname, null, 0, true, true, false, true);
    }
 
    public void setCanAccess(boolean canAccess)
    {
        m_canAccess = canAccess;

        m_unselectedImage = null;
        m_selectedImage = null;
    }
    public boolean isSelectable(boolean bool)
    {
        return false;
    }
}
