/*
 * Reports which users are logged in to each registered root. getLoggedInUsers walks the locators
 * registered in RootLocation and reads each locator's login table. It then resolves each login's
 * server connection to client info through the system connection held by the adapter.
 */
package pvcs.suite;

import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.system.PvcsClientInfo;
import pvcs.system.ServerConnection;
import pvcs.system.SystemInterfaceAdapter;

public class RootAdmin extends SystemInterfaceAdapter
    implements PvcsRootAdmin
{

    static Class pvcsRootAdminClass;

    public RootAdmin()
    {
    }

    public Class getInterfaceClass()
    {
        // Loads the PvcsRootAdmin interface class on the first call and reuses the cached object
        // afterwards.
        return pvcsRootAdminClass == null ? (pvcsRootAdminClass = classForName("pvcs.suite.PvcsRootAdmin")) : pvcsRootAdminClass;
    }

    public Hashtable getLoggedInUsers()
    {
        // The result maps each root path to a table keyed by server connection id, whose values
        // are user id and client info pairs.
        Hashtable ht = new Hashtable();
        for(Enumeration en = RootLocation.c_locatorByRootIndex.elements(); en.hasMoreElements();)
        {
            BaseLocator pl = (BaseLocator)en.nextElement();
            Enumeration en2 = pl.m_loginTable.elements();
            Hashtable serverUsers = new Hashtable();
            while(en2.hasMoreElements()) 
            {
                RootLogin rl = (RootLogin)en2.nextElement();
                PvcsClientInfo client = getClientInfo(rl.getServerConnectionId());
                // Logins whose server connection can no longer be found are left out.
                if(null != client)
                {
                    // each login gets its own user/client pair
                    Object uc[] = new Object[2];
                    uc[0] = rl.getUserId();
                    uc[1] = client;
                    serverUsers.put(rl.getServerConnectionId(), uc);
                }
            }
            // Roots with no resolvable logins are omitted rather than mapped to an empty table.
            if(!serverUsers.isEmpty())
                ht.put(pl.m_rootPath, serverUsers);
        }

        return ht;
    }

    private PvcsClientInfo getClientInfo(Long connectionId)
    {
        ServerConnection sc = null;
        sc = m_connection.getSys().getServerConnection(connectionId);
        if(sc == null)
            return null;
        else
            return sc.getClientInfo();
    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
