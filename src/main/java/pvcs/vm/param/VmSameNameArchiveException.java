package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * ChangeMan Version Manager because an archive cannot have the same name as a workfile.
 */
public class VmSameNameArchiveException extends VmArchiveException {

	/**
	 * Create the "name cannot be the same as the archive" exception.
     * @param szArchive archive
	 */
   public VmSameNameArchiveException(String szArchive) {
     // The archive name is passed straight as the single format argument.
     super(I18n.getStr(VmSameNameArchiveException.class.getName(),
           "PVCS_E_SAME_NAME", "Archive \"{0}\" may not have the same name as its workfile.", szArchive), szArchive);
   }

	/**
	 * Create the "name cannot be the same as the archive" exception.
     * @param info PvcsExceptionInfo object containing the file info
	 */
   public VmSameNameArchiveException(PvcsExceptionInfo info) {
     super(I18n.getStr(VmSameNameArchiveException.class.getName(),
           "PVCS_E_SAME_NAME", "Archive \"{0}\" may not have the same name as its workfile.", setInfoArgs(info)), info);
   }
    /**
     * Reads the ARCHIVE_NAME key, which is inherited from VmArchiveException.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info) {
        Object[] args = new Object[1];
        args[0] = info.getInfo(ARCHIVE_NAME);
        return args;
    }
}
