package pvcs.vm.vmgui;

import pvcs.exception.PvcsException;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;

/**
 *  This class is a convenience class that contains methods to initialize
 *  the option objects for the VM command set. On failure the error is
 *  shown and null is returned.
 */
public class VmGuiDefaultCmdOptions {
    /**
     * @return initialized options object
     */
    public static CheckInCmdOptions getCheckInOptions(PvcsEntity entity) {
        // Each getter shows the PvcsException at level 3 and returns null, so callers must check
        // for null before use.
        try {
            return (VmCmdOptionsInitializer.initializeCheckInCmdOptions(entity));
        } catch (PvcsException e) {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            return (null);
        }
    }

    /**
     * @return initialized options object
     */
    public static CheckOutCmdOptions getCheckOutOptions(PvcsEntity entity) {
        try {
            return (VmCmdOptionsInitializer.initializeCheckOutCmdOptions(entity));
        } catch (PvcsException e) {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            return (null);
        }
    }

    /**
     * @return initialized options object
     */
    public static CreateArchiveCmdOptions getCreateArchiveOptions(PvcsEntity entity) {
        try {
            return (VmCmdOptionsInitializer.initializeCreateArchiveCmdOptions(entity));
        } catch (PvcsException e) {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            return (null);
        }
    }
}
