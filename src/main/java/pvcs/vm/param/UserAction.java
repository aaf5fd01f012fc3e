package pvcs.vm.param;

import pvcs.exception.PvcsException;

/**
 * The interface to implement to perform an action through a
 * UserFunctionService.
 */
public interface UserAction
{
	/**
	 * The service is passed in so the action can use it while it runs. The return value is passed
	 * back through the caller.
	 */
	public Object performAction(UserFunctionService userFuncService)
		   throws PvcsException;
}
