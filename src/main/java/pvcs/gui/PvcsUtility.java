package pvcs.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.TextComponent;
import java.io.CharArrayWriter;
import java.util.Vector;

import pvcs.jre.JRESupport;
import pvcs.util.WhichOS;

/**
 * PvcsUtility class.  This class contains miscellaneous utility
 * functions used by other classes of the GUI.
 */
public class PvcsUtility {

  // Information about whether or not to use the hourglass cursor.

  /**
   * Reference count for the hourglass. If its nonzero, the cursor
   * is set to the hourglass. If its zero, the cursor is set to the
   * default.
   */
  private static int m_hourglassRefCount = 0;

  /**
   * The hourglass Cursor.
   */
  private static Cursor c_waitCursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );

  /**
   * The default Cursor.
   */
  private static Cursor c_defaultCursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );

  /**
   * The text Cursor.
   */
  private static Cursor c_textCursor = Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR );


  /**
   * Set the mouse cursor to hour glass. The hourglass reference count is
   * incremented to indicate that another user has requested the hourglass.
   * The hourglass will not be removed until all users release it.
   *
   * @see #setMouseCursorToArrow
   * @see #forceMouseCursorToArrow
   */
  public static void setMouseCursorToHourglass() {

    // Get the frame.
    Frame frame = App.getBaseApp().getFrame();
    // Without a frame the count is not changed, so calls made before a frame exists do not need a
    // matching release.
    if ( frame == null ) {
      return;
    }

    // If this is the first request.
    m_hourglassRefCount++;
    // Only the first request changes the cursor; nested requests just count.
    if ( m_hourglassRefCount == 1 ) {
      // Update all the frame components to the wait cursor.
      setComponentCursor( frame, Cursor.WAIT_CURSOR, c_waitCursor );
    }
  }


  /**
   * Set the mouse cursor to the arrow or default cursor.
   * The reference count is adjusted by the method so that it only
   * resets the cursor when there are no users requesting the hour
   * glass. However, if a forced setting to arrow is desired, use
   * <CODE>forceMouseCursorToArrow()</CODE> instead.
   *
   * @see #setMouseCursorToHourglass
   * @see #forceMouseCursorToArrow
   */
  public static void setMouseCursorToArrow() {

    // Get the frame.
    Frame frame = App.getBaseApp().getFrame();
    if ( frame == null ) {
      return;
    }

    // Release one request.
    m_hourglassRefCount--;
    // The count is kept at zero or above, so extra releases cannot make a later request fail to
    // show the hourglass.
    if ( m_hourglassRefCount < 0 ) {
      m_hourglassRefCount = 0;
    }

    if ( m_hourglassRefCount == 0 ) {
      // Update all the windows to the normal cursor.
      setComponentCursor( frame, Cursor.DEFAULT_CURSOR, c_defaultCursor );
    }
  }


  /**
   * Force the mouse cursor to the arrow or default cursor.
   * On platforms other than Windows the reference count is cleared;
   * on Windows it is decremented.  The cursor is reset when the
   * reference count reaches zero.
   *
   * @see #setMouseCursorToArrow
   * @see #setMouseCursorToHourglass
   */
  public static void forceMouseCursorToArrow() {

    // Get the frame.
    Frame frame = App.getBaseApp().getFrame();
    if ( frame == null ) {
      return;
    }

    // Not Windows: clear the reference count.
    if ( false == WhichOS.isWindows() ) {
      // Outside Windows every outstanding hourglass request is discarded at once.
      m_hourglassRefCount = 0;
    }

    // Windows: release one request.
    else {
      m_hourglassRefCount--;
      if ( m_hourglassRefCount < 0 ) {
        m_hourglassRefCount = 0;
      }
    }

    if ( m_hourglassRefCount == 0 ) {
      // Update all the windows to the normal cursor.
      setComponentCursor( frame, Cursor.DEFAULT_CURSOR, c_defaultCursor );
    }
  }


  /**
   * Set the caret at the end of the text component ensuring that its
   * beginning is not displayed when the text of the component is long.
   *
   * @see #setText
   */
  public static void setCaretToEnd( TextComponent component ) {
    // Only for a valid component without a selection.
    if ( component.isValid() == false ) {
      return;
    }

    // An existing user selection is left untouched.
    if ( component.getSelectionStart() == component.getSelectionEnd() ) {
      int end = component.getText().length();
      component.setCaretPosition( end );
    }

  }


  /**
   * Set the text of the text component ensuring that its beginning is
   * not displayed when the text of the component is long.
   *
   * @see #setCaretToEnd
   */
  public static void setText( TextComponent component, String text ) {
    // Set the text.
    component.setText( text );

    // Only if there is text, for a valid component without a selection.
    if ( text == null ) {
      return;
    }

    if ( component.isValid() == false ) {
      return;
    }

    if ( component.getSelectionStart() == component.getSelectionEnd() ) {
      // The caret goes after the last character, e.g. position 5 for "hello", so the end of long
      // text is shown.
      int end = text.length();
      component.setCaretPosition( end );
    }

  }


  /**
   * Remove the carriage return of every carriage return / line feed
   * pair in a string.
   *
   * @param text   The input text.
   * @return       The modified input text.
   */
  public static String stringWithoutCarriageReturns( String text ) {

    // Copy every character except a carriage return that is followed
    // by a line feed.
    CharArrayWriter saveArray = new CharArrayWriter( text.length() );
    int i=0, length=text.length();

    // While there are characters in the element.
    while ( i < length ) {
      // Retrieve the chatacter at the current position.
      char c = text.charAt( i );

      // If the current character is not a carriage linefeed combination.
      if ( c != '\r'|| i+1>=length || text.charAt( i+1 ) != '\n' ) {
        // Copy the current character to the buffer.
        saveArray.write( c );
      }

      // Increment the position to the next character.
      i++;
    }
    return saveArray.toString();
  }


  /**
   * Break a string into lines that attempt to fit in the given width.
   *
   * @param input   String to be parsed.
   * @param font    The font that the string is painted with.
   * @param width   Max width in pixels.
   * @return a Vector of strings that have been sized to fit in the window.
   */
  public static Vector wrapString( String input, Font font, int width ) {
    // Check if the passed in font is null.
    if ( font == null ) {
      // A null font or zero width gives null rather than an empty vector; a null input string is
      // not checked and fails at length().
      return null;
    }

    // Make sure that we receive a valid bounds.
    if ( width  == 0 ) {
      return null;
    }

    // Get the font object.
    FontMetrics fm = JRESupport.getFontMetrics( font );

    // Widths of the first 256 characters.
    int[] widthArray = fm.getWidths();

    // Create a vector to return containing the lines.
    Vector lines = new Vector();

    // Position of the last blank, where the line can be cut.
    int cutPoint = -1;

    // Store the current width.
    int currentWidth = 0;

    char [] ch = new char[1];

    // Pointer to current start of substring in the input string.
    int i = 0, startIndex = i, length = input.length();

    // The width check allows one pixel over the requested width.
    int maxWidth = width+1;

    // While there are characters in the element.
    while ( i < length ) {
      // Retrieve the chatacter at the current position.
      char c = input.charAt( i );

      if ( c == ' ' || c == '\t' ) {
        cutPoint = i;
      }

      if ( c == '\n' ) {
          // An explicit line feed always ends a line; the text before it is trimmed and added,
          // even when empty.
          String str = input.substring( startIndex, i ).trim();
          lines.addElement( str );
        i++;
        startIndex = i;
        currentWidth = 0;
        cutPoint = -1;
      }
      else {
        // Add the width of the current character.
        if ( c < 256 ) {
          // Characters below 256 use the cached width table; others are measured one at a time.
          currentWidth += widthArray[(int)c];
        }
        else {
          ch[0] = c;
          currentWidth += fm.stringWidth( new String( ch ) );
        }

        if ( currentWidth > maxWidth ) {
          // A character that alone exceeds the width is put on its own line so the loop always
          // advances.
          if ( i == startIndex ) {
            // A single character is wider than the line.
            String str = input.substring( startIndex, startIndex+1 ).trim();
            lines.addElement( str );
            i++;
            startIndex = i;
          }
          else {
            if ( cutPoint == -1 ) {
              // With no blank seen, the line is cut before the character that overflowed, and that
              // character starts the next line.
              String str = input.substring( startIndex, i ).trim();
              lines.addElement( str );
              startIndex = i;
            }
            else {
              String str = input.substring( startIndex, cutPoint ).trim();
              lines.addElement( str );
              // Cutting at the last blank drops the blank itself and rescans from the next
              // character.
              startIndex = cutPoint+1;
              i = startIndex;
            }
          }
          currentWidth = 0;
          cutPoint = -1;
        }
        else {
          i++;
        }
      }
    }

    // The remaining text after the last cut becomes the final line.
    if ( startIndex < length ) {
      String str = input.substring( startIndex ).trim();
      lines.addElement( str );
    }

    // Return the lines to display.
    return lines;
  }


  /**
   * Given a container component (window), set its cursor type.
   * <code>setComponentCursor</code> recurses through all components in
   * the container, leaving components without a cursor of their own
   * unchanged.
   *
   * @param node       container to check and to propagate settings to
   * @param cursorType cursor type
   * @see java.awt.Cursor
   * @see #setMouseCursorToHourglass
   * @see #setMouseCursorToArrow
   */
  public static void setComponentCursor( Container node, int cursorType ) {
    setComponentCursor(node, cursorType, Cursor.getPredefinedCursor(cursorType) );
  }


  /**
   * Given a container component (window), set its cursor type.
   * <code>setComponentCursor</code> recurses through all components in
   * the container, leaving components without a cursor of their own
   * unchanged.  When the default cursor is set, text components receive
   * the text cursor instead.
   *
   * @param node       container to check and to propagate settings to
   * @param cursorType cursor type
   * @param cursor     cursor associated with <code>cursorType</code>
   * @see java.awt.Cursor
   * @see #setMouseCursorToHourglass
   * @see #setMouseCursorToArrow
   */
  public static void setComponentCursor( Container node, int cursorType, Cursor cursor ) {

    // Only change a cursor that was set on the component.
    if ( node.isCursorSet() ) {
      // Components without an explicit cursor inherit from their parent, so only explicitly set
      // cursors are changed.
      if ( node.getCursor().getType() != cursorType ) {
        node.setCursor(cursor);
      }
    }

    // Recurse through all the sub-children for this component.
    Component [] subComponent = node.getComponents();
    Component c;
    for ( int i=0; i<subComponent.length; i++ ) {
      c = subComponent[i];
      if ( c instanceof Container ) {
        // Containers are recursed into so nested components are reached at any depth.
        setComponentCursor( (Container)c, cursorType, cursor );
      }
      else {
        if ( c.isCursorSet() ) {
           if ( c.getCursor().getType() != cursorType ) {
             // The default cursor within a text component is the text cursor.
             if ( cursorType == Cursor.DEFAULT_CURSOR && c instanceof TextComponent ) {
               // Restoring the default cursor gives text components the text cursor instead of the
               // arrow.
               c.setCursor( c_textCursor );
             }
             else {
               c.setCursor( cursor );
             }
           }
        }
      }
    }
  }
}
