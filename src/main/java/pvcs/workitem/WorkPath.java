package pvcs.workitem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;

import pvcs.cmd.FileChooserElement;
import pvcs.exception.PvcsIoException;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFileDirect;
import pvcs.io.file.SharedFileOutputStream;
import pvcs.util.MixedFilePath;
import pvcs.util.UniqueFiles;

public class WorkPath extends WorkItem {

    public static final byte CLIENT_FILE_PATH = 1;
    public static final byte SERVER_FILE_PATH = 2;
    public static final byte CLIENT_PIPE_OUT = 3;	

    protected String m_path;
    protected int m_fd;
    protected byte m_namespace;
    protected transient PvcsFileDirect m_backedUp = null;
    FileChooserElement m_FileChooserElement = null;

    public WorkPath() {
        this( ".", CLIENT_FILE_PATH );
    }

    public WorkPath( String path) {
        this( path, CLIENT_FILE_PATH );
    }

    public WorkPath( int fd ) {
        // The namespace must be set by this delegating call before m_fd is assigned, because the
        // delegate sets m_fd to -1 for other namespaces.
        this( ".", CLIENT_PIPE_OUT );
        m_fd = fd;
    }

    public WorkPath( String path, byte namespace) {
        m_path = path;
        m_namespace = namespace;
        // Only CLIENT_PIPE_OUT keeps the int default of 0 here, so the fd constructor can set the
        // descriptor afterwards; every other namespace gets -1.
        if ( m_namespace != CLIENT_PIPE_OUT) { 
            m_fd = -1;
        }
    }

    /** Copy constructor: copies path, namespace and file descriptor */
    public WorkPath( WorkPath path ) {
        this( path.m_path, path.m_namespace );
        m_fd = path.m_fd;
    }

    /** @return InputStream for reading path specified by this object */
    public InputStream getInputStream() throws IOException {
        return PvcsFileDirect.getInputStream(m_path);
    }

    /** @return OutputStream for writing to path specified by this object */
    public OutputStream getOutputStream() throws IOException {
        // Pipe output writes to the stored descriptor and ignores m_path. The file namespaces
        // create any missing parent directories first.
        switch( m_namespace) {
            case CLIENT_PIPE_OUT:
                return new SharedFileOutputStream( m_fd );
            default:
                // create the parent directory if it does not exist yet
                String parent = MixedFilePath.getParent( m_path );
                PvcsFileDirect direct = new PvcsFileDirect( parent );
                if ( !direct.exists() ) {
                    direct.mkdirs();
                }
                return PvcsFileDirect.getOutputStream( m_path );
        }
    }

    public void preWrite() {
        if ( m_namespace == CLIENT_PIPE_OUT ) {
            return;
        }
        PvcsFileDirect direct = new PvcsFileDirect ( getPath() );
        if ( direct.exists() ) {
            String parent = direct.getParent();
            // The backup name is made unique in the same directory as the target, so the rename
            // below never moves the file to another directory.
            String s = UniqueFiles.uniqueName( direct.getParent(), "pvcs", ".tmp" );
            PvcsFileDirect direct1 = new PvcsFileDirect(parent, s);
            // If the rename fails, the existing file is deleted and m_backedUp stays null. The
            // write then starts from an absent file, and postWrite has nothing to restore.
            if ( !direct.renameTo( direct1 ) ) {
                direct.delete();
            } else {
		m_backedUp = direct1;	
            } 
        }
    }

    /**
     * Undoes or confirms preWrite. With true, the newly written file is replaced by the backup.
     * With false, the backup is discarded. It does nothing when no backup was made.
     */
    public void postWrite( boolean aRestoreBackup ) {
        if ( m_backedUp != null ) {
            try {
                if ( !aRestoreBackup ) {
                    m_backedUp.delete();
                } else {
                    PvcsFileDirect direct = new PvcsFileDirect ( getPath() );
                    direct.delete();
                    // If restoring fails, the backup is deleted too, so neither the old nor the
                    // new file remains at the path.
                    if ( !m_backedUp.renameTo( direct ) ) {
                        m_backedUp.delete();
                    } 
                }
            } finally {
                // Clearing in finally makes a second call a no-op, even if a delete or rename
                // throws.
                m_backedUp = null;
            }
        }
    }

    /** @return a Hashtable holding the file mode of m_path, keyed by FileAttributeFlags.class */
    public Hashtable getAttributes() {
        Hashtable hashtable = new Hashtable(1);

        // A pipe has no file to stat, so it yields an empty table and getAttribute returns null.
        if ( m_namespace == CLIENT_PIPE_OUT ) {
            return hashtable;
        }

        PvcsFileDirect direct = null;


        try {
            direct  = new PvcsFileDirect( getPath() );
            FileAttributeFlags fm = direct.stat(true).getMode();
            hashtable.put( FileAttributeFlags.class, fm );
        } catch (IOException e) {
            // unable to retrieve path.
            // TODO: determine how to handle this.
        } catch (PvcsIoException e) {
            // unable to retrieve path.
            // TODO: determine how to handle this.
        }

        return hashtable;
    }

    /**
    * @param tableIdx the Class type to retrieve 
    * @return an Object representing the file value for the associated class type. 
    */
    public Object getAttribute ( Class tableIdx ) {
        // This returns null when the mode could not be read or tableIdx is any key other than
        // FileAttributeFlags.class.
        return getAttributes().get( tableIdx );

    }

    /** expects hashtable to have the data that is being set on it; only the file mode
        (keyed by FileAttributeFlags.class) is applied.*/
    public void setAttributes( Hashtable hashtable ) {
        if ( hashtable == null ) {
            return;
        }

        FileAttributeFlags fm = (FileAttributeFlags)hashtable.get( FileAttributeFlags.class );
        if ( fm != null ) {
            try {
                PvcsFileDirect direct = new PvcsFileDirect( getPath() );
                direct.chmod( fm );
            } catch (IOException e) {
                // unable to retrieve path.
                // TODO: determine how to handle this.
            } catch (PvcsIoException e) {
                // unable to retrieve path.
                // TODO: determine how to handle this.
            }
        }
    }

    public Date getModificationTime() {
        PvcsFileDirect direct = new PvcsFileDirect( getPath() );
        try {
            return direct.stat(false).getModTime();
        } catch (IOException e) {
            // unable to retrieve path.
            // TODO: determine how to handle this.
        } catch (PvcsIoException e) {
            // unable to retrieve path.
            // TODO: determine how to handle this.
        }

        // Reached only when stat throws, so callers must handle a null time.
        return null;
    }


    public void setModificationTime( Date date ) {
        try {
            PvcsFileDirect direct = new PvcsFileDirect( getPath() );
            // Both times passed to setTime receive the same date.
            direct.setTime( date, date );
        } catch (IOException e) {
            // unable to retrieve path.
            // TODO: determine how to handle this.
        } catch (PvcsIoException e) {
            // unable to retrieve path.
            // TODO: determine how to handle this.
        }
    }
    
    public boolean isRemote() {
        // Only SERVER_FILE_PATH counts as remote; client files and pipes do not.
        return m_namespace == SERVER_FILE_PATH;
    }

    public void delete() {
        // Pipe output has no file to remove.
        if ( m_namespace == CLIENT_PIPE_OUT ) {
            return;
        }
        PvcsFileDirect direct = new PvcsFileDirect( getPath() );
        direct.delete();
    }

    public String getPath() {
        return m_path;
    }
    public void setPath( String path ) {
        m_path = path;
    }
    public int getNamespace() {
        return m_namespace;
    }
    public int getFd() {
        return m_fd;
    }
    public void setNamespace( byte namespace ) {
        m_namespace = namespace;
    }
    public void setFd( int fd ) {
        m_fd = fd;
    }

    /** call util.MixedFilePath.sameCanonicalPath for path comparison, m_fd and
        m_namespace values must also be the same for this to match an id*/
    public boolean equals( Object o ) {
        boolean match = false;
        if ( o instanceof WorkPath ) {
            WorkPath id2 = (WorkPath)o;
            // Paths match by canonical form, so different spellings of one file compare equal when
            // namespace and fd also match.
            boolean samePath = MixedFilePath.sameCanonicalPath( m_path, id2.m_path );
            match = ( m_namespace == id2.m_namespace
                      && samePath
                      && m_fd == id2.m_fd );
        }
        return match;
    }

    public String toString() {
        String retn = "WorkPath(" + m_path + ", ";
        switch( m_namespace ) {
            case CLIENT_FILE_PATH:
                retn += "CLIENT_FILE_PATH";
                break;
            case SERVER_FILE_PATH:
                retn += "SERVER_FILE_PATH";
                break;
            case CLIENT_PIPE_OUT:
                retn += "CLIENT_PIPE_OUT";
                break;
            default:
                retn += "UNRECOGNIZED PATH NAMESPACE";
        }
        retn += ")";
        return retn;
    }

    public int hashCode() {
        // Spellings that equals treats as the same file may differ, so only namespace and fd are hashed.
        return m_namespace * 31 + m_fd;
    }

    public void setFileChooserElement( FileChooserElement element ) {
        m_FileChooserElement = element;
    }
    
    public FileChooserElement getFileChooserElement() {
        return m_FileChooserElement;
    }
}
