package pvcs.html;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A class for managing and parsing servlet URLs.
 */
public class AppletServletURL implements Cloneable
   {

   /**
    * The host name/port separator.
    */
   public static final String HOST_SEPARATOR = "//";

   /**
    * The path separator
    */
   public static final String PATH_SEPARATOR = "/";

   /**
    * The query separator
    */
   public static final String QUERY_SEPARATOR = "?";

   /**
    * The string constant for the 'http' scheme.
    */
   public static final String HTTP_SCHEME = "http";

   /**
    * The string constant for the 'https' scheme.
    */
   public static final String HTTPS_SCHEME = "https";

   /**
    * The servlet root path
    */
   public static final String SERVLET_PATH = "/servlet";

   /**
    * Flag that indicates to the constructor that it should parse
    * all fields from the specified URL.
    */
   public static final byte FULL_URL = (byte) 0x0F;

   /**
    * Flag that indicates to the constructor that it should parse
    * the scheme, host name and port number from the specified URL.
    */
   public static final byte HOST_URL = (byte) 0x01;

   /**
    * Flag that indicates to the constructor that it should parse
    * the servlet path from the specified URL.  If this flag is
    * not set, the resulting servlet path field will be <null>.
    */
   public static final byte SERVLET_URL = (byte) 0x03;

   /**
    * Flag that indicates to the constructor that it should parse
    * the servlet path info from the specified URL.  If this flag is
    * not set, the resulting pathInfo field will be <null>, even if
    * the URL specified additional path information.
    */
   public static final byte PATH_URL = (byte) 0x07;

   /**
    * Flag that indicates to the constructor that it should parse
    * the servlet query from the specified URL.  If this flag is
    * not set, the resulting query field will be <null>, even if
    * the URL specified a query.
    */
   public static final byte QUERY_URL = (byte) 0x0F;

   /**
    * The scheme of this URL.
    */
   protected String       m_scheme;

   /**
    * The name of the server.
    */
   protected String       m_serverName;

   /**
    * The port to connect to on the server.
    */
   protected int          m_serverPort = 0;

   /**
    * The path to the servlet.
    */
   protected String       m_servletPath;

   /**
    * The servlet path info for the servlet to process
    * and potentially targets a part of this servlet.
    */
   protected String            m_pathInfo;

   /**
    * The query, as a Hashtable, of the param/value pairs.
    */
   protected Hashtable    m_queryHashtable;


   /**
    * Default constructor.
    */
   public AppletServletURL()
      {
      }


   /**
    * Constructor that accepts a URL String to parse
    * and a bitmask that determines what fields to initialize
    * from the specified URL.
    */
   public AppletServletURL(String url, byte fields, boolean strict)
      {
      // The flags are cumulative: 0x01, 0x03, 0x07 and 0x0F each include the bits before them, and
      // a section runs only when all its bits are set. So SERVLET_URL also parses the host, and
      // QUERY_URL equals FULL_URL. Fields that are not parsed keep null or 0.
      String scheme = null;
      String serverName = null;
      int serverPort = 0;
      String servletPath = null;
      String pathInfo = null;
      String query = null;

      int axIndex = url.indexOf(HOST_SEPARATOR);
      int psIndex = url.indexOf(PATH_SEPARATOR, (axIndex == -1 ? 0 : axIndex + 2));
      int qsIndex = url.indexOf(QUERY_SEPARATOR);
      if (qsIndex != -1 && psIndex > qsIndex)
         psIndex = -1;

      // parse out the host name
      if ((fields & HOST_URL) == HOST_URL)
      {
         if (axIndex != -1)
         {
            // Drops the ':' before "//", giving "http" in the example. At least one character must
            // come before "//", or the end index is negative and substring throws.
            scheme    = url.substring(0, axIndex - 1);
            // The server text runs to the first path '/', else to the '?' or the end, and may
            // still hold ":port".
            serverName = url.substring(axIndex + 2, (psIndex != -1 ? psIndex : (qsIndex != -1 ? qsIndex : url.length())));
            // check to see if its followed by a port #
            int pcIndex = serverName.indexOf(":");
            if (pcIndex != -1)
            {
               // A non-numeric port becomes 0, the value that means no port.
               try {serverPort = Integer.parseInt(serverName.substring(pcIndex + 1, serverName.length()));}
               catch (NumberFormatException nfe) {serverPort = 0;}

               serverName = serverName.substring(0, pcIndex);
            }
         }
         // Assigned even without "//", which leaves scheme and host null and port 0.
         m_scheme = scheme;
         m_serverName = serverName;
         m_serverPort = serverPort;
     }

      // parse out the servlet path
      if ((fields & SERVLET_URL) == SERVLET_URL)
         {
         if (psIndex != -1)
            {
            // Runs from the first path '/' up to '?' or the end: "/servlet/Foo/bar" in the
            // example.
            servletPath = url.substring(psIndex, (qsIndex != -1 ? qsIndex : url.length()));

            int spiIndex = -1;
            // Under "/servlet" the split point is searched past "/servlet/" and the first name
            // character; otherwise past the leading '/'. "/servlet/Foo/bar" splits at 12 into
            // "/servlet/Foo" and "/bar". "/app/x" splits into "/app" and "/x".
            if (servletPath.startsWith(SERVLET_PATH))
               spiIndex = servletPath.indexOf(PATH_SEPARATOR, SERVLET_PATH.length()+1);
            else
               spiIndex = servletPath.indexOf(PATH_SEPARATOR, PATH_SEPARATOR.length());

            if (spiIndex != -1)
               {
               pathInfo     = servletPath.substring(spiIndex);
               servletPath = servletPath.substring(0, spiIndex);
               }
            }
         m_servletPath = servletPath;
         }

      // parse out the path info
      if ((fields & PATH_URL) == PATH_URL)
         {
         // pathInfo is only computed in the servlet step. PATH_URL contains SERVLET_URL's bits, so
         // that step has always run by the time it is read here.
         m_pathInfo = pathInfo;
         // In strict mode the path info is escaped.
         if (m_pathInfo != null && strict)
            m_pathInfo = URLString.encodePath(m_pathInfo);
         }

      // parse out query string
      if ((fields & QUERY_URL) == QUERY_URL)
         {
         // Takes everything after the first '?'. An empty query ("x?") leaves the table null.
         if (qsIndex != -1)
            query = url.substring(qsIndex + 1);
         if (query != null)
            setQuery(query, strict, false);
         }
      }

   /**
    * Gets the scheme of this URL (ie. http or https).
    */
   public String getScheme()
      {
      return m_scheme;
      }

   /**
    * Sets the scheme of this URL (ie. http or https).
    */
   public void setScheme(String scheme)
      {
      // Empty strings are stored as null, and the other setters do the same.
      if (scheme == null || scheme.length() == 0)
         m_scheme = null;
      else
         m_scheme = scheme;
      }

   /**
    * Removes the scheme information from this URL.
    */
   public void removeScheme()
      {
      m_scheme = null;
      }

   /**
    * Gets the name of the server as specified in the URL.
    */
   public String getServerName()
      {
      return m_serverName;
      }

   /**
    * Sets the name of the server hosting this servlet.
    */
   public void setServerName(String name)
      {
      if (name == null || name.length() == 0)
         name = null;
      m_serverName = name;
      }

   /**
    * Removes the server name from this URL.
    */
   public void removeServerName()
      {
      m_serverName = null;
      }

   /**
    * Gets the port that the server is listening on.
    */
   public int getServerPort()
      {
      return m_serverPort;
      }

   /**
    * Sets the port that the server is listening on.
    */
   public void setServerPort(int port)
      {
      m_serverPort = port;
      }

   /**
    * Removes the server port from this URL.
    */
   public void removeServerPort()
      {
      // 0 means no port, and toString then omits it.
      m_serverPort = 0;
      }


   /**
    * Gets the servlet root path
    */
   public String getServletPath()
      {
      return m_servletPath;
      }

   /**
    * Sets the servlet root path to use.
    */
   public void setServletPath(String path)
      {
      if (path == null || path.length() == 0)
         path = null;
      m_servletPath = path;
      }

   /**
    * Removes the servlet root path from this URL.
    */
   public void removeServletPath()
      {
      m_servletPath = null;
      }


   /**
    * Gets the path information.
    * @param unescape if true the path info will be decoded
    *              (ie. unescape the string) and returned.
    */
   public String getPathInfo(boolean unescape)
      {
      // check for null paths
      if (m_pathInfo == null)
         return null;
      return (unescape ? URLString.decodePath(m_pathInfo) : m_pathInfo);
      }

   /**
    * Sets the path information.
    */
   public void setPathInfo(String path, boolean escape)
      {
      if (path == null || path.length() == 0)
         m_pathInfo = null;
      else
         m_pathInfo = (escape ? URLString.encodePath(path) : path);
      }

   /**
    * Removes the path info from the servlet URL.
    */
   public void removePathInfo()
      {
      m_pathInfo = null;
      }

   /**
    * Gets the value of the query.
    */
   public String getQuery(boolean decode)
   {
      // build the query string
      if (m_queryHashtable == null)
         return null;

      // Pairs come out in Hashtable order, not the order they were given. An empty table gives "",
      // not null.
      StringBuffer sb = new StringBuffer();

      int pnum = 0;
      Enumeration keys = m_queryHashtable.keys();
      while (keys.hasMoreElements())
      {
         String key   = (String)keys.nextElement();
         String value = (String)m_queryHashtable.get(key);

         // Only the returned text is decoded; the table keeps the stored form.
         if (decode)
         {
            key = URLString.decode(key);
            value  = URLString.decode(value);
         }

         if (pnum++ > 0)
            sb.append('&');

         sb.append(key);
         sb.append('=');
         sb.append(value);
      }
      return sb.toString();
   }

   /**
    * Sets the value of the query.
    */
   public void setQuery(String query, boolean encode, boolean decode)
   {
      if (query == null || query.length() == 0)
         m_queryHashtable = null;
      else
      {
         m_queryHashtable = new Hashtable();

         // StringTokenizer skips empty tokens, so "a=1&&b=2" gives two pairs. A repeated key keeps
         // its last value.
         StringTokenizer qst = new StringTokenizer(query,"&");
         while (qst.hasMoreTokens())
         {
            String value = qst.nextToken();
            // Decoding happens before the split, so a decoded '=' acts as the separator.
            if (decode)
               value = URLString.decode(value);

            int tokenLength = value.length();
            int eqIndex = value.indexOf('=');
            // A token without '=' maps to "": "flag" gives key "flag" with value "".
            if (eqIndex == -1)
               eqIndex = tokenLength;

            String key;
            if (encode)
            {
               key = URLString.encode(value.substring(0, eqIndex));
               // Splits at the first '=' only: "a=b=c" gives key "a" with value "b=c".
               value = (eqIndex < tokenLength ? URLString.encode(value.substring(eqIndex + 1)) : "");
            }
            else
            {
               key = value.substring(0, eqIndex);
               value = (eqIndex < tokenLength ? value.substring(eqIndex + 1) : "");
            }

            m_queryHashtable.put(key, value);
         }
      }
   }

   /**
    * Removes the query from the URL.
    */
   public void removeQuery()
      {
      m_queryHashtable = null;
      }


   /**
    * Returns the query value for the specified parameter name.
    * @return the query value, or <null> if the value could not
    *         be found.
    */
   public String getQueryValue(String name)
      {
      if (m_queryHashtable == null)
         return null;

      // The name is encoded before lookup and the value decoded on return, matching what
      // setQueryValue stores.
      name = URLString.encode(name);
      String value = (String)m_queryHashtable.get(name);
      if (value != null)
         value = URLString.decode(value);
      return value;
      }


   /**
    * Sets the query value for the specified parameter name.  This method
    * will escape the name and value.
    */
   public void setQueryValue(String name, String value)
      {
      // The table is created on first use.
      if (m_queryHashtable == null)
         m_queryHashtable = new Hashtable();

      name  = URLString.encode(name);
      value = URLString.encode(value);
      m_queryHashtable.put(name, value);
      }


   /**
    * Removes a query value from the specified parameter name.  If the
    * parameter name was found in the query it is removed.
    */
   public boolean removeQueryValue(String name)
      {
      if (m_queryHashtable == null)
         return false;

      name = URLString.encode(name);
      // Returns true only when the encoded name was present.
      return (m_queryHashtable.remove(name) != null);
      }


   /**
    * Converts this servlet URL into a string.
    */
   public String toString(byte fields)
      {
      StringBuffer sb = new StringBuffer();

      // add scheme and host name
      if ((fields & HOST_URL) == HOST_URL)
         {
         if (m_scheme != null)
            {
            sb.append(m_scheme);
            sb.append(":");
            }

         if (m_serverName != null)
            {
            sb.append(HOST_SEPARATOR);
            sb.append(m_serverName);
            // The port is written only when it is non-zero and not the scheme's default. http on
            // 8080 gives ":8080"; http on 80 gives nothing. A non-zero port with a server name
            // requires a non-null scheme.
            if (m_serverPort != 0)
               {
               if ((m_scheme.equals(HTTP_SCHEME) && m_serverPort != 80) ||
                   (m_scheme.equals(HTTPS_SCHEME) && m_serverPort != 443))
                  {
                  sb.append(":");
                  sb.append(m_serverPort);
                  }
               }
            }
         }

      // add servlet path
      if ((fields & SERVLET_URL) == SERVLET_URL)
         {
         if (m_servletPath != null)
            sb.append(m_servletPath);
         }

      // add path info
      if ((fields & PATH_URL) == PATH_URL)
         {
         if (m_pathInfo != null)
            sb.append(m_pathInfo);
         }

      if ((fields & QUERY_URL) == QUERY_URL)
         {
         // '?' is added only for a non-empty table, and pairs are written as stored, not decoded.
         if ((m_queryHashtable != null) && (m_queryHashtable.size() > 0))
            {
            sb.append('?');
            sb.append(getQuery(false));
            }
         }

      // return it all back
      return sb.toString();
      }

   /**
    * Converts this servlet URL to a string.
    */
   public String toString()
   {
      // QUERY_URL has every bit set, so this prints the full URL.
      return toString(QUERY_URL);
   }

   /**
    * Checks for equality for servlet URLs.  If a field
    * is null in one URL, it must be null in the other.
    */
   public boolean equals(Object obj)
      {
      if (this == obj) return true;
      // Classes must match exactly, so a subclass instance never equals a plain AppletServletURL.
      if (getClass() != obj.getClass()) return false;

      AppletServletURL other = (AppletServletURL)obj;

      // check against each field
      if (m_scheme != other.m_scheme)
         {
         if (m_scheme == null || other.m_scheme == null)
            return false;
         else if (!m_scheme.equals(other.m_scheme))
            return false;
         }

      if (m_serverName != other.m_serverName)
         {
         if (m_serverName == null || other.m_serverName == null)
            return false;
         else if (!m_serverName.equals(other.m_serverName))
            return false;
         }

      if (m_serverPort != other.m_serverPort)
         return false;

      if (m_servletPath != other.m_servletPath)
         {
         if (m_servletPath == null || other.m_servletPath == null)
            return false;
         else if (!m_servletPath.equals(other.m_servletPath))
            return false;
         }

      if (m_pathInfo != other.m_pathInfo)
         {
         if (m_pathInfo == null || other.m_pathInfo == null)
            return false;
         else if (!m_pathInfo.equals(other.m_pathInfo))
            return false;
         }

      // Queries are compared by their rendered text.
      String thisQuery  = getQuery(false);
      String otherQuery = other.getQuery(false);
      if (thisQuery != otherQuery)
         {
         if (thisQuery == null || otherQuery == null)
            return false;
         else if (!thisQuery.equals(otherQuery))
            return false;
         }

      // equal!
      return true;
      }

   /**
    * Returns a hash code for this servlet URL object.
    */
   public int hashCode()
      {
      int result = 0;

      // Uses the same fields as equals, with null counted as 0, so equal objects hash alike.
      result = 37 * result + (m_scheme != null ? m_scheme.hashCode() : 0);
      result = 37 * result + (m_serverName != null ? m_serverName.hashCode() : 0);
      result = 37 * result + m_serverPort;
      result = 37 * result + (m_servletPath != null ? m_servletPath.hashCode() : 0);
      result = 37 * result + (m_pathInfo != null ? m_pathInfo.hashCode() : 0);

      String query = getQuery(false);
      result = 37 * result + (query != null ? query.hashCode() : 0);

      return result;
      }

   /**
    * Clones a servlet URL object.
    */
   public Object clone()
      {
      // clone
      try
         {
         // Shallow copy: the strings are shared, and only the query table gets its own copy.
         AppletServletURL sURL = (AppletServletURL) super.clone();

         // clone the query, so the clone and the original don't
         // reference the same hashtables.
         if (m_queryHashtable != null)
            sURL.m_queryHashtable = (Hashtable)m_queryHashtable.clone();

         return sURL;
         }
      catch (CloneNotSupportedException ex)
         {
         // Not reached while the class implements Cloneable.
         return null;
         }
      }
   }
