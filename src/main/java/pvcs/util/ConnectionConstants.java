package pvcs.util;

/**
 * Shared string constants for client connections: a command MIME type, system property keys,
 * client vendor names, an HTTP header name, a privilege name, URL schemes and Java logical font
 * names.
 */
public interface ConnectionConstants
{
    public static final String PVCS_CMD_MIME_TYPE = "application/x-pvcs-cmd";
    public static final String JAVA_VENDOR_PROP  = "java.vendor";
    public static final String BROWSER_VERSION_PROP  = "browser.version";
    public static final String USER_DIR_PROP = "user.dir";
    public static final String NETSCAPE_CLIENT_NAME = "Netscape";
    public static final String MICROSOFT_CLIENT_NAME = "Microsoft";
    public static final String SUN_CLIENT_NAME = "Sun";
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String UNIVERSAL_CONNECT_PRIV = "UniversalConnect";
    public static final String HTTPS_SCHEME = "https";
    public static final String HTTP_SCHEME = "http";
	/**
	 * Java logical font names, which AWT maps to real fonts on every platform.
	 */
	public static final String SANSSERIF_FONT_NAME = "sansserif";
	public static final String SERIF_FONT_NAME = "serif";
	public static final String DIALOG_FONT_NAME = "dialog";    
}
