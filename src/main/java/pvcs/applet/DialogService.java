/*
 * Shows a dialog chosen by the runtime type of a server dialog request and builds the matching
 * response. It posts that response back over a new HTTP command connection and then reads one
 * reply object. run drives the three steps in a fixed order: serviceDialogRequest, then
 * sendResult, then receiveOkResponse. sendResult creates m_cmdConnection and resets
 * m_xmlInputStream, and receiveOkResponse reads from that same connection, so it must follow
 * sendResult. The outgoing format, XML or JOS, is picked by the comm handler manager, and the
 * reply is decoded by the content type the server returns.
 */
package pvcs.applet;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.io.OptionalDataException;
import java.net.URL;

import pvcs.applet.uibase.CheckinDescription;
import pvcs.applet.uibase.ChooseItemBox;
import pvcs.applet.uibase.MsgBox;
import pvcs.applet.uibase.ProjectLogin;
import pvcs.applet.util.Debug;
import pvcs.http.CmdResponse;
import pvcs.http.DialogChooseRequest;
import pvcs.http.DialogChooseResponse;
import pvcs.http.DialogDescriptionRequest;
import pvcs.http.DialogDescriptionResponse;
import pvcs.http.DialogMessageRequest;
import pvcs.http.DialogMessageResponse;
import pvcs.http.DialogProjectLoginRequest;
import pvcs.http.DialogProjectLoginResponse;
import pvcs.http.DialogRequest;
import pvcs.http.DialogResponse;
import pvcs.io.CommHandlerMgr;
import pvcs.io.CommInputStream;
import pvcs.io.CommOutputStream;
import pvcs.io.UnrecognizedMimeTypeException;
import pvcs.io.jos.JosInputStream;
import pvcs.io.jos.JosOutputStream;
import pvcs.io.xml.XmlDelimitedInputStream;
import pvcs.io.xml.XmlInputStream;
import pvcs.io.xml.XmlOutputStream;

public class DialogService implements Runnable
{
    private Frame   m_appletFrame=null;
    private DialogRequest m_request=null;
    private HttpCmdConnection m_cmdConnection = null;
    private XmlDelimitedInputStream     m_xmlInputStream;
    private URL m_url=null;
    private static int      c_thread_num = 0;
    private static Thread   m_thread = null;

    public DialogService(Applet applet, URL url, DialogRequest request)
    {
        setAppletFrame(applet);
        m_url = url;
        m_request = request;
    }

    /**
     * Walks up the component parent chain to the first Frame, which becomes the dialog owner;
     * m_appletFrame stays null when no Frame encloses the applet.
     */
    private void setAppletFrame(Applet applet)
    {
        Debug.println("getting applet frame");
        m_appletFrame = null;
        Component parent = applet.getParent();
        while (parent != null && !(parent instanceof Frame)) 
            parent = parent.getParent();
        if ((parent != null) && parent instanceof Frame)
            m_appletFrame = (Frame) parent;
    }

    /**
     * IOExceptions from sending or receiving are printed and not rethrown, so the thread simply
     * ends.
     */
    public void run()
    {
        DialogResponse response = serviceDialogRequest();
        try {
            sendResult(response);
            receiveOkResponse();
        } catch (IOException e) {
            System.out.println("DialogService.Error sending result "+e);
            e.printStackTrace();
        }
    }

    /**
     * Each branch creates an empty response of the matching type and passes it to the dialog to
     * fill. The message box branch is the exception: it stores the returned button text itself. A
     * request of any other type leaves the result null.
     */
    public DialogResponse serviceDialogRequest()
    {
        Debug.println("DialogService.serviceRequestDialog()");
        String buttonPressed=null;
        DialogResponse response = null;
        
        if (m_request instanceof DialogMessageRequest) {
            buttonPressed = ((MsgBox.ShowDialog(m_appletFrame,
                                                ((DialogMessageRequest) m_request).getTitle(),
                                                ((DialogMessageRequest) m_request).getMessage(),
                                                ((DialogMessageRequest) m_request).getButtonText(),
                                                null)));
            DialogMessageResponse messageResponse = new DialogMessageResponse ();
            messageResponse.setButtonPressed(buttonPressed);
            response = messageResponse;
        } 
        else if (m_request instanceof DialogChooseRequest) {
            DialogChooseResponse chooseResponse = new DialogChooseResponse();
            ChooseItemBox.ShowDialog(m_appletFrame,(DialogChooseRequest)m_request,chooseResponse);
            response =chooseResponse;
        }
        else if (m_request instanceof DialogProjectLoginRequest) {
            DialogProjectLoginResponse projLoginResponse = new DialogProjectLoginResponse();
            ProjectLogin.ShowDialog(m_appletFrame,(DialogProjectLoginRequest)m_request,projLoginResponse);
            response = projLoginResponse;
        }
        else if (m_request instanceof DialogDescriptionRequest) {
            DialogDescriptionResponse descriptionResponse = new DialogDescriptionResponse();
            CheckinDescription.ShowDialog(m_appletFrame,(DialogDescriptionRequest)m_request,descriptionResponse);
            response = descriptionResponse; 
        }
        return response;
    }

    private void sendResult (DialogResponse response) throws IOException
    {
        CommOutputStream out = null;
        boolean fUseXml = false;

        Debug.println("DialogService.sendResult()");

        // Present us as the same handle of the originating request.
        response.setHandle(m_request.getHandle());
        // A new connection is made for each response, and receiveOkResponse later reads its reply
        // from this same connection.
        m_cmdConnection = new HttpCmdConnection (m_url);
        // Cleared so that receiveOkResponse builds a fresh delimited stream over this connection's
        // input instead of reusing one from an earlier exchange.
        m_xmlInputStream = null;

        // Pick the serialization format and matching content type.
        fUseXml = CommHandlerMgr.getCommHandlerMgr().useXmlSerialization(response);

        // The content type must match the encoder chosen below: text-cmd goes with XmlOutputStream
        // and cmd goes with JosOutputStream.
        m_cmdConnection.setRequestContentType(fUseXml?"application/x-pvcs-text-cmd":"application/x-pvcs-cmd");

        Debug.println("Command.sendRequest (), url = " +
                          m_url + "mimeType = " + 
                          m_cmdConnection.getRequestContentType());

        if (fUseXml == true)
            out = new XmlOutputStream(m_cmdConnection.getOutputStream());
        else
            out = new JosOutputStream(m_cmdConnection.getOutputStream());

        // Send the dialog response to the server.
        try {
            out.writeObject (response);
        } finally {
            // Flush and close run even when writeObject throws, so the request body is completed
            // before the reply is read.
            out.flush();
            out.close();
        } 
        Debug.println("DialogService.sendResult Sent Response:\n" + response.toString());
    }

    /**
     * Reads one object from the connection's reply and only logs it; its content is not checked.
     * The decoder is chosen by the reply content type, and an unknown type throws
     * UnrecognizedMimeTypeException.
     */
    private void receiveOkResponse()
    throws IOException
    {
        InputStream in;
        CommInputStream cin;
        CmdResponse response;
        String mimeType;

        in = m_cmdConnection.getInputStream();   
        mimeType = m_cmdConnection.getResponseContentType();

        if (mimeType == null)
            System.out.println("?? DialogService.receiveOkResponse has null response type");

        cin = null;   
        try {

            if (mimeType.equals("application/x-pvcs-cmd"))
            cin = new JosInputStream (in);

            else if (mimeType.equals("application/x-pvcs-text-cmd")) {
            // The XML path wraps the raw input in a delimited stream once and reuses it when it is
            // already set.
            if (m_xmlInputStream == null)
                m_xmlInputStream = new XmlDelimitedInputStream(in);

            cin = new XmlInputStream (m_xmlInputStream); 
            }

            else 
            throw new UnrecognizedMimeTypeException (mimeType);

            response = null;
            response = (CmdResponse) cin.readObject();

            if (response != null)
                Debug.println("CancelService.receiveOkResponse response: " + 
                              response.getClass().getName() +
                              ", type=" +
                              response.getResponseType());

        } catch (OptionalDataException t) {
            // Primitive data where an object was expected is logged and otherwise ignored.
            Debug.println("CancelService.receiveOkResponse (): " + t);
        } finally {

            // The input stream is closed whether decoding succeeded or failed.
            if (in != null)
                in.close();
        } // finally


    }

    
}
