/*
 * A push button that draws itself through one painter shared by all instances and runs its command
 * when a press ends over it. A mouse press records the button's bounds, drags flip m_inside each
 * time the pointer crosses that edge, and release fires performCommand only if the pointer is
 * still inside. The space key gives the same press and release cycle. Each use of the shared
 * painter first loads this button's fields into it and then measures or paints, all under a lock
 * on the painter, so two buttons never mix their settings in one call.
 */
package pvcs.applet.uibase;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import pvcs.indius.command.Command;
import pvcs.indius.common.Bitmap;

public class PvcsPushButton extends PvcsCommandWidget {

	/**
	 * One instance serves every button, so its fields only hold the state of whichever button last
	 * loaded them under the lock.
	 */
	protected static PvcsButtonPainter c_buttonPainter = new PvcsButtonPainter();

	/**
	 * NONE means the mouse handlers never change the rollover state, while paint treats it like ON
	 * because it only tests against OFF.
	 */
	public static byte ROLLOVER_NONE = -1;
	public static byte ROLLOVER_OFF = 0;
	public static byte ROLLOVER_ON = 1;

	Bitmap m_image;
	Bitmap m_disabledImage;
	String m_label;
	/**
	 * m_pressed holds while the mouse or space key is down, and m_inside tracks the pointer; the
	 * button is drawn pressed only when both are true.
	 */
	boolean m_pressed;
	boolean m_inside;
	byte m_rollOver;
	/**
	 * A zero-origin copy of the size taken at press time, compared with event coordinates, which
	 * are local to the component; it is null outside a press.
	 */
	Rectangle m_bounds;
	/**
	 * False by default, so keyboard traversal skips the button unless a subclass sets it.
	 */
	boolean m_traversable = false;

	public PvcsPushButton(String label, Command command) {
		this(null, null, label, command);
	}
	public PvcsPushButton(Bitmap image, Command command) {
		this(image, null, null, command);
	}
	public PvcsPushButton(Bitmap image, Bitmap disabledImage, Command command) {
		this(image, disabledImage, null, command);
	}


	public PvcsPushButton(Bitmap image, Bitmap disabledImage, String label, Command command) {
		super(command);
		m_image = image;
		m_disabledImage = disabledImage;
		m_label = label;
		// Buttons with no image start with no rollover state, so mouse motion never triggers a
		// rollover repaint for them.
		if (m_image == null && m_disabledImage == null)
			m_rollOver = ROLLOVER_NONE;
		else
			m_rollOver = ROLLOVER_OFF;
	}

	public void setRollover(byte rollOver) {
		m_rollOver = rollOver;
	}

	public int getPreferredWidth() {
		synchronized (c_buttonPainter) {
			c_buttonPainter.setImage(m_image);
			c_buttonPainter.setDisabledImage(m_disabledImage);
			c_buttonPainter.setLabel(m_label);
			return c_buttonPainter.getPreferredWidth();
		}
	}

	public int getPreferredHeight() {
		synchronized (c_buttonPainter) {
			c_buttonPainter.setImage(m_image);
			c_buttonPainter.setDisabledImage(m_disabledImage);
			c_buttonPainter.setLabel(m_label);
			return c_buttonPainter.getPreferredHeight();
		}
	}

	public Bitmap getImage() {
		return m_image;
	}

	public void setImage(Bitmap image) {
		m_image = image;
	}

	public void setDisabledImage(Bitmap disabledImage) {
		m_disabledImage = disabledImage;
	}

	public String getLabel() {
		return m_label;
	}

	public void setLabel(String label) {
		m_label = label;
	}

	public void mousePressed(MouseEvent e) {
		if (!m_enabled)
			return;

		// A click takes focus only if the button is traversable, so non-traversable buttons leave
		// the focus where it was.
		if (!m_hasFocus && isFocusTraversable())
			FocusChanger.requestFocus(this);

		m_pressed = true;
		m_inside = true;
		m_bounds = new Rectangle(getSize());

		repaint();
	}

	public void mouseDragged(MouseEvent e) {

		if (!m_enabled)
			return;

		// Nothing changes while the pointer stays on the same side of the edge. For example, with
		// m_inside true and a drag to (-3, 5), contains is false, so m_inside flips to false and
		// the button is repainted unpressed.
		if (m_bounds != null && m_inside == m_bounds.contains(e.getX(), e.getY()))
			return;

		m_inside = !m_inside;

		if (m_pressed)
			repaint();
	}

	public void mouseReleased(MouseEvent e) {

		if (!m_enabled)
			return;

		// The repaint comes before the command runs, so the button is drawn released first; the
		// command fires only if the release lands inside.
		m_pressed = false;
		repaint();
		m_bounds = null;

		if (m_inside) {

			performCommand(e.getModifiers());

		}
	}

	public void mouseMoved(MouseEvent e) {

		if (!m_enabled)
			return;

		// Only OFF moves to ON, so a NONE button keeps its state.
		if (m_rollOver == ROLLOVER_OFF) {
			m_rollOver = ROLLOVER_ON;
			repaint();
		}
	}

	public void mouseEntered(MouseEvent e) {

		if (!m_enabled)
			return;

		if (m_rollOver == ROLLOVER_OFF) {
			m_rollOver = ROLLOVER_ON;
			repaint();
		}
	}

	public void mouseExited(MouseEvent e) {

		if (!m_enabled)
			return;

		if (m_rollOver == ROLLOVER_ON) {
			m_rollOver = ROLLOVER_OFF;
			repaint();
		}
	}

	public void keyPressed(KeyEvent e) {

		if (!m_enabled)
			return;

		// The !m_pressed test ignores repeated presses while the space key is held.
		if (e.getKeyCode() == KeyEvent.VK_SPACE && !m_pressed) {
			m_pressed = true;
			m_inside = true;
			repaint();
		}
	}

	public void keyReleased(KeyEvent e) {

		if (!m_enabled)
			return;

		// Every space release on an enabled button fires the command, whether or not a matching
		// press was seen.
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			m_pressed = false;
			m_inside = true;
			repaint();
			performCommand(e.getModifiers());
		}
	}

	public Dimension getPreferredSize() {
		return new Dimension(getPreferredWidth(), getPreferredHeight());
	}

	public void paint(Graphics g) {

		synchronized (c_buttonPainter) {

			// Painting is skipped while the bounds are being changed.
			if (!duringSetBounds()) {

				Dimension size = getSize();
				c_buttonPainter.setBounds(0, 0, size.width, size.height);
				c_buttonPainter.setImage(m_image);
				c_buttonPainter.setDisabledImage(m_disabledImage);
				c_buttonPainter.setLabel(m_label);
				c_buttonPainter.setHasFocus(m_hasFocus);
				c_buttonPainter.setIsPressed(m_pressed && m_inside);
				c_buttonPainter.setIsDisabled(!m_enabled);
				c_buttonPainter.setIsRollover(m_rollOver != ROLLOVER_OFF);
				c_buttonPainter.paint(g);

			}
		}
	}

	public boolean isFocusTraversable() {
		// The button is traversable only when both the flag is set and the button is enabled.
		return m_traversable && m_enabled;
	}

}
