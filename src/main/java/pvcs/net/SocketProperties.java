/*
 * Loads connection settings from a resource bundle: the server port, whether HTTP or SSL
 * tunnelling is on, and, only when either is on, the proxy host and port. A missing or malformed
 * entry prints a message and leaves that setting at its default (0, false or null) instead of
 * throwing.
 */
package pvcs.net;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import pvcs.i18n.I18n;

/**
 * A class representing properties of a PVCS socket
 */

public class SocketProperties {

	public static final String SERVER_PORT = "ServerPort";
	public static final String HTTP_FLAG = "Http";
	public static final String HTTP_ON = "on";
	public static final String PROXY_HOST = "ProxyHost";
	public static final String PROXY_PORT = "ProxyPort";
	public static final String SSL_OPTION = "SSL";
	public static final String SSL_ON = "on";

	/**
	 * Read when the no-argument constructor runs, so setPropertiesFile only affects objects
	 * created after the call. The name is a bundle base name, looked up with the default locale.
	 */
	protected static String c_propertyFile = "pvcs/net/pvcs-socket";
	private boolean m_useHttp = false;
	private boolean m_useSslTunnel = false;
	private int m_serverPort = 0;
	private String m_proxyHost = null;
	private int m_proxyPort = 0;

	public static void setPropertiesFile(String propFile) {
		c_propertyFile = propFile;
	}

	public SocketProperties() {
		this(c_propertyFile);
	}

	public SocketProperties(String propertiesFile) {
		/* Load Socket Properies */
		ResourceBundle bundle;
		try {
			 bundle = ResourceBundle.
			    getBundle( propertiesFile, Locale.getDefault() );
		} catch (RuntimeException e) {
			System.out.println(I18n.getStr(SocketProperties.class.getName(), "NO_SOCKET_PROP_FILE", "Cannot find socket properties file. Using defaults"));
			// Without a bundle every setting keeps its field default: port 0, both flags off, no
			// proxy.
			return;
		}
		try {
			// A value such as "abc" leaves the port at 0.
			m_serverPort = Integer.parseInt(bundle.getString(SERVER_PORT));
		} catch (MissingResourceException e) {
			System.out.println(
				I18n.getStr(
					SocketProperties.class.getName(),
					"NO_SERVER_PORT",
					"Exception getting " + SERVER_PORT));
		} catch (NumberFormatException e) {
			System.out.println(
				I18n.getStr(
					SocketProperties.class.getName(),
					"BAD_SERVER_PORT_NUMBER_FORMAT",
					"Exception converting ServerPort to number."));
		}
		try {
			// The flag is on only for "on" in any letter case, such as "ON"; any other value turns
			// it off.
			m_useHttp = bundle.getString(HTTP_FLAG).equalsIgnoreCase(HTTP_ON);
		} catch (MissingResourceException e) {
			System.out.println(I18n.getStr(SocketProperties.class.getName(), "ERROR_GETTING_HTTP_SETTING", "Exception getting Http Setting"));
		}
		try {
			// Unlike the other keys, a missing SSL entry prints nothing.
			m_useSslTunnel = bundle.getString(SSL_OPTION).equalsIgnoreCase(SSL_ON);
		} catch (MissingResourceException e) {
			//SSL option is optional; stays off if not defined.
		}
		// With both flags off, the proxy host stays null and the proxy port stays 0.
		if (m_useSslTunnel || m_useHttp) {
			try {
				m_proxyHost = bundle.getString(PROXY_HOST);
				// An empty host is still stored; only a message is printed.
				if (m_proxyHost.length() == 0) {
					System.out.println(I18n.getStr(SocketProperties.class.getName(), "NO_PROXY_HOST_DEFINED", "Proxy Host not defined."));
				}
			} catch (MissingResourceException e) {
				System.out.println(I18n.getStr(SocketProperties.class.getName(), "ERROR_GETTING_PROXY_HOST", "Exception getting Proxy Host"));
			}
			try {
				m_proxyPort = Integer.parseInt(bundle.getString(PROXY_PORT));
			} catch (MissingResourceException e) {
				System.out.println(I18n.getStr(SocketProperties.class.getName(), "ERROR_GETTING_PROXY_PORT", "Exception getting Proxy Port from properties file"));
			} catch (NumberFormatException e) {
				System.out.println(I18n.getStr(SocketProperties.class.getName(), "BAD_PROXY_PORT_NUMBER_FORMAT", "Exception converting Proxy Port to number."));
			}

		}
	}

	public boolean useHttp() {
		return m_useHttp;
	}

	public boolean useSslTunnel() {
		return m_useSslTunnel;
	}

	public int getServerPort() {
		return m_serverPort;
	}

	public String getProxyHost() {
		return m_proxyHost;
	}

	public int getProxyPort() {
		return m_proxyPort;
	}

}
