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
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsTypeManager;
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
 * VM abstraction of a archive.
 * 
 * @see pvcs.vm.VmArchive
 */
public abstract class Archive extends Branch implements VmArchive {

    /**
     * Loads the name, parent and id attributes of the archive entity.
     *  
     */
    protected void initArchive(final String name, final PvcsContainer pvcsContainer) {
        // Loads the attributes into the entity core directly, so the archive gets its name, parent
        // and ids before any helper lookup depends on them.
        m_entity.loadAttribute(PvcsTypeManager.NAMEID, name);
        // The parent reference and the parent id are loaded together, so both must come from the
        // same container and that container must be non-null.
        m_entity.loadAttribute(PvcsTypeManager.PARENTREF, pvcsContainer);
        m_entity.loadAttribute(
            PvcsTypeManager.PARENTPVCSID,
            pvcsContainer.getId());
        // A fresh id is generated on every call, so calling this twice on one entity gives it a
        // new identity rather than reusing the old one.
        m_entity.loadAttribute(
            PvcsTypeManager.PVCSID,
            getPvcsAttributeHelper().genId());
    }

    /**
     * @return the archive owner
     */
    public String getOwner() {
        // Each getter below reads a cached attribute through the helper, and the cast assumes the
        // attribute was stored with that exact type.
        return (String) getPvcsAttributeHelper().getAttribute(VmTypeManager.ARCHIVE_OWNER);
    }

    /**
     * @return the archive creation time
     */
    public Date getCreateTime() {
        return (Date) getPvcsAttributeHelper().getAttribute(VmTypeManager.ARCHIVE_CREATE_TIME);
    }

    /**
     * @return the number of revisions in the archive
     */
    public int getRevisionCount() {
        // Unboxing throws NullPointerException if the revision count attribute has not been
        // loaded, so callers get an exception rather than zero.
        return ((Integer) getPvcsAttributeHelper().getAttribute(
            VmTypeManager.ARCHIVE_REVISION_COUNT)).intValue();
    }

    /**
     * @return the number of locks on the archive
     */
    public int getLockCount() {
        // Same unboxing rule as the revision count: an unloaded lock count throws instead of
        // reporting zero.
        return ((Integer) getPvcsAttributeHelper().getAttribute(
            VmTypeManager.ARCHIVE_LOCK_COUNT)).intValue();
    }

    /**
     * @return the archive description
     */
    public String getDescription() {
        // The description is read from the workfile description attribute, not from an
        // archive-specific one, so both share one value.
        return (String) getPvcsAttributeHelper().getAttribute(
            VmTypeManager.WORKFILE_DESCRIPTION);
    }

    /**
     * @return the time of the last check-in
     */
    public Date getLastCheckinTime() {
        return (Date) getPvcsAttributeHelper().getAttribute(
            VmTypeManager.ARCHIVE_LAST_CI_TIME);
    }

    /**
     * @return the size of the trunk tip
     */
    public Integer getTrunkTipSize() {
        // Returned boxed, so a missing size comes back as null instead of failing the way the int
        // counters do.
        return (Integer) getPvcsAttributeHelper().getAttribute(
            VmTypeManager.ARCHIVE_TRUNK_TIP_SIZE);
    }

    /**
     * @return the locks held on the archive
     */
    public LockInfo[] getLocks() {
        return (LockInfo[]) getPvcsAttributeHelper().getAttribute(
            VmTypeManager.ARCHIVE_LOCK_INFO);
    }

    /**
     * Checks whether the user of the given context holds a lock on this archive.
     * 
     * @param context
     * @exception VmCorruptArchiveException
     * @exception VmArchiveIOException
     * @exception PvcsException
     */
    public boolean isLockedByUser(final VmsContext context)
        throws VmCorruptArchiveException, VmArchiveIOException, PvcsException {
        // Delegates with the context's own user id, so "locked by user" always means the caller's
        // identity here.
        return isLockedByUser(context, context.getUserId());
    }

    /**
     * @return true if an I/O problem has been recorded for the archive
     */
    public boolean isIoProblem() {
        // Only presence matters: any non-null value, whatever its content, counts as an I/O
        // problem.
        return getPvcsAttributeHelper().getAttribute(VmTypeManager.ARCHIVE_IO_PROBLEM) !=
            null;
    }

    /**
     * Return a string with detailed information about the archive.
     *  
     */
    public String toDetailString() {
        // Each line is a label padded to a fixed width plus a value, ending in '\n', so the values
        // line up in one column.
        final StringBuffer buffer = new StringBuffer();

        // getName() and getCreateTime() are dereferenced, so this throws if either attribute is
        // unloaded; the other values just print "null".
        buffer.append("Archive Path:          ").append(getName().toString()).append('\n');
        buffer.append("Archive Created:       ").append(getCreateTime().toString()).append('\n');
        // getLockCount and getRevisionCount unbox, so a missing count also makes this method
        // throw.
        buffer.append("Lock Count:            ").append(getLockCount()).append('\n');
        buffer.append("Owner:                 ").append(getOwner()).append('\n');
        buffer.append("Rev Count:             ").append(getRevisionCount()).append('\n');
        buffer.append("Archive Description:   ").append(getDescription()).append('\n');

        // The output always ends with a newline after the description line.
        return buffer.toString();
    }

    /**
     * Retrieves the sequence of all promotion groups in the archive.
     */
    public abstract Sequence getPromotionGroups(VmsContext context)
        throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * Retrieves the sequence of all version labels in the archive.
     */
    public abstract Sequence getVersionLabels(VmsContext context)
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
    public abstract String getRevByPromoGroup(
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
    public abstract String getRevByLabel(final VmsContext context, String label)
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
    public abstract Enumeration getLocks(VmsContext context)
        throws VmCorruptArchiveException, VmArchiveIOException, PvcsException;

    /**
     * Checks whether a specific user has a lock on this archive.
     * 
     * @param userId
     *            The name of the user whose lock on this archive is to be checked.
     * @return true if the specified user has a lock on this archive, false
     *         otherwise.
     */
    public abstract boolean isLockedByUser(VmsContext vmcontext, String userId)
        throws VmCorruptArchiveException, VmArchiveIOException, PvcsException;

    /**
     * Queries access rights on this archive.
     */
    public abstract boolean queryAccess(QueryAccessCmdOptions options, VmsContext vmcontext)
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
    public abstract void setWorkItemName(final String workItemName, VmsContext vmcontext)
        throws
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsException;

    /**
     * Returns the work item name of this archive.
     */
    public abstract String getWorkItemName(VmsContext vmcontext) throws PvcsException;

    /**
     * Sets the change description of a revision.
     */
    public abstract void setChangeDescription(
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
    public abstract void setWorkItemDescription(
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
    public abstract void deleteRevision(DeleteRevisionCmdOptions options, VmsContext vmcontext)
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
    public abstract String unlockRevision(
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
    public abstract int checkPdb(CheckPdbCmdOptions options, VmsContext vmcontext)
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
    public abstract String lockRevision(LockRevisionCmdOptions options, VmsContext vmcontext)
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
    public abstract Boolean isDifferent(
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
    public abstract LogInfo log(LogCmdOptions options, VmsContext vmcontext)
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
    public abstract void removeFromPromoGroup(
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
    public abstract void moveToPromoGroup(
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
    public abstract void assignToPromoGroup(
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
    public abstract void promote(PromoteCmdOptions options, VmsContext vmcontext)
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
    public abstract void removeVersionLabel(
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
    public abstract void renameVersionLabel(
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
    public abstract void assignVersionLabel(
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
    public abstract void modifyArchiveAttributes(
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
    public abstract CheckInInfo checkIn(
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
    public abstract CheckOutInfo checkOut(final CheckOutCmdOptions options, VmsContext vmcontext)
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
    public abstract Date getLastCheckinTime(VmsContext vmcontext)
        throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * Creates the archive.
     */
    public abstract void create(CreateArchiveCmdOptions options, VmsContext vmcontext)
        throws
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException,
            PvcsFileSystemFileAlreadyExistsException,
            PvcsActionCancelledByUserException,
            PvcsException;
}
