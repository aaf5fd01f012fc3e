/*
 * Declares the operations offered on a versioned archive: check-out and check-in, attribute
 * changes, version-label and promotion-group changes, locking and unlocking, revision deletion,
 * access queries, logging and comparison. All but the two lock queries take a single
 * command-options object and return either nothing or one result, so a caller sets up each request
 * entirely through that object. Each method lists a set of specific checked exceptions and ends
 * with the general PvcsException, so callers can handle specific outcomes, such as a busy file or
 * a missing revision, before the general case. isLockedByUser() has the same signature here as in
 * VmVersionedItem, so a class that implements both interfaces writes it only once.
 */
package pvcs.vm;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.vm.param.LogInfo;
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

public interface VmVersionable {

	/**
	 * Returns a CheckOutInfo. Of all the methods here, it is the only one that declares
	 * PvcsFileSystemFileAlreadyExistsException, and it also lists both the already-locked and
	 * no-such-revision revision exceptions.
	 */
	public pvcs.vm.param.CheckOutInfo checkOut(pvcs.vm.param.CheckOutCmdOptions checkOutCmdOptions)
		throws PvcsFileSystemAccessDeniedException, 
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
	 * Returns a CheckInInfo. Its throws list matches modifyArchiveAttributes exactly, exception
	 * for exception and in the same order, so a handler written for one covers the other.
	 */
	public pvcs.vm.param.CheckInInfo checkIn(pvcs.vm.param.CheckInCmdOptions checkInCmdOptions)
		throws PvcsFileSystemAccessDeniedException, 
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
	 * Returns nothing, so a caller learns of failure only through the declared exceptions. These
	 * include the label-already-exists and no-such-work-item cases that it shares with checkIn.
	 */
	public void modifyArchiveAttributes(pvcs.vm.param.ModifyArchivesCmdOptions modifyArchivesCmdOptions)
		throws PvcsFileSystemAccessDeniedException, 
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
	 * assignVersionLabel, renameVersionLabel and removeVersionLabel declare identical exception
	 * lists. Each of the three lists both the missing-label and the label-already-exists
	 * exceptions, so one handler can serve all three.
	 */
	public void assignVersionLabel(pvcs.vm.param.AssignVersionLabelCmdOptions assignVersionLabelCmdOptions)
		throws VmAccessViolationException,
			   VmArchiveOpenedReadOnlyException,
			   PvcsFileSystemFileBusyException, 
			   VmNoSuchRevisionException,
			   VmNoSuchVersionLabelInArchiveException, 
			   PvcsActionCancelledByUserException, 
			   VmVersionLabelAlreadyExistsInArchiveException, 
			   PvcsException;
	public void renameVersionLabel(pvcs.vm.param.RenameVersionLabelCmdOptions renameVersionLabelCmdOptions)
		throws VmAccessViolationException,
			   VmArchiveOpenedReadOnlyException,
			   PvcsFileSystemFileBusyException, 
			   VmNoSuchRevisionException,
			   VmNoSuchVersionLabelInArchiveException, 
			   PvcsActionCancelledByUserException, 
			   VmVersionLabelAlreadyExistsInArchiveException, 
			   PvcsException; 
	public void removeVersionLabel(pvcs.vm.param.RemoveVersionLabelCmdOptions removeVersionLabelCmdOptions)
		throws VmAccessViolationException,
			   VmArchiveOpenedReadOnlyException,
			   PvcsFileSystemFileBusyException, 
			   VmNoSuchRevisionException,
			   VmNoSuchVersionLabelInArchiveException, 
			   PvcsActionCancelledByUserException, 
			   VmVersionLabelAlreadyExistsInArchiveException,
			   PvcsException; 
	/**
	 * Unlike most of the other write operations here, promote does not list
	 * VmAccessViolationException or VmArchiveOpenedReadOnlyException. Its specific exceptions
	 * concern promotion groups, branches and a busy file.
	 */
	public void promote(pvcs.vm.param.PromoteCmdOptions promoteCmdOptions)
		throws PvcsFileSystemFileBusyException, 
			   VmPromotionGroupAlreadyLockedInArchiveException, 
			   VmInvalidPromotionException, 
			   VmNoSuchPromotionGroupInArchiveException, 
			   VmPromotionAcrossBranchesException, 
			   PvcsException;
	/**
	 * assignToPromoGroup, moveToPromoGroup and removeFromPromoGroup share one exception list.
	 * VmEmptyArchiveException appears in these three methods and in no other method here.
	 */
	public void assignToPromoGroup(pvcs.vm.param.AssignToPromoGroupCmdOptions assignToPromoGroupCmdOptions)
		throws VmPromotionGroupAlreadyExistsException, 
			   VmRevisionIsAlreadyLockedException, 
			   VmEmptyArchiveException, 
			   VmNoSuchPromotionGroupInArchiveException, 
			   VmNoSuchRevisionException,
			   VmNoSuchVersionLabelInArchiveException, 
			   PvcsFileSystemAccessDeniedException,
			   PvcsException;
	public void moveToPromoGroup(pvcs.vm.param.MoveToPromoGroupCmdOptions moveToPromoGroupCmdOptions)
		throws VmPromotionGroupAlreadyExistsException, 
			   VmRevisionIsAlreadyLockedException, 
			   VmEmptyArchiveException, 
			   VmNoSuchPromotionGroupInArchiveException, 
			   VmNoSuchRevisionException,
			   VmNoSuchVersionLabelInArchiveException, 
			   PvcsFileSystemAccessDeniedException,
			   PvcsException;
	public void removeFromPromoGroup(pvcs.vm.param.RemoveFromPromoGroupCmdOptions removeFromPromoGroupCmdOptions)
		throws VmPromotionGroupAlreadyExistsException, 
			   VmRevisionIsAlreadyLockedException, 
			   VmEmptyArchiveException, 
			   VmNoSuchPromotionGroupInArchiveException, 
			   VmNoSuchRevisionException,
			   VmNoSuchVersionLabelInArchiveException, 
			   PvcsFileSystemAccessDeniedException,
			   PvcsException;
	/**
	 * Returns a String, as unlockRevision does. lockRevision is the only method here that declares
	 * VmPromotionGroupIsNotADevelopmentGroupException.
	 */
	public java.lang.String lockRevision(pvcs.vm.param.LockRevisionCmdOptions lockRevisionCmdOptions)
		throws VmInvalidParameterException, 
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
	 * Returns a primitive int, so an implementation cannot report "no result" as null. Failures
	 * can only reach the caller through the declared exceptions.
	 */
	public int checkPdb(pvcs.vm.param.CheckPdbCmdOptions checkPdbCmdOptions)
		throws VmInvalidParameterException, 
			   PvcsFileSystemAccessDeniedException, 
			   VmAccessViolationException, 
			   VmArchiveOpenedReadOnlyException, 
			   PvcsFileSystemFileBusyException, 
			   PvcsActionCancelledByUserException, 
			   PvcsException;
	/**
	 * Declares both VmRevisionIsNotLockedException and VmRevisionIsAlreadyLockedException, so a
	 * caller handling unlock failures has to expect either lock state to be reported.
	 */
	public java.lang.String unlockRevision(pvcs.vm.param.UnlockRevisionCmdOptions unlockRevisionCmdOptions)
		throws VmInvalidParameterException, 
			   PvcsFileSystemAccessDeniedException, 
			   VmAccessViolationException, 
			   VmArchiveOpenedReadOnlyException, 
			   VmRevisionIsNotLockedException, 
			   VmRevisionIsAlreadyLockedException, 
			   PvcsFileSystemFileBusyException, 
			   PvcsActionCancelledByUserException, 
			   PvcsException;
	/**
	 * Returns nothing. VmRevisionContainsABranchException is declared here and nowhere else in
	 * this interface.
	 */
	public void deleteRevision(pvcs.vm.param.DeleteRevisionCmdOptions deleteRevisionCmdOptions)
		throws VmInvalidParameterException, 
			   PvcsFileSystemAccessDeniedException, 
			   VmAccessViolationException, 
			   VmArchiveOpenedReadOnlyException, 
			   VmRevisionContainsABranchException, 
			   VmRevisionIsAlreadyLockedException, 
			   PvcsFileSystemFileBusyException, 
			   PvcsActionCancelledByUserException, 
			   PvcsException;
	/**
	 * Returns a primitive boolean. The no-such-user and no-such-privilege access-database
	 * exceptions are declared only by this method.
	 */
	public boolean queryAccess(pvcs.vm.param.QueryAccessCmdOptions queryAccessCmdOptions)
		throws VmInvalidParameterException, 
			   PvcsFileSystemAccessDeniedException, 
			   VmAccessViolationException, 
			   VmArchiveOpenedReadOnlyException, 
			   VmNoSuchArchiveException,
			   VmNoSuchUserInAccessDBException,
			   VmNoSuchPrivilegeInAccessDBException,
			   PvcsFileSystemFileBusyException,
			   PvcsException;
    /**
     * Takes no argument, unlike every other operation here, so whose lock it checks, and on which
     * revision, must come from state outside the call.
     */
    public boolean isLockedByUser()
		throws VmCorruptArchiveException, 
			   VmArchiveIOException, 
			   PvcsException;
	/**
	 * Check if the file revision is locked by the context user name.
	 * @return true if the revision is locked by the context user name, false otherwise.
	 * @throws PvcsException 
	 * @throws VmArchiveIOException 
	 * @throws VmCorruptArchiveException 
	 */
	public boolean isRevisionLockedByUser(String revision)
		throws VmCorruptArchiveException, 
			VmArchiveIOException, 
			PvcsException;

	/**
	 * Returns the imported LogInfo. Its list is the only one here that includes
	 * VmInvalidDateException and VmInvalidRedirectionSpecificationException.
	 */
	public LogInfo log(pvcs.vm.param.LogCmdOptions logCmdOptions)
		throws PvcsActionCancelledByUserException,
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
	 * Takes VmIsDifferentCmdOptions from pvcs.vm rather than from pvcs.vm.param. It returns a
	 * boxed Boolean, so a caller that unboxes the result into a boolean gets a
	 * NullPointerException if an implementation returns null.
	 */
	public Boolean isDifferent(pvcs.vm.VmIsDifferentCmdOptions isDifferentCmdOptions)
		throws PvcsFileSystemAccessDeniedException,
			   VmAccessViolationException,
			   PvcsFileSystemInvalidFilenameException,
			   PvcsFileSystemFileBusyException,
			   VmNoSuchRevisionException,
			   PvcsActionCancelledByUserException, 
			   VmArchiveOpenedReadOnlyException,
			   PvcsException;

}
