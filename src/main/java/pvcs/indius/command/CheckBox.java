package pvcs.indius.command;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.GraphicsEx;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.StringPainter;

/**
 * A check box is a <code>Widget</code> that supports radio-style and "check
 * mark" style buttons.  A button may be either in an "on" state, in which
 * case <code>getState()</code> returns <code>true</code>, or in an "off" state, in
 * which case <code>getState()</code> returns <code>false</code>.
 * <p>
 */
public class CheckBox extends CommandWidget
{
    /**
     * The three images are loaded lazily on first use and then shared by every check box in the
     * process.
     */
    static Bitmap	the_trueImage	= null;
    static Bitmap	the_falseImage	= null;
    static Bitmap	the_disabledImage = null;
    static Bitmap getTrueImage()
    {
    	if(the_trueImage == null)
	    the_trueImage = ImageCache.getBitmap("CheckBoxTrue.gif");

    	return the_trueImage;
    }

    static Bitmap getFalseImage()
    {
    	if(the_falseImage == null)
	    the_falseImage = ImageCache.getBitmap("CheckBoxFalse.gif");

    	return the_falseImage;
    }

    static Bitmap getDisabledImage()
    {
	if(the_disabledImage == null)
	    the_disabledImage = ImageCache.getBitmap("CheckBoxDisabled.gif");

	return the_disabledImage;
    }

    /**
     * One painter is shared by all check boxes, so every call sets the string before measuring or
     * painting with it.
     */
    static StringPainter the_labelPainter = null;
    static StringPainter getLabelPainter()
    {
    	if(the_labelPainter == null)
	    the_labelPainter = new StringPainter();

    	return the_labelPainter;
    }

    protected String	m_label;
    protected int	m_imageWidth;

    protected Color	m_color;
    protected Color	m_colorBright;
    protected Color	m_colorDark;

    /**
     * Create a new <code>CheckBox</code>
     */
    public CheckBox()
    {
	initColor();
    }

    /**
     * Create a new <code>CheckBox</code> with a specified label
     */
    public CheckBox(String label)
    {
	m_label = label;
	initColor();
    }

    /**
     * Create a new <code>CheckBox</code> that is tied to a specified
     * <code>Command</code>
     *
     * @param label	the label of the button
     * @param command	the command that is tied to the button
     */
    public CheckBox(String label, Command command)
    {
    	super(command);

	m_label = label;
	initColor();
    }

    // The control colour and its bright and dark shades, which also become the background.
    private void initColor()
    {
	m_color = SystemColor.control;
	m_colorBright = m_color.brighter();
	m_colorDark = m_color.darker();

	setBackground(m_color);
    }

    /**
     * Set the text of the button's label
     *
     * @param label	the new label of the button
     */
    public void setLabel(String label)
    { m_label = label; }

    /**
     * Get the current label of the button.
     *
     * @return	the current label of the button
     */ 
    public String getLabel()
    { return m_label; }

    /**
     * Get the preferred width of the button that will be used by
     * <code>getPreferredSize</code>.
     *
     * @return the preferred width of the button
     */
    public int getPreferredWidth()
    {
	getLabelPainter().setString(m_label);
	// The 4 pixels are the gap between the state image and the label, matching the offset used in
	// paint.
	return	getImage().getWidth() + 4 + getLabelPainter().getPreferredWidth();
    }

    /**
     * Get the preferred height of the button that will be used by
     * <code>getPreferredSize</code>.
     *
     * @return the preferred height of the button
     */
    public int getPreferredHeight()
    {
    	return	getLabelPainter().getPreferredHeight();
    }

    /**
     * Set the font used to draw the button's label
     *
     * @param font	the new font
     */
    public synchronized void setFont(Font font)
    {
    	// Setting the font on the shared painter changes the label font of every check box that
    	// paints afterwards.
    	getLabelPainter().setFont(font);
    	super.setFont(font);
    }

    /**
     * Flip the state, redraw the image area and perform the command.
     */
    void toggle()
    {
    	// Disabled boxes ignore toggles, so neither the state nor the command changes.
    	if(!m_enabled)
	    return;

	m_selected = !m_selected;

    	Graphics g = getGraphics();

    	// Only the image column is repainted, using the width recorded by the last paint; before
    	// the first paint it is 0 and nothing is drawn.
    	g.setClip(0, 0, m_imageWidth, getSize().height);
	paint(g);
	g.dispose();

	// The state is flipped before the command runs, so the command sees the new state.
	performCommand();
    }

    /**
     * Get the state of the button, "on" or "off".
     *
     * @return the current state of the button
     */
    public boolean getState()
    { return m_selected; }

    /**
     * Set the state of the button, "on" or "off".
     *
     * @param state	if <code>true</code>, the button will be "on", otherwise
     *			it will be "off"
     */
    public void setState(boolean state)
    {
	// Setting the current state again requests no repaint.
	if(m_selected == state)
	    return;
	m_selected = state;
	// getBounds is in parent coordinates, while paint draws from the origin of this widget.
	postPaintRequest(getBounds());
    }

    /**
     * Get the image used to draw the button's state.
     *
     * @return the image used to draw the button's state
     */
    public Bitmap getImage()
    {
	if(!m_enabled)
	    return getDisabledImage();

    	return (m_selected) ? getTrueImage() : getFalseImage();
    }

    /**
     * Listens for mouse pressed events to change the check box's state.
     *
     * @param e		the <code>MouseEvent</code>
     */
    public void mousePressed(MouseEvent e)
    {
	if(!m_enabled)
	    return;

	// Focus is requested before toggling so the focus rectangle is drawn with the new state.
	if(!m_hasFocus)
	    requestFocus();
	toggle();
    }

    /**
     * Listens for key released events to change the check box's state.
     *
     * @param e		the <code>KeyEvent</code>
     */
    public void keyReleased(final KeyEvent e)
    {
	if(!m_enabled)
	    return;

	// Only the space key toggles, and only on release, so holding the key toggles once.
	if(e.getKeyCode() == KeyEvent.VK_SPACE)
	    toggle();
    }

    /**
     * Get the size the widget prefers to be.
     *
     * @return the preferred size of the widget
     */
    public Dimension getPreferredSize()
    { return new Dimension(getPreferredWidth(), getPreferredHeight()); }

    /**
     * Redraw the check box
     *
     * @param g		the graphics context to draw on
     */
    public void paint(Graphics g)
    {
    	// Painting is skipped while bounds are changing, so m_imageWidth keeps its last value.
    	if(duringSetBounds())
	    return;

	Dimension dim = getSize();
	int x = 0;
	int y = 0;
	int w = dim.width;
	int h = dim.height;

	g.setColor(getBackground());
	g.fillRect(x, y, w, h);

	Bitmap image = getImage();
	int iw = image.getWidth();
	int ih = image.getHeight();
	// The image is centred vertically; for a 20 pixel high box and a 13 pixel image it starts at y
	// = 3.
	g.drawImage(image.getImage(), x, y + (h - ih) / 2, null);

	// Recorded so toggle can clip its repaint to the image column.
	m_imageWidth = iw;
	x += iw + 4;
	w -= iw + 4;

	StringPainter	sp = getLabelPainter();
	sp.setString(m_label);
	sp.setJustification(1);

	if(m_enabled)
	    {
	    sp.setBounds(x, y, w, h);
	    sp.setColor(SystemColor.controlText);
	    sp.paint(g);
	    }
	else
	    {
	    // Embossed look: bright copy offset by one pixel, dark copy on top
	    sp.setBounds(x + 1, y + 1, w, h);
	    sp.setColor(m_colorBright);
	    sp.paint(g);

	    sp.setBounds(x, y, w, h);
	    sp.setColor(m_colorDark);
	    sp.paint(g);
	    }

	// The focus rectangle is widened to the left of the label text; a label at x = 20 with width
	// 50 gives a box from x = 17 with width 54.
	if(m_hasFocus)
	    {
	    Rectangle r = sp.getStringBounds();

	    r.x -= 3;
	    r.width += 4;

	    g.setColor(Color.black);
	    (new GraphicsEx(g)).drawDottedRect(r);
	    }
    }
}
