package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * The request to obtain a work description for a check in operation has been cancelled.
 * <p>
 * The work description request was rejected.
 */
public class VmWorkDescriptionCallbackCancelledException extends VmDescriptionCallbackCancelledException {
	/**
	 * No info is passed here; the message has no placeholders to fill.
	 */
	public VmWorkDescriptionCallbackCancelledException() {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkDescriptionCallbackCancelledException")) : thisClass).getName(), "WORK_DESCRIPTION_CALLBACK_CANCELLED",
				"Action cancelled: Request for a work description was rejected."));
	}

	/**
	 * The info is only handed on to the superclass; the message does not depend on it.
	 */
	public VmWorkDescriptionCallbackCancelledException(PvcsExceptionInfo info) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkDescriptionCallbackCancelledException")) : thisClass).getName(), "WORK_DESCRIPTION_CALLBACK_CANCELLED",
				"Action cancelled: Request for a work description was rejected."), info);
	}

	/**
	 * Turns a missing class into an Error, so the message lookup never has to handle a checked
	 * exception.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	/** Cached class whose name keys the message lookup. */
	static Class thisClass;
}
