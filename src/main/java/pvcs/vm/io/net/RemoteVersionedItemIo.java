/*
 * Network IO for a versioned item. It looks up the item's VM objects through VmTypeManager on each
 * call and runs check-out, check-in and difference checks on its versionable. Before each command
 * it puts the caller's work items into the command options. Results come back as Object arrays,
 * where a CopyWorkItem, when present, says which file must be copied back to the caller's original
 * work item. Temporary files used as command inputs are deleted once the command no longer needs
 * them.
 */
package pvcs.vm.io.net;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.suite.io.net.RemoteContainerIo;
import pvcs.vm.VmIsDifferentCmdOptions;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionable;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.workitem.CopyWorkItem;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;

/**
 * This class represents the network version IO for pvcs.vm.VersionedItem
 *
 */
public class RemoteVersionedItemIo extends RemoteContainerIo {

    /**
     * Return the archive name of this item
     */
    public String getArchivePath() {
        // The name is read from the archive of the versioned item that m_entity resolves to.
        VmVersionedItem item = VmTypeManager.getVmVersionedItem(m_entity);
        return item.getArchive().getName();
    }

    /**
     * Check out this versionable, optionally into the given destination work item. Returns the check-out info and,
     * when a destination was given, a copy work item from the destination to the original work item.
     */
    public Object[] checkOut(CheckOutCmdOptions options, PvcsWorkItem destination)
        throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
            PvcsFileSystemFileAlreadyExistsException, VmNoSuchArchiveException,
            PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
            VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException,
            PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException,
            PvcsException {
        // Element 0 of the result is this info; element 1 is the copy work item, which stays null
        // when no destination is given.
        CheckOutInfo info;
        CopyWorkItem copyWorkItem = null;

        if (destination == null) {
            info = getVmVersionable().checkOut(options);
        } else {
            // The options' own work item is saved before it is replaced, because it becomes the
            // target of the returned copy.
            PvcsWorkItem savedDestination = options.getWorkItem();
            options.setWorkItem(destination);
            info = getVmVersionable().checkOut(options);
            // The destination takes the modification time and attributes reported by the
            // check-out, so that the later copy carries them to the original work item.
            destination.setModificationTime(info.getModificationTime());
            destination.setAttributes(info.getAttributes());
            copyWorkItem = new CopyWorkItem(destination, savedDestination);
        }
        return new Object[]{info, copyWorkItem};
    }

    /**
     * Check in this versionable from the destination of the given copy work item. A temporary source file is
     * deleted unless the check-in expanded it, in which case a copy work item back to the original is returned.
     */
    public Object[] checkIn(CheckInCmdOptions options, CopyWorkItem source)
        throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
            VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException, PvcsFileSystemNoSuchWorkItemException,
            VmArchiveOpenedReadOnlyException, PvcsException {
        // baseSource stays null when no copy work item is passed, and then the check-in uses the
        // options' work item unchanged.
        PvcsWorkItem baseSource = null;
        CopyWorkItem copyWorkItem = null;
        // This is read before any override, so it always holds the caller's original work item.
        PvcsWorkItem savedSource = options.getWorkItem();

        if (source != null) {
            baseSource = source.getDestination();
            options.setWorkItem(baseSource);
        }
        CheckInInfo info = getVmVersionable().checkIn(options);
        // An expanded check-in rewrote the source file, so its contents must be copied back to the
        // original; this needs a source, since the copy starts from baseSource.
        if (info.wasExpanded() && baseSource != null) {
            copyWorkItem = new CopyWorkItem(baseSource, savedSource);
        } else {
            // This runs when there is no expansion or no source. A null baseSource fails
            // instanceof, so nothing is deleted. A temporary file is kept when it is copied back.
            if (baseSource instanceof TemporaryFile) {
                ((TemporaryFile)baseSource).getFile().delete();
            }
        }
        return new Object[]{info, copyWorkItem};
    }

    /**
     * Return whether the reference is different from the target
     */
    public Object[] isDifferent(VmIsDifferentCmdOptions options, CopyWorkItem reference, CopyWorkItem target)
        throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
            PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
            VmNoSuchRevisionException, PvcsActionCancelledByUserException,
            VmArchiveOpenedReadOnlyException, PvcsException {
        PvcsWorkItem referenceItem = null;
        PvcsWorkItem targetItem = null;

        // Each null argument leaves that side of the options unchanged and its item null, so
        // nothing is deleted for it afterwards.
        if (reference != null) {
            referenceItem = reference.getDestination();
            options.setReferenceWorkItem(referenceItem);
        }
        if (target != null) {
            targetItem = target.getDestination();
            options.setTargetWorkItem(targetItem);
        }
        Boolean result = getVmVersionable().isDifferent(options);

        // Temporary inputs are deleted only after isDifferent has returned its result.
        if (referenceItem instanceof TemporaryFile) {
            ((TemporaryFile)referenceItem).getFile().delete();
        }
        if (targetItem instanceof TemporaryFile) {
            ((TemporaryFile)targetItem).getFile().delete();
        }
        // The Boolean is wrapped in a one-element array, matching the array shape the other
        // commands return.
        return new Object[]{result};
    }

    /**
     * Local methods
     */
    protected VmVersionedItem getVmVersionedItem() {
        // The item is looked up again on every call instead of being cached.
        return VmTypeManager.getVmVersionedItem(m_entity);
    }

    protected VmVersionable getVmVersionable() {
        return VmTypeManager.getVmVersionable(m_entity);
    }
}
