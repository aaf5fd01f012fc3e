package pvcs.indius.tree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;

import pvcs.indius.common.GraphicsEx;

/**
 * An class that paints an outline item.
 *
 */
public class TreeOutlinePainter extends OutlinePainter
{
    /**
     * The color of the connector lines. If null no connector
     * lines will be painted.
     */
    Color m_connectorLineColor;


    /**
     * Constructor
     */
    public TreeOutlinePainter() {
	m_connectorLineColor = SystemColor.controlText;
    }

    /**
     * Sets the color to be used for the connector tree lines. If set
     * to null no connector lines are drawn.
     */
    public void setConnectorLineColor(Color color) {
	m_connectorLineColor = color;
    }


    /**
     * Paints the connector lines iff the color is not null.
     *
     * @param g
     *              The graphics context to paint the line in.
     */
    protected void paintConnectorLines(Graphics g) {
	int indent = m_outline.getIndentLevel(m_index);
	if (indent <= 0) {
	    return;
	}

	GraphicsEx gex = new GraphicsEx(g);
	g.setColor(m_connectorLineColor);

	Rectangle rect = getMarginBounds();
	int ytop = rect.y;
	int ybot = rect.y + rect.height;
	int ymid_left = (ytop + ybot)/2;
	int ymid_right = ymid_left;

	// Centre of the column just left of the item; level 2 with indent 24 gives x + 36, and the
	// horizontal line runs 24 pixels right.
	int x_top = rect.x + (indent-1)*m_indentWidth + m_indentWidth/2;
	int xright = x_top + m_indentWidth;
	// Paint dot lines in the margin
	gex.drawDottedLine(x_top, ymid_left, xright, ymid_right);
	
	// Paint incoming margin connection line
	gex.drawDottedLine(x_top, ytop, x_top, 
			    m_outline.isLastChild(m_index) ?
			    ymid_left : ybot);

	// Paint connection to children
	// A connection to the children exists if the node has children and 
	// is not collapsed
	if (hasVisibleChildren(m_index) && 
	    !m_outline.isCollapsed(m_index)) {
	    gex.drawDottedLine(xright, ymid_right, xright, ybot);
	}

	// Paint margin connections
	for (int p = indent - 2; p >= 0; --p) {
	    int par = m_outline.getAncestor(p + 1, m_index);
	    if (par != -1 && !m_outline.isLastChild(par)) {
		int x = rect.x + (p)*m_indentWidth + m_indentWidth/2 ;
		gex.drawDottedLine(x, ytop, x, ybot);
	    }
	}
    }


    protected boolean paintHotSpot(Graphics g) {
	// Without a connector color only the plain hot spot is painted
	if (m_connectorLineColor == null) {
	    return super.paintHotSpot(g);
	}

	// Paint the lines
	paintConnectorLines(g);

	// The outline box is drawn after the filled box so the border stays visible over the connector
	// lines.
	if (super.paintHotSpot(g)) {

	    // Paint the closed box
	    g.setColor(m_connectorLineColor);
	    g.drawRect	(getHotSpotX() - 4, getHotSpotY() - 4, 8  , 8);
		return true;
	}
	return false;
    }

    /**
     * Returns true if the item has visible children.
     */
    protected boolean hasVisibleChildren(int index) {
	// Unlike TreeOutline.hasChildren this never asks the model, so only loaded children count.
	if (index < m_outline.size() - 1) {
	    int indent = m_outline.getIndentLevel(index);
	    if (m_outline.getIndentLevel(index + 1) > indent) {
		return true;
	    }
	}
	return false;
    }

}
