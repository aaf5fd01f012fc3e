package pvcs.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import pvcs.util.PvcsBasePanel;

/**
 * Extension to PvcsBasePanel that displays a message.
 *
 */
public class MultiLineCanvas extends PvcsBasePanel
{
    public final static int DEFAULT_PANEL_WIDTH = 400;

    protected String        m_label;
    protected int           m_marginWidth;
    protected int           m_marginHeight;
    protected int           m_panelWidth;
    protected int           m_numLines;
    protected Vector        m_linesVector;
    protected int[]         m_lineWidths;
    protected int           m_lineHeight;  // in pixels
    protected int           m_lineAscent;
    protected boolean       m_extentsCalculated = false;
    protected int           m_requiredHeight;      // calculated height of full text
    protected Rectangle		m_rect;                  // full label bounds


    /**
     * Create a styled label with the given attributes.  Label strings are wrapped to fit within
     * the given label width, exluding the margin pixels of course.
     *
     * @param  label   Label text.
     * @param  marginWidth  Number of pixels to left/right margin.
     * @param  marginHeight  Number of pixels above/below margin.
     * @param  panelWidth  Max. width for the panel in pixels, must be > 0 or default width (400) will be used.
     *
     */
    public MultiLineCanvas(String label, int marginWidth, int marginHeight, int panelWidth)
    {
        m_marginWidth = marginWidth;
        m_marginHeight = marginHeight;
        // Zero or negative widths fall back to 400.
        m_panelWidth = (panelWidth > 0) ? panelWidth : DEFAULT_PANEL_WIDTH;
        m_requiredHeight = 0;
        m_rect = new Rectangle();
        // Does not wrap here, because m_rect is still empty. Wrapping happens later in
        // getRequiredHeight or setBounds.
        setLabel(label);
    }

    /**
     * Return the preferred size
     *
     * @return <code>Dimension<code> - the user defined preferred size.
     */
    public Dimension getPreferredSize()
    {
        // m_requiredHeight stays 0 until calculateRequiredHeight runs.
        return new Dimension( m_panelWidth, m_requiredHeight );
    }

    /**
     * Return the minimum size of the label.
     *
     * @return <code>Dimension<code> - preferred size.
     */
    public Dimension getMinimumSize ()
    {
        return getPreferredSize();
    }

    /**
     * Set this label's text.
     *
     * @param  label  Label string.
     */
    public void setLabel(String label)
    {
        m_label = label;
        if ( m_rect != null && m_rect.width > 0 )
            wrapLabel();        // only wrap once setBounds has given a non-zero width
    }

    
    /**
     * Resize the panel and re-wrap the label to the new width.
     * @see #setLabel
     */
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x,y,width,height);
        // The new width replaces the constructor's width, so later wraps and preferred sizes
        // follow the layout.
        m_panelWidth = width;
        
        // force wrap label, note: setLabel only wraps the label only if previous bounds set, otherwise the initial label wrapping will never occur!!!
        if ( m_label != null && m_label.length() > 0 )
        {
            wrapLabel();
        }
        // Updated after wrapping, so only later setLabel calls see a non-zero width and re-wrap.
        m_rect.setBounds( x, y, width, height );
    }

    /**
     * Return this label's text.
     *
     * @return  String containing the label's text.
     */
    public String getLabel()
    {
        return m_label;
    }

    /**
     * Set the font for this label.  This method is overridden so that
     * the text extents are recalculated.
     *
     * @param font           The Font object used to paint this label.
     */
    public void setFont(Font font)
    {
        super.setFont(font);
        // Line metrics are refreshed lazily on the next height query or paint. Existing wrapped
        // lines are not recomputed for the new font.
        m_extentsCalculated = false;
    }

    /**
     * Set the color used to paint this label.
     *
     * @param color          The color of the label.
     */
    public void setForeground(Color color)
    {
        super.setForeground(color);
    }

    /**
     * Set the width of the margin in pixels.
     *
     * @param  marginWidth   Number of pixels to left/right of label.
     */
    public void setMarginWidth(int marginWidth)
    {
        m_marginWidth = marginWidth;
    }

    /**
     * Set the height of the margin in pixels.
     *
     * @param  marginHeight  Number of pixels above/below of label.
     */
    public void setMarginHeight(int marginHeight)
    {
        m_marginHeight = marginHeight;
    }

    /**
     * Return the width of the margin in pixels.
     *
     * @return  Number of pixels to left/right of label.
     */
    public int getMarginWidth()
    {
        return m_marginWidth;
    }

    /**
     * Return the height of the margin in pixels.
     *
     * @return  Number of pixels above/below of label.
     */
    public int getMarginHeight()
    {
        return m_marginHeight;
    }

    /**
     * Return the height needed to paint this label within its
     * current font and specified margins.
     *
     * @return               Height in pixels for this label and margins.
     */
    public int getRequiredHeight()
    {
        // Allows a height query before any layout has happened.
        if(m_linesVector == null)
        {
            wrapLabel();
        }

        if (!m_extentsCalculated)
        {
            calculateTextExtents();
        }

        if(m_linesVector != null && m_linesVector.size() > 0)
        {
            // For example, 3 lines at 16 pixels with 20-pixel margins give 3*16 + 40 = 88.
            return m_linesVector.size() * m_lineHeight + (2 * m_marginHeight);
        }
        // An empty wrap still reserves one line's height.
        return m_lineHeight + (2 * m_marginHeight);
    }

    /**
     * Calculate the height needed to paint this label within its
     * current font and specified margins.
     *
     */
    public void calculateRequiredHeight()
    {
        m_requiredHeight = getRequiredHeight();
        // Sizes the canvas now so its preferred size is set before it is laid out.
        setSize(getPreferredSize());
    }

    /**
     * Paint this label.
     *
     * @param  g             The Graphics object used to paint this label.
     */
    public void paint(Graphics g)
    {
        Dimension d = getSize();
        if(m_label != null && m_linesVector != null)
        {
            g.setFont(getFont());
            if (!m_extentsCalculated)
            {
                calculateTextExtents();
            }
            // now paint the lines
            int startX = m_marginWidth;
            // Text is drawn at its baseline, so the first line starts one ascent below the top
            // margin.
            int startY = m_marginHeight + m_lineAscent;
            String line;
            for(int i = 0 ; i < m_linesVector.size() ; i++)
            {
                line = (String)m_linesVector.elementAt(i);
                g.drawString(line, startX, startY);
                startY += m_lineHeight;
            }
        }
    }

    /**
     * Word wrap the label string.
     *
     */
    protected synchronized void wrapLabel()
    {
        // Text is wrapped to the panel width minus both side margins. For example, 400 - 2*20
        // gives 360 pixels.
        m_linesVector = PvcsUtility.wrapString(m_label, getFont(), m_panelWidth - (m_marginWidth*2));
    }

    
    /**
     * Calculate the line height and ascent within the current font.
    */
    protected synchronized void calculateTextExtents()
    {
        // set up metrics now we have set the font
        FontMetrics fm = getFontMetrics(getFont());
        m_lineHeight = fm.getHeight();
        m_lineAscent = fm.getAscent();
        m_extentsCalculated = true;
   }

}
