package pvcs.vm.vms;

import java.util.Date;
import java.util.Vector;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemWorkItemAlreadyExistsException;
import pvcs.session.PvcsSession;
import pvcs.system.PvcsSystem;
import pvcs.util.CollectionHelper;
import pvcs.util.LoggingThread;
import pvcs.util.MixedFilePath;
import pvcs.vm.param.AssignPromoGroupFlags;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.DiffFlags;
import pvcs.vm.param.EventTriggerData;
import pvcs.vm.param.LockFlags;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.LogFlags;
import pvcs.vm.param.MergeCmdOptions;
import pvcs.vm.param.MergeFlags;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.PromoteRevisionFlags;
import pvcs.vm.param.QueryAccessCmdOptions;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.RenameVersionLabelCmdOptions;
import pvcs.vm.param.ReportDifferencesCmdOptions;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.SetDescriptionCmdOptions;
import pvcs.vm.param.SetDescriptionFlags;
import pvcs.vm.param.SetWorkItemDescriptionCmdOptions;
import pvcs.vm.param.SimulatedMergeCallbackException;
import pvcs.vm.param.SimulatedMergePromptCallbackException;
import pvcs.vm.param.VersionFlags;
import pvcs.vm.param.VmArchiveNotFoundException;
import pvcs.vm.param.VmCmdOptions;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidDateFormatException;
import pvcs.vm.param.VmsArchive;
import pvcs.vm.param.VmsArchiveCmd;
import pvcs.vm.param.VmsArchiveData;
import pvcs.vm.param.VmsArchiveUtil;
import pvcs.vm.param.VmsContext;
import pvcs.workitem.PvcsWorkItem;

/**
 * Archive operations on one archive file: each mapArgsFor* method clears its output buffers,
 * copies the non-null options into them and turns the option values into command flags.
 */
public class ArchiveFile implements VmsArchive, VmsArchiveUtil, VmsArchiveData,
        VmsArchiveCmd {
	
    private String m_fileName = null;
    private VmsContext m_vmsContext = null;

    private void mapArgsForAssignVersionLabel(AssignVersionLabelCmdOptions in, StringBuffer out_versionLabel, StringBuffer out_revision, VersionFlags io_flags) throws VmException {
	out_versionLabel.setLength(0);
	if (null != in.getVersionLabel()) {
	    out_versionLabel.append(in.getVersionLabel());
	}
	out_revision.setLength(0);
	if (null != in.getRevision()) {
	    appendBackSlashIfNeeded(in.getRevision(), out_revision, in.m_archiveLoc);
	}
	// Three-state option: 1 sets REPLACE_VERSION, 0 sets NO_REPLACE_VERSION, any other value sets
	// neither and leaves the choice to the flags already present.
	if (1 == in.getOkToMoveExistingLabel()) {
	    io_flags.setFlag(VersionFlags.REPLACE_VERSION);
	} else if (0 == in.getOkToMoveExistingLabel()) {
	    io_flags.setFlag(VersionFlags.NO_REPLACE_VERSION);
	}
	if (in.getMakeFloating())
	    io_flags.setFlag(VersionFlags.BRANCH_VERSION);
    }
    
    private void mapArgsForRenameVersionLabel(RenameVersionLabelCmdOptions in, StringBuffer out_safename, StringBuffer out_unsafename, VersionFlags io_flags) {
	out_safename.setLength(0);
	if (null != in.getNewLabel())
	    out_safename.append(in.getNewLabel());
	out_unsafename.setLength(0);
	if (null != in.getOldLabel())
	    out_unsafename.append(in.getOldLabel());
	io_flags.setFlag(VersionFlags.RENAME_VERSION);
    }
    
    /**
     * The label goes into both buffers. The revision copy gets a leading backslash when the label
     * starts with a digit and resolves as a label or group.
     */
    private void mapArgsForRemoveVersionLabel(RemoveVersionLabelCmdOptions in, StringBuffer out_versionLabel, StringBuffer io_revision, VersionFlags io_flags) throws VmException {
	out_versionLabel.setLength(0);
	io_revision.setLength(0);
	if (null != in.getVersionLabel()) {
	    out_versionLabel.append(in.getVersionLabel());
	    appendBackSlashIfNeeded(in.getVersionLabel(), io_revision, in.m_archiveLoc);
	}
	io_flags.setFlag(VersionFlags.DELETE_VERSION);
    }

    private void mapArgsForPromote(PromoteCmdOptions in, StringBuffer out_promotionGroup, PromoteRevisionFlags io_flags) {
	out_promotionGroup.setLength(0);
    	if (null != in.getFromGroup())
	    out_promotionGroup.append(in.getFromGroup());
        // Same three-state rule: 1 and 0 pick opposite flags and any other value sets neither.
        if (1 == in.getOkToPromoteAcrossBranches()) {
	    io_flags.setFlag(PromoteRevisionFlags.PROMOTE_ACROSS_BRANCHES);
	} else if (0 == in.getOkToPromoteAcrossBranches()) {
	    io_flags.setFlag(PromoteRevisionFlags.NO_PROMOTE_ACROSS_BRANCHES);
	}
    }
    
    private void mapArgsForAssignToPromoGroup(AssignToPromoGroupCmdOptions in, StringBuffer out_promoGroup, StringBuffer out_revision, AssignPromoGroupFlags io_flags) {
	out_promoGroup.setLength(0);	
	if (null != in.getPromotionGroup())
	    out_promoGroup.append(in.getPromotionGroup());
	out_revision.setLength(0);
	if (null != in.getRevision())
	    out_revision.append(in.getRevision());
	if (1 == in.getOkToReplaceOtherRevision()) {
	    io_flags.setFlag(AssignPromoGroupFlags.REPLACE_GROUP);
	} else if (0 == in.getOkToReplaceOtherRevision()) {
	    io_flags.setFlag(AssignPromoGroupFlags.NO_REPLACE_GROUP);
	}
    }

    private void mapArgsForMoveToPromoGroup(MoveToPromoGroupCmdOptions in, StringBuffer out_safename, StringBuffer out_unsafename, AssignPromoGroupFlags io_flags) {
	out_safename.setLength(0);
	if (null != in.getToGroup())
	    out_safename.append(in.getToGroup());
	out_unsafename.setLength(0);
	if (null != in.getFromGroup())
	    out_unsafename.append(in.getFromGroup());
	if (1 == in.getOkToReplaceOtherRevision()) {
	    io_flags.setFlag(AssignPromoGroupFlags.REPLACE_GROUP);
	} else if (0 == in.getOkToReplaceOtherRevision()) {
	    io_flags.setFlag(AssignPromoGroupFlags.NO_REPLACE_GROUP);
	}
	// RENAME_GROUP is always set, on top of any replace flag, so a move is sent as a rename from
	// the old group to the new one.
	io_flags.setFlag(AssignPromoGroupFlags.RENAME_GROUP);
    }

    private void mapArgsForRemoveFromPromoGroup(RemoveFromPromoGroupCmdOptions in, StringBuffer out_revisionLabel, StringBuffer out_promoGroup, AssignPromoGroupFlags io_flags) {
	out_revisionLabel.setLength(0);
	out_promoGroup.setLength(0);
	// The same group name fills both buffers; with no group both stay empty, and DELETE_GROUP is
	// still set.
	if (null != in.getPromotionGroup()) {
	    out_revisionLabel.append(in.getPromotionGroup());
	    out_promoGroup.append(in.getPromotionGroup());
	}
	io_flags.setFlag(AssignPromoGroupFlags.DELETE_GROUP);
    }
    
    private void mapArgsForLog(
	LogCmdOptions in,
	StringBuffer out_revisions,
	StringBuffer out_versionLabels,
	Vector out_owners,
	Vector out_authors,
	Vector out_lockers,
	Vector out_pgNames,
	StringBuffer out_outputFileName,
	StringBuffer out_dateRange,
	LogFlags io_flags)
	    throws VmInvalidDateFormatException, VmException {
	out_revisions.setLength(0);
	if (null != in.getRevision()) {
	    appendBackSlashIfNeeded(in.getRevision(), out_revisions, in.m_archiveLoc);
	    // When getResolveVersionOrGroup() returns 9, the revision is also passed as a promotion
	    // group name, in addition to the revision buffer.
	    if (in.getResolveVersionOrGroup() == 9)
		out_pgNames.add(in.getRevision());
	}
	out_versionLabels.setLength(0);
	if (null != in.getVersion())
	    out_versionLabels.append(in.getVersion());
	if (null != in.getOwners())
	    CollectionHelper.copy(out_owners, in.getOwners());
	if (null != in.getAuthors())
	    CollectionHelper.copy(out_authors, in.getAuthors());
	if (null != in.getLockers())
	    CollectionHelper.copy(out_lockers, in.getLockers());
	if (null != in.getPromotionGroups())
	    CollectionHelper.copy(out_pgNames, in.getPromotionGroups());
	out_outputFileName.append(in.getOutputFile().getFile(2).getPath());
	if (!in.getShowHeader()) {
	    io_flags.setFlag(LogFlags.NO_HEADER);
	}
	if (!in.getShowRevisions()) {
	    io_flags.setFlag(LogFlags.NO_REVISIONS);
	}
	if (!in.getIndentHistory()) {
	    io_flags.setFlag(LogFlags.NO_INDENT);
	}
	if (in.getShowVersionsOnly()) {
	    io_flags.setFlag(LogFlags.VERSIONS);
	}
	if (in.getShowLockersOnly()) {
	    io_flags.setFlag(LogFlags.LOCKERS);
	}
	if (in.getShowDifferentTip()) {
	    io_flags.setFlag(LogFlags.CHECK_TIP);
	}
	if (in.getShowNewest()) {
	    io_flags.setFlag(LogFlags.NEWEST);
	}
	if (in.getShowPromotionGroup()) {
	    io_flags.setFlag(LogFlags.GROUPS);
	}
	if (in.getAppendReport()) {
	    io_flags.setFlag(LogFlags.APPEND);
	}
	VmsDateFormat vmsDateFormat = new VmsDateFormat();
	out_dateRange.setLength(0);
	Date startDate = in.getStartDate();
	Date endDate = in.getEndDate();
	if (startDate != null) {
	    out_dateRange.append(vmsDateFormat.format(startDate));
	}
	// Builds "start*end". Start only, or start equal to end, gives "S*"; end only gives "*E";
	// differing start and end give "S*E"; neither date leaves the range empty.
	boolean datesDiffer = (endDate != null) && ! endDate.equals(startDate);
	// The "*" separator is written whenever a start exists or the end adds something, so an
	// end-only range still reads as open at the start.
	if ((startDate != null) || datesDiffer)
	    out_dateRange.append("*");
	if (datesDiffer) {
	    out_dateRange.append(vmsDateFormat.format(endDate));
	}
    }
    
    private void mapArgsForSetWorkItemDescription(SetWorkItemDescriptionCmdOptions in, StringBuffer out_description, SetDescriptionFlags io_flags) {
	out_description.setLength(0);
	if (null != in.getDescription())
	    out_description.append(in.getDescription());
	// Work item and revision descriptions exclude each other: one flag is set and the other
	// cleared, so flags reused from another call cannot carry both.
	io_flags.setFlag(SetDescriptionFlags.WORKITEM);
	io_flags.clearFlag(SetDescriptionFlags.REVISION);
	if (in.getMode() == SetDescriptionCmdOptions.OVERWRITE) {
	    io_flags.setFlag(SetDescriptionFlags.OVERWRITE);
	}
	if (!in.getLog()) {
	    io_flags.setFlag(SetDescriptionFlags.NOLOG);
	}
    }

    private void mapArgsForSetChangeDescription(SetChangeDescriptionCmdOptions in, StringBuffer out_revision, StringBuffer out_description, SetDescriptionFlags io_flags) throws VmException {
	out_revision.setLength(0);
	if (null != in.getRevision()) {
	    appendBackSlashIfNeeded(in.getRevision(), out_revision, in.m_archiveLoc);
	}
	out_description.setLength(0);
	if (null != in.getDescription())
	    out_description.append(in.getDescription());
	// The reverse of the work item case: REVISION is set and WORKITEM cleared.
	io_flags.clearFlag(SetDescriptionFlags.WORKITEM);
	io_flags.setFlag(SetDescriptionFlags.REVISION);
	if (in.getMode() == SetDescriptionCmdOptions.OVERWRITE) {
	    io_flags.setFlag(SetDescriptionFlags.OVERWRITE);
	}
	if (!in.getLog()) {
	    io_flags.setFlag(SetDescriptionFlags.NOLOG);
	}
    }
    
    private void mapArgsForLockRevisionGroup(LockRevisionCmdOptions in, StringBuffer out_revision, StringBuffer out_lockId, StringBuffer out_toPromoGroup, LockFlags io_flags) throws VmException {
	out_revision.setLength(0);
	if (null != in.getRevision()) {
	    appendBackSlashIfNeeded(in.getRevision(), out_revision, in.m_archiveLoc);
	}
	out_lockId.setLength(0);
	if (null != in.getLockOwner())
	    out_lockId.append(in.getLockOwner());
	out_toPromoGroup.setLength(0);
	if (null != in.getToPromotionGroup())
	    out_toPromoGroup.append(in.getToPromotionGroup());
	// Multilock and branch permission follow the three-state rule; only 1 or 0 set a flag.
	if (1 == in.getMultilock()) {
	    io_flags.setFlag(LockFlags.MULTILOCK);
	} else if (0 == in.getMultilock()) {
	    io_flags.setFlag(LockFlags.NO_MULTILOCK);
	}
	if (1 == in.getBranchPermitted()) {
	    io_flags.setFlag(LockFlags.BRANCH_PERMITTED);
	} else if (0 == in.getBranchPermitted()) {
	    io_flags.setFlag(LockFlags.NO_BRANCH_PERMITTED);
	}
	if (!in.getStoreWorkpath())
	    io_flags.setFlag(LockFlags.NO_WORKPATH);
    }

    private void mapArgsForLockRevision2(LockRevisionCmdOptions in, StringBuffer out_revision, StringBuffer out_lockId, StringBuffer out_toPromoGroup, StringBuffer out_workpath, StringBuffer out_lockDescription, LockFlags io_flags) throws VmException {
	out_revision.setLength(0);
	if (null != in.getRevision()) {
	    appendBackSlashIfNeeded(in.getRevision(), out_revision, in.m_archiveLoc);
	}
	out_lockId.setLength(0);
	if (null != in.getLockOwner())
	    out_lockId.append(in.getLockOwner());
	out_toPromoGroup.setLength(0);
	if (null != in.getToPromotionGroup())
	    out_toPromoGroup.append(in.getToPromotionGroup());
	out_workpath.setLength(0);
	if (null != in.getWorkPath())
	    out_workpath.append(
		MixedFilePath.getCanonicalPath(in.getWorkPath().getPath(),true));
	out_lockDescription.setLength(0);
	if (null != in.getLockDescription())
	    out_lockDescription.append(in.getLockDescription());

	if (1 == in.getMultilock()) {
	    io_flags.setFlag(LockFlags.MULTILOCK);
	} else if (0 == in.getMultilock()) {
	    io_flags.setFlag(LockFlags.NO_MULTILOCK);
	}
	if (1 == in.getBranchPermitted()) {
	    io_flags.setFlag(LockFlags.BRANCH_PERMITTED);
	} else if (0 == in.getBranchPermitted()) {
	    io_flags.setFlag(LockFlags.NO_BRANCH_PERMITTED);
	}
	if (!in.getStoreWorkpath())
	    io_flags.setFlag(LockFlags.NO_WORKPATH);
    }

    private static void mapArgsForMerge(
	MergeCmdOptions in,
	StringBuffer out_base,
	StringBuffer out_branch1,
	StringBuffer out_branch2,
	StringBuffer out_reportPath,
	StringBuffer out_clientFile0,
	StringBuffer out_clientFile1,
	StringBuffer out_clientFile2,
	MergeFlags io_flags) throws PvcsException {
	out_base.setLength(0);
	if (null != in.getBaseRevision())
	    out_base.append(in.getBaseRevision());
	out_branch1.setLength(0);
	if (null != in.getBranch1Revision())
	    out_branch1.append(in.getBranch1Revision());
	out_branch2.setLength(0);
	if (null != in.getBranch2Revision())
	    out_branch2.append(in.getBranch2Revision());
	out_reportPath.setLength(0);
	PvcsWorkItem pvcsWorkItem = in.getReportOutput();
	if (null != pvcsWorkItem)
	    out_reportPath.append(pvcsWorkItem.getFile(2).getPath());
	out_clientFile0.setLength(0);
	if (null != in.getClientFile1())
	    out_clientFile0.append(in.getClientFile1());
	out_clientFile1.setLength(0);
	if (null != in.getClientFile2())
	    out_clientFile1.append(in.getClientFile2());
	out_clientFile2.setLength(0);
	if (null != in.getClientFile3())
	    out_clientFile2.append(in.getClientFile3());
	if (in.getAutoMerge()) {
	    io_flags.setFlag(MergeFlags.AUTO);
	}
	// Overwrite permission follows the three-state rule, but here 0 is tested first.
	if (0 == in.getOverwritePermission()) {
	    io_flags.setFlag(MergeFlags.NO_OVERWRITE);
	} else if (1 == in.getOverwritePermission()) {
	    io_flags.setFlag(MergeFlags.OVERWRITE);
	}
    }
    
    private static void mapArgsForReportDifferences(
	ReportDifferencesCmdOptions in,
	StringBuffer out_reportPath,
	StringBuffer out_referenceRev,
	StringBuffer out_targetRev,
	StringBuffer out_columnMask,
	StringBuffer out_clientReferenceFile,
	Date clientReferenceDate,
	StringBuffer out_clientTargetFile,
	Date clientTargetDate,
	DiffFlags io_flags) throws IllegalArgumentException {
	out_reportPath.setLength(0);
	PvcsWorkItem pvcsWorkItem = in.getReportOutput();
	// A report output is required; without one this throws before any other buffer is touched.
	if (null == pvcsWorkItem)
	    throw new IllegalArgumentException();
	out_reportPath.append(pvcsWorkItem.getFile(2).getPath());
	out_referenceRev.setLength(0);
	if (null != in.getReferenceRevision())
	    out_referenceRev.append(in.getReferenceRevision());
	out_targetRev.setLength(0);
	if (null != in.getTargetRevision())
	    out_targetRev.append(in.getTargetRevision());
	out_columnMask.setLength(0);
	if (null != in.getColumnMask())
	    out_columnMask.append(in.getColumnMask());
	out_clientReferenceFile.setLength(0);
	if (null != in.getClientReferenceWorkfile())
	    out_clientReferenceFile.append(in.getClientReferenceWorkfile());
	out_clientTargetFile.setLength(0);
	if (null != in.getClientTargetWorkfile())
	    out_clientTargetFile.append(in.getClientTargetWorkfile());
	// The Date parameters act as outputs: their time is overwritten in place. When the option is
	// null the caller's Date keeps its value.
	java.util.Date date1 = in.getClientReferenceDate();
	if (null != date1)
	    clientReferenceDate.setTime(date1.getTime());
	java.util.Date date2 = in.getClientTargetDate();
	if (null != date2)
	    clientTargetDate.setTime(date2.getTime());

	if (in.getAppend()) {
	    io_flags.setFlag(DiffFlags.APPEND);
	}
	if (in.getIgnoreWhitespace()) {
	    io_flags.setFlag(DiffFlags.IGNORE_WHITE_SPACE);
	}
	if (in.getShowAllDifferences()) {
	    io_flags.setFlag(DiffFlags.SHOW_ALL_DIFFS);
	}
	if (!in.getShowLineNumbers()) {
	    io_flags.setFlag(DiffFlags.NO_LINE_NUMBERS);
	}
	if (!in.getShowMoves()) {
	    io_flags.setFlag(DiffFlags.IGNORE_MOVED_TEXT);
	}
    }
    
    /**
     * A user is required; when it is missing this throws and the privilege buffer is left as it
     * was.
     */
    private static void mapArgsForQueryAccess(QueryAccessCmdOptions in, StringBuffer out_userId, StringBuffer out_privilege) throws IllegalArgumentException {
	out_userId.setLength(0);
	if (null != in.getUser()) {
	    out_userId.append(in.getUser());
	    out_privilege.setLength(0);
	    if (null != in.getPrivilege()) {
		out_privilege.append(in.getPrivilege());
	    } else {
		// With no privilege given, the query checks "ViewArchiveHeader".
		out_privilege.append("ViewArchiveHeader");
	    }
	} else
	    throw new IllegalArgumentException();
    }
    
    private void disableEventTriggerCallbacks(VmCmdOptions vmCmdOptions) {
	EventTriggerData etd = vmCmdOptions.getEventTriggerData();
	if (etd != null) {
	    try {
		VmsCallbacks.removeEventTriggerListener(etd);
	    } catch (VmException e) {
	    }
	}
    }
    
    private void enableEventTriggerCallbacks(VmCmdOptions vmCmdOptions, boolean requireResultCallback) {
	int eventBitMask = vmCmdOptions.getEventTriggerMask();
	EventTriggerData etd = vmCmdOptions.getEventTriggerData();
	// A mask with no trigger data builds new data from the mask alone; supplied trigger data is
	// used as it is.
	if (eventBitMask != 0 && etd == null) {
	    etd = new EventTriggerData();
	    etd.maskEventTrigger(eventBitMask);
	}
	if (etd != null) {
	    ConfigInfo[] configInfo = null;
	    String userId = null;
	    // The command's own context is preferred over this archive's context. With neither, the
	    // stack is dumped and no trigger is set up.
	    if (vmCmdOptions.m_context != null) {
		configInfo = vmCmdOptions.m_context.getConfigList();
		userId = vmCmdOptions.m_context.getUserId();
	    } else if (m_vmsContext != null) {
		configInfo = m_vmsContext.getConfigList();
		userId = m_vmsContext.getUserId();
    	    } else {
		Thread.dumpStack();
		return;
    	    }
	    // The locked state makes sure config args and the user id are added only once, even if the
	    // same trigger data is enabled for several commands.
	    if (!etd.getLockedState()) {
// keep the daemon trigger flags when result callbacks are required
		if (requireResultCallback)
		    vmCmdOptions.m_eventTriggerFlags = etd.getDaemonTriggerFlags();
		etd.addConfigArgs(configInfo);
		etd.addArg(4, userId);
		etd.setLockedState(true);
	    }
	    try {
		// The listener is registered only when no result callback is needed; otherwise the trigger
		// travels through m_eventTriggerFlags.
		if (!requireResultCallback)
		    VmsCallbacks.addEventTriggerListener(etd);
	    } catch (VmException e) {
	    }
	}
    }

    /**
     * Uses this archive's file name for the log entry.
     */
    private ArchiveLogObject enteredMutex(Object lockedObject) {
	return enteredMutex(lockedObject, m_fileName);
    }
    
    private ArchiveLogObject enteredMutex(Object lockedObject, String fileName) {
	LoggingThread loggingThread = LoggingThread.getLoggingThread();
	ArchiveLogObject alo = null;
	// Without a logging thread nothing is logged and null is returned, which leavingMutex accepts.
	if (loggingThread != null) {
	    PvcsSession session = PvcsSystem.getSystem().getSession();
	    String rootPath = (String) session.getValue("pvcs.root.path");
	    Object operation = session.getValue("pvcs.cmd.desc");
	    String objectClass;
	    // A null locked object marks the main command and is logged as "preprocessing". A String
	    // is used as the class label as it is; anything else is logged by its class name.
	    boolean fIsMainCommand = lockedObject == null;
	    if (fIsMainCommand) {
		objectClass = "preprocessing";
	    } else if (lockedObject instanceof String) {
		objectClass = (String)lockedObject;
	    } else {
		objectClass = lockedObject.getClass().getName();
	    }
	    alo = new ArchiveLogObject(rootPath, operation, objectClass, fileName);
	    loggingThread.entering(alo, fIsMainCommand);
	}
	return alo;
    }
	
    private void leavingMutex(ArchiveLogObject alo) {
	// Null means entering was not logged, so there is nothing to leave.
	if (alo == null)
	    return;
	LoggingThread loggingThread = LoggingThread.getLoggingThread();
	if (loggingThread != null) {
	    loggingThread.leaving(alo);
	}
    }

    /**
     * Appends the given revision to the buffer, preceded by a backslash if the
     * revision begins with a digit and also resolves as a version label or
     * promotion group.
     * @param rev the revision to test.
     * @param buff the buffer to append to.
     * @param absPath the archive location used for the lookup.
     * @return the buffer.
     * @throws VmException on failure.
     */
    public StringBuffer appendBackSlashIfNeeded(String rev, StringBuffer buff, String absPath) throws VmException {
        // Only a revision that starts with a digit is looked up, since only then can a label or
        // group be mistaken for a revision number.
        if (rev != null && rev.length() > 0)
            if (Character.isDigit(rev.charAt(0))) {
		try {
		    // Labels are tried before promotion groups; either match adds the backslash.
		    String branchRev = getRevByLabel(rev, absPath);
		    if (null == branchRev)
			branchRev = getRevByPromoGroup(rev, absPath);
		    if (null != branchRev)
			buff.append("\\");
		} catch (VmArchiveNotFoundException vmae) {
		}
	    }
    	    // The revision is always appended, with or without the prefix. A missing archive just
    	    // means no prefix.
    	    buff.append(rev);
        return buff;
    }
    
    /**
     * Acts on a changed workfile according to the checkout's "if workfile changed" setting:
     * 0 does nothing, 1 and 4 raise the simulated merge callbacks, 2 fails and 3 overwrites.
     */
    protected void mergeCheck(CheckOutCmdOptions co) throws SimulatedMergeCallbackException, SimulatedMergePromptCallbackException, PvcsFileSystemWorkItemAlreadyExistsException {
        // Setting 0 returns before the changed state is read, so the workfile is never examined.
        if (co.getIfWorkfileChanged() == 0)
            return;
        if (!co.getInternalWorkfileIsChanged())
            return;
        switch (co.getIfWorkfileChanged()) {
        	case 1:
        	    throw new SimulatedMergeCallbackException(co);
        	case 2:
        	    throw new PvcsFileSystemWorkItemAlreadyExistsException();
        	case 3:
        	    // Clearing the changed flag and asking for overwrite lets later checks on the same
        	    // options go ahead without raising a callback again.
        	    co.setInternalWorkfileIsChanged(false);
        	    co.setOverwriteWorkItem(1);
        	    break;
        	case 4:
                throw new SimulatedMergePromptCallbackException(co);
        	// Values outside 1 to 4 do nothing, the same as 0.
        	default:
        	    break;
      }
    }
    
    protected void fireWorkfileChangedCallback (CheckOutCmdOptions ciao) {
    }

    protected void fireMergeCallback(CheckOutCmdOptions twc) {
    }

}
