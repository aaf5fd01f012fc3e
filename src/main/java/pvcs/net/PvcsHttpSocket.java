package pvcs.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;

import sun.rmi.transport.proxy.RMISocketInfo;

/**
 * A socket that can speak plain, HTTP or ssl tunneled.
 * Note, when HTTP is used this socket is not reusable.
 */
public final class PvcsHttpSocket extends PvcsSocket implements PvcsHttpSupport, RMISocketInfo {
    InputStream m_inputStream = null;
    InputStream m_superInputStream = null;
    OutputStream m_outputStream = null;
    boolean m_isServer = false;
    boolean m_isHttp = false;

    private static final String HTTP_OK = "HTTP/1.0 200 OK" + PvcsHttpSocket.HTTP_CRLF;

    private String m_httpHeader;        // HTTP_HEADER1 + "http://" + hostname + ":" + port + "/" + HTTP_HEADER2
    private static final String HTTP_HEADER1 = "POST ";
    private static final String HTTP_HEADER2 = " HTTP/1.0" + PvcsHttpSocket.HTTP_CRLF;
    private static final String HTTP_NO_CACHE = "Pragma: no-cache" + PvcsHttpSocket.HTTP_CRLF;
    private static final String HTTP_CONTENT =
        "Content-type: application/octet-stream" + PvcsHttpSocket.HTTP_CRLF;
    private static final String HTTP_CONNECTION =
        "Proxy-Connection: Keep-Alive" + PvcsHttpSocket.HTTP_CRLF;
    private String m_HttpHost; // "Host: " + hostname + ":" + port + HTTP_CRLF
    private static final String HTTP_LENGTH = "Content-length: ";
    private static final String HTTP_CRLF = "\r\n";


    /**
     * Creates a new instance of PvcsHttpSocket
     * This constructor is used by PvcsServerSocket in accept().
    **/
    public PvcsHttpSocket() {
        super();
        m_isServer = true;
    }

    /**
     * Creates a new instance of PvcsHttpSocket
     */
    public PvcsHttpSocket(String host, int port, String proxyHost, int proxyPort) throws UnknownHostException, IOException {
        super(host, port, proxyHost, proxyPort);
    }

    /**
     * Creates a new instance of PvcsHttpSocket
     */
    public PvcsHttpSocket(String host, int port) throws UnknownHostException, IOException {
        super(host, port);
    }

    public void connectHttp() {

        m_isHttp = true;

        m_HttpHost = "Host: " + super.m_host + ":" + super.m_port + HTTP_CRLF;
        m_httpHeader = HTTP_HEADER1 + "http://" + super.m_host + ":" +
          super.m_port + "/" + HTTP_HEADER2;
    }

    public boolean isReusable() {
        if (m_isHttp) {
            return false;
        }
        else {
            return true;
        }
    }

    public InputStream getInputStream() throws IOException {
        if (m_inputStream == null) {
            m_superInputStream = super.getInputStream();

            if (m_isServer && isStreamHttp(m_superInputStream)) {
                m_isHttp = true;
            }

            if (m_isHttp) {
                m_inputStream = new HttpInputStream(m_superInputStream, this);
            } else {
                m_inputStream = m_superInputStream;
            }
        }

        return m_inputStream;
    }

    public OutputStream getOutputStream() throws IOException {
        if (m_outputStream == null) {
            if (m_isHttp) {
                if (m_isServer) {
                    m_outputStream = new HttpServerOutputStream(super.getOutputStream(), this);
                } else {
                    m_outputStream = new HttpClientOutputStream(super.getOutputStream(), this);
                }
            }
            else {
                m_outputStream = super.getOutputStream();
            }
        }

        return  m_outputStream;
    }

    public synchronized void close() throws IOException {
        // The stream is dropped before it is closed: closing a socket's own stream closes the
        // socket again, which then finds no stream left.
        OutputStream out = m_outputStream;
        m_outputStream = null;
        if (out != null) {
            out.close();
        }
        
        super.close();
    }

    /**
     * For HTTP connections, the host cannot be read just after
     * creating a new socket, because the HTTP header must be
     * received first.  So this call is skipped when the socket
     * speaks HTTP.
     */
    protected void readHostInet() throws IOException {
        // Note: we read the otherHostInet only once
        if (super.m_otherHostInet != null) {
            return;
        }

        // Detects whether the stream speaks HTTP
        getInputStream();

        if (m_isHttp) {
            return;
        }

        super.readHostInet();
    }          


    public void writeHttpResponse(int length) throws IOException {
        String httpLength;
 
        // write standard response message header send to client
        httpLength = HTTP_LENGTH + length + HTTP_CRLF;
     
        OutputStream outstream = super.getOutputStream();
        outstream.write(HTTP_OK.getBytes());
        outstream.write(HTTP_CONTENT.getBytes());
        outstream.write(HTTP_CONNECTION.getBytes());
        outstream.write(httpLength.getBytes());
 
        outstream.write(HTTP_CRLF.getBytes());   
    }

    /**
     * Sends the HTTP request header
     */
    public void writeHttpHeader(int length) throws IOException {
        String httpLength = HTTP_LENGTH + length + HTTP_CRLF;

        OutputStream outstream = super.getOutputStream();
        outstream.write(m_httpHeader.getBytes());
        outstream.write(HTTP_NO_CACHE.getBytes());
        outstream.write(HTTP_CONTENT.getBytes());
        outstream.write(m_HttpHost.getBytes());    //HostField
        outstream.write(HTTP_CONNECTION.getBytes());
        outstream.write(httpLength.getBytes());

        outstream.write(HTTP_CRLF.getBytes());
    }

    public void readHttpHeader() throws IOException {
        boolean headerRead = false;

        InputStream instream = m_superInputStream;

        while (!headerRead) {
            String line = readLine(instream);
            if (line.length() == 0) {
                headerRead = true;
            }
        }
    }

    private boolean isStreamHttp(InputStream instream) throws IOException {
        boolean isHttp = false;

        instream.mark(4);

        if (instream.read() == 'P' && instream.read() == 'O' && instream.read() == 'S' && instream.read() == 'T') {
            isHttp = true;
        }

        instream.reset();

        return isHttp;
    }
}
