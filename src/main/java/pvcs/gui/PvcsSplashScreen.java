package pvcs.gui;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import pvcs.indius.common.IndiusBorder;

//
//	Class PvcsSplashScreen
//

public	class	PvcsSplashScreen extends Window
{
	protected	Image		m_splashImage;
	protected	IndiusBorder	m_border;
	protected static final	Object	c_splashLock = new Object();

	/**
	 * Sizes the window to the image plus a 3-pixel frame on every side. For example, a 200x100
	 * image gives a 206x106 window. The image must already be loaded, since a width or height of
	 * -1 would shrink the window.
	 */
	public	PvcsSplashScreen( Frame	parentFrame, Image splashImage )
	{
		super( parentFrame );

		// Image to display
		m_splashImage = splashImage;

		// Create a border to go around the edge of the splash screen
		m_border = IndiusBorder.loweredFrame();
		int		borderWidth = m_splashImage.getWidth( null ) + 6;
		int		borderHeight = m_splashImage.getHeight( null ) + 6;
		Rectangle 	r = new Rectangle( borderWidth, borderHeight );
		m_border.setBounds( r );

		// Size the window to fit the border and image
		setSize( borderWidth, borderHeight );

		// Centre the splash screen
		setLocation( Toolkit.getDefaultToolkit().getScreenSize().width / 2 - getSize().width / 2,
			     Toolkit.getDefaultToolkit().getScreenSize().height / 2 - getSize().height / 2 );
	}

	//
	//	Control the splash
	//

	public	void	showSplash()
	{
		// The lock is held across setVisible and repaint so that a notify from paint cannot fire
		// before wait starts and be lost.
		synchronized( c_splashLock )
		{
			setVisible( true );

			// Make sure it paints first
			repaint();

			// Wait for notification
			try
			{
				c_splashLock.wait( 5000 );
			}
			catch ( InterruptedException ex )
			{
			}
		}
	}

	public	void	hideSplash()
	{
		setVisible( false );
	}

	//
	//	Window override
	//

	public	void	paint( Graphics	g )
	{
		// Draw the border and image
		m_border.paint( g );
		// Drawn at 3,3 so the image sits inside the 3-pixel border allowance made in the
		// constructor.
		g.drawImage( m_splashImage, 3, 3, null );

		// Wakes any thread waiting in showSplash. Every paint notifies, but only the first one
		// matters.
		synchronized( c_splashLock )
		{
			// Notify waiters that the splash has been painted
			c_splashLock.notifyAll();
		}
	}
}
