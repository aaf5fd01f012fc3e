/*
 * Reports that a version label is already assigned in an archive. Both constructors build the
 * message with I18n.getStr under this class's name and PVCS_E_VERSION_EXISTS. The default template
 * puts the archive at {0} and the label at {1}. The superclass also receives a PvcsExceptionInfo
 * keyed ARCHIVE_NAME and VERSION_LABEL. The public info constructor rebuilds the arguments from
 * those keys, so they must match the ones setInfo writes.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * The requested version label already exists in an archive.
 * <p>
 * There is already a revision in the archive with the requested version label.
 */
public class VmVersionLabelAlreadyExistsInArchiveException extends VmArchiveException {
	private static PvcsExceptionInfo m_info = null;

	public VmVersionLabelAlreadyExistsInArchiveException(String archiveName, String versionLabel) {
		// thisClass is looked up on the first construction only and reused afterwards; for label
		// REL_1 in archive foo.c the default text reads: Could not assign version label REL_1 in
		// the archive "foo.c" because the archive already contains this version label.
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException")) : thisClass).getName(), "PVCS_E_VERSION_EXISTS",
				"Could not assign version label {1} in the archive \"{0}\" because the archive already contains this version label.", setArgs(archiveName, versionLabel)), setInfo(archiveName, versionLabel));
	}

	private static Object[] setArgs(String archiveName, String versionLabel) {
		Object[] args = new Object[2];
		args[0] = archiveName;
		args[1] = versionLabel;
		return args;
	}

	private static PvcsExceptionInfo setInfo(String archiveName, String versionLabel) {
		m_info = new PvcsExceptionInfo();
		m_info.setInfo("ARCHIVE_NAME", archiveName);
		m_info.setInfo("VERSION_LABEL", versionLabel);
		return m_info;
	}

	public VmVersionLabelAlreadyExistsInArchiveException(PvcsExceptionInfo info) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException")) : thisClass).getName(), "PVCS_E_VERSION_EXISTS",
				"Could not assign version label {1} in the archive \"{0}\" because the archive already contains this version label.", setInfoArgs(info)), info);
	}

	private static Object[] setInfoArgs(PvcsExceptionInfo info) {
		Object[] args = new Object[2];
		args[0] = info.getInfo("ARCHIVE_NAME");
		args[1] = info.getInfo("VERSION_LABEL");
		return args;
	}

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
