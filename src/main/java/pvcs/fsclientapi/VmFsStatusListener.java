package pvcs.fsclientapi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import pvcs.exception.FsApiException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;

/**
 * Gathers connection status of the file servers and display them to the user
 * when asked.
 */
public class VmFsStatusListener implements FsStatusListener
{
    /** A hashtable of servers as a key and their status as the value. */
    private static HashMap serverStatusTable = new HashMap();

    /** The file server has no status. */
    public static final int FILE_SERVER_NONE_STATUS = 0;
    /** The file server is in good status. */
    public static final int FILE_SERVER_GOOD_STATUS = 1;
    /** The file server is in bad status. */
    public static final int FILE_SERVER_BAD_STATUS = 2;

    /**
     * Default constructor
     * @throws FsApiException
     */
    public VmFsStatusListener() throws FsApiException
    {
        // Every new instance resets the shared static table, so servers recorded by earlier
        // instances lose their warning state.
        refresh();
    }

    /**
     * Invoked when there is a warning (i.e. bad connection with the file
     * server).
     * @see pvcs.fsclientapi.FsStatusListener#warning(java.lang.String,
     * pvcs.exception.FsApiException)
     */
    public void warning(String server, FsApiException e)
    {
        // The table is static, so all listener instances share one lock and one set of statuses.
        synchronized (serverStatusTable)
        {
            // A stored exception marks the server as warned; okay() later tests for it with
            // instanceof.
            serverStatusTable.put(server, e);
            // The call runs while this lock is held; getExceptions() takes the same monitor again,
            // which Java allows on the same thread.
            showFileServerStatus(true);
        }
    }


    /**
     * Invoked when there is no warning (i.e. good connection with the file
     * server).
     * @see pvcs.fsclientapi.FsStatusListener#okay(java.lang.String)
     */
    public void okay(String server)
    {
        // Show the status only if this server had a warning before.
        // Nothing is shown if the server was good from the start.
        synchronized (serverStatusTable)
        {
            // Read the old value before overwriting it, so a change from warned to good can be
            // detected.
            Object o = serverStatusTable.get(server);
            // The server is stored with null rather than removed, so it still appears in the list
            // of correctly configured servers.
            serverStatusTable.put(server, null);
            // Only a change from a recorded warning prints the full status; a server that was
            // already good, or never listed, prints nothing.
            if (o != null && o instanceof FsApiException)
            {
                showFileServerStatus(false);
            }
        }
    }

    /**
     * Clear table of statuses
     */
    public static void clear() {
        synchronized (serverStatusTable) {
            serverStatusTable.clear();
        }
    }

    /**
     * Refresh table of statuses, get fresh updates from servers.ini
     * @throws FsApiException
     */
    public static void refresh() throws FsApiException
    {
        // Clearing and reloading under the lock means no reader sees a half-filled table.
        synchronized (serverStatusTable) {
            String serversIniFullPath = FileServers.getServersIniPath();
            // The table is cleared before reading servers.ini, so a missing path or an empty
            // server list leaves it empty, not stale.
            serverStatusTable.clear();

            if (serversIniFullPath != null)
            {
                String[] fileServers =
                    FileServers.getFileServerUrls(serversIniFullPath);
                if (fileServers != null)
                {
                    for (int i = 0; i < fileServers.length; i++)
                    {
                        // A duplicate URL collapses into one key and keeps a null status.
                        serverStatusTable.put(fileServers[i], null); // null = no warnings
                    }
                }
            }
        }
    }

    /**
     * Returns connection exceptions for which the navigation API was unable
     * to create successful connections.
     *
     * @return a <code>Set</code> of <code>FsApiException</code> objects
     */
    public static Set getExceptions()
    {
        // This returns a new set, so callers can iterate it after the lock is released.
        synchronized (serverStatusTable) {
            Set exceptions = new HashSet();
            for (Object ex : serverStatusTable.values())
            {
                // Null values mean no warning and are skipped; the same exception object stored
                // for two servers appears only once.
                if (ex != null && ex instanceof FsApiException)
                {
                    exceptions.add(ex);
                }
            }
            return exceptions;
        }
    }

    /**
     * Notifies the user of the file exception status, if any.
     *
     * @param onlyAlertWarnings whether to alert status for just warnings (true)
     *                             or all servers (false) regardless of status
     */
    public static void showFileServerStatus(boolean onlyAlertWarnings)
    {
        if (onlyAlertWarnings)
        {
            // This takes a snapshot, so the messages are built without holding the table lock.
            Set exceptions = getExceptions();
            if (!exceptions.isEmpty())    // if there are exceptions...
            {
                StringBuffer sb = new StringBuffer();
                for (Iterator exIter = exceptions.iterator(); exIter.hasNext(); )
                {
                    FsApiException ex = (FsApiException)exIter.next();
                    sb.append(ex.getLocalizedMessage());
                    sb.append(S.CR);
                }
                System.err.println(I18n.getStr(VmFsStatusListener.class.getName(), "SERVER_STATUS_TITLE", "File Server Status") + '\n' + sb.toString());
            }
        }
        else // show status of all file servers
        {
            synchronized (serverStatusTable)
            {
                // An empty table prints nothing, not even the heading.
                if (serverStatusTable.size() > 0)
                {
                    StringBuffer msg = new StringBuffer();
                    msg.append(I18n.getStr(VmFsStatusListener.class.getName(), "FILE_SERVERS_OK", "The following file servers are correctly configured:"));
                    for (Iterator iter = serverStatusTable.keySet().iterator(); iter.hasNext(); )
                    {
                        Object key = iter.next();
                        // Only servers whose value is null are listed; warned servers are left out
                        // of this message.
                        if (serverStatusTable.get(key) == null)
                        {
                            msg.append(S.CR);
                            msg.append((String)key);
                        }
                    }
                    System.err.println(msg.toString());
                }
            }
        }
    }
}
