/*
 * Makes PvcsHttpSupport consume the incoming HTTP header once, just before the first read, then
 * passes bytes through unchanged.
 */
package pvcs.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import pvcs.i18n.I18n;

public class HttpInputStream extends FilterInputStream
{
	private PvcsHttpSupport m_pvcsSocket = null;
	private boolean m_doReadHeader = false;

	public HttpInputStream(InputStream in, PvcsHttpSupport s) throws IOException
	{
		super(in);
		m_doReadHeader = true;
		m_pvcsSocket = s;
	}

	public int read() throws IOException
	{
		readHttpHeader();
		return super.read();
	}

	public int read(byte b[]) throws IOException
	{
		readHttpHeader();
		return super.read(b);
	}

	public int read(byte b[], int off, int len) throws IOException
	{
		readHttpHeader();
		return super.read(b, off, len);
	}

	public int available() throws IOException
	{
		// The header is read only when bytes are already waiting, so available() does not block on
		// an idle stream.
		if (super.available() != 0)
			readHttpHeader();
		return super.available();
	}

	private void readHttpHeader() throws IOException
	{
		if (m_doReadHeader) {
			if (m_pvcsSocket != null) {
				m_pvcsSocket.readHttpHeader();
				// The flag is cleared only after the header has been read, so if that read fails,
				// the next read tries again.
				m_doReadHeader = false;
			}
			else throw new IOException(I18n.getStr(this, "NO_HTTP_SOCKET_SUPPORT", "No Http Socket Support Available"));
		}
	}
}
