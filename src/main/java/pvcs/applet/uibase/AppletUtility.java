package pvcs.applet.uibase;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextComponent;
import java.io.CharArrayWriter;
import java.util.Vector;

//  Utility class.
//  This class provides useful utility routines.
//

public class AppletUtility {

    // Sets caret to end of the text if nothing is selected.
    public static void setCaretToEnd( TextComponent tc ){
        // The caret is set only on a laid-out component.
        if( tc.isValid() ) {
            int sstart = tc.getSelectionStart();
            int send = tc.getSelectionEnd();
            if( sstart == send ) {
                tc.setCaretPosition(tc.getText().length());
            }
        }
    }

    // Sets the text to new text, and positions the caret to the end.
    // Should only be used when text is changing. For example, when
    // the user picks an item in list, the text should be positioned
    // at the start of the text so that the  user can see the start
    // of the selected text.
    public static void setText( TextComponent tc, String text ) {
        tc.setText(text);
        if( text != null && tc.isValid() ) {
            int sstart = tc.getSelectionStart();
            int send = tc.getSelectionEnd();
            if( sstart == send ) {
                int endp = text.length();
                tc.setCaretPosition(endp);
            }
        }
    }

    // Strips each \r that is followed by \n from a string. Used for
    // formatting multiline text areas, as they add a \r at the end of the lines.
    public static String stringWithoutCarriageReturns(String str) {
        // A lone \r, including one at the very end of the string, is kept; only \r directly before
        // \n is dropped, so "a\r\nb\r" becomes "a\nb\r".
        CharArrayWriter writer = new CharArrayWriter(str.length());
        int length = str.length();
        char ch;
        for( int i = 0 ; i < length ; i ++ ) {
            ch = str.charAt(i);
            if( i + 1 < length && ch == '\r' ) {
                if( str.charAt(i + 1) != '\n' ) {
                    writer.write(ch);
                }
            } else {
                writer.write(ch);
            }
        }
        return writer.toString();
    }

    /**
     * Wrap a string using the applet font and a max pixel width.
     * @param str text string
     * @param font font; if null, null is returned
     * @param maxPixelWidth maximum line width in pixels; if 0, null is returned
     * @return Vector containing the result
     */
    static public Vector wrapString(String str, Font font, int maxPixelWidth) {
        Component comp = new Button();
        // These checks come before str is read, so a null string is accepted when font is null or
        // the width is 0.
        if( font == null ) return null;
        if( maxPixelWidth == 0 ) return null;

        // Widths come from AppletSettings.getFont(), not from the font argument, which is only
        // tested for null.
        FontMetrics fm = comp.getFontMetrics(AppletSettings.getFont());
        int[] widths = fm.getWidths();
        Vector wrappedLines = new Vector();

        int strLength = str.length();
        int bp0 = 0;  // beginning index of str which is going to be added to the result.
        int tp0 = 0;  // tail index of str which is going to be added to the result.
        int tp =0;    // tail index of str during the loop.
        int bp = 0;   // beginning index of str during the loop.
        int dx = 0;
        int space = -1;  // if space == -1, not found. If not -1, the index of the beginning of the space or tab.
        char[] ch = new char[1];
        // With maxPixelWidth 100, a line may reach 101 pixels before it wraps.
        int wpw = maxPixelWidth + 1;    // add 1 so that a cursor can be shown after the rightmost character.
        while(tp < strLength) {
            char c = str.charAt(tp);
            if( c == ' ' || c == '\t' ) {
                space = tp;
            }
            // A newline always ends a line, and the accumulated width and last space are reset for
            // the next one.
            if( c == '\n' )
            {
                tp0 = tp;
                String sbstr = str.substring(bp0, tp0).trim();
                wrappedLines.addElement(sbstr);
                tp++;
                bp0 = tp;
                bp = tp;
                dx = 0;
                space = -1;
                continue;
            }
            // Characters below 256 use the cached width table; other characters are measured one
            // at a time.
            if( c < 256 ) {
                dx += widths[c];
            }
            else
            {
                ch[0] = c;
                String sss = new String(ch);
                dx += fm.stringWidth(sss);
            }

            if(dx > wpw)  // extra 1 pixel during the loop.
            {
                // A single character wider than the line goes on a line of its own, so the loop
                // always advances.
                if( tp == bp ) { // the character at tp is too wide for the pixel width.
                    String sbstr = str.substring(bp0, bp0+1).trim();
                    wrappedLines.addElement(sbstr);
                    tp++;
                    bp0 = tp;
                    bp = tp;
                } else {
                    if(space == -1) {
                        // Without a space, the overflowing character is not consumed and starts
                        // the next line.
                        tp0 = tp; // break before the character that overflowed.
                        String sbstr = str.substring(bp0, tp0).trim();
                        wrappedLines.addElement(sbstr);
                        bp = tp;
                        bp0 = bp;
                    } else {
                        // The line breaks at the last space, and scanning restarts just after it,
                        // so the rest of the word is measured again.
                        tp0 = space;
                        String sbstr = str.substring(bp0, tp0).trim();
                        wrappedLines.addElement(sbstr);
                        bp = space ;
                        bp = bp + 1;
                        bp0 = bp;
                        tp = bp;
                    }
                }
                space = -1;
                dx = 0;
            }
            else
            {
                tp++;
            }
        }
        // Text after the last break is added as the final line; a string ending in \n adds no
        // trailing empty line.
        if(bp0 < strLength)
        {
            String sbstr = str.substring(bp0).trim();
            wrappedLines.addElement(sbstr);
        }
        return wrappedLines;
    }

    /**
     * Recursively traverses a Container and sets the given cursor on all Components.
     * TextComponents get the text cursor when the default cursor type (0) is given;
     * all other Components get the given cursor.
     * @param par parent container
     * @param type predefined cursor type
     */
    public static void setComponentCursor( Container par, int type ) {
        Cursor cursor = Cursor.getPredefinedCursor(type);
        Cursor TCursor = null;
        par.setCursor(cursor);
        Component [] children = par.getComponents();
        for( int i = 0 ; i < children.length ; i++ )
        {
            Component child = children[i];
            // A nested Container is recursed into and gets the given cursor itself, even when it
            // is a text component.
            if( child instanceof Container )
            {
                setComponentCursor( (Container) child, type );
            }
            else
            {
                // With the default cursor, text components get the text cursor, created once and
                // reused.
                if( type == Cursor.DEFAULT_CURSOR && child instanceof TextComponent ) {
                    if( TCursor == null )
                        TCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
                    child.setCursor( TCursor );
                } else {
                    child.setCursor( cursor );
                }
            }
        }
    }

}
