package pvcs.applet;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.io.OptionalDataException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import pvcs.applet.util.Debug;
import pvcs.exception.PvcsRuntimeException;
import pvcs.http.AppletCmdHandle;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CancelCmdRequest;
import pvcs.http.CmdRequest;
import pvcs.http.CmdResponse;
import pvcs.http.DialogRequest;
import pvcs.http.EmptyCmdRequest;
import pvcs.http.ResultCmdResponse;
import pvcs.http.SendFileRequest;
import pvcs.io.CommHandlerMgr;
import pvcs.io.CommInputStream;
import pvcs.io.CommOutputStream;
import pvcs.io.UnrecognizedMimeTypeException;
import pvcs.io.jos.JosInputStream;
import pvcs.io.jos.JosOutputStream;
import pvcs.io.xml.XmlDelimitedInputStream;
import pvcs.io.xml.XmlInputStream;
import pvcs.io.xml.XmlOutputStream;

/**
 * Applet commands implement this base class. The class encapsulates actions
 * performed on the server by handling the network communication here.
 * Each command is responsible for handling Complete, Cancel, and Result messages much like
 * the actionPerformed method of the Swing ActionListener.
 *
 * The command, once launched, communicates with the servlet via HTTP. Cancellation
 * is sent to the servlet asynchronously from a separate thread.
 */
public class Command implements Runnable, DialogRequestListener
{
    /**
     * Parameter to control the Applet's debug output.
     */
    public static final String PARAM_APPLET_DEBUG = "AppletDebug";
    /**
     * Parameter overriding use of combined requests.
     */
    public static final String PARAM_SUPPORTS_LONG_REQUESTS = "SupportsLongRequests";
    /**
     * Parameter limiting number of combined request to server.
     */
    public static final String PARAM_MAX_NUMBER_LONG_REQUESTS = "MaxNumberLongRequests";
    /**
     * Parameter for using XML or BASE64+JOS for requests/responses.
     */
    public static final String PARAM_FORCE_APPLET_XML = "ForceAppletXML";
    /**
     * Default for the number of requests/responses between applet/servlet.
     */
    public static final int DEFAULT_MAX_NUMBER_LONG_REQUESTS = 1000;
    /**
     * Size of XML-related blocks for requests.
     */
    public final static int XML_BLOCK_SIZE = 2048;
    
    /**
     * Request to be sent to the server.
     */
    protected CmdRequest m_request;
    /**
     * Connection object to handle the communication with the servlet.
     */
    private HttpCmdConnection m_cmdConnection;
    /**
     * Delimited stream the XML responses are read from.
     */
    private XmlDelimitedInputStream m_xmlInputStream = null;


    /**
     * Current URL to direct requests.
     */
    private URL m_url;
    /**
     * Listener collections.
     */
    protected transient Vector            m_countListeners,
            m_cmdResultListeners,
            m_cmdCompleteListeners,
            m_dialogRequestListeners,
            m_cmdCancelListeners,
            m_pingListeners,
            m_resultMessageListeners,
            m_cmdListeners;

    protected AppletCmdHandle m_cmdHandle;

    private Applet m_applet;
    private static int c_thread_num=0;
    /**
     * Set when the servlet reports a cancel.
     */
    private boolean m_cancelReceivedFromServlet;
    private boolean m_userRequestedCancel;
    private boolean m_outputTypeChosen = false;
    private boolean m_useXML;

    /**
     * Create a command request with a specific request and target URL.
     * @param req    request to send
     * @param url url of servlet for request
     */
    public Command(CmdRequest req, URL url)
    {
        m_request=req;
        m_url=url;
        addDialogRequestListener(this);
        m_cmdHandle=null;
        m_applet=null;
        m_cancelReceivedFromServlet=false;
        m_userRequestedCancel=false;
    }

    /**
     * Return the URL to which this Commmand will connect to execute.
     * @return                  URL to which the command is connected.
     */
    public URL getURL()
    {
        return m_url;
    }

    /**
     * Force a switch to a different URL.
     * @param url used to change the url
     */
    public void setURL( URL url )
    {
        m_url=url;
    }

    /**
     * Set the applet used for this Command.
     * @param ap the new applet
     */
    public void setApplet(Applet ap )
    {
        m_applet=ap;
        if ( m_applet == null ) {
            return;
        }
        String debugStr = m_applet.getParameter(PARAM_APPLET_DEBUG);
        if ( debugStr == null || debugStr.length() == 0 ) {
            return;
        }
        byte mode = Byte.parseByte( debugStr );
        Debug.setMode( mode );
        if ( Debug.printingEnabled() ) {
            Debug.println ( "appletDebug: " + Debug.getMode() + "(" + debugStr + ")", 3 );
        }
    }


    /**
     * Return the maximum number of combined requests which are allowed between applet and servlet.
     * @return  max number of messages
     */
    public int getMaxNumberLongRequests() {
        int maxNumberRequests = DEFAULT_MAX_NUMBER_LONG_REQUESTS;
        String param = m_applet.getParameter(PARAM_MAX_NUMBER_LONG_REQUESTS);
        if ( param != null && param.length() != 0 && param.charAt(0)!='-' ) {
            maxNumberRequests = Integer.parseInt(param);
        }
        if ( Debug.printingEnabled() ) {
            Debug.println ( "maxNumberCombinedRequests: " + maxNumberRequests + "(" + param + ")", 3 );
        }
        return maxNumberRequests;
    }

    /**
     * Return true if the applet parameter enables long requests.
     * @return  true if long requests are to be supported
     */
    public boolean getSupportsLongRequests() {
        if ( m_applet == null ) {
            return false; // we don't know
        }
        boolean supportsLongRequests = false;
        // true if servlet supports it; false if not.
        String param = m_applet.getParameter(PARAM_SUPPORTS_LONG_REQUESTS);
        if ( param != null ) {
            supportsLongRequests = param.equals("true");
        }
        if ( Debug.printingEnabled() ) {
            Debug.println ( "supportsLongRequests: " + supportsLongRequests + "(" + param + ")", 3 );
        }
        return supportsLongRequests;
    }

    /**
     * Check the applet parameter which forces requests to be XML.
     */
    public void checkAllRequestsXML() {
        if ( m_applet == null ) {
            return;
        }
        String param = m_applet.getParameter(PARAM_FORCE_APPLET_XML);
        boolean forceAllRequestsToXML = param != null && param.equals("true");
        if ( Debug.printingEnabled() ) {
            Debug.println ( "checkAllRequestsXML: " + forceAllRequestsToXML, 3 );
        }
        if ( !forceAllRequestsToXML ) {
            return;
        }
        CommHandlerMgr.forceXML();
        SendFileRequest.setBlockSize(XML_BLOCK_SIZE);
    }

    /**
     * Return the request associated with this Command.
     * @return the request object
     */
    public CmdRequest getRequest()
    {
        return m_request;
    }

    /**
     * Return the param request associated with this Command.
     * @return the request object
     */
    public AppletParameterCmdRequest getAppParamRequest()
    {
        return ( (AppletParameterCmdRequest) getRequest() );
    }

    /**
     * Add a command cancel listener.
     * @param l the listener to be added
     */
    public synchronized void addCmdCancelListener( CmdCancelListener l )
    {
        Vector targets = m_cmdCancelListeners == null ? new Vector(2) : (Vector) m_cmdCancelListeners.clone();
        if(  !targets.contains( l ) )
        {
            targets.addElement( l );
            m_cmdCancelListeners = targets;
        }
    }

    /**
     * Remove a command cancel listener.
     * @param l the listener to be removed
     */
    public synchronized void removeCmdCancelListener( CmdCancelListener l )
    {
        if(  m_cmdCancelListeners != null && m_cmdCancelListeners.contains( l ) )
        {
            Vector v = (Vector) m_cmdCancelListeners.clone();
            v.removeElement( l );
            m_cmdCancelListeners = v;
        }
    }

    /**
     * Add a dialog request listener.
     * @param l the listener to be added
     */
    public synchronized void addDialogRequestListener( DialogRequestListener l )
    {
        Vector targets = m_dialogRequestListeners == null ? new Vector(2) : (Vector) m_dialogRequestListeners.clone();
        if(  !targets.contains( l ) )
        {
            targets.addElement( l );
            m_dialogRequestListeners = targets;
        }
    }

    /**
     * Remove a dialog request listener.
     * @param l the listener to be removed
     */
    public synchronized void removeDialogRequestListener( DialogRequestListener l )
    {
        if(  m_dialogRequestListeners != null && m_dialogRequestListeners.contains( l ) )
        {
            Vector v = (Vector) m_dialogRequestListeners.clone();
            v.removeElement( l );
            m_dialogRequestListeners = v;
        }
    }

    /**
     * Add a command complete listener.
     * @param l the listener to be added
     */
    public synchronized void addCmdCompleteListener( CmdCompleteListener l )
    {
        Vector targets = m_cmdCompleteListeners == null ? new Vector(2) : (Vector) m_cmdCompleteListeners.clone();
        if( !targets.contains( l ) )
        {
            targets.addElement( l );
            m_cmdCompleteListeners = targets;
        }
    }

    /**
     * Remove a command complete listener.
     * @param l the listener to be removed
     */
    public synchronized void removeCmdCompleteListener( CmdCompleteListener l )
    {
        if(  m_cmdCompleteListeners != null && m_cmdCompleteListeners.contains( l ) )
        {
            Vector v = (Vector) m_cmdCompleteListeners.clone();
            v.removeElement( l );
            m_cmdCompleteListeners = v;
        }
    }

    /**
     * Add a ping request listener.
     * @param l the listener to be added
     */
    public synchronized void addPingListener( PingListener l )
    {
        Vector targets = m_pingListeners == null ? new Vector(2) : (Vector) m_pingListeners.clone();
        if(  !targets.contains( l ) )
        {
            targets.addElement( l );
            m_pingListeners = targets;
        }
    }

    /**
     * Remove a ping listener.
     * @param l the listener to be removed
     */
    public synchronized void removePingListener( PingListener l )
    {
        if(  m_pingListeners != null && m_pingListeners.contains( l ) )
        {
            Vector v = (Vector) m_pingListeners.clone();
            v.removeElement( l );
            m_pingListeners = v;
        }
    }

    /**
     * Add a count listener.
     * @param l the listener to be added
     */
    public synchronized void addCountListener( CountListener l )
    {
        Vector targets = m_countListeners == null ? new Vector(2) : (Vector) m_countListeners.clone();
        if(  !targets.contains( l ) )
        {
            targets.addElement( l );
            m_countListeners = targets;
        }
    }

    /**
     * Remove a count listener.
     * @param l the listener to be removed
     */
    public synchronized void removeCountListener( CountListener l )
    {
        if(  m_countListeners != null && m_countListeners.contains( l ) )
        {
            Vector v = (Vector) m_countListeners.clone();
            v.removeElement( l );
            m_countListeners = v;
        }
    }

    /**
     * Add a result listener.
     * @param l the listener to be added
     */
    public synchronized void addCmdResultListener( CmdResultListener l )
    {
        Vector targets = m_cmdResultListeners == null ? new Vector(2) : (Vector) m_cmdResultListeners.clone();
        if(  !targets.contains( l ) )
        {
            targets.addElement( l );
            m_cmdResultListeners = targets;
        }
    }

    /**
     * Remove a result listener.
     * @param l the listener to be removed
     */
    public synchronized void removeCmdResultListener( CmdResultListener l )
    {
        if(  m_cmdResultListeners != null && m_cmdResultListeners.contains( l ) )
        {
            Vector v = (Vector) m_cmdResultListeners.clone();
            v.removeElement( l );
            m_cmdResultListeners = v;
        }
    }

    /**
     * Add a message listener.
     * @param l the listener to be added
     */
    public synchronized void addResultMessageListener( ResultMessageListener l )
    {
        Vector targets = m_resultMessageListeners == null ? new Vector(2) : (Vector) m_resultMessageListeners.clone();
        if(  !targets.contains( l ) )
        {
            targets.addElement( l );
            m_resultMessageListeners = targets;
        }
    }

    /**
     * Remove a message listener.
     * @param l the listener to be removed
     */
    public synchronized void removeResultMessageListener( ResultMessageListener l )
    {
        if(  m_resultMessageListeners != null && m_resultMessageListeners.contains( l ) )
        {
            Vector v = (Vector) m_resultMessageListeners.clone();
            v.removeElement( l );
            m_resultMessageListeners = v;
        }
    }

    /**
     * Add an AppletCmdListener.
     * @param l the listener to be added
     */
    public synchronized void addAppletCmdListener( AppletCmdListener l )
    {
        Vector targets = m_cmdListeners == null ? new Vector(2) : (Vector) m_cmdListeners.clone();
        if(  !targets.contains( l ) )
        {
            targets.addElement( l );
            m_cmdListeners = targets;
        }
    }

    /**
     * Remove an AppletCmdListener.
     * @param l the listener to be removed
     */
    public synchronized void removeAppletCmdListener( AppletCmdListener l )
    {
        if(  m_cmdListeners != null && m_cmdListeners.contains( l ) )
        {
            Vector v = (Vector) m_cmdListeners.clone();
            v.removeElement( l );
            m_cmdListeners = v;
        }
    }

    /**
     * Thread function calls the specific command mainloop.
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        try {
            mainCommandLoop();
        }
        catch ( java.net.MalformedURLException mue ) {
            Debug.println ( "Command mainloop Exception: " + mue, 4 );
            mue.printStackTrace();
        }
        catch ( java.io.IOException e ) {
            Debug.println ( "Command mainloop Exception: " + e, 4 );
            e.printStackTrace();
        }
    }

    /**
     * Force the output type to the value requested.  If no type is selected,
     * the commhandlermgr selects the output type as appropriate.
     * <p>
     * WARNING: must be done <b>before</b> any requests are executed.
     * @param contentType the mime type string
     */

    public synchronized void forceOutputType( String contentType )
    {
        // validate content
        if (  !"application/x-pvcs-text-cmd".equals( contentType ) && !"application/x-pvcs-cmd".equals( contentType ) )
        {
            System.out.println("... trouble " );
            throw new PvcsRuntimeException( "Illegal resetting of output type" );
        }
        boolean xml = "application/x-pvcs-text-cmd".equals( contentType );

        // first time OK, second time ok if ==
        if (  !m_outputTypeChosen )
        {
            m_useXML = xml;
            m_outputTypeChosen = true;
        }
        else if (  m_useXML != xml )
        {
            System.out.println("... trouble " );
            throw new PvcsRuntimeException( "Illegal resetting of output type" );
        }
    }

    /**
     * Return the applet for use by the DialogListener interface
     * @return the applet
     */
    protected Applet getApplet()
    {
        return m_applet;
    }

    /**
     * Commands should extend if there are reasons that this Command should connect
     * to the server in ways other than the default.
     *
     * @throws MalformedURLException
     * @throws IOException
     */
    protected void mainCommandLoop() throws MalformedURLException, IOException {
        Debug.println( "Command.mainCommandLoop (): running" );
        sendRequest( m_request );
        beginCommand( new AppletCmdEvent( this, m_request.getCommandName(), m_cmdHandle ));
        receiveAllResponses();
        endCommand( new AppletCmdEvent( this, m_request.getCommandName(), m_cmdHandle ));
    }

    /**
     * Send a single request to the server.
     *
     * @param req the request to send
     * @throws IOException              for network problems
     */
    protected void sendRequest(CmdRequest req) throws IOException {
        sendRequest(req,null);
    }

    /**
     * Send and array of requests to the server.
     *
     * @param singleReq primary request for ALL messages...used by core to hold event
     * @param multipleReqs list of actual requests
     * @throws IOException              for network problems
     */
    protected void sendRequest(CmdRequest singleReq, CmdRequest[] multipleReqs) throws IOException
    {
        CmdRequest[] multipleReqsForServlet = null;
        if ( multipleReqs != null ) {
            multipleReqsForServlet = getRequestsForServlet(multipleReqs);
        }
        boolean bDbg = Debug.printingEnabled();

        // setup the connection
        if ( bDbg ) {
            Debug.println ( "Command.sendRequest (), thread =" + Thread.currentThread().toString() );
        }
        m_cmdConnection=new HttpCmdConnection(m_url);
        m_xmlInputStream = null;

        // set the output type that will be specified in the connection
        boolean useXML = m_outputTypeChosen ?  m_useXML
        											  : CommHandlerMgr.getCommHandlerMgr().useXmlSerialization(singleReq);
        m_cmdConnection.setRequestContentType( useXML?"application/x-pvcs-text-cmd": "application/x-pvcs-cmd" );
        if ( bDbg ) {
            Debug.println ( "Command.sendRequest (), url = " + m_url+"mimeType = "+m_cmdConnection.getRequestContentType() );
        }

        // set up the output stream to match the mime type
        CommOutputStream oStream;
        if ( useXML) {
            oStream = new XmlOutputStream(m_cmdConnection.getOutputStream());
        }
        else {
            oStream = new JosOutputStream(m_cmdConnection.getOutputStream());
        }
        try
        {
            // write a single request or multiple requests
            if (multipleReqs==null) {
                oStream.writeObject(singleReq);
            }
            else {
                oStream.writeObject(multipleReqsForServlet);
            }
        }
        finally {
            oStream.flush();
            oStream.close();
        }
    }

    /**
     * Receive a single response from server and process it.
     *
     * @throws IOException      for network problems
     */
    protected void receiveResponse() throws IOException {
        // set up nature of the request/response
        InputStream iStream=m_cmdConnection.getInputStream();
        if ( Debug.printingEnabled() ) {
            Debug.println ( "Command.receiveResponse (), thread =" + Thread.currentThread().toString()
                    + ", avail=" + iStream.available() );
            Debug.println ( "Command.get resp: " + m_cmdConnection.getHttpStatusCode() +
                    "\n(" + m_cmdConnection.getHttpStatusLine() + ")" );
        }

        // check and process response content
        processResponseMessage(iStream);

        // shutdown the stream
        iStream.close();
    }

    /**
     * Receive all responses from server and process them until the completion
     * message is sent. This method should always be called since it handles
     * cancellation properly.
     *
     * @throws IOException      for network problems
     */
    protected void receiveAllResponses() throws IOException {
        InputStream iStream=m_cmdConnection.getInputStream();
        receiveResponses(iStream);
        iStream.close();
    }


    /**
     * Receive all responses from server and process them until the completion
     * message is sent.  This method should always be called since it handles
     * cancellation properly.
     *
     * @param requestArray array of requests made of the server
     * @throws IOException      for network problems
     */
    protected void receiveAllResponses(CmdRequest[] requestArray) throws IOException {
        InputStream iStream=null;
        for(int i=0; i<requestArray.length; ++i)
        {
            if (requestArray[i] instanceof ResultKnownCmdRequest) {
                fireResultMessage(((ResultKnownCmdRequest)requestArray[i]).getEvent());
                continue;
            }

            if (iStream==null) {
                iStream=m_cmdConnection.getInputStream();
            }
            // all of the responses must be eaten
            receiveResponses(iStream);
            if (m_cancelReceivedFromServlet) {
                break;
            }
        }
        if (iStream!=null) {
            iStream.close();
        }
    }

    /**
     * Receive multiple responses from server and process them until the completion
     * message is sent.
     *
     * @param iStream the input stream from the server
     * @throws IOException      for network problems
     */
    protected void receiveResponses(InputStream iStream) throws IOException {
        // set up nature of the request/response
        boolean more=true;
        if ( Debug.printingEnabled() ) {
            Debug.println ( "Command.receiveAllResponses (), thread =" + Thread.currentThread().toString()
                    + ", avail=" + iStream.available() );
            Debug.println ( "Command.get istream" );
            Debug.println ( "Command.get resp: " + m_cmdConnection.getHttpStatusCode() +
                    "\n(" + m_cmdConnection.getHttpStatusLine() + ")" );
        }

        // loop while responses exist
        while (more) {
            more = processResponseMessage(iStream);
        }
    }

    /**
     * Perform the required response handling for the server response.
     *
     * @param iStream       the input stream for the response
     * @return false once the complete or cancel response has been processed
     * @throws IOException  for network problems
     */
    protected boolean processResponseMessage(InputStream iStream) throws IOException {
        String mimeType = m_cmdConnection.getResponseContentType();
        boolean continuing = true;
        boolean bDbg = Debug.printingEnabled();
        if ( bDbg ) {
            Debug.println ( "Command.receiveResponse (), thread =" + Thread.currentThread().toString()+", mimeType="+mimeType );
        }

        // if XML mode, wrap all requests in a delimited stream, then wrap as XML request stream.  Note that
        // for JOS streams, default is to leave input streams directly connected to save memory.
        CmdResponse resp = null;
        try {

            // adjust the stream appropriately
            CommInputStream iRespStream = null;
            if (mimeType.equals("application/x-pvcs-cmd")) {
                iRespStream = new JosInputStream(iStream);
            }
            else if (mimeType.equals("application/x-pvcs-text-cmd")) {
                if ( m_xmlInputStream == null ) {
                    m_xmlInputStream = new XmlDelimitedInputStream(iStream);
                }
                iRespStream = new XmlInputStream(m_xmlInputStream);
            }
            else {
                throw new UnrecognizedMimeTypeException(mimeType);
            }

            // deserialize the response
            resp = (CmdResponse) iRespStream.readObject();
            if ( resp != null ) {
                resp.getHandle();
                if ( bDbg ) {
                    Debug.println ( "Command.got response: " + resp.getClass().getName() + ", type="+resp.getResponseType()+", " +resp );
                }
            }
            // 1 result, 2 result message, 3 complete, 4 cancel, 5 ping, 6 dialog request
            switch (resp.getResponseType()) {
                case 1:		fireResult(new CmdResultEvent(this, resp));		break;
                case 2: fireResultMessage(new ResultMessageEvent(this, resp));		break;
                case 3:  	fireComplete(new CmdCompleteEvent( this, resp ));	continuing = false;	break;
                case 4:        setCancelReceivedFromServlet(true); fireCancel(new CmdCancelEvent( this, resp ));	continuing = false;	break;
                case 5:			firePing(new PingEvent( this, resp ));				break;
                case 6: fireDialogRequest(new DialogRequestEvent( this, resp ));	break;
            }
        }
        catch ( OptionalDataException oe ) {
            Debug.println ( "Command.run (): " + oe );
        }
        return continuing;
    }


    /**
     * The Cancel command is a signal for Commands to clean up immediately.
     *  Spawn a thread to do the Cancel so that the GUI doesn't hang
     *  when this method is called.
     */
    public void cancelCommand() {
        try
        {
            Thread t = new Thread( new CancelService( m_url, new CancelCmdRequest(m_cmdHandle) ) );
            t.setName("CancelService Handler " + c_thread_num++ );
            int prio = t.getThreadGroup().getMaxPriority();
            if ( Debug.printingEnabled() ) {
                Debug.println ( "Command.CancelRequest: starting thread, maxprio=" + prio );
            }
            t.setPriority(prio);
            t.start();
            setUserRequestedCancel(true);
        }
        catch ( Exception e )
        {
            Debug.println( "Exception executing command: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Fire a cancel command to the listeners.
     * @param e event associated with the Cancel
     */
    protected void fireCancel( CmdCancelEvent e )
    {
        if( m_cmdCancelListeners != null )
        {
            Vector targets = m_cmdCancelListeners;
            int size = targets.size();
            for( int i = 0; i < size; i++ )
            {
                CmdCancelListener t = (CmdCancelListener) targets.elementAt( i );
                t.Cancel( e );
            }
        }
    }

    /**
     * Fire a dialog command to the listeners.
     * @param e event associated with the dialog
     */
    protected void fireDialogRequest( DialogRequestEvent e )
    {
        if( m_dialogRequestListeners != null )
        {
            Vector targets = m_dialogRequestListeners;
            int size = targets.size();
            for( int i = 0; i < size; i++ )
            {
                DialogRequestListener t = (DialogRequestListener) targets.elementAt( i );
                t.DialogRequest( e );
            }
        }
    }

    /**
     * Fire a complete command to the listeners.
     * @param e event associated with the complete
     */
    protected void fireComplete( CmdCompleteEvent e )
    {
        if( m_cmdCompleteListeners != null )
        {
            Vector targets = m_cmdCompleteListeners;
            int size = targets.size();
            for( int i = 0; i < size; i++ )
            {
                CmdCompleteListener t = (CmdCompleteListener) targets.elementAt( i );
                t.Complete( e );
            }
        }
    }

    /**
     * Fire a ping command to the listeners.
     * @param e event associated with the ping
     */
    protected void firePing( PingEvent e )
    {
        if( m_pingListeners != null )
        {
            Vector targets = m_pingListeners;
            int size = targets.size();
            for( int i = 0; i < size; i++ )
            {
                PingListener t = (PingListener) targets.elementAt( i );
                t.Ping( e );
            }
        }
    }

    /**
     * Fire a count command to the listeners.
     * @param e event associated with the count
     */
    protected void fireCount( CountEvent e )
    {
        if( m_countListeners != null )
        {
            Vector targets = m_countListeners;
            int size = targets.size();
            for( int i = 0; i < size; i++ )
            {
                CountListener t = (CountListener) targets.elementAt( i );
                t.Count( e );
            }
        }
    }

    /**
     * Fire a result to the listeners.
     * @param e event associated with the result
     */
    protected void fireResult( CmdResultEvent e )
    {
        if( m_cmdResultListeners != null )
        {
            Vector targets = m_cmdResultListeners;
            int size = targets.size();
            for( int i = 0; i < size; i++ )
            {
                CmdResultListener t = (CmdResultListener) targets.elementAt( i );
                t.Result( e );
            }
        }
    }

    /**
     * Fire a result message to the listeners.
     * @param e event associated with the message
     */
    protected void fireResultMessage( ResultMessageEvent e )
    {
        if( m_resultMessageListeners != null )
        {
            Vector targets = m_resultMessageListeners;
            int size = targets.size();
            for( int i = 0; i < size; i++ )
            {
                ResultMessageListener t = (ResultMessageListener) targets.elementAt( i );
                t.Message( e );
            }
        }
    }

    /**
     * Fire a begin command to the listeners.
     */
    protected void beginCommand( AppletCmdEvent e )
    {
        if ( Debug.printingEnabled() ) {
            Debug.println ( "beginCommand (" + e.getCmdName() + ")" );
        }
        if( m_cmdListeners != null )
        {
            Vector targets = m_cmdListeners;
            int size = targets.size();
            for( int i = 0; i < size; i++ )
            {
                AppletCmdListener t = (AppletCmdListener) targets.elementAt( i );
                t.beginCommand( e );
            }
        }
    }

    /**
     * Fire an end command to the listeners.
     */
    protected void endCommand( AppletCmdEvent e )
    {
        if ( Debug.printingEnabled() ) {
            Debug.println ( "endCommand (" + e.getCmdName() + ")" );
        }
        if( m_cmdListeners != null )
        {
            Vector targets = m_cmdListeners;
            int size = targets.size();
            for( int i = 0; i < size; i++ )
            {
                AppletCmdListener t = (AppletCmdListener) targets.elementAt( i );
                t.endCommand( e );
            }
        }
    }

    /**
     * Force a progress message into the result stream
     * @param message string containing message
     * @param min min range
     * @param max max range
     */
    protected void showProgress(String message, int min, int max) {
        ResultCmdResponse resp = new ResultCmdResponse(message, message, 0, min, max );
        resp.setDisplayOptions(1);
        fireResultMessage(new ResultMessageEvent( this, resp ));
    }

    /**
     * Handle a single DialogRequest from the server by starting a dialog
     * service thread for it.
     * <p>
     * @param e event associated with the request
     *
     * @see pvcs.applet.DialogRequestListener#DialogRequest(pvcs.applet.DialogRequestEvent)
     */
    public void DialogRequest( DialogRequestEvent e )
    {
        Debug.println( "received dlg req" );
        if (m_applet==null) {
            Debug.println ( "Command.DialogRequest: no applet for dialog " + e.getResponse().getClass().getName());
            return;
        }

        try
        {
            Thread t = new Thread( new DialogService( m_applet, m_url, (DialogRequest)e.getResponse() ) );
            t.setName("DialogRequest Handler " + c_thread_num++ );
            Debug.println ( "Command.DialogRequest: starting thread" );
            t.start();
        }
        catch ( Exception ex )
        {
            Debug.println( "Exception executing command: " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Get the indicator of whether a cancel was received
     * @return true if cancel received from servlet
     */
    public boolean isCancelReceivedFromServlet() {
        return m_cancelReceivedFromServlet;
    }

    /**
     * Sets the indicator of whether a cancel was received
     * @param cancelReceivedFromServlet The indicator
     */
    public synchronized void setCancelReceivedFromServlet(boolean cancelReceivedFromServlet) {
        m_cancelReceivedFromServlet = cancelReceivedFromServlet;
    }

    /**
     * Return whether the user requested a cancel.
     * @return the userRequestedCancel
     */
    public boolean isUserRequestedCancel() {
        return m_userRequestedCancel;
    }

    /**
     * Set whether the user requested a cancel.
     * @param userRequestedCancel the userRequestedCancel to set
     */
    public synchronized void setUserRequestedCancel(boolean userRequestedCancel) {
        m_userRequestedCancel = userRequestedCancel;
    }

    /**
     * Compress the requests into a smaller array that will be sent to the servlet.  We remove
     * any dummy failed requests.
     *
     * @param multipleReqs full set of requests
     * @return list of requests without failed requests
     */
    private CmdRequest[] getRequestsForServlet( CmdRequest[] multipleReqs ) {
        // if no failed requests, then don't remove anything
        int numFailures = 0;
        int posOfFirstFailure = 0;
        for(int i=0; i<multipleReqs.length; ++i) {
            String cmdName = multipleReqs[i].getCommandName();
            if ( "FAILEDCMDREQUEST".equals(cmdName)) {
                if ( numFailures++ == 0 ) {
                    posOfFirstFailure = i;
                }
            }
        }

        // if no failures then send the whole thing
        if ( numFailures == 0 ) {
            return multipleReqs;
        }

        // ensure that at least one request is sent
        CmdRequest[] multipleReqsForServlet = null;
        if ( numFailures == multipleReqs.length ) {
            CmdRequest failed = new EmptyCmdRequest();
            failed.setHandle( multipleReqs[0].getHandle() );
            multipleReqsForServlet = new CmdRequest[1];
            multipleReqsForServlet[0] = failed;
        }

        else {
            multipleReqsForServlet = new CmdRequest[multipleReqs.length-numFailures];

            // get all requests up to failed request
            if ( posOfFirstFailure > 0 ) {
                System.arraycopy(multipleReqs,0,multipleReqsForServlet,0,posOfFirstFailure);
            }

            // add all other requests
            for(int i=posOfFirstFailure+1; i<multipleReqs.length; ++i) {
                String cmdName = multipleReqs[i].getCommandName();
                if ( !"FAILEDCMDREQUEST".equals(cmdName)) {
                    multipleReqsForServlet[posOfFirstFailure++] = multipleReqs[i];
                }
            }
        }

        // multi partial requests should be marked as partial except for last, so adjust this!
        boolean isComplete = multipleReqs[multipleReqs.length-1].isComplete();
        multipleReqsForServlet[multipleReqsForServlet.length-1].setIsComplete(isComplete);

        return multipleReqsForServlet;
    }

}
