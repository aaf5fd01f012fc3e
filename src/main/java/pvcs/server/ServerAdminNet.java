package pvcs.server;

import java.util.Hashtable;
import java.util.Vector;

import pvcs.system.PvcsConnection;
import pvcs.system.PvcsFactory;
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsSystemInterface;

/**
 * Client-side proxy for PvcsServerAdmin; each method forwards by name to the server through the
 * connection set in init.
 */
public class ServerAdminNet implements PvcsServerAdmin, PvcsFactory
    {
    protected String m_server;
    protected PvcsConnection m_connection;

    /**
     * Delegates to the connection, so init must have run first or this throws
     * NullPointerException.
     */
    public PvcsInterface getInterface(Class m_class)
        {
        return m_connection.getInterface(m_class);
        }

    public boolean hasInterface(Class m_class)
        {
        return m_connection.hasInterface(m_class);
        }


    /**
    * @return The interface class implemented by this class.
    */
    public java.lang.Class getInterfaceClass()
        {
        // Returns this concrete class, not the PvcsServerAdmin interface that the factory reports.
        return getClass();
        }
    /**
    * @return The interface implemented by this factory.
    */
    public Class getFactoryInterfaceClass()
        {
        return serverAdminClass == null ? (serverAdminClass = classForName("pvcs.server.PvcsServerAdmin")) : serverAdminClass;
        }

    /**
    * This is passed the initialised system object, which contains details such as the resource bundle.
    * @param connection The system connection..
    */
    public void init(PvcsConnection connection)
        {
        // Every forwarding method depends on this connection; none of them check for null.
        this.m_connection = connection;
        } // init()
    /**
    * This is a system though the system could be network oriented.
    * @param connection The system connection.
    * @return a system interface instance.
    */
    public PvcsSystemInterface createInstance(PvcsConnection connection)
        {
        // The new instance has no connection until init is called on it.
        return new ServerAdminNet();
        }

    public java.util.Hashtable getConnectionList()
        {
        
        final Object[] parameterValues = {};
        // The method name must match the server-side method exactly; the result is cast to
        // Hashtable.
        return (Hashtable) m_connection.invokeNoError(serverAdminClass == null ? (serverAdminClass = classForName("pvcs.server.PvcsServerAdmin")) : serverAdminClass, "getConnectionList", parameterValues);
        }

    /**
     * Returns statistics about the Threads in the system.
     */
    public java.util.Vector getThreadStats()
        {
        
        final Object[] parameterValues = {};
        return (Vector) m_connection.invokeNoError(serverAdminClass == null ? (serverAdminClass = classForName("pvcs.server.PvcsServerAdmin")) : serverAdminClass, "getThreadStats", parameterValues);
        } // getThreadStats()

    /**
    * Disconnect the specified client.
    * @param connectionId The specified client's connection Id.
    * @param sendEvent Specifies that a <b>PvcsServerEvent</b> is to be sent to the client, notifying them the disconnect is about to occur.
    * @param secondsBeforeDisconnect Number of seconds before disconnect.
    */
    public void disconnectClient(Long connectionId, boolean sendEvent, long secondsBeforeDisconnect)
        {
        // Primitives are boxed because the invocation takes an Object array; order must match the
        // server method's parameters.
        final Object[] parameterValues = {connectionId, new Boolean(sendEvent), new Long(secondsBeforeDisconnect) };
        m_connection.invokeNoError(serverAdminClass == null ? (serverAdminClass = classForName("pvcs.server.PvcsServerAdmin")) : serverAdminClass, "disconnectClient", parameterValues);
        }

    /**
    * This method will shutdown the server, immediately after clients have disconnected.
    * @param sendEvent -  Specifies that a <b>PvcsServerEvent</b> is to be sent all clients, notifying them the disconnection is about to occur.
    * @param secondsBeforeDisconnect Number of seconds before shutdown.
    */
    public void shutdownServer(boolean sendEvent, long secondsBeforeDisconnect)
        {
        final Object[] parameterValues = {new Boolean(sendEvent), new Long(secondsBeforeDisconnect) };
        // Shutting down the server ends its JVM, so this connection closes soon after.
        m_connection.invokeNoError(serverAdminClass == null ? (serverAdminClass = classForName("pvcs.server.PvcsServerAdmin")) : serverAdminClass, "shutdownServer", parameterValues);
        }
    /**
    * delete the specified file when the server exits.
    * @param tempFile Name of the file that is to be deleted.
    */
    public void deleteFileOnExit(String tempFile)
        {
        }

    static Class serverAdminClass;

    /**
     * Turns the checked ClassNotFoundException into an Error so the cached lookup can sit inside
     * one expression.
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
    }
