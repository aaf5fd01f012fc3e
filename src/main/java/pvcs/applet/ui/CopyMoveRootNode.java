/*
 * Root of the copy and move tree, built with no URL at indent 0 and flagged as configured and
 * accessible; setCanAccess records the access flag but keeps the domain images whatever its value.
 */
package pvcs.applet.ui;

import pvcs.indius.common.ImageCache;

public class CopyMoveRootNode
	extends CopyMoveFolderNode
{
	public CopyMoveRootNode(
		BaseTreeApplet treeApplet,
		BaseView baseView,
		String name	)
	{
		super(
			treeApplet,
			baseView,
			name,
			null,
			0,
			true,
			true,
			false,
			true );
	}
	public void setCanAccess( boolean canAccess )
	{
		m_canAccess = canAccess;

		// Always show the domain image
		m_unselectedImage =
			ImageCache.getBitmap( "domain.gif", c_maskColor ).getImage();
		m_selectedImage =
			ImageCache.getBitmap( "domain_s.gif", c_maskColor ).getImage();
	}
}
