/*
 * Shared string constants for classes that implement or reference this interface: system property
 * keys, client vendor names, an HTTP header name, a privilege name, the two URL schemes and three
 * font family names.
 */
package pvcs.applet;

public interface AppletConstants {
	/**
	 * java.vendor and user.dir are standard Java system property names.
	 */
	static public final String JAVA_VENDOR_PROP = "java.vendor";
	static public final String BROWSER_VERSION_PROP = "browser.version";
	static public final String USER_DIR_PROP = "user.dir";
	static public final String NETSCAPE_CLIENT_NAME = "Netscape";
	static public final String MICROSOFT_CLIENT_NAME = "Microsoft";
	static public final String SUN_CLIENT_NAME = "Sun";
	static public final String CONTENT_TYPE_HEADER = "Content-Type";
	static public final String UNIVERSAL_CONNECT_PRIV = "UniversalConnect";
	static public final String HTTPS_SCHEME = "https";
	static public final String HTTP_SCHEME = "http";	
	
	static public final String SANSSERIF_FONT_NAME = "sansserif";
	static public final String SERIF_FONT_NAME = "serif";
	static public final String DIALOG_FONT_NAME = "dialog";
}
