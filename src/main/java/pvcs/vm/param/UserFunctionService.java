package pvcs.vm.param;

import pvcs.exception.PvcsException;

/**
 * A service for executing user actions, locking the VMS and running button
 * triggers.
 */
public interface UserFunctionService
{
	/**
	 * Runs the action with this service, within the given context.
	 */
	public Object userAction(VmsContext ctx, UserAction action)
		   throws PvcsException;

	public void lockVms(VmsContext ctx) throws PvcsException;

	/**
	 * Takes no context, unlike lockVms.
	 */
	public void unlockVms();

	public void executeButtonTrigger(ButtonTriggerCmdOptions btOpts)
		   throws PvcsException;
}
