/*
 * Keeps one status per file server URL in a single static map that every instance shares; a null
 * value means the server is okay, and an FsApiException value is the last warning reported for it.
 * The constructor and refresh() rebuild the set of keys from the server list that FileServers
 * reports, so each known server starts as okay. warning() and okay() update one entry and then
 * print a report to stderr. The report lists the recorded exceptions if there are any; otherwise
 * it says that no servers are configured, or it lists every server URL. Every access to the map is
 * synchronized on the map itself.
 */
package pvcs.vm.servlet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import pvcs.exception.FsApiException;
import pvcs.fsclientapi.FileServers;
import pvcs.fsclientapi.FsStatusListener;
import pvcs.i18n.I18n;
import pvcs.i18n.S;

/**
 * Implementation of FsStatusListener that stores a status for each file 
 * server that was previously registered.
 */
public class VmServletFsStatusListener implements FsStatusListener
{

    /**
     * Create the VmServletFsStatusListener
     */
    public VmServletFsStatusListener() throws FsApiException
    {
        // Building a listener resets the shared table, so statuses recorded through earlier
        // instances are lost.
        refresh();
    }

    /**
     * Set a file server status warning
     *
     * @param serverUrl   the file server url
     * @param ex          the exception
     */
    public void warning(String serverUrl, FsApiException ex)
    {
        synchronized(serverStatusTable)
        {
            // Replaces any earlier status for this URL, and adds the URL as a new key if refresh
            // did not list it.
            serverStatusTable.put(serverUrl, ex);
            showFileServerStatus();
        }
    }

    /**
     * Set a file server status okay.
     *
     * @param serverUrl   the file server url
     */
    public void okay(String serverUrl)
    {
        synchronized(serverStatusTable)
        {
            // A null value marks the server as okay, and the key is kept so that the server
            // appears in the "correctly configured" list.
            serverStatusTable.put(serverUrl, null);
            showFileServerStatus();
        }
    }
    
    
    /**
     * Clear all file server status
     */
    public static void clear()
    {
        synchronized(serverStatusTable)
        {
            serverStatusTable.clear();
        }
    }
    
    /**
     * Refresh the file server status
     */
    public static void refresh() throws FsApiException
    {
        synchronized(serverStatusTable)
        {
            String serversIniPath = FileServers.getServersIniPath();
            // The table is cleared before the path is checked, so when no servers ini path is
            // found the table stays empty and the next report says that no servers are configured.
            serverStatusTable.clear();
            if (serversIniPath != null)
            {
                String [] serverUrls = FileServers.getFileServerUrls(serversIniPath);
                if (serverUrls != null)
                {
                    for (int i = 0; i < serverUrls.length; ++i)
                    {
                        String serverUrl = serverUrls[i];
                        // Each configured server starts as okay until a warning arrives for it.
                        serverStatusTable.put(serverUrl, null);
                    }
                }
            }
        }
    }

    /**
     * Get the exceptions recorded for the file servers
     *
     * @return a Set of FsApiExceptions
     */
    public static Set getExceptions()
    {
        Set exSet;
        synchronized(serverStatusTable)
        {
            exSet = new HashSet();
            Iterator fsIter = serverStatusTable.values().iterator();
            while (fsIter.hasNext())
            {
                Object value = fsIter.next();
                // Okay servers have null values and are skipped; the same exception object stored
                // for two URLs is counted once, because the result is a set.
                if (value != null && value instanceof FsApiException)
                {
                    exSet.add(value);
                }
            }
        }
        return exSet;
    }

    
    /**
     * Show the file server status.  The status is sent to stderr
     */
    public static void showFileServerStatus()
    {
        // Get the exceptions
        Set exSet = getExceptions();
        
        // Recorded failures take priority: when there is at least one, only the failure messages
        // are printed and the okay servers are not listed.
        if (!exSet.isEmpty())
        {
            StringBuffer exStrBuf = new StringBuffer();
            for (Iterator exIter = exSet.iterator(); exIter.hasNext();)
            {
                FsApiException ex = (FsApiException)exIter.next();
                exStrBuf.append(ex.getLocalizedMessage());
                exStrBuf.append(S.CR);
            }
            String msg =
                I18n.getStr(
                    VmServletFsStatusListener.class.getName(),
                    "SERVER_STATUS_TITLE",
                    "File Server Status")
                + "\n"
                + exStrBuf.toString();
            
            System.err.println(msg);
            return;
        }
        
        synchronized(serverStatusTable)
        {
            // Reached only when no exception was found above, so each key here is treated as a
            // server that is configured correctly.
            if (serverStatusTable.size() == 0)
            {
                String msg =
                    I18n.getStr(
                        VmServletFsStatusListener.class.getName(),
                        "NO_FILE_SERVERS_CONFIGURED",
                        "No file servers are currently configured.\n");
                System.err.println(msg);
                return;
            }
            
            StringBuffer msgBuf = new StringBuffer();
            String msg =
                I18n.getStr(
                    VmServletFsStatusListener.class.getName(),
                    "FILE_SERVERS_OK",
                    "The following file servers are correctly configured:\n");
            msgBuf.append(msg);
            for (Iterator servIter = serverStatusTable.keySet().iterator(); servIter.hasNext();)
            {
                String serverName = (String)servIter.next();
                msgBuf.append(S.CR);
                msgBuf.append(serverName);
            }
            System.err.println(msgBuf.toString());
        }
    }

    public static final int FILE_SERVER_NONE_STATUS = 0;
    public static final int FILE_SERVER_GOOD_STATUS = 1;
    public static final int FILE_SERVER_BAD_STATUS  = 2;
    
    /**
     * Static, so every instance reports on the same servers; the map is also the lock object for
     * all status methods.
     */
    private static HashMap serverStatusTable = new HashMap();

}
