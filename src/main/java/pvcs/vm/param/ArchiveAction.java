package pvcs.vm.param;

import pvcs.exception.PvcsException;

/**
 * ArchiveAction is implemented by an inner class which performs an operation
 * that may update an archive. For read-only work see {@link ReadOnlyArchiveAction}.
 */
public interface ArchiveAction
{
    /**
     * Performs the operation on the given archive and returns an action-specific
     * result.
     */
    public Object performAction(VmsArchive archive) throws PvcsException;
}
