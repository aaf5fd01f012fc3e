package pvcs.suite;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class PvcsUrl implements Serializable
{
    protected String    m_rootName,
                        m_entityPath,
                        m_rootPath;     // cache of get root path
    protected String    m_host; 

    /**
     * Construct an empty PvcsUrl.
     */
    public PvcsUrl() 
    {
    }

    /**
     * Construct a PvcsUrl from a String.
     *
     * @param url The url in the form of String
     * @exception MalformedURLException 
     */
    public PvcsUrl(String url) throws MalformedURLException
    {
        this();
        // This comparison is sensitive to the "pvcs" name rather than using getProtocol()
        if (!(url.startsWith("pvcs://")))
        {
            throw new MalformedURLException(); 
        }
        String choppedUrl = url.substring(7); // "pvcs://".length
        int idx = choppedUrl.indexOf('/');
        if (idx < 0)                // "Empty" root not allowed
        {
            throw new MalformedURLException();
        }
        m_rootName = choppedUrl.substring(0, idx);
        // The entity path keeps its leading slash so toString can join root and path with no
        // separator.
        m_entityPath = choppedUrl.substring(idx); // includes /
    }

    /**
     * Construct a PvcsUrl from a uri and uriPath.
     *
     * @param uri The uri
     * @param uriPath The relative path from the URI
     */
    public PvcsUrl(String uri, String uriPath)
    {
        this();
        m_rootName = uri;
        m_entityPath = uriPath;        // includes "/"
    }

    /**
    *   The uri or namespace part of the URL (optional).
    *
    *   @return A String with the uri part of the URL.
    **/
    public String getRootName()            { return m_rootName; }

    /**
    *   The namespace based path of an entity.
    *
    *   @return A String with the path part of the URL.
    **/
    public String getEntityPath()          { return m_entityPath; }

    /**
     * Get the actual root path for the URL
     */
    public String getRootPath() throws PvcsRootPathNotFoundException
    {
        // The looked-up root path is cached; a failed lookup leaves the cache null so the next
        // call tries again.
        if (m_rootPath == null)
            m_rootPath = getRootPath(m_rootName);
        return m_rootPath;
    }

    /**
     * Returns the root path for a logical root name
     */
    public static String getRootPath(String rootName) throws PvcsRootPathNotFoundException
    {
        String root = null;
        try
        {
            root = getResourceBundle().getString(rootName);
        }
        catch (MissingResourceException e)
        {
            // A root name missing from the bundle, or a missing bundle, becomes
            // PvcsRootPathNotFoundException.
            throw new PvcsRootPathNotFoundException();
        }
        return root;
    }

    /**
     * Associate a logical name with a root URL; does nothing
     */
    public static void setRootPath(String rootName, String rootPath)
    {
    }

    /**
     * Return all keys for the ResourceBundle 
     */
    public static Enumeration listRootNames()
    {
        Enumeration e = null;
        try
        {
            e = getResourceBundle().getKeys();
        }
        catch (MissingResourceException ex)
        {
            // A missing bundle yields an empty enumeration rather than an exception.
            e = new Vector().elements();
        }
        return e;
    }

    // Convenience functions

    /**
     * Returns the machine part of the URL.  
     * Uses the rootPath URL but strips off other parts.  If the root URL 
     * is unknown, it returns null.
     */
    public String getHost()
    {
        // The host stays null while the root path is unknown or not a URL, and is tried again on
        // every call.
        if (null == m_host)
        {
            try
            {
                URL rootURL = new URL(getRootPath()); 
                m_host = rootURL.getHost(); 
            }
            catch (MalformedURLException e){}
            catch (PvcsRootPathNotFoundException e){}
        }
        return m_host; 
    }

    public String getProtocol()
    {
        return "pvcs";  // Constant
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof PvcsUrl)
        {
            PvcsUrl u = (PvcsUrl)obj;
            // Throws NullPointerException when the other URL was built empty with no root name.
            return u.getRootName().equals(m_rootName) &&
                u.getEntityPath().equals(m_entityPath);
        }
        else
            return false;
    }

    public int hashCode()
    {
        int h = (m_rootName == null) ? 0 : m_rootName.hashCode();
        return 31 * h + ((m_entityPath == null) ? 0 : m_entityPath.hashCode());
    }

    /**
    *   Returns a String representation of a pvcs scheme url
    *
    *   @return A String representation of the url
    **/
    public String toString()
    {
        return getProtocol() + "://" + m_rootName + m_entityPath;
    }

    protected static ResourceBundle getResourceBundle() throws MissingResourceException
    {
        return ResourceBundle.getBundle("pvcs-rootPaths", Locale.getDefault());
    }
}
