/*
 * Carries out archive commands by forwarding each one to the VmSvcArchive service for this entity,
 * passing the archive's name from getName() together with the command options and the VmsContext.
 * The service is looked up through VmTypeManager on first use and kept in m_vmSvcArchive for later
 * calls. Commands that change the archive then invalidate the cached attributes, and check-in and
 * change-description also invalidate the container's children, so later reads do not use stale
 * values. Check-out first makes sure the work item's parent directory exists, and queryAccess
 * clears the context's open-needed flag for the length of its call.
 */
package pvcs.vm.io.services;

import com.objectspace.jgl.Sequence;

import java.util.Date;
import java.util.Enumeration;

import pvcs.cmd.PvcsUserIoDirect;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.exception.PvcsNoParentDirectoryException;
import pvcs.system.PvcsSystem;
import pvcs.util.MixedFilePath;
import pvcs.vm.Archive;
import pvcs.vm.VmIsDifferentCmdOptions;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.ArchiveService;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.CheckPdbCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.DeleteRevisionCmdOptions;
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
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPromotionException;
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
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcArchive;

/**
 * An <code>Archive</code> whose operations are delegated to the
 * <code>VmSvcArchive</code> service.
 */
public class ArchiveFileIo extends Archive
{
    protected ArchiveService m_archiveFile;

    /**
     * Service used by every command; it is null until the first getVmSvcArchive call fills it, and
     * this class never resets it afterwards.
     */
    protected VmSvcArchive m_vmSvcArchive;

    public void create(CreateArchiveCmdOptions createArchiveCmdOptions, VmsContext vmsContext) throws
        PvcsFileSystemAccessDeniedException, VmAccessViolationException,
        PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
        PvcsActionCancelledByUserException, PvcsFileSystemFileAlreadyExistsException, PvcsException
    {
        // Unlike the other commands, no archive name is passed here, and no cached attributes are
        // invalidated after creation.
        getVmSvcArchive().create(vmsContext, createArchiveCmdOptions);
    }

    public CheckOutInfo checkOut(CheckOutCmdOptions checkOutCmdOptions,
        VmsContext vmsContext) throws PvcsFileSystemAccessDeniedException,
        VmAccessViolationException, PvcsFileSystemFileAlreadyExistsException,
        VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemFileBusyException, VmRevisionIsAlreadyLockedException,
        VmNoSuchRevisionException, PvcsActionCancelledByUserException,
        VmArchiveOpenedReadOnlyException, PvcsException
    {
        // The work item's path decides where the checked-out file goes, and its parent directory
        // must exist before the service runs.
        String path = checkOutCmdOptions.getComputedWorkItem().getPath();
        String parent = MixedFilePath.getParent(path);
        // A path with no parent directory component is rejected before the service is called, so
        // the archive is not touched.
        if (parent == null)
            throw new PvcsNoParentDirectoryException(path);
        // Fetches the user I/O interface from the system by its class. The class object is loaded
        // by name only once and then reused from the static userIoDirectClass.
        PvcsUserIoDirect user = (PvcsUserIoDirect) PvcsSystem
                .getSystem().getInterface(
                        userIoDirectClass != null ? userIoDirectClass
                                : (userIoDirectClass = loadClass(
                                        "pvcs.cmd.PvcsUserIoDirect")));
        // Creates the parent directory chain so the service has a place to write the work item.
        user.mkdirs(parent);

        CheckOutInfo rc = getVmSvcArchive().checkOut(vmsContext, getName(),
            checkOutCmdOptions);
        // Check-out changes archive state, so the cached attributes are dropped and later reads do
        // not use stale values.
        getPvcsAttributeHelper().invalidateAttributes();
        return (rc);
    }

    public CheckInInfo checkIn(CheckInCmdOptions checkInCmdOptions,
        VmsContext vmsContext) throws PvcsFileSystemAccessDeniedException,
        VmAccessViolationException, VmNoSuchArchiveException,
        PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
        PvcsActionCancelledByUserException,
        VmVersionLabelAlreadyExistsInArchiveException,
        PvcsFileSystemNoSuchWorkItemException,
        VmArchiveOpenedReadOnlyException, PvcsException
    {
        CheckInInfo rc = getVmSvcArchive().checkIn(vmsContext, getName(),
            checkInCmdOptions);
        // Check-in is one of two commands here that also invalidates the container's cached child
        // list. Most of the other commands invalidate only the attributes.
        getPvcsAttributeHelper().invalidateAttributes();
        getPvcsContainer().invalidateChildren();
        return (rc);
    }

    public Boolean isDifferent(VmIsDifferentCmdOptions vmIsDifferentCmdOptions,
        VmsContext vmsContext) throws PvcsFileSystemAccessDeniedException,
        VmAccessViolationException, PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
        PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException,
        PvcsException
    {
        // As with the other query methods, nothing is invalidated after this comparison.
        return (getVmSvcArchive().isDifferent(vmsContext, getName(),
            vmIsDifferentCmdOptions));
    }

    public void modifyArchiveAttributes(ModifyArchivesCmdOptions
        modifyArchivesCmdOptions, VmsContext vmsContext) throws
        PvcsFileSystemAccessDeniedException, VmAccessViolationException,
        VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
        VmVersionLabelAlreadyExistsInArchiveException,
        PvcsFileSystemNoSuchWorkItemException,
        VmArchiveOpenedReadOnlyException, PvcsException
    {
        VmSvcArchive vmSvcArchive = getVmSvcArchive();
        // When neither an access list nor access list flags are set, a single modifyArchive call
        // does all the work.
        if (modifyArchivesCmdOptions.getAccessList() == null
            && modifyArchivesCmdOptions.getAccessListFlags() == null)
            vmSvcArchive.modifyArchive(vmsContext, getName(),
                modifyArchivesCmdOptions);
        else
        {
            // Otherwise the access list is changed first, and modifyArchive runs only when the
            // options report further changes. For example, if moreChangesToMake() returns false,
            // only changeAccessList is called.
            vmSvcArchive.changeAccessList(vmsContext, getName(),
                modifyArchivesCmdOptions.getAccessList(),
                modifyArchivesCmdOptions.getAccessListFlags());
            if (modifyArchivesCmdOptions.moreChangesToMake())
                vmSvcArchive.modifyArchive(vmsContext, getName(),
                    modifyArchivesCmdOptions);
        }
        // Runs on both paths, so the cached attributes are dropped whichever calls were made. It
        // is skipped if a service call throws.
        getPvcsAttributeHelper().invalidateAttributes();
    }

    public void assignVersionLabel(AssignVersionLabelCmdOptions
        assignVersionLabelCmdOptions, VmsContext vmsContext) throws
        VmAccessViolationException, VmArchiveOpenedReadOnlyException,
        PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
        VmNoSuchVersionLabelInArchiveException,
        PvcsActionCancelledByUserException, VmVersionLabelAlreadyExistsInArchiveException,
        PvcsException
    {
        // The label commands below share one pattern: forward the call to the service with the
        // archive name, then invalidate the attributes so label data is not served from cache.
        getVmSvcArchive().assignVersionLabel(vmsContext, getName(),
            assignVersionLabelCmdOptions);
        getPvcsAttributeHelper().invalidateAttributes();
    }

    public void renameVersionLabel(RenameVersionLabelCmdOptions
        renameVersionLabelCmdOptions, VmsContext vmsContext) throws
        VmAccessViolationException, VmArchiveOpenedReadOnlyException,
        PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
        VmNoSuchVersionLabelInArchiveException,
        PvcsActionCancelledByUserException, VmVersionLabelAlreadyExistsInArchiveException,
        PvcsException
    {
        getVmSvcArchive().renameVersionLabel(vmsContext, getName(),
            renameVersionLabelCmdOptions);
        getPvcsAttributeHelper().invalidateAttributes();
    }

    public void removeVersionLabel(RemoveVersionLabelCmdOptions
        removeVersionLabelCmdOptions, VmsContext vmsContext) throws
        VmAccessViolationException, VmArchiveOpenedReadOnlyException,
        PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
        VmNoSuchVersionLabelInArchiveException,
        PvcsActionCancelledByUserException, VmVersionLabelAlreadyExistsInArchiveException,
        PvcsException
    {
        getVmSvcArchive().removeVersionLabel(vmsContext, getName(),
            removeVersionLabelCmdOptions);
        getPvcsAttributeHelper().invalidateAttributes();
    }

    public void promote(PromoteCmdOptions promoteCmdOptions,
        VmsContext vmsContext) throws PvcsFileSystemFileBusyException,
        VmPromotionGroupAlreadyLockedInArchiveException,
        VmInvalidPromotionException,
        VmNoSuchPromotionGroupInArchiveException,
        VmPromotionAcrossBranchesException, PvcsException
    {
        // The service method for this command is named promoteRevision.
        getVmSvcArchive().promoteRevision(vmsContext, getName(),
            promoteCmdOptions);
        getPvcsAttributeHelper().invalidateAttributes();
    }

    public void assignToPromoGroup(AssignToPromoGroupCmdOptions
        assignToPromoGroupCmdOptions, VmsContext vmsContext) throws
        VmPromotionGroupAlreadyExistsException,
        VmRevisionIsAlreadyLockedException,
        VmEmptyArchiveException,
        VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException,
        VmNoSuchVersionLabelInArchiveException,
        PvcsFileSystemAccessDeniedException, PvcsException
    {
        // The three promotion group commands follow the same forward-then-invalidate pattern as
        // the label commands.
        getVmSvcArchive().assignToPromoGroup(vmsContext, getName(),
            assignToPromoGroupCmdOptions);
        getPvcsAttributeHelper().invalidateAttributes();
    }

    public void moveToPromoGroup(MoveToPromoGroupCmdOptions
        moveToPromoGroupCmdOptions, VmsContext vmsContext) throws
        VmPromotionGroupAlreadyExistsException,
        VmRevisionIsAlreadyLockedException,
        VmEmptyArchiveException,
        VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException,
        VmNoSuchVersionLabelInArchiveException,
        PvcsFileSystemAccessDeniedException, PvcsException
    {
        getVmSvcArchive().moveToPromoGroup(vmsContext, getName(),
            moveToPromoGroupCmdOptions);
        getPvcsAttributeHelper().invalidateAttributes();
    }

    public void removeFromPromoGroup(RemoveFromPromoGroupCmdOptions
        removeFromPromoGroupCmdOptions, VmsContext vmsContext) throws
        VmPromotionGroupAlreadyExistsException,
        VmRevisionIsAlreadyLockedException,
        VmEmptyArchiveException,
        VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException,
        VmNoSuchVersionLabelInArchiveException,
        PvcsFileSystemAccessDeniedException, PvcsException
    {
        getVmSvcArchive().removeFromPromoGroup(vmsContext, getName(),
            removeFromPromoGroupCmdOptions);
        getPvcsAttributeHelper().invalidateAttributes();
    }

    public String lockRevision(LockRevisionCmdOptions lockRevisionCmdOptions,
        VmsContext vmsContext) throws VmInvalidParameterException,
        PvcsFileSystemAccessDeniedException, VmAccessViolationException,
        VmArchiveOpenedReadOnlyException, VmNoSuchRevisionException,
        VmPromotionGroupAlreadyLockedInArchiveException,
        VmPromotionGroupIsNotADevelopmentGroupException,
        PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException
            , PvcsException
    {
        String rc = null;
        // Returns whatever string the service gives back for the lock, after the attributes have
        // been invalidated.
        rc = getVmSvcArchive().lockRevision(vmsContext, getName(),
            lockRevisionCmdOptions);
        getPvcsAttributeHelper().invalidateAttributes();
        return (rc);
    }

    public int checkPdb(CheckPdbCmdOptions checkPdbCmdOptions, VmsContext vmsContext) throws
            VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
            VmAccessViolationException, VmArchiveOpenedReadOnlyException,
            PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException
            , PvcsException
    {
        int rc = 1;
        // The service result is returned as is, and no cache is invalidated after this check.
        rc = getVmSvcArchive().checkPdb(vmsContext, getName(),
                checkPdbCmdOptions);
        return (rc);
    }

    public String unlockRevision(UnlockRevisionCmdOptions
        unlockRevisionCmdOptions, VmsContext vmsContext) throws
        VmInvalidParameterException,
        PvcsFileSystemAccessDeniedException, VmAccessViolationException,
        VmArchiveOpenedReadOnlyException, VmRevisionIsNotLockedException,
        VmRevisionIsAlreadyLockedException, PvcsFileSystemFileBusyException,
        PvcsActionCancelledByUserException, PvcsException
    {
        String rc = null; 
        getVmSvcArchive().unlockRevision(vmsContext, getName(),
            unlockRevisionCmdOptions);
       // Cached attributes are invalidated once the unlock returns normally.
       getPvcsAttributeHelper().invalidateAttributes();
        return (rc);
    }

    public void deleteRevision(DeleteRevisionCmdOptions
        deleteRevisionCmdOptions, VmsContext vmsContext) throws
        VmInvalidParameterException,
        PvcsFileSystemAccessDeniedException, VmAccessViolationException,
        VmArchiveOpenedReadOnlyException, VmRevisionContainsABranchException,
        VmRevisionIsAlreadyLockedException,
        PvcsFileSystemFileBusyException,
        PvcsActionCancelledByUserException, PvcsException
    {
        // Invalidation runs only when the delete returns normally; an exception leaves the cache
        // as it was.
        getVmSvcArchive().deleteRevision(vmsContext, getName(),
            deleteRevisionCmdOptions);
        getPvcsAttributeHelper().invalidateAttributes();
    }

    public boolean queryAccess(QueryAccessCmdOptions queryAccessCmdOptions,
        VmsContext vmsContext) throws VmInvalidParameterException,
        PvcsFileSystemAccessDeniedException, VmAccessViolationException,
        VmArchiveOpenedReadOnlyException, VmNoSuchArchiveException,
        VmNoSuchUserInAccessDBException, VmNoSuchPrivilegeInAccessDBException,
        PvcsFileSystemFileBusyException, PvcsException
    {
        boolean rc;
        // The caller's open-needed setting is saved so it can be put back after the query.
        boolean openNeeded = vmsContext.isOpenNeeded();
        // The flag is cleared for the duration of the query call only.
        vmsContext.setOpenNeeded(false);
        rc = getVmSvcArchive().queryAccess(vmsContext, getName(),
            queryAccessCmdOptions);
        // Restores the caller's value. If queryAccess throws, this line is not reached and the
        // flag stays false.
        vmsContext.setOpenNeeded(openNeeded);
        return (rc);
    }

    public boolean isLockedByUser(VmsContext vmsContext, String userName) throws
        VmCorruptArchiveException, VmArchiveIOException
    {
        // These lookups pass only the archive name. The VmsContext argument is not used, and
        // nothing is invalidated.
        return (getVmSvcArchive().isLockedByUser(getName(), userName));
    }

    public Enumeration getLocks(VmsContext vmsContext) throws
        VmCorruptArchiveException, VmArchiveIOException
    {
        // Both further arguments to getLockInfo are null, and the resulting Enumeration is
        // returned unchanged.
        return (getVmSvcArchive().getLockInfo(getName(), null, null));
    }

    public String getRevByLabel(VmsContext vmsContext, String versionLabelName)
        throws VmCorruptArchiveException, VmArchiveIOException
    {
        return (getVmSvcArchive().getRevByLabel(getName(), versionLabelName));
    }

    public String getRevByPromoGroup(VmsContext vmsContext, String
        promoGroupName) throws VmCorruptArchiveException, VmArchiveIOException
    {
        return (getVmSvcArchive().getRevByPromoGroup(getName(),
            promoGroupName));
    }

    public Sequence getVersionLabels(VmsContext vmsContext) throws
        VmCorruptArchiveException, VmArchiveIOException
    {
        return (getVmSvcArchive().getVersionLabels(getName()));
    }

    public Sequence getPromotionGroups(VmsContext vmsContext) throws
        VmCorruptArchiveException, VmArchiveIOException
    {
        return (getVmSvcArchive().getPromotionGroups(getName()));
    }

    public void setWorkItemDescription(SetWorkItemDescriptionCmdOptions
        setWorkItemDescriptionCmdOptions, VmsContext vmsContext) throws
        VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException,
        VmAccessViolationException, PvcsException
    {
        getVmSvcArchive().setWorkItemDescription(vmsContext, getName(),
            setWorkItemDescriptionCmdOptions);
        // Attributes are invalidated after the description changes.
        getPvcsAttributeHelper().invalidateAttributes();
    }

    public void setChangeDescription(SetChangeDescriptionCmdOptions
        setChangeDescriptionCmdOptions, VmsContext vmsContext) throws
        VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException,
        VmAccessViolationException, VmNoSuchRevisionException, PvcsException
    {
        getVmSvcArchive().setChangeDescription(vmsContext, getName(),
            setChangeDescriptionCmdOptions);
        // Only the container's children are invalidated here, not this archive's attributes.
        getPvcsContainer().invalidateChildren();
    }

    public String getWorkItemName(VmsContext vmsContext) throws
        VmCorruptArchiveException, VmArchiveIOException
    {
        // The service method spells the name getWorkitemName.
        return (getVmSvcArchive().getWorkitemName(getName()));
    }

    public Date getLastCheckinTime(VmsContext vmsContext) throws
        VmCorruptArchiveException, VmArchiveIOException
    {
        return (getVmSvcArchive().getLastCheckinTime(getName()));
    }

    public void setWorkItemName(String workItemName, VmsContext vmsContext) throws
        VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException,
        VmAccessViolationException, PvcsException
    {
        // No cache is invalidated after the work item name is set.
        getVmSvcArchive().setWorkItemName(vmsContext, getName(), workItemName);
    }

    public LogInfo log(LogCmdOptions logCmdOptions, VmsContext vmsContext) throws
        PvcsActionCancelledByUserException, PvcsFileSystemAccessDeniedException,
        PvcsFileSystemFileBusyException, PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchWorkItemException, VmAccessViolationException,
        VmNoSuchArchiveException, VmNoSuchRevisionException, PvcsException
    {
        // The log result comes straight from the service, and nothing is invalidated.
        return (getVmSvcArchive().log(vmsContext, getName(), logCmdOptions));
    }

    protected VmServices getVmServices()
    {
        // Services are chosen from m_entity through VmTypeManager.
        return (VmTypeManager.getVmServices(m_entity));
    }

    protected VmSvcArchive getVmSvcArchive()
    {
        // Looked up once; later calls reuse the cached service.
        if (m_vmSvcArchive == null)
            m_vmSvcArchive = getVmServices().getVmSvcArchive();
        return (m_vmSvcArchive);
    }

 // cached class of the user I/O interface, loaded on first use
 static Class userIoDirectClass;

 static Class loadClass(String className)
 {
     try
     {
         // Loads the class by name with Class.forName.
         return (Class.forName(className));
     }
     catch (ClassNotFoundException classNotFoundException)
     {
         // A missing class becomes a NoClassDefFoundError that carries the same message. Because
         // it is an Error, callers such as checkOut need not declare it.
         throw new NoClassDefFoundError(classNotFoundException
                 .getMessage());
     }
 }

}
