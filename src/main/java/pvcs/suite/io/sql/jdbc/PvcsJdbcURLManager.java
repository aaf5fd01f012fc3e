package pvcs.suite.io.sql.jdbc;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsInternalException;
import pvcs.exception.PvcsLoginException;
import pvcs.i18n.I18n;
import pvcs.suite.BaseIoProvider;
import pvcs.suite.PvcsIoProviderException;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootExistsException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.RootLocation;
import pvcs.suite.io.sql.PvcsIoDbNotInCatalogException;
import pvcs.system.PvcsSystem;
import pvcs.util.Debug;
import pvcs.util.ObjectMonitor;

/**
 * <h1>PvcsJdbcURLManager</h1>
 * This class manages the PvcsJdbcURL instances for the different
 * jdbc URLs.  This class initially loads properties from the properties files,
 * "<tt>rdbms-root.properties</tt>" and "<tt>rdbms-jdbc.properties</tt>".  These
 * files are passed to the PVCS Suite via the system properties
 * "<tt>pvcs.io.sql.jdbc.RdbmsRootFile</tt>" and "<tt>pvcs.io.sql.jdbc.RdbmsJdbcFile</tt>".
 * Thus, the files can be located on the client or server through the system properties.
 * <UL>
 *   <LI> "<tt>rdbms-root.properties</tt>" - The root configuration file.  The following properties are used:
 *   <OL>
 *     <LI> "<tt>connections</tt>" - The number of connections requested for each root.
 *     <LI> "<tt>separator</tt>" - The delimeter separating the jdbc URL from the Root Name in a rootPath.
 *   </OL>
 *   <LI> "<tt>rdbms-jdbc.properties</tt>" - Properties relating to the various jdbc URLs. The
 *  following properties are used:
 *   <OL>
 *     <LI> "<tt>user</tt>" - The user id used to access the database.
 *     <LI> "<tt>password</tt>" - The password used to access the database.
 *   </OL>
 * </UL>
 *
 *
 * @see PvcsTypeManager
 * @see PvcsSystem
 * @see PvcsJdbcURL
 * @see PvcsIoProviderException
 */
public class PvcsJdbcURLManager extends BaseIoProvider {

    /**
     * Keys and defaults for the JDBC settings file; "pvcsuser" is used for both user and password
     * when that file cannot be read.
     */
    static final String RDBMS_JDBC_SETTINGS = "rdbms-jdbc.properties";
    static final String RDBMS_JDBC_USER = "user";
    static final String RDBMS_JDBC_PASSWORD = "password";
    static final String RDBMS_JDBC_DEFAULT = "pvcsuser";

    /**
     * Keys and defaults for the root settings file; one connection per root and "@" as separator
     * when not configured.
     */
    static final String RDBMS_ROOT_SETTINGS = "rdbms-root.properties";
    static final String RDBMS_ROOT_CONNECTIONS = "connections";
    static final String RDBMS_ROOT_CONNECTIONS_DEFAULT = "1";
    static final String RDBMS_ROOT_SEPARATOR = "separator";
    static final String RDBMS_ROOT_SEPARATOR_DEFAULT = "@";

    private static final double VERSION = 1.0;
    protected static Properties m_rootProps = new Properties();
    protected static Properties m_connectionProps = new Properties();
    protected static Integer    m_requestedConnections;
    protected static String     m_separator;
    protected static Hashtable  m_jdbcURL = new Hashtable();

    /**
     * Runs once per class load. The root file is read before the JDBC file, so a failure on the
     * root file skips the JDBC file entirely and every setting falls back to the defaults.
     */
    static
    {

        try {

            m_rootProps.load(new FileInputStream(
                                 (String) PvcsSystem.getSystem().getValue(
                                     "pvcs.io.sql.jdbc.RdbmsRootFile",
                                     RDBMS_ROOT_SETTINGS)));
            // A non-numeric "connections" value throws NumberFormatException, which neither catch
            // below handles, so class loading fails.
            m_requestedConnections =
                new Integer(m_rootProps.getProperty(RDBMS_ROOT_CONNECTIONS,
                                                    RDBMS_ROOT_CONNECTIONS_DEFAULT));
            m_separator =
                m_rootProps.getProperty(RDBMS_ROOT_SEPARATOR,
                                        RDBMS_ROOT_SEPARATOR_DEFAULT);

            m_connectionProps.load(new FileInputStream(
                                       (String) PvcsSystem.getSystem().getValue(
                                           "pvcs.io.sql.jdbc.RdbmsJdbcFile",
                                           RDBMS_JDBC_SETTINGS)));

        } catch ( IOException ioe)  {
            // Any read failure (a missing file too) resets settings not yet read to defaults,
            // keeping values already taken from the root file if only the JDBC file was missing.
            m_connectionProps.put(RDBMS_JDBC_USER, RDBMS_JDBC_DEFAULT);
            m_connectionProps.put(RDBMS_JDBC_PASSWORD, RDBMS_JDBC_DEFAULT);
            if (m_requestedConnections == null)
                m_requestedConnections = new Integer(RDBMS_ROOT_CONNECTIONS_DEFAULT);
            if (m_separator == null)
                m_separator = RDBMS_ROOT_SEPARATOR_DEFAULT;
        }

    }


    ////////////////////////////////////////////////////////////////////////
    //                   Beginning of Methods                             //
    ////////////////////////////////////////////////////////////////////////

    /**
     * Create a new PvcsJdbcURLManager instance.
     */
    public PvcsJdbcURLManager() {

        if (ObjectMonitor.monitoring)
            ObjectMonitor.post(this, true);
    }


    protected void finalize() throws Throwable
    {
        super.finalize();

        if (ObjectMonitor.monitoring)
            ObjectMonitor.post(this, false);
    }


    /**
     * Creates a new project root entity, initializes it for the given rootPath
     * and logs in through the locator.
     */
    public PvcsProjectRoot getProjectRoot(
        String          rootPath
        ,String         rootName
        ,String         userName
        ,String         password
        ,PvcsLocator    locator
        ,RootLocation   rootLocation
        ,PvcsTypeManager typeManager
        ,boolean        prefetchAttributes
        ,boolean        invalidateCache)
        throws PvcsLoginException, PvcsFileSystemAccessDeniedException 
    {

        // Trace output appears only at debug modes 3 and 4.
        if ( Debug.getMode() == Debug.BRIEF || Debug.getMode() == Debug.VERBOSE)
            Debug.println("PvcsJdbcURLManager=> " + "getProjectRoot:" + rootName);

        // The root entity has to exist before the locator is initialised on its core, and
        // initProjectRoot needs the locator's local root index, so these steps cannot be
        // reordered.
        PvcsProjectRoot pvcsRoot = PvcsTypeManager.getPvcsProjectRoot(
            typeManager.getType(PvcsTypeManager.ROOT_TYPEID).newEntity().getPvcsEntity());
        locator.init(pvcsRoot.getCore());

        pvcsRoot.initProjectRoot(rootPath, rootName,
                                 rootLocation, locator.getLocalRootIndex(), prefetchAttributes);
        // Login happens last, once the root is fully initialised.
        locator.login(userName, password);
        return pvcsRoot;
    }

    public String getCanonicalPath(String rootPath)
    {
        return rootPath;
    }

    /**
     * Claims any path starting with "jdbc:" in any letter case. As a side effect it creates or
     * reuses the PvcsJdbcURL for the path and registers the root name on it. Any parse or
     * connection failure becomes a PvcsIoProviderException instead of a false return.
     */
    public boolean isRootHandler(String path)
        throws PvcsIoProviderException
    {
        boolean b = false;

        if (path.regionMatches(true, 0, "jdbc:", 0, 5))
        {
            b = true;

            try
            {
                String url = parseRootPathforURL(path);
                String rootName = parseRootPathforRootName(path);

                if (Debug.getMode() == Debug.BRIEF ||
                    Debug.getMode() == Debug.VERBOSE) {
                    Debug.println("--------------------------------");
                    Debug.println("PvcsJdbcURLManager isRootHandler");
                    Debug.println("--------------------------------");
                    Debug.println("  rootPath:    " + path);
                    Debug.println("  url:         " + url);
                    Debug.println("  rootName:    " + rootName);
                }

                PvcsJdbcURL rootConnection = initPvcsJdbcURL(url);
                rootConnection.registerRootOnURL(parseRootPathforRootName(path));
            }
            catch (Exception e)
            {
                throw new PvcsIoProviderException(e.getMessage());
            }

        }

        return b;
    }

    public PvcsTypeExtender[] getTypeExtenders(String rootPath)
    {
        return null;
    }

    public double getVersion()
    {
        return VERSION;
    }

    public String getInfo()
    {
        return I18n.getStr(this, "JDBC_TYPE_MGR_INFO", "PvcsIoProvider that that handles jdbc roots");
    }

    public String getName()
    {
        return "jdbc";
    }

    public void createRoot(String rootPath)
        throws PvcsIoProviderException, PvcsRootExistsException, PvcsLockedByOtherUserException, IOException
    {
        throw new PvcsIoProviderException(I18n.getStr(this, "JDBC_TYPE_MGR_CANT_CREATE_ROOT", "This IoProvider cannot create a root"));
    }


    /**
     * Returns the PvcsJdbcURL for the rootPath specified.  If the rootPath
     * contains no separator, null is returned.
     *
     * @param rootPath The rootPath specifies the jdbc URL, followed by the
     * Separator followed by the root name.  Example: "jdbc:msql://db.example:1114/db_name@root".
     * The separator is as listed in the config file, but defaults to '@'.
     *
     * @return PvcsJdbcURL object for the specified rootPath.  If there
     * is no PvcsJdbcURL for this rootPath, a PvcsInternalException is thrown.
     */
    public static PvcsJdbcURL getPvcsJdbcURL(String rootPath)
    {
         // A path with no separator returns null; a well-formed path whose URL was never
         // registered through isRootHandler throws PvcsInternalException.
         PvcsJdbcURL url = null;

        try {
            String urlPath = parseRootPathforURL(rootPath);
            url = (PvcsJdbcURL) m_jdbcURL.get(urlPath);

            if (url == null)
                throw new PvcsInternalException(
                    I18n.getStr(PvcsJdbcURLManager.class.getName(),
                                "JDBC_URLMANAGER_PVCSJDBCURL_NOT_FOUND",
                                "Internal Error: PvcsJdbcURL interface not found after initialization."
                                ));

         } catch (PvcsMalformedJdbcURL pvcsMalURL) {
           return url = null;
         }

        return url;
    }


    /**
     * Returns the PvcsSqlJdbcHelper for the rootPath specified.  If the rootPath
     * contains no separator, null is returned.
     *
     * @param rootPath The rootPath specifies the jdbc URL, followed by the
     * Separator followed by the root name.  Example: "jdbc:msql://db.example:1114/db_name@root".
     * The separator is as listed in the config file, but defaults to '@'.
     *
     * @return PvcsSqlJdbcHelper object for the specified rootPath.  If there
     * is no PvcsSqlJdbcHelper for this rootPath, a PvcsInternalException is thrown.
     */
    public static PvcsSqlJdbcHelper getPvcsSqlJdbcHelper(String rootPath)
    {

        // Fails the same way as getPvcsJdbcURL, and also throws when the URL exists but has no
        // helper for the root name.
        PvcsSqlJdbcHelper helper = null;

        try {
                String urlPath = parseRootPathforURL(rootPath);
                String rootName = parseRootPathforRootName(rootPath);

                PvcsJdbcURL url = (PvcsJdbcURL) m_jdbcURL.get(urlPath);
                if (url == null)
                    throw new PvcsInternalException(
                            I18n.getStr(PvcsJdbcURLManager.class.getName(),
                                        "JDBC_URLMANAGER_PVCSJDBCURL_NOT_FOUND",
                                        "Internal Error: PvcsJdbcURL interface not found after initialization."));

                helper = url.getPvcsSqlJdbcHelperForRootName(rootName);
                if (helper == null)
                    throw new PvcsInternalException(
                           I18n.getStr(PvcsJdbcURLManager.class.getName(),
                                       "JDBC_URLMANAGER_PVCSSQLJDBCHELPER_NOT_FOUND",
                                       "Internal Error: PvcsSqlJdbcHelper interface not found after initialization."));

        } catch (PvcsMalformedJdbcURL pvcsMalURL) {
            return helper = null;
        }

        return helper;
    }


    /**
     * Returns the Properties cached by the PvcsJdbcURLManager from the 
     * Rdbms Root File (by default: "rdbms-root.properties"). This file
     * can be specified via the system property "pvcs.io.sql.jdbc.RdbmsRootFile".
     * Thus, the location of the file may depend upon how the JVM is launched.
     *
     * @return Properties contained in the Rdbms Root File.
     */
    public static Properties getRdbmsRootProps() {
        return m_rootProps;
    }



    /**
     * Returns the Properties cached by the PvcsJdbcURLManager from the 
     * Jdbc File (by default: "rdbms-jdbc.properties"). This file
     * can be specified via the system property "pvcs.io.sql.jdbc.RdbmsJdbcFile".
     * Thus, the location of the file may depend upon how the JVM is launched.
     *
     * @return Properties contained in the Jdbc File.
     */
    public static Properties getJdbcProps() {
        return m_connectionProps;
    }

    /**
     * Returns the number of requested connections for each root cached by the
     * PvcsJdbcURLManager from the Rdbms Root File.  This property can be
     * specified in the Rdbms Root File with the 'connections' property.
     *
     * @return Number of requested connections for each root.
     */
    public static int getRequestedConnections() {
        // Never null after class loading, because both failure paths in the static block set a
        // default.
        return m_requestedConnections.intValue();
    }

    /**
     * Returns the separator character(s) used to separate the url from the root
     * name in the rootPath.  This value is cached by the PvcsJdbcURLManager from 
     * the Rdbms Root File (by default: "rdbms-root.properties").  This value
     * can be specified via the 'separator' property.
     *
     * @return Separator character(s) used to separate url from root name in the rootPath.
     */
    public static String getSeparator() {
        return m_separator;
    }
 

    // Returns the cached PvcsJdbcURL for the url, creating and caching it on first use.
    private static synchronized PvcsJdbcURL initPvcsJdbcURL(String urlPath)
        throws PvcsMalformedJdbcURL, PvcsDriverNotCapable, PvcsIoDbNotInCatalogException, SQLException
    {
        PvcsJdbcURL url = null;

        url = (PvcsJdbcURL) m_jdbcURL.get(urlPath);
        if (url == null)
        {
            url = new PvcsJdbcURL(urlPath);
            m_jdbcURL.put(urlPath, url);
        }

        return url;
    }

    private static String parseRootPathforURL(String rootPath)
        throws PvcsMalformedJdbcURL
    {
        return rootPath.substring(0, separatorIndex(rootPath));
    }

    private static String parseRootPathforRootName(String rootPath)
        throws PvcsMalformedJdbcURL
    {
        // Skips the whole separator, which may be longer than one character; a path ending in the
        // separator gives an empty root name.
        return rootPath.substring(separatorIndex(rootPath) + getSeparator().length(), rootPath.length());
    }

    private static int separatorIndex(String rootPath)
        throws PvcsMalformedJdbcURL
    {

        // Missing separator is reported as PvcsMalformedJdbcURL rather than a -1 index reaching
        // substring.
        int index = rootPath.lastIndexOf(getSeparator());

        if (index == -1)
            throw new PvcsMalformedJdbcURL(
                 I18n.getStr(PvcsJdbcURLManager.class.getName(),
                 "MSG_SQL_MALFORMED_URL_NO_ROOTPATH_SEPARATOR_FOUND",
                 "Could not find separator character for JDBC URL and Root Name in rootPath: \"{0}\"",
                 rootPath));

        return index;
    }
}
