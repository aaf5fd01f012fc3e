package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * The work item you are attempting to check in has been moved.
 * <p>
 * The location of the work item for this operation is different than the location of the work item originally checked out.
 */
public class VmWorkItemMovedException extends VmArchiveException {

	/**
	 * The archive name fills {0} and is also passed on to the superclass.
	 */
	public VmWorkItemMovedException(String archiveName) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkItemMovedException")) : thisClass).getName(), "PVCS_E_WORKFILE_MOVED",
				"The work item for the archive \"{0}\" was moved from its original check out location.", archiveName), archiveName);
	}

	/**
	 * Info must carry ARCHIVE_NAME, the key setInfoArgs reads, or the message shows null.
	 */
	public VmWorkItemMovedException(PvcsExceptionInfo info) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkItemMovedException")) : thisClass).getName(), "PVCS_E_WORKFILE_MOVED",
				"The work item for the archive \"{0}\" was moved from its original check out location.", setInfoArgs(info)), info);
	}

	private static Object[] setInfoArgs(PvcsExceptionInfo info) {
		Object[] args = new Object[1];
		args[0] = info.getInfo("ARCHIVE_NAME");
		return args;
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
