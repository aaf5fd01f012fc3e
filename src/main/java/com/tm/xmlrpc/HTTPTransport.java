/*
 * Sends an XML-RPC call as the UTF-8 body of an HTTP POST to one fixed URL and parses the reply
 * body into a Response. Any exception while sending or reading is caught and turned into fault
 * text with code -32300, so callers inspect a fault instead of handling an exception.
 */
package com.tm.xmlrpc;

import com.tm.tmutils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <B>HTTPTransport</B> sends calls as the body of an HTTP POST to an XML-RPC
 * server such as the <CODE>WebServer</CODE>, and reads the response from the
 * body of the reply.
 */
public class HTTPTransport implements Transport{

    /**
     * The class is looked up by name once and cached in the shared static field.
     */
    private Logger _log = new Logger((httpTransportClass == null ? (httpTransportClass = loadClass("com.tm.xmlrpc.HTTPTransport")) : httpTransportClass));

    private URL _url = null;
    static Class httpTransportClass;

    public HTTPTransport(String url) throws Exception{
	_url = new URL(url);
    }

    public String sendString(String sendString){
	try{
	    byte[] bytes = sendString.getBytes("UTF-8");
	    HttpURLConnection connection = (HttpURLConnection)_url.openConnection();
	    connection.setRequestMethod("POST");
	    connection.setDoOutput(true);
	    connection.setUseCaches(false);
	    connection.setRequestProperty("Content-Type", "text/xml");
	    // The length is the encoded byte count, not the character count: "é" counts as 2.
	    connection.setFixedLengthStreamingMode(bytes.length);

	    OutputStream out = connection.getOutputStream();
	    out.write(bytes);
	    out.flush();
	    out.close();

	    // A status other than 200 makes getInputStream throw, and becomes a transport fault.
	    InputStream in = connection.getInputStream();
	    ByteArrayOutputStream received = new ByteArrayOutputStream();
	    byte[] chunk = new byte[8192];
	    int read;
	    while((read = in.read(chunk)) >= 0){
		received.write(chunk, 0, read);
	    }
	    in.close();
	    // The reply is decoded as UTF-8 whatever charset the server declares.
	    return new String(received.toByteArray(), "UTF-8");
	} catch (Exception e){
	    _log.error(e);
	    Response response = new Response();
	    response.setFault(-32300, e.toString());
	    return response.toString();
	}
    }

    public Response sendCall(Call call){
	String response = sendString(call.toString());
	return new Response(response);
    }

   static  Class loadClass(String className) {
       try {
           return Class.forName(className);
       }
       catch (ClassNotFoundException e) {
           // Wrapping as an Error lets this run inside a field initializer.
           throw new NoClassDefFoundError(e.getMessage());
       }
   }

}
