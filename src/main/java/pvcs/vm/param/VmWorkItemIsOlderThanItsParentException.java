package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * The requested work file will not be checked in because it is older than a locked revision in the archive.
 */
public class VmWorkItemIsOlderThanItsParentException extends VmArchiveException {

	/**
	 * The archive name alone is passed as the message argument and as the superclass's archive
	 * name.
	 */
	public VmWorkItemIsOlderThanItsParentException(String archiveName) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkItemIsOlderThanItsParentException")) : thisClass).getName(), "PVCS_E_OLD_WORKFILE",
				"Could not check in the workfile because it is older than the locked revision stored in the archive, \"{0}\"", archiveName), archiveName);
	}

	/**
	 * Info must carry ARCHIVE_NAME, the key setInfoArgs reads, or the message shows null.
	 */
	public VmWorkItemIsOlderThanItsParentException(PvcsExceptionInfo info) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkItemIsOlderThanItsParentException")) : thisClass).getName(), "PVCS_E_OLD_WORKFILE",
				"Could not check in the workfile because it is older than the locked revision stored in the archive, \"{0}\"", setInfoArgs(info)), info);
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
