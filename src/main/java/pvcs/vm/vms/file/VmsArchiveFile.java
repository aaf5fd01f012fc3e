package pvcs.vm.vms.file;

import java.io.File;

/**
 * This interface declares the various operations that can be performed on
 * an archive without having to expose the fact that the archive itself could
 * be a file on the local file system (that can seek) or an input stream that
 * feeds its content when seeking is not possible.
 */
public interface VmsArchiveFile
{
    /**
     * Return the pathname of the archive this object represents.
     */
    public File getPathName();

    /**
     * Return the simple name of the archive this object represents.
     */
    public String getName();

    /**
     * Return a buffer containing a stream of values associated with an
     * archive section.
     */
    public VmsBuffer getBuffer( long fileOffset, int length )
        throws VmsCorruptArchiveException, VmsArchiveIOException;
   
    /**
     * Open the archive for reading. This method must be called prior to the
     * beginning of a series of reads.
     */
    public void openForReading()
        throws VmsArchiveIOException;

    /**
     * Open the archive for writing.
     */
    public void openForWriting( String target, String originalExtension )
        throws VmsArchiveIOException;

    /**
     * Close the archive file. Close must be called on it when done.
     */
    public void close();

    /**
     * Return an iterator over the blocks in the archive.
     */
    public VmsBlockIterator getFirstBlockIterator()
        throws VmsCorruptArchiveException, VmsArchiveIOException;

    /**
     * Return an iterator over the blocks in the archive for the selection set.
     */
    public VmsBlockIterator getFirstBlockIterator
        ( VmsSelectionSet selectionSet )
        throws VmsCorruptArchiveException, VmsArchiveIOException;

    /**
     * Is the archive set a real Version Manager archive?
     */
    public boolean isArchive()
        throws VmsArchiveIOException;
}
