package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * ChangeMan Version Manager  cannot delete a revision containing a branch.
 */
public class VmRevisionContainsABranchException extends VmRevisionException {

	/**
	 * VmRevisionContainsABranchException constructor.
	 * @param pszRevision the revision number
	 * @param pszArchive the archive pathname
	 */
    public VmRevisionContainsABranchException(String pszRevision, String pszArchive) {
        // Revision and archive go both into the message arguments and up to the parent, which
        // stores them under REVISION and ARCHIVE_NAME.
        super(I18n.getStr(VmRevisionContainsABranchException.class.getName(),
           "PVCS_E_BRANCH_REVISION",
           "Could not delete the revision {0}, stored in the archive \"{1}\", because it is associated with a branch.", setArgs(pszRevision, pszArchive)), pszRevision, pszArchive);
    }

    /**
     * Order matters: index 0 fills {0} (revision) and index 1 fills {1} (archive).
     */
    private static Object[] setArgs(String pszRevision, String pszArchive) {
        Object[] args = new Object[2];
        args[0] = pszRevision;
        args[1] = pszArchive;
        return args;
    }

    /**
	 * VmRevisionContainsABranchException constructor.
     * @param info PvcsExceptionInfo object containing the file info
	 */
    public VmRevisionContainsABranchException(PvcsExceptionInfo info) {
        super(I18n.getStr(VmRevisionContainsABranchException.class.getName(),
           "PVCS_E_BRANCH_REVISION",
           "Could not delete the revision {0}, stored in the archive \"{1}\", because it is associated with a branch.", setInfoArgs(info)), info);
    }
    /**
     * Reads the keys the parent writes, so an info object built by VmRevisionException round-trips
     * into the same message.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info) {
        Object[] args = new Object[2];
        // Unlike some sibling exceptions, the revision here is used without stripping backslashes.
        args[0] = info.getInfo(REVISION);
        args[1] = info.getInfo(ARCHIVE_NAME);
        return args;
    }
}
