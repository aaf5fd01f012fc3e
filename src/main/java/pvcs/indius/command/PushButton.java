package pvcs.indius.command;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ButtonPainter;
import pvcs.util.TreeLock;

/**
 * A button widget that is tied to a command.  It can display a label, an
 * image, or both.  It can display with focus and perform a command asyncronously.
 * <p>
 */
public class PushButton extends CommandWidget
{
    /**
     * Shared by all buttons; users set the image and label each time and synchronize on it or on
     * the tree lock.
     */
    static ButtonPainter the_buttonPainter = new ButtonPainter();

    Bitmap	m_image;
    String	m_label;
    boolean	m_pressed;
    boolean	m_inside;
    Rectangle	m_bounds;

    public PushButton(){}

    /**
     * Create a new <code>PushButton</code> with a text label tied to a
     * command specified by name.
     *
     * @param label The text label for the button
     * @param commandString the name of the command tied to the button
     */
    public PushButton(String label, String commandString)
    {
    super(commandString);

    m_label = label;
    }

    /**
     * Create a new <code>PushButton</code> with an image label tied to a
     * command specified by name.
     *
     * @param image The image label for the button
     * @param commandString the name of the command tied to the button
     */
    public PushButton(Bitmap image, String commandString)
    {
    super(commandString);

    m_image = image;
    }

    /**
     * Create a new <code>PushButton</code> with both text and image labels tied
     * to a command specified by name.
     *
     * @param image The image label for the button
     * @param label The text label for the button
     * @param commandString the name of the command tied to the button
     */
    public PushButton(Bitmap image, String label, String commandString)
    {
    super(commandString);

    m_image = image;
    m_label = label;
    }

    /**
     * Create a new <code>PushButton</code> with a text label tied to a
     * command specified by a <code>Command</code> object.
     *
     * @param label The text label for the button
     * @param command the command tied to the button
     */
    public PushButton(String label, Command command)
    {
    super(command);

    m_label = label;
    }

    /**
     * Create a new <code>PushButton</code> with an image label tied to a
     * command specified by a <code>Command</code> object.
     *
     * @param image The image label for the button
     * @param command the command tied to the button
     */
    public PushButton(Bitmap image, Command command)
    {
    super(command);

    m_image = image;
    }

    /**
     * Create a new <code>PushButton</code> with both text and image
     * labels tied to a command specified by a <code>Command</code> object.
     *
     * @param image The image label for the button
     * @param label The text label for the button
     * @param command the command tied to the button
     */
    public PushButton(Bitmap image, String label, Command command)
    {
    super(command);

    m_image = image;
    m_label = label;
    }

    /**
     * Set the text label for the button
     *
     * @param label new text label
     */
    public void setLabel(String label)
    { m_label = label; }

    /**
     * Get the current text label of the button.
     *
     * @return current text label of the button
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
    int w;

    // Locked because the shared painter's image and label must stay set while it measures.
    synchronized(the_buttonPainter)
	{
	the_buttonPainter.setImage(m_image);
	the_buttonPainter.setLabel(m_label);
	w = the_buttonPainter.getPreferredWidth();
	}

    return w;
    }

    /**
     * Get the preferred height of the button that will be used by
     * <code>getPreferredSize</code>.
     *
     * @return the preferred height of the button
     */
    public int getPreferredHeight()
    {
    int h;

    synchronized(the_buttonPainter)
	{
	the_buttonPainter.setImage(m_image);
	the_buttonPainter.setLabel(m_label);
	h = the_buttonPainter.getPreferredHeight();
	}

    return h;
    }

    /**
     * Listens for mouse pressed events to know when the mouse is dragged
     * inside or outside the button's bounds.  Also repaints to draw
     * the button in the pressed state.
     *
     * @param e The <code>MouseEvent</code>
     */
    public void mousePressed(MouseEvent e)
    {
    if(!m_enabled)
	return;

    if(!m_hasFocus)
	requestFocus();

    m_pressed = true;
    m_inside = true;

    // The bounds are taken when the press begins and used by drag tracking until release.
    m_bounds = new Rectangle(getSize());

    repaint();
    }

    /**
     * Listens for mouse dragged events to know when the mouse is dragged
     * inside or outside to button's bounds.  Also repaints to draw
     * the button in the pressed state.
     *
     * @param e The <code>MouseEvent</code>
     */
    public void mouseDragged(MouseEvent e)
    {
    if(!m_enabled)
	return;

    // Repaints only when the pointer crosses the edge, not on every drag event.
    if( m_inside == m_bounds.contains(e.getX(), e.getY()) )
	return;

    m_inside = !m_inside;

    if(m_pressed)
	repaint();
    }

    /**
     * Listens for mouse released events to know when the mouse is
     * released inside or outside the button's bounds.  Also repaints to
     * draw the button in the released state.
     *
     * @param e The <code>MouseEvent</code>
     */
    public void mouseReleased(MouseEvent e)
    {
    if(!m_enabled)
       	return;

    m_pressed = false;

    repaint();

    // mouseDragged reads m_bounds; a drag after release, without a new press, would fail on null.
    m_bounds = null;

    // The command runs only when the mouse is released over the button.
    if(m_inside)
	performCommand();
    }

    /**
     * Listens for key pressed events so the button can be pressed by
     * pressing the spacebar.
     *
     * @param e The <code>KeyEvent</code>
     */
    public void keyPressed(KeyEvent e)
    {
    if(!m_enabled)
	return;

    if(e.getKeyCode() == KeyEvent.VK_SPACE)
	if(!m_pressed)
	    {
	    m_pressed = true;
	    m_inside = true;

	    repaint();
	    }
    }

    /**
     * Listens for key released events so the button can be released by
     * releasing the spacebar.
     *
     * @param e The <code>KeyEvent</code>
     */
    public void keyReleased(final KeyEvent e)
    {
    if(!m_enabled)
	return;

    if(e.getKeyCode() == KeyEvent.VK_SPACE)
	{
	m_pressed = false;
	// Releasing the space key always performs the command, even without a prior press.
	m_inside = true;

	repaint();

	performCommand();
	}
    }

    /**
     * Get the size the widget prefers to be.
     *
     * @return the preferred size of the widget
     */
    public Dimension getPreferredSize()
    { return new Dimension(getPreferredWidth(), getPreferredHeight()); }

    /**
     * Redraw the button.
     *
     * @param g The graphics context to draw on
     */
    public void paint(Graphics g)
    {
    // Uses the tree lock, not the painter, to guard the shared painter here, unlike the size
    // methods.
    synchronized(TreeLock.getTreeLock())
	{

	if(duringSetBounds())
	    return;

	Dimension dim = getSize();

	the_buttonPainter.setBounds(0, 0, dim.width, dim.height);
	the_buttonPainter.setImage(m_image);
	the_buttonPainter.setLabel(m_label);
	the_buttonPainter.setHasFocus(m_hasFocus);
	// Drawn pressed only while the pointer is still over the button during a press.
	the_buttonPainter.setIsPressed(m_pressed  &&  m_inside);
	the_buttonPainter.setIsDisabled(!m_enabled);
	the_buttonPainter.paint(g);
	}
    }
}
