/*
 * Client side of the length-prefixed TCP framing that TCPServer reads. The constructor connects.
 * sendString writes a decimal byte count, a newline and the UTF-8 body, then reads a reply in the
 * same form. sendCall wraps that exchange in Call and Response objects. One socket is reused for
 * every call until close.
 */
package com.tm.xmlrpc;

import com.tm.tmutils.FileUtils;
import com.tm.tmutils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class TCPTransport implements Transport{

    private Logger _log = new Logger((tcpTransportClass == null ? (tcpTransportClass = loadClass("com.tm.xmlrpc.TCPTransport")) : tcpTransportClass));

    private Socket _socket = null;
    private OutputStream _out = null;
    private BufferedInputStream _in = null;
    static Class tcpTransportClass;

    public TCPTransport(String host, int port) throws Exception{
	_socket = new Socket(host, port);
	// Disables Nagle's algorithm so the short header write and the body write go out at once
	// instead of waiting to be coalesced.
	_socket.setTcpNoDelay(true);
	_out = new BufferedOutputStream(_socket.getOutputStream());
	_in = new BufferedInputStream(_socket.getInputStream());
    }

    public void close(){
	try{
	    _in.close();
	    _out.close();
	    _socket.close();
	}catch(Exception e){
	    // Any exception while closing is logged, not rethrown.
	    _log.error(e);
	}
    }

    public String sendString(String sendString){
	byte[] bytes = null;
	try{
	    // First, send the data...
	    bytes = sendString.getBytes("UTF-8");
	    StringBuffer buffer = new StringBuffer();
	    buffer.append(bytes.length).append("\n");
	    _out.write(String.valueOf(buffer).getBytes("UTF-8"));
	    _out.flush();
	    _out.write(bytes);
	    _out.flush();

	    // Now grab the response...

	    // Get the first line of the response to read sizeof(response)
	    String str = FileUtils.readLine(_in, 16);

	    // Create a temp buffer for the response and read the response.
	    int length = Integer.parseInt(str);
	    // A negative header is rejected before it can size the buffers below.
	    if (length < 0){
		throw new IOException("Invalid content length: " + length);
	    }
	    ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(length, 8192));
	    byte[] chunk = new byte[Math.min(length, 8192)];
	    int   cumulative = 0;
	    while(cumulative < length){
		// Reads in chunks of at most 8192 bytes and never past the declared length; if the stream
		// ends before the full reply arrives, EOFException is raised.
		int read = _in.read(chunk, 0, Math.min(chunk.length, length - cumulative));
		if (read < 0){
		    throw new EOFException("Connection closed before the full response was read.");
		}
		received.write(chunk, 0, read);
		cumulative += read;
	    }
	    byte[] tmp = received.toByteArray();

	    // Create a new String() from the byte array and return it.
	    String response = new String(tmp, "UTF-8");
	    return response;
	} catch (Exception e){
	    // Any failure, including an unparseable length line, becomes a serialized fault Response
	    // with code -32300 and the exception text, so callers always get a string back.
	    Response response = new Response();
	    response.setFault(-32300, e.toString());
	    return response.toString();
	}
    }

    public Response sendCall(Call call){
	// The reply text, fault or not, is handed to Response's String constructor.
	String response = sendString(call.toString());
	return new Response(response);
    }

   static  Class loadClass(String className) {
       try {
           return Class.forName(className);
       }
       catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
       }
   }

}
