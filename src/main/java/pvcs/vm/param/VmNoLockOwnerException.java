package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * Thrown when no user name is supplied for unlocking revisions.
 */
public class VmNoLockOwnerException extends VmException {

	/**
	 * Takes no arguments, so the message names no user.
	 */
	public VmNoLockOwnerException(){
		super(
			I18n.getStr(
				VmNoLockOwnerException.class,
				"NO_LOCK_OWNER_ERROR",
				"Please type in a user to unlock revisions for."
			)
		);
	}

}
