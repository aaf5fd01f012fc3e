/*
 * Maps display names to AWT Color constants through a fixed table of thirteen name/color entries.
 * An instance holds a name and possibly a color. Built from a Color, it looks up the matching
 * name. Built from a name, it keeps only that name. The static getColor does the reverse lookup by
 * name, ignoring case.
 */
package pvcs.util;

import java.awt.Color;

public class ColorString {
	 static class ColorTableEntry { 
		String m_colorString;
		Color m_color;

		public ColorTableEntry(String colorString, Color color) {
			m_colorString = colorString;
			m_color = color;
		}
		public Color getColor() {
			return m_color;
		}	
		public String getString() {
			return m_colorString;
		}
		
	 }
	 
	 public static final ColorTableEntry[] COLOR_STRINGS =
	 	 { new ColorTableEntry("Black", Color.black),
		   new ColorTableEntry("Blue", Color.blue),
		   new ColorTableEntry("Cyan", Color.cyan),
		   new ColorTableEntry("Dark Gray", Color.darkGray),
		   new ColorTableEntry("Green", Color.green),
		   new ColorTableEntry("Light Gray", Color.lightGray),
		   new ColorTableEntry("Magenta", Color.magenta),
		   new ColorTableEntry("Medium Gray", Color.gray),
		   new ColorTableEntry("Orange", Color.orange),
		   new ColorTableEntry("Pink", Color.pink),
		   new ColorTableEntry("Red", Color.red),
		   new ColorTableEntry("White", Color.white),
		   new ColorTableEntry("Yellow", Color.yellow) };


	   String m_colorString;
	   Color m_color;

	   /**
	    * Only the name is stored; m_color stays null and the name is not checked against the
	    * table.
	    */
	   public ColorString(String colorString) {
		m_colorString = colorString;
	   }

	   /**
	    * Keeps the first table entry whose Color equals the argument, matching on RGB and alpha,
	    * so new Color(255,0,0) gets "Red"; with no match, m_colorString stays null and toString
	    * returns null.
	    */
	   public ColorString(Color color) {
		m_color = color;
		for (int i = 0; i < COLOR_STRINGS.length; i++) {
			if (COLOR_STRINGS[i].getColor().equals(color)) {
				m_colorString = COLOR_STRINGS[i].getString();
				break;
			}
		}
	   }
	   
	   /**
	    * Matching ignores case, so "dark gray" returns Color.darkGray; an unknown name returns
	    * null, and a null argument throws NullPointerException.
	    */
	   public static Color getColor(String s) {
	   	
	   	   Color retv = null;
	   	   
	   	   for (int i = 0; i < COLOR_STRINGS.length; i++) {
	   	   	  if (s.equalsIgnoreCase(COLOR_STRINGS[i].getString())) {
	   	   	  	retv = COLOR_STRINGS[i].getColor();
	   	   	  	break;
	   	   	  }
	   	   }
	   	   return retv;
	   }

	   public String toString() {
		return m_colorString;
	   }

}
