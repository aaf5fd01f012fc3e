/*
 * Builds a localized exception for refusing to delete a revision tied to a promotion group, with
 * {0} as the revision and {1} as the archive. Both constructors pass the revision through
 * RevInfo.stripBackslashFromNumericLabel, so the message and the stored info hold the same form.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * ChangeMan Version Manager  cannot delete a revision belonging to a promotion group.
 */
public class VmRevisionIsInAPromotionGroupException extends VmRevisionException {

	/**
	 * VmRevisionIsInAPromotionGroupException constructor.
	 * @param pszRevision the revision number
	 * @param pszArchive the archive pathname
	 */
    public VmRevisionIsInAPromotionGroupException(String pszRevision, String pszArchive) {
      // The revision is stripped twice: once for the message, and once for the value the
      // superclass stores, which getRevision later returns.
      super(I18n.getStr(VmRevisionIsInAPromotionGroupException.class.getName(),
           "PVCS_E_GROUP_EXISTS_ON_DELETE_REVISION",
           "Could not delete the revision {0}, stored in the archive \"{1}\", because it is associated with a promotion group.", setArgs(RevInfo.stripBackslashFromNumericLabel(pszRevision), pszArchive)), RevInfo.stripBackslashFromNumericLabel(pszRevision), pszArchive);
    }

    private static Object[] setArgs(String pszRevision, String pszArchive) {
        Object[] args = new Object[2];
        args[0] = pszRevision;
        args[1] = pszArchive;
        return args;
    }

    /**
	 * VmRevisionIsInAPromotionGroupException constructor.
     * @param info PvcsExceptionInfo object containing the file info
	 */
    public VmRevisionIsInAPromotionGroupException(PvcsExceptionInfo info) {
      super(I18n.getStr(VmRevisionIsInAPromotionGroupException.class.getName(),
           "PVCS_E_GROUP_EXISTS_ON_DELETE_REVISION",
           "Could not delete the revision {0}, stored in the archive \"{1}\", because it is associated with a promotion group.", setInfoArgs(info)), info);
    }

    private static Object[] setInfoArgs(PvcsExceptionInfo info) {
        // Writes the stripped revision back into the caller's info before reading it. The message
        // and the info kept by the superclass are the same object, so they agree. The info must be
        // non-null.
        info.setInfo(REVISION, RevInfo.stripBackslashFromNumericLabel((String) info.getInfo(REVISION)));
        Object[] args = new Object[2];
        args[0] = info.getInfo(REVISION);
        args[1] = info.getInfo(ARCHIVE_NAME);
        return args;
    }
}
