package pvcs.server;

import java.util.Hashtable;

import pvcs.system.PvcsConnection;
import pvcs.system.PvcsFactory;
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsSystemInterface;

/**
 * Client-side proxy for PvcsServerConfig; each method forwards by name to the server through the
 * connection set in init.
 */
public class ServerConfigNet implements PvcsServerConfig, PvcsFactory
    {
    protected String m_server;
    protected PvcsConnection m_connection;

    public PvcsInterface getInterface(Class m_class)
        {
        // Delegates to the connection, so init must have run first or this throws
        // NullPointerException.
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
        // Returns this concrete class, not the PvcsServerConfig interface that the factory
        // reports.
        return getClass();
        }
    /**
    * @return The interface implemented by this factory.
    */
    public Class getFactoryInterfaceClass()
        {
        // The interface class is resolved once and cached in a static shared by all instances.
        return serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass;
        }

    /**
    * This is passed the initialised system object, which contains details such as the resource bundle.
    * @param connection The system connection..
    */
    public void init(PvcsConnection connection)
        {
        // Every forwarding method below needs this connection and none check for null.
        this.m_connection = connection;
        } // init()
    /**
    * This is a system though the system could be network oriented.
    * @param connection The system connection.
    * @return a system interface instance.
    */
    public PvcsSystemInterface createInstance(PvcsConnection connection)
        {
        // The new instance is not connected until init is called on it.
        return new ServerConfigNet();
        }
    // we gotta try and emulate the config class.

    /**
    * @return Get the status of statistic generation.
    */
    public boolean getStatistics()
        {
        
        final Object[] parameterValues = {};
        // Unboxing assumes a Boolean comes back; a null result throws NullPointerException here.
        return ((Boolean) m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "getStatistics", parameterValues)).booleanValue();
        } // getStatistics()
    /**
    * @param statistics Status of statistic generation.
    */
    public void setStatistics(boolean statistics)
        {
        
        final Object[] parameterValues = {new Boolean(statistics)};
        // On the server ServerProperties ignores this setter, so the value stays what the bundle
        // gave.
        m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "setStatistics", parameterValues);
        }

    /**
    * The port the server is running on.
    */
    public int getPort()
        {
        
        final Object[] parameterValues = {};
        // Unboxing assumes an Integer result; a null result throws NullPointerException.
        return ((Integer)m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "getPort", parameterValues)).intValue();
        } // getPort()
    /**
     * The port the server is running on.
     * @param port Server's port.
     */
    public void setPort(int port)
        {
        
        final Object[] parameterValues = {new Integer(port)};
        // On the server this changes only the stored value, not the port the registry is already
        // listening on.
        m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "setPort", parameterValues);
        }
    /**
    * Returns the roots keyed by alias.
    */
    public java.util.Hashtable getRoots()
        {
        
        final Object[] parameterValues = {};
        // The server returns its root table, keyed by alias, to this client.
        return (Hashtable) m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "getRoots", parameterValues);
        }

    /**
     * Set the roots keyed by alias.
     * @param roots Roots keyed by alias.
     */
    public void setRoots(java.util.Hashtable roots)
        {
        
        final Object[] parameterValues = {roots};
        // ServerProperties ignores this on the server side.
        m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "setRoots", parameterValues);
        }
    /**
    * List of events to be logged.
    */
    public String getLogEvents()
        {
        
        final Object[] parameterValues = {};
        return (String) m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "getLogEvents", parameterValues);
        }

    /**
    * Set the list of events to be logged.
    * @param logEvents the list of events to be logged.
    */
    public void setLogEvents(String logEvents)
        {
        
        final Object[] parameterValues = {logEvents};
        // The server-side ServerProperties ignores this setter.
        m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "setLogEvents", parameterValues);
        }

    /**
    * List of errors to be logged.
    */
    public String getLogErrors()
        {
        
        final Object[] parameterValues = {};
        return (String) m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "getLogErrors", parameterValues);
        }

    /**
    * Set the list of errors to be logged.
    * @param logErrors the list of errors to be logged.
    */
    public void setLogErrors(String logErrors)
        {
        
        final Object[] parameterValues = {logErrors};
        // The server-side ServerProperties ignores this setter.
        m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "setLogErrors", parameterValues);
        }

    // logAccess
    /**
    * List of accesses to be logged.
    */
    public String getLogAccess()
        {

        final Object[] parameterValues = {};
        return (String) m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "getLogAccess", parameterValues);
        }

    /**
    * Set the list of accesses to be logged.
    * @param logAccess accesses to be logged.
    */
    public void setLogAccess(String logAccess)
        {

        final Object[] parameterValues = {logAccess};
        // The server-side ServerProperties ignores this setter.
        m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "setLogAccess", parameterValues);
        }

    /**
    * Returns the temp directory path to be used by this server.
    * @return The temp directory path to be used by this server.
    */
    public String getTempDirPath()
        {

        final Object[] parameterValues = {};
        return (String) m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "getTempDirPath", parameterValues);
        }

    /**
    * Specifiy the temp directory path to be used by this server.
    * @param tempDirPath the temp directory path to be used by this server.
    */
    public void setTempDirPath(String tempDirPath)
        {

        final Object[] parameterValues = {tempDirPath};
        // The server-side ServerProperties ignores this setter.
        m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "setTempDirPath", parameterValues);
        }

    /**
     *  Returns server property value.
     * @param propertyName server property name
     */
    public String getServerProperty(String propertyName)
        {

        final Object[] parameterValues = {propertyName};
        // ServerProperties on the server always returns null here.
        return (String) m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "getServerProperty", parameterValues);
        }

    public void setServerProperty(String propertyName, String propertyValue, boolean overwrite)
        {

        final Object[] parameterValues = {propertyName, propertyValue, new Boolean(overwrite)};
        // Arguments are passed in parameter order; the overwrite flag is boxed to travel in the
        // Object array.
        m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "setServerProperty", parameterValues);
        }
    public void removeServerProperty(String propertyName, String propertyValue)
        {

        final Object[] parameterValues = {propertyName, propertyValue};
        // ServerProperties on the server treats this as a no-op.
        m_connection.invokeNoError(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass, "removeServerProperty", parameterValues);
        }

    static Class serverConfigClass;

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
