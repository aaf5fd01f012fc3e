/*
 * Keeps a static registry that numbers root locators and looks them up again by number.
 */
package pvcs.suite;

import java.util.Hashtable;

import pvcs.system.SystemLocation;

public class RootLocation extends SystemLocation
{

    protected static Hashtable c_locatorByRootIndex = new Hashtable();
    private static int c_lastIndex = 0;

    public RootLocation(String locator)
    {
        super(locator);
    }

    public static PvcsLocator getLocatorAtRootIndex(int rootIndex)
    {
        return (PvcsLocator)c_locatorByRootIndex.get(new Integer(rootIndex));
    }

    public static synchronized int registerRootIndex(PvcsLocator root)
    {
        // Pre-increments from 0, so the first root gets index 1, and indexes are not reissued
        // after unregistering.
        int result = ++c_lastIndex;
        c_locatorByRootIndex.put(new Integer(result), root);
        return result;
    }

    public static synchronized void unRegisterRootIndex(PvcsLocator root)
    {
        // Removal relies on the locator reporting, through getLocalRootIndex, the index it was
        // registered under.
        c_locatorByRootIndex.remove(new Integer(root.getLocalRootIndex()));
    }

    public static int getGreatestRootIndex()
    {
        return c_lastIndex;
    }
}
