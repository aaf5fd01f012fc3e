package pvcs.vm;

import com.objectspace.jgl.Sequence;

import java.util.Date;
import java.util.Enumeration;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.CheckPdbCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.DeleteRevisionCmdOptions;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.LogInfo;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.QueryAccessCmdOptions;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.RenameVersionLabelCmdOptions;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.SetWorkItemDescriptionCmdOptions;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmNoSuchArchiveException;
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
import pvcs.vm.param.VmsContext;

/**
 * VM abstraction of an archive: the interface that an archive entity hands out for
 * VmTypeManager.ARCHIVE_ATTRID. The archive is the trunk branch of a versioned item.
 *
 * @see pvcs.vm.Archive
 */
public interface VmArchive extends VmBranch {

    /**
     * @return the archive owner
     */
    public String getOwner();

    /**
     * @return the archive creation time
     */
    public Date getCreateTime();

    /**
     * @return the number of revisions in the archive
     */
    public int getRevisionCount();

    /**
     * @return the number of locks on the archive
     */
    public int getLockCount();

    /**
     * @return the archive description
     */
    public String getDescription();

    /**
     * @return the time of the last check-in
     */
    public Date getLastCheckinTime();

    /**
     * @return the size of the trunk tip
     */
    public Integer getTrunkTipSize();

    /**
     * @return the locks held on the archive
     */
    public LockInfo[] getLocks();

    /**
     * Checks whether the user of the given context holds a lock on this archive.
     * 
     * @param context
     * @exception VmCorruptArchiveException
     * @exception VmArchiveIOException
     * @exception PvcsException
     */
    public boolean isLockedByUser(final VmsContext context)
        throws VmCorruptArchiveException, VmArchiveIOException, PvcsException;

    /**
     * @return true if an I/O problem has been recorded for the archive
     */
    public boolean isIoProblem();

    /**
     * Return a string with detailed information about the archive.
     *  
     */
    public String toDetailString();

    /**
     * Retrieves the sequence of all promotion groups in the archive.
     */
    public Sequence getPromotionGroups(VmsContext context)
        throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * Retrieves the sequence of all version labels in the archive.
     */
    public Sequence getVersionLabels(VmsContext context)
        throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * Retrieves the revision identifier assigned to the specified promotion group in
     * this archive.
     * 
     * @param promoGroupName
     *            The promotion group whose assigned revision identifier is to be
     *            retrieved.
     * @return The retrieved revision identifier.
     */
    public String getRevByPromoGroup(
        final VmsContext context,
        String promoGroupName)
        throws VmNoSuchPromotionGroupInModelException, PvcsException;

    /**
     * Retrieves the revision identifier assigned to the specified version label in
     * this archive.
     * 
     * @param label
     *            The version label whose assigned revision identifier is to be
     *            retrieved.
     * @return The retrieved revision identifier.
     */
    public String getRevByLabel(final VmsContext context, String label)
        throws
            VmInvalidParameterException,
            VmArchiveOpenedReadOnlyException,
            VmAccessViolationException,
            VmNoSuchRevisionException,
            VmNoSuchVersionLabelInArchiveException,
            VmEmptyArchiveException,
            PvcsFileSystemFileBusyException,
            PvcsException;

    /**
     * Returns an Enumeration of the locks held on this archive file.
     */
    public Enumeration getLocks(VmsContext context)
        throws VmCorruptArchiveException, VmArchiveIOException, PvcsException;

    /**
     * Checks whether a specific user has a lock on this archive.
     * 
     * @param userId
     *            The name of the user whose lock on this archive is to be checked.
     * @return true if the specified user has a lock on this archive, false
     *         otherwise.
     */
    public boolean isLockedByUser(VmsContext vmcontext, String userId)
        throws VmCorruptArchiveException, VmArchiveIOException, PvcsException;

    /**
     * Queries access rights on this archive.
     */
    public boolean queryAccess(QueryAccessCmdOptions options, VmsContext vmcontext)
        throws
            VmInvalidParameterException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            VmNoSuchArchiveException,
            VmNoSuchUserInAccessDBException,
            VmNoSuchPrivilegeInAccessDBException,
            PvcsFileSystemFileBusyException,
            PvcsException;

    /**
     * Sets the work item name of this archive.
     */
    public void setWorkItemName(final String workItemName, VmsContext vmcontext)
        throws
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsException;

    /**
     * Returns the work item name of this archive.
     */
    public String getWorkItemName(VmsContext vmcontext) throws PvcsException;

    /**
     * Sets the change description of a revision.
     */
    public void setChangeDescription(
        SetChangeDescriptionCmdOptions options,
        VmsContext vmcontext)
        throws
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            VmNoSuchRevisionException,
            PvcsException;

    /**
     * Sets the work item description of this archive.
     */
    public void setWorkItemDescription(
        SetWorkItemDescriptionCmdOptions options,
        VmsContext vmcontext)
        throws
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsException;

    /**
     * Removes the specified revision from the archive.
     */
    public void deleteRevision(DeleteRevisionCmdOptions options, VmsContext vmcontext)
        throws
            VmInvalidParameterException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            VmRevisionContainsABranchException,
            VmRevisionIsAlreadyLockedException,
            PvcsFileSystemFileBusyException,
            PvcsActionCancelledByUserException,
            PvcsException;

    /**
     * Unlocks a revision of this archive.
     */
    public String unlockRevision(
        UnlockRevisionCmdOptions options,
        VmsContext vmcontext)
        throws
            VmInvalidParameterException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            VmRevisionIsNotLockedException,
            VmRevisionIsAlreadyLockedException,
            PvcsFileSystemFileBusyException,
            PvcsActionCancelledByUserException,
            PvcsException;

    /**
     * Runs a PDB check on this archive.
     */
    public int checkPdb(CheckPdbCmdOptions options, VmsContext vmcontext)
        throws
            VmInvalidParameterException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemFileBusyException,
            PvcsActionCancelledByUserException,
            PvcsException;

    /**
     * Locks a revision of this archive.
     */
    public String lockRevision(LockRevisionCmdOptions options, VmsContext vmcontext)
        throws
            VmInvalidParameterException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            VmNoSuchRevisionException,
            VmPromotionGroupAlreadyLockedInArchiveException,
            VmPromotionGroupIsNotADevelopmentGroupException,
            PvcsFileSystemFileBusyException,
            PvcsActionCancelledByUserException,
            PvcsException;

    /**
     * Compares revisions in this archive to determine if they are different.
     * 
     * @return true if the revisions are different, false if they are the same.
     */
    public Boolean isDifferent(
        final VmIsDifferentCmdOptions options,
        final VmsContext vmsContext)
        throws
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException,
            VmNoSuchRevisionException,
            PvcsActionCancelledByUserException,
            VmArchiveOpenedReadOnlyException,
            PvcsException;

    /**
     * Retrieves log information for this archive.
     */
    public LogInfo log(LogCmdOptions options, VmsContext vmcontext)
        throws
            PvcsActionCancelledByUserException,
            PvcsFileSystemAccessDeniedException,
            PvcsFileSystemFileBusyException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemNoSuchWorkItemException,
            VmAccessViolationException,
            VmInvalidDateException,
            VmInvalidParameterException,
            VmInvalidRedirectionSpecificationException,
            VmNoSuchArchiveException,
            VmNoSuchRevisionException,
            PvcsException;

    /**
     * Removes a revision from a promotion group in this archive.
     */
    public void removeFromPromoGroup(
        RemoveFromPromoGroupCmdOptions options,
        VmsContext vmcontext)
        throws
            VmPromotionGroupAlreadyExistsException,
            VmRevisionIsAlreadyLockedException,
            VmEmptyArchiveException,
            VmNoSuchPromotionGroupInArchiveException,
            VmNoSuchRevisionException,
            VmNoSuchVersionLabelInArchiveException,
            PvcsFileSystemAccessDeniedException,
            PvcsException;

    /**
     * Moves a revision to a promotion group in this archive.
     */
    public void moveToPromoGroup(
        MoveToPromoGroupCmdOptions options,
        VmsContext vmcontext)
        throws
            VmPromotionGroupAlreadyExistsException,
            VmRevisionIsAlreadyLockedException,
            VmEmptyArchiveException,
            VmNoSuchPromotionGroupInArchiveException,
            VmNoSuchRevisionException,
            VmNoSuchVersionLabelInArchiveException,
            PvcsFileSystemAccessDeniedException,
            PvcsException;

    /**
     * Assigns a revision to a promotion group in this archive.
     */
    public void assignToPromoGroup(
        AssignToPromoGroupCmdOptions options,
        VmsContext vmcontext)
        throws
            VmPromotionGroupAlreadyExistsException,
            VmRevisionIsAlreadyLockedException,
            VmEmptyArchiveException,
            VmNoSuchPromotionGroupInArchiveException,
            VmNoSuchRevisionException,
            VmNoSuchVersionLabelInArchiveException,
            PvcsFileSystemAccessDeniedException,
            PvcsException;

    /**
     * Promotes a revision of this archive.
     */
    public void promote(PromoteCmdOptions options, VmsContext vmcontext)
        throws
            PvcsFileSystemFileBusyException,
            VmPromotionGroupAlreadyLockedInArchiveException,
            VmInvalidPromotionException,
            VmNoSuchPromotionGroupInArchiveException,
            VmPromotionAcrossBranchesException,
            PvcsException;

    /**
     * Removes a version label from this archive.
     */
    public void removeVersionLabel(
        RemoveVersionLabelCmdOptions options,
        VmsContext vmcontext)
        throws
            VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemFileBusyException,
            VmNoSuchRevisionException,
            VmNoSuchVersionLabelInArchiveException,
            PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException,
            PvcsException;

    /**
     * Renames a version label in this archive.
     */
    public void renameVersionLabel(
        RenameVersionLabelCmdOptions options,
        VmsContext vmcontext)
        throws
            VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemFileBusyException,
            VmNoSuchRevisionException,
            VmNoSuchVersionLabelInArchiveException,
            PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException,
            PvcsException;

    /**
     * Assigns a version label to a revision in this archive.
     */
    public void assignVersionLabel(
        AssignVersionLabelCmdOptions options,
        VmsContext vmcontext)
        throws
            VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemFileBusyException,
            VmNoSuchRevisionException,
            VmNoSuchVersionLabelInArchiveException,
            PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException,
            PvcsException;

    /**
     * Modifies the attributes of this archive.
     */
    public void modifyArchiveAttributes(
        ModifyArchivesCmdOptions options,
        VmsContext vmcontext)
        throws
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            VmNoSuchArchiveException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException,
            PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException,
            PvcsFileSystemNoSuchWorkItemException,
            VmArchiveOpenedReadOnlyException,
            PvcsException;

    /**
     * Checks into the given archive.
     */
    public CheckInInfo checkIn(
        CheckInCmdOptions options,
        VmsContext vmcontext)
        throws
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            VmNoSuchArchiveException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException,
            PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException,
            PvcsFileSystemNoSuchWorkItemException,
            VmArchiveOpenedReadOnlyException,
            PvcsException;

    /**
     * Checks out a workfile from the given archive.
     */
    public CheckOutInfo checkOut(final CheckOutCmdOptions options, VmsContext vmcontext)
        throws
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsFileSystemFileAlreadyExistsException,
            VmNoSuchArchiveException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException,
            VmRevisionIsAlreadyLockedException,
            VmNoSuchRevisionException,
            PvcsActionCancelledByUserException,
            VmArchiveOpenedReadOnlyException,
            PvcsException;

    /**
     * Retrieves the date and time that the last check-in operation took place on this
     * archive.
     */
    public Date getLastCheckinTime(VmsContext vmcontext)
        throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * Creates the archive.
     */
    public void create(CreateArchiveCmdOptions options, VmsContext vmcontext)
        throws
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException,
            PvcsFileSystemFileAlreadyExistsException,
            PvcsActionCancelledByUserException,
            PvcsException;
}
