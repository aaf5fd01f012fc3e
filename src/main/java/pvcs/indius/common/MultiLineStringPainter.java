/*
 * Word-wraps a string into lines that fit the painter's width and paints them one font height
 * apart. setString, setBounds and setWidth rebuild the line list through computeSegments once both
 * text and a width are present, and that step needs m_fontMetrics to be set already. paint and
 * both preferred-size methods read the built list, and the preferred sizes need it to have been
 * built first.
 */
package pvcs.indius.common;

import java.awt.FontMetrics;
import java.awt.Graphics;

import pvcs.util.StringArray;

public class MultiLineStringPainter extends StringPainter {
   StringArray m_segments;
   /**
    * Padding inside the rectangle on each side, used for the drawing origin, the wrap width and
    * the preferred sizes; changing it does not rewrap until computeSegments runs again.
    */
   int m_border = 2;

   public void setString(String s) {
      super.setString(s);
      if ((m_rect != null) && (m_rect.width > 0))
         computeSegments();
   }

   public void setBounds(int x, int y, int w, int h) {
      super.setBounds(x, y, w, h);
      if ((m_string != null) && (m_string.length() > 0))
         computeSegments();
   }

   public void setWidth(int w) {
      m_rect.width = w;

      if ((m_string != null) && (m_string.length() > 0))
         computeSegments();
   }

   public void setInteriorBorderWidth(int border) {
      m_border = border;
   }

   /**
    * The background is filled even when there is no text, but nothing else is drawn until segments
    * exist.
    */
   public void paint(Graphics g) {
      if (m_backgroundColor != null) {
         g.setColor(m_backgroundColor);
         g.fillRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
      }

      if ((m_string == null) || (m_segments == null))
         return;

      g.setColor(m_color);
      g.setFont(m_fontMetrics.getFont());

      int x = m_rect.x + m_border;
      int y;
      // For justification values 0, 1 and 5 the block is centered vertically; other values start
      // at yBase() plus the border.
      switch (m_justification) {
         case 0:
         case 1:
         case 5:
            // center the block of lines vertically
            y = m_rect.y + (m_rect.height - getPreferredHeight()) / 2
               + m_fontMetrics.getAscent() + m_border;
            break;
         default:
            y = yBase() + m_border;
            break;
      }

      int height = m_fontMetrics.getHeight();
      for (int i = 0; i < m_segments.size(); i++) {
         g.drawString(m_segments.getString(i), x, y);
         y += height;
      }
   }

   public int getPreferredHeight() {
      return m_segments.size() * m_fontMetrics.getHeight() + 2 * m_border;
   }

   public int getPreferredWidth() {
      int width = 0;
      for (int i = 0; i < m_segments.size(); i++)
         width = Math.max(width, m_fontMetrics.stringWidth(m_segments.getString(i)));
      // Widest line plus 10 pixels of slack and both borders: a widest line of 80 with border 2
      // gives 94.
      return width + 10 + 2 * m_border;
   }

   /**
    * Scans characters while accumulating width; a newline ends a line, and an overflow breaks
    * after the last space or tab, or else before the overflowing character. Empty text yields an
    * empty list.
    */
   void computeSegments() {
      FontMetrics fontMetrics = m_fontMetrics;
      int widths[] = fontMetrics.getWidths();
      m_segments = new StringArray();

      char[] charBuf = new char[1];
      int width = 0;
      int startIndex = 0;
      int length = m_string.length();
      int index = startIndex;
      int padIndex = -1;   // the index for a potential break at a space
      // Width 100 with border 2 leaves 97 pixels per line.
      int avail = m_rect.width + 1 - 2 * m_border;
      while (index < length) {
         char c = m_string.charAt(index);

         if ((c == ' ') || (c == '\t'))
            padIndex = index;

         // Consecutive newlines add empty lines, so blank lines are kept.
         if (c == '\n') {
            // add text up to return
            m_segments.addElement(m_string.substring(startIndex, index).trim());

            // ready for another segment
            index += 1;
            startIndex = index;
            width = 0;
            padIndex = -1;
            continue;
         }

         // use the width table where possible, since fontMetrics.stringWidth(String) is SLOW
         if (c < 256) {
            width += widths[c];
         } else {
            charBuf[0] = c;
            String temp = new String(charBuf);
            width += m_fontMetrics.stringWidth(temp);
         }
         if (width > avail) {
            // A character wider than a whole line on its own becomes a line by itself, so the scan
            // still advances.
            if (index == startIndex) {
               m_segments.addElement(m_string.substring(startIndex, startIndex + 1).trim());
               index += 1;
               startIndex = index;
            }

            if (padIndex == -1) {
               // No space was seen: the line ends before this character, and index stays put so
               // that character starts the next line.
               m_segments.addElement(m_string.substring(startIndex, index).trim());
               startIndex = index;
            } else {
               // Break at the last space or tab: index rewinds to just after it, so the words
               // following it are measured again for the next line.
               m_segments.addElement(m_string.substring(startIndex, padIndex).trim());
               startIndex = padIndex + 1;
               index = startIndex;
            }
            width = 0;
            padIndex = -1;
            continue;
         }

         index += 1;
      }
      // Text after the last break becomes the final line.
      if (startIndex < length)
         m_segments.addElement(m_string.substring(startIndex).trim());
   }
}
