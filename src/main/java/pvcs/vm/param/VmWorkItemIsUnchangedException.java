package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * The requested work file will not be checked in because it is no different from the locked revision stored in the archive.
 */
public class VmWorkItemIsUnchangedException extends VmArchiveException {

	/**
	 * The archive name fills {0} and is also passed on to the superclass.
	 */
	public VmWorkItemIsUnchangedException(String archiveName) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkItemIsUnchangedException")) : thisClass).getName(), "PVCS_E_UNCHANGED_WORKFILE",
				"Could not check in the workfile because it is no different than the locked revision stored in the archive, \"{0}\"", archiveName), archiveName);
	}

	/**
	 * Info must carry ARCHIVE_NAME, the key setInfoArgs reads, or the message shows null.
	 */
	public VmWorkItemIsUnchangedException(PvcsExceptionInfo info) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkItemIsUnchangedException")) : thisClass).getName(), "PVCS_E_UNCHANGED_WORKFILE",
				"Could not check in the workfile because it is no different than the locked revision stored in the archive, \"{0}\"", setInfoArgs(info)), info);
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
