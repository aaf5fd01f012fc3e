/*
 * Builds a localized exception for a project reference directory that cannot be written. The path
 * fills {0} in the message and is kept in a PvcsExceptionInfo under REF_DIR_NAME, so either
 * constructor gives the same text.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmRefDirAccessException indicate that ChangeMan Version Manager could not obtain access
 * to the project reference directory
 */
public class VmRefDirAccessException extends VmException {

    /**
     * Key under which the directory path is stored in, and read back from, the exception info.
     */
    protected static final String REF_DIR_NAME = "REF_DIR_NAME";
	private PvcsExceptionInfo m_info = null;

    public VmRefDirAccessException(String sRefDir) {
        super(I18n.getStr(VmRefDirAccessException.class.getName(),
           "PVCS_E_REF_DIR_NOT_FOUND",
           "ChangeMan Version Manager could not write to the project reference directory: \"{0}\".  The reference directory does not exist or does not have write permission. Contact your Serena administrator for further assistance.", setArgs(sRefDir)));
		m_info = new PvcsExceptionInfo();
        m_info.setInfo(REF_DIR_NAME, sRefDir);
    }

    /**
     * Static because it runs inside the super(...) argument list, where no instance method can yet
     * be called.
     */
    private static Object[] setArgs(String sRefDir) {
        Object[] args = new Object[1];
        args[0] = sRefDir;
        return args;
    }

    public VmRefDirAccessException(PvcsExceptionInfo info) {
        super(I18n.getStr(VmRefDirAccessException.class.getName(),
           "PVCS_E_REF_DIR_NOT_FOUND",
           "ChangeMan Version Manager could not write to the project reference directory: \"{0}\".  The reference directory does not exist or does not have write permission. Contact your Serena administrator for further assistance.", setInfoArgs(info)));
        // Keeps a reference to the caller's info rather than a copy; a null info would already
        // have failed in setInfoArgs.
        m_info=info;
    }
    private static Object[] setInfoArgs(PvcsExceptionInfo info) {
        Object[] args = new Object[1];
        args[0] = info.getInfo(REF_DIR_NAME);
        return args;
    }

}
