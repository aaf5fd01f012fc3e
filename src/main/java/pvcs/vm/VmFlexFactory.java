package pvcs.vm;

import java.util.Hashtable;
import java.util.Map;

/**
 * Log4j-like class that allows one to get a reference to a license dynamically,
 * providing a single access point name.
 */
public class VmFlexFactory
{
    /**
     * List of licenses retrieved thru this class. Instantiated lazily
     */
    private static Map c_FlexList;

    /**
     * Gets a license.
     * 
     * @param userName
     *            user name for which to get the lincense.
     * @return VmFlex instance that is linked to the license with the given name.
     */
    public static synchronized VmFlex getVmFlex(String userName)
    {
        // The first call only creates the map; later calls return the cached instance for the
        // user.
        if (null == c_FlexList)
        {
            c_FlexList = new Hashtable();
        }
        else
        {
            Object obj = c_FlexList.get(userName);
            if ((null != obj) && (obj instanceof VmFlex))
            {
                return (VmFlex)obj;
            }
        }

        VmFlex result = new VmFlex(userName);
        c_FlexList.put(userName, result);

        return result;
    }

    /**
     * Checks in all the licenses retrived thru this class.
     */
    public static synchronized void checkinAllLicenses()
    {
        if (null != c_FlexList)
        {
            if (0 < c_FlexList.size())
            {
                // The keys are copied first because checkIn calls removeVmFlex, which changes the
                // map during the loop.
                Object[] keys = c_FlexList.keySet().toArray();
                for (int i = 0; i < keys.length; i++)
                {
                    ((VmFlex)c_FlexList.get(keys[i])).checkIn();
                }
            }

            // The map is dropped so the next getVmFlex starts empty.
            c_FlexList = null;
        }
    }

    /**
     * Called back from VmFlex.checkIn; this is safe to re-enter because the lock is held by the
     * same thread.
     */
    public static synchronized void removeVmFlex(String userName) {
        if (c_FlexList != null) {
            c_FlexList.remove(userName);
        }
    }
}
