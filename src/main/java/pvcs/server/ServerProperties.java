package pvcs.server;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import pvcs.system.PvcsConnection;
import pvcs.system.SystemInterfaceAdapter;
import pvcs.util.UniqueFiles;

/**
* Server configuration read from the server resource bundle.
*/
public class ServerProperties extends SystemInterfaceAdapter implements PvcsServerConfig
    {
    public static final String PVCS_SERVER = "pvcs-server";

    protected Hashtable m_roots; // root paths keyed by root alias.
    protected int m_port;
    protected boolean m_statistics;
    protected String m_logEvents;
    protected String m_logErrors;
    protected String m_logAccess;
    protected String m_tempDirPath;

    /**
    * @return The interface class implemented by this class.
    */
    public java.lang.Class getInterfaceClass()
        {
        return serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass;
        }

     /**
    * This is passed the initialised system object, which contains details such as the resource bundle.
    * @param connection The systems connection.
    */
    public void init(PvcsConnection connection)
        {
        // Must run first, because m_connection is used just below.
        super.init(connection);
        // The system value picks the bundle name and falls back to "pvcs-server"; getBundle throws
        // if no bundle is found.
        String serverFileKey = (String) m_connection.getSys().getValue("pvcs.server.ServerFile", "pvcs-server");
        ResourceBundle rb = ResourceBundle.getBundle(serverFileKey, Locale.getDefault());
        // Port falls back to 1099 when the key is missing; a non-numeric value throws
        // NumberFormatException.
        String portStr = "1099";
        try
            {
            portStr = rb.getString("port");
            }
        catch (MissingResourceException e)
            {
            }
        m_port = Integer.parseInt(portStr);
        String statistics = "off";
        try
            {
            statistics = rb.getString("statistics");
            }
        catch (MissingResourceException e)
            {
            }
        // Any value other than "on", ignoring case, turns statistics off.
        this.m_statistics = statistics.equalsIgnoreCase("on");

        // set the roots.
        m_roots = new Hashtable();
        try
            {
            m_roots = parseRoots(rb.getString("roots"));
            }
        catch (MissingResourceException e)
            {
            }

        try
            {
            m_logEvents = rb.getString("logEvents");
            }
        catch (MissingResourceException e)
            {
            // Each log setting falls back to "off" when its key is missing.
            this.m_logEvents = "off";
            }
        try
            {
            m_logErrors = rb.getString("logErrors");
            }
        catch (MissingResourceException e)
            {
            this.m_logErrors = "off";
            }
        try
            {
            m_logAccess = rb.getString("logAccess");
            }
        catch (MissingResourceException e)
            {
            this.m_logAccess = "off";
            }
        try
            {
            m_tempDirPath = rb.getString("temp");
            }
        catch (MissingResourceException e)
            {
            // Without a "temp" key the shared temporary directory path is used.
            m_tempDirPath = UniqueFiles.getTempDirPath();
            }
        }

    /**
    * @return Get the status of statistic generation.
    */
    public boolean getStatistics()
        {
        return this.m_statistics;
        } // getStatistics()
    /**
    * @param statistics Status of statistic generation.
    */
    public void setStatistics(boolean statistics)
        {
        // can't set it. it is determined by the properties.
        }

    /**
    * The port the server is running on.
    */
    public int getPort()
        {
        return this.m_port;
        } // getPort()
    /**
     * The port the server is running on.
     * @param port Server's port.
     */
    public void setPort(int port)
        {
        // The only setter that takes effect; StartRMI uses it to record a randomly chosen port.
        m_port = port;
        }
    /**
    * Returns the root paths keyed by alias.
    */
    public java.util.Hashtable getRoots()
        {
        // Returns the live table, so changes made by a caller show up here.
        return this.m_roots;
        }

    /**
     * Set the root paths keyed by alias.
     * @param roots Root paths keyed by alias.
     */
    public void setRoots(java.util.Hashtable roots)
        {
        // can't set it.
        }
    /**
    * List of events to be logged.
    */
    public String getLogEvents()
        {
        return m_logEvents;
        }

    /**
    * Set the list of events to be logged.
    * @param events events to be logged.
    */
    public void setLogEvents(String events)
        {
        // can't set it.
        }

    /**
    * List of errors to be logged.
    */
    public String getLogErrors()
        {
        return this.m_logErrors;
        }

    /**
    * Set the list of errors to be logged.
    * @param errors errors to be logged.
    */
    public void setLogErrors(String errors)
        {
        //can't set it.
        }

    // logAccess
    /**
    * List of accesses to be logged.
    */
    public String getLogAccess()
        {
        return this.m_logAccess;
        }

    /**
    * Set the list of accesses to be logged.
    * @param accessEvents accesses to be logged.
    */
    public void setLogAccess(String accessEvents)
        {
        // cant set it
        }

    public String getTempDirPath()
        {
        return this.m_tempDirPath;
        }

    public void setTempDirPath(String tempDirPath)
        {
        // cant set it
        }

    /**
     *  Always returns null; server properties are not supported here.
     * @param propertyName server property name
     */
    public String getServerProperty(String propertyName)
        {
        return null;
        }

    public void setServerProperty(String propertyName, String propertyValue, boolean overWrite)
        {
        }
    public void removeServerProperty(String propertyName, String propertyValue)
        {
        }

    static Class serverConfigClass;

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
     * Braces, commas and line breaks separate entries and each entry splits at its first equals
     * sign, so "{a=/x, b=/y}" gives a -> /x and b -> /y; paths may contain spaces.
     */
    public static Hashtable parseRoots(String rootKeyStr)
        {
        Hashtable roots = new Hashtable();
        StringTokenizer rootTok = new StringTokenizer(rootKeyStr, "{},\n\r");
        while (rootTok.hasMoreElements())
            {
            String entry = ((String) rootTok.nextElement()).trim();
            int eq = entry.indexOf('=');
            if (eq < 0)
                {
                continue;
                }
            String alias = entry.substring(0, eq).trim();
            String path = entry.substring(eq + 1).trim();
            // A repeated alias keeps the last path.
            roots.put(alias, path);
            }
        return roots;
        }
}
