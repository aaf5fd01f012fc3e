package pvcs.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import pvcs.util.PvcsBasePanel;

/** A panel that frames its controls with an etched line and shows a title
  * in the top edge of the frame.  The controls are added to the group box
  * itself, under whatever layout the form sets on it.
  */
public class PvcsGroupBox extends PvcsBasePanel
   {
   /** Space between the frame and the controls inside it. */
   private static final int MARGIN = 6;
   /** Space on each side of the title, where it breaks the frame line. */
   private static final int TITLE_GAP = 3;
   /** Distance of the title from the left end of the frame. */
   private static final int TITLE_INDENT = 8;

   private String m_title;

   public PvcsGroupBox()
      {
      this("");
      }

   public PvcsGroupBox(String title)
      {
      m_title = title == null ? "" : title;
      }

   public void setTitle(String title)
      {
      m_title = title == null ? "" : title;
      invalidate();
      repaint();
      }

   /** The height of the title line, or of a bare frame line when there is no title. */
   private int getTitleHeight()
      {
      Font font = getFont();
      if (m_title.length() == 0 || font == null)
         return 2;
      return getFontMetrics(font).getHeight();
      }

   public Insets getInsets()
      {
      return new Insets(getTitleHeight() + MARGIN - 2, MARGIN + 2, MARGIN + 2, MARGIN + 2);
      }

   public Dimension getMinimumSize()
      {
      Dimension size = super.getMinimumSize();
      return widenForTitle(size);
      }

   public Dimension getPreferredSize()
      {
      Dimension size = super.getPreferredSize();
      return widenForTitle(size);
      }

   private Dimension widenForTitle(Dimension size)
      {
      Font font = getFont();
      if (m_title.length() > 0 && font != null)
         {
         int titleWidth = getFontMetrics(font).stringWidth(m_title) + 2 * (TITLE_INDENT + TITLE_GAP);
         if (size.width < titleWidth)
            size = new Dimension(titleWidth, size.height);
         }
      return size;
      }

   public void paint(Graphics g)
      {
      super.paint(g);

      Dimension size = getSize();
      int titleHeight = getTitleHeight();
      int top = titleHeight / 2;
      int width = size.width - 2;
      int height = size.height - top - 2;

      FontMetrics fm = null;
      int titleWidth = 0;
      if (m_title.length() > 0 && getFont() != null)
         {
         fm = g.getFontMetrics(getFont());
         titleWidth = fm.stringWidth(m_title) + 2 * TITLE_GAP;
         }

      // Etched frame: a shadow line with a highlight line beside it.
      drawFrame(g, 1, top + 1, width, height, TITLE_INDENT, titleWidth, SystemColor.controlLtHighlight);
      drawFrame(g, 0, top, width, height, TITLE_INDENT, titleWidth, SystemColor.controlShadow);

      if (fm != null)
         {
         g.setFont(getFont());
         g.setColor(isEnabled() ? getForeground() : SystemColor.textInactiveText);
         g.drawString(m_title, TITLE_INDENT + TITLE_GAP, fm.getAscent());
         }
      }

   /** Draws a rectangle whose top edge leaves a gap for the title. */
   private static void drawFrame(Graphics g, int x, int y, int width, int height,
                                 int gapStart, int gapWidth, Color color)
      {
      g.setColor(color);
      if (gapWidth > 0)
         {
         g.drawLine(x, y, x + gapStart, y);
         g.drawLine(x + gapStart + gapWidth, y, x + width, y);
         }
      else
         {
         g.drawLine(x, y, x + width, y);
         }
      g.drawLine(x, y, x, y + height);
      g.drawLine(x, y + height, x + width, y + height);
      g.drawLine(x + width, y, x + width, y + height);
      }
   }
