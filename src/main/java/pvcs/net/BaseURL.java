package pvcs.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * 
 * BaseURL parses a URL of any protocol, like java.net.URL. It also has the
 * ability to parse query strings.
 * 
 */
public class BaseURL
{
	protected String m_protocol;
	protected String m_host;
	protected int    m_port = -1;
	protected String m_file;
	protected String m_ref;
	protected Hashtable m_queryTable;

	public BaseURL(String spec) throws MalformedURLException
	{
		if (spec == null) {
			throw new MalformedURLException(spec);
		}

		try {
			// Extract the protocol e.g. bprt:
			int protEnd = spec.indexOf(':');
			if (protEnd < 0) {
				throw new MalformedURLException(spec);
			}
			m_protocol = spec.substring(0, protEnd);

			// Need to break up the query if specified.
			String query = null;
			StringBuffer urlString = new StringBuffer(spec.length());
			// Must mask the original protocol in order to get URL to work.
			urlString.append("http");

			// The query starts at the first '?', which can come before any '#'. A fragment after
			// the query then stays in the query string and is not put into m_ref.
			int queryIndex = spec.indexOf('?');
			if (queryIndex >= 0) {
				query = spec.substring(queryIndex + 1);
				// Leave the query out of the url passed to URL.
				urlString.append(spec.substring(protEnd, queryIndex));
			}
			else {
				urlString.append(spec.substring(protEnd));
			}

			URL tmpUrl = new URL(urlString.toString());

			if (query != null) {
				m_queryTable = parseQueryString(query);
			}

			m_host = tmpUrl.getHost();
			// getPort() gives -1 when the spec has no port.
			m_port = tmpUrl.getPort();

			// Do not keep the leading '/'.
			m_file = tmpUrl.getFile();
			if (m_file.startsWith("/")) {
				m_file = m_file.substring(1);
			}

			m_ref  = tmpUrl.getRef();
		} catch (Exception e) {
			throw new MalformedURLException(spec);
		}
	}

	/**
	 * Get a table of name = value pairs parsed from the query string.
	 */
	public Hashtable getQueryTable()
	{
		// Returns null when the URL had no query.
		return m_queryTable;
	}

	public int getPort()	{ return m_port; }
	public String getProtocol() { return m_protocol; }
	public String getHost() { return m_host; }
	public String getFile() { return m_file; }
	public String getRef()  { return m_ref;  }

	/**
	 * Parse a URL query string to get a table of name = value pairs. Name
	 * value pairs are separated by '&' and each name is separated from its
	 * value by '='. All names and values are decoded before being added to
	 * the Hashtable. Each name maps to a String array holding all values given
	 * for it, e.g. "user=a" gives "user" -> {"a"} and "user=a&user=b" gives
	 * "user" -> {"a", "b"}.
	 * 
	 * @param queryString
	 *            the query string to parse
	 * @return the name/value pair
	 * @throws IllegalArgumentException
	 *             the query string is null or invalidly encoded.
	 */
	public static Hashtable parseQueryString(String queryString)
	{
		if (queryString == null) {
			throw new IllegalArgumentException();
		}

		Hashtable map = new Hashtable();
		StringBuffer sb = new StringBuffer();

		StringTokenizer tokens = new StringTokenizer(queryString, "&");

		while (tokens.hasMoreTokens()) {

			String pair = tokens.nextToken();
			int equal = pair.indexOf('=');
			// Every pair must contain '='. A pair such as "a" fails the whole parse, but "a=" maps
			// to an empty value. Empty segments such as "&&" are skipped by the tokenizer.
			if (equal == -1) {
				throw new IllegalArgumentException();
			}

			String k = parseName(pair.substring(0, equal), sb);
			String v = parseName(pair.substring(equal + 1, pair.length()), sb);
			String values[];
			// A repeated name grows its array by one while keeping the order of arrival: "k=1&k=2"
			// gives {"1","2"}.
			if (map.containsKey(k)) {
				String oldvalues[] = (String[])map.get(k);
				values = new String [oldvalues.length + 1];
				for (int i=0; i<oldvalues.length; i++)
				   values[i] = oldvalues[i];
				values[oldvalues.length] = v;
			}
			else // handle the easy case
			{
				values = new String[1];
				values[0] = v;
			}
			map.put(k, values);
		}

		return map;

	}

	/**
	 * Decode an encoded name. A '+' is decoded to a space and '%' followed by
	 * two hex digits to the matching char. If '%' is followed by a non hex
	 * char an illegal argument is thrown; an escape cut off at the end of the
	 * name is kept as it is.
	 * 
	 * @param name
	 *            the name to decode
	 * @return the decoded name
	 */
	private static String parseName(String name, StringBuffer sb)
	{
		// One buffer is reused across calls, so it is cleared first. The result is copied out by
		// toString before the next call.
		sb.setLength(0);
		for (int i = 0; i < name.length(); i++) {
			char cur = name.charAt(i);

			switch (cur) {
				case '+' :
					sb.append(' ');
					break;
				case '%' :
					try {
						// "%41" decodes to 'A'. The cast means only values up to 0xFF come out of
						// a single escape.
						sb.append((char)Integer
								.parseInt(name.substring(i + 1, i + 3), 16));
						i += 2;
					} catch (NumberFormatException e) {
						throw new IllegalArgumentException();
					} catch (StringIndexOutOfBoundsException e) {
						String subStr = name.substring(i);
						sb.append(subStr);
						if (subStr.length() == 2) {
							i++;
						}
					}
					break;
				default :
					sb.append(cur);
					break;
			}
		}
		return sb.toString();
	}

	public static void main(String[] args)
	{
		printURL("http://host/sample");
		printURL("http://host:1099/sample");
		printURL("http://host:1099/sample?k1=v1&k2=v2");
		printURL("http://host:1099/sample?k1=v1&k1=v2");
		printURL("http://sample");
		printURL("http://*/sample");
		printURL("host/sample");
	}

	protected static void printURL(String spec)
	{
		System.out.println("-----");
		System.out.println(spec);
		try {
			printURLBody(new BaseURL(spec));
		}
		catch (MalformedURLException e) {
			System.out.println("\tERROR: " + e.toString());
		}
	}

	protected static void printURLBody(BaseURL url)
	{
		System.out.println("\tprotocol: "+url.getProtocol());
		System.out.println("\thost: "+url.getHost());
		System.out.println("\tport: "+url.getPort());
		System.out.println("\tfile: "+url.getFile());
		System.out.println("\tref: "+url.getRef());
		Hashtable q = url.getQueryTable();
		if (q != null) {
			System.out.println("\tquery string: ");
			for (Enumeration e = q.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				Object[] valArr = (Object[])q.get(key);
				String val;
				// if more than one value is associated with the key, print it to pretty print
				if (valArr.length == 1) {
					val = (String)valArr[0];
				} else {
					StringBuffer valBuf = new StringBuffer();
					valBuf.append("{ ");
					for (int i=0; i<valArr.length; i++)	{
						if (i > 0) {
							valBuf.append(", ");
						}
						valBuf.append(valArr[i]);
					}
					valBuf.append(" }");
					val = valBuf.toString();
				}
				System.out.println("\t\t" + key + " = " + val);
			}
		}
	}	
}
