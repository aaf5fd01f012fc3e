/*
 * Draws a clickable button from an image, a disabled image and a label, any of which may be null,
 * through one painter object shared by all buttons. Each measure or paint first loads this
 * button's state into that painter. Mouse and space-key handlers track pressed, inside and
 * rollover state and repaint on change. A mouse release inside the button notifies the registered
 * listeners and then runs the command.
 */
package pvcs.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import pvcs.indius.command.Command;
import pvcs.indius.command.IndiusToolTipManager;
import pvcs.indius.common.Bitmap;
import pvcs.util.TreeLock;

public class PvcsPushButton
    extends PvcsCommandWidget
{
    /**
     * Shared by every instance, so each use must first set this button's image, disabled image and
     * label.
     */
    protected static PvcsButtonPainter c_buttonPainter =
	new PvcsButtonPainter();

    public static byte ROLLOVER_NONE = -1;
    public static byte ROLLOVER_OFF = 0;
    public static byte ROLLOVER_ON = 1;

    Bitmap m_image;
    Bitmap m_disabledImage;
    String m_label;

    boolean m_pressed;
    boolean m_inside;//True if mouse is inside button bounds

    byte m_rollOver;//Rollover state. Is non -1 if button has an image

    Rectangle m_bounds; //Do not use unless during a mouse drag

    /** Indicates whether button is traversable by the Tab key.  Default
     *  is false. */
    boolean m_traversable = false;

    private List m_buttonListeners = new Vector();


    public PvcsPushButton( String label, Command cmd )
    {
	this( null, null, label, cmd );
    }

    public PvcsPushButton( Bitmap icon, Command cmd )
    {
	this( icon, null, null, cmd );
    }

    public PvcsPushButton( Bitmap icon, Bitmap disabledIcon, Command cmd )
    {
	this( icon, disabledIcon, null, cmd );
    }

    public PvcsPushButton( Bitmap icon, Bitmap disabledIcon, String label,
	Command cmd )
    {
	super( cmd );

	m_image = icon;
	m_disabledImage = disabledIcon;
	m_label = label;

	// With neither image, rollover is NONE, which the enter, move and exit handlers never change.
	if ( m_image == null && m_disabledImage == null )
	    m_rollOver = ROLLOVER_NONE;
	else
	    m_rollOver = ROLLOVER_OFF;
    }

    public void addPvcsPushButtonListener( PvcsPushButtonListener listener )
    {
	m_buttonListeners.add( listener );
    }

    public void removePvcsPushButtonListener( PvcsPushButtonListener listener )
    {
	m_buttonListeners.remove( listener );
    }

    private void notifyPvcsPushButtonListeners( MouseEvent event )
    {
	// Listeners run in registration order; a listener added twice is called twice.
	for ( int i = 0; i < m_buttonListeners.size(); i++ )
	    ( ( PvcsPushButtonListener ) m_buttonListeners.get( i ) ).pvcsPushButtonPressed( event );
    }

    public void setRollover( byte rollover )
    {
	m_rollOver = rollover;
    }

    public int getPreferredWidth()
    {
	// Locks the shared painter so no other thread can swap its image or label between these
	// setters and the measurement.
	synchronized ( c_buttonPainter )
	{
	    c_buttonPainter.setImage( m_image );
	    c_buttonPainter.setDisabledImage( m_disabledImage );
	    c_buttonPainter.setLabel( m_label );

	    return c_buttonPainter.getPreferredWidth();
	}
    }

    public int getPreferredHeight()
    {
	synchronized ( c_buttonPainter )
	{
	    c_buttonPainter.setImage( m_image );
	    c_buttonPainter.setDisabledImage( m_disabledImage );
	    c_buttonPainter.setLabel( m_label );

	    return c_buttonPainter.getPreferredHeight();
	}
    }

    public Bitmap getImage()
    {
	return m_image;
    }

    public void setImage( Bitmap image )
    {
	m_image = image;
    }

    public void setDisabledImage( Bitmap image )
    {
	m_disabledImage = image;
    }

    public String getLabel()
    {
	return m_label;
    }

    public void setLabel( String label )
    {
	m_label = label;
    }

    public void mousePressed( MouseEvent event )
    {
	if ( !m_enabled )
	    return;

	// Focus is requested only when the button can take it, meaning it is both traversable and
	// enabled.
	if ( !m_hasFocus && isFocusTraversable() )
	    FocusChanger.requestFocus( this );

	m_pressed = true;
	m_inside = true;
	// Snapshots the size at press time; the drag checks use these bounds.
	m_bounds = new Rectangle( getSize() );
	repaint();
    }

    public void mouseDragged( MouseEvent event )
    {
	if ( !m_enabled )
	    return;

	// Flips m_inside only when the pointer crosses the captured edge, e.g. dragging out turns the
	// pressed look off and dragging back in turns it on again.
	if ( m_bounds == null || m_inside != m_bounds.contains( event.getX(), event.getY() ) )
	{
	    m_inside = !m_inside;

	    if ( m_pressed )
		repaint();
	}
    }

    public void mouseReleased( MouseEvent event )
    {
	if ( !m_enabled )
	    return;

	m_pressed = false;
	repaint();
	m_bounds = null;

	// Releasing outside after dragging away cancels the click; inside, the tool tip manager sees
	// the release first, then the listeners, then the command with the event's modifier keys.
	if ( m_inside )
	{
	    IndiusToolTipManager.sharedInstance().forceMouseReleased( event );
	    notifyPvcsPushButtonListeners( event );
	    performCommand( event.getModifiers() );
	}
    }

    public void mouseMoved( MouseEvent event )
    {
	if ( !m_enabled )
	    return;

	//If mouse coasts right into the button bounds
	if ( m_rollOver == ROLLOVER_OFF )
	{
	    m_rollOver = ROLLOVER_ON;
	    repaint();
	}
    }

    public void mouseEntered( MouseEvent event )
    {
	if ( !m_enabled )
	    return;

	//If mouse walks into the button bounds
	if ( m_rollOver == ROLLOVER_OFF )
	{
	    m_rollOver = ROLLOVER_ON;
	    repaint();
	}
    }

    public void mouseExited( MouseEvent event )
    {
	if ( !m_enabled )
	    return;

	if ( m_rollOver == ROLLOVER_ON )
	{
	    m_rollOver = ROLLOVER_OFF;
	    repaint();
	}
    }

    //The following two keyboard methods mimic the actions taken
    //in the mouse press/release methods

    public void keyPressed( KeyEvent event )
    {
	if ( !m_enabled )
	    return;

	// The !m_pressed test ignores key auto-repeat while space is held down.
	if ( event.getKeyCode() == KeyEvent.VK_SPACE && !m_pressed )
	{
	    m_pressed = true;
	    m_inside = true;
	    repaint();
	}
    }

    public void keyReleased( KeyEvent event )
    {
	if ( !m_enabled )
	    return;

	if ( event.getKeyCode() == KeyEvent.VK_SPACE )
	{
	    m_pressed = false;
	    m_inside = true;
	    repaint();
	    // Unlike a mouse release, this runs the command without notifying the push button
	    // listeners.
	    performCommand( event.getModifiers() );
	}
    }

    public Dimension getPreferredSize()
    {
        return new Dimension( getPreferredWidth(), getPreferredHeight() );
    }

    public void paint( Graphics g )
    {
	synchronized ( TreeLock.getTreeLock() )
	{
	    // Everything here runs under the tree lock, and nothing is drawn while duringSetBounds is
	    // true.
	    if ( duringSetBounds() )
		return;

	    Dimension size = getSize();
	    c_buttonPainter.setBounds(
		0, 0,
		size.width, size.height );

	    c_buttonPainter.setImage( m_image );
	    c_buttonPainter.setDisabledImage( m_disabledImage );
	    c_buttonPainter.setLabel( m_label );
	    c_buttonPainter.setHasFocus( m_hasFocus );
	    // The pressed look needs both the press and the pointer inside, so dragging out shows the
	    // button raised.
	    c_buttonPainter.setIsPressed( m_pressed && m_inside );
	    c_buttonPainter.setIsDisabled( !m_enabled );
	    // NONE is not OFF, so buttons without images are painted with the rollover flag set.
	    c_buttonPainter.setIsRollover( m_rollOver != ROLLOVER_OFF );

	    c_buttonPainter.paint( g );
	}
    }

    public boolean isFocusTraversable()
    {
        // A disabled button is never reached by Tab, even when m_traversable is true.
        return m_traversable && m_enabled;
    }
}
