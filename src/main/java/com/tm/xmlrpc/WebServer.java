/*
 * Runs a small threaded HTTP server that carries XML-RPC calls: run binds a server socket and
 * hands each accepted connection to a new Worker thread. A Worker reads the request line and
 * headers, then reads exactly Content-Length body bytes. When authentication is on, it checks
 * Basic credentials against the shared _users table, then dispatches by method to a response
 * writer; only a POST with a body reaches the CallManager. Every Worker reads the server's
 * _callManager, _users and _isAuthenticating, so users and the flag are best set before start.
 */
package com.tm.xmlrpc;

import com.tm.tmutils.Base64;
import com.tm.tmutils.FileUtils;
import com.tm.tmutils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * WebServer implements a minimal HTTP web server for the XMLRPC-J library. The
 * server creates a thread for each connection made. The threads provide minimal
 * support for the HTTP protocol including GET, HEAD and POST commands. The GET
 * and HEAD commands are implemented but they just return 'not suported' responses.
 * The POST command passes the data following the headers to an CallManager for
 * further processing.
 */

public class WebServer extends Thread 
{

	/**
	 * Class implementing the worker thread used by the web server to handle
	 * connections.
	 */
	protected static class Worker extends Thread 
	{
		/**
		 * Owned by this worker; it is set to null once closed so that the finally block does not
		 * close it again.
		 */
		private Socket _socket;
		
		private final WebServer _server;
		
		/**
		 * Constructor for Worker.
		 * @param server
		 * @param socket
		 */
		public Worker(WebServer server, Socket socket) 
		{
			_server = server;
			
			_socket = null;
			_socket = socket;
			
			try
			{
				// A read blocking longer than 30000 ms throws SocketTimeoutException, an
				// InterruptedIOException, which run catches to close the socket quietly; if
				// setting the timeout fails, the trace is printed and the worker is still created.
				_socket.setSoTimeout(30000);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * @requires socket not null. 
		 * @see java.lang.Runnable#run()
		 */
		public void run() 
		{
			try
			{
				_log.info("HTTP Worker thread spawned.");

				BufferedInputStream in = null;
				BufferedOutputStream out = null;

				String inbuf = null;
				StringTokenizer tok = null;
				Hashtable headers = new Hashtable();

				out = new BufferedOutputStream(_socket.getOutputStream());
				in = new BufferedInputStream(_socket.getInputStream());
				
				// Set only when a Connection header is seen and never reset between requests, so a
				// later request without that header keeps the earlier choice.
				boolean keepAlive = false;

				String method = null;
				String url = null;
				String version = null;
				String username = null;
				String password = null;
				boolean authorized = true;

				// Process the connection
		
				do
				{
					// Cleared per request so that headers from an earlier request on the same
					// socket cannot leak into the next.
					headers.clear();
					inbuf = FileUtils.readLine(in, 2048);

					inbuf = inbuf.trim();

					_log.debug("Input: '" + inbuf + "'");

					// One blank line is tolerated, such as a stray CRLF after a previous body; a
					// second blank line is treated like a timeout and closes the connection.
					if (inbuf.length() == 0)
					{
						_log.debug("Empty line input...trying again.");
						inbuf = FileUtils.readLine(in, 2048);

						if (inbuf.length() == 0)
							throw new InterruptedIOException();

						_log.debug("Input: '" + inbuf + "'");
					}

					// A request line with fewer than three whitespace-separated tokens makes
					// nextToken throw NoSuchElementException, which the generic handler logs
					// before the socket is closed.
					tok = new StringTokenizer(inbuf);
					method = tok.nextToken();
					url = tok.nextToken();
					version = tok.nextToken();
			
					_log.debug("Request: " + method + " " + url + " " + version);
			
					do
					{
						inbuf = FileUtils.readLine(in, 2048);
						// Keep credentials out of the log
						String logged = inbuf.toLowerCase().startsWith("authorization") ? "Authorization: ****" : inbuf;
						_log.debug("Client Input: " + logged + "(" + inbuf.length() + ")");
				
						// The header block ends at the first empty line.
						if (inbuf.length() != 0)
						{
							// Only the text between the first and second colon becomes the value,
							// so "Host: example:8080" stores "example"; keys are lowercased, and a
							// repeated header replaces the earlier one.
							tok = new StringTokenizer(inbuf, ":");
							String key = tok.nextToken().trim().toLowerCase();
							String value = tok.nextToken().trim();
							headers.put(key, value);
							if (key.equals("connection"))
							{
								if (value.toLowerCase().equals("keep-alive"))
									keepAlive = true;
								else
									keepAlive = false;
							}
						}
					}
					while (inbuf != null && inbuf.length() != 0);

					String params = null;
					int content_length = 0;

					// Reads in chunks of at most 4096 bytes until exactly content_length bytes
					// arrive, e.g. 10000 gives reads of up to 4096, 4096 and 1808. An early end of
					// stream throws EOFException, and a non-numeric length throws
					// NumberFormatException. A length of 0 yields an empty string rather than
					// null.
					if (headers.get("content-length") != null)
					{
						content_length = Integer.parseInt((String)headers.get("content-length"));
						if (content_length < 0)
							throw new IOException("Invalid Content-Length: " + content_length);
						ByteArrayOutputStream received = new ByteArrayOutputStream();
						byte[] inb = new byte[Math.min(content_length, 4096)];
						int read = 0;
						while (read < content_length)
						{
							int n = in.read(inb, 0, Math.min(inb.length, content_length - read));
							if (n < 0)
								throw new EOFException();
							received.write(inb, 0, n);
							read += n;
						}
						params = new String(received.toByteArray(), "UTF-8");
					}

					// Enforce authorization if the _isAuthenticating flag is true

					authorized = true;

					// The result is recomputed per request, so the outcome for one request on a
					// kept-alive socket does not carry over to the next.
					if (_server.isAuthenticating())
					{
						_log.debug("Checking for credentials.");

						authorized = false;
						String auth_str = (String)headers.get("authorization");
						if (auth_str != null)
						{
							// The first token (the scheme) is skipped and the second is
							// Base64-decoded to "user:password", split at the first colon, so
							// "bob:a:b" gives user bob and password "a:b"; a value without a colon
							// stays unauthorized.
							tok = new StringTokenizer(auth_str);
							tok.nextToken();
							String auth = tok.nextToken();
							String cred = new String(Base64.decode(auth.getBytes("UTF-8")), "UTF-8");
							int colon = cred.indexOf(":");
							if (colon >= 0)
							{
								username = cred.substring(0, colon);
								password = cred.substring(colon + 1);
								if (authorizeUser(username, password))
									authorized = true;
							}
						}
					}

					// A POST without Content-Length leaves params null, so it falls through to
					// doError and gets a 400.
					if (authorized)
					{
						_log.debug("Connection is authorized.");
						
						if (method.equals(HTTP_GET))
						{
							doGet(out, params, headers);
						}
						else
						if (method.equals(HTTP_POST) && params != null)
						{
							doPost(out, params, headers);
						}
						else
						if (method.equals(HTTP_HEAD))
						{
							doHead(out, params, headers);
						}
						else
						{
							doError(out, params, headers);
						}
					}
					else
					{
						_log.debug("Connection is not authorized.");
						doUnauthorized(out, url, headers);
					}
				}
				while (keepAlive);
				
				// On a normal exit from the loop the socket is closed and nulled, so the finally
				// block skips it.
				_socket.close();
				_socket = null;
				_log.debug("Shutting down worker thread.");
				return;
			}
			catch (InterruptedIOException ex)
			{
				try
				{
					_socket.close();
					_socket = null;
					_log.debug("IO timed out or empty request. Shutting down work thread.");
				}
				catch (Exception ee)
				{
					// We tried
				}
				return;
			}
			catch (SocketException ex)
			{
				_log.debug("Connection reset by peer.");
			}
			catch (Exception e)
			{
				_log.error("Unhandled Exception: " + e.toString());
				e.printStackTrace();
			}
			finally
			{
				// Closes the socket after SocketException or any other failure; the normal and
				// timeout paths have already nulled it.
				if (_socket != null)
				{
					try
					{
						_socket.close();
					}
					catch (IOException ee)
					{
						// We tried
					}
					_socket = null;
				}
			}

		} // end worker run

		/**
		 * Sends 401 with a basic WWW-Authenticate challenge so the client can retry with
		 * credentials, on the same socket if keep-alive was requested.
		 */
		protected void doUnauthorized(OutputStream out, String url, Hashtable headers) throws Exception
		{
			out.write(HTTP_UNAUTHORIZED.getBytes("UTF-8"));
			out.write("Server: ThingMachines XMLRPC-J/1.1.0\r\n".getBytes("UTF-8"));
			out.write("WWW-Authenticate: basic realm=\"XMLRPC\"\r\n".getBytes("UTF-8"));
			out.write(("Content-Length: " + WebServer.UNAUTHORIZED_RESPONSE.length() + "\r\n\r\n").getBytes("UTF-8"));
			out.write(WebServer.UNAUTHORIZED_RESPONSE.getBytes("UTF-8"));
			out.flush();
		}


		/**
		 * Every GET gets a fixed 405 page; params and headers are ignored.
		 */
		protected void doGet(OutputStream out, String params, Hashtable headers) throws Exception
		{
			out.write(HTTP_METHOD_NOT_ALLOWED.getBytes("UTF-8"));
			out.write("Content-Type: text/html\r\n".getBytes("UTF-8"));
			out.write(("Content-Length: " + WebServer.GET_RESPONSE.length() + "\r\n\r\n").getBytes("UTF-8"));
			out.write(WebServer.GET_RESPONSE.getBytes("UTF-8"));
			out.flush();
		}
		
		protected void doPost(OutputStream out, String params, Hashtable headers) throws Exception
		{
			String body = null;
			String xml = null;
						
			// A body starting with "<?" is used as raw XML; otherwise the second '='-separated
			// token is taken, e.g. "call=abc" yields "abc".
			if (params.startsWith("<?"))
				xml = params;
			else
			{
				StringTokenizer stk = new StringTokenizer(params, "=");
				stk.nextToken();
				xml = stk.nextToken();
			}
				
			// URL-decoding and trimming happen only for a form-urlencoded Content-Type.
			if (headers.get("content-type") != null && ((String)headers.get("content-type")).toLowerCase().startsWith("application/x-www-form-urlencoded"))
			{
				xml = URLDecoder.decode(xml).trim();
			}
				
			body = _server._callManager.processCall(xml);
			// Encoded before writing so that Content-Length counts bytes rather than characters.
			byte[] bodyBytes = body.getBytes("UTF-8");

			out.write(HTTP_OK.getBytes("UTF-8"));
			out.write("Server: ThingMachines XMLRPC-J/1.0\r\n".getBytes("UTF-8"));
			out.write("Content-Type: text/xml\r\n".getBytes("UTF-8"));
			out.write(("Content-Length: " + bodyBytes.length + "\r\n\r\n").getBytes("UTF-8"));
			out.write(bodyBytes);
			out.flush();
		
		}

		/**
		 * Every HEAD gets the same fixed 405 page with a body.
		 */
		protected void doHead(OutputStream out, String params, Hashtable headers) throws Exception
		{
			out.write(HTTP_METHOD_NOT_ALLOWED.getBytes("UTF-8"));
			out.write("Server: ThingMachines XMLRPC-J/1.0\r\n".getBytes("UTF-8"));
			out.write("Content-Type: text/html\r\n".getBytes("UTF-8"));
			out.write(("Content-Length: " + WebServer.HEAD_RESPONSE.length() + "\r\n\r\n").getBytes("UTF-8"));
			out.write(WebServer.HEAD_RESPONSE.getBytes("UTF-8"));
			out.flush();
		}
		
		/**
		 * Used for any method other than GET, POST or HEAD, and for a POST with no body.
		 */
		protected void doError(OutputStream out, String params, Hashtable headers) throws Exception
		{
			String error = "<HTML><H2>400 Bad Request</H2></HTML>";
			out.write(HTTP_BAD_REQUEST.getBytes("UTF-8"));
			out.write("Server: ThingMachines XMLRPC-J/1.0\r\n".getBytes("UTF-8"));
			out.write("Content-Type: text/html\r\n".getBytes("UTF-8"));
			out.write(("Content-Length: " + error.length() + "\r\n\r\n").getBytes("UTF-8"));
			out.write(error.getBytes("UTF-8"));
			out.flush();
		}
		
		/**
		 * Returns true only when the username exists in the shared table and its stored password
		 * equals the given one exactly.
		 */
		protected boolean authorizeUser(String username, String password) 
		{
			String pw = (String)_server._users.get(username);
			if (pw != null && pw.equals(password))
				return true;
			return false;
		}

	} // End Worker class


	/**
	 * Fixed HTML bodies; their lengths are sent as Content-Length by the writers above.
	 */
	private static final String GET_RESPONSE = 
		"<HTML><TITLE>GET Is Not Supported By This Server</TITLE><BODY><BGCOLOR='#FFFFFF' TEXT='#000000'><H2>Sorry...</H2>This server does not support GET requests.</BODY></HTML>";

	private static final String HEAD_RESPONSE =
		"<HTML><TITLE>HEAD Is Not Supported By This Server</TITLE><BODY><BGCOLOR='#FFFFFF' TEXT='#000000'><H2>Sorry...</H2>This server does not support HEAD requests.</BODY></HTML>";

	private static final String UNAUTHORIZED_RESPONSE =
		"<HTML><TITLE>You Are Not Authorized</TITLE><BODY><BGCOLOR='#FFFFFF' TEXT='#000000'><H2>Sorry...</H2>You are not authorized to access this server.</BODY></HTML>";

	private static final String HTTP_GET = "GET";
	private static final String HTTP_POST = "POST";
	private static final String HTTP_HEAD = "HEAD";

	private static final String HTTP_OK = "HTTP/1.1 200 OK\r\n";
	private static final String HTTP_BAD_REQUEST = "HTTP/1.1 400 Bad Request\r\n";
	private static final String HTTP_METHOD_NOT_ALLOWED = "HTTP/1.1 405 Method Not Allowed\r\n";
	private static final String HTTP_UNAUTHORIZED = "HTTP/1.1 401 Unauthorized\r\n";

	/**
	 * Read by each worker per request, so changing it affects later requests, including those on
	 * already open connections.
	 */
	private boolean _isAuthenticating = false;

	private static Logger _log = new Logger(WebServer.class);
	
	/**
	 * Default used only until the constructor replaces it.
	 */
	private int _port = 80;

	private CallManager _callManager = null;
	
	/**
	 * Maps username to password; Hashtable synchronizes each put, get and remove, so users can be
	 * changed while workers look them up.
	 */
	private Hashtable _users = new Hashtable();
	/**
	 * Constructor for WebServer.
	 */
	public WebServer(int port, CallManager callManager) 
	{
		super();
		_port = port;
		_callManager = callManager;
	}
	
	/**
	 * @param username
	 * @param password
	 */
	public void addUser(String username, String password)
	{
		// Adding an existing username replaces its password; a null name or password throws
		// NullPointerException from Hashtable.
		_users.put(username, password);
	}

	/**
	 * @param username
	 */
	public void removeUser(String username)
	{
		_users.remove(username);
	}
	
	/**
	 * @param auth
	 */
	public void setAuthenticating(boolean auth)
	{
		_isAuthenticating = auth;
	}
	
	/**
	 * @return whether clients must authenticate
	 */
	public boolean isAuthenticating()
	{
		return _isAuthenticating;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 * @modifies a socket bound to the port specified when the WebServer constructor was called.
	 */
	public void run() 
	{
		
		try
		{
			// Bound once; the loop accepts forever and starts one thread per connection, and any
			// exception, such as a port already in use, is printed and ends run.
			ServerSocket ss = new ServerSocket(this._port);
		
			while (true)
			{
				Socket s = ss.accept();
				Worker worker = new Worker(this, s);
				worker.start();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * The calling method can send a port number on the command line. If there is no
	 * command-line port number, the default port is 80.
	 */
	
	public static void main(String[] args)
	{
		int port = 80;
		try
		{
			// A missing or non-numeric first argument falls back to port 80.
			port = Integer.parseInt(args[0]);
		}
		catch (Exception ex)
		{
			_log.error("Cannot parse port number from command line. Using port '80'");
		}
		
		CallManager cm = new CallManager();
		WebServer server = new WebServer(port, cm);
		
		// start runs run on a new non-daemon thread, so the JVM keeps serving after main returns.
		server.start();

		System.err.println("WebServer started on port " + port);
		
	}

}
