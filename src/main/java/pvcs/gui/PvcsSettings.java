package pvcs.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ResourceBundle;

import pvcs.jre.JRESupport;

/**
 * Class used to maintain settings like fonts, dialog scale factors
 * and default color settings.
 */
public class PvcsSettings
{
    /** Mask color for transparency */
    public static final Color c_maskColor = Color.magenta;

    /**
     * The reference line height that the font search and dialog scales are measured against; it is
     * 15 on Java 1.1 and 17 otherwise.
     */
    protected static final double DEFAULT_LINE_HEIGHT =
	JRESupport.isJava11() ? 15 : 17;
    protected static final double DEFAULT_STRING_WIDTH = 276;
    protected static final String DEFAULT_STRING =
	"ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    protected static ResourceBundle c_settingsResources = null;
    protected static boolean c_settingsResourcesLoaded = false;

    protected static int c_fontPointSize = -1;
    protected static Font c_font;
    protected static Font c_tabFont;
    protected static Font c_tabSelectedFont;

    protected static double c_xDialogScale = 0;
    protected static double c_yDialogScale = 0;


    static
    {
	//Attempt to use the system font size first if it is set.
	String sFontSize = System.getProperty( "pvcs.fontSize", "X" );
	// The "X" default marks that the pvcs.fontSize property is not set.
	if ( !sFontSize.equals( "X" ) )
	{
	    try
	    {
		c_fontPointSize = Integer.parseInt( sFontSize );
		c_font = new Font( "sansserif", Font.PLAIN,
		    c_fontPointSize );
	    }
	    catch ( NumberFormatException ex )
	    {
		//use default algorithm if pvcs.fontSize not valid number
		c_fontPointSize = -1;
	    }
	}

	if ( c_fontPointSize < 0 )
	{
	    c_fontPointSize = 12;
	    // Steps down from 12 to the first size whose height is under the reference height plus 2,
	    // and stops at 8. If none fits, size 8 is used.
	    while ( c_fontPointSize > 7 )
	    {
		c_font = new Font( "sansserif", Font.PLAIN, c_fontPointSize );
		FontMetrics fontMetr = JRESupport.getFontMetrics( c_font );

		if ( fontMetr.getHeight() < DEFAULT_LINE_HEIGHT + 2 )
		    break;

		c_fontPointSize--;
	    }
	}
	c_tabFont = c_font;
	// The bold tab font uses the point size found above, not the size of any font set later.
	c_tabSelectedFont = new Font( "sansserif", Font.BOLD, c_fontPointSize );
    }

    /**
     * Gets the L&F dialog X factor for this system.
     */
    public static double getDialogXScale()
    {
	// Zero means the scales are not yet computed; both scales are set together on the first call.
	if ( c_xDialogScale == 0 )
	    initDialogScales();

	return c_xDialogScale;
    }

    /**
     * Gets the L&F dialog Y factor for this system.
     */
    public static double getDialogYScale()
    {
	if ( c_yDialogScale == 0 )
	    initDialogScales();

	return c_yDialogScale;
    }

    /**
     * Gets the current font used for this L&F.
     */
    public static Font getFont()
    {
	return c_font;
    }

    /**
     * Sets the current font used for this L&F.
     */
    public static void setFont( Font font )
    {
	c_font = font;
    }

    /**
     * Gets the current font used for this L&F (Tab font).
     */
    public static Font getTabFont()
    {
	return c_tabFont;
    }

    /**
     * Sets the current font used for this L&F (Tab font).
     */
    public static void setTabFont( Font font )
    {
	c_tabFont = font;
    }

    /**
     * Gets the current font used for this L&F (selected Tab font).
     */
    public static Font getTabSelectedFont()
    {
	return c_tabSelectedFont;
    }

    /**
     * Sets the current font used for this L&F (selected Tab font).
     */
    public static void setTabSelectedFont( Font font )
    {
	c_tabSelectedFont = font;
    }

    protected static void initDialogScales()
    {
	FontMetrics fontMetr = JRESupport.getFontMetrics( c_font );
	int height = fontMetr.getHeight();
	int width = fontMetr.stringWidth( DEFAULT_STRING );

	// x comes from height and y from width, the reverse of what the names suggest. A height of 17
	// with reference 17 gives 1.0.
	c_xDialogScale = height / DEFAULT_LINE_HEIGHT;
	c_yDialogScale = width / DEFAULT_STRING_WIDTH;
    }
}
