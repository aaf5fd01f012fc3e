/*
 * Reads a file-server file by asking ProjectFileAPI.getFile for a local copy, then streaming that
 * copy through a buffered FileInputStream. Every read, mark, reset and skip call passes straight
 * to the buffered stream. close() closes the stream first and then calls doneFile on the local
 * path; an FsApiException from either server call becomes an IOException carrying its localized
 * message.
 */
package pvcs.fsclientapi;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import pvcs.exception.FsApiException;

public class InputStreamFromFileServer extends InputStream
{
    private InputStream m_inputStream;
    private String m_localName;



    public InputStreamFromFileServer(String internalPath)
        throws IOException, FileNotFoundException
    {
        super();

        // Ask the file server for a local copy of the file.
        try
        {
            // Only entry 0 of the returned arrays is used, matching the single path requested.
            GetFileReturn getFileReturn =
                ProjectFileAPI.getFile(
                    internalPath, null, null,
                    2,
                    0,
                    0);
            String[] localNames = getFileReturn.getContentGetPaths();
            // Status 5: the file can't be accessed.
            if (getFileReturn.getStatus()[0] == 5)
            {
                // Reported as FileNotFoundException naming the internal path, so callers can tell
                // it apart from other failures.
                throw new FileNotFoundException(internalPath);
            }
            m_localName = localNames[0];
        }
        catch (FsApiException x)
        {
            throw new IOException(x.getLocalizedMessage());
        }

        // We are presumably ready to read the local version.
        m_inputStream = new BufferedInputStream(new FileInputStream(m_localName));
        return;
    }
    
    
    public int read() throws IOException 
    { 
        return m_inputStream.read();
    }

    public int available() throws IOException 
    { 
        return m_inputStream.available();
    }

    public void mark(int readlimit)
    { 
        m_inputStream.mark(readlimit);
        return;
    }

    public boolean markSupported ()
    { 
        return m_inputStream.markSupported();
    }

    public int read (byte[] b) throws IOException 
    { 
        return m_inputStream.read(b);
    }

    
    public int read (byte[] b, int off, int len) throws IOException 
    { 
        return m_inputStream.read(b, off, len);
    }

    public void reset() throws IOException 
    { 
        m_inputStream.reset();
        return;
    }

    
    public long skip(long n) throws IOException 
    { 
        return m_inputStream.skip(n);
    }
    
    
    public void close () throws IOException 
    {
        m_inputStream.close();
        try
        {
            // Runs only after the local stream closes without error; if that close throws,
            // doneFile is skipped.
            ProjectFileAPI.doneFile(m_localName);
        }
        catch (FsApiException x)
        {
            throw new IOException(x.getLocalizedMessage());
        }
        return;
    }
}
