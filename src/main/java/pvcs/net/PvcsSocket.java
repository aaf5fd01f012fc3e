/*
 * Connects to a server either directly or through an HTTP proxy, and runs the opening handshake.
 * Through a proxy, connectSSLTunnel sends an HTTP CONNECT, checks the proxy's status line and
 * skips its headers. Both connect methods then send this host's address as a serialized
 * InetAddress. readHostInet reads the peer's address, which getInetAddress then reports.
 */
package pvcs.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;

/**
 * The socket where we talk to a server. If an http proxy is used, this socket
 * lets us talk thru the proxy.
 */

public class PvcsSocket extends Socket {
	/**
	 * Peer address read by readHostInet. Until then it is null, and getInetAddress falls back to
	 * the socket's remote address.
	 */
	InetAddress m_otherHostInet = null;
	private boolean m_dumpSslCommands = false;
	/**
	 * Created lazily by getInputStream and reused for every read, because a second buffer over the
	 * same socket could lose bytes that the first one had already read ahead.
	 */
	InputStream m_inputStream = null;
	String m_proxyHost = null;
	int m_proxyPort;
	String m_host = null;
	int m_port;

	/**
	 * Default constructor.
	 */
	public PvcsSocket() {
	}

	/**
	 * Connection thru a proxy.
	 */
	public PvcsSocket(String host, int port, String proxyHost, int proxyPort)
		throws UnknownHostException, IOException {
		// The TCP connection goes to the proxy; host and port are kept for the CONNECT request
		// that connectSSLTunnel sends later.
		super(proxyHost, proxyPort);
		m_proxyHost = proxyHost;
		m_proxyPort = proxyPort;
		m_host = host;
		m_port = port;
	}

	/**
	 * Direct connection.
	 */
	public PvcsSocket(String host, int port) throws UnknownHostException, IOException {
		super(host, port);
		m_host = host;
		m_port = port;
	}

	public void connectNormal() throws IOException {
		//Normal connects send host inet address
		writeOurAddress();
	}

	public void connectSSLTunnel() throws IOException {
		//tunneling thru firewall, pop apart the proxy response.
		this.getInputStream(); //make sure the buffered input stream exists
		if (!tunnelThruProxy(m_host, m_port)) {
			throw new IOException(I18n.getStr(this, "BAD_PROXY_RESPONSE", "Invalid response from proxy"));
		}
		writeOurAddress();
	}

	public InputStream getInputStream() throws IOException {
		if (m_inputStream == null) {
			m_inputStream = new BufferedInputStream(super.getInputStream());
		}
		return m_inputStream;
	}

	public InetAddress getInetAddress() {
		if (m_otherHostInet != null)
			return m_otherHostInet;
		else {
			return super.getInetAddress();
		}
	}

	public java.net.InetAddress getLocalAddress() {
		// Return an address that will be useful for the peer
		InetAddress inetAddress;
		try {
			// Prefers the host's own address, which the peer can use, and falls back to the
			// socket's bound local address when the host name cannot be resolved.
			inetAddress = InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			inetAddress = super.getLocalAddress();
		}
		return inetAddress;
	}

	protected void writeOurAddress() throws IOException {
		// Each call wraps the raw output stream in a new ObjectOutputStream, which writes its own
		// stream header before the object.
		ObjectOutputStream objectOut = new ObjectOutputStream(super.getOutputStream());
		objectOut.writeObject(InetAddress.getLocalHost());
		objectOut.flush();
	}

	protected void readHostInet() throws IOException {
		if (m_otherHostInet != null)
			return;
		getInputStream();
		ObjectInputStream ois = new ObjectInputStream(m_inputStream) {
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Only the three address classes and byte arrays (JVM name "[B") may be resolved;
				// any other class named in the stream raises InvalidClassException before it is
				// loaded.
				if (!name.equals(InetAddress.class.getName())
					&& !name.equals(Inet4Address.class.getName())
					&& !name.equals(Inet6Address.class.getName())
					&& !name.equals("[B")) {
					throw new InvalidClassException(name, "Unexpected class in host address");
				}
				return super.resolveClass(desc);
			}
		};
		try {
			this.m_otherHostInet = (InetAddress) ois.readObject();
		} catch (ClassNotFoundException e) {
			throw new PvcsWrappedRuntimeException(e);
		}
		return;
	}

	public String readLine(InputStream din) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream(200);
		boolean lineDone = false;
		while (!lineDone) {
			// Reads byte by byte, so nothing past the newline is consumed. Carriage returns are
			// dropped, and end of stream returns what was read so far, possibly empty.
			int c = din.read();
			if (c == -1)
				break; //end of stream
			if (c == '\n')
				lineDone = true;
			if ((c != 13) && (c != '\n'))
				bout.write(c);
		}
		return bout.toString();
	}

	private boolean tunnelThruProxy(String host, int port) throws IOException {
		OutputStream out = super.getOutputStream();
		//send CONNECT request to proxy
		StringBuffer wBuf = new StringBuffer();
		wBuf.append("CONNECT ");
		wBuf.append(host);
		wBuf.append(":");
		wBuf.append(port);
		wBuf.append(" HTTP/1.0\n");
		wBuf.append("\n"); //blank line ends the request
		if (m_dumpSslCommands) {
			System.out.println("Proxy Command: " + wBuf);
		}
		out.write(wBuf.toString().getBytes());
		out.flush();
		// A reply such as "HTTP/1.0 200 Connection established" passes didProxyConnectUs, which
		// only checks the prefix and substrings. "HTTP/1.0 407 Proxy Authentication Required"
		// fails, and connectSSLTunnel then throws.
		return didProxyConnectUs(readProxyResponse());
	}

	protected String readProxyResponse() throws IOException {
		InputStream headerIn = m_inputStream;
		String headerLine = readLine(headerIn);
		while (true) {
			String newLine = readLine(headerIn);
			// End of stream also yields an empty line, so the loop stops there as well.
			if (newLine.length() == 0)
				break; //blank line end of header
		}
		return headerLine;
	}

	private boolean didProxyConnectUs(String header) {
		/*
		 * Expects a status line like: HTTP/1.0 200 Connection established
		 */
		boolean success = true;
		if (m_dumpSslCommands) {
			System.out.println("Proxy Response: " + header);
		}
		if (!header.startsWith("HTTP/"))
			success = false;
		if (header.indexOf("Connection") == -1)
			success = false;
		if (header.indexOf("established") == -1)
			success = false;
		if (header.indexOf("200") == -1)
			success = false;
		return success;
	}

}
