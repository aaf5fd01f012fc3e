package pvcs.applet.uibase;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ResourceBundle;

/**
 * class AppletSettings
 * 
 */
public class AppletSettings {

    // Our mask color
    public static final Color c_maskColor = Color.magenta;

    // Default font and spacings and scaling values
    protected static final double DEFAULT_LINE_HEIGHT = 15.0;
    /**
     * Reference measurements that the scale factors divide by.
     */
    protected static final double DEFAULT_STRING_WIDTH = 276.0;
    protected static final String DEFAULT_STRING =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    // Our resource bundle
    protected static ResourceBundle c_settingsResources = null;
    protected static boolean c_settingsResourcesLoaded = false;

    // Our default font
    protected static int c_fontPointSize = 12;
    protected static Font c_font;
    protected static Font c_tabFont;
    protected static Font c_tabSelectedFont;

    // Our scale factors
    protected static double c_xDialogScale = 0.0f;
    protected static double c_yDialogScale = 0.0f;

    /**
     * Initialize our font
     */
    static {

        // Determine font size based on the drawing surface.
        while (c_fontPointSize > 7) {

            // Dummy button to get the font metrics
            Component dummyButton = new Button();

            // Create the trial font
            c_font = new Font("sansserif", Font.PLAIN, c_fontPointSize);

            // Check the height
            if (dummyButton.getFontMetrics(c_font).getHeight() < 17)
                break;

            // The loop condition stops at 7, so the bold font may end at 7 even though c_font was
            // created at 8.
            c_fontPointSize--;

        }

        // Create the font for the tab strip
        c_tabFont = c_font;

        // Create the font for the selected tabs
        c_tabSelectedFont =
            new Font("sansserif", Font.BOLD, c_fontPointSize);
    }

    /**
     * Gets the current x dialog scale factor
     */
    public static double getDialogXScale() {

        // Figure out the scaling factors if necessary
        if (c_xDialogScale == 0.0)
            initDialogScales();

        return c_xDialogScale;

    }

    /**
     * Gets the current y dialog scale factor
     */
    public static double getDialogYScale() {

        // Figure out the scaling factors if necessary
        if (c_yDialogScale == 0.0)
            initDialogScales();

        return c_yDialogScale;

    }

    /**
     * Gets the current font
     */
    public static Font getFont() {

        return c_font;

    }

    /**
     * Sets our font
     */
    public static void setFont(Font font) {

        c_font = font;

    }

    /**
     * Gets the current tab font
     */
    public static Font getTabFont() {

        return c_tabFont;

    }

    /**
     * Sets our tab font
     */
    public static void setTabFont(Font tabFont) {

        c_tabFont = tabFont;

    }

    /**
     * Gets the current tab selected font
     */
    public static Font getTabSelectedFont() {

        return c_tabSelectedFont;

    }

    /**
     * Sets our tab selected font
     */
    public static void setTabSelectedFont(Font tabSelectedFont) {

        c_tabSelectedFont = tabSelectedFont;

    }

    /**
     * Calculates the x and y scale factors for our dialogs
     */
    protected static void initDialogScales() {

        // Create a dummy button
        Button dummyButton = new Button();

        // Get the font metrics
        FontMetrics fontMetrics = (dummyButton.getFontMetrics(c_font));

        // Get the default height in pixels
        int height = fontMetrics.getHeight();

        // Get the default width for the default string.
        int width = fontMetrics.stringWidth(DEFAULT_STRING);

        // Calculate the scale factors
        c_xDialogScale = (double)height / DEFAULT_LINE_HEIGHT;
        // The x factor is based on line height and the y factor on string width.
        c_yDialogScale = (double)width / DEFAULT_STRING_WIDTH;

    }

}
