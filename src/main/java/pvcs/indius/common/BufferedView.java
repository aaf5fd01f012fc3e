/*
 * A widget that draws through an off-screen image: subclasses override draw, and redraw renders a
 * region into the image and then copies that region to the screen. lockBuffer holds back screen
 * copies while it records a pending region, and unlocking flushes them. The image is dropped on
 * setBounds and on deserialization, then rebuilt at the current size by validateBuffer, which
 * draws the whole area once. repaint calls are sent to redraw, so the buffer is updated at once
 * instead of through a later paint.
 */
package pvcs.indius.common;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;

import pvcs.jre.JRESupport;
import pvcs.util.CachedThread;
import pvcs.util.JreVersion;
import pvcs.util.TreeLock;

public class BufferedView extends Widget {
	protected transient Image m_buffer;
	protected transient boolean m_bufferLocked;
	protected transient Rectangle m_bufferRect;
	static final long serialVersionUID = 7200218528165709982L;

	/**
	 * Leaves m_buffer null when the size is zero or negative or createImage returns null; callers
	 * then skip the copy to the screen.
	 */
	void validateBuffer() {
		if (m_buffer != null) {
			return;
		}

		Dimension size = getSize();
		if (size.width > 0 && size.height > 0) {
			m_buffer = createImage(size.width, size.height);
			if (m_buffer == null) {
				return;
			}
	
			Graphics g = m_buffer.getGraphics();
			g.setClip(0, 0, size.width, size.height);
			draw(g);
			g.dispose();
		}
	}

	/**
	 * Locking clears any pending region. Unlocking copies the last region recorded, or the whole
	 * buffer if none was recorded.
	 */
	public void lockBuffer(boolean lock) {
		if (lock) {
			m_bufferLocked = true;
			m_bufferRect = null;
		}
		else {
			m_bufferLocked = false;

			Graphics g = getGraphics();
			if (g != null) {
				if (m_bufferRect == null) {
					drawBuffer(g);
				}
				else {
					drawBuffer(m_bufferRect.x, m_bufferRect.y, m_bufferRect.width, m_bufferRect.height);
					m_bufferRect = null;
				}
				g.dispose();
			}
		}
	}

	public void drawBuffer(Graphics g) {
		// A full copy asked for while locked clears the pending region, so unlocking copies the
		// whole buffer.
		if (m_bufferLocked) {
			m_bufferRect = null;
			return;
		}
		
		validateBuffer();
		if (m_buffer != null) {
			synchronized (TreeLock.getTreeLock()) {
				// Checked again under the tree lock because setBounds and readObject can set the
				// buffer to null.
				if (m_buffer != null) {
					g.drawImage(m_buffer, 0, 0, null);
				}
			}
		}
	}

	public void drawBuffer(int x, int y, int width, int height) {
		if (m_bufferLocked) {
			// Each locked call replaces the stored region rather than merging with it.
			m_bufferRect = new Rectangle(x, y, width, height);
			return;
		}
		Graphics g = getGraphics();
		if (g != null) {
			g.setClip(x, y, width, height);
			drawBuffer(g);
			g.dispose();
		}
	}

	public void drawBuffer(Rectangle rect) {
		drawBuffer(rect.x, rect.y, rect.width, rect.height);
	}

	protected void draw(Graphics g) {
	}

	public void redraw(int x, int y, int width, int height) {
		CachedThread.checkThread();

		try {
			// With no buffer, validateBuffer draws the whole area, and the arguments only limit
			// the screen copy.
			if (m_buffer == null) {
				validateBuffer();
			}
			else {
				Graphics g = m_buffer.getGraphics();
				g.setClip(x, y, width, height);
				draw(g);
				g.dispose();
			}

			drawBuffer(x, y, width, height);
		}
		catch (NullPointerException e) {
			// The NullPointerException is swallowed only when JreVersion reports a 1.4.x JRE;
			// otherwise it is thrown again.
			if (!JreVersion.isJRE14X()) {
				throw e;
			}
		}
	}

	public void redraw(Rectangle rect) {
		redraw(rect.x, rect.y, rect.width, rect.height);
	}

	public void redraw() {
		Dimension size = getSize();
		redraw(0, 0, size.width, size.height);
	}

	public void paint(Graphics g) {
		if (duringSetBounds()) {
			return;
		}

		// On Java 1.1 the existing buffer is copied; otherwise the whole area is drawn again
		// first. Children are painted after either path.
		if(JRESupport.isJava11()) {
			drawBuffer(g);
		}
		else {
			redraw();
		}
		
		paintChildren(g);
	}

	public void repaint(long tm, int x, int y, int width, int height) {
		// The delay argument is ignored, and the redraw runs at once on the calling thread.
		redraw(x, y, width, height);
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The old image no longer matches the new size, so it is rebuilt on next use.
		m_buffer = null;
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		// Transient fields are not restored by deserialization, so they are reset here.
		m_buffer = null;
		m_bufferLocked = false;
	}
}
