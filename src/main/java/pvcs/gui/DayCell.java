/*
 * Canvas for one calendar cell that paints its day number; a day of 0 paints nothing. Clicking the
 * cell highlights it with the system highlight-text colour and passes its day to the parent
 * CalendarFrame's setDateAndExit. The listener is attached even when the day is 0.
 */
package pvcs.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

class DayCell extends Canvas implements Serializable
{
    CalendarFrame parent;	// parent window
    int day;			// calendar date
    int pad;			// padding round digits
    Color active;		// background when active
    Color passive;		// background otherwise

    public DayCell(int day, Dimension size, CalendarFrame aParent)
    {
	super();
	active = SystemColor.textHighlightText;
	parent = aParent;
	this.day = day;
	addMouseListener(new Mouser(this));
	setSize(size);
	setFont(parent.getFont());
	pad = parent.pad;
    }

    public void paint(Graphics g)
    {
	if( day == 0 )
	    return;
	FontMetrics fm = getFontMetrics(getFont());
	// Uses the font height as the baseline offset, so the digits sit below the top padding rather
	// than above it.
	int theBsl = fm.getHeight();
	g.drawString(Integer.toString(day), pad, pad+theBsl); // text,x,y
    }

    public void activate()
    {
	// Saves the current background so deactivate can restore it; if deactivate runs before
	// activate, this value is still null.
	passive = getBackground();
	setBackground(active);
	repaint();
    }

    public void deactivate()
    {
	setBackground(passive);
	repaint();
    }

    int getDay()
    {
	return day;
    }

    // Mousing
    static class Mouser extends MouseAdapter
    {
	private final DayCell cell;

	Mouser(DayCell cell)
	{
	    this.cell = cell;
	}
	
	/**
	 * Highlights the cell before passing its day to the parent.
	 */
	public void mouseClicked(MouseEvent m)
	{
	    cell.activate();    // Show user how they've chosen

	    // 	  Figure out what date they chose.
	    int theDate = cell.getDay();
	    cell.parent.setDateAndExit(theDate);
	}
    }

    /**
     * Returns a new listener on each call, separate from the one the constructor attached.
     */
    public Mouser mouser()
    {
	return new Mouser(this);
    }
}
