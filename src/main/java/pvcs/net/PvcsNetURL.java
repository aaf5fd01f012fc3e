package pvcs.net;

import java.net.MalformedURLException;

/**
 * Parses URL's that conform to the pvcs: protocol.  These URL's can have
 * one of these forms:
 *
 *  <PRE>
 *  pvcs://host:port/file   // host, port and file
 *  pvcs://file             // short-form, the host becomes the wildcard
 *  pvcs://?pvcs.suite.RootName=name  // the file is taken from the root name
 * </PRE>
 */
public class PvcsNetURL extends BaseURL {
    public static final String PROTOCOL = "pvcs";       // standard protocol specifier
    public static final String ANY_HOST = "*";          // wildcard host
    
    public static void main(String[] in) {
        printURL("pvcs://host/sample");
        printURL("pvcs://host:1099/sample");
        printURL("pvcs://host:1099/sample?k1=v1&k2=v2");
        printURL("pvcs://host:1099/sample?k1=v1&k1=v2");
        printURL("pvcs://sample");
        printURL("pvcs://*/sample");
        printURL("host/sample");
        printURL("http://host/sample");
    }

    protected static void printURL(String theURL) {
        System.out.println("-----");
        System.out.println(theURL);

        try {
            printURLBody(new PvcsNetURL(theURL));
        } catch (MalformedURLException e) {
            System.out.println("\tERROR: " + e.toString());
        }
    }

    public PvcsNetURL(String in) throws MalformedURLException {
        super(in);
    
        // Make sure we are the right protocol
        if (!m_protocol.equalsIgnoreCase(PROTOCOL)) {
            throw new MalformedURLException(in);
        }
   
        // pvcs://file => the host part is the file, the host becomes the wildcard
        if (m_file == null || m_file.length() == 0 || m_file.equals("/")) {
            m_file = m_host;
            m_host = ANY_HOST;
        }
       
        // still no file => take it from the root name in the query
        if ((m_file == null || m_file.length() == 0) && getQueryTable() != null) {
            String[] rootNames = (String[]) getQueryTable().get(PvcsServiceProperties.SUITE_ROOT_NAME_PROP);
            if (rootNames != null) {
                m_file = rootNames[0];
            }
        }
    }
}
