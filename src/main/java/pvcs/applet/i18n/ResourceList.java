/*
 * Keeps names and their objects in two parallel Vectors at matching indexes. addStrWithObj appends
 * to both, indexOf turns a name into an index, and getObj reads the object at that index.
 */
package pvcs.applet.i18n;

import java.util.Enumeration;
import java.util.Vector;

class ResourceList
{
    Vector v;
    // objects which can be anything, which is why they are "Objects".
    Vector o;

    public ResourceList() {
        v = new Vector();
        o = new Vector();
    }
    public int count() {
        return v.size();
    }

    public Object getObj(int i) {
        return o.elementAt(i);
    }

    public void addStrWithObj(String s, Object o) {
        v.addElement(s);
        this.o.addElement(o);
    }

    /**
     * Linear scan by exact string comparison that returns the first match, so a later duplicate
     * name is never found.
     */
    public int indexOf(String s) {
        int i = 0;
        for (Enumeration e = v.elements(); e.hasMoreElements();) {
            String item = (String) e.nextElement();
            if (s.compareTo(item) == 0) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Compares by identity (==), not by equals.
     */
    public int indexOfObj(Object o) {
        int i = 0;
        for (Enumeration e = this.o.elements(); e.hasMoreElements();) {
            Object item = e.nextElement();
            if (o == item) {
                return i;
            }
            i++;
        }
        return -1;
    }
}
