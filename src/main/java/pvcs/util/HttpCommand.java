package pvcs.util;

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
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
*   Command keeps state for a command. It is an encapsulation of the
*   parameters of the request plus the response.<P>
*
*   This also implements Runnable and therefore can be run on a thread.
*/
public class HttpCommand implements Runnable
{

/** interface to low level connection concept */
private HttpCmdConnection m_cmdConnection; 

private URL         m_url;
private TreeMap     m_postData;	// indexes request post data 

/** start marker for response */
private String     m_prefix; 	// pre tag

/** stop marker for response */
private String     m_suffix; 	// pre stop tag

/** command response tag */
private String     m_leader; 	// item tag

private	Vector	    m_responses;// vector with separate responses, uninterpreted

/**
* Constructor for the HttpCommand object
*
* @param postData Post data for command
* @param url URL for command
* @param prefix Prefix for command
* @param suffix Suffix for command
* @param leader Leader for command
*/
public HttpCommand( TreeMap postData, URL url,
      String prefix, String suffix, String leader )
{
    m_postData = postData;
    m_url = url;
    m_prefix = prefix;
    m_suffix = suffix;
    m_leader = leader;
}


/**
* Constructor for the HttpCommand object, with default prefix, suffix and
*  leader
*
* @param postData Post data for command
* @param urlStr URL for command
* @exception MalformedURLException
*/
public HttpCommand( TreeMap postData, String urlStr )
    throws MalformedURLException
{
    this( postData, new URL( urlStr ), "<pre>", "</pre>", "item" );
}

/**
* Replaces the post data of this command
*
* @param postData
*/
public void reset( TreeMap postData )
{
    m_postData = postData;
}

/**
* Gets the Responses attribute of the HttpCommand object
*
* @return The Responses value
*/
public Vector getResponses()
{
    return m_responses;
}

/**
*   This sends the request and reads the response. The response is
*   taken from the lines between the <pre> </pre> tags that start with the item tag.
*/
public void run()
{
    try
    {
	sendRequest();
	readResponses();
    }
    catch ( MalformedURLException mue )
    {
	Debug.println( "Command mainloop Exception: " + mue );
        mue.printStackTrace ();
    }
    catch ( IOException ie )
    {
	Debug.println( "Command mainloop Exception: " + ie );
        ie.printStackTrace ();
    }
}

/**
*   This sends the actual HttpCommand to the specifed URL.
*   post data is appended at the body of HTTP post.
*/
public void sendRequest()
    throws IOException
{
    boolean debug = Debug.printingEnabled();

    if(debug)
	Debug.println( "Command.sendRequest (), thread ="
	+Thread.currentThread().toString() );

    // A new connection object on every send, so the response state and getInputStream belong to
    // this request only.
    this.m_cmdConnection = new HttpCmdConnection (this.m_url);

    if(debug)
	Debug.println( "Command.sendRequest (), url = "+this.m_url
	+ "mimeType = " +this.m_cmdConnection.getRequestContentType());

    // need this outside the try to be able to close them in the finally.

    OutputStream out = null;
    OutputStreamWriter outw1 = null;


    try 
    {
	out = this.m_cmdConnection.getOutputStream();
	// If getOutputStream failed it returns null, and constructing the writer throws here.
	outw1 = new OutputStreamWriter(out);

	// TreeMap keys come out sorted, so the body fields are always in key order.
	Iterator iter = this.m_postData.keySet().iterator();

	boolean atFirst = true;
	String sent_key;
	while (iter.hasNext())
	{
	    sent_key = (String) iter.next();

	    // Separator goes before every pair except the first: {a=1,b=2} gives "a=1&b=2".
	    if (!atFirst)
		outw1.write('&');
	    atFirst = false;

	    if(debug)
		System.out.print ("HttpCommand.post: " + sent_key + "=");

	    outw1.write(sent_key);
	    outw1.write('=');

	    if(debug)
		System.out.println (this.m_postData.get(sent_key));
	    // Keys and values are written as they are, with no URL encoding; each value must be a
	    // String or the cast throws.
	    outw1.write ((String)this.m_postData.get(sent_key));
    	}
    } 
    finally {

	// Closing the writer flushes buffered text into out; out is closed after it.
	if(outw1!=null)
                outw1.close();                  /* write & close */

        if(out!=null)
                out.close();



    }

    if(debug)
	Debug.println( "HttpCommand.sendRequest" );
}

/**
*     This reads and parsed the returned stream.
*     There must not be any item tags outside the <pre> </pre> tags. The "end of
*     the page" should be getting EOF (in Java).
*/
public void readResponses()
    throws IOException
{
    InputStream is = null;
    InputStreamReader inr = null;

    try
    {
	is = this.m_cmdConnection.getInputStream();

	inr = new InputStreamReader( is );

	this.m_responses			// response lines
	    = getResponses( this.m_prefix, this.m_leader, this.m_suffix, inr );
    }
    finally
    {
        if( inr != null )
            inr.close();

        if( is != null )
            is.close();
    }
}

/**
*   This expects a certain format in the stream. It looks for a line
*   starting with "prefix". After that, every line starting with "leader"
*   is added unchanged to the response vector, until a line starting
*   with "suffix" is read.
*/
protected static Vector getResponses( String prefix, String leader, String suffix, Reader inr )
    throws IOException
{
    boolean debug = Debug.printingEnabled();
    Vector responses = new Vector();
    boolean takingFromPre = false;

    BufferedReader bfr = new BufferedReader( inr );	/* read lines */

    try
    {
        while( true )
        {
            String line = bfr.readLine();

            if(debug)
                System.out.println( "HttpCommand.response: " + line );

            if(line == null)
                break;

            // Several prefix/suffix blocks are all collected; a block with no suffix runs to EOF.
            if(takingFromPre)
            {
                if( line.startsWith( leader ) )
                    responses.addElement( line );

                // Checked after the leader test, so a line matching both is kept as a response and
                // also ends the block.
                if(line.startsWith( suffix ))
                    takingFromPre = false;

            }
            else
            {
                // The prefix line itself is never added, even if it also starts with the leader.
                if( line.startsWith( prefix ))
                    takingFromPre = true;
            }
        }
    }
    finally
    {
        bfr.close();			/* read lines */
    }

    return responses;
}

/**
*   Test code: parses the input and compares the result with the expected responses.
*/
public static void tester( String input, String expected[ ] )
    throws IOException
{
  Vector responses = getResponses( "<pre>", "item", "</pre>",
					     new StringReader( input ));
    int cnt = responses.size();

    if ( cnt != expected.length )
    {
      System.out.println( "trouble #1" );

      if(cnt > expected.length)
        cnt = expected.length;
    }

    for( int i = 0; i < cnt; i++ )
    {
      if( !( responses.elementAt(i).equals( expected[ i ])  ))
      System.out.println( "trouble #2" );
    }
}

/**
* The main program for the HttpCommand class
*
* @param args The command line arguments
* @exception IOException
*/
public static void main( String[] args )
    throws IOException
{
  tester( "foo\n<pre>\nitemblabb\n</pre>\nxxx\n",
          new String [ ] {"itemblabb"} );

  tester( "foo\n<pre>\nitem1\n</pre>\n<pre>\nitem2\n</pre>\nxxx\n",
          new String [ ] {"item1", "item2"} );

  tester( "foo\n<pre>\nitem1\nitem2\n</pre>\n",
          new String [ ] {"item1", "item2"} );

  System.out.println( "test done" );
}
}
