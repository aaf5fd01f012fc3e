/*
 * Builds a localized exception for a project semaphore directory that cannot be written. The path
 * fills {0} in the message and is kept in a PvcsExceptionInfo under SEM_DIR_NAME, so either
 * constructor gives the same text.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmSemDirAccessException indicate that ChangeMan Version Manager could not obtain access
 * to the project semaphore directory
 */
public class VmSemDirAccessException extends VmException {

    /**
     * Key under which the semaphore directory path is stored in, and read back from, the exception
     * info.
     */
    protected static final String SEM_DIR_NAME = "SEM_DIR_NAME";
	private PvcsExceptionInfo m_info = null;

    public VmSemDirAccessException(String sSemDir) {
        super(I18n.getStr(VmSemDirAccessException.class.getName(),
           "PVCS_E_SEM_DIR_NOT_FOUND",
           "ChangeMan Version Manager could not write to the project semaphore directory: \"{0}\".  The semaphore directory does not exist or does not have write permission. Contact your Serena administrator for further assistance.", setArgs(sSemDir)));
		m_info = new PvcsExceptionInfo();
        m_info.setInfo(SEM_DIR_NAME, sSemDir);
    }

    /**
     * Static because it runs inside the super(...) argument list, before the instance exists.
     */
    private static Object[] setArgs(String sSemDir) {
        Object[] args = new Object[1];
        args[0] = sSemDir;
        return args;
    }

    public VmSemDirAccessException(PvcsExceptionInfo info) {
        super(I18n.getStr(VmSemDirAccessException.class.getName(),
           "PVCS_E_SEM_DIR_NOT_FOUND",
           "ChangeMan Version Manager could not write to the project semaphore directory: \"{0}\".  The semaphore directory does not exist or does not have write permission. Contact your Serena administrator for further assistance.", setInfoArgs(info)));
        // Keeps a reference to the caller's info rather than a copy; it must hold SEM_DIR_NAME for
        // {0} to be filled.
        m_info=info;
    }
    private static Object[] setInfoArgs(PvcsExceptionInfo info) {
        Object[] args = new Object[1];
        args[0] = info.getInfo(SEM_DIR_NAME);
        return args;
    }

}
