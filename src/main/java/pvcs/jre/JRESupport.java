package pvcs.jre;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Dictionary;

import pvcs.jre12.JRE12Support;
import pvcs.jre12.SweepingWeakCache;
import pvcs.util.PvcsWeakReference;

public class JRESupport
{
	/**
	 * Defaults to true until init runs, so c_inited must be checked before reading it.
	 */
	static boolean c_isJava11 = true;
	
	/**
	 * Made on first use: a Button cannot be made in a headless JVM, and pcli needs none.
	 */
	static Button c_dummyComponent;


	static boolean c_inited = false;
	
	/**
	 * Class.forName never returns null, so when the class loads this sets false; if it throws, the
	 * flag stays true.
	 */
	static void init() {
		try {
			c_isJava11 = (Class.forName("java.lang.ref.ReferenceQueue") == null);
		} catch (Throwable t) {
		}
		c_inited = true;

	}
	
	/**
	 * The dummy Button is never displayed and is only used to obtain FontMetrics without a visible
	 * component.
	 */
	public static synchronized FontMetrics getFontMetrics(Font f) {
		if (c_dummyComponent == null)
			c_dummyComponent = new Button();
		return c_dummyComponent.getFontMetrics(f);
	}

	public static PvcsWeakReference getWeakReference(Object obj, Object data) {
		return JRE12Support.getWeakReference(obj, data);
	}
	
	public static Dictionary getWeakCache () {
		return new SweepingWeakCache();
	}
	/**
	 * Draws the image at the given offset, except on a newer JRE when shifting by a positive offset.
	 * 
	 * @return whether the image was drawn
	 */
	public static boolean shiftImageBuffer(Image img, Graphics g, int x, int y) {
		if (!c_inited) {
			init();
		}
		
		// On a newer JRE a positive offset is not drawn here and the caller must handle the false
		// return.
		if (c_isJava11 || (x <= 0  && y <= 0)) {
			g.drawImage(img,x,y,null);
			return true;
		}
		return false;
	}
	
	public static boolean isJava11() {
		if (!c_inited) {
			init();
		}
		return c_isJava11;
	}
}
