package pvcs.indius.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import pvcs.util.TreeLock;
import pvcs.util.WhichOS;

/**
 * Image wrapper that loads synchronously and records the image size; width and height stay -1 when
 * loading fails.
 */
public class Bitmap {
	public static int SUCCESS = 0;
	public static int ERROR_IMAGE_NOT_FOUND = -2;
	public static int ERROR_LOAD_INTERRUPTED = -3;

	/**
	 * A dummy component so the shared MediaTracker can exist without a visible component.
	 */
	static Component component = new Component() {   
		public void paint(Graphics g) {
		}
	};
	
	static MediaTracker tracker = new MediaTracker(component);
	
	Image m_image;
	int m_width;
	int m_height;
	int m_status = SUCCESS;

	/**
	 * Constructor for the Bitmap object
	 */
	public Bitmap(String path) {
		m_width = -1;
		m_height = -1;
		boolean success = false;

		// Applets skip the file system lookup; the class loader resource is the fallback in every
		// case.
		if (!WhichOS.isApplet()) {
			success = getImageFile(path);
		}

		if (!success) {
			success = getImageFromResourceStream(Bitmap.class.getClassLoader(), path);
		}

		if (success) {
			loadImage();
		}
		else {
			m_status = ERROR_IMAGE_NOT_FOUND;
		}
	}

	/**
	 * Constructor for the Bitmap object
	 */
	public Bitmap(String path, Color color) {
		this(path);
		makeTransparent(color);
	}

	/**
	 * Constructor for the Bitmap object
	 */
	public Bitmap(ClassLoader loader, String path) {
		m_width = -1;
		m_height = -1;

		if (getImageFromResourceStream(loader, path)) {
			loadImage();
		}
		else {
			m_status = ERROR_IMAGE_NOT_FOUND;
		}
	}

	/**
	 * Constructor for the Bitmap object
	 */
	public Bitmap(ClassLoader loader, String path, Color color) {
		this(loader, path);
		makeTransparent(color);
	}

	/**
	 * Constructor for the Bitmap object
	 */
	public Bitmap(String path, int width, int height) {
		m_width = -1;
		m_height = -1;

		if (!getImageFile(path)) {
			return;
		}
		// Scaling only happens when the size differs, but m_width and m_height are still -1 at
		// this point, since loadImage has not run yet.
		if (m_width != width || m_height != height) {
			m_image = m_image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		}

		loadImage();
	}

	/**
	 * Constructor for the Bitmap object
	 */
	public Bitmap(int[] data, int width, int height) {
		m_width = width;
		m_height = height;
		// Pixels are read row by row with a scan width equal to the image width.
		m_image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(m_width, m_height, data, 0, m_width));
	}

	/**
	 * Gets the image attribute of the Bitmap object
	 *
	 * @return   The image value
	 */
	public Image getImage() {
		return m_image;
	}

	/**
	 * Gets the imagePixels attribute of the Bitmap object
	 *
	 * @return   The imagePixels value
	 */
	public synchronized int[] getImagePixels() {
		int[] pixels = new int[m_width * m_height];
		PixelGrabber pg = new PixelGrabber(m_image, 0, 0, m_width, m_height, pixels, 0, m_width);
		boolean success = true;
		try {
			pg.grabPixels();
		}
		catch (InterruptedException e) {
			success = false;
		}
		if (success) {
			return pixels;
		}
		return null;
	}

	/**
	 * Replaces every pixel of the given color with a fully transparent one
	 */
	public synchronized void makeTransparent(Color color) {
		int num = m_width * m_height;
		int[] pixels = new int[num];
		PixelGrabber pg = new PixelGrabber(m_image, 0, 0, m_width, m_height, pixels, 0, m_width);
		boolean success = true;
		try {
			pg.grabPixels();
		}
		catch (InterruptedException e) {
			success = false;
		}

		if (success) {
			int mask = color.getRGB();
			for (int i = 0; i < num; ++i) {
				if (pixels[i] == mask) {
					pixels[i] = 0;
				}
			}
			m_image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(m_width, m_height, pixels, 0, m_width));
		}
	}

	/**
	 * Paints the Bitmap object
	 */
	public void paint(Graphics g, int x, int y) {
		synchronized (TreeLock.getTreeLock()) {
			g.drawImage(m_image, x, y, null);
		}
	}

	/**
	 * Gets the width attribute of the Bitmap object
	 *
	 * @return   The width value
	 */
	public int getWidth() {
		return m_width;
	}

	/**
	 * Gets the height attribute of the Bitmap object
	 *
	 * @return   The height value
	 */
	public int getHeight() {
		return m_height;
	}

	/**
	 * Gets the status attribute of the Bitmap object
	 *
	 * @return   The status value
	 */
	public int getStatus() {
		return getStatus(true);
	}

	/**
	 * Gets the status attribute of the Bitmap object
	 *
	 * @param pop  whether the status is reset to SUCCESS afterwards
	 * @return     The status value
	 */
	public int getStatus(boolean pop) {
		// With pop true the error is reported once and then reset to SUCCESS.
		int status = m_status;
		if (pop) {
			m_status = SUCCESS;
		}
		return status;
	}

	/**
	 * Gets the ImageResource attribute of the Bitmap object
	 *
	 * @return      The ImageResource value
	 */
	synchronized boolean getImageResource(String path) {
		boolean ok = false;

		try {
			URL location = getClass().getResource(path);

			if (location != null) {
				m_image = Toolkit.getDefaultToolkit().getImage(location);
				ok = true;
			}
		}
		catch (Exception e) {
		}

		return ok;
	}

	/**
	 * Gets the ImageFile attribute of the Bitmap object
	 *
	 * @return      The ImageFile value
	 */
	synchronized boolean getImageFile(String path) {
		boolean ok = false;

		File file = new File(path);
		try {
			if (file.exists() && file.isFile()) {
				m_image = Toolkit.getDefaultToolkit().getImage(path);
				ok = true;
			}
		}
		catch (SecurityException e) {
		}

		return ok;
	}

	/**
	 * Gets the ImageFromResourceStream attribute of the Bitmap object
	 *
	 * @return      The ImageFromResourceStream value
	 */
	synchronized boolean getImageFromResourceStream(ClassLoader loader, String path) {
		boolean ok = false;
		byte[] bytes = null;

		InputStream in = null;
		
		if (loader == null) {
			in = ClassLoader.getSystemResourceAsStream(path);
		}
		else {
			in = loader.getResourceAsStream(path);
		}

		if (in == null) {
			// An empty byte array still yields an image object, but false is returned so the
			// caller records ERROR_IMAGE_NOT_FOUND.
			bytes = new byte[0];
		}
		else {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
				byte[] buffer = new byte[1024];
				// Reads until read returns -1 for end of stream; a zero-length read also ends the
				// loop.
				for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
					out.write(buffer, 0, n);
				}
				bytes = out.toByteArray();
				ok = true;
			}
			catch (IOException e) {
				bytes = new byte[0];
			}
			finally {
				try {
					in.close();
				}
				catch (IOException e) {
				}
			}
		}

		m_image = Toolkit.getDefaultToolkit().createImage(bytes);

		return ok;
	}

	/**
	 * Waits for the image to load and records its size
	 */
	synchronized void loadImage() {
		// The tracker is shared, so the lock keeps loads from waiting on each other's images under
		// ID 0.
		synchronized (tracker) {
			tracker.addImage(m_image, 0);
	
			try {
				tracker.waitForID(0);
			}
			catch (InterruptedException e) {
				m_status = ERROR_LOAD_INTERRUPTED;
			}
	
			// Size is read even after an interruption and may then be -1.
			m_width = m_image.getWidth(null);
			m_height = m_image.getHeight(null);
			tracker.removeImage(m_image, 0);
		}
	}
}
