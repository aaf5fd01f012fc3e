package pvcs.vm.vms;
import java.util.Date;
import java.util.Vector;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerDidntAnswerException;
import pvcs.i18n.I18n;
import pvcs.system.PvcsConnection;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.ChooseLockPromptEvent;
import pvcs.vm.param.ConfirmCheckInLocationEvent;
import pvcs.vm.param.ConfirmCheckinRevisionEvent;
import pvcs.vm.param.DiffFlags;
import pvcs.vm.param.DiffStatusCallback;
import pvcs.vm.param.GeneratedFiles;
import pvcs.vm.param.LogFlags;
import pvcs.vm.param.MergeCallbackException;
import pvcs.vm.param.MergeCmdOptions;
import pvcs.vm.param.MergeEvent;
import pvcs.vm.param.MergeFlags;
import pvcs.vm.param.MergePromptEvent;
import pvcs.vm.param.ReportDifferencesCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmConfirmBreakLockCancelledException;
import pvcs.vm.param.VmConfirmCallbackCancelledException;
import pvcs.vm.param.VmConfirmCheckInOlderCancelledException;
import pvcs.vm.param.VmConfirmCheckInUnchangedCancelledException;
import pvcs.vm.param.VmConfirmDeleteBranchCancelledException;
import pvcs.vm.param.VmConfirmDeleteRevisionCancelledException;
import pvcs.vm.param.VmConfirmDeleteRevisionsCancelledException;
import pvcs.vm.param.VmConfirmLockBranchWarningCancelledException;
import pvcs.vm.param.VmConfirmMergeOverwriteCancelledException;
import pvcs.vm.param.VmConfirmMultiLockCancelledException;
import pvcs.vm.param.VmConfirmOverwriteArchiveCancelledException;
import pvcs.vm.param.VmConfirmOverwriteWorkItemCancelledException;
import pvcs.vm.param.VmConfirmPromotionAcrossBranchesCancelledException;
import pvcs.vm.param.VmConfirmReplaceGroupCancelledException;
import pvcs.vm.param.VmConfirmReplaceVersionLabelCancelledException;
import pvcs.vm.param.VmConfirmReuseCommentCancelledException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmDescriptionCallbackCancelledException;
import pvcs.vm.param.VmDevGroupCallbackCancelledException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmLockCallbackCancelledException;
import pvcs.vm.param.VmLockInfoSelector;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmWorkpathWarningCallbackCancelledException;
import pvcs.vm.param.VmsAction;
import pvcs.vm.param.VmsArchive;
import pvcs.vm.param.VmsArchiveCmd;
import pvcs.vm.param.VmsArchiveData;
import pvcs.vm.param.VmsArchiveUtil;
import pvcs.vm.param.VmsCallbackEventSource;
import pvcs.vm.param.VmsContext;
import pvcs.vm.vms.file.PureJavaArchiveFile;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

/**
 * Handles archive files through the VMS library.
 */
public class ArchiveFile implements VmsArchive, VmsArchiveUtil, VmsArchiveData, VmsArchiveCmd
{
   /**
    * Prompts the user to confirm the check-in location reported by a
    * cancelled workpath warning callback.
    *
    * @exception PvcsActionCancelledByUserException The user has cancelled
    * the operation.
    * @exception PvcsListenerDidntAnswerException No one is listening.
    *
    * @see #fireConfirmCheckInLocationEvent(String,String)
    */
   public static void fireConfirmCheckInLocationEvent (Long sessionId, Long connectionId,
         VmWorkpathWarningCallbackCancelledException e)
         throws PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {

      // Nothing is returned: the caller only learns whether the prompt was cancelled (exception)
      // or answered (normal return).
      VmsCallbackEventSource cbSource = new VmsCallbackEventSource();
      ConfirmCheckInLocationEvent cbEvent = new ConfirmCheckInLocationEvent(
            cbSource, e.getArchiveName(), new WorkPath(e.getCheckoutPath()),
            new WorkPath(e.getCheckinPath()), sessionId, connectionId, ClientContext.getClientContext());
      // Marks the event as raised after the VM level gave up on its own callback, so listeners can
      // tell it apart from a prompt fired during the operation.
      cbEvent.setFromCancel(true);
      VmsCallbacks.fireYesNoPromptEvent(cbEvent);
      // The listener records its result on the event source, so the outcome is read back from the
      // source after firing, not from the event.
      PvcsPromptingCallbackEventSource cbCancelEventSource = (PvcsPromptingCallbackEventSource) cbEvent.getSource();
      // Cancel is checked before the answer, so a cancelled prompt reports cancellation even when
      // no answer was set.
      if (cbCancelEventSource.getCancel()) {
         throw new PvcsActionCancelledByUserException();
      }
      // A null answer means no listener handled the event; this is reported separately from a user
      // cancellation.
      if (cbCancelEventSource.getAnswer() == null) {
         throw new PvcsListenerDidntAnswerException(cbEvent.toString());
      }
   }

   /**
    * Returns the event source so the caller can read which lock the listener chose; a cancelled or
    * unanswered prompt never returns.
    */
   public PvcsPromptingCallbackEventSource fireChooseLockLocationEvent( VmLockInfoSelector lockInfoSelector )
         throws PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {

      new VmsCallbackEventSource();
      // The literal 0 and 1 arguments are passed through to the event builder as they stand.
      ChooseLockPromptEvent cbEvent = VmsCallbacks.buildChooseLockEvent(
            lockInfoSelector.getInstructionString(1), 
            lockInfoSelector.getInstructionString(2), 
            lockInfoSelector.getLockInfos(),
            0, m_connection.getSys().getSession().getId(), 
            m_connection.getId(), 1);
      cbEvent.setFromCancel(true);
      // The selector is attached so a listener can resolve its choice against the same lock list
      // that was offered.
      cbEvent.setLockInfoSelector(lockInfoSelector);
      VmsCallbacks.fireChooseLockPromptEvent(cbEvent);
      PvcsPromptingCallbackEventSource cbCancelEventSource = (PvcsPromptingCallbackEventSource) cbEvent.getSource();
      if (cbCancelEventSource.getCancel()) {
         throw new PvcsActionCancelledByUserException();
      }
      // The answer is expected to be a String; any other non-null answer type fails this cast with
      // a ClassCastException.
      if ( (String) cbCancelEventSource.getAnswer() == null) {
         throw new PvcsListenerDidntAnswerException(cbEvent.toString());
      }
      return cbCancelEventSource;
   }

   /**
    * Prompts the user to confirm the check-in location for the current archive.
    *
    * @exception PvcsActionCancelledByUserException The user has cancelled
    * the operation.
    * @exception PvcsListenerDidntAnswerException No one is listening.
    *
    * @see #fireConfirmCheckInLocationEvent(Long,Long,VmWorkpathWarningCallbackCancelledException)
    */

   public PvcsPromptingCallbackEventSource fireConfirmCheckInLocationEvent (String checkOutPath, String checkInPath)
         throws PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {

      // Unlike the static overload, the archive name comes from this instance and the session and
      // connection ids from its connection.
      VmsCallbackEventSource cbSource = new VmsCallbackEventSource();
      ConfirmCheckInLocationEvent cbEvent = new ConfirmCheckInLocationEvent(
            cbSource, m_archiveName, new WorkPath(checkOutPath), new WorkPath(checkInPath),
            m_connection.getSys().getSession().getId(), m_connection.getId(), ClientContext.getClientContext());
      cbEvent.setFromCancel(true);
      VmsCallbacks.fireYesNoPromptEvent(cbEvent);
      PvcsPromptingCallbackEventSource cbCancelEventSource = (PvcsPromptingCallbackEventSource) cbEvent.getSource();
      if (cbCancelEventSource.getCancel()) {
         throw new PvcsActionCancelledByUserException();
      }
      // Any non-null answer, including "no", passes; the caller must inspect the returned source
      // to learn the choice.
      if ( (String) cbCancelEventSource.getAnswer() == null) {
         throw new PvcsListenerDidntAnswerException(cbEvent.toString());
      }
      // Returns the source that was created and attached to the event, which is where the listener
      // wrote its answer.
      return cbSource;
   }

   public PvcsPromptingCallbackEventSource fireConfirmCheckinRevisionEvent(
            String archiveName,
            String logFilePath,
            String newRevision,
            String vCard) 
            throws PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException 
   {
      // The source is kept so it can be returned to the caller once an answer is recorded.
      VmsCallbackEventSource cbSource = new VmsCallbackEventSource();

      ConfirmCheckinRevisionEvent cbEvent = new ConfirmCheckinRevisionEvent(
               cbSource, archiveName, logFilePath, newRevision, vCard,
               m_connection.getSys().getSession().getId(), 
               m_connection.getId(), 
               ClientContext.getClientContext());
      cbEvent.setFromCancel( true );
      VmsCallbacks.fireYesNoPromptEvent(cbEvent);
      PvcsPromptingCallbackEventSource cbCancelEventSource = (PvcsPromptingCallbackEventSource) cbEvent.getSource();
      if (cbCancelEventSource.getCancel()) {
         throw new PvcsActionCancelledByUserException();
      }
      String answer = (String) cbCancelEventSource.getAnswer();
      if ( answer == null) {
         throw new PvcsListenerDidntAnswerException(cbEvent.toString());
      }
      // Only "yes" in any letter case confirms; any other answer is treated the same as a cancel.
      if (!answer.equalsIgnoreCase("yes")) {
         throw new PvcsActionCancelledByUserException();
      }
      return cbSource;
   }


   /**
    * Fires a standard <code>MergeEvent</code> with the field
    * <code>fromCancel</code> set to {@code true}.  Unless the user cancels,
    * a <code>MergeCallbackException</code> is always thrown.
    */
   public static PvcsPromptingCallbackEventSource fireMergeEvent (Long sessionId, Long connectionId,
         CheckOutCmdOptions options)
         throws PvcsActionCancelledByUserException, MergeCallbackException {

      // This method never returns normally: it either throws a cancel or a MergeCallbackException
      // carrying the options.
      MergeEvent ev;
      ev = VmsCallbacks.buildMergeEvent(sessionId, connectionId, options);
      ev.setFromCancel(true);
      VmsCallbacks.fireMergeEvent(ev);
      PvcsPromptingCallbackEventSource src;
      src = (PvcsPromptingCallbackEventSource) ev.getSource();
      // No answer check is made here; an unanswered event falls through to the
      // MergeCallbackException like an answered one.
      if (src.getCancel()) {
         throw new PvcsActionCancelledByUserException();
      }
      // Thrown after the event is handled so the caller can redo the check-out with the same
      // options.
      throw new MergeCallbackException(options);
   }

   /**
    * Fires a standard <code>MergePromptEvent</code> with the field
    * <code>fromCancel</code> set to {@code true}.
    */
   public static PvcsPromptingCallbackEventSource fireMergePromptEvent (Long sessionId, Long connectionId,
         CheckOutCmdOptions options)
         throws PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {

      // Unlike fireMergeEvent, this returns the source so the caller can act on the listener's
      // answer.
      MergePromptEvent ev = VmsCallbacks.buildMergePromptEvent(sessionId, connectionId, options);
      ev.setFromCancel(true);
      VmsCallbacks.fireMergePromptEvent(ev);
      PvcsPromptingCallbackEventSource src = (PvcsPromptingCallbackEventSource) ev.getSource();
      if (src.getCancel()) {
         throw new PvcsActionCancelledByUserException();
      }
      if (src.getAnswer() == null) {
         throw new PvcsListenerDidntAnswerException(ev.toString());
      }
      return (src);
   }

   /**
    * Maps a cancelled confirm callback exception from the VM level to the
    * category of the matching confirm prompt.
    */
   protected static int mapVmsConfirmCallbackExceptionToCategory (
         VmConfirmCallbackCancelledException e) {

      // The category numbers run 1 to 15 in this order; callers depend on each exception mapping
      // to a fixed number, so entries must not be renumbered.
      if (e instanceof VmConfirmDeleteBranchCancelledException) {
         return 1;
      }
      if (e instanceof VmConfirmDeleteRevisionCancelledException) {
         return 2;
      }
      if (e instanceof VmConfirmDeleteRevisionsCancelledException) {
         return 3;
      }
      if (e instanceof VmConfirmMergeOverwriteCancelledException) {
         return 4;
      }
      if (e instanceof VmConfirmOverwriteArchiveCancelledException) {
         return 5;
      }
      if (e instanceof VmConfirmLockBranchWarningCancelledException) {
         return 6;
      }
      if (e instanceof VmConfirmOverwriteWorkItemCancelledException) {
         return 7;
      }
      if (e instanceof VmConfirmReuseCommentCancelledException) {
         return 8;
      }
      if (e instanceof VmConfirmCheckInUnchangedCancelledException) {
         return 9;
      }
      if (e instanceof VmConfirmReplaceVersionLabelCancelledException) {
         return 10;
      }
      if (e instanceof VmConfirmCheckInOlderCancelledException) {
         return 11;
      }
      if (e instanceof VmConfirmMultiLockCancelledException) {
         return 12;
      }
      if (e instanceof VmConfirmReplaceGroupCancelledException) {
         return 13;
      }
      if (e instanceof VmConfirmBreakLockCancelledException) {
         return 14;
      }
      if (e instanceof VmConfirmPromotionAcrossBranchesCancelledException) {
         return 15;
      }
      // An exception type not listed here, including a new confirm subclass, is rejected rather
      // than mapped to a default category.
      throw new IllegalArgumentException();
   }

   /**
   *  Locks, does specified action, unlocks and then releases global lock.
   */
   private Object vmsActionMutex( VmsContext vms, VmsAction action )
                throws PvcsException
   {
      // Starts at 0 so unlock() in the outer finally receives a value even when lock() itself
      // throws.
      long globalLock = 0 ;
      Object ret;
      try {
         // The global lock is taken before the process mutex, and released after it, so both are
         // always held in the same order.
         globalLock = lock();
         synchronized (Mutex.mutex) {
            // Cached names from an earlier action are cleared before the next one, so a failing
            // action cannot report stale names.
            m_archiveName = null;
            m_fileName = null;
            m_workItemName = null;
            try {
               lockVms( vms );
               ret = action.performAction( this );
            } finally {
               // VMS settings are undone even when the action throws, so the next holder of the
               // mutex starts from the default state.
               unlockVms( vms );
            }
         }
      } finally {
         unlock( globalLock );
      }

      return( ret );
   }


   /**
    * Undoes the settings made by {@link #lockVms}: restores the access
    * control mode and clears the suffix list.
    */
   public void unlockVms( VmsContext vms )
   throws VmException {
      // Mode 2 means the context left access control unchanged, so there is nothing to restore;
      // otherwise mode 2 is written back.
      if (vms.getIgnoreAccessControl() != 2) {
         GlobalItems.setAccessControlMode( 2 );
      }
      m_vmsContext = null;
      if (m_logsuf != null) {
         // A failure to clear the suffix list is ignored so the remaining unlock steps still run.
         try {
            GlobalItems.setSuffixListStatic( null );
         } catch (VmException ignoredException) {
         }
         // Cleared only after the library was reset, so lockVms and unlockVms stay paired on the
         // same list.
         m_logsuf = null;
      }
   }

   /**
    * Applies the configuration, user, access control and suffix list
    * settings of the given context to the VMS library.
    *
    * @see #unlockVms
    */
   public void lockVms( VmsContext con )
   throws PvcsException
   {
      // The context is recorded first so it is available to code that runs while the library is
      // configured.
      m_vmsContext = con;

      // The client context is bound to this connection before loading configuration, which may
      // depend on it.
      ClientContext.setClientContext(m_connection, con.getClientContext());

      Configuration.loadStatic( con.getConfigList() );

      // Turned off before the user id and password are set so only the context's credentials are
      // used.
      GlobalItems.setUseUserIdSourceListFlagStatic(false);

      GlobalItems.setUserIdAndPassword(con);

      int ignoreAccessControl = con.getIgnoreAccessControl();
      // A value of 2 leaves the library's access control mode as it is; unlockVms skips the
      // restore for the same value.
      if (ignoreAccessControl != 2) {
         GlobalItems.setAccessControlMode( ignoreAccessControl );
      }

      // Kept in a field so unlockVms knows whether a suffix list must be cleared; a null list
      // leaves the library setting alone.
      m_logsuf = con.getSuffixList();
      if (m_logsuf != null ){
         GlobalItems.setSuffixListStatic(m_logsuf);
      }
   }

   /**
    * Computes the archive name for the given file through the native library.
    */
   public String computeArchiveName( String inp )
                 throws VmInvalidParameterException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsException
   {
      try {
            // All native library calls are serialised on the same process-wide mutex.
            synchronized (Mutex.mutex) {
               return( PvcsComputeArchiveName( inp ) );
            }
      } catch(PvcsIoException e){
         // throwAdditionalInfo is expected to throw with the added message; the return after it
         // only satisfies the compiler.
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_COMPUTE_NAME",
                    "Compute archive name for <{0}>.",
                    inp));
         return(null);
      }
   }

   public boolean isArchive(String fileName)
      throws VmCorruptArchiveException, VmArchiveIOException
   {
      // The call is made for its side effect before the static check; its result is not used.
      getPureJavaArchiveFile();
      return( PureJavaArchiveFile.isArchive(fileName));
   }

   /**
    * Determines through the native library whether the named file is an archive.
    */
   public boolean isArchiveJNI( String archiveName ) 
         throws VmInvalidParameterException, 
                VmNoSuchArchiveException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemFileBusyException, 
                PvcsException
   {             
      try {
         synchronized (Mutex.mutex){
            return( PvcsIsArchive( archiveName ) );
         }
      } catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_IS_ARCHIVE",
                    "Determine whether <{0}> is an archive.",
                    archiveName));
         return( false );
      }
   }

   public void genDeltaFile( String       layFileA, String         verNoA,
                             String       verNoB,   String         archive,
                             int          ctxLines, String         txtTitleA,
                             String       txtTitleB, int           reClen,
                             String       outFile, DiffFlags flags )
                 throws PvcsFileSystemAccessDeniedException,
                        VmAccessViolationException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemFileBusyException,
                        VmNoSuchRevisionException,
                        PvcsActionCancelledByUserException,
                        VmArchiveOpenedReadOnlyException,
                        VmInvalidRedirectionSpecificationException,
                        PvcsException
   {
      try {
         synchronized (Mutex.mutex) {
            // enteredMutex and leavingMutex bracket each native call inside the mutex;
            // leavingMutex runs even when the call fails.
            ArchiveLogObject alo = enteredMutex("genDeltaFile");
            try {
               PvcsGenDeltaFile(layFileA, verNoA, verNoB, archive, ctxLines, txtTitleA, txtTitleB, reClen, outFile, flags);
            } finally {
               leavingMutex(alo);
            }
         }
      }
      catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_GEN_DELTA",
                    "Generate delta file for <{0}>.",
                    layFileA));
      }
   }

   /**
    *  Generates the delta files for a graphical comparison.
    */
   public GeneratedFiles genGuiDelta( 
                                String         layFileA, 
                                String         verNoA,
                                String         verNoB,   
                                String         archive,
                                int            ctxLines, 
                                String         txtTitleA,
                                String         txtTitleB, 
                                DiffStatusCallback callback,
                                DiffFlags flags )
                 throws PvcsFileSystemAccessDeniedException,
                        VmAccessViolationException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemFileBusyException,
                        VmNoSuchRevisionException,
                        PvcsActionCancelledByUserException,
                        VmArchiveOpenedReadOnlyException,
                        VmInvalidRedirectionSpecificationException,
                        PvcsException

   {
      try {
         synchronized (Mutex.mutex) {
            ArchiveLogObject alo = enteredMutex("genGuiDelta");
            try 
            {
               // The status callback is registered only when supplied, so a null callback runs the
               // comparison without progress reports.
               if (callback != null) {
                  Callbacks cb = new Callbacks();
                  cb.registerDiffStatusCallback( callback );
               }
               
               return( PvcsGenGuiDelta(layFileA, verNoA, verNoB, archive, 
                                       ctxLines, txtTitleA, txtTitleB, flags) );
            } finally {
               leavingMutex(alo);
            }
         }
      }
      catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_GEN_GUI_DELTA",
                    "Generate GUI delta file for <{0}>.",
                    layFileA));
         return(null);
      }
   }                         

   /**
   *  Writes a difference report to the report output of the options; the
   *  report output is closed afterwards.
   */
   public void reportDifferences( String               layFileA, 
                                  String               verNoA,
                                  ReportDifferencesCmdOptions  rdiff)
                 throws IllegalArgumentException,
                        PvcsFileSystemAccessDeniedException,
                        VmAccessViolationException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemFileBusyException,
                        VmNoSuchRevisionException,
                        PvcsActionCancelledByUserException,
                        VmArchiveOpenedReadOnlyException,
                        VmInvalidRedirectionSpecificationException,
                        PvcsException
   {                           
      // These buffers are filled as output parameters by mapArgsForReportDifferences and then
      // passed to the native call as strings.
      StringBuffer     tmpVerLabelA  = new StringBuffer();
      StringBuffer     tmpVerLabelB  = new StringBuffer();
      StringBuffer     tmpComment    = new StringBuffer();

      int tabSpaces      = rdiff.getTabStops();
      int contextLines   = rdiff.getContextLines();
      int recordLength   = rdiff.getRecordLength();
      StringBuffer layFileATitle = new StringBuffer();
      StringBuffer layFileBTitle = new StringBuffer();
      // The dates start as the current time and are overwritten by the mapping step only where the
      // options supply a value.
      Date   layFileADate      = new Date();
      StringBuffer tmpTimeStampA = new StringBuffer();
      Date   layFileBDate      = new Date();
      DiffFlags flags = new DiffFlags();

      mapArgsForReportDifferences( rdiff, 
                                   tmpVerLabelA,
                                   tmpVerLabelB,
                                   tmpComment,
                                   layFileATitle,
                                   layFileBTitle,
                                   layFileADate,
                                   tmpTimeStampA,
                                   layFileBDate,
                                   flags );

      // Read before the call so the finally block can close it whatever happens.
      PvcsWorkItem reportOutput = rdiff.getReportOutput();
      try {
         synchronized (Mutex.mutex) {
            ArchiveLogObject alo = enteredMutex(rdiff);
            try {
               PvcsReportDifferencesCS(
                     layFileA,  tmpVerLabelB.toString(),
                     verNoA,    tmpComment.toString(),
                     tmpVerLabelA.toString(),    tabSpaces,
                     contextLines, recordLength,
                     layFileATitle.toString(), layFileBTitle.toString(),
                     layFileADate,    tmpTimeStampA.toString(), layFileBDate, flags);
            } finally {
               leavingMutex(alo);
            }
         }
      } catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_REPORT_DIFF",
                    "Report differences for <{0}>.",
                    layFileA));
      } finally {
         // The report output is closed even when the native call or the exception mapping throws.
         reportOutput.closeFile();
      }
   }

   /**
    *  Tests whether two revisions or files differ.
    */
   public boolean isDifferent( String         archive, 
                               String         verNoA, 
                               String         txtTitleA,
                               final String   tempFile,
                               final int      tempFileLocation,
                               final String   compRev,
                               final DiffFlags flags
                             )
                 throws PvcsFileSystemAccessDeniedException,
                        VmAccessViolationException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemFileBusyException,
                        VmNoSuchRevisionException,
                        PvcsActionCancelledByUserException,
                        VmArchiveOpenedReadOnlyException,
                        PvcsException
   {
      try {
         synchronized (Mutex.mutex) {
            // The same label as genGuiDelta is passed to enteredMutex here.
            ArchiveLogObject alo = enteredMutex("genGuiDelta");
            try {
               return( PvcsIsDifferent( archive, verNoA, txtTitleA, tempFile, tempFileLocation, compRev, flags) );
            } finally {
               leavingMutex(alo);
            }
         }
      } catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_TEST_DIFF",
                    "Test differences for <{0}>.",
                    archive));
         return(false);
      }
   }

   /**
    *  Merges the differences of the source and target archives.
    */
   public long merge( String      srcArchive, 
                      String      srcRevision,
                      String      tgtArchive,
                      MergeCmdOptions options)
                 throws PvcsFileSystemAccessDeniedException,
                        VmAccessViolationException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemFileBusyException,
                        VmNoSuchRevisionException,
                        PvcsActionCancelledByUserException,
                        VmInvalidRedirectionSpecificationException,
                        PvcsException
   {
      // Output parameters filled from the options by mapArgsForMerge before the native merge call.
      StringBuffer   srcArchiveLabel   = new StringBuffer();
      StringBuffer   srcRevisionLabel  = new StringBuffer();
      StringBuffer   tgtArchiveLabel   = new StringBuffer();
      StringBuffer   _comment          = new StringBuffer();
      StringBuffer   _srcComment       = new StringBuffer();
      StringBuffer   _tgtComment       = new StringBuffer();
      StringBuffer   tgtOutputName     = new StringBuffer();
      MergeFlags flags               = new MergeFlags();

      mapArgsForMerge( options,
                       srcArchiveLabel,
                       srcRevisionLabel,
                       tgtArchiveLabel,
                       _comment,
                       _srcComment,
                       _tgtComment,
                       tgtOutputName,
                       flags);

      try {
         synchronized (Mutex.mutex) {
            ArchiveLogObject alo = enteredMutex(options);
            try {
               return( PvcsMerge2CS( srcArchive, srcArchiveLabel.toString(), srcRevision, srcRevisionLabel.toString(), 
                  tgtArchive, tgtArchiveLabel.toString(), _comment.toString(), _srcComment.toString(), 
                  _tgtComment.toString(), tgtOutputName.toString(), flags) );
            } finally {
               leavingMutex(alo);
            }
         }
      } catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_MERGE_DIFF",
                    "Merge differences for <{0}>.",
                    srcArchive));
         // Unreached when throwAdditionalInfo throws; 0 only satisfies the compiler.
         return(0);
      }
   }

   /**
    * Retrieves the revision history of an archive.
    */
   public void log( String       name, 
                    String       startVerNo,
                    String       stopVerNo,
                    Vector       verNo,
                    Vector       branch,
                    Vector       userName,
                    Vector       versionLabel,
                    String       startDate,
                    String       stopDate,
                    LogFlags flags )
                 throws VmInvalidParameterException, 
                        VmAccessViolationException,
                        VmNoSuchArchiveException,   
                        VmNoSuchRevisionException,
                        PvcsFileSystemFileBusyException,
                        VmInvalidDateException,
                        VmInvalidRedirectionSpecificationException,
                        PvcsException
   {
      try {
         synchronized (Mutex.mutex) {
            ArchiveLogObject alo = enteredMutex("log");
            try {
               // Results are written into the supplied Vectors by the native call, so they must be
               // non-null and are appended to in place.
               PvcsLog(name, startVerNo, stopVerNo, verNo, branch, userName, versionLabel, startDate, stopDate, flags);
            } finally {
               leavingMutex(alo);
            }
         }
      } catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_LOG",
                    "Log for <{0}>.",
                    name));
      }
   }

   public void beginCommand( VmsContext ctx )
   {
      // Paired with endCommand; both report this connection's session and connection ids.
      fireBeginArchiveCommandEvent(ctx, 
                    m_connection.getSys().getSession().getId(), 
                    m_connection.getId());
   }

   public void endCommand( VmsContext ctx )
   {
      fireEndArchiveCommandEvent( ctx, 
                         m_connection.getSys().getSession().getId(), 
                         m_connection.getId());
   }

   public void handleCallbackException( Long sessionId, 
                                        Long connectionId,
                                        Exception e) throws Exception {
      // Starts with a retry count of 0.
      handleCallbackException(sessionId, connectionId, e, 0);                                 
   }
   
   /**
    * Translates a cancelled callback exception from the VM level into the
    * matching callback event and fires it.  Once the event has been
    * answered, a retry exception is thrown so that the same call can be
    * attempted again.  Any other exception is re-thrown unchanged.
    */
   public static void handleCallbackException( Long sessionId, 
                     Long connectionId,
                     Exception e, int retryCount) 
                     throws Exception {
      // Figure out the instance of e, and invoke the correct fireXXXEvent
      if (e instanceof VmWorkpathWarningCallbackCancelledException) {
         // Each handled type fires its prompt and then always throws a retry exception; the
         // prompt's own cancel or no-answer exception takes precedence over the retry.
         fireConfirmCheckInLocationEvent(sessionId, connectionId, 
                  (VmWorkpathWarningCallbackCancelledException) e);
         throwRetryException(e.getMessage());
      }
      // The checks are independent ifs, but each branch ends by throwing, so at most one prompt is
      // ever fired.
      if (e instanceof VmConfirmCallbackCancelledException) {
         fireYesNoPromptEvent(sessionId, connectionId, 
                  (VmConfirmCallbackCancelledException) e);
         throwRetryException(e.getMessage());
      }
      if (e instanceof VmDescriptionCallbackCancelledException) {
         fireDescriptionEvent(sessionId, connectionId, 
                  (VmDescriptionCallbackCancelledException) e);
         throwRetryException(e.getMessage());
      }
      if (e instanceof VmDevGroupCallbackCancelledException) {
         fireChooseDevGroupEvent(sessionId, connectionId, 
                  (VmDevGroupCallbackCancelledException) e);
         throwRetryException(e.getMessage());
      }
      if (e instanceof VmLockCallbackCancelledException) {
         fireChooseLockEvent(sessionId, connectionId, 
                  (VmLockCallbackCancelledException) e);
         throwRetryException(e.getMessage());
      }
      // Reached only for exceptions that are none of the cancelled callback types above; the
      // retryCount argument is not used in this method.
      throw e;
   }

   private String m_fileName;
   private String m_workItemName;
   private String m_archiveName;
   private PvcsConnection m_connection;
   private Vector  m_logsuf;
   private VmsContext m_vmsContext;
}
