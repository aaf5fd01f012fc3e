/*
 * Small static helpers for copying enumerations and Vectors and for formatting enumerations.
 */
package pvcs.util;

import java.util.Enumeration;
import java.util.Vector;

public class CollectionHelper {
    public static Vector createVector(Enumeration enumeration) {
        Vector retv = new Vector();
        while (enumeration.hasMoreElements()) 
            retv.addElement(enumeration.nextElement());
        return retv;
    }

    public static void copy(Vector dest, Vector src) {
        int size = src.size();
        // Resizing first drops extra dest elements or adds null slots that the loop then fills;
        // elements are shared, not cloned.
        dest.setSize(size);
        for (int i = 0; i < size; i++)
            dest.setElementAt(src.elementAt(i), i);
    }
    
    public static String enumToString(Enumeration enumeration) {
    	StringBuffer sb = new StringBuffer();
    	while (enumeration.hasMoreElements()) {
    		// Each element becomes "[x] ", so a,b gives "[a] [b] " and an empty enumeration gives
    		// "".
    		sb.append("[");
    		sb.append(enumeration.nextElement());
    		sb.append("] ");
    	}
    	return sb.toString();
    }
}
