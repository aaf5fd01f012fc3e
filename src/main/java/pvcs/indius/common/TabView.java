/*
 * Draws a row of labelled tabs along the top or bottom edge of a framed panel, and shows the
 * selected tab's component as the panel's only child inside the frame. Each tab's label, pixel
 * width, visibility flag, enabled flag and component are kept in five parallel lists. addTab
 * appends to all five together, so one index names the same tab in each. A mouse press goes
 * through locateTab to selectTab, which repaints the old and new tabs, swaps the child through the
 * overridden add and notifies registered targets. getTabBounds, locateTab and paint all advance x
 * over visible tabs only, so their geometry agrees.
 */
package pvcs.indius.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

import pvcs.util.IndiusArray;
import pvcs.util.IntVector;
import pvcs.util.StringArray;

public class TabView extends Widget	{
	protected Color			m_frameColor;
	protected Color			m_frameColorBright;
	protected Color			m_frameColorDark;
	protected Color			m_tabBackdropColor;
	protected Font			m_font;
	protected Font			m_boldFont;
	/**
	 * Strip height is the plain font's line height plus 8 pixels, so a 15-pixel font gives 23;
	 * setFont does not recompute it.
	 */
	protected int			m_tabHeight;
	/**
	 * Inset in pixels between the panel edge and the child's interior rectangle, applied on every
	 * side.
	 */
	protected int			m_frameWidth;
	protected StringArray	m_tabLabel;
	protected IntVector		m_tabWidth;
	/**
	 * Visibility and enabled states are stored per tab as 1 or 0.
	 */
	protected IntVector		m_tabVisible;
	protected IntVector		m_tabEnabled;
	protected IndiusArray		m_tabComponent;
	protected StringPainter	m_painter;
	/**
	 * Selected tab, or -1 when none is selected; with -1, paint draws no tab as selected.
	 */
	protected int				m_index;
	protected TargetSupport	m_clickSupport;

	protected boolean			m_topTabs = true;

	public TabView()	{
		m_painter = new StringPainter();
		m_frameColor = Common.butterscotch;
		m_frameColorBright = m_frameColor.brighter().brighter();
		m_frameColorDark = m_frameColor.darker().darker();
		m_tabBackdropColor = SystemColor.control;
		setBackground(m_frameColor);
		m_font = Common.font();
		m_boldFont = Common.boldFont();
		m_tabLabel = new StringArray();
		m_tabWidth = new IntVector();
		m_tabVisible = new IntVector();
		m_tabEnabled = new IntVector();
		m_tabComponent = new IndiusArray();
		m_tabHeight = getFontMetrics(m_font).getHeight() + 8;
		m_frameWidth = 10;
		m_index = 0;
		m_clickSupport = new TargetSupport();
		enableMouseEvents(true);
		setLayout(null);
	}

	public void	setTabOrientation(boolean top)	{
		m_topTabs = top;
	}

	/**
	 * Recomputes every existing tab width from the bold font metrics, as addTab does. The strip
	 * height is left unchanged and no repaint is requested.
	 */
	public void	setFont(Font font, Font boldFont)	{
		m_font = font;
		m_boldFont = boldFont;
		FontMetrics fm = getFontMetrics(m_boldFont);
		for (int i = 0; i < m_tabWidth.size(); i++)	{
			int width = fm.stringWidth(m_tabLabel.getString(i)) + 16;
			m_tabWidth.setElementAt(width, i);
		}
	}

	public void	setColor(Color frameColor)	{
		m_frameColor = frameColor;
		m_frameColorBright = m_frameColor.brighter().brighter();
		m_frameColorDark = m_frameColor.darker().darker();
		setBackground(m_frameColor);
	}

	/**
	 * Also sets the colour behind the tabs, which is used for the corner pixels that round them.
	 */
	public void	setColor(Color tabFrameColor, Color tabColor)	{
		m_frameColor = tabFrameColor;
		m_frameColorBright = m_frameColor.brighter().brighter();
		m_frameColorDark = m_frameColor.darker().darker();
		setBackground(m_frameColor);
		m_tabBackdropColor = tabColor;
	}

	/**
	 * Width is the bold label width plus 16 pixels of padding, so a 40-pixel label gives 56. New
	 * tabs start visible and enabled; adding neither selects the tab nor attaches its component.
	 */
	public void addTab(String label, Component component)	{
		int width = getFontMetrics(m_boldFont).stringWidth(label) + 16;
		m_tabLabel.addElement(label);
		m_tabWidth.addElement(width);
		m_tabVisible.addElement(1);
		m_tabEnabled.addElement(1);
		m_tabComponent.addElement(component);
	}

	/**
	 * Returns the field itself, so edits made through it bypass the parallel width and flag lists.
	 */
	public StringArray getTabLabels()	{
		return m_tabLabel;
	}

	public IndiusArray getTabComponents()	{
		return m_tabComponent;
	}

	public int		getTabCount()	{
		return m_tabComponent.size();
	}

	/**
	 * Sets the index only, without the repaint, child swap and notification that selectTab
	 * performs.
	 */
	public void	setTabIndex(int index)	{
		m_index = index;
	}

	public int		getTabIndex()	{
		return m_index;
	}

	public String getTabLabel()	{
		return m_tabLabel.getString(m_index);
	}

	public String getTabLabel(int index)	{
		return m_tabLabel.getString(index);
	}

	public int	indexOfTab(String label)	{
		return m_tabLabel.indexOf(label);
	}

	public Component getTabComponent()	{
		return (Component)m_tabComponent.getValue(m_index);
	}

	public boolean	isTabVisible(int index)	{
		return m_tabVisible.elementAt(index) == 1;
	}

	/**
	 * Only the flag changes; refreshTabs repaints the strip.
	 */
	public void	setTabVisible(int index, boolean visible)	{
		m_tabVisible.setElementAt(visible ? 1 : 0, index);
	}

	public boolean	isTabEnabled(int index)	{
		return m_tabEnabled.elementAt(index) == 1;
	}

	public void	setTabEnable(int index, boolean enabled)	{
		m_tabEnabled.setElementAt(enabled ? 1 : 0, index);
	}

	/**
	 * Repaints the strip plus one extra row, which covers the line a selected tab draws where it
	 * meets the frame.
	 */
	public void	refreshTabs()	{
		int			x = 0;
		Dimension	size = getSize();
		int			width = size.width;
		int			y;
		int			height;
		if (m_topTabs)	{
			y = 0;
		}
		else	{
			y = size.height - m_tabHeight - 1;
		}
		height = m_tabHeight + 1;
		repaint(x, y, width, height);
	}

	public void addTarget(Object target, String invokeMethod)	{
		m_clickSupport.addTarget(target, invokeMethod);
	}

	public void removeTarget(Object target)	{
		m_clickSupport.removeTarget(target);
	}

	/**
	 * The child's area beside the strip, shrunk by the frame width on each side: for a 300 by 200
	 * panel with 23-pixel top tabs and a 10-pixel frame it is x 10, y 33, width 280, height 157.
	 */
	public Rectangle	getInteriorBounds()	{
		Dimension size = getSize();
		int x = 0;
		int y;
		int width = size.width;
		int height;
		if (m_topTabs)	{
			y = m_tabHeight;
		}
		else	{
			y = 0;
		}
		height = size.height - m_tabHeight;
		x += m_frameWidth;
		width -= 2 * m_frameWidth;
		y += m_frameWidth;
		height -= 2 * m_frameWidth;
		return new Rectangle(x, y, width, height);
	}

	/**
	 * Returns null for a hidden tab. x is the sum of the widths of visible tabs before it, so
	 * widths 50, 60 and 70 with tab 1 hidden put tab 2 at x 50.
	 */
	public Rectangle getTabBounds(int index)	{
		int x;
		int y;
		int width;
		int height;

		if (m_tabVisible.elementAt(index) == 0)	{
			return null;
		}
		x = 0;
		for (int i = 0; i < index; i++)	{
			if (m_tabVisible.elementAt(i) != 0)	{
				x += m_tabWidth.elementAt(i);
			}
		}
		width = m_tabWidth.elementAt(index);
		if (m_topTabs)	{
			y = 0;
		}
		else	{
			y = getSize().height - m_tabHeight - 1;
		}
		height = m_tabHeight;
		return new Rectangle(x, y, width, height);
	}

	/**
	 * Returns the current index for points outside the strip or right of the last visible tab, so
	 * a miss leaves the selection unchanged. Since the test is x <= right, a boundary pixel
	 * belongs to the left tab: with widths 50 and 60, x 50 gives 0, x 51 gives 1 and x 200 gives
	 * the current index.
	 */
	public int locateTab(int x, int y)	{
		int i;
		int right = 0;

		if (x < 0)	{
			return m_index;
		}
		if (m_topTabs)	{
			if ((y < 0) || (y > m_tabHeight))	{
				return m_index;
			}
		}
		else	{
			Dimension size = getSize();
			if ((y < size.height - m_tabHeight) || (y > size.height))	{
				return m_index;
			}
		}
		for (i = 0; i < m_tabWidth.size(); i++)	{
			if (m_tabVisible.elementAt(i) != 0)	{
				right += m_tabWidth.elementAt(i);
				if (x <= right)	{
					return i;
				}
			}
		}
		return m_index;
	}

	/**
	 * Reselecting the current tab or choosing a disabled one does nothing, not even a
	 * notification; -1 clears the selection.
	 */
	public void selectTab(int index)	{
		if (index == m_index)	{
			return;
		}
		if (index != -1)	{
			if (m_tabEnabled.elementAt(index) == 0)
				return;
		}
		Rectangle oldBounds = null;
		Rectangle newBounds = null;
		if (m_index != -1)	{
			oldBounds = getTabBounds(m_index);
		}
		m_index = index;
		if (m_index != -1)	{
			newBounds = getTabBounds(m_index);
		}
		if (oldBounds != null)	{
			// The extra row covers the joining line that paintTab draws under the selected tab.
			repaint(oldBounds.x, oldBounds.y, oldBounds.width, oldBounds.height + 1);
		}
		if (newBounds != null)	{
			repaint(newBounds.x, newBounds.y, newBounds.width, newBounds.height + 1);
		}
		if (m_index != -1)	{
			Component c = (Component)m_tabComponent.elementAt(m_index);
			// The child is swapped only when it differs from the current one; add removes the
			// previous child first.
			if (getComponentCount() == 0 || c != getComponent(0))	{
				add(c);
				// A null component leaves the interior empty, so the interior is repainted to
				// erase the old child.
				if ( c == null ) {
					Rectangle bounds = getInteriorBounds();
					repaint(bounds.x, bounds.y, bounds.width, bounds.height);
				}
				else
				{
					// The component stays hidden while it is moved into the interior and
					// validated, and is shown afterwards.
					c.setVisible(false);
					c.setBounds(getInteriorBounds());
					c.validate();
					c.setVisible(true);
				}

			}
		}
		m_clickSupport.notifyTargets(this);
	}

	/**
	 * The backdrop is filled first. A tab that is not selected is then drawn 2 pixels shorter (top
	 * tabs are also shifted down 2), so the selected tab stands taller. Corner pixels in the
	 * backdrop colour round the outer corners before the bevel lines are drawn. The selected tab
	 * also gets a frame-coloured line on its panel side that covers the border there and joins tab
	 * and panel.
	 */
	public void paintTab(int index, Graphics gc, int x, int y, int width, int height)	{
		gc.setColor(m_tabBackdropColor);
		if (m_topTabs)	{
			gc.fillRect(x, y, width, height);
		}
		else	{
			// Bottom tabs fill from one row lower, matching their outline, which runs from y+1 to
			// y+height.
			gc.fillRect(x, y + 1, width, height);
		}
		if (index != m_index)	{
			height -= 2;
			if (m_topTabs)	{
				y += 2;
			}
		}
		gc.setColor(m_frameColor);
		if (m_topTabs)	{
			gc.fillRect(x, y, width, height);
		}
		else	{
			gc.fillRect(x, y + 1, width, height);
		}
		if (m_topTabs)	{
			gc.setColor(m_tabBackdropColor);
			gc.drawLine(x, y, x, y);
			gc.drawLine(x, y + 1, x + 1, y);
			gc.drawLine(x + width - 1, y, x + width - 1, y);
			gc.drawLine(x + width - 2, y + 0, x + width - 1, y + 1);
			gc.setColor(m_frameColorBright);
			gc.drawLine(x, y + height - 1, x, y + 2);
			gc.drawLine(x, y + 2, x + 2, y);
			gc.drawLine(x + 2, y, (x + width - 1) - 2, y);
			gc.setColor(m_frameColorDark);
			gc.drawLine(x + width - 2, y + 1, x + width - 1, y + 2);
			gc.drawLine(x + width - 1, y + 2, x + width - 1, y + height - 1);
			if (index == m_index)	{
				gc.setColor(m_frameColor);
				gc.drawLine(x + 1, y + height, x + width - 1, y + height);
			}
		}
		else	{
			gc.setColor(m_tabBackdropColor);
			gc.drawLine(x, y + height, x, y + height);
			gc.drawLine(x, y + height - 1, x + 1, y + height);
			gc.drawLine(x + width - 1, y + height, x + width - 1, y + height);
			gc.drawLine(x + width - 2, y + height - 0, x + width - 1, y + height - 1);
			gc.setColor(m_frameColorBright);
			gc.drawLine(x, y + 1, x, y + height - 2);
			gc.drawLine(x, y + height - 2, x + 2, y + height);
			gc.setColor(m_frameColorDark);
			gc.drawLine(x + 2, y + height, (x + width - 1) - 2, y + height);
			gc.drawLine(x + width - 2, y + height - 1, x + width - 1, y + height - 2);
			gc.drawLine(x + width - 1, y + height - 2, x + width - 1, y + 1);
			if (index == m_index)	{
				gc.setColor(m_frameColor);
				gc.drawLine(x + 1, y, x + width - 1, y);
			}
		}
	}

	/**
	 * A press outside any tab yields the current index, which selectTab ignores.
	 */
	public void mousePressed(MouseEvent event)	{
		selectTab(locateTab(event.getX(), event.getY()));
	}

	/**
	 * Keeps the single child sized to the interior on each layout.
	 */
	public void doLayout()	{
		if (getComponentCount() == 1)	{
			Component component = getComponent(0);
			component.setBounds(getInteriorBounds());
		}
	}

	/**
	 * Holds at most one child. The current child is removed and its bounds zeroed, the new one is
	 * added with zero bounds for the caller to place, and null only removes.
	 */
	public Component add(Component c)	{
		if (getComponentCount() == 1)	{
			Component component = getComponent(0);
			remove(0);
			component.setBounds(0, 0, 0, 0);
		}
		if (c != null)	{
			c.setBounds(0, 0, 0, 0);
			super.add(c);
		}
		return c;
	}

	/**
	 * Skips AWT's default background clear, since paint covers the whole area itself.
	 */
	public void update(Graphics gc) {
		paint(gc);
	}

	public void paint(Graphics gc)	{
		if (duringSetBounds()) return;

		Rectangle clipBox = gc.getClipBounds();
		if (ComponentEx.childComponentContains(this, clipBox))	{
			super.paint(gc);	//	Clip lies inside the child; skip the frame and tabs
			return;
		}
		Dimension	size = getSize();
		gc.setColor(m_frameColor);
		gc.fillRect(0, 0, size.width, size.height);
		gc.setColor(m_tabBackdropColor);
		gc.fillRect(0, 0, size.width, m_tabHeight);
		if (m_topTabs)	{
			gc.setColor(m_frameColorBright);
			gc.drawLine(0, size.height - 1, 0, m_tabHeight);
			gc.drawLine(0, m_tabHeight, size.width - 1, m_tabHeight);
			gc.setColor(m_frameColorDark);
			gc.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
			gc.drawLine(size.width - 1,	size.height - 1, size.width - 1, m_tabHeight);
		}
		else	{
			gc.setColor(m_frameColorBright);
			gc.drawLine(0, size.height - m_tabHeight - 1, 0, 1);
			gc.drawLine(0, 1, size.width - 1, 1);
			gc.setColor(m_frameColorDark);
			gc.drawLine(1, size.height - m_tabHeight - 1, size.width - 1, size.height - m_tabHeight - 1);
			gc.drawLine(size.width - 1,	1, size.width - 1, size.height - m_tabHeight - 1);
		}
		StringPainter painter = m_painter;		//	local
		painter.setJustification(0);
		int x = 0;
		int y;
		if (m_topTabs)	{
			y = 0;
		}
		else	{
			y = size.height - m_tabHeight - 1;
		}
		int height = m_tabHeight;
		// Every visible tab advances x, even outside the clip, so positions match getTabBounds;
		// only tabs that meet the clip are drawn.
		for (int i = 0; i < m_tabLabel.size(); i++)	{
			if (m_tabVisible.elementAt(i) != 0)	{
				int width = m_tabWidth.elementAt(i);
				Rectangle tr = new Rectangle(x, y, width, height);
				if (clipBox.intersects(tr))	{
					paintTab(i, gc, x, y, width, height);
					painter.setString(m_tabLabel.getString(i));
					if (i == m_index)	{
						painter.setFont(m_boldFont);
					}
					else	{
						painter.setFont(m_font);
					}
					// Disabled labels are drawn twice, first in the highlight colour one pixel
					// down and right, then in the shadow colour, which gives an etched look.
					if (m_tabEnabled.elementAt(i) == 0)	{
						painter.setBounds(x + 5, y + 4, width - 8, height - 6);
						painter.setColor(SystemColor.controlLtHighlight);
						painter.paint(gc);
						painter.setBounds(x + 4, y + 3, width - 8, height - 6);
						painter.setColor(SystemColor.controlShadow);
						painter.paint(gc);
					}
					else	{
						painter.setBounds(x + 4, y + 3, width - 8, height - 6);
						painter.setColor(SystemColor.controlText);
						painter.paint(gc);
					}
				}
				x += width;
			}
		}
		super.paint(gc);
	}

	/**
	 * Once the peer exists, the current tab's component is sized to the interior and attached.
	 */
	public void addNotify()	{
		super.addNotify();
		Component c = (Component)m_tabComponent.getValue(m_index);
		if (c != null)	{
			c.setBounds(getInteriorBounds());
			add(c);
		}
	}
}
