package pvcs.vm.param;

import pvcs.exception.PvcsException;

/**
 * AccessDbAction is implemented by an inner class which performs an operation
 * on an access control database. It is run through
 * {@link AccessDbService#accessDbAction(VmsContext, AccessDbAction)}.
 */
public interface AccessDbAction
{
    /**
     * Performs the operation on the given access database and returns an
     * action-specific result.
     */
    public Object performAction(VmsAccessDatabase vmsAccessDatabase) throws PvcsException;
}
