package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmRevisionIsNotLockedException occurs when the specified archive revision is not locked.
 */
public class VmRevisionIsNotLockedException extends VmRevisionException {

	/**
     * VmRevisionIsNotLockedException constructor.
	 * @param pszRevision the revision number
	 * @param pszArchive the archive pathname
     * @param pszRequestedBy is requested by "locker"
	 */
    public VmRevisionIsNotLockedException(String pszRevision, String pszArchive,
                                      String pszRequestedBy) {
        // Revision, archive and requester feed both the message and the stored info.
        super(getText(setArgs(RevInfo.stripBackslashFromNumericLabel(pszRevision), pszArchive, pszRequestedBy)),
               RevInfo.stripBackslashFromNumericLabel(pszRevision), pszArchive, pszRequestedBy);
    }

    private static Object[] setArgs(String pszRevision, String pszArchive,
                                      String pszRequestedBy) {
        Object[] args = new Object[3];
        args[0] = pszRevision;
        args[1] = pszArchive;
        args[2] = pszRequestedBy;
        return args;
    }

	/**
     * VmRevisionIsNotLockedException constructor.
	 * @param info PvcsExceptionInfo object containing the file info
	 */
    public VmRevisionIsNotLockedException(PvcsExceptionInfo info) {
        super(getText(setInfoArgs(info)), info);
    }

    /**
     * Chooses the message from args[0]; a null revision throws NullPointerException here.
     */
    private static String getText(Object[] args)
    {
        // an empty revision means the default revision
        if(((String)args[0]).length() == 0)
            return I18n.getStr(VmRevisionIsNotLockedException.class, "PVCS_E_NOT_LOCKED_NOREV",
                "Could not complete action because the default revision either is not in the archive \"{1}\" or is not currently locked by {2}.", args);
        // Both texts reference {1} and {2}, so all three slots must be filled in order.
        return I18n.getStr(VmRevisionIsNotLockedException.class, "PVCS_E_NOT_LOCKED",
                "Could not complete action because the revision {0}, stored in the archive \"{1}\", is not currently locked by {2}.", args);
    }

    private static Object[] setInfoArgs(PvcsExceptionInfo info) {
        Object[] args = new Object[3];
        // Rewrites the stored revision in place before it is read back.
        info.setInfo(REVISION, RevInfo.stripBackslashFromNumericLabel((String) info.getInfo(REVISION)));
        args[0] = info.getInfo(REVISION);
        args[1] = info.getInfo(ARCHIVE_NAME);
        // A missing requester leaves {2} to be formatted from null.
        args[2] = info.getInfo(LOCK_REQUESTED_BY);
        return args;
    }
}
