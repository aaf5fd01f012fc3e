package pvcs.server;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.system.PvcsSystem;
import pvcs.system.ServerConnection;
import pvcs.system.SystemInterfaceAdapter;
import pvcs.util.ThreadMonitor;

/**
 * Server-side implementation of the admin interface; clients reach it through ServerAdminNet,
 * which forwards each call by name.
 */
public class ServerAdmin extends SystemInterfaceAdapter implements PvcsServerAdmin
    {
    /**
     * File paths queued for deletion by the ShutDown thread just before the process exits;
     * duplicates are kept and deleted twice harmlessly.
     */
    protected Vector m_fileToDeleteOnExit = new Vector();

    /**
    * @return The interface class implemented by this class.
    */
    public java.lang.Class getInterfaceClass()
        {
        // The class is looked up once and cached in a static; a missing class surfaces as
        // NoClassDefFoundError from classForName.
        return serverAdminClass == null ? (serverAdminClass = classForName("pvcs.server.PvcsServerAdmin")) : serverAdminClass;
        }

    /**
     * Builds a fresh table on each call, mapping each connection id to that connection's client
     * info, so callers never hold the live connection collection.
     */
    public java.util.Hashtable getConnectionList()
        {
        Hashtable list = new Hashtable();
        Enumeration elems = m_connection.getSys().getServerConnections().elements();
        while (elems.hasMoreElements())
            {
            ServerConnection entry = (ServerConnection) elems.nextElement();
            // Hashtable rejects null keys and values, so a connection with a null id or null
            // client info throws here.
            list.put(entry.getId(),  entry.getClientInfo());
            }
        return(list);
        } // getConnectionList()
    /**
     * Returns statistics about the Threads in the system.
     */
    public java.util.Vector getThreadStats()
        {
        return ThreadMonitor.getThreadStats();
        } // getThreadStats()

    /**
    * Disconnect the specified client.
    * @param connectionId The specified client's connection Id.
    * @param sendEvent Specifies that a <b>PvcsServerEvent</b> is to be sent to the client, notifying them the disconnect is about to occur.
    * @param secondsBeforeDisconnect Number of seconds before disconnect.
    */
    public void disconnectClient(Long connectionId, boolean sendEvent, long secondsBeforeDisconnect)
        {
        // Without an event the call skips the lookup, so an unknown id still gets a
        // DisconnectClient thread.
        PvcsSystem system = m_connection.getSys();
        if (sendEvent)
            {
            ServerConnection connection = system.getServerConnection(connectionId);
            if (connection == null)
                {
                // With sendEvent set, an unknown id returns quietly and no disconnect thread is
                // started.
                return;
                }
            // Event type 1 is used for a single-client disconnect; shutdownServer uses type 0.
            PvcsServerEvent e = new PvcsServerEvent(null, 1, m_connection.getSys().getHostName());
            try
                {
                // Failures while notifying are ignored so the disconnect still goes ahead.
                connection.fireEvent(e);
                }
            catch (Exception ex)
                {
                // this is as the connection is bailing.
                }
            }
        // The thread starts itself in its constructor, so the local is never used afterwards; the
        // disconnect runs after the delay without blocking the caller.
        DisconnectClient thread = new DisconnectClient(this, system, connectionId, secondsBeforeDisconnect);
        }

    /**
    * This method will shutdown the server, immediately after clients have disconnected.
    * @param sendEvent -  Specifies that a <b>PvcsServerEvent</b> is to be sent all clients, notifying them the disconnection is about to occur.
    * @param secondsBeforeShutdown Number of seconds before shutdown.
    */
    public void shutdownServer(boolean sendEvent, long secondsBeforeShutdown)
        {
        // The notice goes out before the shutdown thread starts, so clients hear about it before
        // any delay begins.
        if (sendEvent)
            {
            PvcsServerEvent e = new PvcsServerEvent(null, 0, m_connection.getSys().getHostName(), secondsBeforeShutdown);
            sendEventToAllClients(e);
            }
        // The ShutDown thread starts itself; this call returns at once and the process later ends
        // with System.exit.
        ShutDown thread = new ShutDown(this, this, secondsBeforeShutdown);
        }

    /**
    * Delete the specified file on server exit.
    * @param file File to delete on server exit.
    */
    public void deleteFileOnExit(String file)
        {
        // Only records the path; nothing is deleted until ShutDown runs.
        this.m_fileToDeleteOnExit.addElement(file);
        } // deleteFileOnExit()

    /**
    * This is the system shutdown. This is called by the default implementation and
    * is in effect the default finalizer for the server.
    */
    public static void shutdown()
        {
        ((PvcsServerAdmin)PvcsSystem.getSystem().
                getInterface(serverAdminClass == null ? (serverAdminClass = classForName("pvcs.server.PvcsServerAdmin")) : serverAdminClass)).shutdownServer(true, 20L);
        }

    /**
    * Send the specified event to all connected clients
    * @param e Event to be sent to all clients.
    */
    private void sendEventToAllClients(PvcsServerEvent e)
        {
        // This table is never filled or read.
        Hashtable connections = new Hashtable();
        Enumeration elems = m_connection.getSys().getServerConnections().elements();
        while (elems.hasMoreElements())
            {
            ServerConnection entry = (ServerConnection) elems.nextElement();
            // One client failing must not stop the event reaching the rest.
            try // it could have hung up
                {
                entry.fireEvent(e);
                }
            catch (Exception ex)
                {
                
                }
            }
        return;
        } // sendEventToAllClients()

    /**
    * Disconnect all clients.
    */
    public void disconnectAllClients()
        {
        // Each client gets its own DisconnectClient thread with no delay and no event; these
        // threads belong to the cleanup group that ShutDown waits on.
        Enumeration elems = m_connection.getSys().getServerConnections().elements();
        while (elems.hasMoreElements())
            {
            ServerConnection entry = (ServerConnection) elems.nextElement();
            disconnectClient(entry.getId(), false, 0);
            }
        return;
        } // disconnectAllClients()

    static Class serverAdminClass;

    /**
     * Turns the checked ClassNotFoundException into an Error so it can be used inside field
     * initialising expressions.
     */
    static Class classForName(String name)
        {
        try
            {
            return Class.forName(name);
            }
        catch(ClassNotFoundException e)
            {
            throw new NoClassDefFoundError(e.getMessage());
            }
        }
    /**
     * Sleeps, disconnects every client, waits for cleanup threads, deletes queued files, then
     * exits the JVM.
     */
    static class ShutDown extends Thread
        {
        private ServerAdmin m_serverAdmin;
        private long m_secondsBeforeShutdown;

        /**
        *  This is the thread used to instigate the actual server shutdown.
        * @param serverAdmin The system administrator class to the server.
        */
        public ShutDown(ServerAdmin admin, ServerAdmin serverAdmin, long secondsBeforeShutdown)
            {
            // The first constructor argument is ignored; only serverAdmin is kept.
            this.m_serverAdmin = serverAdmin;
            this.m_secondsBeforeShutdown = secondsBeforeShutdown;
            // Starting from the constructor means the thread may run before a subclass constructor
            // finishes.
            super.start();
            }

        public void run()
            {
            // Zero or negative delays shut down at once; for example 20 seconds sleeps 20000 ms.
            if (m_secondsBeforeShutdown > 0)
                {
                try
                    {
                    // An interrupt ends the wait early and shutdown carries on.
                    Thread.sleep(m_secondsBeforeShutdown * 1000);
                    }
                catch (InterruptedException e)
                    {
                    }
                }
            m_serverAdmin.disconnectAllClients();
            // Gives the just-started disconnect threads a chance to run before the active count is
            // polled.
            Thread.yield();
            // now wait for all cleanup threads to exit.
            while (PvcsSystem.getSystem().getCleanupThreadGroup().activeCount() != 0)
                {
                try
                    {
                    Thread.sleep(500);
                    }
                catch (InterruptedException e)
                    {
                    }
                }

            Enumeration files = m_serverAdmin.m_fileToDeleteOnExit.elements();
            while (files.hasMoreElements())
                {
                String file = (String) files.nextElement();
                File f = new File(file);
                // The delete result is ignored; a file that is missing or locked is skipped.
                f.delete();
                }
            // Ends the whole JVM, not just the server.
            System.exit(0);
            }
        } // class ShutDown.

    /**
     * Closes one server connection after an optional delay, running inside the system cleanup
     * thread group so ShutDown can wait for it.
     */
    static class DisconnectClient extends Thread
        {
        private PvcsSystem m_system;
        private long m_secondsBeforeDisconnect;
        private Long m_serverConnectionId;

        public DisconnectClient(ServerAdmin admin, PvcsSystem system, Long serverConnectionId, long secondsBeforeDisconnect)
            {
            // Joining the cleanup group is what makes ShutDown's activeCount wait cover this
            // thread.
            super(system.getCleanupThreadGroup(), "PvcsDisconnectClient");
            this.m_system = system;
            this.m_secondsBeforeDisconnect = secondsBeforeDisconnect;
            m_serverConnectionId = serverConnectionId;
            super.start();
            }
        public void run()
            {
            if (m_secondsBeforeDisconnect > 0)
                {
                try
                    {
                    // For example 5 seconds sleeps 5000 ms; an interrupt closes the connection
                    // early.
                    Thread.sleep(m_secondsBeforeDisconnect * 1000);
                    }
                catch (InterruptedException e)
                    {
                    }
                }
            m_system.closeServerConnection(m_serverConnectionId);
            }
        }
    }
