/*
 * Opens a file for reading either through the file server or from local disk, choosing once in the
 * constructor, then forwards every InputStream call to that chosen stream. Reading, marking,
 * skipping and closing all act on the wrapped stream, so their behaviour is that stream's
 * behaviour.
 */
package pvcs.io.file;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import pvcs.exception.FsApiException;
import pvcs.fsclientapi.InputStreamFromFileServer;
import pvcs.fsclientapi.ProjectFileAPI;

public class PvcsFileInputStream extends InputStream
{
	/**
	 * Set only by the constructor and never replaced afterwards.
	 */
	private InputStream m_inputStream;
	
	public PvcsFileInputStream(PvcsFile file) throws IOException
	{
		this(file.getPath());
	}
	
	public PvcsFileInputStream(String filepath) throws IOException
	{
		this(filepath, 0);
	}
	
	/**
	 * A buffersize of zero or less falls through to the default BufferedInputStream size.
	 */
	public PvcsFileInputStream(String filepath, int buffersize) throws IOException
	{
		try
		{
			// The file-server check comes first, so buffersize is ignored for server paths.
			if (ProjectFileAPI.shouldUseFileServer(filepath))
			{
				m_inputStream = new InputStreamFromFileServer(filepath);
			}
			else if (buffersize > 0)
			{
				m_inputStream = new BufferedInputStream(new FileInputStream(filepath), buffersize);
			}
			else
			{
				m_inputStream = new BufferedInputStream(new FileInputStream(filepath));
			}
		}
		catch (FsApiException x)
		{
			// Only the localized message of the file-server failure is carried into the
			// IOException.
			throw new IOException(x.getLocalizedMessage());
		}
	}

	@Override
	public int read() throws IOException
	{
		return m_inputStream.read();
	}
	
	@Override
	public int available() throws IOException
	{
		return m_inputStream.available();
	}
	
	@Override
	public void mark(int readslimit)
	{
		m_inputStream.mark(readslimit);
	}
	
	@Override
	public boolean markSupported()
	{
		return m_inputStream.markSupported();
	}
	
	@Override
	public int read(byte[] b) throws IOException
	{
		return m_inputStream.read(b);
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		return m_inputStream.read(b, off, len);
	}
	
	@Override
	public void reset() throws IOException
	{
		m_inputStream.reset();
	}
	
	@Override
	public long skip(long n) throws IOException
	{
		return m_inputStream.skip(n);
	}
	
	@Override
	public void close() throws IOException
	{
		m_inputStream.close();
	}
}
