/*
 * Writes bytes to a file through native methods from the pvcsjlib library, keyed by an int
 * descriptor. The static block tries to load the library once. On failure it stores the error and
 * reports it through MsgProcessor, after which isLibLoaded throws a wrapped runtime exception on
 * each call that checks it. Instances either open a file by name or take the result of a native
 * dup of a given descriptor. Writes pass straight to native code, and close or finalize releases
 * the descriptor. When ObjectMonitor is monitoring, creation and finalization are posted to it.
 */
package pvcs.io.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.MsgProcessor;
import pvcs.util.ObjectMonitor;

public class SharedFileOutputStream extends OutputStream
{
    /**
     * Holds the value from native open or dup; close sets it to -1.
     */
    private int m_fd;
    private static UnsatisfiedLinkError c_libLoadFailedError = null;

    static
    {
        try
        {
            System.loadLibrary( "pvcsjlib" );
        }
        catch ( UnsatisfiedLinkError e )
        {
            c_libLoadFailedError = e;
            MsgProcessor.getMsgProcessor().show( e, MsgProcessor.ERROR );
        }
    }

    public SharedFileOutputStream(  String name,
                              SharedFileOpenFlags options,
                              FileAttributeFlags attributes ) throws IOException
    {
        super();

        // When a security manager is installed, it can veto the write before native open runs.
        SecurityManager lv_securityManager = System.getSecurityManager();

        if ( lv_securityManager != null )
            lv_securityManager.checkWrite( name );

        // isLibLoaded either returns true or throws, so a failed library load surfaces here as an
        // exception instead of leaving the descriptor unset.
        if ( isLibLoaded() )
            m_fd = open( name, options, attributes );
        if ( ObjectMonitor.monitoring )
            ObjectMonitor.post( this, true );
    }

    public SharedFileOutputStream(    File file,
                                SharedFileOpenFlags options,
                                FileAttributeFlags attributes ) throws IOException
    {
        this( file.getPath(), options, attributes );
    }

    public SharedFileOutputStream( int fd ) throws IOException
    {
        if ( isLibLoaded() )
            m_fd = dup( fd );
        if ( ObjectMonitor.monitoring )
            ObjectMonitor.post( this, true );
    }

    /**
     * The >= 0 guard and the reset to -1 make a second close skip the native call.
     */
    public void close() throws IOException
    {
        if ( m_fd >= 0 && isLibLoaded() )
            close( m_fd );
        m_fd = -1;
    }

    /**
     * Nothing is buffered on the Java side, since every write goes directly to native code.
     */
    public void flush() throws IOException
    {
        // no op
    }

    public void writeBytes( byte[] buf, 
                        int ofs,
                        int count ) throws IOException
    {
        if ( isLibLoaded() )
            writeBytes( m_fd, buf, ofs, count );
    }

    public void write( byte[] buf ) throws IOException
    {
        writeBytes( buf, 0, buf.length );
    }

    public void write( int c ) throws IOException
    {
        write( m_fd, c );
    }

    public void write( byte[] buf, int ofs, int count ) throws IOException
    {
        writeBytes( buf, ofs, count );
    }

    /**
     * Releases a descriptor the caller never closed before the object is collected.
     */
    protected void finalize() throws Throwable
    {
        if ( m_fd > 0 && isLibLoaded() )
            close( m_fd );
        super.finalize();
        if ( ObjectMonitor.monitoring )
            ObjectMonitor.post( this, false );
    }

    /**
     * Never returns false: it returns true or rethrows the stored load error wrapped in
     * PvcsWrappedRuntimeException.
     */
    public static boolean isLibLoaded()
    {
        if ( c_libLoadFailedError != null )
            throw new PvcsWrappedRuntimeException( c_libLoadFailedError );

        return true;
    }

    private native static void close( int fd ) throws IOException;
    private native static int open(
                            String name,
                            SharedFileOpenFlags options,
                            FileAttributeFlags attributes ) throws IOException;
    private native static int dup( int fd ) throws IOException;
    private native static void writeBytes( int fd,
                    byte[] buf,
                    int ofs,
                    int count ) throws IOException;
    private native static void write( int fd, int i ) throws IOException;
}
