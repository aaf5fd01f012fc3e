/*
 * A fixed-size canvas that draws one weekday label, taking its font and padding from the
 * CalendarFrame it is built for.
 */
package pvcs.gui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;

// --------------------------------------------------
// class:  WeekdayCell
// style:  visual
// --------------------------------------------------

class WeekdayCell
    extends Canvas
	implements Serializable
{
    String day;
    int pad;

    public WeekdayCell(String day, Dimension size,
            CalendarFrame f)
	{
        this.day = day;
        setSize(size);
        setFont(f.getFont());
        pad = f.pad;
    }

    public void paint(Graphics g) 
	{
        FontMetrics metrics = getFontMetrics(getFont());
        // The baseline sits one font line height below the top padding, with pad pixels of left
        // margin.
        g.drawString(day, pad, pad + metrics.getHeight());
    }
}
