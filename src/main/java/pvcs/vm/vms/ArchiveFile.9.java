package pvcs.vm.vms;
import java.util.Date;
import java.util.Vector;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.vm.param.AccessListFlags;
import pvcs.vm.param.ArchiveInfo;
import pvcs.vm.param.AssignPromoGroupFlags;
import pvcs.vm.param.CheckInFlags;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutFlags;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.CreateFlags;
import pvcs.vm.param.DeleteFlags;
import pvcs.vm.param.DiffFlags;
import pvcs.vm.param.ExtendedAttribute;
import pvcs.vm.param.GeneratedFiles;
import pvcs.vm.param.LockFlags;
import pvcs.vm.param.LogFlags;
import pvcs.vm.param.MergeFlags;
import pvcs.vm.param.OpenFlags;
import pvcs.vm.param.PromoteRevisionFlags;
import pvcs.vm.param.RevDetail;
import pvcs.vm.param.RevInfoFlags;
import pvcs.vm.param.SetDescriptionFlags;
import pvcs.vm.param.VcsMisc;
import pvcs.vm.param.VersionFlags;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchExtendedAttributeForRevisionException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchPromotionGroupInModelException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionAcrossBranchesException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;
import pvcs.vm.param.VmPromotionGroupIsNotADevelopmentGroupException;
import pvcs.vm.param.VmRevisionContainsABranchException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmRevisionIsNotLockedException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmsArchive;
import pvcs.vm.param.VmsArchiveCmd;
import pvcs.vm.param.VmsArchiveData;
import pvcs.vm.param.VmsArchiveUtil;

/**
 * Thin Java wrapper over the native version manager library. Each operation is a native method
 * whose many checked exceptions carry the library's error cases to the caller. Instance natives
 * act on the archive this object has opened. Static natives take an archive path or database path
 * instead, and need no open archive.
 */
public class ArchiveFile implements VmsArchive, VmsArchiveUtil, VmsArchiveData, VmsArchiveCmd
{
	// Native methods implemented by the version manager library
	private static native  void PvcsCreateArchive(String pdbPath, String archivePath, String accessDatabase, Vector users, String comment, CreateFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemFileAlreadyExistsException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException;


	/**
	 * Must succeed before the instance operations below are used, since those act on the archive
	 * opened here. The read-only exception means the open succeeded only for reading, so update
	 * calls may then fail.
	 */
	private        native  void PvcsOpenArchive(OpenFlags flags) throws VmAccessViolationException, VmNoSuchArchiveException, VmArchiveOpenedReadOnlyException, PvcsFileSystemFileBusyException, PvcsException;
	/**
	 * Discards pending changes instead of committing them. It is an alternative to
	 * PvcsCloseArchive for ending an update.
	 */
	private        native  void PvcsCancelUpdate() throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  void PvcsCloseArchive() throws PvcsFileSystemFileBusyException, VmArchiveOpenedReadOnlyException, PvcsException;
	/**
	 * Static because it closes every archive the library holds open, not only this instance's. Any
	 * open ArchiveFile must be reopened afterwards.
	 */
	private static native  void PvcsCloseAllArchives() throws PvcsFileSystemFileBusyException, PvcsException;
	private        native  ArchiveInfo PvcsGetArchiveInfo() throws VmAccessViolationException, VmNoSuchArchiveException, PvcsFileSystemFileBusyException, VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  void PvcsChangeArchiveInfo(ArchiveInfo archiveInfo, String detailComment) throws VmInvalidParameterException, VmNoSuchArchiveException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, PvcsFileSystemFileBusyException, PvcsException;
	private        native  Vector PvcsGetRevisionInfo(String archivePath, RevInfoFlags flags) throws VmArchiveOpenedReadOnlyException, VmAccessViolationException, PvcsException;
	/**
	 * Fails with VmEmptyArchiveException when the archive holds no revisions yet, as well as when
	 * the named revision does not exist.
	 */
	private        native  RevDetail PvcsGetRevisionInfo2(String revision) throws VmEmptyArchiveException, VmNoSuchRevisionException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, PvcsException;
	private        native  Vector PvcsGetLockInfo(String dateString, Vector revisions) throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, VmNoSuchRevisionException, VmRevisionIsNotLockedException, VmEmptyArchiveException, PvcsException;
	/**
	 * Same as PvcsGetLockInfo with added LockFlags. Both take the date as a string, so it must be
	 * in a form the library parses.
	 */
	private        native  Vector PvcsGetLockInfo2(String dateString, Vector revisions, LockFlags flags) throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, VmNoSuchRevisionException, VmRevisionIsNotLockedException, VmEmptyArchiveException, PvcsException;
	private        native  void PvcsPutRevision(String archiveFilename, String revisionFilename, String rev, String comment, String readers, String version, Vector revisions, CheckInFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, VmVersionLabelAlreadyExistsInArchiveException, PvcsFileSystemNoSuchWorkItemException, VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  void PvcsGetRevision(String archiveFilename, String revisionFilename, String rev, String comment, String readers, String fileDate, CheckOutFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemFileAlreadyExistsException, VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException;
	/**
	 * Client/server variant of PvcsPutRevision. It returns a CheckInInfo instead of nothing, and
	 * takes the transfer details (server, record, byte count, expiry) as extra arguments.
	 */
	private        native  CheckInInfo PvcsPutRevisionCS(String archiveFilename, String revisionFilename, String rev, String comment, String readers, String version, Vector revisions, Date expireDate, String record, String flow, String server, int bytesTransferred, CheckInFlags flags, String optionsFilename, String ATTUserID, int recordType) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, VmVersionLabelAlreadyExistsInArchiveException, PvcsFileSystemNoSuchWorkItemException, VmArchiveOpenedReadOnlyException, PvcsException;
	/**
	 * Client/server variant of PvcsGetRevision. It returns a CheckOutInfo describing the transfer.
	 */
	private        native  CheckOutInfo PvcsGetRevisionCS(String archiveFilename, String revisionFilename, String rev, String comment, String readers, String fileDate, Date expireDate, String record, String server, CheckOutFlags flags, int bytesTransferred) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemFileAlreadyExistsException, VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  void PvcsPutExtRevAttribute(String revName, Vector extAttribs) throws VmAccessViolationException, VmNoSuchArchiveException, VmEmptyArchiveException, VmNoSuchRevisionException, VmInvalidParameterException, PvcsFileSystemFileBusyException, PvcsException;
	/**
	 * Generic update entry point. itemType selects which archive item vcsData changes; the meaning
	 * of the returned int is set by the library.
	 */
	private        native  int ModifyArchive(int itemType, VcsMisc vcsData) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemFileAlreadyExistsException, VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  ExtendedAttribute PvcsGetExtRevAttribute(String revision, String label) throws VmAccessViolationException, VmNoSuchArchiveException, VmNoSuchRevisionException, VmNoSuchExtendedAttributeForRevisionException, VmInvalidParameterException, PvcsFileSystemFileBusyException, PvcsException;
	private        native  void PvcsAssignVersion(String versionLabels, String revisions, VersionFlags flags) throws VmAccessViolationException, VmArchiveOpenedReadOnlyException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsActionCancelledByUserException, VmVersionLabelAlreadyExistsInArchiveException, PvcsException;
	/**
	 * Returns a plain Object whose runtime type depends on itemType, so callers must cast to match
	 * the item they asked for.
	 */
	private        native  Object PvcsQueryArchiveItem(int itemType) throws VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  void PvcsChangeDescription(String description, SetDescriptionFlags flags) throws VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  void PvcsChangeRevisionDescription(String revision, String description, SetDescriptionFlags flags) throws VmArchiveOpenedReadOnlyException, VmNoSuchRevisionException, PvcsException;
	private        native  void PvcsChangeAccessList(Vector users, AccessListFlags flags) throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsException;
	/**
	 * Static, so access can be checked by archive file name without opening it. Each unknown user
	 * and each unknown privilege code has its own exception, distinct from a plain false result.
	 */
	private static native  boolean PvcsQueryArchiveAccess(String username, String archiveFileName, String privilegeCode) throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmNoSuchArchiveException, VmNoSuchUserInAccessDBException, VmNoSuchPrivilegeInAccessDBException, PvcsException;
	private        native  void PvcsGenDeltaFile(String revision, String RevRightFileRedir, String userid, int regKey1, String regkey2, String deltaOutput, int expand, String printCmd, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private        native  GeneratedFiles PvcsGenGuiDelta(String revision, String RevRightFileRedir, String userid, int regKey1, String regkey2, String printCmd, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private        native  void PvcsReportDifferences(String revision, String RevRightFileRedir, String userid, String strBaseRev, int regKey1, int startRegion, int endRegion, String printCmd, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private    native  boolean PvcsIsDifferent(String revision, String RevRightFileRedir, String userid, int regKey1, String regkey2, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException;
	/**
	 * Static and path based, so it works on an archive that is not open here. It refuses locked
	 * revisions and revisions that carry a branch.
	 */
	private static native  void PvcsDeleteRevision(String archivePath, String revision, DeleteFlags flags) throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmEmptyArchiveException, VmRevisionIsAlreadyLockedException, VmRevisionContainsABranchException, VmPromotionGroupAlreadyExistsException, PvcsActionCancelledByUserException, PvcsException;
	private        native  void PvcsLockRevision(String revision, String affectedRevision) throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmArchiveOpenedReadOnlyException, VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException;
	/**
	 * Named only by its return type. The int result comes from the library and is passed through
	 * unchanged.
	 */
	private        native  int vcheck(String groupName) throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmArchiveOpenedReadOnlyException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException;
	private        native  void PvcsLockRevisionGroup(String revision, String Description, String groupName, LockFlags flags) throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmArchiveOpenedReadOnlyException, VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException, VmPromotionGroupIsNotADevelopmentGroupException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException;
	/**
	 * Broadest lock call. It returns a String result from the library and can fail because the
	 * group is not a development group or is already locked.
	 */
	private        native  String PvcsLockRevision2(String revision, String Description, String groupName, String groupList, String affectedRevision, LockFlags flags) throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmArchiveOpenedReadOnlyException, VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException, VmPromotionGroupIsNotADevelopmentGroupException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException;
	private        native  void PvcsUnlockRevision(String revision, boolean promoteGroup, String affectedRevision) throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmArchiveOpenedReadOnlyException, VmRevisionIsNotLockedException, VmRevisionIsAlreadyLockedException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException;
	private        native  void PvcsAssignPromoGroup(String promoGroup, String revision, AssignPromoGroupFlags flags) throws VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException, VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsFileSystemAccessDeniedException, PvcsException;
	/**
	 * Promotion may fail for an unknown group, a group already locked, or a move across branches,
	 * each with its own exception.
	 */
	private        native  void PvcsPromoteRevision(String what, PromoteRevisionFlags flags, String comments) throws PvcsFileSystemFileBusyException, VmPromotionGroupAlreadyLockedInArchiveException, VmInvalidPromotionException, VmNoSuchPromotionGroupInArchiveException, VmPromotionAcrossBranchesException, PvcsException;
	/**
	 * Static client/server merge. The long result is returned unchanged from the library, like
	 * PvcsMerge2.
	 */
	private static native  long PvcsMerge2CS(String revision, String RevRightFileRedir, String userid, String conflictListFileRedir, String output, String record, String server, String project, String logName, String pdbPath, MergeFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private        native  void PvcsLog(String lstRevisions, String lstLabels, Vector lstFunctionGroups, Vector usernames, Vector startdates, Vector enddates, String order, String strReport, LogFlags flags) throws VmInvalidParameterException, VmAccessViolationException, VmNoSuchArchiveException, VmNoSuchRevisionException, PvcsFileSystemFileBusyException, VmInvalidDateException, VmInvalidRedirectionSpecificationException, PvcsException;
	private        native  Vector PvcsVersionToRevision(String versionLabel) throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, VmEmptyArchiveException, PvcsFileSystemFileBusyException, PvcsException;
	/**
	 * The only call here that reports a group missing from the model, as opposed to missing from
	 * the archive.
	 */
	private        native  Vector PvcsGroupToRevision(String promoGroup) throws VmNoSuchPromotionGroupInModelException, PvcsException;
	/**
	 * Static and needs no open archive: it maps a working file path to its archive name.
	 */
	private static native  String PvcsComputeArchiveName(String workingPath) throws VmInvalidParameterException, PvcsFileSystemInvalidFilenameException, PvcsException;
	private static native  boolean PvcsIsArchive(String filename) throws VmInvalidParameterException, VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, PvcsException;

	/**
	 * Static overloads from here on repeat the instance difference, merge and log calls, with an
	 * explicit archive name or path added. They can be used without an open instance.
	 */
	private static native  void PvcsGenDeltaFile(String revision, String RevRightFileRedir, String archivename, String userid, int regKey1, String regkey2, String deltaOutput, int expand, String printCmd, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private static native  GeneratedFiles PvcsGenGuiDelta(String revision, String RevRightFileRedir, String archivename, String userid, int regKey1, String regkey2, String printCmd, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private static native  void PvcsReportDifferences(String revision, String RevRightFileRedir, String archivename, String userid, String strBaseRev, int regKey1, int startRegion, int endRegion, String printCmd, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private static native  void PvcsReportDifferencesCS(String revision, String RevRightFileRedir, String archivePath, String userid, String strBaseRev, int regKey1, int startRegion, int endRegion, String record, String server, Date baseDate, String moreParms, Date newBaseDate, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private static    native  boolean PvcsIsDifferent(String revision, String RevRightFileRedir, String archivename, String userid, int regKey1, String regkey2, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException;
	private static native  void PvcsMerge(String specials, String revision, String RevRightFileRedir, String archivePath, String label, String output, String pdbPath, MergeFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	/**
	 * Like PvcsMerge but returns a long result from the library instead of nothing.
	 */
	private static native  long PvcsMerge2(String specials, String revision, String RevRightFileRedir, String archivePath, String label, String output, String pdbPath, MergeFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	/**
	 * Static log over an archive path. Start and end times are passed as Vectors, and an
	 * unparsable date raises VmInvalidDateException.
	 */
	private static native  void PvcsLog(String archivePath, String revisions, String versions, Vector functionGroups, Vector logins, Vector startTime, Vector endTime, String order, String pdbPath, LogFlags flags) throws VmInvalidParameterException, VmAccessViolationException, VmNoSuchArchiveException, VmNoSuchRevisionException, PvcsFileSystemFileBusyException, VmInvalidDateException, VmInvalidRedirectionSpecificationException, PvcsException;


    /**
     * Resolves a class by name and turns a checked ClassNotFoundException into the unchecked
     * NoClassDefFoundError, so callers need no try block. Only the message is kept; the original
     * exception is not attached as the cause.
     */
    static Class class$(String className) {
        try {
        	return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
    
    /**
     * Inner (non-static) class, so every instance holds a reference to its enclosing ArchiveFile.
     * It gathers the database path, command, options and archive path so they can be shown as one
     * text block.
     */
    class ArchiveLogObject
    {
    	private String m_pdbPath;
    	private Object m_cmd;
        private Object m_optionsClass;
        private String m_string;
        private String m_archivePath;
        
        public ArchiveLogObject(String pdbPath, Object cmd, 
                                Object optionsClass, String archivePath)
        {
        	m_pdbPath = pdbPath;
        	m_cmd = cmd;
        	m_optionsClass = optionsClass;
        	m_archivePath = archivePath;
        }
        
        /**
         * The text is built on first call and cached in m_string, so later changes to the objects
         * held in m_cmd or m_optionsClass are not reflected. Not synchronized: two threads may
         * both build it, but they produce equal strings from the same fields.
         */
        public String toString()
        {
          if(m_string == null)
          {
          	StringBuffer sb = new StringBuffer();
		    	// The PDB line is always written, even when m_pdbPath is null, in which case
		    	// StringBuffer appends the word "null".
		    	sb.append("PDB=");
		    	sb.append(m_pdbPath);
		    	sb.append('\n');
		    	// The archive line is left out entirely when no archive path was given, rather
		    	// than printed as "null".
		    	if(m_archivePath != null)
		    	{
		    	  sb.append("Archive=");
		    	  sb.append(m_archivePath);
		    	  sb.append('\n');
		    	}
		    	if(m_cmd != null)
		    	{
		    		sb.append(m_cmd.toString());
		    		// This repeats the outer null test, so the newline always follows the command
		    		// text.
		    		if(m_cmd != null)
		    			sb.append('\n');
		    	}
		    	// The options part ends without a trailing newline, unlike the lines before it.
		    	// With only a PDB path set, the result is "PDB=<path>\n".
		    	if(m_optionsClass != null)
		    	{
		    		sb.append("options=");
		    		sb.append(m_optionsClass.toString());
		    	}
		    	m_string = sb.toString();
          }
		    return m_string;
        }
    }

}
