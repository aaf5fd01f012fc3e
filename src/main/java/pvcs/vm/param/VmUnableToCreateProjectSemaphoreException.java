/*
 * Builds the error raised when a project semaphore cannot be created. It can be built from a
 * semaphore name and location given directly, or from a PvcsExceptionInfo that holds them under
 * PROJECT_SEMAPHORE_NAME and PROJECT_SEMAPHORE_LOCATION. Each constructor looks up the localized
 * text under PVCS_E_CANT_CREATE_SEMAPHORE, with an English default. It then hands that text, with
 * the raw values or the info object, to the parent class. The static helpers pack the message
 * arguments, because Java allows no instance method calls before super() completes.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmUnableToCreateProjectSemaphoreException
 */
public class VmUnableToCreateProjectSemaphoreException extends VmProjectSemaphoreException {

	/**
	 *
	 * @param semaphoreName java.lang.String
	 * @param location java.lang.String
	 */
	public VmUnableToCreateProjectSemaphoreException(String semaphoreName, String location) {
		super(
			I18n.getStr(
				VmUnableToCreateProjectSemaphoreException.class.getName(),
				"PVCS_E_CANT_CREATE_SEMAPHORE",
				"ChangeMan Version Manager could not create the semaphore \"{0}\" for this project. The semaphore may already exist or the location may be invalid. Try to access the project again. If you continue to experience problems, contact your Serena administrator for further assistance.",
				setArgs(semaphoreName, location)),
			semaphoreName,
			location);
	}
	/**
	* setArgs.
	* @param semaphoreName java.lang.String
	* @param location java.lang.String
	* @return Object[]
	*/
	private static Object[] setArgs(
		String semaphoreName,
		String location) {
			// Slot order matters: index 0 fills {0} in the message, which here is the semaphore
			// name, and index 1 holds the location.
			Object[] args = new Object[2];
			args[0] = semaphoreName;
			args[1] = location;

			return args;
	}
	/**
	 *
	 * @param info pvcs.exception.PvcsExceptionInfo
	 */
	public VmUnableToCreateProjectSemaphoreException(PvcsExceptionInfo info) {
		// The info must not be null: setInfoArgs calls getInfo on it before the parent constructor
		// runs, so a null would throw a NullPointerException.
		super(
			I18n.getStr(
				VmUnableToCreateProjectSemaphoreException.class.getName(),
				"PVCS_E_CANT_CREATE_SEMAPHORE",
				"ChangeMan Version Manager could not create the semaphore \"{0}\" for this project. The semaphore may already exist or the location may be invalid. Try to access the project again. If you continue to experience problems, contact your Serena administrator for further assistance.",
				setInfoArgs(info)),
			info);
	}
	/**
	* setInfoArgs.
	* @param info pvcs.exception.PvcsExceptionInfo
	* @return Object[]
	*/
	private static Object[] setInfoArgs(PvcsExceptionInfo info) {
		Object[] args = new Object[2];
		// These keys must match the ones the info was filled with. The name lands at index 0 to
		// fill {0}, the same as in setArgs.
		args[0] = info.getInfo("PROJECT_SEMAPHORE_NAME");
		args[1] = info.getInfo("PROJECT_SEMAPHORE_LOCATION");

		return args;
	}
}
