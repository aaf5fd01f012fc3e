/*
 * Loads Bitmap objects from a fixed image folder and keeps them in one static Hashtable, so each
 * file, or each file and color pair, is built only once. Plain lookups key the table by file name,
 * and getImage shares those keys with getBitmap; colored lookups key by file name plus the color's
 * text. The recache overloads remove the entry and delegate to the plain lookup, which rebuilds
 * it. Every method is synchronized on the class, so the check-then-put steps do not interleave.
 */
package pvcs.indius.common;

import java.awt.Color;
import java.awt.Image;
import java.util.Hashtable;

public
class ImageCache
{
	private static final String pathToImages = "pvcs/suite/gui/images/";
	private static Hashtable    m_bitmapCache = new Hashtable();
	
	public static synchronized
	Bitmap getBitmap(String fileName)
	{
		String wholeName = pathToImages + fileName;
		
		// A Hashtable holds no null values, so null here means the name was never loaded or was
		// removed.
		if (m_bitmapCache.get(fileName) == null)
		{
			Bitmap bitmap = new Bitmap(wholeName);
			
			m_bitmapCache.put(fileName, bitmap);
		}
		return (Bitmap)m_bitmapCache.get(fileName);
	}
	
	public static synchronized
	Bitmap getBitmap(String fileName, boolean recache)
	{
		if (recache && m_bitmapCache.get(fileName) != null)
		{
			m_bitmapCache.remove(fileName);
		}
		return getBitmap(fileName);
	}
	
	public static synchronized
	Bitmap getBitmap(String fileName, Color colorMap)
	{
		String wholeName = pathToImages + fileName;
		// The color's text is appended so each color gets its own entry, apart from the plain one.
		String hashName  = fileName + colorMap.toString();
		
		if (m_bitmapCache.get(hashName) == null)
		{
			Bitmap bitmap = new Bitmap(wholeName, colorMap);
			
			m_bitmapCache.put(hashName, bitmap);
		}
		return (Bitmap)m_bitmapCache.get(hashName);
	}

	public static synchronized
	Bitmap getBitmap(String fileName, Color colorMap, boolean recache)
	{
		String hashName  = fileName + colorMap.toString();
		
		if (recache && m_bitmapCache.get(hashName) != null)
		{
			m_bitmapCache.remove(hashName);
		}
		return getBitmap(fileName, colorMap);
	}

	public static synchronized
	Image getImage(String imageFile)
	{
		String wholeName = pathToImages + imageFile;
		
		if (m_bitmapCache.get(imageFile) == null)
		{
			Bitmap bitmap = new Bitmap(wholeName);
			
			m_bitmapCache.put(imageFile, bitmap);
		}
		return ((Bitmap)m_bitmapCache.get(imageFile)).getImage();
	}

	public static synchronized
	Image getImage(String imageFile, boolean recache)
	{
		if (recache && m_bitmapCache.get(imageFile) != null)
		{
			m_bitmapCache.remove(imageFile);
		}
		return getImage(imageFile);
	}

	public static synchronized
	void invalidateCache()
	{
		if (m_bitmapCache != null)
		{
			m_bitmapCache.clear();
		}
	}
}
