package pvcs.vm.services.file;

import java.util.TooManyListenersException;

import pvcs.event.ProgressListener;
import pvcs.vm.param.ArchiveCommandListener;
import pvcs.vm.param.ChooseDevGroupPromptListener;
import pvcs.vm.param.ChooseLockPromptListener;
import pvcs.vm.param.ConfigListener;
import pvcs.vm.param.DescriptionPromptListener;
import pvcs.vm.param.GeneralListener;
import pvcs.vm.param.MergeListener;
import pvcs.vm.param.MergePromptListener;
import pvcs.vm.param.VmAcdbLoginFailedListener;
import pvcs.vm.param.VmsMessageListener;
import pvcs.vm.param.YesNoPromptListener;
import pvcs.vm.services.VmSvcEvents;
import pvcs.vm.vms.VmsCallbacks;

/**
 *  File implementation for pvcs.vm.services.VmSvcEvents
 **/
public class VmSvcEventsFile implements VmSvcEvents {
    /**
     * Every add and remove call forwards to this one VmsCallbacks instance, so all listeners
     * registered through this object share its registry and its limits.
     */
    VmsCallbacks m_vmsCallbacks = new VmsCallbacks();

    /**
     *  types supported:

     *  YesNoPromptListener
     *  <P> Request a listener for prompts asking for yes/no. */
    public  void addYesNoPromptListener(YesNoPromptListener l)
        throws TooManyListenersException {
        // The TooManyListenersException comes from VmsCallbacks and is passed on unchanged to the
        // caller.
        m_vmsCallbacks.addYesNoPromptListener(l);
    }

    /**
     * Removal forwards directly to VmsCallbacks; this class keeps no listener state of its own.
     */
    public  void removeYesNoPromptListener(YesNoPromptListener l) {
        m_vmsCallbacks.removeYesNoPromptListener(l);
    }

    /**
     *  DescriptionPromptListener
     *  <P> Request a listener for prompts asking for description text. */
    public  void addDescriptionPromptListener(DescriptionPromptListener l)
        throws TooManyListenersException {
        m_vmsCallbacks.addDescriptionPromptListener(l);
    }

    public  void removeDescriptionPromptListener(DescriptionPromptListener l) {
        m_vmsCallbacks.removeDescriptionPromptListener(l);
    }

    /**
     *  ProgressListener
     *  <P> Request a listener for progress events. */
    public  void addProgressListener(ProgressListener l)
        throws TooManyListenersException {
        // Progress events are registered in the same VmsCallbacks as the prompt listeners, so one
        // registry holds every kind.
        m_vmsCallbacks.addProgressListener(l);
    }

    public  void removeProgressListener(ProgressListener l) {
        m_vmsCallbacks.removeProgressListener(l);
    }

    /**
     *  ChooseDevGroupPromptListener
     *  <P> Request a listener for prompts asking for choosing of development groups. */
    public  void addChooseDevGroupPromptListener(ChooseDevGroupPromptListener l)
        throws TooManyListenersException {
        m_vmsCallbacks.addChooseDevGroupPromptListener(l);
    }

    public  void removeChooseDevGroupPromptListener(ChooseDevGroupPromptListener l) {
        m_vmsCallbacks.removeChooseDevGroupPromptListener(l);
    }

    /**
     *  ChooseLockPromptListener
     *  <P> Request a listener for prompts asking for choosing of locks. */
    public  void addChooseLockPromptListener(ChooseLockPromptListener l)
        throws TooManyListenersException {
        m_vmsCallbacks.addChooseLockPromptListener(l);
    }

    public  void removeChooseLockPromptListener(ChooseLockPromptListener l) {
        m_vmsCallbacks.removeChooseLockPromptListener(l);
    }

    /**
     *  VmsMessageListener
     *  <P> Request a listener for VMS informative messages. */
    public  void addVmsMessageListener(VmsMessageListener l)
        throws TooManyListenersException {
        m_vmsCallbacks.addVmsMessageListener(l);
    }

    public  void removeVmsMessageListener(VmsMessageListener l) {
        m_vmsCallbacks.removeVmsMessageListener(l);
    }

    /**
     *  ConfigListener
     *  <P> Request a listener for VMS events pertaining to server configuration. */
    public  void addConfigListener(ConfigListener l)
        throws TooManyListenersException {
        m_vmsCallbacks.addConfigListener(l);
    }

    public  void removeConfigListener(ConfigListener l) {
        m_vmsCallbacks.removeConfigListener(l);
    }

    /**
     *  GeneralListener
     *  <P> Request a listener for events pertaining to vmServices */
    public  void addGeneralListener(GeneralListener l)
        throws TooManyListenersException {
        // General listeners use the same registry as the other kinds; adding one may throw
        // TooManyListenersException just as the others do.
        m_vmsCallbacks.addGeneralListener(l);
    }

    public  void removeGeneralListener(GeneralListener l){
        m_vmsCallbacks.removeGeneralListener(l);
    }

    /**
     *  ArchiveCommandListener
     *  <P> Request a listener for VMS events pertaining to archive commands. */
    public  void addArchiveCommandListener(ArchiveCommandListener l)
        throws TooManyListenersException {
        m_vmsCallbacks.addArchiveCommandListener(l);
    }

    public  void removeArchiveCommandListener(ArchiveCommandListener l) {
        m_vmsCallbacks.removeArchiveCommandListener(l);
    }

    /**
     *  AcdbLoginFailedListener
     *  <P> Request a listener for VMS events pertaining to logging in to ACCESS database. */
    public  void addAcdbLoginFailedListener(VmAcdbLoginFailedListener l)
        throws TooManyListenersException {
        // The public method names say AcdbLoginFailed while the parameter type is
        // VmAcdbLoginFailedListener; the VmSvcEvents method names must stay as they are.
        m_vmsCallbacks.addAcdbLoginFailedListener(l);
    }

    public  void removeAcdbLoginFailedListener(VmAcdbLoginFailedListener l) {
        m_vmsCallbacks.removeAcdbLoginFailedListener(l);
    }

    /**
     *  MergePromptListener
     *  <P> Request a listener for VMS events pertaining to the merge process. */
    public  void addMergePromptListener(MergePromptListener l)
        throws TooManyListenersException {
        // Merge prompts and merge events are separate listener kinds, each with its own add and
        // remove pair.
        m_vmsCallbacks.addMergePromptListener(l);
    }

    public  void removeMergePromptListener(MergePromptListener l) {
        m_vmsCallbacks.removeMergePromptListener(l);
    }

    /**
     * MergeListener
     * <P> Request a listener for VMS events pertaining to the merge process. */
    public  void addMergeListener(MergeListener l)
        throws TooManyListenersException {
        m_vmsCallbacks.addMergeListener(l);
    }

    public  void removeMergeListener(MergeListener l) {
        m_vmsCallbacks.removeMergeListener(l);
    }
}
