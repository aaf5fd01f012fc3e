package pvcs.vm.param;

/**
 * A service running access database actions.
 * @see #accessDbAction(VmsContext, AccessDbAction)
 */
public interface AccessDbService extends VmsAccess
{
    /**
     * Runs the action against the access database of the given context.
     */
    public Object accessDbAction(VmsContext context, AccessDbAction action)
        throws pvcs.exception.PvcsException;
}
