/*
 * Collects written bytes in memory and sends them as one HTTP response. writeResponse passes the
 * byte count to PvcsHttpSupport.writeHttpResponse, then writes the body to the wrapped stream.
 */
package pvcs.net;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HttpServerOutputStream extends FilterOutputStream
{
	private ByteArrayOutputStream m_bOut = null;
	private PvcsHttpSupport m_pvcsSocket = null;

	public HttpServerOutputStream(OutputStream out, PvcsHttpSupport s) throws IOException
	{
		super(out);
		m_bOut = new ByteArrayOutputStream();
		m_pvcsSocket = s;
	}

	public void close() throws IOException
	{
		// The buffered response is sent before the wrapped stream is closed.
		writeResponse();
		super.close();
	}

	/**
	 * Does nothing, so intermediate flushes never split the response; data leaves only through
	 * writeResponse or close.
	 */
	public void flush() throws IOException
	{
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

	public void writeResponse() throws IOException
	{
		if (m_bOut != null) {
			byte b[] = m_bOut.toByteArray();
			if (b.length == 0) return;
			if (m_pvcsSocket != null)
				m_pvcsSocket.writeHttpResponse(b.length);
			// write to the wrapped stream directly, not back into the buffer
			out.write(b, 0, b.length);
			m_bOut.reset();
		}
		super.flush();
	}
}
