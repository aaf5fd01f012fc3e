/*
 * Keeps per-class tallies of constructions and finalizations and prints them as a sorted report.
 * Monitored classes call post from constructors and finalize, guarded by the public monitoring
 * flag, which starts on only when the pvcs.objectmonitor property equals "on" ignoring case. post,
 * forceGc and show lock the class around one shared table, while getCounts reads it unlocked.
 */
package pvcs.util;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.LessString;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Monitor counts of objects.  Classes that wish to be monitored call
 * <code>post</code> during execution of constructors and finalize.
 * For performance, users of this class must test
 * <code>ObjectMonitor.monitoring</code> before calling <code>post</code>.
 * This class heavily synchronizes, cannot be used for release code.
 */
public class ObjectMonitor
{
    /**
     * Maps a class name to a three-element Vector: the name, the construction count and the
     * finalization count, both as Integer.
     */
    private static Hashtable c_objectCounts = new Hashtable();
    public static boolean monitoring =
        System.getProperty("pvcs.objectmonitor", "off").equalsIgnoreCase("on");

    public static void set(boolean arg)
    {
        monitoring = arg;
    }

    /**
     * Returns the stored Vector itself, or null for a class that has never posted.
     */
    public static Vector getCounts (Object name)
    {
        return (Vector)c_objectCounts.get(name);
    }

    public static synchronized void post (Object obj,
                                          boolean isCtor)
    {
        String name = obj.getClass().getName();
        Vector counts = (Vector)c_objectCounts.get(name);
        if (counts == null)
        {
            counts = new Vector(3);
            counts.addElement(name);
            counts.addElement(new Integer(0));
            counts.addElement(new Integer(0));
            c_objectCounts.put(name, counts);
        }
        // A true isCtor bumps slot 1 and a false one bumps slot 2; the Integer is replaced because
        // it can't be changed in place.
        int rel = isCtor ? 1 : 2;
        int prev = ((Integer)counts.elementAt(rel)).intValue();
        counts.setElementAt(new Integer(prev + 1), rel);
    }

    public static synchronized void forceGc()
    {
        Thread current = Thread.currentThread();
        int oldPriority = current.getPriority();
        current.setPriority(Thread.MAX_PRIORITY);
        Vector v = new Vector();
        try
        {
            while (true)
            {
                // Fills the heap until OutOfMemoryError, which is swallowed, before the explicit
                // gc and runFinalization below.
                v.addElement(new Hashtable(100000));
            }
        }
        catch (OutOfMemoryError e)
        {
        }
        v = null;
        current.setPriority(oldPriority);
        System.gc();
        System.runFinalization();
    }

    public static synchronized void show(boolean forceGc)
    {
        if (forceGc)
        {
            forceGc();
        }
        Enumeration nameEnum = c_objectCounts.keys();
        Vector names = new Vector();
        while (nameEnum.hasMoreElements())
        {
            names.addElement(nameEnum.nextElement());
        }
        Sorting.sort(new VectorArray(names), new LessString());
        System.out.println("#constructed #remaining Class");
        for (int i = 0; i < names.size(); ++i)
        {
            Vector counts = (Vector)c_objectCounts.get(names.elementAt(i));
            int constructs = ((Integer)counts.elementAt(1)).intValue();
            int finals = ((Integer)counts.elementAt(2)).intValue();
            // Remaining is constructions minus finalizations, e.g. 5 built and 3 finalized prints
            // 5 then 2.
            System.out.println(alignRight(constructs) + "   " +
                               alignRight(constructs - finals) + " " +
                               counts.elementAt(0));
        }
        System.out.println("----- end of Object Count Report -----");
    }
    public static String alignRight(int num)
    {
        // Prefixes ten spaces and keeps the last ten characters, e.g. 42 becomes eight spaces then
        // 42.
        String numAsStr = "          " + Integer.toString(num);
        return numAsStr.substring(numAsStr.length() - 10);
    }
}
