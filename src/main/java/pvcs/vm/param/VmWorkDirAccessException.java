package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * The Work directory specified in the ChangeMan project is inaccessible.
 * <p>
 * The ChangeMan Version Manager user must have write permission for the WorkDir directory.
 */
public class VmWorkDirAccessException extends VmException {
	/**
	 * Info key used by both constructors and by setInfoArgs; renaming it on one side breaks
	 * messages rebuilt from info.
	 */
	protected static final String WORK_DIR_NAME = "WORK_DIR_NAME";

	/**
	 * If you need information about the error take a look at the m_info variable: m_info.getInfo(WORK_DIR_NAME)
	 * 
	 * @serial include
	 */
	private PvcsExceptionInfo m_info = null;

	/**
	 * The message fills only {0}, the directory name; the info is built after super returns
	 * because it is an instance field.
	 */
	public VmWorkDirAccessException(String workDirName) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkDirAccessException")) : thisClass).getName(), "PVCS_E_WORKDIR_NOT_FOUND",
				"ChangeMan Version Manager could not write to the project \"WorkDir\" directory: \"{0}\".  The \"WorkDir\" directory does not exist or does not have write permission. Contact your Examplesoft administrator for further assistance.", setArgs(workDirName)));
		m_info = new PvcsExceptionInfo();
		m_info.setInfo(WORK_DIR_NAME, workDirName);
	}

	/**
	 * The directory name for the message is taken from info under WORK_DIR_NAME, so info must
	 * carry that key.
	 */
	public VmWorkDirAccessException(PvcsExceptionInfo info) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkDirAccessException")) : thisClass).getName(), "PVCS_E_WORKDIR_NOT_FOUND",
				"ChangeMan Version Manager could not write to the project \"WorkDir\" directory: \"{0}\".  The \"WorkDir\" directory does not exist or does not have write permission. Contact your Examplesoft administrator for further assistance.", setInfoArgs(info)));
		m_info = info;
	}

	private static Object[] setArgs(String workDirName) {
		Object[] args = new Object[1];
		args[0] = workDirName;
		return args;
	}

	private static Object[] setInfoArgs(PvcsExceptionInfo info) {
		Object[] args = new Object[1];
		args[0] = info.getInfo(WORK_DIR_NAME);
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
