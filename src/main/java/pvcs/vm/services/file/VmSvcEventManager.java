package pvcs.vm.services.file;

import java.util.Hashtable;
import java.util.TooManyListenersException;

import pvcs.cmd.CmdContext;
import pvcs.cmd.PcliVars;
import pvcs.event.ProgressEvent;
import pvcs.event.ProgressListener;
import pvcs.event.PvcsBlockEvent;
import pvcs.event.PvcsBlockListener;
import pvcs.event.PvcsEvent;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;
import pvcs.util.ReferenceHolder;
import pvcs.util.WhichOS;
import pvcs.vm.param.ArchiveCommandEvent;
import pvcs.vm.param.ArchiveCommandListener;
import pvcs.vm.param.ChooseDevGroupPromptEvent;
import pvcs.vm.param.ChooseDevGroupPromptListener;
import pvcs.vm.param.ChooseLockPromptEvent;
import pvcs.vm.param.ChooseLockPromptListener;
import pvcs.vm.param.ConfigDirectiveEvent;
import pvcs.vm.param.ConfigEvent;
import pvcs.vm.param.ConfigLineEvent;
import pvcs.vm.param.ConfigListener;
import pvcs.vm.param.ConfigNoDirEvent;
import pvcs.vm.param.ConfirmCheckInLocationEvent;
import pvcs.vm.param.DescriptionPromptEvent;
import pvcs.vm.param.DescriptionPromptListener;
import pvcs.vm.param.GeneralEvent;
import pvcs.vm.param.GeneralListener;
import pvcs.vm.param.MergeEvent;
import pvcs.vm.param.MergeListener;
import pvcs.vm.param.MergePromptEvent;
import pvcs.vm.param.MergePromptListener;
import pvcs.vm.param.PromptingCallbackState;
import pvcs.vm.param.VmAcdbLoginFailedEvent;
import pvcs.vm.param.VmAcdbLoginFailedListener;
import pvcs.vm.param.VmsCallbackEventSource;
import pvcs.vm.param.VmsMessageEvent;
import pvcs.vm.param.VmsMessageListener;
import pvcs.vm.param.YesNoPromptEvent;
import pvcs.vm.param.YesNoPromptListener;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcEvents;

/**
 * VmSvcEventManager implements PvcsBlockListener, DescriptionPromptListener,
 * YesNoPromptListener, ProgressListener, VMs CallbackListeners
 */

public class VmSvcEventManager
    implements PvcsBlockListener, DescriptionPromptListener,
               YesNoPromptListener,
               ProgressListener, ChooseDevGroupPromptListener,
               ChooseLockPromptListener, VmsMessageListener, ConfigListener,
               GeneralListener, ArchiveCommandListener,
               VmAcdbLoginFailedListener, MergePromptListener, MergeListener {

    // We register with the VMs event manager in order to get VMS
    // callback support.

    static VmSvcEvents m_vmsEvents = null;
    private static final Class c_referenceHolder = ReferenceHolder.class;
    private PvcsConnection m_connection;

    /**
     * Registers one shared set of listeners with the VM service events. The static m_vmsEvents
     * field guards setup, so only the first instance to be constructed keeps a connection and
     * listens. Any later instance returns early with m_connection left null, and it must never be
     * handed events: every handler here goes through m_connection.getSys().
     */
    public VmSvcEventManager( PvcsConnection conn ) {
        // multiple PvcsConnection objects in a single vm invoke this c'tor
        // so we need to check for previous setup - we only setup m_vmsEvents
        // once.
        if ( m_vmsEvents != null ) {
            return;
        }

        m_connection = conn;
        // Registering with ReferenceHolder is done before any listener is attached. This keeps the
        // instance strongly reachable even though callers may drop the object they constructed.
        ReferenceHolder.add( this );

        VmServices vmSvc = null;
        vmSvc = (VmServices) m_connection.getSys().getInterface(
                    pvcs.vm.services.VmServices.class );
        // The field is assigned before the add calls. If one of them throws
        // TooManyListenersException, the listeners added before it stay registered, the later ones
        // are skipped, and m_vmsEvents is still set. No later constructor will retry the setup in
        // that case.
        m_vmsEvents = vmSvc.getVmSvcEvents();

        try {
            m_vmsEvents.addYesNoPromptListener( this );
            m_vmsEvents.addDescriptionPromptListener( this );
            m_vmsEvents.addChooseDevGroupPromptListener( this );
            m_vmsEvents.addChooseLockPromptListener( this );
            m_vmsEvents.addConfigListener( this );
            m_vmsEvents.addArchiveCommandListener( this );
            m_vmsEvents.addAcdbLoginFailedListener( this );
            m_vmsEvents.addMergeListener( this );
            m_vmsEvents.addMergePromptListener( this );
            // Block events come from the PvcsSystem, not from the VM service events. They are
            // needed so cached answers are cleared at the first and last block of a session.
            m_connection.getSys().addListener(
                PvcsBlockListener.class.getName(), this );
        }
        catch ( TooManyListenersException e ) {
            // A registration failure is printed and swallowed, so construction still completes
            // with only part of the listeners attached.
            System.out.println( "Fixme" );
            e.printStackTrace();
        }
    }

    // YesNoPromptListener

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmBreakLock( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmCheckInOlder( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmCheckInUnchanged( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmDeleteBranch( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmDeleteRevision( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmDeleteRevisions( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmLockCreateBranch( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmMoveExistingLabel( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmMultilockRevision( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmOverwriteArchive( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmOverwriteWorkitem( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmPromoteAcrossBranch( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmReassignPromotionGroup( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmReuseDescription( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmOverwriteExistingEntities( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmOverwriteExistingWorkfiles( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmOverwriteExistingArchivefiles( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmAcceptUndefinedArchiveSuffix( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e YesNoPromptEvent
     */
    public void confirmCheckinRevision( YesNoPromptEvent e ) {
        yesNoHelper( e );
    }

    /**
     *  @param e ConfirmCheckinLocation Prompt event
     */
    public void confirmCheckInLocation( ConfirmCheckInLocationEvent e ) {
        // Follows the same steps as yesNoHelper but rebuilds a ConfirmCheckInLocationEvent, so the
        // archive, check-out and check-in paths reach the pcli listener.
        int evId = e.getEventId();
        // get sessionKey to set or retrieve all answers for a given client
        Object eventStateKey = getEventStateKey( e );
        PvcsPromptingCallbackEventSource eventSrcAnswer = null;
        CmdContext context = null;

        context = CmdContext.getCmdContext( PvcsSystem.getSystem().getSession(
                                                e.getSessionId() ) );

        if ( context != null ) {
            // check PCLI_NP flag - if set, need to cancel
            String np = PcliVars.getVar( "PCLI_NP", null, context );
            // Any non-empty PCLI_NP value cancels the prompt, whatever it holds. getVar is
            // expected to return a non-null string here; a null would throw at this point.
            if ( !np.equals( "" ) ) {
                ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
                return;
            }
            // check PCLI_YN flag - if set, cache the given answer
            String yn = PcliVars.getVar( "PCLI_YN", null, context );
            // PCLI_YN is matched to Y or N ignoring case, and the answer is stored as "YES" or
            // "NO". Any other value is ignored, and the prompt falls through to the cache lookup.
            if ( yn != null ) {
                if ( yn.equalsIgnoreCase( "Y" ) ) {
                    PromptingCallbackState.
                    getYesNoPromptState( eventStateKey,evId, true ).setAnswer(
                        "YES", Boolean.FALSE );

                    updateDaemonCallbackState( e, "YES" );
                }
                else if ( yn.equalsIgnoreCase( "N" ) ) {
                    PromptingCallbackState.
                    getYesNoPromptState( eventStateKey, evId, true ).setAnswer(
                        "NO", Boolean.FALSE );

                    updateDaemonCallbackState( e, "NO" );
                }
            }
        }

        // check if we have a stored cached answer to this prompt
        // if so, retrieve cached answer, and set the answer back
        // to vms.
        eventSrcAnswer = PromptingCallbackState.getYesNoPromptState(
                             eventStateKey, evId, false );
        // The cached answer is looked up even right after PCLI_YN was applied. That way the
        // freshly stored answer is handed back to the VM through the same path.
        if ( eventSrcAnswer != null ) {
            String ans = (String) eventSrcAnswer.getAnswer();
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setAnswer(ans,
                    Boolean.FALSE);

            updateDaemonCallbackState( e, ans );
            return;
        }

        // no cached answer - if the vm allows it, refire the event so the
        // pcli client can provide the answer; otherwise cancel.

        if ( e.fromCancel() ) {
            // The last argument is true here, so the state is created if it does not exist yet. It
            // then serves both as the source of the refired event and as the place where the pcli
            // listener writes its answer.
            eventSrcAnswer = PromptingCallbackState.getYesNoPromptState(
                                 eventStateKey, evId, true );
            ConfirmCheckInLocationEvent event =
                new ConfirmCheckInLocationEvent( eventSrcAnswer,
                                    e.getArchivePath(), e.getCheckOutPath(),
                                    e.getCheckInPath(), e.getSessionId(),
                                    e.getConnectionId(), e.getClientContext() );

            // Refiring is only allowed when the original event came from a cancellable prompt.
            // Otherwise the VM prompt is cancelled outright.
            processEvent( event, e, eventSrcAnswer );
        }
        else {
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
        }
    }

    /* helper method that fires the event and waits for an answer from the
     * appropriate pcli helper method.  If this occurs, we put the answer
     * into the session callback state and tell the vm that we are done.
     *
     * Invoke this method with an event that caused an internal pcli prompt
     *
     * Parameters:
     * event - PvcsEvent - usually event that caused pcli prompt
     * e - PvcsEvent - original vms event
     * src - PvcsPromptingCallbackEventSource = event source that
     *       contains answer.
     */

    protected void processEvent( PvcsEvent event, PvcsEvent e,
                                 PvcsPromptingCallbackEventSource src ) {
        String ans = null;
        boolean answered = false;
        try {
            // Any exception from the listeners is turned into a RuntimeException carrying only its
            // message. The original cause and stack are lost, and the exception propagates back
            // into the VM callback.
            answered = m_connection.getSys().fireEvent( event );
        }
        catch ( Exception e1 ) {
            throw new RuntimeException( e1.getMessage() );
        }

        // A listener cancel and an unhandled fire are treated the same way. The shared state is
        // reset to a null answer with no cancel flag, so a later prompt with the same key is not
        // seen as cancelled. The VM prompt is then cancelled.
        if ( src.getCancel() || !answered ) {
            src.setAnswer( null, Boolean.FALSE );
            src.setCancel( false );

            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
        }
        else {
            ans = (String) src.getAnswer();
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setAnswer( ans,
                    Boolean.FALSE );

            // The answer is recorded per method name for daemon mode, so later lookups in that
            // session can reuse it.
            updateDaemonCallbackState( e, ans );
        }
    }

    /**
     *  Invoke this method with an event that is of type YesNoPromptEvent
     *  A pcli command will register a YesNoPromptListener that receives this
     *  callback method, if the user cancels the prompt, and we haven't
     *  previously asked the user during the pcli command, control will
     *  be handed off to pcli by refiring the event.  Otherwise
     *  the prompt returns the answer that has already been provided
     *
     *  We store the vm answer into the session callback state as a side-effect
     *
     *  @param e YesNoPromptEvent
     */
    public void yesNoHelper( YesNoPromptEvent e ) {

        int evId = e.getEventId();
        // get sessionKey to set or retrieve all answers for a given client
        Object eventStateKey = getEventStateKey( e );
        PvcsPromptingCallbackEventSource eventSrcAnswer = null;
        CmdContext context = null;

        context = CmdContext.getCmdContext( PvcsSystem.getSystem().getSession(
                                                e.getSessionId() ) );

        if ( context != null ) {
            // check PCLI_NP flag - if set, need to cancel
            String np = PcliVars.getVar( "PCLI_NP", null, context );
            // The same PCLI_NP and PCLI_YN handling is repeated in confirmCheckInLocation. The
            // checks here and there must change together.
            if ( !np.equals( "" ) ) {
                ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
                return;
            }
            // check PCLI_YN flag - if set, cache the given answer
            String yn = PcliVars.getVar( "PCLI_YN", null, context );
            if ( yn != null ) {
                if ( yn.equalsIgnoreCase( "Y" ) ) {
                    PromptingCallbackState.
                    getYesNoPromptState( eventStateKey,evId, true ).setAnswer(
                        "YES", Boolean.FALSE );
                    updateDaemonCallbackState( e, "YES" );
                }
                else if ( yn.equalsIgnoreCase( "N" ) ) {
                    PromptingCallbackState.
                    getYesNoPromptState( eventStateKey, evId, true ).setAnswer(
                        "NO", Boolean.FALSE );
                    updateDaemonCallbackState( e, "NO" );

                }
            }
        }

        // check if we have a stored cached answer to this prompt
        // if so, retrieve cached answer, and set the answer back
        // to vms.
        eventSrcAnswer = PromptingCallbackState.getYesNoPromptState(
                             eventStateKey, evId, false );
        if ( eventSrcAnswer != null ) {
            String ans = (String) eventSrcAnswer.getAnswer();
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setAnswer(ans,
                    Boolean.FALSE);

            updateDaemonCallbackState( e, ans );
            return;
        }

        // no cached answer - if the vm allows it, refire the event so the
        // pcli client can provide the answer; otherwise cancel.

        if ( e.fromCancel() ) {
            eventSrcAnswer = PromptingCallbackState.getYesNoPromptState(
                                 eventStateKey, evId, true );
            // The refired event gets the cached state as its source, so the pcli answer lands
            // where the next call with the same key will find it.
            YesNoPromptEvent event =
                new YesNoPromptEvent( eventSrcAnswer,evId, e.getPromptString(),
                                      e.getSessionId(), e.getConnectionId(),
                                      e.getClientContext() );

            processEvent( event, e, eventSrcAnswer );
        }
        else {
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
        }
    }

    // PvcsBlockListener

    /**
     *  @param e Block event prior to being processed
     */
    public void beginBlock( PvcsBlockEvent e ) {
    }

    /**
     *  @param e Block event after it has been processed
     */
    public void endBlock( PvcsBlockEvent e ) {
    }

    /**
     *  @param e Block event prior to being processed
     */
    public void beginFirstBlock( PvcsBlockEvent e ) {
        // clear cached answers for this session
        PromptingCallbackState.removeCachedAnswers( getEventStateKey( e ) );
    }

    /**
     *  @param e Block Event after it has been processed
     */
    public void endLastBlock( PvcsBlockEvent e ) {
        // clear cached answers for this session
        PromptingCallbackState.removeCachedAnswers( getEventStateKey( e ) );
    }

     /**
     *  @param e Command Event prior to being processed
     */
    public void beginCommand( ArchiveCommandEvent e ) {
        // when the beginCommand event fires - we don't want to reset the
        // lastAnswer for any of our prompts
    }

     /**
     *  @param e Command Event after it has been processed
     */
    public void endCommand( ArchiveCommandEvent e ) {
        // when the endCommand event fires - we want to reset the
        // last answers for this session.
        PromptingCallbackState.resetLastAnswers( getEventStateKey( e ) );
    }

    // DescriptionPromptListener

    /**
     *  @param e DescriptionPromptEvent for Workitem
     */
    public void promptForWorkitemDescription( DescriptionPromptEvent e ) {
        descriptionHelper( e );
    }

    /**
     *  @param e DescriptionPromptEvent for Change
     */
    public void promptForChangeDescription( DescriptionPromptEvent e ) {
        descriptionHelper( e );
    }

    /**
     *  @param e ChooseDevGroupPromptEvent Prompt event
     */
    public void promptForDevGroup( ChooseDevGroupPromptEvent e ) {
        devGroupHelper( e );
    }

    /**
     *  @param e ChooseLockPromptEvent Prompt event
     */
    public void promptForLock( ChooseLockPromptEvent e ) {
        lockHelper( e );
    }

    /**
     *  @param e ChooseLockPromptEvent Prompt event
     */
    public void promptForToLock( ChooseLockPromptEvent e ) {
        lockHelper( e );
    }

    /**
     * Process lines of .cfg file (configuration file)
     * @param e ConfigLineEvent
     */
    public void config( ConfigLineEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     * Process include directive in .cfg file
     * @param e ConfigEvent
     */
    public void configInclude( ConfigEvent e ) {
        // block callbacks not to be processed by pcli
    }
    /**
     * Process condition directive in .cfg file
     * @param e ConfigEvent
     */
    public void configCondition( ConfigEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     * Process alias directive in .cfg file
     * @param e ConfigEvent
     */
    public void configAliasRef( ConfigEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     * Called if error processing config file
     * @param e ConfigLineEvent
     */
    public void configError( ConfigLineEvent e ) {
        try {
            // Config errors are forwarded to PvcsSystem listeners, while the other config
            // callbacks are dropped. Exceptions from listeners are swallowed.
            m_connection.getSys().fireEvent( e );
        }
        catch ( Exception ex ) {}
    }

    /**
     * Process any family .cfg appended to vm connection
     * @param e ConfigEvent
     */
    public void configDirAppend( ConfigEvent e ) {
        // block callback not to be processed by pcli

    }

    /**
     * Any directory named in the list construction cannot be found and also
     * the directive for ignoring missing directories is not in effect
     * @param e ConfigNoDirEvent
     */
    public void noDirectory( ConfigNoDirEvent e ) {
        try {
            m_connection.getSys().fireEvent( e );
        }
        catch ( Exception ex ) {}
    }

    /**
     * A directive was encountered that was not allowed
     * @param e ConfigDirectiveEvent
     */
    public void directiveDisallowed( ConfigDirectiveEvent e ) {
        try {
            m_connection.getSys().fireEvent( e );
        }
        catch ( Exception ex ) {}
    }

    // GeneralListener

    /**
     *  @param e General event
     */
    public void eventNotify( GeneralEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     *  @param e Warning event
     */
    public void warning(GeneralEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     *  @param e Delay event
     */
    public void delay(GeneralEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     *  @param e Yield event
     */
    public void yield( GeneralEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     *  @param e Semaphore event
     */
    public void semaphore(GeneralEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     *  @param e Archive update event
     */
    public void archiveUpdate( GeneralEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     *  @param e ipeMessage
     */
    public void ipeMessage( GeneralEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     *  @param e userId
     */
    public void userId( GeneralEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     *  @param e date
     */
    public void date( GeneralEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     *  @param e vlogin
     */
    public void vLogin( GeneralEvent e ) {
        // block callbacks not to be processed by pcli
    }

    /**
     * gets the client session key for the event's session
     * @param e PvcsEvent
     * @return Object client session key
     */
    private Object getEventStateKey( PvcsEvent e ) {
        // The key comes from the system's client session for the event's session id. All cached
        // prompt state and daemon state are grouped by this key.
        return m_connection.getSys().getClientSessionKey( e.getSessionId() );
    }

    /**
     * ask the pcli command what should be done with event that invoked this
     * method
     * @param e DescriptionPromptEvent
     */
    private void descriptionHelper( DescriptionPromptEvent e ) {

        int evId = e.getEventId();
        // get sessionKey to set or retrieve all answers for a given client
        Object eventStateKey = getEventStateKey( e );
        PvcsPromptingCallbackEventSource eventSrcAnswer = null;
        CmdContext context = null;

        context = CmdContext.getCmdContext( PvcsSystem.getSystem().getSession(
                                                e.getSessionId() ) );

        // Description prompts honour PCLI_NP only. PCLI_YN does not apply, because the answer is
        // free text rather than yes or no.
        if ( context != null ) {
            // check PCLI_NP flag - if set, need to cancel
            String np = PcliVars.getVar( "PCLI_NP", null, context );
            if ( !np.equals( "" ) ) {
                ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
                return;
            }
        }

        // check if we have a stored cached answer to this prompt
        // if so, retrieve cached answer, and set the answer back
        // to vms.
        eventSrcAnswer = PromptingCallbackState.getDescriptionPromptState(
                             eventStateKey, evId, false );
        if ( eventSrcAnswer != null ) {

            String ans = (String) eventSrcAnswer.getAnswer();
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setAnswer(ans,
                    Boolean.FALSE);

            // Unlike yesNoHelper, a cached description is only reused and never pre-seeded from a
            // pcli variable.
            updateDaemonCallbackState( e, ans );
            return;
        }

        if ( e.fromCancel() ) {
            eventSrcAnswer = PromptingCallbackState.getDescriptionPromptState(
                                 eventStateKey, evId, true );
            DescriptionPromptEvent event =
                new DescriptionPromptEvent( eventSrcAnswer, evId,
                                            e.getWorkPath(),
                                        e.getDefaultDescription(),
                                        e.getSessionId(), e.getConnectionId(),
                                            e.getClientContext() );

            processEvent( event, e, eventSrcAnswer );
        }
        else {
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
        }
    }

    /**
     * ask the pcli command what should be done with event that invoked this
     * method
     * @param e ChooseDevGroupPromptEvent
     */
    private void devGroupHelper( ChooseDevGroupPromptEvent e ) {

        int evId = e.getEventId();
        // get sessionKey to set or retrieve all answers for a given client
        Object eventStateKey = getEventStateKey( e );
        PvcsPromptingCallbackEventSource eventSrcAnswer = null;
        CmdContext context = null;

        context = CmdContext.getCmdContext( PvcsSystem.getSystem().getSession(
                                                e.getSessionId() ) );

        if ( context != null ) {
            // check PCLI_NP flag - if set, need to cancel
            String np = PcliVars.getVar( "PCLI_NP", null, context );
            if ( !np.equals( "" ) ) {
                ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
                return;
            }
        }

        // check if we have a stored cached answer to this prompt
        // if so, retrieve cached answer, and set the answer back
        // to vms.
        eventSrcAnswer = PromptingCallbackState.getChooseDevGroupPromptState(
                             eventStateKey, evId, false );
        if ( eventSrcAnswer != null ) {
            String ans = (String) eventSrcAnswer.getAnswer();
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setAnswer(ans,
                    Boolean.FALSE);

            updateDaemonCallbackState( e, ans );
            return;
        }

        if ( e.fromCancel() ) {
            eventSrcAnswer =
                PromptingCallbackState.getChooseDevGroupPromptState(
                    eventStateKey,evId, true );
            ChooseDevGroupPromptEvent event =
                new ChooseDevGroupPromptEvent( eventSrcAnswer,evId,
                                            e.getMsg1(), e.getMsg2(),
                                            e.getGrouplst(), e.getSessionId(),
                                            e.getConnectionId(),
                                            e.getClientContext() );

            processEvent( event, e, eventSrcAnswer );
        }
        else {
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
        }
    }

    /**
     * ask the pcli command what should be done with event that invoked this
     * method
     *
     * @param e ChooseLockPromptEvent
     */
    private void lockHelper( ChooseLockPromptEvent e ) {

        int evId = e.getEventId();
        // get sessionKey to set or retrieve all answers for a given client
        Object eventStateKey = getEventStateKey( e );
        PvcsPromptingCallbackEventSource eventSrcAnswer = null;
        CmdContext context = null;

        context = CmdContext.getCmdContext( PvcsSystem.getSystem().getSession(
                                                e.getSessionId() ) );

        if ( context != null ) {
            // check PCLI_NP flag - if set, need to cancel
            String np = PcliVars.getVar( "PCLI_NP", null, context );
            if ( !np.equals( "" ) ) {
                ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
                return;
            }
        }

        // check if we have a stored cached answer to this prompt
        // if so, retrieve cached answer, and set the answer back
        // to vms.
        eventSrcAnswer = PromptingCallbackState.getChooseLockPromptState(
                             eventStateKey, evId, false );

        if ( eventSrcAnswer != null ) {
            String ans = (String) eventSrcAnswer.getAnswer();
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setAnswer(ans,
                    Boolean.FALSE);
            updateDaemonCallbackState( e, ans );
            return;
        }

        if ( e.fromCancel() ) {
            eventSrcAnswer =
                PromptingCallbackState.getChooseLockPromptState(eventStateKey,
                evId, true );

            ChooseLockPromptEvent event = new ChooseLockPromptEvent(
                eventSrcAnswer,evId, e.getMsg1(),e.getMsg2(),
                e.getLocklst(), e.getCategory(), e.getSessionId(),
                e.getConnectionId(), e.getClientContext() );

            // The lock info selector is not part of the constructor, so it is copied separately.
            // Leaving it out would give the pcli listener an event without it.
            event.setLockInfoSelector( e.getLockInfoSelector() );

            processEvent( event, e, eventSrcAnswer );
        }
        else {
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
        }
    }

    /**
     * ask the pcli command what should be done with event that invoked this
     * method
     *
     * @param e MergePromptEvent
     */
    private void mergePromptHelper( MergePromptEvent e ) {

        // get sessionKey to set or retrieve all answers for a given client
        Object eventStateKey = getEventStateKey( e );
        PvcsPromptingCallbackEventSource eventSrcAnswer = null;
        CmdContext context = null;

        context = CmdContext.getCmdContext( PvcsSystem.getSystem().getSession(
                                                e.getSessionId() ) );

        if ( context != null ) {
            // check PCLI_NP flag - if set, need to cancel
            String np = PcliVars.getVar( "PCLI_NP", null, context );
            if ( !np.equals( "" ) ) {
                ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
                return;
            }
        }

        // check if we have a stored cached answer to this prompt
        // if so, retrieve cached answer, and set the answer back
        // to vms.
        eventSrcAnswer = PromptingCallbackState.getMergePromptState(
                             eventStateKey, false );

        if ( eventSrcAnswer != null ) {
            String ans = (String) eventSrcAnswer.getAnswer();
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setAnswer(ans,
                    Boolean.FALSE);
            // The daemon callback state is not updated on this cached path, unlike in the other
            // helpers. A cached merge answer is not recorded per method name.
            return;
        }

        if ( e.fromCancel() ) {
            eventSrcAnswer = PromptingCallbackState.getMergePromptState(
                                 eventStateKey, true );

            MergePromptEvent event = new MergePromptEvent( eventSrcAnswer,
                    e.getSessionId(),e.getConnectionId(), e.getClientContext(),
                    e.getOptions() );

            processEvent( event, e, eventSrcAnswer );
        }
        else {
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
        }
    }

    /**
     * ask the pcli command what should be done with event that invoked this
     * method
     *
     * @param e MergeEvent
     */
    private void mergeHelper( MergeEvent e ) {

        // No cache is consulted for merge events. A fresh VmsCallbackEventSource is made each
        // time, so every cancellable merge goes to pcli again.
        if ( e.fromCancel() ) {

            VmsCallbackEventSource eventSrc = new VmsCallbackEventSource();

            MergeEvent event = new MergeEvent( eventSrc,e.getSessionId(),
                                               e.getConnectionId(),
                                               e.getClientContext(),
                                               e.getOptions() );

            processEvent( event, e, eventSrc );
        }
        else {
            ( (PvcsPromptingCallbackEventSource) e.getSource() ).setCancel();
        }
    }

    /**
     *  @param e Progress Event prior to being processed
     */
    public void progress( ProgressEvent e ) {
        try {
            m_connection.getSys().fireEvent( e );
        }
        catch ( Exception ex ) {}
    }

    /**
     *  @param e Error message
     */
    public void vmsErrorMessage( VmsMessageEvent e ) {
        try {
            // Messages are marked async before forwarding, so firing them does not wait for an
            // answer. Failures in listeners are ignored.
            e.setAsync( true );
            m_connection.getSys().fireEvent( e );
        }
        catch ( Exception ex ) {}
    }

    /**
     *  @param e Integrity Error message
     */
    public void vmsIntErrorMessage( VmsMessageEvent e ) {
        try {
            e.setAsync( true );
            m_connection.getSys().fireEvent( e );
        }
        catch ( Exception ex ) {}
    }

    /**
     *  @param e Warning message
     */
    public void vmsWarningMessage( VmsMessageEvent e ) {
        try {
            e.setAsync( true );
            m_connection.getSys().fireEvent( e );
        }
        catch ( Exception ex ) {}
    }

    /**
     *  @param e Message
     */
    public void vmsMessage( VmsMessageEvent e ) {
        try {
            e.setAsync( true );
            m_connection.getSys().fireEvent( e );
        }
        catch ( Exception ex ) {}
    }

    /**
     *  @param e Banner
     */
    public void vmsBanner( VmsMessageEvent e ) {
        try {
            e.setAsync( true );
            m_connection.getSys().fireEvent( e );
        }
        catch ( Exception ex ) {}
    }

    /**
     *  @param e AcdbLoginFailed
     */
    public void acdbLoginFailed( VmAcdbLoginFailedEvent e ) {
        try {
            m_connection.getSys().fireEvent( e );
        }
        catch ( Exception ex ) {}
    }

    private void updateDaemonCallbackState( PvcsEvent e, Object val ) {
        // The per-session daemon state is kept only when WhichOS.useDaemons() is true; otherwise
        // this method does nothing. The inner table maps the event method name to the latest
        // answer, and a new answer replaces the old one.
        if ( WhichOS.useDaemons() ) {
            Object eventStateKey = getEventStateKey( e );

            Hashtable daemonCallbackState = (Hashtable)
                PromptingCallbackState.c_daemonCallbackState.get( eventStateKey );
            // The inner table is created lazily on the first answer for a key. The check and the
            // put are not atomic, so two concurrent first answers for the same key could each
            // create a table, and one of them would be lost.
            if ( daemonCallbackState == null ) {
                daemonCallbackState = new Hashtable();
                PromptingCallbackState.c_daemonCallbackState.put( eventStateKey,
                        daemonCallbackState );
            }
            daemonCallbackState.put( e.getMethodName(), val );
        }
    }

    /**
     * @param e MergePromptEvent
     */
    public void mergePrompt( MergePromptEvent e ) {
        mergePromptHelper( e );
    }

    /**
     * @param e MergeEvent
     */
    public void merge( MergeEvent e ) {
        mergeHelper( e );
    }

    // load and initialize these classes together with this class
    static {
        Class loaded;

        // This runs during static initialisation, before the two field declarations that follow.
        // The fields are still null at this point, so both classes are always loaded here.
        loaded = VmSvcEventManager.referenceHolderClass;
        if ( loaded == null ) {
            loaded = referenceHolderClass = loadClass(
                                                "pvcs.util.ReferenceHolder" );
        }
        loaded = VmSvcEventManager.promptingCallbackStateClass;
        if ( loaded == null ) {
            loaded = promptingCallbackStateClass = loadClass(
                                                   "pvcs.vm.param.PromptingCallbackState" );
        }
    }

    static Class referenceHolderClass;
    static Class promptingCallbackStateClass;

    static Class loadClass( String className ) {
        try {
            return Class.forName( className );
        }
        catch ( ClassNotFoundException ex ) {
            // A missing class is reported as NoClassDefFoundError. Thrown from the static block,
            // this makes initialising VmSvcEventManager fail.
            throw new NoClassDefFoundError( ex.getMessage() );
        }
    }
}
