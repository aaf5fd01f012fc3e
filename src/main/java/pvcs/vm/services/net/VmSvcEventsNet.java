package pvcs.vm.services.net;

import java.util.TooManyListenersException;

import pvcs.event.ProgressListener;
import pvcs.system.PvcsConnection;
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

/**
 * Network client proxy implementing {@link VmSvcEvents}.
 * <p>All listener registration methods on {@link PvcsConnection#getSys()} are
 * called on the client side so that listener objects remain local. Listeners
 * are registered under the name of their listener interface.</p>
 */
public class VmSvcEventsNet implements VmSvcEvents {

    /**
     * Current connection to the server.
     */
    protected PvcsConnection m_connection;

    /**
     * Each field caches the Class of one listener interface and stays null until the first add or
     * remove call for that interface loads it. Access is unsynchronized, so two threads may both
     * load the same class; both get the same Class object, so the race is harmless.
     */
    static Class yesNoPromptListenerClass,
            descriptionPromptListenerClass,
            progressListenerClass,
            chooseDevGroupPromptListenerClass,
            chooseLockPromptListenerClass,
            vmsMessageListenerClass,
            configListenerClass,
            generalListenerClass,
            archiveCommandListenerClass,
            vmAcdbLoginFailedListenerClass,
            mergeListenerClass,
            mergePromptListenerClass;

    /**
     * Create a network client for listener registration.
     * This object only keeps a reference to the given connection.
     *
     * @param connection the current connection providing the network client
     *                   access to the connection.
     * @see PvcsConnection
     */
    public VmSvcEventsNet(PvcsConnection connection) {
        // Only the reference is stored; getSys() is called again on every add or remove, so later
        // registrations go through whatever the connection returns at that moment.
        m_connection = connection;
    }

    /**
     * Add a listener for {@link YesNoPromptEvent}s received by the
     * client in the local VM.
     * @param listener The listener object which will receive the
     *        specified event in the local VM.
     * @throws java.util.TooManyListenersException {@inheritDoc}
     */
    public void addYesNoPromptListener(YesNoPromptListener listener) throws TooManyListenersException {
        // The registration key is the fully qualified interface name, here
        // pvcs.vm.param.YesNoPromptListener, not the Class object. The string passed to loadClass
        // must match the imported type exactly, or add and remove would use different keys than
        // the server expects.
        m_connection.getSys().addListener( (yesNoPromptListenerClass == null?yesNoPromptListenerClass = loadClass("pvcs.vm.param.YesNoPromptListener"):yesNoPromptListenerClass).getName(), listener);
    }

    /**
     * Remove a listener for {@link YesNoPromptEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     *        specified event in the local VM.
     */
    public void removeYesNoPromptListener(YesNoPromptListener listener) {
        // Removal must use the same name key as the matching add, so both methods share the cached
        // field and the same literal.
        m_connection.getSys().removeListener((yesNoPromptListenerClass == null?yesNoPromptListenerClass = loadClass("pvcs.vm.param.YesNoPromptListener"):yesNoPromptListenerClass).getName(), listener);
    }

    /**
     * Add a listener for {@link DescriptionPromptEvent}s received by the
     * client in the local VM.
     * @param listener The listener object which will receive the
     *        specified event in the local VM.
     * @throws java.util.TooManyListenersException {@inheritDoc}
     */
    public void addDescriptionPromptListener(DescriptionPromptListener listener) throws TooManyListenersException {
        // Same lazy load-and-cache pattern as the yes/no prompt listener; the key is
        // pvcs.vm.param.DescriptionPromptListener.
        m_connection.getSys().addListener((descriptionPromptListenerClass == null?descriptionPromptListenerClass = loadClass("pvcs.vm.param.DescriptionPromptListener"):descriptionPromptListenerClass).getName(), listener);
    }

    /**
     * Remove a listener for {@link DescriptionPromptEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     */
    public void removeDescriptionPromptListener(DescriptionPromptListener listener) {
        m_connection.getSys().removeListener((descriptionPromptListenerClass == null?descriptionPromptListenerClass = loadClass("pvcs.vm.param.DescriptionPromptListener"):descriptionPromptListenerClass).getName(), listener);
    }

    /**
     * Add a listener for {@link ProgressEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     * @throws java.util.TooManyListenersException {@inheritDoc}
     */
    public void addProgressListener(ProgressListener listener) throws TooManyListenersException {
        // ProgressListener lives in pvcs.event rather than pvcs.vm.param, so its key is
        // pvcs.event.ProgressListener. Moving that interface to another package changes the key on
        // both sides.
        m_connection.getSys().addListener((progressListenerClass == null?progressListenerClass = loadClass("pvcs.event.ProgressListener"):progressListenerClass).getName(), listener);
    }

    /**
     * Remove a listener for {@link ProgressEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     */
    public void removeProgressListener(ProgressListener listener) {
        m_connection.getSys().removeListener((progressListenerClass == null?progressListenerClass = loadClass("pvcs.event.ProgressListener"):progressListenerClass).getName(), listener);
    }

    /**
     * Add a listener for {@link ChooseDevGroupPromptEvent}s received by the
     * client in the local VM.
     * @param listener The listener object which will receive the
     *        specified event in the local VM.
     * @throws java.util.TooManyListenersException {@inheritDoc}
     */
    public void addChooseDevGroupPromptListener(ChooseDevGroupPromptListener listener) throws TooManyListenersException {
        // The key is pvcs.vm.param.ChooseDevGroupPromptListener; a TooManyListenersException from
        // getSys() propagates unchanged to the caller.
        m_connection.getSys().addListener((chooseDevGroupPromptListenerClass == null?chooseDevGroupPromptListenerClass = loadClass("pvcs.vm.param.ChooseDevGroupPromptListener"):chooseDevGroupPromptListenerClass).getName(), listener);
    }

    /**
     * Remove a listener for {@link ChooseDevGroupPromptEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     *        specified event in the local VM.
     */
    public void removeChooseDevGroupPromptListener(ChooseDevGroupPromptListener listener) {
        m_connection.getSys().removeListener((chooseDevGroupPromptListenerClass == null?chooseDevGroupPromptListenerClass = loadClass("pvcs.vm.param.ChooseDevGroupPromptListener"):chooseDevGroupPromptListenerClass).getName(), listener);
    }

    /**
     * Add a listener for {@link ChooseLockPromptEvent}s received by the
     * client in the local VM.
     * @param listener The listener object which will receive the
     *        specified event in the local VM.
     * @throws java.util.TooManyListenersException {@inheritDoc}
     */
    public void addChooseLockPromptListener(ChooseLockPromptListener listener) throws TooManyListenersException {
        // The key is pvcs.vm.param.ChooseLockPromptListener, loaded once and reused by the
        // matching remove.
        m_connection.getSys().addListener((chooseLockPromptListenerClass == null?chooseLockPromptListenerClass = loadClass("pvcs.vm.param.ChooseLockPromptListener"):chooseLockPromptListenerClass).getName(), listener);
    }

    /**
     * Remove a listener for {@link ChooseLockPromptEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     */
    public void removeChooseLockPromptListener(ChooseLockPromptListener listener) {
        m_connection.getSys().removeListener((chooseLockPromptListenerClass == null?chooseLockPromptListenerClass = loadClass("pvcs.vm.param.ChooseLockPromptListener"):chooseLockPromptListenerClass).getName(), listener);
    }

    /**
     * Add a listener for {@link VmsMessageEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     * @throws java.util.TooManyListenersException {@inheritDoc}
     */
    public void addVmsMessageListener(VmsMessageListener listener) throws TooManyListenersException {
        // The key is pvcs.vm.param.VmsMessageListener.
        m_connection.getSys().addListener((vmsMessageListenerClass == null?vmsMessageListenerClass = loadClass("pvcs.vm.param.VmsMessageListener"):vmsMessageListenerClass).getName(), listener);
    }

    /**
     * Remove a listener for {@link VmsMessageEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     */
    public void removeVmsMessageListener(VmsMessageListener listener) {
        m_connection.getSys().removeListener((vmsMessageListenerClass == null?vmsMessageListenerClass = loadClass("pvcs.vm.param.VmsMessageListener"):vmsMessageListenerClass).getName(), listener);
    }

    /**
     * Add a listener for {@link ConfigEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     * @throws java.util.TooManyListenersException {@inheritDoc}
     */
    public void addConfigListener(ConfigListener listener) throws TooManyListenersException {
        // The key is pvcs.vm.param.ConfigListener.
        m_connection.getSys().addListener((configListenerClass == null?configListenerClass = loadClass("pvcs.vm.param.ConfigListener"):configListenerClass).getName(), listener);
    }

    /**
     * Remove a listener for {@link ConfigEvent}s received by the
     * client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     */
    public void removeConfigListener(ConfigListener listener) {
        m_connection.getSys().removeListener((configListenerClass == null?configListenerClass = loadClass("pvcs.vm.param.ConfigListener"):configListenerClass).getName(), listener);
    }

    /**
     * Add a listener for {@link GeneralEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     * @throws java.util.TooManyListenersException {@inheritDoc}
     */
    public void addGeneralListener(GeneralListener listener) throws TooManyListenersException {
        // The key is pvcs.vm.param.GeneralListener.
        m_connection.getSys().addListener((generalListenerClass == null?generalListenerClass = loadClass("pvcs.vm.param.GeneralListener"):generalListenerClass).getName(), listener);
    }

    /**
     * Remove a listener for {@link GeneralEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     */
    public void removeGeneralListener(GeneralListener listener) {
        m_connection.getSys().removeListener((generalListenerClass == null?generalListenerClass = loadClass("pvcs.vm.param.GeneralListener"):generalListenerClass).getName(), listener);
    }

    /**
     * Add a listener for {@link ArchiveCommandEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     * @throws java.util.TooManyListenersException {@inheritDoc}
     */
    public void addArchiveCommandListener(ArchiveCommandListener listener) throws TooManyListenersException {
        // The key is pvcs.vm.param.ArchiveCommandListener.
        m_connection.getSys().addListener((archiveCommandListenerClass == null?archiveCommandListenerClass = loadClass("pvcs.vm.param.ArchiveCommandListener"):archiveCommandListenerClass).getName(), listener);
    }

    /**
     * Remove a listener for {@link ArchiveCommandEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     */
    public void removeArchiveCommandListener(ArchiveCommandListener listener) {
        m_connection.getSys().removeListener((archiveCommandListenerClass == null?archiveCommandListenerClass = loadClass("pvcs.vm.param.ArchiveCommandListener"):archiveCommandListenerClass).getName(), listener);
    }

    /**
     * Add a listener for {@link VmAcdbLoginFailedEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     * @throws java.util.TooManyListenersException {@inheritDoc}
     */
    public void addAcdbLoginFailedListener(VmAcdbLoginFailedListener listener) throws TooManyListenersException {
        // The method name drops the Vm prefix, but the key still uses the full interface name
        // pvcs.vm.param.VmAcdbLoginFailedListener.
        m_connection.getSys().addListener((vmAcdbLoginFailedListenerClass == null?vmAcdbLoginFailedListenerClass = loadClass("pvcs.vm.param.VmAcdbLoginFailedListener"):vmAcdbLoginFailedListenerClass).getName(), listener);
    }

    /**
     * Remove a listener for {@link VmAcdbLoginFailedEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     */
    public void removeAcdbLoginFailedListener(VmAcdbLoginFailedListener listener) {
        m_connection.getSys().removeListener((vmAcdbLoginFailedListenerClass == null?vmAcdbLoginFailedListenerClass = loadClass("pvcs.vm.param.VmAcdbLoginFailedListener"):vmAcdbLoginFailedListenerClass).getName(), listener);
    }

    /**
     * Add a listener for {@link MergeEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     * @throws java.util.TooManyListenersException {@inheritDoc}
     */
    public void addMergeListener(MergeListener listener) throws TooManyListenersException {
        // The key is pvcs.vm.param.MergeListener, which is distinct from the MergePromptListener
        // key, so the two registrations never collide.
        m_connection.getSys().addListener((mergeListenerClass == null?mergeListenerClass = loadClass("pvcs.vm.param.MergeListener"):mergeListenerClass).getName(), listener);
    }

    /**
     * Remove a listener for {@link MergeEvent}s received by the
     * client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     */
    public void removeMergeListener(MergeListener listener) {
        m_connection.getSys().removeListener((mergeListenerClass == null?mergeListenerClass = loadClass("pvcs.vm.param.MergeListener"):mergeListenerClass).getName(), listener);
    }

    /**
     * Add a listener for {@link MergePromptEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     * @throws java.util.TooManyListenersException {@inheritDoc}
     */
    public void addMergePromptListener(MergePromptListener listener) throws TooManyListenersException {
        // The key is pvcs.vm.param.MergePromptListener.
        m_connection.getSys().addListener((mergePromptListenerClass == null?mergePromptListenerClass = loadClass("pvcs.vm.param.MergePromptListener"):mergePromptListenerClass).getName(), listener);
    }

    /**
     * Remove a listener for {@link MergePromptEvent}s received
     * by the client in the local VM.
     * @param listener The listener object which will receive the
     * specified event in the local VM.
     */
    public void removeMergePromptListener(MergePromptListener listener) {
        m_connection.getSys().removeListener((mergePromptListenerClass == null?mergePromptListenerClass = loadClass("pvcs.vm.param.MergePromptListener"):mergePromptListenerClass).getName(), listener);
    }

    /**
     * Load a class by name, rethrowing a missing class as an error.
     */
    static Class loadClass(String name) {
        // Each interface is already imported and compiled in, so a failure here means the
        // classpath differs from the one the code was built against.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked, so it is wrapped in an Error; this lets the add
            // and remove methods keep their declared throws clauses. Only the message is kept, not
            // the cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
