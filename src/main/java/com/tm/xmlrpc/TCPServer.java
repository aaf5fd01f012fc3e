/*
 * Runs a TCP server that accepts connections on a port and gives each socket its own worker
 * thread. Each worker loops: it reads a request framed as a decimal byte count on one line
 * followed by that many bytes, decodes the bytes as UTF-8, passes the text to the CallManager's
 * processCall, and writes the response back framed the same way. All workers share one
 * CallManager, so it may be called from several connections at once. A worker ends on a bad or
 * negative length, end of stream, timeout or socket error, and its socket is then closed.
 */
package com.tm.xmlrpc;

import com.tm.tmutils.FileUtils;
import com.tm.tmutils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class TCPServer extends Thread{

    static Class tcpServerClass;
    /**
     * The ternary resolves the class once through loadClass and caches it in tcpServerClass.
     */
    private static Logger _log = new Logger((tcpServerClass == null ? (tcpServerClass = loadClass("com.tm.xmlrpc.TCPServer")) : tcpServerClass));
    private int _port = 8001;
    private CallManager _callManager = null;

    public TCPServer(int port, CallManager callManager){
	super();
	_port = port;
	_callManager = callManager;
    }

    public void run(){
	try{
	    ServerSocket listener = new ServerSocket(_port);
	    // The accept loop never exits on its own; a failure to bind or to accept ends the listener
	    // thread after printing the stack trace.
	    while(true){
		ServerThread thread = new ServerThread(this, listener.accept());
		thread.start();
	    }
	} catch (Exception e){
	    e.printStackTrace();
	}
    }


    public static void main (String[] args){

	int port = 8001;
	try{
	    // A missing argument or a non-numeric one both land in the catch, so the port stays at
	    // 8001.
	    port = Integer.parseInt(args[0]);
	} catch (Exception e){
	    _log.error("Cannot parse port number from command line. Using port '8001'");
	}

	CallManager cm = new CallManager();
	TCPServer tcpServer = new TCPServer(port, cm);
	tcpServer.start();
	System.err.println("TCPServer started on port " + port);
    }

   static  Class loadClass(String className) {
       try {
           return Class.forName(className);
       }
       catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
       }
   }




    private static class ServerThread extends Thread{

	private Socket _socket = null;
	private final TCPServer tcpServer;

	public ServerThread(TCPServer server, Socket socket){
	    super();
	    this.tcpServer = server;
	    this._socket = socket;
	}


	public void run(){
	    try{
		_log.info("TCP Worker thread spawned.");

		OutputStream os = new BufferedOutputStream(_socket.getOutputStream());
		BufferedInputStream bis = new BufferedInputStream(_socket.getInputStream());

		while(true){
		    int length = 0;
		    byte[] requestBytes = null;
		    byte[] responseBytes = null;

		    try{
			// A length line that does not parse as an integer ends the worker without a reply.
			length = Integer.parseInt(FileUtils.readLine(bis, 16));
			_log.debug("About to read " + length + " bytes from the client.");
		    } catch (NumberFormatException nfe){
			_log.debug("Malformed content length, or client disconnect. Exiting.");
			return;
	            }

		    // A length of zero passes this check, skips the read loop and sends an empty string to
		    // processCall.
		    if (length < 0){
			_log.debug("Malformed content length, or client disconnect. Exiting.");
			return;
		    }

		    int cumulative = 0;
		    // Memory grows with the data actually read. For example, a length of 20000 is read in
		    // chunks of 8192, 8192 and 3616 bytes.
		    ByteArrayOutputStream request = new ByteArrayOutputStream(Math.min(length, 8192));
		    byte[] chunk = new byte[Math.min(length, 8192)];

		    while(cumulative < length){
			// Capping each read at the bytes still owed keeps the next request's length line in
			// the stream.
			int read = bis.read(chunk, 0, Math.min(chunk.length, length - cumulative));
			if (read < 0){
			    _log.debug("Malformed content length, or client disconnect. Exiting.");
			    return;
			}
			request.write(chunk, 0, read);
			cumulative += read;
		    }
		    requestBytes = request.toByteArray();

		    String response = tcpServer._callManager.processCall(new String(requestBytes, "UTF-8"));

		    //write the response back to the client
		    responseBytes = response.getBytes("UTF-8");
		    StringBuffer buffer = new StringBuffer();
		    // The header counts UTF-8 bytes, not characters, which matches how request lengths are
		    // read.
		    buffer.append(responseBytes.length).append("\n");
		    os.write(String.valueOf(buffer).getBytes("UTF-8"));
		    os.flush();
		    os.write(responseBytes);
		    os.flush();
		}

	    } catch (InterruptedIOException iioe){
		try{
		    _socket.close();
		    // Nulling the socket stops the finally block from closing it a second time.
		    _socket = null;
		    _log.debug("IO timed out or empty request. Shutting down work thread.");
		} catch (Exception e){
                }
	    } catch (SocketException se){
		_log.debug("Connection reset by peer.");
	    } catch (Exception e){
		_log.error("Unhandled Exception: " + e.toString());
		e.printStackTrace();
	    } finally{
		if (_socket != null){
		    try{
			_socket.close();
		    } catch (Exception e){
		    }
		}
	    }
	}
    }
}
