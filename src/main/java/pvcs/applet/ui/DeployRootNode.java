/*
 * Root node of the deploy tree, created with no path, type 0, hasConfig and is65Project true,
 * is53Folder false and access allowed.
 */
package pvcs.applet.ui;

import pvcs.indius.common.ImageCache;

//
// DeployRootNode
//
public class DeployRootNode extends DeployFolderNode
{
	//
	// DeployRootNode
	//
	public DeployRootNode( BaseTreeApplet treeApplet, BaseView baseView, String name ) {
		super( treeApplet, baseView, name, null, 0, true, true, false, true );
	}

	//
	// setCanAccess()
	//
	public void setCanAccess( boolean canAccess ) {
		// The domain icons are used whatever canAccess is, so the root never shows a denied-access
		// icon.
		this.m_canAccess = canAccess;

		// set icons
		this.m_unselectedImage = ImageCache.getBitmap( "domain.gif", this.c_maskColor ).getImage();
		this.m_selectedImage = ImageCache.getBitmap( "domain_s.gif", this.c_maskColor ).getImage();
	}
}
