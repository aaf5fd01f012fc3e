package pvcs.vm.param;

import com.objectspace.jgl.Sequence;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This interface defines the operations for working with a particular
 * work item.
 */
public interface VmsArchive extends ArchiveService {

  /**
   * Open the current work item.
   */
  void open(pvcs.vm.param.OpenFlags openFlags)
    throws pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsException;


  /**
   * Close the current work item.
   */
  void close()
    throws pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsException;

  /**
   * Cancel the update of the current work item.
   */
  void cancelUpdate()
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsException;

  /**
   * Close all work items.
   */
  void closeAll()
    throws pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsException;


  /**
   * Return the name of the active work item.
   */
  String getFileName();

  /**
   * Change the active work item.
   */
  void setFileName(String filename)
    throws pvcs.vm.param.VmException;

  /**
   * Return the local name of the work item.
   */
  String getWorkItemName()
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;

  /**
   * Return the name of the associated PVCS archive.
   * @return String the archive name.
   */
  String getArchiveName();

  /**
   * Return the time of the last checkin.
   */
  Date getLastCheckinTime()
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;

  /**
   * Check the active work item into the PVCS archive.
   * @param checkInInfo CheckInCmdOptions
   * @return CheckInInfo
   */
  CheckInInfo checkIn(pvcs.vm.param.CheckInCmdOptions checkInInfo)
    throws pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.exception.PvcsFileSystemInvalidFilenameException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException,
           pvcs.exception.PvcsFileSystemNoSuchWorkItemException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsException;


  /**
   * Checks a revision out of the PVCS archive.
   */
  CheckOutInfo checkOut(pvcs.vm.param.CheckOutCmdOptions checkOutCmdOpts)
    throws pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.exception.PvcsFileSystemFileAlreadyExistsException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.exception.PvcsFileSystemInvalidFilenameException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmRevisionIsAlreadyLockedException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsException;

  /**
   * Modifies a PVCS archive properties.
   */
  Integer modifyArchive(pvcs.vm.param.ModifyArchivesCmdOptions modArchiveOpts)
    throws pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.exception.PvcsFileSystemFileAlreadyExistsException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.exception.PvcsFileSystemInvalidFilenameException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmRevisionIsAlreadyLockedException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsException;

  /**
   * Puts extended attributes on a revision.
   */
  void putExtRevAttribute(String revision,
                          Vector extAttrList)
    throws pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.vm.param.VmEmptyArchiveException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.vm.param.VmInvalidParameterException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsException;

  /**
   * Gets an extended attribute of a revision.
   */
  ExtendedAttribute getExtRevAttribute(String revision,
                                       String extAttrName)
    throws pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.vm.param.VmNoSuchExtendedAttributeForRevisionException,
           pvcs.vm.param.VmInvalidParameterException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsException;


  /**
   * Entry point to work on the archive itself.
   * @return an ArchiveInfo object for the archive on which we are working.
   */
  ArchiveInfo getArchiveInfo()
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;

  /**
   * Changes archive information.
   */
  void changeArchiveInfo(ArchiveInfo archiveInfo)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsException;

  /**
   * Changes archive information.
   */
  void changeArchiveInfo(ArchiveInfo archiveInfo,
                         String filename)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsException;


  /**
   * Gets a list of revisions in an enumeration.
   */
  Enumeration getRevisionInfo(pvcs.vm.param.RevInfoFlags revInfoFlags)
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;


  /**
   * Gets a list of revisions and their associated revision history information.
   * @param revInfoFlags a RevInfoFlags object.
   */
  Enumeration getRevisionInfo(String revision,
                              pvcs.vm.param.RevInfoFlags revInfoFlags)
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;


  /**
   * Gets the details for a certain revision.
   * @return A RevDetail object representing the revisions details.
   */
  RevDetail getRevisionDetail(String revision)
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;

  /**
   * Gets lock information for the given revisions.
   */
  Enumeration getLockInfo(String lockType,
                          Vector revisions)
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;



  //
  // REVISION COMMANDS:
  //
  // Commands for working with a number of revisions at the same time.
  //

  /**
   * Assigns a version label to a revision.
   */
  void assignVersionLabel(AssignVersionLabelCmdOptions assignVerLabelOpts)
    throws pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.vm.param.VmNoSuchVersionLabelInArchiveException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException,
           pvcs.exception.PvcsException;

  /**
   * Renames a version label in a PVCS archive.
   */
  void renameVersionLabel(RenameVersionLabelCmdOptions renameVerLabelOpts)
    throws pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.vm.param.VmNoSuchVersionLabelInArchiveException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException,
           pvcs.exception.PvcsException;

  /**
   * Removes a version label from a PVCS archive.
   */
  void removeVersionLabel(RemoveVersionLabelCmdOptions removeVerLabelOpts)
    throws pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.vm.param.VmNoSuchVersionLabelInArchiveException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException,
           pvcs.exception.PvcsException;

  /**
   * Gets the log information for a PVCS archive.
   * @return LogInfo object representing the output.
   */
  LogInfo log(pvcs.vm.param.LogCmdOptions logCmdOpts)
    throws pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsFileSystemInvalidFilenameException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmInvalidDateException,
           pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmInvalidRedirectionSpecificationException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.exception.PvcsException;

  //
  // ADMINISTRATION COMMANDS:
  //

  /**
   * Returns the work file description of a PVCS archive.
   * @return the work item description.
   */
  String getWorkfileDescription()
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;
  /**
   * Sets the work item description of a PVCS archive.
   */
  void setWorkItemDescription(SetWorkItemDescriptionCmdOptions opts)
    throws pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.exception.PvcsException;

  /**
   * Sets the change description of a PVCS archive.
   */
  void setChangeDescription(SetChangeDescriptionCmdOptions opts)
    throws pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.exception.PvcsException;

  /**
   * Changes the access list for the archive.
   */
  void changeAccessList(java.util.Vector users,
               pvcs.vm.param.AccessListFlags accessListFlags)
    throws pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.exception.PvcsException;

  /**
   * Checks whether a user has access to a privilege for this archive.
   * @return true if the user can use the specified privilege on this archive
   *         otherwise false.
   */
  boolean queryAccess(QueryAccessCmdOptions opts)
    throws IllegalArgumentException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException,
           pvcs.exception.PvcsException;


  /**
   * Returns true if the archive is locked by the given user.
   */
  boolean isLockedByUser(String username)
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;

  //
  // DIFFERENCE COMMANDS:
  //
  // Commands for working with differences between archive versions.
  //

  /**
   * Generates a difference file between two revisions.
   */
  void genDeltaFile(String revision1,
                    String revision2,
                    String commandLine,
                    int outputSide,
                    String encoding,
                    String combining,
                    int outputDelta,
                    String outputDirectory,
                    DiffFlags diffFlags)
    throws pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.exception.PvcsFileSystemInvalidFilenameException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.vm.param.VmInvalidRedirectionSpecificationException,
           pvcs.exception.PvcsException;

  /**
   * Generate a GUI difference file between two revisions.
   */
  GeneratedFiles genGuiDelta(String revision1,
                             String revision2,
                             String commandLine,
                             int outputSide,
                             String encoding,
                             String combining,
                             DiffStatusCallback cb,
                             DiffFlags diffFlags)
    throws pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.exception.PvcsFileSystemInvalidFilenameException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.vm.param.VmInvalidRedirectionSpecificationException,
           pvcs.exception.PvcsException;

  /**
   * Returns true if one file is different from another.
   */
  boolean isDifferent(String workfileName,
                      String workDirectory,
                      String revision1,
                      int renumberMode,
                      String revision2,
                      pvcs.vm.param.DiffFlags flags)
    throws pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.exception.PvcsFileSystemInvalidFilenameException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsException;


  //
  // REVISION COMMANDS:
  //
  // Commands for working with revisions.
  //

  /**
   * Deletes the given revisions.
   */
  void deleteRevision(pvcs.vm.param.DeleteRevisionCmdOptions opts)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmEmptyArchiveException,
           pvcs.vm.param.VmRevisionIsAlreadyLockedException,
           pvcs.vm.param.VmRevisionContainsABranchException,
           pvcs.vm.param.VmPromotionGroupAlreadyExistsException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.exception.PvcsException;


  /**
   * Locks the given revisions.
   */
  void lockRevision(pvcs.vm.param.LockRevisionCmdOptions opts)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException,
           pvcs.vm.param.VmPromotionGroupIsNotADevelopmentGroupException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.exception.PvcsException;


  /**
   * Check  integrity of the pdb file.
   */
  int checkPdb(pvcs.vm.param.CheckPdbCmdOptions opts)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.exception.PvcsException;


  /**
   * Locks the given revisions.
   */
  String lockRevision2(pvcs.vm.param.LockRevisionCmdOptions opts)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException,
           pvcs.vm.param.VmPromotionGroupIsNotADevelopmentGroupException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.exception.PvcsException;


  /**
   * Unlocks the given revisions.
   */
  void unlockRevision(pvcs.vm.param.UnlockRevisionCmdOptions opts)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.vm.param.VmRevisionIsNotLockedException,
           pvcs.vm.param.VmRevisionIsAlreadyLockedException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.exception.PvcsException;



  //
  // PROMOTION COMMANDS:
  //
  // Commands for working with promotion groups and promotion of revisions.
  //

  /**
   * Assigns a promotion group to one or a set of archive revisions.
   */
  void assignToPromoGroup(AssignToPromoGroupCmdOptions opts)
    throws pvcs.vm.param.VmPromotionGroupAlreadyExistsException,
           pvcs.vm.param.VmRevisionIsAlreadyLockedException,
           pvcs.vm.param.VmEmptyArchiveException,
           pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.vm.param.VmNoSuchVersionLabelInArchiveException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.exception.PvcsException;


  /**
   * Moves one or a set of archive promotion groups to another version or set of
   * versions in the archive.
   */
  void moveToPromoGroup(MoveToPromoGroupCmdOptions moveOpts)
    throws pvcs.vm.param.VmPromotionGroupAlreadyExistsException,
           pvcs.vm.param.VmRevisionIsAlreadyLockedException,
           pvcs.vm.param.VmEmptyArchiveException,
           pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.vm.param.VmNoSuchVersionLabelInArchiveException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.exception.PvcsException;


  /**
   * Removes a promotion group from one or more archive revisions of an
   * archive.
   */
  void removeFromPromoGroup(RemoveFromPromoGroupCmdOptions remOpts)
    throws pvcs.vm.param.VmPromotionGroupAlreadyExistsException,
           pvcs.vm.param.VmRevisionIsAlreadyLockedException,
           pvcs.vm.param.VmEmptyArchiveException,
           pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.vm.param.VmNoSuchVersionLabelInArchiveException,
           pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.exception.PvcsException;


  /**
   * Promotes a revision in the archive.
   */
  void promoteRevision(PromoteCmdOptions options)
    throws pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException,
           pvcs.vm.param.VmInvalidPromotionException,
           pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException,
           pvcs.vm.param.VmPromotionAcrossBranchesException,
           pvcs.exception.PvcsException;

  //
  // MISCELLANEOUS COMMANDS:
  //

  /**
   * Produces a report from the log of an archive.
   */
  void log(String srcRevision,
           String destRevision,
           Vector users,
           Vector versionLabels,
           Vector promoGroups,
           Vector dateRanges,
           String logFilename,
           String lineBreakStr,
           LogFlags flags)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmInvalidDateException,
           pvcs.vm.param.VmInvalidRedirectionSpecificationException,
           pvcs.exception.PvcsException;

  /**
   * Sets the name of the work item currently being operated on for an
   * archive.
   */
  void setWorkItemName(String filename)
    throws pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsException;


  /**
   * Returns the revision carrying the given version label.
   * @param name the name of the version label.
   * @return the resolved revision number.
   */
  String getRevByLabel(String name)
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;

  /**
   * Returns the revision assigned to the given promotion group.
   */
  String getRevByPromoGroup(String promoGroupName)
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;


  /**
   * Returns a sequence of all the version labels that have been applied
   * to the selected archive.
   */
  Sequence getVersionLabels()
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;

  /**
   * Returns a sequence of all of the archive promotion group names.
   */
  Sequence getPromotionGroups()
    throws pvcs.vm.param.VmCorruptArchiveException,
           pvcs.vm.param.VmArchiveIOException;

}
