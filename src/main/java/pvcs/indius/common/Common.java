/*
 * Holds shared constants: direction, alignment, tiling and orientation codes, application fonts, a
 * palette of named colours and a trace switch. Several code families share numbers, so W, LEFT and
 * L are all 1, and N, TOP, TOPCENTER, UP and T are all 3, which lets a value from one family be
 * read in another. The fonts are read once in the static initializer, from applet or desktop
 * settings depending on WhichOS.isApplet.
 */
package pvcs.indius.common;

import java.awt.Color;
import java.awt.Font;

import pvcs.applet.uibase.AppletSettings;
import pvcs.gui.PvcsSettings;
import pvcs.util.WhichOS;

public class Common {
  /**
   * The compass codes run clockwise from W = 1 to SW = 8, in the same order as LEFT through
   * BOTTOMLEFT and L through BL below.
   */
  public static final int W  = 1;
  public static final int NW = 2;
  public static final int N  = 3;
  public static final int NE = 4;
  public static final int E  = 5;
  public static final int SE = 6;
  public static final int S  = 7;
  public static final int SW = 8;

  /**
   * CENTER (0) and the tiling codes (10 to 12) lie outside the 1 to 8 range, so they never equal a
   * direction.
   */
  public static final int CENTER = 0;
  public static final int TILE = 10;
  public static final int TILE_LEFT = 11;
  public static final int TILE_TOP = 12;

  public static final int LEFT        = 1;
  public static final int TOPLEFT     = 2;
  public static final int TOP         = 3;
  public static final int TOPCENTER   = 3;
  public static final int TOPRIGHT    = 4;
  public static final int RIGHT       = 5;
  public static final int BOTTOMRIGHT = 6;
  public static final int BOTTOM      = 7;
  public static final int BOTTOMCENTER = 7;
  public static final int BOTTOMLEFT  = 8;

  /**
   * UP and DOWN reuse the values of TOP and BOTTOM, 3 and 7.
   */
  public static final int UP          = 3;
  public static final int DOWN        = 7;

  public static final int L  = 1;
  public static final int TL = 2;
  public static final int T  = 3;
  public static final int TR = 4;
  public static final int R  = 5;
  public static final int BR = 6;
  public static final int B  = 7;
  public static final int BL = 8;

  public static final int HORIZONTAL = 0;
  public static final int VERTICAL   = 1;

  /**
   * The static initializer fills these before any static method can run, so the getters return
   * whatever the settings supplied.
   */
  private static Font  the_font = null;
  private static Font  the_boldFont = null;
  private static Font  the_italicFont = null;
  private static Font  the_monospacedFont = null;

  public static Font font() {
    return the_font;
  }

  public static Font boldFont() {
    return the_boldFont;
  }

  public static Font italicFont() {
    return the_italicFont;
  }

  public static Font monospacedFont() {
    return the_monospacedFont;
  }

  static {
    if (WhichOS.isApplet()) {
      the_font = AppletSettings.getFont();
      // The bold font comes from the selected-tab font and the italic font from the tab font.
      the_boldFont = AppletSettings.getTabSelectedFont();
      the_italicFont = AppletSettings.getTabFont();
    }
    else {
      the_font = PvcsSettings.getFont();
      the_boldFont = PvcsSettings.getTabSelectedFont();
      the_italicFont = PvcsSettings.getTabFont();
    }
    // The monospaced font takes the size of the main font, so the_font must be non-null here or
    // class initialisation fails.
    the_monospacedFont = new Font("Monospaced", Font.PLAIN, the_font.getSize());
  }

  /**
   * These are public, non-final statics, so reassigning one changes it for every user. wheat and
   * lime have the same RGB values.
   */
  public static Color wheat       = new Color(222, 222, 160);
  public static Color aqua        = new Color(0xC1D2D0);
  public static Color darkAqua    = new Color(0x00E9D1);
  public static Color peach       = new Color(0xFFADAD);
  public static Color darkPeach   = new Color(0xFF004E);
  public static Color ocean       = new Color(0xADD6FF);
  public static Color darkOcean   = new Color(0x0078FF);
  public static Color pista       = new Color(0xA5FFDE);
  public static Color darkPista   = new Color(0x00CA6F);
  public static Color butterscotch= new Color(0xFFDE9C);
  public static Color darkButterscotch= new Color(0xF2C500);
  public static Color darkGray    = new Color(0xc4c4c4);
  public static Color lightGray   = new Color(0xeeeeee);
  public static Color lightKhaki  = new Color(0xD5CCBB);
  public static Color darkKhaki   = new Color(0xA28D68);
  public static Color lime        = new Color(222, 222, 160);

  public static boolean traceOn = false;
  /**
   * Prints to standard output only while traceOn is true.
   */
  public static void trace(String msg) {
    if (traceOn) System.out.println(msg);
  }
}
