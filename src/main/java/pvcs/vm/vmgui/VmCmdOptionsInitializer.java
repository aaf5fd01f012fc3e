/*
 * Static factories that give each version-management command a new options object for an entity.
 * Only the check-in overload that takes a revision fills in a value, the revision number; the
 * others return the object with its defaults.
 */
package pvcs.vm.vmgui;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.suite.CmdOptionsInitializer;
import pvcs.suite.PvcsEntity;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmUnableToOpenConfigurationException;

public class VmCmdOptionsInitializer extends CmdOptionsInitializer {

    /**
     * Sets the new revision number on the check-in options; newRev is passed through as given.
     */
    public static CheckInCmdOptions initializeCheckInCmdOptions(
            PvcsEntity entity, String newRev)
            throws VmInvalidParameterException,
            VmUnableToOpenConfigurationException, VmException,
            PvcsFileSystemAccessDeniedException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemNoSuchDirectoryException, PvcsException {
        CheckInCmdOptions options = new CheckInCmdOptions();
        options.setRevisionNumber(newRev);
        return options;
    }

    /**
     * Returns check-in options with only their constructor defaults.
     */
    public static CheckInCmdOptions initializeCheckInCmdOptions(
            PvcsEntity entity) throws VmInvalidParameterException,
            VmUnableToOpenConfigurationException, VmException,
            PvcsFileSystemAccessDeniedException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemNoSuchDirectoryException, PvcsException {
        CheckInCmdOptions options = new CheckInCmdOptions();
        return options;
    }

    /**
     * The caller in ViewFileThread then sets the work item, overwrite and dialog settings on the
     * result.
     */
    public static CheckOutCmdOptions initializeCheckOutCmdOptions(
            PvcsEntity entity) throws VmInvalidParameterException,
            VmUnableToOpenConfigurationException, VmException,
            PvcsFileSystemAccessDeniedException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemNoSuchDirectoryException, PvcsException {
        CheckOutCmdOptions options = new CheckOutCmdOptions();
        return options;
    }

    /**
     * Returns archive creation options with only their constructor defaults.
     */
    public static CreateArchiveCmdOptions initializeCreateArchiveCmdOptions(
            PvcsEntity entity) throws VmInvalidParameterException,
            VmUnableToOpenConfigurationException, VmException,
            PvcsFileSystemAccessDeniedException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemNoSuchDirectoryException, PvcsException {
        CreateArchiveCmdOptions options = new CreateArchiveCmdOptions();
        return options;
    }

}
