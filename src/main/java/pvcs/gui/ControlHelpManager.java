/*
 * Shows help text in an undecorated popup below a control, and hides it on a key press, a mouse
 * press, focus loss, or the popup closing, deactivating or deiconifying. Constructing a manager
 * builds the popup at once; showHelp with new text does the same after hiding any current popup.
 * hideHelp disposes the window and clears m_helpWindow.
 */
package pvcs.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pvcs.indius.common.MultiLineStringPainter;

public class ControlHelpManager
{
	static public final Color CONTROL_HELP_BGCOLOR = new Color( 255, 255, 231 );

	private ControlHelpWindow m_helpWindow;
	private String m_helpText;
	private Frame m_frame;
	private Rectangle m_controlRect;

	public ControlHelpManager( String helpText, Rectangle controlRect )
	{
		this( helpText, App.getBaseApp().getAppFrame(), controlRect );
	}

	public ControlHelpManager( String helpText, Frame frame, Rectangle controlRect )
	{
		m_helpText = helpText;
		m_frame = frame;
		m_controlRect = controlRect;

		showHelp();
	}

	public void showHelp( String helpText, Rectangle controlRect )
	{
		// Dispose any current popup before the fields change, so the old window is not left open
		// with no reference to it.
		hideHelp();

		// Store new text
		m_helpText = helpText;
		m_controlRect = controlRect;

		showHelp();
	}

	public void showHelp()
	{
		// The popup is anchored at the control's bottom-left corner, e.g. a control at (100, 50)
		// with height 20 gives y = 70, which the window then moves 20 further down to 90.
		m_helpWindow = new ControlHelpWindow( this, m_frame, m_controlRect.x, m_controlRect.y + m_controlRect.height, m_helpText );

		m_helpWindow.addKeyListener( new KeyAdapter()
									 {
										public void keyPressed( KeyEvent e )
										{
											hideHelp();
											e.consume();
										}
									 }
								   );

		m_helpWindow.addMouseListener( new MouseAdapter()
									 {
										public void mousePressed( MouseEvent e )
										{
											hideHelp();
										}
									 }
								   );

		m_helpWindow.addFocusListener( new FocusAdapter()
									 {
										public void focusLost( FocusEvent e )
										{
											hideHelp();
										}
									 }
								   );

		m_helpWindow.addWindowListener( new WindowAdapter()
									 {
										public void windowClosing( WindowEvent e )
										{
											hideHelp( e.getWindow() );
										}
										public void windowClosed( WindowEvent e )
										{
											hideHelp( e.getWindow() );
										}
										public void windowDeactivated( WindowEvent e )
										{
											hideHelp( e.getWindow() );
										}
										public void windowDeiconified( WindowEvent e )
										{
											hideHelp( e.getWindow() );
										}
									 }
								   );

		m_helpWindow.show();
	}

	public void hideHelp()
	{
		if( m_helpWindow != null )
		{
			m_helpWindow.setVisible( false );
			m_helpWindow.dispose();
			// Clearing the field makes repeated hide calls do nothing and lets showHelp build a
			// fresh window.
			m_helpWindow = null;
		}
	}

	/**
	 * Window events are matched against the current popup, so a late event from a popup already
	 * disposed does not hide the one that replaced it.
	 */
	private void hideHelp( Window window )
	{
		if( window == m_helpWindow )
			hideHelp();
	}

	static class ControlHelpWindow extends Window
	{
		MultiLineStringPainter m_painter;
		private final ControlHelpManager manager;

		public ControlHelpWindow( ControlHelpManager manager, Frame frame, int x, int y, String helpText )
		{
			super( frame );
			this.manager = manager;
			
			m_painter = new MultiLineStringPainter();
			m_painter.setJustification( 2 );
			m_painter.setBackgroundColor( CONTROL_HELP_BGCOLOR );
			m_painter.setWidth( 300 );
			m_painter.setInteriorBorderWidth( 7 );
			m_painter.setString( helpText );

			Dimension dScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Shift left by the overflow: on a 1024-pixel-wide screen, x = 900 with preferred
			// width 300 gives offscreenX 176, so x becomes 724 and the popup ends at the screen
			// edge.
			int offscreenX = Math.max( 0, x + m_painter.getPreferredWidth() - dScreenSize.width );
			x -= offscreenX;

			// Offset the window below the given position
			y += 20;

			// Figure out if it is partially offscreen
			int offscreenY = Math.max( 0, y + m_painter.getPreferredHeight() - dScreenSize.height );

			// Lift by any vertical overflow the same way, e.g. y 700 and height 100 on a 768-pixel
			// screen raise the popup 32 pixels.
			setBounds( x, y - offscreenY, m_painter.getPreferredWidth(), m_painter.getPreferredHeight() );
		}

		public void update( Graphics g )
		{
			// Just call paint for all update repaints
			paint( g );
		}

		public void paint( Graphics g )
		{
			Rectangle boundsRect = new Rectangle( getSize() );

			// Draw the border
			g.setColor( Color.black );
			// drawRect covers width + 1 pixels, hence the minus one.
			g.drawRect( boundsRect.x, boundsRect.y, boundsRect.width - 1, boundsRect.height - 1 );

			// Inset by one
			boundsRect.grow( -1, -1 );
			// The painter gets only the area inside the one-pixel border.
			m_painter.setBounds( boundsRect.x, boundsRect.y, boundsRect.width - 1, boundsRect.height - 1 );
			m_painter.paint( g );
		}
	}
}
