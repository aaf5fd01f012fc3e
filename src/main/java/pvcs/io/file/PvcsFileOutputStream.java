/*
 * Writes to a path either through an OutputStreamToFileServer, when ProjectFileAPI routes the path
 * to the file server, or through a BufferedOutputStream over a local FileOutputStream. The choice
 * is made once in the constructor, and every write, flush and close is forwarded to the chosen
 * stream.
 */
package pvcs.io.file;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pvcs.exception.FsApiException;
import pvcs.fsclientapi.OutputStreamToFileServer;
import pvcs.fsclientapi.ProjectFileAPI;

public class PvcsFileOutputStream extends OutputStream
{
	// Attributes

	private OutputStream m_outputStream; // BufferedOutputStream or OutputStreamToFileServer

	// Construction

    public PvcsFileOutputStream(String p_path)
		throws IOException
    {
		this(p_path, 0);
    }

	public PvcsFileOutputStream(PvcsFile p_file)
		throws IOException
    {
		this(p_file.getPath(), 0);
    }

    /**
     * p_size sets the local buffer size only when positive. With 0, which the other constructors
     * pass, the BufferedOutputStream default is used, and file-server streams do not use it.
     * File-server errors surface as an IOException with the same message.
     */
    public PvcsFileOutputStream(String p_path, int p_size)
		throws IOException
    {
		try
		{
			if (ProjectFileAPI.shouldUseFileServer(p_path))
			{
				m_outputStream = new OutputStreamToFileServer(p_path, ".tmp");
			}
			else
			{
				PvcsFileDirect file_direct = new PvcsFileDirect(p_path);
	
				if (p_size > 0)
				{
	        	    m_outputStream = new BufferedOutputStream(new FileOutputStream(file_direct), p_size);
				}
				else
				{
	        	    m_outputStream = new BufferedOutputStream(new FileOutputStream(file_direct));
				}
			}
		}
		catch (FsApiException exception)
		{
			throw new IOException(exception.getLocalizedMessage());
		}
    }

	// Services

    public void write(byte[] p_b) throws IOException
    {
        m_outputStream.write(p_b);
    }

    public void write(byte[] p_b, int p_off, int p_len) throws IOException
    {
        m_outputStream.write(p_b, p_off, p_len);
    }

    public void write(int p_b) throws IOException
    {
        m_outputStream.write(p_b);
    } 

    public void flush() throws IOException
    {
        m_outputStream.flush();
    } 

    public void close() throws IOException
    {
        m_outputStream.close();
    }
}
