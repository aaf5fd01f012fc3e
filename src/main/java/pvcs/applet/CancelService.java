/*
 * As a Runnable, posts one cancel request to a fixed URL and reads back the reply. run calls
 * sendRequest, which opens a new HttpCmdConnection and serializes the request as XML or as Java
 * objects, as CommHandlerMgr decides. run then calls receiveResponse, which picks a reader from
 * the response content type and reads one CmdResponse. The response is only logged, and run prints
 * any IOException instead of rethrowing it.
 */
package pvcs.applet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OptionalDataException;
import java.net.URL;

import pvcs.applet.util.Debug;
import pvcs.http.CancelCmdRequest;
import pvcs.http.CmdResponse;
import pvcs.io.CommHandlerMgr;
import pvcs.io.CommInputStream;
import pvcs.io.CommOutputStream;
import pvcs.io.UnrecognizedMimeTypeException;
import pvcs.io.jos.JosInputStream;
import pvcs.io.jos.JosOutputStream;
import pvcs.io.xml.XmlDelimitedInputStream;
import pvcs.io.xml.XmlInputStream;
import pvcs.io.xml.XmlOutputStream;

public class CancelService implements Runnable{

	private CancelCmdRequest m_request;
	private HttpCmdConnection m_cmdConnection = null;
	private XmlDelimitedInputStream m_xmlInputStream;	
	private URL m_url;
	private static int c_thread_num = 0;
		
	public CancelService(URL url, CancelCmdRequest req) {
		m_url = url;
		m_request = req;
	}
	
	/**
	 * Sends the server a request to stop the server side command
	 * and reads its response
	 *
	 */
	public void run() {
		// The order is required, because receiveResponse reads from the connection that
		// sendRequest stores in m_cmdConnection.
		try {
			sendRequest(m_request);
			receiveResponse();
		}
		catch (IOException e) {
			System.out.println("CancelService.Error sending result " + e);
			e.printStackTrace();
		}
	}
	
	private void sendRequest(CancelCmdRequest req) throws IOException {
		Debug.println("CancelService.sendRequest (), thread =" + Thread.currentThread().toString());
		
		// Each call opens a fresh connection, which receiveResponse then uses.
		m_cmdConnection = new HttpCmdConnection(m_url);
		
		// reset the XML input stream for the new response
		m_xmlInputStream = null;

		// check if we are using xml Serialization
		boolean useXmlSerialization = (CommHandlerMgr.getCommHandlerMgr()).useXmlSerialization(req);
		// The content type tells the server which serializer built the body, so it must match the
		// output stream chosen below.
		m_cmdConnection.setRequestContentType(useXmlSerialization ? 
			                                      "application/x-pvcs-text-cmd" : 
			                                      "application/x-pvcs-cmd");

		Debug.println("Command.sendRequest (), url = " + 
					  m_url + 
					  "mimeType = " + 
					  m_cmdConnection.getRequestContentType());

		CommOutputStream out;
				
		if (useXmlSerialization)
			out = new XmlOutputStream(m_cmdConnection.getOutputStream());
		else
			out = new JosOutputStream(m_cmdConnection.getOutputStream());
		
		// The finally block flushes and closes the stream even if writeObject throws, and the
		// exception still propagates to run.
		try {
			out.writeObject(req);
		}
		finally {
			out.flush();
			out.close();
		}

		Debug.println("CancelService.sendRequest Sent CmdRequest:\n" + req.toString());		
	}

    /**
	 * Receive a response from the server.
	 */
	private void receiveResponse() throws IOException{
		int prevHttpStatusCode = 1;
		InputStream input = m_cmdConnection.getInputStream();
		String mimeType = m_cmdConnection.getResponseContentType();
		
		Debug.println("CancelService.receiveResponse (), thread =" + 
				      Thread.currentThread().toString() + ", avail=" + input.available());		
		Debug.println("CancelService.get resp: " + 
			          m_cmdConnection.getHttpStatusCode() +
			          "\n(" + m_cmdConnection.getHttpStatusLine() + ")" +
				      ", mimeType=" + mimeType);

		CmdResponse resp = null;
		CommInputStream in = null;
		try {
			// The response content type picks the reader: application/x-pvcs-cmd gets a Java
			// object stream, application/x-pvcs-text-cmd gets XML, and any other type throws
			// UnrecognizedMimeTypeException.
			if (mimeType.equals("application/x-pvcs-cmd")) {
				in = new JosInputStream(input);
			}
			else if (mimeType.equals("application/x-pvcs-text-cmd")) {
				if (m_xmlInputStream == null) {
					// first time around, setup the xml parser
					m_xmlInputStream = new XmlDelimitedInputStream(input);
				}
				in = new XmlInputStream(m_xmlInputStream);
			}
			else {
				throw new UnrecognizedMimeTypeException(mimeType);
			}
			// Only one object is read, and the cast throws ClassCastException if the server sends
			// anything other than a CmdResponse.
			resp = (CmdResponse) in.readObject();
			if (resp != null) {
				Debug.println("CancelService.receiveOkResponse response: " +
					      resp.getClass().getName() + ", type=" + resp.getResponseType());
			}
		}
		catch(OptionalDataException ode) {
			// if we get a problem reading the response, fail.
			// some error is preventing a deserialization,
			// so there is no point proceeding here.
			Debug.println("CancelService.receiveOkResponse (): " + ode);
			return;
		}
		finally {
			// This closes the raw stream on every exit path, including the early return above.
			if (input != null) {
				input.close();
			}			
		}		
	}
}
