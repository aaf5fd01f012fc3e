package pvcs.util;

import java.util.Vector;

public class ReferenceHolder
{
    /**
     * Elements are never removed, so everything added stays reachable for the life of the class.
     */
    private static Vector m_references = new Vector();


    /**
     * Just keep a reference, so the GC won't destroy this.
     * @param thing an object is added to the Vector
     */
    public static void add(Object thing)
    {
        m_references.addElement(thing);
    }


}
