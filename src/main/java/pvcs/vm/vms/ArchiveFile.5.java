package pvcs.vm.vms;
import java.util.Vector;

import pvcs.event.PvcsLoginSource;
import pvcs.event.PvcsNotificationCallbackEventSource;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemWorkItemAlreadyExistsException;
import pvcs.exception.PvcsListenerDidntAnswerException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.system.PvcsConnection;
import pvcs.util.CachedThread;
import pvcs.util.StringUtil;
import pvcs.vm.param.ArchiveAction;
import pvcs.vm.param.ArchiveCommandEvent;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.ChooseDevGroupPromptEvent;
import pvcs.vm.param.ChooseLockPromptEvent;
import pvcs.vm.param.DescriptionPromptEvent;
import pvcs.vm.param.ReadOnlyArchiveAction;
import pvcs.vm.param.SimulatedChooseLockCallbackException;
import pvcs.vm.param.SimulatedConfirmCheckinLocationCallbackException;
import pvcs.vm.param.SimulatedConfirmRevisionCallbackException;
import pvcs.vm.param.SimulatedMergeCallbackException;
import pvcs.vm.param.SimulatedMergePromptCallbackException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmChangeDescriptionCallbackCancelledException;
import pvcs.vm.param.VmConfirmCallbackCancelledException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmDescriptionCallbackCancelledException;
import pvcs.vm.param.VmDevGroupCallbackCancelledException;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmLockCallbackCancelledException;
import pvcs.vm.param.VmLockInfoSelector;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmUserInAccessDBExpiredException;
import pvcs.vm.param.VmWorkDescriptionCallbackCancelledException;
import pvcs.vm.param.VmWorkpathWarningCallbackCancelledException;
import pvcs.vm.param.VmsAction;
import pvcs.vm.param.VmsArchive;
import pvcs.vm.param.VmsArchiveCmd;
import pvcs.vm.param.VmsArchiveData;
import pvcs.vm.param.VmsArchiveUtil;
import pvcs.vm.param.VmsContext;
import pvcs.vm.param.VmsLockInfo;
import pvcs.vm.param.VmsPromptListener;
import pvcs.vm.param.YesNoPromptEvent;
import pvcs.vm.vms.file.PureJavaArchiveFile;

public class ArchiveFile implements VmsArchive, VmsArchiveUtil, VmsArchiveData, VmsArchiveCmd {
  private PureJavaArchiveFile m_pureJavaArchiveFile;
  private String m_fileName;
  private PvcsConnection m_connection;

  /**
   * Runs the action through vmsActionMutex and retries it until it succeeds. Each caught callback
   * exception is answered through a prompt or login event before the next attempt, and begin and
   * end events always bracket the whole command, even when it fails.
   */
  public Object vmsAction(VmsContext ctx, VmsAction action) throws PvcsException {
    Object result = null;
    boolean success = false;
    try {
      //do callback
      fireBeginArchiveCommandEvent(ctx,
                                   m_connection.getSys().getSession().getId(),
                                   m_connection.getId());
      // The loop has no retry limit; it ends only on success or when a handler rethrows or throws.
      while (!success) {
        try {
          //check for cached thread access
          CachedThread.checkThread();

          //do vmsAction
          result = vmsActionMutex(ctx, action);
          success = true;
        }
        catch (VmNoSuchUserInAccessDBException e) {
          PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
              ctx, 1);
          // Status 2 means new credentials were supplied, so they are stored and the action is
          // retried. Any other status rethrows the original exception, which ends the loop.
          if (source.getStatus() == 2) {
            ctx.setUserId(source.getUserId());
            ctx.setPassword(source.getPassword());
          }
          else {
            throw e;
          }
        }
        catch (VmInvalidPasswordForUserInAccessDBException e) {
          PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
              ctx, 2);
          if (source.getStatus() == 2) {
            ctx.setUserId(source.getUserId());
            ctx.setPassword(source.getPassword());
          }
          else {
            throw e;
          }
        }
        catch (VmUserInAccessDBExpiredException e) {
          PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
              ctx, 3);
          if (source.getStatus() == 2) {
            ctx.setUserId(source.getUserId());
            ctx.setPassword(source.getPassword());
          }
          else {
            throw e;
          }
        }
        catch (VmWorkpathWarningCallbackCancelledException e) {
          // The cancel handlers fire a prompt and throw if it is cancelled or left unanswered;
          // otherwise the loop retries.
          fireConfirmCheckInLocationEvent(m_connection.getSys().getSession().
                                          getId(),
                                      m_connection.getId(), e);
        }
        catch (VmConfirmCallbackCancelledException e) {
          fireYesNoPromptEvent(m_connection.getSys().getSession().getId(),
                               m_connection.getId(), e);
        }
        catch (VmDescriptionCallbackCancelledException e) {
          fireDescriptionEvent(m_connection.getSys().getSession().getId(),
                               m_connection.getId(), e);
        }
        catch (VmDevGroupCallbackCancelledException e) {
          fireChooseDevGroupEvent(m_connection.getSys().getSession().getId(),
                                  m_connection.getId(), e);
        }
        catch (VmLockCallbackCancelledException e) {
          fireChooseLockEvent(m_connection.getSys().getSession().getId(),
                              m_connection.getId(), e);
        }
      }
    }
    finally {
      //do callback
      fireEndArchiveCommandEvent(ctx,
                                 m_connection.getSys().getSession().getId(),
                                 m_connection.getId());
    }
    return result;
  }

  /**
   * Same retry and callback handling as vmsAction, but the action is performed directly on this
   * object.
   */
  public Object daemonAction(VmsContext ctx, VmsAction action) throws
      PvcsException {
    Object result = null;
    boolean success = false;
    try {
      //do callback
      fireBeginArchiveCommandEvent(ctx,
                                   m_connection.getSys().getSession().getId(),
                                   m_connection.getId());
      while (!success) {
        try {
          //check for cached thread access
          CachedThread.checkThread();

          //do vmsAction
          result = action.performAction(this);
          success = true;
        }
        catch (VmNoSuchUserInAccessDBException e) {
          PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
              ctx, 1);
          if (source.getStatus() == 2) {
            ctx.setUserId(source.getUserId());
            ctx.setPassword(source.getPassword());
          }
          else {
            throw e;
          }
        }
        catch (VmInvalidPasswordForUserInAccessDBException e) {
          PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
              ctx, 2);
          if (source.getStatus() == 2) {
            ctx.setUserId(source.getUserId());
            ctx.setPassword(source.getPassword());
          }
          else {
            throw e;
          }
        }
        catch (VmUserInAccessDBExpiredException e) {
          PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
              ctx, 3);
          if (source.getStatus() == 2) {
            ctx.setUserId(source.getUserId());
            ctx.setPassword(source.getPassword());
          }
          else {
            throw e;
          }
        }
        catch (VmWorkpathWarningCallbackCancelledException e) {
          fireConfirmCheckInLocationEvent(m_connection.getSys().getSession().
                                          getId(),
                                      m_connection.getId(), e);
        }
        catch (VmConfirmCallbackCancelledException e) {
          fireYesNoPromptEvent(m_connection.getSys().getSession().getId(),
                               m_connection.getId(), e);
        }
        catch (VmDescriptionCallbackCancelledException e) {
          fireDescriptionEvent(m_connection.getSys().getSession().getId(),
                               m_connection.getId(), e);
        }
        catch (VmDevGroupCallbackCancelledException e) {
          fireChooseDevGroupEvent(m_connection.getSys().getSession().getId(),
                                  m_connection.getId(), e);
        }
        catch (VmLockCallbackCancelledException e) {
          fireChooseLockEvent(m_connection.getSys().getSession().getId(),
                              m_connection.getId(), e);
        }
      }
    }
    finally {
      //do callback
      fireEndArchiveCommandEvent(ctx,
                                 m_connection.getSys().getSession().getId(),
                                 m_connection.getId());
    }
    return result;
  }

  public Object readOnlyArchiveAction(VmsContext ctx,
                                      ReadOnlyArchiveAction action) throws
      VmCorruptArchiveException, VmArchiveIOException {
    Object result = null;

    //check cached thread access
    CachedThread.checkThread();

    // The archive file reference is shared state, so it is created, used and cleared under this
    // object's lock; the finally block clears it even when the action throws.
    synchronized (this) {
      // A fresh archive file is opened for every read-only action and dropped afterwards, so no
      // parsed state outlives the call.
      m_pureJavaArchiveFile = new PureJavaArchiveFile(new PvcsFile(m_fileName));
      try {
        result = action.performAction(this);
      }
      finally {
        m_pureJavaArchiveFile = null;
      }
    }

    return result;
  }

  public Object archiveAction(VmsContext ctx, ArchiveAction action) throws
      PvcsException {
    // The two-parameter form always throws; callers must pass flags through the three-parameter
    // overload.
    throw new PvcsNotSupportedException(I18n.getStr(this, "ARCHIVE_ACTION_2_PARAM_UNSUPPORTED",
                                                      "No longer supported.  Call archiveAction with 3 parameters."));
  }

  /**
   * Like vmsAction, but it also handles the simulated check-in and check-out callbacks, whose
   * answers change the command options before the action is retried.
   */
  public Object archiveAction(VmsContext ctx, ArchiveAction action, String flags) throws PvcsException {
    //check for cached thread access
    CachedThread.checkThread();
    // attempts is counted but never read.
    int attempts = 0;
    Object result = null;
    int done = 0;
    try {
      //do callback
      fireBeginArchiveCommandEvent(
          ctx,
          m_connection.getSys().getSession().getId(),
          m_connection.getId()
      );

      // retry until the action succeeds; callbacks may adjust the context or options in between
      while (done == 0)
      {
          try {
              attempts++;

              //do archiveAction
              result = archiveActionMutex(ctx, action, flags);
              done = 1;
          }
          catch (VmNoSuchUserInAccessDBException e) {
              PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
                  ctx, 1);
              if (source.getStatus() == 2) {
                  ctx.setUserId(source.getUserId());
                  ctx.setPassword(source.getPassword());
              }
              else {
                  throw e;
              }
          }
          catch (VmInvalidPasswordForUserInAccessDBException e) {
              PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
                  ctx, 2);
              if (source.getStatus() == 2) {
                  ctx.setUserId(source.getUserId());
                  // On a failed retry the same context is used again, so the new user id and
                  // password replace the old ones for the next attempt.
                  ctx.setPassword(source.getPassword());
              }
              else {
                  throw e;
              }
          }
          catch (VmUserInAccessDBExpiredException e) {
              PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
                  ctx, 3);
              if (source.getStatus() == 2) {
                  ctx.setUserId(source.getUserId());
                  ctx.setPassword(source.getPassword());
              }
              else {
                  throw e;
              }
          }
          catch (VmWorkpathWarningCallbackCancelledException e) {
              fireConfirmCheckInLocationEvent(m_connection.getSys().getSession().
                                              getId(),
                                              m_connection.getId(), e);
          }
          catch (VmConfirmCallbackCancelledException e) {
              fireYesNoPromptEvent(m_connection.getSys().getSession().getId(),
                                   m_connection.getId(), e);
          }
          catch (VmDescriptionCallbackCancelledException e) {
              fireDescriptionEvent(m_connection.getSys().getSession().getId(),
                                   m_connection.getId(), e);
          }
          catch (VmDevGroupCallbackCancelledException e) {
              fireChooseDevGroupEvent(m_connection.getSys().getSession().getId(),
                                      m_connection.getId(), e);
          }
          catch (SimulatedConfirmCheckinLocationCallbackException e) {
              CheckInCmdOptions options = e.getOptions();
              String origLocation = options.getComputedWorkItem().
                                    getOriginatingLocation();
              PvcsPromptingCallbackEventSource source =
                  fireConfirmCheckInLocationEvent(options.getCallbackOutLocation(),
                                                  origLocation);
              // The answer is cast to String and compared without a null check, so a listener that
              // sets no answer makes this throw a NullPointerException.
              String answer = (String) source.getAnswer();
              if (answer.equalsIgnoreCase("yes")) {
                  // A "yes" answer clears the callback location so the retried check-in goes ahead
                  // at the original location.
                  options.setCallbackOutLocation(null);
              }
              else {
                  // An empty string and null carry different meanings to the check-in options:
                  // null after a "yes" answer, empty after any other answer, before the action is
                  // retried.
                  options.setCallbackOutLocation("");
              }
          }
          catch (SimulatedChooseLockCallbackException e) {
              CheckInCmdOptions options = e.getOptions();
              VmLockInfoSelector selector = options.getLockInfoSelector();
              Vector lockInfos = selector.getLockInfos();
              PvcsPromptingCallbackEventSource source =
                  fireChooseLockLocationEvent(selector);
              String answer = (String) source.getAnswer();
              // If the answer matches no lock, the selector is left unchanged and the same
              // callback exception may be raised again on the next attempt.
              VmsLockInfo lockToUse = VmsPromptListener.chooseLock(answer,
                  lockInfos);
              if (lockToUse != null) {
                  selector.setApplicableLockInfo(lockToUse, options);
              }
          }
          catch (SimulatedConfirmRevisionCallbackException e) {
              String answer;
              PvcsPromptingCallbackEventSource source;
              CheckInCmdOptions options = e.getOptions();

              source = fireConfirmCheckinRevisionEvent(options.
                                                       getRevisionNumber(),
                                                       e.getDefaultNewRevision(),
                                                       e.getLockedRevision(),
                                                       getWorkItemName());

              answer = (String) source.getAnswer();
              if (answer.equalsIgnoreCase("yes")) {
                  // Only a "yes" answer switches to the user-submitted revision; any other answer
                  // retries with the options unchanged.
                  options.setUseUserSubmittedRevision(true);
              }
          }
          catch (SimulatedMergeCallbackException e) {
              CheckOutCmdOptions options = e.getOptions();
              fireMergeEvent(m_connection.getSys().getSession().getId(),
                             m_connection.getId(), options);
          }
          catch (SimulatedMergePromptCallbackException e) {
              CheckOutCmdOptions options = e.getOptions();
              PvcsPromptingCallbackEventSource source =
                  fireMergePromptEvent(m_connection.getSys().getSession().getId(),
                                       m_connection.getId(), options);
              String answer = (String) source.getAnswer();

              // Answers are compared ignoring case; anything other than OVERWRITE or MERGE aborts
              // with an already-exists exception, which ends the loop.
              if (answer.equalsIgnoreCase("OVERWRITE")) {
                  // Marking the workfile unchanged together with the overwrite flag lets the
                  // retried checkout replace the existing work item.
                  options.setInternalWorkfileIsChanged(false);
                  options.setOverwriteWorkItem(1);
              }
              else if (answer.equalsIgnoreCase("MERGE")) {
                  fireMergeEvent(m_connection.getSys().getSession().getId(),
                                 m_connection.getId(), options);
              }
              else {
                  throw new PvcsFileSystemWorkItemAlreadyExistsException();
              }
          }
          catch (VmLockCallbackCancelledException e) {
              fireChooseLockEvent(m_connection.getSys().getSession().getId(),
                                  m_connection.getId(), e);
          }
      }
    }
    finally {
      //do callback
      done = 0;
      fireEndArchiveCommandEvent(ctx,
                                 m_connection.getSys().getSession().getId(),
                                 m_connection.getId());
    }

    return result;
  }

  /**
   * Mirrors the three-parameter archiveAction, but runs the action directly and takes the work
   * item name from the originating location instead of getWorkItemName().
   */
  public Object daemonAction(VmsContext ctx, ArchiveAction action, String flags) throws PvcsException {
    //check for cached thread access
    CachedThread.checkThread();
    int attempts = 0;
    Object result = null;
    int done = 0;
    try {
      //do callback
      fireBeginArchiveCommandEvent(
          ctx,
          m_connection.getSys().getSession().getId(),
          m_connection.getId()
      );

      while (done == 0)
      {
          try {
              attempts++;

              //do archiveAction without the archive mutex
              result = action.performAction(this);
              done = 1;
          }
          catch (VmNoSuchUserInAccessDBException e) {
              PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
                  ctx, 1);
              if (source.getStatus() == 2) {
                  ctx.setUserId(source.getUserId());
                  ctx.setPassword(source.getPassword());
              }
              else {
                  throw e;
              }
          }
          catch (VmInvalidPasswordForUserInAccessDBException e) {
              PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
                  ctx, 2);
              if (source.getStatus() == 2) {
                  ctx.setUserId(source.getUserId());
                  ctx.setPassword(source.getPassword());
              }
              else {
                  throw e;
              }
          }
          catch (VmUserInAccessDBExpiredException e) {
              PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
                  ctx, 3);
              if (source.getStatus() == 2) {
                  ctx.setUserId(source.getUserId());
                  ctx.setPassword(source.getPassword());
              }
              else {
                  throw e;
              }
          }
          catch (VmWorkpathWarningCallbackCancelledException e) {
              fireConfirmCheckInLocationEvent(m_connection.getSys().getSession().
                                              getId(),
                                              m_connection.getId(), e);
          }
          catch (VmConfirmCallbackCancelledException e) {
              fireYesNoPromptEvent(m_connection.getSys().getSession().getId(),
                                   m_connection.getId(), e);
          }
          catch (VmDescriptionCallbackCancelledException e) {
              fireDescriptionEvent(m_connection.getSys().getSession().getId(),
                                   m_connection.getId(), e);
          }
          catch (VmDevGroupCallbackCancelledException e) {
              fireChooseDevGroupEvent(m_connection.getSys().getSession().getId(),
                                      m_connection.getId(), e);
          }
          catch (SimulatedConfirmRevisionCallbackException e) {
              String answer;
              PvcsPromptingCallbackEventSource source;
              CheckInCmdOptions options = e.getOptions();

              // the work item name is the last segment of the originating location
              String origLocation = StringUtil.replaceAll(options.getComputedWorkItem().
                                                          getOriginatingLocation(), "\\", "/");
              String workItemName = origLocation.substring(origLocation.lastIndexOf("/") + 1);

              source = fireConfirmCheckinRevisionEvent(options.
                                                       getRevisionNumber(),
                                                       e.getDefaultNewRevision(),
                                                       e.getLockedRevision(),
                                                       workItemName);

              answer = (String) source.getAnswer();
              if (answer.equalsIgnoreCase("yes")) {
                  options.setUseUserSubmittedRevision(true);
              }
          }
          catch (SimulatedMergeCallbackException e) {
              CheckOutCmdOptions options = e.getOptions();
              fireMergeEvent(m_connection.getSys().getSession().getId(),
                             m_connection.getId(), options);
          }
          catch (SimulatedMergePromptCallbackException e) {
              CheckOutCmdOptions options = e.getOptions();
              PvcsPromptingCallbackEventSource source =
                  fireMergePromptEvent(m_connection.getSys().getSession().getId(),
                                       m_connection.getId(), options);
              String answer = (String) source.getAnswer();

              if (answer.equalsIgnoreCase("OVERWRITE")) {
                  options.setInternalWorkfileIsChanged(false);
                  options.setOverwriteWorkItem(1);
              }
              else if (answer.equalsIgnoreCase("MERGE")) {
                  fireMergeEvent(m_connection.getSys().getSession().getId(),
                                 m_connection.getId(), options);
              }
              else {
                  throw new PvcsFileSystemWorkItemAlreadyExistsException();
              }
          }
          catch (VmLockCallbackCancelledException e) {
              fireChooseLockEvent(m_connection.getSys().getSession().getId(),
                                  m_connection.getId(), e);
          }
          catch (SimulatedConfirmCheckinLocationCallbackException e) {
              CheckInCmdOptions options = e.getOptions();
              String origLocation = options.getComputedWorkItem().
                                    getOriginatingLocation();
              PvcsPromptingCallbackEventSource source =
                  fireConfirmCheckInLocationEvent(options.getCallbackOutLocation(),
                                                  origLocation);
              String answer = (String) source.getAnswer();
              if (answer.equalsIgnoreCase("yes")) {
                  options.setCallbackOutLocation(null);
              }
              else {
                  options.setCallbackOutLocation("");
              }
          }
      }
    }
    finally {
      //do callback
      done = 0;
      fireEndArchiveCommandEvent(ctx,
                                 m_connection.getSys().getSession().getId(),
                                 m_connection.getId());
    }

    return result;
  }

  /**
   * This sets the same field as readOnlyArchiveAction but takes no lock, so the caller must keep
   * it from running at the same time as other read-only actions on this object.
   */
  public void beginReadOnlyArchiveAction() {
    m_pureJavaArchiveFile = new PureJavaArchiveFile(new PvcsFile(m_fileName));
  }

  /**
   * Must be paired with beginReadOnlyArchiveAction to release the archive file reference.
   */
  public void endReadOnlyArchiveAction() {
    m_pureJavaArchiveFile = null;
  }

  /**
   * Prompts again for a description after the user cancelled the first prompt. Cancelling again
   * throws a cancellation exception, and a listener that gives no answer throws a did-not-answer
   * exception.
   */
  public static void fireDescriptionEvent(Long sessionId, Long connectionId,
                                          VmDescriptionCallbackCancelledException
                                          e) throws
      PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {
    DescriptionPromptEvent event = null;
    if (e instanceof VmChangeDescriptionCallbackCancelledException) {
      //build change description event
      event = VmsCallbacks.buildDescriptionEvent(e.getWorkItemName(), e.
                                                 getArchiveName(),
                                                 new StringBuffer(e.
              getDescription()),
                                                 sessionId, connectionId, 1);
      // Marking the event as coming from a cancel lets listeners tell this re-prompt apart from
      // the first one.
      event.setFromCancel(true);

      //fire
      VmsCallbacks.fireChangeDescEvent(event);
    }
    else if (e instanceof VmWorkDescriptionCallbackCancelledException) {
      //build work description event
      event = VmsCallbacks.buildDescriptionEvent(e.getWorkItemName(), e.
                                                 getArchiveName(),
                                                 new StringBuffer(e.
          getDescription()),
                                                 sessionId, connectionId, 0);
      event.setFromCancel(true);

      //fire
      VmsCallbacks.fireWorkDescEvent(event);
    }

    // If the exception is neither a change nor a work description cancel, event stays null and
    // this line throws a NullPointerException, so only those two subclasses may reach this method.
    PvcsPromptingCallbackEventSource source = (
        PvcsPromptingCallbackEventSource)
                                              event.
                                              getSource();
    if (source.getCancel()) {
      throw new PvcsActionCancelledByUserException();
    }
    else if (source.getAnswer() == null) {
      throw new PvcsListenerDidntAnswerException(event.toString());
    }
  }

  /*
   * Fire choose dev group event; throws if it was cancelled or not answered.
   */
  public static void fireChooseDevGroupEvent(Long sessionId, Long connectionId,
                                             VmDevGroupCallbackCancelledException
                                             e) throws
      PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {
    //choose dev group event
    ChooseDevGroupPromptEvent event = VmsCallbacks.buildChooseDevGroupEvent(e.
        getMsg1(), e.getMsg2(), e.getGrouplst(), sessionId, connectionId, 0);
    event.setFromCancel(true);

    //fire choose dev group event
    VmsCallbacks.fireChooseDevGroupPromptEvent(event);

    //see if cancelled
    PvcsPromptingCallbackEventSource source = (
        PvcsPromptingCallbackEventSource)
                                              event.
                                              getSource();
    if (source.getCancel()) {
      throw new PvcsActionCancelledByUserException();
    }
    else if (source.getAnswer() == null) {
      throw new PvcsListenerDidntAnswerException(event.toString());
    }
  }

  /*
   * Fire choose lock event; throws if it was cancelled or not answered.
   */
  public static void fireChooseLockEvent(Long sessionId, Long connectionId,
                                         VmLockCallbackCancelledException e) throws
      PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {
    //choose lock event
    ChooseLockPromptEvent event = VmsCallbacks.buildChooseLockEvent(e.getMsg1(),
        e.getMsg2(), e.getLocklst(), e.getCategory(), sessionId, connectionId,
        e.getCategory());
    event.setFromCancel(true);

    //fire choose lock event
    VmsCallbacks.fireChooseLockPromptEvent(event);

    //see if cancelled
    PvcsPromptingCallbackEventSource source = (
        PvcsPromptingCallbackEventSource)
                                              event.
                                              getSource();
    if (source.getCancel()) {
      throw new PvcsActionCancelledByUserException();
    }
    else if (source.getAnswer() == null) {
      throw new PvcsListenerDidntAnswerException(event.toString());
    }
  }

  /*
   * Fire yes/no prompt event; throws if it was cancelled or not answered.
   */
  public static void fireYesNoPromptEvent(Long sessionId, Long connectionId,
                                          VmConfirmCallbackCancelledException e) throws
      PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {
    //yes/no event
    int category = mapVmsConfirmCallbackExceptionToCategory(e);
    YesNoPromptEvent event = VmsCallbacks.buildYesNoEvent(e.getPrompt(),
        sessionId, connectionId, category);
    event.setFromCancel(true);

    //fire yes/no prompt event
    VmsCallbacks.fireYesNoPromptEvent(event);

    PvcsPromptingCallbackEventSource source =
        (PvcsPromptingCallbackEventSource) event.getSource();
    if (source.getCancel()) {
      throw new PvcsActionCancelledByUserException();
    }
    else if (source.getAnswer() == null) {
      throw new PvcsListenerDidntAnswerException(event.toString());
    }
  }

  /**
   * The begin event carries type 0 and the end event type 1; both pass the client context from the
   * caller's context.
   */
  public static void fireBeginArchiveCommandEvent(VmsContext ctx,
      Long sessionId, Long connectionId) {

    VmsCallbacks.fireBeginArchiveCommandEvent(new
        ArchiveCommandEvent(new PvcsNotificationCallbackEventSource() {
    }, 0, sessionId, connectionId,
        ctx.getClientContext()));
  }

  public static void fireEndArchiveCommandEvent(VmsContext ctx,
                                                Long sessionId,
                                                Long connectionId) {
    // This is called from finally blocks, so if it throws, it replaces any exception the command
    // itself raised.
    VmsCallbacks.fireEndArchiveCommandEvent(new
        ArchiveCommandEvent(new PvcsNotificationCallbackEventSource() {
    }, 1, sessionId, connectionId,
        ctx.getClientContext()));

  }

}
