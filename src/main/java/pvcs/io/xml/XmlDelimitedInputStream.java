package pvcs.io.xml;

import java.io.IOException;
import java.io.InputStream;

public class XmlDelimitedInputStream extends InputStream
{
  protected static char MARKER_CHAR = 0xc;    // form feed
  protected static String MARKER_STRING = new String( "\f" );
  public static final int DEFAULT_BUFFER_SIZE = 2*1024; // 2K buffer
  private static int c_bufferLength = DEFAULT_BUFFER_SIZE;
    
  //////////////////////////////////////////////////////////////////////////////
  // Constructors
  //    Constructors for the class XmlDelimitedInputStream
  //
  ///////////////////////////////////////////////////////////////////
  public XmlDelimitedInputStream( InputStream is )
  {
    // save the underlying stream
    m_stream = is;
  }

  ///////////////////////////////////////////////////////////////////
  // Skips the rest of the current section and moves past its marker
  //
  public void positionNext()
  {
    byte b[] = new byte[ 1024 ];
    int nRead;

    try
    {
      while( (nRead=read( b, 0, b.length)) >= 0)
        ;
    }
    catch( java.io.EOFException e )
    {
      m_atEOF = true;
    }
    catch( java.io.IOException e )
    {
      m_atEOF = true;
    }
    
    if ( m_atEOF )
    {
      return;
    }

    m_atMarker = false;
    
    return;

  }

  // 
  //////////////////////////////////////////////////////////////////////////////
  // java.io.InputStream methods
  //    public int read()
  //    public int available()
  //    public void close()
  //    public void mark()
  //    public boolean markSupported()
  //    public long skip(long n)
  //    public void reset()
  //    
  /////////////////////////////////////////////////////////////////////////////
  public int read() throws IOException
  {
    int nBytes;
    byte b[] = new byte[ 1 ];
    
    nBytes = read( b, 0, 1 );
    if ( nBytes <= 0 )
      return -1;
    
    return( (int)b[0] & 0xff );
  }
  
  public int available() throws IOException
  {
    if ( m_atEOF || m_atMarker )
      return 0;

    return ( m_available + m_stream.available() );
  }
  
  public void close() throws IOException
  {
  }
  
  public void mark ( int readlimit )
  {
    m_stream.mark( readlimit );
    // keep the read-ahead bytes so reset can return to this position
    m_markBuffer = new byte[ m_available ];
    System.arraycopy( m_buffer, m_pos, m_markBuffer, 0, m_available );
  }
  
  public boolean markSupported()
  {
    return m_stream.markSupported();
  }
  
  public int read( byte buffer[], int offset, int maxSize ) throws IOException
  {
    return readInt( buffer, offset, maxSize );
  }
  
  public int readInt( byte buffer[], int offset, int maxSize ) throws IOException
  {
    int nTotalBytesRead = 0;
    int nReadAttempt = 1;
    int nRemaining = maxSize;
    
    while ( !m_atMarker && (m_available >= 0) && !m_atEOF && (nRemaining > 0) ) 
    {
      if ( m_available == 0 )
      {
        // Determine nReadAttempt based on what is available.
        nReadAttempt = m_stream.available();
        if ( nReadAttempt > 0 )
        {
          // Make sure we have a big enough array to read into
          if ( nReadAttempt < m_buffer.length)
            nReadAttempt = nReadAttempt;
          else
            nReadAttempt = m_buffer.length;
        }
        else 
          nReadAttempt = 1;

        nReadAttempt = m_stream.read( m_buffer, 0, nReadAttempt );
        
        if ( nReadAttempt <= 0)
        {
          m_atEOF = true;
          return nTotalBytesRead;
        }
        
        m_pos = 0;
        m_available = nReadAttempt;   
      }
      
      // Determine what is still available and check against the remaining size
      nReadAttempt = (nRemaining > m_available) ? m_available : nRemaining;
      
      // Check if there is a Marker within bytes to be read (starting at m_pos).
      for ( int i = m_pos; i < (m_pos + nReadAttempt); i++ )
      {
        if ( m_buffer[ i ] == MARKER_CHAR )
        {
          nReadAttempt = (i - m_pos); // Don't read the Marker.
          break;
        }
      }  
 
      // If there is a zero length read then set m_atMarker and incr m_pos and return.
      if ( nReadAttempt == 0 )
      {
        m_atMarker = true;
        m_pos = m_pos + 1;
        m_available--;
        return nTotalBytesRead;
      }
      
      // Make the actual read. Don't actually do a read since need byte[] to byte[] read.
      System.arraycopy( m_buffer, m_pos, buffer, offset, nReadAttempt );

      // Adjust local vars.
      m_pos += nReadAttempt;
      offset += nReadAttempt;
      m_available -= nReadAttempt;
      nRemaining -= nReadAttempt;
      nTotalBytesRead += nReadAttempt;

    } // while ...
    
    if ( (nTotalBytesRead == 0) && (m_atMarker || m_atEOF) )
      nTotalBytesRead = -1;

    return nTotalBytesRead;
  }
  
  public void reset() throws IOException
  {
    m_stream.reset();
    m_available = 0;
    m_atEOF = false;
    m_atMarker = false;
    if ( m_markBuffer != null )
    {
      System.arraycopy( m_markBuffer, 0, m_buffer, 0, m_markBuffer.length );
      m_pos = 0;
      m_available = m_markBuffer.length;
    }
  }
  
  public long skip(long l) throws IOException
  {
    throw new IOException( "Unsupported skip" );
  }

  public static String getMarkerString()
  {
    return MARKER_STRING;
  }
  
  public static void setBufferLength(int size)
  {
    if ( size > 0 )
      c_bufferLength = size;
  }

  // Private Members
  private boolean m_atEOF = false;
  private InputStream m_stream;
  private byte[] m_buffer
    = new byte[ c_bufferLength ];  // 2K buffer
  private int m_available = 0; // num of unused bytes in m_buffer (ok to read)
  private int m_pos = 0;
  private boolean m_atMarker = false;
  private byte[] m_markBuffer = null; // unread buffered bytes at last mark

} // End of class XmlDelimitedInputStream
