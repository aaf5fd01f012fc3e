/*
 * Carries a file's bytes with a command name and serializes them through custom writeObject and
 * readObject hooks, optionally zip-compressed. writeObject records the byte count in
 * m_filebyteSize, writes the default fields, then streams the transient bytes; readObject reads
 * the default fields and hands the rest to readData. Whether to compress is fixed at construction
 * from CopyWorkItem's compression level and travels in the default fields, so the reader unpacks
 * the same way. copyChunk is the shared byte copier and can also stop at a size limit.
 */
package pvcs.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import pvcs.util.EqualityTester;
import pvcs.util.StopWatch;
import pvcs.workitem.CopyWorkItem;

public class SendFileRequest extends FileRequest
{
  protected static final int BUFFER_SIZE = 4096; // I/O buffer size
  /**
   * Shared by all instances; copyChunk reads it once per call, and it also sets the buffer size
   * when it is smaller than BUFFER_SIZE.
   */
  protected static int c_blockSize = 1048576;    // Size limit for a limited copyChunk

  protected String m_commandName;
  protected int m_filebyteSize;
  protected transient byte[] m_filebytes;
  protected boolean m_isCompressed = false;
  protected transient StopWatch m_stopWatch = null;

  public SendFileRequest (AppletCmdHandle cmd)
  {
    this (cmd, "", null);
  }

  public SendFileRequest (AppletCmdHandle cmd, String cmdName)
  {
    this (cmd, cmdName, null);
  }

  /**
   * Passing false forces an uncompressed instance; passing true keeps whatever the compression
   * level chose.
   */
  public SendFileRequest (String cmdName, boolean isCompressed)
  {
    this (null, cmdName, null);
    if ( !isCompressed)
    {
      m_isCompressed = false; // This instance is never compressed
    }
  }

  public SendFileRequest (AppletCmdHandle cmd, byte[] filebytes)
  {
    this (cmd, "", filebytes);
  }

  public SendFileRequest (AppletCmdHandle cmd, String cmdName, byte[] filebytes)
  {
    super (cmd);

    m_commandName = cmdName;
    m_filebytes = filebytes;
    m_isCompressed = CopyWorkItem.getCompressionLevel () != Deflater.NO_COMPRESSION;
  }

  public byte[] getFilebytes ()
  {
    return m_filebytes;
  }

  public void setFilebytes (byte[] filebytes)
  {
    m_filebytes = filebytes;
  }

  public String getCommandName ()
  {
    return m_commandName;
  }

  private void writeObject (ObjectOutputStream s) throws IOException
  {
    // Set before defaultWriteObject so the count travels with the default fields; -1 marks null
    // bytes and means nothing follows.
    m_filebyteSize = (m_filebytes == null) ? -1 : m_filebytes.length;

    s.defaultWriteObject ();

    if (m_filebyteSize < 0)
    {
      return;
    }

    if (CopyWorkItem.getShowCompressionDiagnostics ())
    {
      m_stopWatch = new StopWatch ();
    }

    ByteArrayInputStream in = new ByteArrayInputStream (m_filebytes);

    try
    {
      CopyWorkItem.startDiagnostics (m_stopWatch);

      if (m_isCompressed)
      {
        ZipOutputStream zip = new ZipOutputStream (s);
        zip.setMethod (ZipOutputStream.DEFLATED);
        zip.setLevel (CopyWorkItem.getCompressionLevel ());
        // The payload goes into a single zip entry; only the entry is closed, so the object stream
        // underneath stays open.
        zip.putNextEntry (new ZipEntry ("SendFileRequest"));

        copy (in, zip);
        in.close ();

        zip.closeEntry ();
      }
      else
      {
        copy (in, s);
        in.close ();
      }
    }
    finally
    {
      CopyWorkItem.showWriteDiagnostics (m_stopWatch, m_isCompressed);
    }
  }

  private void readObject (ObjectInputStream s) throws IOException, ClassNotFoundException
  {
    s.defaultReadObject ();

    // -1 means the writer had null bytes, so m_filebytes stays null.
    if (m_filebyteSize < 0)
    {
      return;
    }

    readData (s, m_filebyteSize);
  }

  /**
   * size only sets the starting buffer capacity, capped at BUFFER_SIZE: a size of 1048576 starts
   * at 4096. Both branches copy until the source reports end of data, which for zip input is the
   * end of the entry.
   */
  protected void readData (InputStream is, int size) throws IOException
  {
    if (CopyWorkItem.getShowCompressionDiagnostics ())
    {
      m_stopWatch = new StopWatch ();
    }

    ByteArrayOutputStream out = new ByteArrayOutputStream (Math.min (size, BUFFER_SIZE));

    long ct0 = 0;
    long ct1 = 0;
    try
    {
      CopyWorkItem.startDiagnostics (m_stopWatch);

      if (m_isCompressed)
      {
        ZipInputStream zip = new ZipInputStream (is);
        ZipEntry entry = zip.getNextEntry ();

        copy (zip, out);
        m_filebytes = out.toByteArray ();
        out.close ();

        // Entry sizes are read only for diagnostics; otherwise both stay 0.
        if (CopyWorkItem.getShowCompressionDiagnostics ())
        {
          ct0 = entry.getSize ();
          ct1 = entry.getCompressedSize ();
        }

        zip.closeEntry ();
      }
      else
      {
        copy (is, out);
        m_filebytes = out.toByteArray ();
        out.close ();
      }
    }
    finally
    {
      if (m_isCompressed)
      {
        CopyWorkItem.showReadDiagnostics (m_stopWatch, ct0, ct1);
      }
      else
      {
        CopyWorkItem.showReadDiagnostics (m_stopWatch);
      }
    }
  }

  public static int getBlockSize ()
  {
    return c_blockSize;
  }

  public static void setBlockSize (int blockSize)
  {
    c_blockSize = blockSize;
  }

  protected void copy (InputStream in, OutputStream out) throws IOException
  {
    copyChunk (in, out, false);
  }

  /**
   * Copies until end of input. With limit false it returns 0. With limit true it stops once the
   * running total reaches the block size and returns that total as a positive number; if input
   * ends first it returns the negated total. Example: block size 1048576 with full 4096-byte reads
   * stops after 256 reads and returns 1048576, while a 5000-byte stream returns -5000. The total
   * can pass the block size when one read crosses it.
   */
  public static int copyChunk (InputStream in, OutputStream out, boolean limit) throws IOException
  {
    int total = 0;
    int len;
    boolean limitReached = false;

    int blockSize = c_blockSize;
    // A limited copy with a block size below 4096, say 1000, uses a 1000-byte buffer so each read
    // stays within the limit.
    byte[] buf = (limit && blockSize < BUFFER_SIZE) ? new byte[blockSize] : new byte[BUFFER_SIZE];

    while ( (len = in.read (buf)) != -1)
    {
      out.write (buf, 0, len);

      if ( !limit)
      { // Check for limit only if requested
        continue;
      }

      total += len;

      if (total >= blockSize)
      { // Stop if limit is reached, positive return value
        limitReached = true;
        break;
      }
    }

    return limitReached ? total : (0 - total);
  }

  public String toString ()
  {
    return new StringBuffer().append ("SendFileRequest(").append (super.toString ()).append (")").toString ();
  }

  public int hashCode ()
  {
    if (m_filebytes == null)
    {
      return 12;
    }

    return m_filebytes.hashCode ();
  }

  public boolean equals (Object obj)
  {
    if ( !(obj instanceof SendFileRequest))
    {
      return false;
    }

    if ( !super.equals (obj))
    {
      return false;
    }

    SendFileRequest sfr = (SendFileRequest) obj;

    return EqualityTester.equals (m_commandName, sfr.m_commandName) &&
        EqualityTester.equals (m_filebytes, sfr.m_filebytes);
  }
}
