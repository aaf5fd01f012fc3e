/*
 * Collects every write in memory and sends nothing until flush. Each flush sends an HTTP header
 * carrying the byte count through PvcsHttpSupport, then the buffered bytes to the wrapped stream,
 * so the peer learns a chunk's length before its data.
 */
package pvcs.net;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HttpClientOutputStream extends FilterOutputStream
{
	private ByteArrayOutputStream m_bOut = null;
	private PvcsHttpSupport m_pvcsSocket = null;

	public HttpClientOutputStream(OutputStream out, PvcsHttpSupport s) throws IOException
	{
		super(out);
		m_bOut = new ByteArrayOutputStream();
		m_pvcsSocket = s;
	}

	public void flush() throws IOException
	{
		if (m_bOut != null) {
			byte b[] = m_bOut.toByteArray();
			// An empty buffer returns without sending a header or flushing the wrapped stream.
			if (b.length == 0) return;
			if (m_pvcsSocket != null)
				m_pvcsSocket.writeHttpHeader(b.length);
			// write to the wrapped stream directly, not back into the buffer
			out.write(b, 0, b.length);
			m_bOut.reset();
		}
		super.flush();
	}

	public void write(int i) throws IOException
	{
		if (m_bOut != null)
			m_bOut.write(i);
		else super.write(i);
	}

	public void write(byte b[]) throws IOException
	{
		if (m_bOut != null)
			m_bOut.write(b, 0, b.length);
		else super.write(b);
	}

	public void write(byte b[], int off, int len) throws IOException
	{
		if (m_bOut != null)
			m_bOut.write(b, off, len);
		else super.write(b, off, len);
	}
}
