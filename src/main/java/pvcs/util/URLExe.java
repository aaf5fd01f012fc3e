/*
 * Posts a set of key=value parameters to a URL and returns the reply body as one string. Callers
 * build a request with the constructor, add pairs with addParam (clearParameters starts over),
 * then call execute. The static c_enabled flag is shared by every instance: when it is false,
 * execute only prints what it would send and returns null.
 */
package pvcs.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;

public class URLExe
{
    /**
     * Global switch: false turns every execute call into a printed simulation that returns null.
     */
    public static boolean c_enabled = true;

     private String m_exePath;
    private StringBuffer  m_params;
   private boolean m_expectOutput;

   /**
   * Create a new execution request that can be
   * added to with a sequence of parameters and then
   * used to run the request. The parameters are posted
   * as key=value pairs joined by '&amp;', for example:

   <pre>
   q=trombones&amp;btn=Google+Search
       </pre>


   */
    public URLExe(String exePath, boolean expectOutput)
    {
        // clearParameters creates the parameter buffer, so it must run before any addParam.
        m_exePath = exePath; m_expectOutput = expectOutput; clearParameters();
    }
    
    public void clearParameters()
    { m_params = new StringBuffer(100); }
    
    public void addParam(String key, String value)
    {
        // A separator goes only between pairs, so the first pair has no leading '&'.
        if( m_params.length() > 0 )
            m_params.append( '&' );
        m_params.append( key );
        m_params.append( '=' );
        // Keys and values are appended as given, without URL encoding, so callers pass
        // already-encoded text, as main does with "Google+Search".
        m_params.append( value );

    }
    
    public String execute
        ()
	throws Exception 
	{
        String altURL = null;
        String translatedURL = "";
        String resultFromExe = "";

        String urlString = m_exePath;
        if (!c_enabled)
        {
            System.out.println("simulating " + urlString + " being sent: "+m_params);
            return null;
        }


            URL currentURL = new URL(urlString);

        URLConnection urlCon = currentURL.openConnection();
        // Output must be enabled before getOutputStream is called; a false value makes the
        // following check throw instead of posting.
        urlCon.setDoOutput(m_expectOutput);

        // Post the parameters formatted like "arg=value".
        if (!m_expectOutput)
            throw new RuntimeException("output currently required");
        PrintStream ps = new PrintStream(urlCon.getOutputStream());
        ps.print(m_params.toString());
        ps.flush();
        ps.close();

        // Read the reply
        //
        BufferedReader br = new BufferedReader( new InputStreamReader( urlCon.getInputStream() ) );

        String line = "";
        try {
            // readLine strips line terminators, so a multi-line reply comes back joined with no
            // separators.
            for (; (line = br.readLine()) != null; )
                resultFromExe +=  line ;
        } finally {
            br.close();
        }
        return resultFromExe;
    }
    
    public static void main(String[] args)
    {
        if (args.length == 0)
            args = new String[] {
                "http://www.google.com/search",
                "q", "trombones",
                "btn", "Google+Search" };
        URLExe e = new URLExe(args[0], true);
        // Arguments after the URL are consumed in pairs, because args[++i] advances i a second
        // time; an unpaired trailing key makes args[++i] throw ArrayIndexOutOfBoundsException
        // before the try block.
        for ( int i = 1; i < args.length; i++ )
        {
            e.addParam(args[i], args[++i]);
        }
        String res = null;
        try
        {
            res = e.execute();
        }
        catch (Exception ex)
        {
            System.out.println( "error: "+ex );
        }
        System.out.println("res = "+res);
    }
}
