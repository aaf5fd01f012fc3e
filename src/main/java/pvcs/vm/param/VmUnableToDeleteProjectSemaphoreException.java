/*
 * Builds the error raised when a project semaphore cannot be deleted, either from the semaphore
 * name alone or from a PvcsExceptionInfo that carries it under PROJECT_SEMAPHORE_NAME. Both
 * constructors fetch the localized text for PVCS_E_CANT_DELETE_SEMAPHORE, whose English fallback
 * takes the name in {0}. They then pass the text and the name or info to the parent.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmUnableToDeleteProjectSemaphoreException
 */
public class VmUnableToDeleteProjectSemaphoreException extends VmProjectSemaphoreException {

	/**
	 * VmUnableToDeleteProjectSemaphoreException constructor.
	 * @param name java.lang.String
	 */
	public VmUnableToDeleteProjectSemaphoreException(String name) {
		// The name goes to getStr as a single value rather than as an array, unlike the info
		// constructor below.
		super(
			I18n.getStr(
				VmUnableToDeleteProjectSemaphoreException.class.getName(),
				"PVCS_E_CANT_DELETE_SEMAPHORE",
				"ChangeMan Version Manager could not delete the semaphore \"{0}\" for this project. The semaphore may not exist or you may not have delete access to the semaphore location. Please contact your Serena administrator for further assistance.",
				name),
			name);
	}
	/**
	 * @param info pvcs.exception.PvcsExceptionInfo
	 */
	public VmUnableToDeleteProjectSemaphoreException(PvcsExceptionInfo info) {
		super(
			I18n.getStr(
				VmUnableToDeleteProjectSemaphoreException.class.getName(),
				"PVCS_E_CANT_DELETE_SEMAPHORE",
				"ChangeMan Version Manager could not delete the semaphore \"{0}\" for this project. The semaphore may not exist or you may not have delete access to the semaphore location. Please contact your Serena administrator for further assistance.",
				setInfoArgs(info)),
			info);
	}
	/**
	* setInfoArgs.
	* @param info pvcs.exception.PvcsExceptionInfo
	* @return Object[]
	*/
	private static Object[] setInfoArgs(PvcsExceptionInfo info) {
		// One slot is enough because the message has only the {0} placeholder. The method is
		// static so it may run inside the super() call.
		Object[] args = new Object[1];
		args[0] = info.getInfo("PROJECT_SEMAPHORE_NAME");

		return args;
	}
}
