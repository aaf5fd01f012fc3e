package pvcs.vm.vms;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemWorkItemAlreadyExistsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsRetryException;
import pvcs.i18n.I18n;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFile;
import pvcs.util.CollectionHelper;
import pvcs.util.MixedFilePath;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInFlags;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutFlags;
import pvcs.vm.param.ConfigItemSuffixValueList;
import pvcs.vm.param.ConfigItemValue;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.CreateFlags;
import pvcs.vm.param.DiffFlags;
import pvcs.vm.param.IsDifferentCmdOptions;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.PromotionModelPair;
import pvcs.vm.param.SimulatedChooseLockCallbackException;
import pvcs.vm.param.SimulatedConfirmCheckinLocationCallbackException;
import pvcs.vm.param.SimulatedConfirmRevisionCallbackException;
import pvcs.vm.param.SimulatedMergeCallbackException;
import pvcs.vm.param.SimulatedMergePromptCallbackException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidDateFormatException;
import pvcs.vm.param.VmLockInfoSelector;
import pvcs.vm.param.VmLockNotSpecifiedException;
import pvcs.vm.param.VmPromotionGroupNotSpecifiedException;
import pvcs.vm.param.VmWorkItemMovedException;
import pvcs.vm.param.VmsArchive;
import pvcs.vm.param.VmsArchiveCmd;
import pvcs.vm.param.VmsArchiveData;
import pvcs.vm.param.VmsArchiveUtil;
import pvcs.vm.param.VmsLockInfo;
import pvcs.vm.vms.file.PureJavaArchiveFile;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

public class ArchiveFile implements VmsArchive, VmsArchiveUtil, VmsArchiveData, VmsArchiveCmd {
    private PureJavaArchiveFile m_pureJavaArchiveFile;
    private String m_fileName;
    private String m_workItemName;
    private String m_archiveName;

    private long m_archiveLastModified = 0;

    private static void throwRetryException(String msg) throws PvcsRetryException {
        throw new PvcsRetryException(msg);
    }

    /**
     * Fills nothing in: when no promotion group is given and configuration item 55 is a suffix
     * list with at least one entry, it throws with the full suffix-to-branch model so the caller
     * can choose a group. An empty or non-list value returns silently.
     */
    private void dtkWorkaround994(StringBuffer promotionGroup)
            throws VmPromotionGroupNotSpecifiedException, VmException {
        if ((promotionGroup == null) || (promotionGroup.length() == 0)) {
            ConfigItemValue itemValue = Configuration.getValueStatic(55, false);

            if (itemValue instanceof ConfigItemSuffixValueList) {
                ConfigItemSuffixValueList byUserModel = (ConfigItemSuffixValueList) itemValue;

                Enumeration suffixes = byUserModel.getSuffixes();

                if (suffixes.hasMoreElements()) {
                    Vector defaultBranchBySuffix =
                            new Vector();

                    while (suffixes.hasMoreElements()) {
                        String suffix = (String) suffixes.nextElement();
                        String branchName;

                        branchName = (String) byUserModel.getValue(suffix);
                        defaultBranchBySuffix.addElement(new PromotionModelPair(suffix, branchName));
                    }

                    // The exception carries one PromotionModelPair per suffix, in the order the
                    // suffix enumeration yields them.
                    throw new VmPromotionGroupNotSpecifiedException(new PromotionModel(defaultBranchBySuffix));
                }
            }
        }
    }

    /**
     * Validates lock selection only when the archive has more than one lock in total. It throws
     * when the current user holds two or more locks and the given revision does not pick out
     * exactly one of them.
     */
    private void dtkWorkaround995(StringBuffer revisionNumber)
            throws VmLockNotSpecifiedException,
            PvcsException {
        ArchiveInfo info = getArchiveInfoJNI();

        if (info.getLockCount() > 1) {
            String currentUser = GlobalItems.getUserIdStatic();
            Vector lockOwner = new Vector();
            lockOwner.addElement(currentUser);

            // Check if there is a single lock for this user
            Enumeration locks = getLockInfoJNI("", lockOwner);
            if (locks.hasMoreElements()) {
                locks.nextElement();
                if (locks.hasMoreElements()) {
                    // multiple locks by the user.
                    if (revisionNumber.length() == 0) {
                        // user did not specified revision number/promotion group.
                        throw new VmLockNotSpecifiedException(getLockInfoJNI("", lockOwner));
                    }

                    int sameLoc = 0;
                    int newLoc = 0;
                    String revNumber = revisionNumber.toString();

                    // count the locks matching the given revision.
                    locks = getLockInfoJNI("", lockOwner);
                    while (locks.hasMoreElements()) {
                        LockInfo ld = (LockInfo) locks.nextElement();
                        if (ld.getLockedRevision().equals(revNumber)) {
                            sameLoc++;
                        } else if (ld.getProposedRevision().equals(revNumber)) {
                            newLoc++;
                        }
                    }

                    // Two locks on the same revision are ambiguous even when a revision is given.
                    if (sameLoc > 1) {
                        throw new VmLockNotSpecifiedException(getLockInfoJNI("", lockOwner));
                    }

                    // When no lock matches by locked revision, exactly one proposed-revision match
                    // is required. For example, sameLoc=0 and newLoc=2 throws, and sameLoc=1 with
                    // any newLoc passes.
                    if ((sameLoc == 0) && (newLoc != 1)) {
                        throw new VmLockNotSpecifiedException(getLockInfoJNI("", lockOwner));
                    }
                }
            }
        }
    }

    /**
     * Returns the cached parsed archive and reparses only when the file's timestamp is newer than
     * the one recorded at the last parse. An archive replaced by an older-dated file keeps the
     * stale cache.
     */
    protected final PureJavaArchiveFile getPureJavaArchiveFile()
            throws VmCorruptArchiveException,
            VmArchiveIOException {
        PvcsFile archFile = new PvcsFile(m_fileName);
        if ((m_pureJavaArchiveFile == null) || (m_archiveLastModified < archFile.lastModified())) {
            // The timestamp is recorded before parsing. If the constructor throws, the field keeps
            // the new time while the cached object stays the old one, so later calls return that
            // old object until the file changes again.
            m_archiveLastModified = archFile.lastModified();
            m_pureJavaArchiveFile = new PureJavaArchiveFile(archFile);
        }
        return m_pureJavaArchiveFile;
    }

    /**
     * An explicit archive path takes priority over the constructed file name. The cache is shared
     * with the no-argument overload, so switching paths between calls can return an object parsed
     * from the other file unless the timestamp check forces a reparse.
     */
    protected final PureJavaArchiveFile getPureJavaArchiveFile(String archive)
            throws VmCorruptArchiveException,
            VmArchiveIOException {
        PvcsFile file = null;

        if (archive != null) {
            // path to archive was given
            file = new PvcsFile(archive);
        } else if (m_fileName != null) {
            // archive file name was used in construction
            file = new PvcsFile(m_fileName);
        } else {
            throw new VmArchiveIOException(
                    "Archive doesn not exist");
        }

        if ((m_pureJavaArchiveFile == null) || (m_archiveLastModified < file.lastModified())) {
            m_archiveLastModified = file.lastModified();
            m_pureJavaArchiveFile = new PureJavaArchiveFile(file);
        }

        return m_pureJavaArchiveFile;
    }

    /**
     * With no identifying names set, the exception is rethrown unchanged; otherwise it is
     * decorated. This method never returns normally.
     */
    protected void throwAdditionalInfo(PvcsIoException ex)
            throws PvcsIoException {
        if ((m_archiveName == null) && (m_fileName == null) && (m_workItemName == null)) {
            throw ex;
        } else {
            throwAdditionalInfo(ex, "");
        }
    }

    protected void throwAdditionalInfo(PvcsIoException ex, String msg)
            throws PvcsIoException {
        String info;

        // In this branch the caller's message becomes the whole additional info, so an empty msg
        // yields empty info.
        if ((m_archiveName == null) && (m_fileName == null) && (m_workItemName == null)) {
            info = msg;
        } else {
            // The short "file:" form is used only when a file name exists and the archive name and
            // work item name are not both present. Otherwise the long form is used, with nulls
            // shown as empty strings.
            if ((m_fileName == null) || ((m_archiveName != null) && (m_workItemName != null))) {
                info = I18n.getStr(this,
                        "ARCHIVE_FILE_E_INFO",
                        "{3} archive: <{0}> file: <{1}> work item: <{2}>",
                        new Object[]{(m_archiveName == null) ? "" : m_archiveName,
                                (m_fileName == null) ? "" : m_fileName,
                                (m_workItemName == null) ? "" : m_workItemName,
                                msg});
            } else {
                info = I18n.getStr(this,
                        "ARCHIVE_FILE_E_INFO_1",
                        "{1} file: <{0}>",
                        new Object[]{m_fileName, msg});
            }
        }
        ex.additionalInfo(info);

        throw ex;
    }

    /**
     * Turns conditions that need user input into Simulated*CallbackException throws so the client
     * can prompt and retry. A null selector, or one with no locks, skips every check, including
     * the location handling below.
     */
    private void preprocess(CheckInCmdOptions options)
            throws SimulatedChooseLockCallbackException,
            VmWorkItemMovedException,
            SimulatedConfirmCheckinLocationCallbackException,
            SimulatedConfirmRevisionCallbackException {
        // check if user should choose the lock.
        VmLockInfoSelector locks = options.getLockInfoSelector();

        if (locks == null) {
            // The client does not supply lock information,
            return;
        }

        Vector lockInfos = locks.getLockInfos();

        if (lockInfos.size() == 0) {
            return;
        }

        // With several locks, both a revision and a work item must be given before the lock is
        // considered chosen.
        if ((lockInfos.size() > 1) && ((options.getRevisionNumber() == null) || (options.getWorkItem() == null))) {
            throw new SimulatedChooseLockCallbackException(options);
        }

        // check if we need to confirm revision/promotion group.
        String checkInRev = options.getRevisionNumber();

        if (checkInRev != null) {
            // Confirmation is skipped when branching is forced or when the user's own revision is
            // to be used as is.
            if (!options.getForceBranch() && !options.getUseUserSubmittedRevision()) {
                String tip = options.getTipRevision();

                String leaseRev = null;

                for (int i = 0; i < lockInfos.size(); i++) {
                    LockInfo li = (LockInfo) lockInfos.get(i);

                    // Only the lock on the tip revision is checked, and only the first such lock.
                    // The given revision must equal either its new revision or the locked tip;
                    // otherwise the client is asked to confirm.
                    if (tip.equals(li.getLockedRevision())) {
                        leaseRev = li.getNewRevision();

                        if (!(leaseRev.equals(checkInRev) || (checkInRev.equals(li.getLockedRevision())))) {
                            SimulatedConfirmRevisionCallbackException ex =
                                    new SimulatedConfirmRevisionCallbackException(options, leaseRev, tip);
                            throw ex;
                        }

                        break;
                    }
                }
            }
        }

        // check where to checkin.
        String outLoc = options.getCallbackOutLocation();

        if (outLoc != null) {
            // Client supply location callback
            if (outLoc.length() == 0) {
                throw new VmWorkItemMovedException(options.m_archiveLoc);
            }

            // Client got location from API.
            String stubLoc = ((VmsLockInfo) lockInfos.firstElement()).getWorkPath();

            boolean stubExist = ((stubLoc != null) && (stubLoc.length() > 0));

            if (stubExist) {
                // stub exist, so specify in out location as stubloc
                options.setCallbackOutLocation(stubLoc);
            }

            // A work item chosen here defaults to the stub location when one exists, else to the
            // callback location. A stub also overrides the callback out location above.
            if (options.getWorkItem() == null) {
                // User did not specify where to place.
                String location = stubExist ? stubLoc : outLoc;

                // out loc defaults to stub loc.
                options.setWorkItem(new WorkPath(location));
            } else if (!stubExist) {
                // For a check-in target given by the user with no stub, the client is asked to
                // confirm only when the leaf names differ. The comparison uses
                // MixedFilePath.samePath.
                if (options.getWorkItemTarget()) {
                    // this is checkin, and user give location.
                    // prompt him if the leaf name differs from the out location's leaf name.
                    if (!MixedFilePath.samePath(MixedFilePath.getLeaf(options.getWorkItem()
                            .getOriginatingLocation()),
                            MixedFilePath.getLeaf(outLoc))) {
                        throw new SimulatedConfirmCheckinLocationCallbackException(options);
                    }
                }
            }
        }
    }

    private void preprocess(CheckOutCmdOptions options)
            throws SimulatedMergeCallbackException,
            SimulatedMergePromptCallbackException,
            PvcsFileSystemWorkItemAlreadyExistsException {
        mergeCheck(options);
    }

    /**
     * Copies options into the native call's out-parameters. Each buffer is cleared first so reused
     * buffers never carry old text; a null option leaves it empty.
     */
    private static void mapArgsForCreate(CreateArchiveCmdOptions options,
                                         StringBuffer fileName,
                                         StringBuffer workFileName,
                                         StringBuffer description,
                                         Vector accessList,
                                         StringBuffer owner,
                                         CreateFlags flags) {
        fileName.setLength(0);
        if (null != options.getFileName()) {
            fileName.append(options.getFileName());
        }

        workFileName.setLength(0);
        if (null != options.getWorkFileName()) {
            workFileName.append(options.getWorkFileName());
        }

        description.setLength(0);
        if (null != options.getDescription()) {
            description.append(options.getDescription());
        }

        // accessList is filled only when the options give a list. Otherwise the caller's vector is
        // left as it was, since the new Vector in the else branch is discarded.
        if (null != options.getAccessList()) {
            CollectionHelper.copy(accessList, options.getAccessList());
        } else {
            new Vector();
        }

        owner.setLength(0);
        if (null != options.getOwner()) {
            owner.append(options.getOwner());
        } else {
            // Ask for current userid.
            try {
                owner.append(GlobalItems.getUserIdStatic());
            } catch (PvcsException ex) {
                owner.append("unknown");
            }
        }

        if (options.getIgnoreWorkFilePath()) {
            flags.setFlag(CreateFlags.IGNORE_PATH);
        }

        // The overwrite setting is tri-state: 0 and 1 set opposite flags, and any other value sets
        // neither, leaving the choice to the default behaviour.
        if (0 == options.getOverwriteExisting()) {
            flags.setFlag(CreateFlags.NO_OVERWRITE);
        } else if (1 == options.getOverwriteExisting()) {
            flags.setFlag(CreateFlags.OVERWRITE);
        }

        if (options.getWriteable()) {
            flags.setFlag(CreateFlags.MAKE_WRITEABLE);
        }

        if (!options.getPrompt()) {
            flags.setFlag(CreateFlags.NO_PROMPT);
        }
    }

    /**
     * Dates are formatted with VmsDateFormat. touchWorkItemDate is mutated in place and must be
     * non-null; it counts only when USE_MOD_TIME_PARAM is set.
     */
    private void mapArgsForCheckOut(CheckOutCmdOptions options,
                                    StringBuffer workItemPath,
                                    StringBuffer revision,
                                    StringBuffer onOrBeforeDate,
                                    StringBuffer afterDate,
                                    StringBuffer lockOwner,
                                    StringBuffer targetPromotionGroup,
                                    java.util.Date touchWorkItemDate,
                                    java.lang.StringBuffer originatingLocation,
                                    java.lang.StringBuffer lockDescription,
                                    FileAttributeFlags fileAttributes,
                                    CheckOutFlags flags)
            throws VmInvalidDateFormatException, VmException {
        VmsDateFormat vmsFormat = new VmsDateFormat();

        revision.setLength(0);
        if (null != options.getRevision()) {
            // Revisions go through appendBackSlashIfNeeded with the archive location rather than
            // being appended raw.
            appendBackSlashIfNeeded(options.getRevision(), revision, options.m_archiveLoc);
        }

        onOrBeforeDate.setLength(0);
        if (null != options.getOnOrBeforeDate()) {
            onOrBeforeDate.append(vmsFormat.format(options.getOnOrBeforeDate()));
        }

        afterDate.setLength(0);
        if (null != options.getAfterDate()) {
            afterDate.append(vmsFormat.format(options.getAfterDate()));
        }

        lockOwner.setLength(0);
        if (null != options.getLockOwner()) {
            lockOwner.append(options.getLockOwner());
        }

        targetPromotionGroup.setLength(0);
        if (null != options.getTargetPromotionGroup()) {
            targetPromotionGroup.append(options.getTargetPromotionGroup());
        }

        //
        // Work item
        //
        originatingLocation.setLength(0);
        workItemPath.setLength(0);

        // The computed work item must be non-null here, because it is dereferenced without a
        // check.
        PvcsWorkItem workItem = options.getComputedWorkItem();

        workItemPath.append(MixedFilePath.getCanonicalPath((workItem.getFile(2)).getPath(), true));

        originatingLocation.append(workItem.getOriginatingLocation());

        Date modTime = workItem.getModificationTime();
        if (null != modTime) {
            touchWorkItemDate.setTime(modTime.getTime());
            flags.setFlag(CheckOutFlags.USE_MOD_TIME_PARAM);
        }

        lockDescription.setLength(0);
        if (null != options.getLockDescription()) {
            lockDescription.append(options.getLockDescription());
        }

        // get the file attributes
        FileAttributeFlags workAttrs =
                (FileAttributeFlags) workItem.getAttribute(FileAttributeFlags.class);
        if (null != workAttrs) {
            fileAttributes.setFlags(workAttrs.getFlags());
        }

        // After-checkout option 1 means locked and writable, and 2 means writable only. Other
        // values add neither flag.
        if (options.getAfterCheckOutOption() == 1) {
            flags.setFlag(CheckOutFlags.LOCK);
            flags.setFlag(CheckOutFlags.WRITABLE);
        } else if (options.getAfterCheckOutOption() == 2) {
            flags.setFlag(CheckOutFlags.WRITABLE);
        }

        if (options.getUpdateWorkItemTimestamp()) {
            flags.setFlag(CheckOutFlags.TOUCH);
        }

        if (0 == options.getOverwriteWorkItem()) {
            flags.setFlag(CheckOutFlags.NO_OVERWRITE);
        } else if (1 == options.getOverwriteWorkItem()) {
            flags.setFlag(CheckOutFlags.OVERWRITE);
        }

        if (options.getOnlyIfRevNewer()) {
            flags.setFlag(CheckOutFlags.NEWER);
        }

        if (0 == options.getMultilock()) {
            flags.setFlag(CheckOutFlags.NO_MULTILOCK);
        } else if (1 == options.getMultilock()) {
            flags.setFlag(CheckOutFlags.MULTILOCK);
        }

        if (0 == options.getBranchPermitted()) {
            flags.setFlag(CheckOutFlags.NO_BRANCH_PERMITTED);
        } else if (1 == options.getBranchPermitted()) {
            flags.setFlag(CheckOutFlags.BRANCH_PERMITTED);
        }

        // TRANSLATE is always cleared. Allowing EOL translation clears both flags, leaving the
        // default; disallowing it forces NO_TRANSLATE.
        if (options.getAllowEOLTranslation()) {
            flags.clearFlag(CheckOutFlags.TRANSLATE);
            flags.clearFlag(CheckOutFlags.NO_TRANSLATE);
        } else {
            flags.clearFlag(CheckOutFlags.TRANSLATE);
            flags.setFlag(CheckOutFlags.NO_TRANSLATE);
        }
    }

    /**
     * Mirrors the check-out mapping. Here the file attributes are used only when
     * USE_ATTRIBUTES_PARAM is set, and workItemLocation is a copy of the originating location.
     */
    private void mapArgsForCheckIn(CheckInCmdOptions options,
                                   StringBuffer lockOwner,
                                   StringBuffer workItemPath,
                                   StringBuffer revision,
                                   StringBuffer changeDescription,
                                   StringBuffer versionLabel,
                                   StringBuffer promotionGroup,
                                   Vector extendedAttributes,
                                   java.util.Date touchWorkItemDate,
                                   java.lang.StringBuffer originatingLocation,
                                   java.lang.StringBuffer workItemLocation,
                                   java.lang.StringBuffer lockDescription,
                                   CheckInFlags flags,
                                   FileAttributeFlags fileAttributes,
                                   java.lang.StringBuffer columnMask,
                                   java.lang.StringBuffer trackerDescription)
            throws VmException {
        lockOwner.setLength(0);
        if (null != options.getLockOwner()) {
            lockOwner.append(options.getLockOwner());
        }

        revision.setLength(0);
        if (null != options.getRevisionNumber()) {
            appendBackSlashIfNeeded(options.getRevisionNumber(), revision, options.m_archiveLoc);
        }

        changeDescription.setLength(0);
        if (null != options.getChangeDescription()) {
            changeDescription.append(options.getChangeDescription());
        }

        versionLabel.setLength(0);
        if (null != options.getVersionLabel()) {
            versionLabel.append(options.getVersionLabel());
        }

        promotionGroup.setLength(0);
        if (null != options.getPromotionGroup()) {
            promotionGroup.append(options.getPromotionGroup());
        }

        //
        // Work item information.
        //
        originatingLocation.setLength(0);
        workItemPath.setLength(0);
        workItemLocation.setLength(0);

        //
        // Work item
        //
        originatingLocation.setLength(0);
        workItemPath.setLength(0);

        PvcsWorkItem workItem = options.getComputedWorkItem();

        workItemPath.append(MixedFilePath.getCanonicalPath(workItem.getFile(3).getPath(), true));

        originatingLocation.append(workItem.getOriginatingLocation());

        workItemLocation.append(originatingLocation);

        // extendedAttributes is appended to only when options supply them. The caller's vector is
        // not cleared first.
        if (null != options.getExtendedAttributes()) {
            CollectionHelper.copy(extendedAttributes, options.getExtendedAttributes());
        }

        lockDescription.setLength(0);
        if (null != options.getLockDescription()) {
            lockDescription.append(options.getLockDescription());
        }

        Date modificationTime = workItem.getModificationTime();
        if (null != modificationTime) {
            touchWorkItemDate.setTime(modificationTime.getTime());
            flags.setFlag(CheckInFlags.USE_MOD_TIME_PARAM);
        }

        // get the file attributes
        FileAttributeFlags workAttrs =
                (FileAttributeFlags) workItem.getAttribute(FileAttributeFlags.class);
        if (null != workAttrs) {
            fileAttributes.setFlags(workAttrs.getFlags());
            flags.setFlag(CheckInFlags.USE_ATTRIBUTES_PARAM);
        }

        columnMask.setLength(0);
        if (null != options.getColumnMask()) {
            columnMask.append(options.getColumnMask());
        }

        trackerDescription.setLength(0);
        if (null != options.getTrackerDescription()) {
            trackerDescription.append(options.getTrackerDescription());
        }

        if (0 == options.getReassignExistingLabel()) {
            flags.setFlag(CheckInFlags.NO_REPLACE_LABEL);
        } else if (1 == options.getReassignExistingLabel()) {
            flags.setFlag(CheckInFlags.REPLACE_LABEL);
        }

        if (options.getFloatingLabel()) {
            flags.setFlag(CheckInFlags.FLOATING_BRANCH_LABEL);
        }

        if (options.getForceBranch()) {
            flags.setFlag(CheckInFlags.FORCE_BRANCH);
        }

        if (0 == options.getCheckInIfUnchanged()) {
            flags.setFlag(CheckInFlags.NO_FORCE_PUT);
        } else if (1 == options.getCheckInIfUnchanged()) {
            flags.setFlag(CheckInFlags.FORCE_PUT);
        }

        if (options.getKeepLocked()) {
            flags.setFlag(CheckInFlags.RELOCK);
        }

        // The mapping is inverted relative to the other tri-state options: 0 sets DELETE_WORKITEM
        // and 1 sets NO_DELETE_WORKITEM.
        if (0 == options.getDeleteWorkItem()) {
            flags.setFlag(CheckInFlags.DELETE_WORKITEM);
        } else if (1 == options.getDeleteWorkItem()) {
            flags.setFlag(CheckInFlags.NO_DELETE_WORKITEM);
        }

        if (options.getNoPrompts()) {
            flags.setFlag(CheckInFlags.NO_PROMPT);
        }

        if (options.getIgnoreWhiteSpace()) {
            flags.setFlag(CheckInFlags.IGNORE_WHITESPACE);
        }

        if (options.getAllowEOLTranslation()) {
            flags.clearFlag(CheckInFlags.TRANSLATE);
            flags.clearFlag(CheckInFlags.NO_TRANSLATE);
        } else {
            flags.clearFlag(CheckInFlags.TRANSLATE);
            flags.setFlag(CheckInFlags.NO_TRANSLATE);
        }

        // NO_WORKFILE_UPDATE is set or cleared explicitly, so a flag left set on a reused flags
        // object cannot carry over.
        if (options.getNoWorkfileUpdate()) {
            flags.setFlag(CheckInFlags.NO_WORKFILE_UPDATE);
        } else {
            flags.clearFlag(CheckInFlags.NO_WORKFILE_UPDATE);
        }
    }

    /**
     * The target comes from the archive file if one is named, else from the work item. The
     * reference uses the archive this object was built with before any reference option, so the
     * reference options are ignored whenever m_fileName is non-empty.
     */
    private void mapArgsForIsDifferent(IsDifferentCmdOptions options,
                                       StringBuffer referenceFile,
                                       StringBuffer firstRevision,
                                       StringBuffer targetFile,
                                       StringBuffer secondRevision,
                                       StringBuffer columnMask,
                                       DiffFlags flags)
            throws VmException {
        firstRevision.setLength(0);
        if (null != options.getReferenceRevision()) {
            appendBackSlashIfNeeded(options.getReferenceRevision(), firstRevision, options.m_archiveLoc);
        }

        secondRevision.setLength(0);
        if (null != options.getTargetRevision()) {
            appendBackSlashIfNeeded(options.getTargetRevision(), secondRevision, options.m_archiveLoc);
        }

        columnMask.setLength(0);
        if (null != options.getColumnMask()) {
            columnMask.append(options.getColumnMask());
        }

        targetFile.setLength(0);
        String target = options.getTargetArchiveFile();
        if ((target != null) && (target.length() > 0)) {
            targetFile.append(MixedFilePath.getCanonicalPath(target, true, true));
        } else {
            PvcsWorkItem workItem = options.getTargetWorkItem();
            if (workItem != null) {
                targetFile.append(
                        MixedFilePath.getCanonicalPath((workItem.getFile(1)).getPath(), true));
            }
        }

        // referenceFile may be null, and then the reference is not mapped at all.
        if (referenceFile != null) {
            referenceFile.setLength(0);

            if ((m_fileName != null) && (0 < m_fileName.length())) {
                // cached filename exists, use the archive file itself
                referenceFile.append(MixedFilePath.getCanonicalPath(m_fileName, true, true));
            } else {
                String ref = options.getReferenceArchiveFile();
                if ((ref != null) && (0 < ref.length())) {
                    referenceFile.append(MixedFilePath.getCanonicalPath(ref, true, true));
                } else {
                    // use the reference work item
                    PvcsWorkItem workItem = options.getReferenceWorkItem();
                    if (workItem != null) {
                        referenceFile.append(
                                MixedFilePath.getCanonicalPath((workItem.getFile(1)).getPath(), true));
                    }
                }
            }
        }

        if (options.getIgnoreWhitespace()) {
            flags.setFlag(DiffFlags.IGNORE_WHITE_SPACE);
        } else {
            flags.clearFlag(DiffFlags.IGNORE_WHITE_SPACE);
        }

    }
}
