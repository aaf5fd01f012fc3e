package pvcs.vm.param;

import java.util.Vector;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * ChangeMan Version Manager cannot complete an action on an archive revision because the
 * revision is already locked.
 */
public class VmRevisionIsAlreadyLockedException extends VmRevisionException {

	/**
     * VmRevisionIsAlreadyLockedException constructor.
	 * @param pszRevision the revision number
	 * @param pszArchive the archive pathname
	 */
    public VmRevisionIsAlreadyLockedException(String pszRevision, String pszArchive) {
      // The revision is stripped twice, once for the message and once for storage, so both show
      // the same form.
      super(getString(setArgs(RevInfo.stripBackslashFromNumericLabel(pszRevision), pszArchive)),
                RevInfo.stripBackslashFromNumericLabel(pszRevision), pszArchive);
    }

    /**
     * The locker is left null, so getString always picks the "some user" message for this
     * constructor.
     */
    private static Object[] setArgs(String pszRevision, String pszArchive) {
        // third slot (the locker) stays empty
        Object[] args = new Object[3];
        args[0] = pszRevision;
        args[1] = pszArchive;
        return args;
    }

    /**
     * VmRevisionIsAlreadyLockedException constructor.
	 * @param info PvcsExceptionInfo object containing the file info
	 */
    public VmRevisionIsAlreadyLockedException(PvcsExceptionInfo info) {
      // setInfoArgs rewrites REVISION inside the caller's info object before it is stored.
      super(getString(setInfoArgs(info)), info);
    }

    /**
     * Picks the message by args[2]: a non-empty locker names the user, while null or empty falls
     * back to "some user".
     */
    private static String getString(Object[] args) {
       String ls = (String) args[2];

       if(null != ls && 0 != ls.length()) {

          return I18n.getStr(VmRevisionIsAlreadyLockedException.class.getName(),
           		 "PVCS_E_LOCKED_REVISION_2", "Could not complete action for revision {0} in the archive \"{1}\", because of a lock by {2}.", args);
       }else {
          return I18n.getStr(VmRevisionIsAlreadyLockedException.class.getName(),
           		 "PVCS_E_LOCKED_REVISION_1",
           		 "Could not complete action for revision {0} in the archive \"{1}\", because of a lock by some user.", args);
       }
    }
    private static Object[] setInfoArgs(PvcsExceptionInfo info) {
        Object[] args = new Object[3];
        // Normalizes the stored revision in place, so the message and getRevision agree.
        info.setInfo(REVISION, RevInfo.stripBackslashFromNumericLabel((String) info.getInfo(REVISION)));
        args[0] = info.getInfo(REVISION);
        args[1] = info.getInfo(ARCHIVE_NAME);
        Vector vlocks = (Vector) info.getInfo(LOCKED_BY);
        if(null != vlocks) {
           // Only the first lock is named in the message; an empty or missing vector leaves the
           // locker null.
           if(vlocks.size() > 0) {
             // The cast assumes every element is a VmsLockInfo.
             VmsLockInfo lock = (VmsLockInfo) vlocks.elementAt(0);
             args[2] = lock.getLocker();
           }
        }
        return args;
    }

/**
 * isLockedByLocker checks to see if the requested locker is indeed a valid item from
 * the locked-by list
 */
    public boolean isLockedByLocker()
    {
       // Returns false when the requester is null or empty, or when no locks are recorded.
       boolean rv = false;
       String lockRequestedBy = this.getLockRequestedBy();
       Vector v = this.getLockedBy();

       if(null != lockRequestedBy && lockRequestedBy.length() > 0) {
         if(null != v && v.size() > 0) {
           	for(int i = 0;i < v.size(); i++) {
			  VmsLockInfo lockInfo = (VmsLockInfo) v.elementAt(i);
			  // The comparison ignores case, so "Bob" matches a lock held by "bob".
			  if(lockRequestedBy.equalsIgnoreCase(lockInfo.getLocker())) {
                  rv = true;
				  // Setting i past the end stops the loop after the first match.
				  i = v.size(); // abort looping
              }
			} // matches: for
         } // matches: if
       } // matches: if
	   return rv;
	}
} // matches: class VmRevisionIsAlreadyLockedException
