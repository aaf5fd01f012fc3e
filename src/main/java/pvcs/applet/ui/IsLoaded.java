/*
 * Applet that shows one fixed 32x32 image on a white background.
 */
package pvcs.applet.ui;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import pvcs.applet.uibase.AppletImages;

/**
 * Displays the application image while the actual browser is
 * loading.
 */
public class IsLoaded extends Applet
{
    /**
     * Loaded once when the class loads and shared by every instance. destroy flushes it.
     */
    public static Image c_appImage = 
	AppletImages.getImage("vmapp32.gif");

    public void init()
    {
	super.init();
	setBackground(Color.black);
	setSize(32, 32);
    }

    public void destroy()
    {
	c_appImage.flush();
    }

    public void paint(Graphics g)
    {
	setBackground(Color.white);
	g.drawImage(c_appImage, 0, 0, this);
    }

    public void update(Graphics g)
    {
        paint(g);
    }
}
