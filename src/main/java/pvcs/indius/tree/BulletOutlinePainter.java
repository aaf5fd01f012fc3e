package pvcs.indius.tree;

import java.awt.Color;
import java.awt.Graphics;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;

/**
 * BulletOutlinePainter paints the expand/collapse control associated
 * with each item in the BulletOutline.
 */
public class BulletOutlinePainter extends OutlinePainter
{
	/**
	 * The bitmap to indicate the tree node can be expanded.
	 */
	public static Bitmap thePlusBitmap = ImageCache.getBitmap("ArrowHead R.gif", Color.white);

	/**
	 * The bitmap to indicate a tree node can be collapsed.
	 */
	public static Bitmap theMinusBitmap = ImageCache.getBitmap("ArrowHead D.gif", Color.white);

	/**
	 * Paint the appropriate expand/collapse control based on whether
	 * the BulletOutline tree node has children or not and if the node
	 * is expanded or not.
	 */
	protected boolean paintHotSpot(Graphics pGraphics)
	{
		// If no children then nothing to do.
		if (!m_outline.hasChildren(m_index))
			return false;

		// We don't do anything for the root nodes.
		if (m_outline.getIndentLevel(m_index) <= 0)
			return false;

		// A collapsed node shows the plus bitmap, inviting expansion; an expanded one shows the
		// minus bitmap.
		Bitmap bitmap = m_outline.isCollapsed(m_index) ? thePlusBitmap : theMinusBitmap;

		// Subtracting half the bitmap size centres it on the hot spot; a 9x9 bitmap at hot spot
		// (20, 30) is drawn from (16, 26).
		pGraphics.drawImage(bitmap.getImage(), getHotSpotX() - bitmap.getWidth() / 2, 
			getHotSpotY() - bitmap.getHeight() / 2, null);

		// True tells the caller a control was painted for this row.
		return true;
	} 

}
