package pvcs.vm.param;

import pvcs.exception.PvcsException;

/**
 * Implementations receive the configuration to act on and return an action-specific result.
 */
public interface ConfigAction {

    /**
     * Performs a configuration action on the given configuration.
     */
    public abstract Object performAction( VmsConfiguration configCmds ) throws PvcsException;

}
