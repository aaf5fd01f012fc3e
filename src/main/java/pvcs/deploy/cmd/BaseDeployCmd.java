package pvcs.deploy.cmd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.suite.DeployCmdOptions;
import pvcs.util.Debug;
import pvcs.util.DelimitedStringList;

public abstract class BaseDeployCmd
{

	protected String m_cmdName;

	private static String DEPLOY_CMD_NAME_PARAM = "cmd";

	private static String DEPLOY_CMD_CONTEXT = "servlet/nexus";
	private static String DEPLOY_SESSION_PARAM_NAME = "cookie";

	protected static String DEPLOY_CMD_ENCRYPTED_PARAM_NAME = "encrypted";

	protected String m_cmdContext = DEPLOY_CMD_CONTEXT;

	protected StringBuffer m_baseURL;

	protected Hashtable m_params;

	protected DeployCmdOptions m_options;

	protected static String m_cookie = null;

	/**
	 * Perform command initialization
	 */

	public void init(DeployCmdOptions options)
	{
		m_options = options;
		setBaseURL();
		m_params = new Hashtable();
		m_params.put(DEPLOY_CMD_NAME_PARAM, m_cmdName);
		m_params.put(DEPLOY_CMD_ENCRYPTED_PARAM_NAME, m_options.getDeployOptions().getPasswordEncryptionPropValue());
	}

	/**
	 * Run deploy command and return status
	 */

	public int run()
	{
		int status = -1;
		// check if we are trying to generate a URL for the mover cgi
		// scripts
		if (m_options.getMoverURL() != null) {
			// produce the url string and convert it to a java.net.URL
			String URLString = getURL();
			try {
				status = getConnection(new URL(URLString));
			} catch (MalformedURLException e) {
				status = -1;
				Debug.println(m_cmdName + ".status: " + status + "\n");
				return status;
			} catch (Throwable t) {
				Debug.println(m_cmdName + ".status: " + status + "\n");
				return status;
			}
			Debug.println(m_cmdName + ".status: " + status + "\n");
			return status;
		}
		// produce the url string and convert it to a java.net.URL
		String URLString = getDeployURL();
		try {
			status = getDeployConnection(new URL(URLString));
		} catch (MalformedURLException e) {
			status = -1;
			Debug.println(m_cmdName + ".status: " + status + "\n");
			return status;
		} catch (Throwable t) {
			Debug.println(m_cmdName + ".status: " + status + "\n");
			return status;
		}
		Debug.println(m_cmdName + ".status: " + status + "\n");
		return status;
	}

	/**
	 * Generate a valid URL to send to the servlet
	 */

	public String getURL()
	{
		return m_baseURL.toString();
	}

	/**
	 * Set the file to which the query string is pointing
	 */

	protected void setFile(String fileName)
	{
		m_baseURL.append("/" + fileName);
	}

	/**
	 * Set the context in which the deploy command will operate
	 */

	public void setCmdContext(String cmdContext)
	{
		m_cmdContext = cmdContext;
	}

	/**
	 * Open a connection to the passed URL and return response code
	 */

	private int getConnection(URL url)
	{
		int status = -1;
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) url.openConnection();
			status = con.getResponseCode();
		} catch (IOException e) {
			status = -1;
		}
		return status;
	}

	/**
	 * Open a connection to the passed URL and return response code depending on the reply,
	 * for login command it will extract session id..
	 */

	private int getDeployConnection(URL url)
	{
		int status = -1;
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) url.openConnection();
			String profMsg = getResponseMessage(con.getInputStream());
			if (this instanceof LoginCmd && null != profMsg)
				m_cookie = getSessionId(profMsg);

			if (null != profMsg) {
				StringTokenizer tokenizer = new StringTokenizer(profMsg);
				tokenizer.nextToken(); // discard the version number
				status = Integer.parseInt(tokenizer.nextToken()); // next token is HTTP result
			} else
				status = con.getResponseCode();
		} catch (Exception e) {
			status = -1;
		}
		return status;
	}

	/**
	 * Extract session id from the response's first line
	 */

	private String getSessionId(String inputLine)
	{
		DelimitedStringList dlist = new DelimitedStringList(inputLine, " ");
		Vector words = dlist.toStringVector();
		return (String) words.elementAt(3);
	}

	/**
	 * Extract responseMessage ...
	 */
	private String getResponseMessage(InputStream in)
	{
		String responseMessage = null;
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		try {
			responseMessage = br.readLine();
		} catch (IOException e) {
			System.out.println(e);
		}

		return responseMessage;
	}

	/**
	 * Generate a valid URL to send to the servlet
	 */

	public String getDeployURL()
	{
		addCmdArgs();
		return m_baseURL.toString();
	}

	/**
	 * Add the parameter name/value pairs to the query string
	 */

	protected void addCmdArgs()
	{
		m_baseURL.append("?");
		boolean firstParam = true;
		// add parameters here
		String paramName, paramValue;

		if (m_cookie != null)
			m_params.put(DEPLOY_SESSION_PARAM_NAME, m_cookie);

		Enumeration en = m_params.keys();

		while (en.hasMoreElements()) {
			paramName = (String) en.nextElement();
			if (null != (paramValue = (String) m_params.get(paramName))) {
				if (!firstParam)
					m_baseURL.append("&");
				else
					firstParam = false;

				m_baseURL.append(paramName);
				m_baseURL.append("=");
				m_baseURL.append(URLEncoder.encode(paramValue));
			}
		}
	}

	/**
	 * Generate the base URL for this command
	 */

	private void setBaseURL()
	{
		// check if we are trying to generate a URL for the mover cgi
		// scripts
		if (m_options.getMoverURL() != null) {
			// set the mover cgi scripts URL
			m_baseURL = new StringBuffer(m_options.getMoverURL());
		} else {
			StringBuffer baseURL = new StringBuffer();
			baseURL.append("http");
			baseURL.append("://");
			baseURL.append(m_options.getServer());
			baseURL.append(":");
			baseURL.append(m_options.getPort());
			String context = m_options.getContext();
			if (context != null && context.length() > 0) {
				baseURL.append("/");
				baseURL.append(context);
			}
			// set the servlet's context
			if (m_cmdContext.length() > 0) {
				baseURL.append("/");
				baseURL.append(m_cmdContext);
			}
			m_baseURL = baseURL;

		}
	}

}
