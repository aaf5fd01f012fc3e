package pvcs.indius.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;

/**
  * Class for drawing an expandable item.
  *
  */
public class ExpandablePainter implements Painter
{
	public static final int HOTSPOT_WIDTH = 8;
	public static final int SPACER = 6;
	protected ImageStringPainter m_basePainter;
	protected int m_expandedState;
	protected Rectangle m_rect;
	protected Color m_backgroundColor;

	/**
	  * Constructor for ExpandablePainter.
	  */
	public ExpandablePainter()
	{
		m_expandedState = Expandable.COLLAPSED;
		m_basePainter = new ImageStringPainter();
		m_rect = new Rectangle();
	}

	/**
	  * Returns the expanded state.
	  *
	  * @return	an integer representing the expanded state (NONE, COLLAPSED, OR EXPANDED).
	  */
	public int getExpandedState()
	{
		return m_expandedState;
	}

	/**
	  * Set the expanded state.
	  *
	  * @param a_state	The state (NONE, COLLAPSED, OR EXPANDED).
	  */
	public void setExpandedState(int a_state)
	{
		m_expandedState = a_state;
	}

	/**
	  * Returns the image to draw for the item.
	  *
	  * @return	The image to draw for the item.
	  */
	public Image getImage()
	{
		return m_basePainter.getImage();
	}

	/**
	  * Set the image to draw for the item.
	  *
	  * @param a_image The image to use.
	  */
	public void setImage(Image a_image)
	{
		m_basePainter.setImage(a_image);
	}

	/**
	  * Returns the text to draw for the item.
	  *
	  * @return	The text to draw for the item.
	  */
	public String getString()
	{
		return m_basePainter.getString();
	}

	/**
	  * Set the text to draw for the item.
	  *
	  * @param a_text The text to draw.
	  */
	public void setString(String a_text)
	{
		m_basePainter.setString(a_text);
	}

	/**
	  * Set the justification of the text. Must be one of LEFT, CENTER, or RIGHT.
	  *
	  * @param a_Justification The justification to use.
	  */
	public void setJustification(int a_Justification)
	{
		m_basePainter.setJustification(a_Justification);
	}

	/**
	  * retrieves the justification of the text. Must be one of LEFT, CENTER, or RIGHT.
	  *
	  * @return The justification used.
	  */
	public int getJustification()
	{
		return m_basePainter.getJustification();
	}

	/**
	  * Set the text font.
	  *
	  * @param a_font The font to use.
	  */
	public void setFont(Font a_font)
	{
		m_basePainter.setFont(a_font);
	}

	/**
	  * Get the text font.
	  *
	  * @return The font to use.
	  */
	public Font getFont()
	{
		return m_basePainter.getFont();
	}

	/**
	  * Get the color used to paint.
	  *
	  * @return The the color to use to paint with.
	  */
	public Color getColor()
	{
		return m_basePainter.getColor();
	}

	/**
	  * Set the color used to paint.
	  *
	  * @param a_color The color to paint with.
	  */
	public void setColor(Color a_color)
	{
		m_basePainter.setColor(a_color);
	}

	/**
	  * Returns the background color.
	  *
	  * @return the background color.
	  */
	public Color getBackgroundColor()
	{
		return m_backgroundColor;
	}

	/**
	  * Sets the background color.
	  *
	  * @param a_color the background color to use.
	  */
	public void setBackgroundColor(Color a_color)
	{
		m_backgroundColor = a_color;
	}

	/**
	  * Copies the attributes of another painter's base painter.
	  *
	  * @param a_painter The painter to use.
	  */
	public void setAttributes(ExpandablePainter a_painter)
	{
		m_basePainter.setAttributes(a_painter.m_basePainter);
	}

	/**
	  * Returns the hot spot bounds.
	  *
	  * @return the bounds.
	  */
	public Rectangle getHotSpotBounds()
	{
		// The hot spot starts 3 pixels in from the left edge and spans the full item height.
		return new Rectangle(m_rect.x + 3, m_rect.y, HOTSPOT_WIDTH, m_rect.height);
	}

	/**
	  * Returns the image bounds.
	  *
	  * @return the bounds.
	  */
	public Rectangle getImageBounds()
	{
		// The base painter is placed to the right of the hot spot and spacer, 14 pixels in; the
		// same bounds are set before every query and paint because bounds change between calls.
		m_basePainter.setBounds(m_rect.x + HOTSPOT_WIDTH + SPACER, m_rect.y, m_rect.width - HOTSPOT_WIDTH - SPACER, m_rect.height);
		return m_basePainter.getImageBounds();
	}

	/**
	  * Returns the string bounds.
	  *
	  * @return the bounds.
	  */
	public Rectangle getStringBounds()
	{
		m_basePainter.setBounds(m_rect.x + HOTSPOT_WIDTH + SPACER, m_rect.y, m_rect.width - HOTSPOT_WIDTH - SPACER, m_rect.height);
		return m_basePainter.getStringBounds();
	}

	/**
	  * Sets the paint bounds.
	  *
	  * @param a_x X position to start painting at.
	  * @param a_y Y position to start painting at.
	  * @param a_width The width to paint to.
	  * @param a_height The height to paint to.
	  */
	public void setBounds(int a_x, int a_y, int a_width, int a_height)
	{
		m_rect.setBounds(a_x, a_y, a_width, a_height);
	}

	/**
	  * Returns the paint bounds.
	  *
	  * @return the bounds.
	  */
	public Rectangle getBounds()
	{
		return m_rect;
	}

	/**
	  * Paints the expandable item.
	  *
	  * @param g Object for painting the item.
	  */
	public void paint(Graphics g)
	{
		if (m_backgroundColor != null)
		{
			g.setColor(m_backgroundColor);
			g.fillRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
		}

		paintHotSpot(g);

		m_basePainter.setBounds(m_rect.x + HOTSPOT_WIDTH + SPACER, m_rect.y, m_rect.width - HOTSPOT_WIDTH - SPACER, m_rect.height);
		m_basePainter.paint(g);
	}

	/**
	  * Retrieves the hot spot position for the expandable item.
	  *
	  * @return the X where the hot spot can be mouse clicked.
	  */
	public int getHotSpotX()
	{
		// Center of the expander box: left edge + 3 inset + half of HOTSPOT_WIDTH (4), e.g. x 10
		// gives 17.
		return m_rect.x + 4 + 3;
	}

	/**
	  * Retrieves the hot spot position for the expandable item.
	  *
	  * @return the Y where the hot spot can be mouse clicked.
	  */
	public int getHotSpotY()
	{
		return m_rect.y + m_rect.height / 2;
	}

	/**
	  * Paints the hot spot of the expandable item.
	  *
	  * @param g Object for painting the item.
	  * @return false if the item has no expanded state, true otherwise.
	  */
	protected boolean paintHotSpot(Graphics g)
	{
		// Items with no expanded state draw no box, but the text still starts after the hot spot
		// area.
		if (m_expandedState == Expandable.NONE)
		{
			return false;
		}

		// Calculate the top left coordinates of the start of the bounding rectangle
		int hotSpotX = getHotSpotX();
		int hotSpotY = getHotSpotY();
		int ALLOWANCE = 4;
		int x = hotSpotX - ALLOWANCE;
		int y = hotSpotY - ALLOWANCE;

		int width = 2 * ALLOWANCE;
		int height = 2 * ALLOWANCE;

		// Fill the bounding rectangle
		Color fillColor = m_backgroundColor;

		if (fillColor == null)
		{
			fillColor = SystemColor.window;
		}
		g.setColor(fillColor);
		g.fillRect(x,y,width,height);

		// Draw the bounding rectangle
		g.setColor(m_basePainter.getColor());
		// drawRect covers width+1 pixels, so the outline spans 9 pixels, from center-4 to
		// center+4.
		g.drawRect(x, y, width, height);

		// Now draw the plus or the minus
		if (m_expandedState == Expandable.COLLAPSED)
		{
			// Collapsed draws a plus (horizontal and vertical strokes); expanded draws only the
			// horizontal stroke, a minus.
			g.drawLine(hotSpotX - 2, hotSpotY, hotSpotX + 2, hotSpotY);
			g.drawLine(hotSpotX, hotSpotY - 2, hotSpotX, hotSpotY + 2);
		}
		else
		{
			g.drawLine(hotSpotX - 2, hotSpotY, hotSpotX + 2, hotSpotY);
		}
		return true;
	}
}
