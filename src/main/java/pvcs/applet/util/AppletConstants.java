package pvcs.applet.util;

/**
 * <p>Description: Common constants used by different Applets</p>
 */

public interface AppletConstants
{
	/** the mime type for PVCS command requests */
	public static final String PVCS_CMD_MIME_TYPE = "application/x-pvcs-cmd";

	/** the name of the Java vendor property */
	public static final String JAVA_VENDOR_PROP = "java.vendor";

	/** the name of the Netscape version property */
	public static final String BROWSER_VERSION_PROP = "browser.version";

	/** the name of the user directory property */
	public static final String USER_DIR_PROP = "user.dir";

	/** Netscape client vendor name string */
	public static final String NETSCAPE_CLIENT_NAME = "Netscape";

	/** Microsoft client vendor name string */
	public static final String MICROSOFT_CLIENT_NAME = "Microsoft";

	/** Sun client vendor name string */
	public static final String SUN_CLIENT_NAME = "Sun";

	/** IBM client vendor name string */
	public static final String IBM_CLIENT_NAME = "IBM";

	/** HP client vendor name string */
	public static final String HP_CLIENT_NAME = "Hewlett";

	/** HTTP header name for specifying the content type */
	public static final String CONTENT_TYPE_HEADER = "Content-Type";

	/** the name of the universal connect privilege */
	public static final String UNIVERSAL_CONNECT_PRIV = "UniversalConnect";

	/** String identifying HTTPS protocol */
	public final static String HTTPS_SCHEME = "https";

	/** String identifying HTTP protocol */
	public final static String HTTP_SCHEME = "http";

	/** String identifying a sans-serif font */
	public final static String SANSSERIF_FONT_NAME = "sansserif";

	/** String identifying a serif font */
	public final static String SERIF_FONT_NAME = "serif";

	/** String identifying a dialog font */
	public final static String DIALOG_FONT_NAME = "dialog";

}
