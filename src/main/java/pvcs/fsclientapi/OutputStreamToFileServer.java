/*
 * Buffers writes into a fresh temporary file and uploads it to the file server only on close.
 * Every write and flush reaches only the temp file; close() closes it and then passes the temp
 * path to ProjectFileAPI.putFile for the client path, turning an FsApiException into an
 * IOException.
 */
package pvcs.fsclientapi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pvcs.exception.FsApiException;
import pvcs.util.Debug;
import pvcs.util.UniqueFiles;

public class OutputStreamToFileServer
    extends OutputStream
{
    /**
     * Buffered stream over the temp file; all writes land here.
     */
    OutputStream m_tempOutputStream;
    String m_clientPath;
    String m_tempPath;



 
    public OutputStreamToFileServer(String clientPath, String suffixWantedInFilename)
        throws IOException
    {
        m_clientPath = clientPath;
        // The suffix ends the temp file's name.
        File tempFile = UniqueFiles.tempFile("", suffixWantedInFilename); // creates new temp file.
        m_tempPath = tempFile.getPath();
        if (Debug.printingEnabled())
        {
            Debug.println("writing to temp file " + m_tempPath + " for " + m_clientPath);
        }

        m_tempOutputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
        return;
    }


    public void write(byte[] b) throws IOException
    {
        m_tempOutputStream.write(b);
        return;
    }


    public void write(byte[] b, int off, int len) throws IOException
    {
        m_tempOutputStream.write(b, off, len);
        return;
    }


    public void write(int b) throws IOException
    {
        m_tempOutputStream.write(b);
        return;
    }


    public void flush() throws IOException
    {
        m_tempOutputStream.flush();
        return;
    }


    public void close() throws IOException
    {
        if (Debug.printingEnabled())
        {
            Debug.println("closing    temp file " + m_tempPath);
        }
        // Closes first so buffered bytes reach the temp file before putFile reads it.
        m_tempOutputStream.close();
        try
        {
            // Nothing reaches the server before this call, so a stream that is never closed leaves
            // the server file untouched.
            ProjectFileAPI.putFile(
                m_clientPath /* pvcsPath */,
                m_tempPath /* localPath */,
                null /* eTag */,
                0 /* putFileFlags */,
                2 /* asBound */);
        }
        catch (FsApiException x)
        {
            throw new IOException(x.getLocalizedMessage());
        }
        return;
    }



}
