/*
 * Posts a set of form fields to a URL through HttpCmdConnection and pulls selected lines out of
 * the text that comes back. sendRequest creates the connection and writes the fields.
 * readResponses must follow it, because it reads from the connection that sendRequest created; run
 * calls the two in that order. The reply is scanned as blocks opened by a line starting with the
 * prefix and closed by one starting with the suffix. Only lines inside a block that start with the
 * leader are kept in m_responses.
 */
package pvcs.applet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.util.Debug;

public class HttpCommand  implements Runnable{
    private HttpCmdConnection m_cmdConnection;
    private URL               m_url;
    private Hashtable         m_postData;
    private String            m_prefix;
    private String            m_suffix;
    private String            m_leader;
    private Vector            m_responses;
    private String            m_contentType;

    /**
     * m_contentType stays null here, so sendRequest leaves the connection's own default request
     * content type of "unknown".
     */
    public HttpCommand(Hashtable postData, URL url, String prefix, String suffix, String leader) {
        m_postData = postData;
        m_url = url;
	m_prefix = prefix;
	m_suffix = suffix;
	m_leader = leader;
    }


    public HttpCommand(Hashtable postData, String sUrl, String prefix, String suffix, String leader, String contentType) throws MalformedURLException {
	this(postData, new URL(sUrl), prefix, suffix, leader);
	m_contentType = contentType;
    }

    /**
     * Defaults look for <pre> ... </pre> blocks and keep the lines in them that start with "item".
     */
    public HttpCommand(Hashtable postData, String sUrl) throws MalformedURLException
    {
	this(postData, new URL(sUrl), "<pre>", "</pre>", "item");
    }

    public HttpCommand(Hashtable postData, String sUrl, String contentType) throws MalformedURLException {
	this (postData, sUrl);
	m_contentType = contentType;
    }

    /**
     * Replaces the fields for a later send; the responses from the previous run stay until
     * readResponses runs again.
     */
    public void reset(Hashtable postData) { m_postData = postData; }
    public Vector getResponses(){ return(m_responses); }

    /**
     * Failures are printed, not thrown, so m_responses then keeps its earlier value, or null if no
     * read has completed.
     */
    public void run()  {
        try {
            sendRequest();
	    readResponses();
        }
        catch(MalformedURLException mue)  { Debug.println("Command mainloop Exception: " +  mue); mue.printStackTrace();}
        catch(IOException ioe) { Debug.println("Command mainloop Exception: " +  ioe); ioe.printStackTrace(); }
    }

    public void sendRequest() throws IOException {
	final boolean isDebugging = Debug.printingEnabled();
	if (isDebugging == true) Debug.println("Command.sendRequest (), thread =" + Thread.currentThread().toString());

        m_cmdConnection = new HttpCmdConnection(m_url);

	// set content type
	if (m_contentType != null)
	    m_cmdConnection.setRequestContentType(m_contentType);

	if (isDebugging == true) Debug.println("Command.sendRequest (), url = " + m_url + "mimeType = " + m_cmdConnection.getRequestContentType());

	OutputStream          os = null;
	OutputStreamWriter    osw = null;
	try {
	    os = m_cmdConnection.getOutputStream();
	    osw = new OutputStreamWriter(os);
    	    boolean first = true;

	    // Fields go out as key=value pairs joined by '&' in the Hashtable's enumeration order and
	    // written verbatim, e.g. {a=1, b=2} may be sent as b=2&a=1; keys and values must be
	    // Strings or the casts throw.
	    Enumeration keys = m_postData.keys();
	    while (keys.hasMoreElements()) {
		String arg = (String) keys.nextElement();
		if (first == false) osw.write('&');
		first = false;
		if (isDebugging)System.out.print("HttpCommand.post: " + arg + "=");
		osw.write(arg);
		osw.write('=');
		if (isDebugging) System.out.println(m_postData.get(arg));
		osw.write( (String) m_postData.get(arg));
	    }

	}
	finally {
	    if (osw != null) osw.close();
	    if (os != null) os.close();
	}

	if (isDebugging == true)  Debug.println("HttpCommand.sendRequest");
    }


    public void readResponses() throws IOException {
	InputStream           is = null;
	InputStreamReader     isr = null;
	try {
	    is = m_cmdConnection.getInputStream();
	    isr = new InputStreamReader(is);
            m_responses = getResponses(m_prefix, m_leader, m_suffix, isr);
	}
	finally {
	    if (isr != null) isr.close();
	    if (is != null) is.close();
	}
    }

    /**
     * Each line is trimmed before matching. A line starting with prefix opens a block, but that
     * opening line is not itself checked for the leader. Inside a block, a line is kept if it
     * starts with leader and closes the block if it starts with suffix. For "foo, <pre>, item1,
     * </pre>" only item1 is kept, lines outside blocks are ignored, and a block still open at end
     * of input keeps what it gathered.
     */
    protected static Vector getResponses(String prefix, String leader, String suffix, Reader isr) throws IOException {
        final boolean isDebugging = Debug.printingEnabled();

        Vector tempResponses = new Vector();
        boolean inResponse = false;
	BufferedReader reader = new BufferedReader(isr);
	try {
	    while (true) {
		String inline = reader.readLine();
		if (isDebugging)System.out.println("HttpCommand.response: " + inline);
		if (inline == null) break;

		inline = inline.trim();

		if (inResponse) {

		    if (inline.startsWith(leader)) tempResponses.addElement(inline);
		    if (inline.startsWith(suffix)) inResponse = false;
		    continue;
		}

		if (inline.startsWith(prefix)) inResponse = true;
	    }
	}
	finally { reader.close(); }

	return tempResponses;
    }

    /**
     * Parses blob with the default markers and prints trouble #1 on a count mismatch, then
     * compares only as many entries as both lists hold, printing trouble #2 for each one that
     * differs.
     */
    public static void tester(String blob, String[] assertion)  throws IOException {
        Vector responses = getResponses("<pre>", "item", "</pre>", new StringReader(blob));
        int count = responses.size();

        if (count != assertion.length) {
            System.out.println("trouble #1");
            if (count > assertion.length) count = assertion.length;
        }
        for (int i = 0; i < count; i++) {
            if (responses.elementAt(i).equals(assertion[i]) == false) System.out.println("trouble #2");
        }

    }

    /**
     * Covers a single block, two separate blocks and one block holding two items.
     */
    public static void main(String[] args) throws IOException {
        tester("foo\n<pre>\nitemblabb\n</pre>\nxxx\n", new String[] {"itemblabb"});
        tester("foo\n<pre>\nitem1\n</pre>\n<pre>\nitem2\n</pre>\nxxx\n", new String[] {"item1", "item2"});
        tester("foo\n<pre>\nitem1\nitem2\n</pre>\n", new String[] {"item1", "item2"});
        System.out.println("test done");
    }

}
