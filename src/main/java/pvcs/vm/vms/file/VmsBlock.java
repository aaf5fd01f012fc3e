package pvcs.vm.vms.file;

/**
 * This interface defines the operations that can be done on a block of an
 * archive.
 */
public interface VmsBlock
{
    /**
     * Return the block id.
     */
    public int getId();
    /**
     * Return the archive file associated with the block.
     */
    public VmsArchiveFile getArchiveFile();
    /**
     * Return the end of the block.
     */
    public long getBlockEnd();
    /**
     * Return the first record iterator for the block.
     */
    public VmsRecordIterator getFirstRecordIterator()
        throws VmsCorruptArchiveException, VmsArchiveIOException;

    /**
     * Readable representation.
     */
    public String toString();
}
