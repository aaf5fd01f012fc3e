/*
 * Reads a window of an archive file into a byte array and decodes big-endian values from it:
 * bytes, words, variable-length counts, length-prefixed strings and packed timestamps. readBuf
 * loads the window, rounded up to whole blocks, and seek repositions inside an already loaded
 * window. Each read is checked against m_length, relative to m_bufferOffset. On overrun or a short
 * file read, positions are pushed to Integer.MAX_VALUE and VmsCorruptArchiveException is thrown.
 */
package pvcs.vm.vms.file;

import java.io.RandomAccessFile;

import pvcs.i18n.MsgLog;

/**
 * This represents a buffer onto an archive. The ordering builds word values
 * from "higher order bytes to the left" to lower order.
 */
public final class VmsBuffer
{
    private static int BLOCK_SIZE = 1024;

    /**
     * Reads the property pvcs.vmsbuffer.blocksize, default 1024. Negative values fall back to 1024
     * and values above 32768 are capped. A non-numeric value makes class initialization fail.
     */
    static
    {
        BLOCK_SIZE = Integer.parseInt( System.getProperty( "pvcs.vmsbuffer.blocksize", "1024" ) );

        if ( BLOCK_SIZE < 0 )   BLOCK_SIZE = 1024;
        if ( BLOCK_SIZE > 32768 ) BLOCK_SIZE = 32768;
    }

    private String m_archiveName;
    private byte m_buffer[];

    private long m_fileOffset;  /* the file offset at which the buffer starts. */
    private int m_bufferOffset; /* where the requested offset is located wrt  */
                                /* the physical beginning of the buffer.      */
    private int m_index;        /* position currently read in the buffer.     */
    private int m_realLength;   /* actual length of the buffer read.          */
    private int m_length;       /* current requested length.  This is indeed  */
                                /* the currently accepted current length.     */

    public VmsBuffer( String archiveName
                    , RandomAccessFile randomAccessFile
                    , long offset, int length )
        throws VmsCorruptArchiveException, VmsArchiveIOException
    {
        m_archiveName = archiveName;
        m_fileOffset = 0;
        m_bufferOffset = 0;
        m_length = 0;
        m_realLength = 0;
        m_buffer = null;
        readBuf( randomAccessFile, offset, length );
    }

    /**
     * Allocates an array of the original's full size but copies only the m_realLength bytes that
     * were read. All positions are carried over, so the copy reads from the same point.
     */
    private VmsBuffer( VmsBuffer original )
    {
        m_archiveName = original.m_archiveName;

        if ( original.m_buffer != null )
            m_buffer = new byte[ original.m_buffer.length ];
        else
            m_buffer = null;

        System.arraycopy
            ( original.m_buffer, 0, m_buffer, 0, original.m_realLength );

        m_fileOffset = original.m_fileOffset;
        m_bufferOffset = original.m_bufferOffset;
        m_index = original.m_index;
        m_length = original.m_length;
        m_realLength = original.m_realLength;
    }

    public Object clone()
    {
        return new VmsBuffer( this );
    }

    public void readBuf( RandomAccessFile randomAccessFile, long offset,
                         int length ) throws VmsCorruptArchiveException,
                                             VmsArchiveIOException
    {
        long origOffset = offset;

        m_bufferOffset = 0;

        // Reading before the current window widens a short request to BLOCK_SIZE bytes ending at
        // the requested end. With BLOCK_SIZE 1024, offset 5000 and length 100 become offset 4076
        // and length 1024, with m_bufferOffset 924.
        if ( offset < m_fileOffset )
        {
            if ( length < BLOCK_SIZE )
            {
                offset -= BLOCK_SIZE - length;
                length  = BLOCK_SIZE;
            }

            // Clamps at the file start: offset 300 with length 100 widens to offset -624, then
            // becomes length 400 from offset 0, with m_bufferOffset 300.
            if ( offset < 0 )
            {
                length += offset;
                offset = 0;
            }

            m_bufferOffset = (int)(origOffset-offset);
        }

        m_fileOffset = offset;

        // m_length only grows here. A larger request drops the old array so that a new one is
        // allocated below.
        if ( length > m_length )
        {
            m_length = length;
            m_buffer = null;
        }

        int saveLen = 0;

        if ( m_buffer != null )
            saveLen = m_realLength;

        m_realLength = 0;
        m_index = 0;
        try
        {
            if ( length > 0 )
            {
                m_realLength = length;

                // Rounds up to whole blocks: with BLOCK_SIZE 1024, length 1500 has extra 476 and
                // becomes 2048, while 2048 stays 2048.
                int extra = length % BLOCK_SIZE;

                // Remember to round up
                if (extra > 0)
                    m_realLength = length - extra + BLOCK_SIZE;

                if (m_realLength == 0)
                    m_realLength = BLOCK_SIZE;

                if ( m_buffer == null || m_realLength != saveLen )
                    m_buffer = new byte[ m_realLength ];

                randomAccessFile.seek( m_fileOffset );

                int ln = randomAccessFile.read
                    ( m_buffer, 0, m_realLength );

                // Only the requested length must arrive; the rounded tail may be short. Fewer
                // bytes, or -1 at end of file, count as corruption.
                if ( ln < length )
                {
                    // Skip everything... That's not good. We don't know what
                    // skipping real values did... The archive is definitively
                    // corrupted.
                    m_index = Integer.MAX_VALUE;
                    m_bufferOffset = Integer.MAX_VALUE;
                    m_fileOffset = Long.MAX_VALUE;

                    throw new VmsCorruptArchiveException( 5, m_archiveName );
                }

                // Records the bytes actually read; seek uses this as the window's upper bound.
                m_realLength = ln;
            }
        }
        catch ( java.io.IOException ex )
        {
            throw new VmsArchiveIOException( m_archiveName, MsgLog.getExceptionMessage( ex ) );
        }
    }

    public final boolean endOfBuffer()
    {
        return (m_index >= m_length);
    }

    /**
     * Repositions without reading the file when offset and length fall inside the loaded bytes,
     * making length the new limit. Otherwise it returns false with m_length 0, so endOfBuffer
     * reports true.
     */
    public final boolean seek( long offset, int length )
        throws VmsCorruptArchiveException
    {
        boolean okSeek = false;

        offset -= m_fileOffset;

        if ( offset > 0 && (offset+length) <= m_realLength )
        {
            m_bufferOffset = (int)offset;
            m_index = 0;
            m_length = length;
            okSeek = true;
        }
        else
        {
            m_bufferOffset = Integer.MAX_VALUE;
            m_index = Integer.MAX_VALUE;
            m_length = 0;
        }

        return okSeek;
    }

    public final void skip( int length )
        throws VmsCorruptArchiveException
    {
        verifyLengthToBeProcessed( length );
        m_index += length;
    }

    /**
     * A count is one word, or two when the first word's top bit is set; that word's low 15 bits
     * then become the high half. Example: 0x0102 gives 258, and 0x8001 followed by 0x0002 gives
     * 65538.
     */
    public final int readLength()
        throws VmsCorruptArchiveException
    {
        verifyLengthToBeProcessed(2);
        int rightPart = ((m_buffer[m_bufferOffset+m_index++] & 0xFF) << 8)
            | (m_buffer[m_bufferOffset+m_index++] & 0xFF);

        int leftPart = 0;

        if ( (rightPart & 0x8000 ) != 0 ) // X bit is 1
        {
            // the length continues in the next word
            verifyLengthToBeProcessed(2);
            leftPart = rightPart & 0x7FFF;
            rightPart = ((m_buffer[m_bufferOffset+m_index++] & 0xFF) << 8)
                | (m_buffer[m_bufferOffset+m_index++] & 0xFF);
        }

        return (leftPart << 16) | rightPart;
    }

    public final int readByte()
        throws VmsCorruptArchiveException
    {
        verifyLengthToBeProcessed(1);
        int toGet = m_bufferOffset+m_index++;

        if ( m_buffer == null || toGet < 0 || toGet >= m_buffer.length )
            throw new VmsCorruptArchiveException( m_archiveName );

        return (m_buffer[toGet] & 0xFF);
    }

    public final int readWord()
        throws VmsCorruptArchiveException
    {
        verifyLengthToBeProcessed(2);
        return ((m_buffer[m_bufferOffset+m_index++] & 0xFF) << 8) |
            (m_buffer[m_bufferOffset+m_index++] & 0xFF);
    }

    public final void skipWord()
        throws VmsCorruptArchiveException
    {
        verifyLengthToBeProcessed(2);
        m_index += 2;
    }

    public final int readDoubleWord()
        throws VmsCorruptArchiveException
    {
        verifyLengthToBeProcessed(4);
        // Byte 0 is most significant, so 00 00 01 00 gives 256. A set top bit yields a negative
        // int.
        return ((m_buffer[m_bufferOffset+m_index++] & 0xFF) << 24) |
            ((m_buffer[m_bufferOffset+m_index++] & 0xFF) << 16) |
            ((m_buffer[m_bufferOffset+m_index++] & 0xFF) << 8) |
            (m_buffer[m_bufferOffset+m_index++] & 0xFF);
    }

    public final void skipDoubleWord()
        throws VmsCorruptArchiveException
    {
        verifyLengthToBeProcessed(4);
        m_index += 4;
    }

    public final int readInt( int length )
        throws VmsCorruptArchiveException, VmsCorruptArchiveException
    {
        int ret = 0;

        switch (length)
        {
            case 1: ret = readByte();
                    break;
            case 2: ret = readWord();
                    break;
            case 4: ret = readDoubleWord();
                    break;
            // Any width other than 1, 2 or 4 is reported as corruption code 6.
            default: throw new VmsCorruptArchiveException
                         ( 6
                         , m_archiveName );
        }

        return ret;
    }

    public final String readString( boolean removeNull )
        throws VmsCorruptArchiveException
    {
        /* This version without the length reads the whole current requested
           length; not to be chosen unless you know exactly what you are doing.
        */

        return readString( m_length, removeNull );
    }

    public final String readString( int length, boolean removeNull )
        throws VmsCorruptArchiveException
    {
        verifyLengthToBeProcessed(length);

        String toReturn = "";

        if (length >= 0)
        {
            // With removeNull, the final terminator byte is consumed but left out. Bytes are
            // decoded with the platform default charset.
            if ( removeNull )
                toReturn = new String( m_buffer, m_bufferOffset+m_index, length-1 );
            else
                toReturn = new String( m_buffer, m_bufferOffset+m_index, length );

            m_index += length;
        }

        return toReturn;
    }

    public final int[] readWords( int nbWords )
        throws VmsCorruptArchiveException
    {
        verifyLengthToBeProcessed(nbWords<<1);

        int[] toReturn = new int[nbWords];

        for ( int i = 0; i < nbWords; i++ )
        {
            toReturn[i] = ((m_buffer[m_bufferOffset+m_index++] & 0xFF) << 8) |
                (m_buffer[m_bufferOffset+m_index++] & 0xFF);
        }

        return toReturn;
    }

    public final void skipWords( int nbWords )
        throws VmsCorruptArchiveException
    {
        verifyLengthToBeProcessed(nbWords<<1);
        m_index += (nbWords<<1);
    }

    public final String readString()
        throws VmsCorruptArchiveException
    {
        // One length byte, then that many bytes: length 4 with 'a' 'b' 'c' and a zero byte yields
        // "abc".
        return readString( readByte(), true );
    }

    public final void skipString()
        throws VmsCorruptArchiveException
    {
        int length = readByte();
        verifyLengthToBeProcessed(length);
        m_index += length;
    }

    public final java.util.Date readDate()
        throws VmsCorruptArchiveException
    {
        verifyLengthToBeProcessed(4);
        int b0 = m_buffer[m_bufferOffset+m_index++] & 0xFF;
        int b1 = m_buffer[m_bufferOffset+m_index++] & 0xFF;
        int b2 = m_buffer[m_bufferOffset+m_index++] & 0xFF;
        int b3 = m_buffer[m_bufferOffset+m_index++] & 0xFF;

        // Bit layout: year is b0's top 7 bits plus 1980, and month joins b0's low bit with b1's
        // top 3 bits, minus 1 for Calendar. Day is b1's low 5 bits and hour is b2's top 5. Minute
        // joins b2's low 3 with b3's top 3. Seconds are b3's low 5 bits doubled, so only even
        // seconds occur.
        java.util.Calendar toReturn =
            new java.util.GregorianCalendar(
                (b0 >>> 1) + 1980,
                ((((b0 & 0x01) << 3) | (b1 >>> 5)) - 1),
                 (b1 & 0x1F), (b2 >>> 3),
                 (((b2 & 0x07) << 3) | (b3 >>> 5)),
                 ((b3 & 0x1F) * 2) );

        // Zeroing both offsets makes the fields count as UTC. The default zone's raw offset is
        // then subtracted, reading them as local standard time: one hour ahead of UTC moves the
        // instant one hour earlier.
        toReturn.set( java.util.Calendar.ZONE_OFFSET, 0 );
        toReturn.set( java.util.Calendar.DST_OFFSET, 0 );

        return new java.util.Date
            ( toReturn.getTime().getTime()
            - java.util.TimeZone.getDefault().getRawOffset() );
    }

    public final void skipDate()
        throws VmsCorruptArchiveException
    {
        verifyLengthToBeProcessed(4);
        m_index += 4;
    }

    private final void verifyLengthToBeProcessed( int length )
        throws VmsCorruptArchiveException
    {
        // Checked only while an array is loaded. Passing m_length pushes positions to
        // Integer.MAX_VALUE and throws corruption code 5.
        if ( m_buffer != null && (m_index+length) > m_length )
        {
            m_index = Integer.MAX_VALUE;
            m_bufferOffset = Integer.MAX_VALUE;

            throw new VmsCorruptArchiveException( 5, m_archiveName );
        }
    }
}
