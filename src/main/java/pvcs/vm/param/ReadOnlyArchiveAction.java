package pvcs.vm.param;

/**
 * ReadOnlyArchiveAction is used when a block of code does not require update
 * permissions.  ReadOnlyArchiveAction should be implemented by an inner class
 * which performs the operation of interest.
 */
public interface ReadOnlyArchiveAction
    {
    /**
     * Performs the read-only operation on the given archive.
     *
     * @exception VmCorruptArchiveException if the archive is corrupt.
     * @exception VmArchiveIOException if the archive cannot be read.
     */
    Object performAction(VmsArchive archive)
	    throws VmCorruptArchiveException, VmArchiveIOException;
    }
