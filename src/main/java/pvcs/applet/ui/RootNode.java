/*
 * Root of the folder tree, built like a FolderNode with type 0, a configuration and access
 * granted. Its setCanAccess override shows the domain images whatever the access value.
 */
package pvcs.applet.ui;

import pvcs.indius.common.ImageCache;

/**
 * RootNode
 *
 * Root node of the folder tree.
 */
public class RootNode extends FolderNode
{
    public RootNode(BaseTreeApplet m_treeApplet, BaseView baseView, String shortname)
    {
        super(m_treeApplet, baseView, shortname, null, 0, true, true, false, true);
    }

    public void setCanAccess(boolean canAccess)
    {
        m_canAccess = canAccess;

        m_unselectedImage = ImageCache.getBitmap("domain.gif", c_maskColor).getImage();
        m_selectedImage = ImageCache.getBitmap("domain_s.gif", c_maskColor).getImage();
    }
}
