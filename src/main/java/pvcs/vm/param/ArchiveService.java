package pvcs.vm.param;

/**
 * A service running archive actions.
 * @see #archiveAction(VmsContext, ArchiveAction)
 */
public interface ArchiveService extends VmsAccess
{
    /**
     * Runs the action against an archive within the given context.
     */
    public Object archiveAction(VmsContext context, ArchiveAction action)
        throws pvcs.exception.PvcsException;
}
