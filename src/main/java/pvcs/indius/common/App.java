/*
 * An applet that paints its own background, either a background image stretched to its full size
 * or, with no image, the background colour over the clip area. When its layout is an ILayout, that
 * layout's component borders are drawn next, and the child components are painted last. The applet
 * registers itself with its own Multicaster, and each action command it receives is passed to that
 * multicaster. getFrame finds the nearest Frame among its ancestors.
 */
package pvcs.indius.common;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class App extends Applet implements ActionListener {
	private ImagePainter m_backgroundImagePainter;
	private Color m_backgroundColor = SystemColor.window;

	private Multicaster m_actionListenerSupport;

	public App() {
		m_backgroundImagePainter = new ImagePainter(10);
		m_actionListenerSupport = new Multicaster();
		m_actionListenerSupport.addListener(this);
	}

	/**
	 * Walks up the parent chain and stops at the first Frame; returns null when no ancestor is a
	 * Frame.
	 */
	public Frame getFrame() {
		Component component = this;
		for (; ; ) {
			component = component.getParent();
			if (component == null || component instanceof Frame) {
				break;
			}
		}
		if (component == null) {
			return null;
		}

		return (Frame)component;
	}

	public void setBackgroundImage(Image image) {
		m_backgroundImagePainter.setImage(image);
	}

	public void setBackgroundColor(Color color) {
		m_backgroundColor = color;
		setBackground(color);
	}

	/**
	 * Calls paint directly, so the whole background is not cleared first.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		Dimension size = getSize();

		if (m_backgroundImagePainter.getImage() != null) {
			m_backgroundImagePainter.setBounds(0, 0, size.width, size.height);
			m_backgroundImagePainter.paint(g);
		}
		else {
			g.setColor(getBackground());
			// Only the clip rectangle is filled, so a partial repaint touches just the damaged
			// area.
			Rectangle clipRect = g.getClipBounds();
			g.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
		}

		LayoutManager layout = getLayout();
		
		if (layout instanceof ILayout) {
			((ILayout)(layout)).paintComponentBorders(g);
		}
		
		// Runs last, so child components draw over the background and the borders.
		super.paint(g);
	}

	public void actionPerformed(ActionEvent e) {
		m_actionListenerSupport.multicast(e.getActionCommand()); 
	}
}
