/*
 * Turns a daemon's numeric return code into a thrown exception, and gathers the per-session
 * answers that prompting callbacks need. throwExceptions is the entry point: code 0 returns
 * normally, the two abort codes pass the response to CallbackException, and every other code
 * throws an exception whose details are built by a DaemonExceptionInfo from the string arguments.
 * CallbackException reads the callback type and its arguments from fixed positions in the response
 * and passes them to a DaemonCallbacks instance, with LockInfoVector converting raw lock tables
 * for the lock callback. Separately, checkForCallbackAnswers loads the session's stored answers
 * into instance fields, the get...Answer methods let a caller's own value take precedence over
 * them, and cleanState clears them again.
 */
package pvcs.vm.vms;

import com.tm.xmlrpc.Parameter;
import com.tm.xmlrpc.Response;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoMoreFilesException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.exception.PvcsFileSystemOpenFileLimitException;
import pvcs.exception.PvcsFileSystemOutputDeviceFullException;
import pvcs.exception.PvcsFileSystemWorkItemAlreadyExistsException;
import pvcs.system.PvcsSystem;
import pvcs.vm.param.PromptingCallbackState;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmAccessDBOpenedReadOnlyException;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmBranchWarningException;
import pvcs.vm.param.VmCancelledByEventTriggerException;
import pvcs.vm.param.VmChangeDescriptionCallbackCancelledException;
import pvcs.vm.param.VmConfigurationDirectiveDisallowedException;
import pvcs.vm.param.VmConfigurationOpenedReadOnlyException;
import pvcs.vm.param.VmConfirmBreakLockCancelledException;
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
import pvcs.vm.param.VmCorruptAccessDBException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmCorruptJournalException;
import pvcs.vm.param.VmCorruptVConfigException;
import pvcs.vm.param.VmDevGroupCallbackCancelledException;
import pvcs.vm.param.VmDiagnosticIOException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmExpectingFilenameException;
import pvcs.vm.param.VmGroupAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmIllegalColumnMaskParameterException;
import pvcs.vm.param.VmIllegalPromotionModelException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmJournalNotFoundException;
import pvcs.vm.param.VmLockCallbackCancelledException;
import pvcs.vm.param.VmNoSuchAliasException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchExtendedAttributeForRevisionException;
import pvcs.vm.param.VmNoSuchGroupInAccessDBException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchPromotionGroupInModelException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPrivilegeAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmProjectIsLockedException;
import pvcs.vm.param.VmPromotionAcrossBranchesException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;
import pvcs.vm.param.VmPromotionGroupAtTopOfModelException;
import pvcs.vm.param.VmPromotionGroupIsNotADevelopmentGroupException;
import pvcs.vm.param.VmRequiredParameterNotSuppliedException;
import pvcs.vm.param.VmRevisionContainsABranchException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmRevisionIsInAPromotionGroupException;
import pvcs.vm.param.VmRevisionIsNotLockedException;
import pvcs.vm.param.VmSameNameArchiveException;
import pvcs.vm.param.VmSerialNumbersDoNotMatchException;
import pvcs.vm.param.VmUnableToCreateProjectSemaphoreException;
import pvcs.vm.param.VmUnableToDeleteProjectSemaphoreException;
import pvcs.vm.param.VmUnableToGetVConfigException;
import pvcs.vm.param.VmUnableToOpenAccessDBException;
import pvcs.vm.param.VmUnableToOpenConfigurationException;
import pvcs.vm.param.VmUnableToOpenConfigurationWorkItemException;
import pvcs.vm.param.VmUnableToOpenVConfigException;
import pvcs.vm.param.VmUnableToSetVConfigException;
import pvcs.vm.param.VmUnknownUserIdSourceException;
import pvcs.vm.param.VmUserAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmUserInAccessDBExpiredException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmWorkDescriptionCallbackCancelledException;
import pvcs.vm.param.VmWorkItemIsOlderThanItsParentException;
import pvcs.vm.param.VmWorkItemIsUnchangedException;
import pvcs.vm.param.VmWorkItemMovedException;
import pvcs.vm.param.VmWorkpathWarningCallbackCancelledException;
import pvcs.vm.param.VmsLockInfo;

/**
 * <p>Title: DaemonExceptions.java</p>
 * <p>Description: Translates the Remote Procedure Call into the
 * appropriate exception.
 */
public class DaemonExceptions {
  /**
   * Builds the detail objects passed to most exception constructors in throwExceptions; one
   * instance is created per DaemonExceptions and reused for every call.
   */
  private DaemonExceptionInfo exceptInfo = null;
  /**
   * Receives the decoded callback requests from CallbackException; whether a callback returns or
   * throws decides whether throwExceptions itself returns for an abort code.
   */
  private DaemonCallbacks cb;
  /**
   * Packed yes/no answers built by checkForCallbackAnswers: a flag in the lower 16 bits stands for
   * an answer other than "NO", and the same flag shifted into the upper 16 bits stands for "NO".
   */
  private int m_yesNoAnswer;
  private boolean m_saveState;
  /**
   * Cached answer for the "promptForLock" prompt, with any text up to and including "for" and the
   * following character already removed; an empty string means no answer has been loaded yet.
   */
  private String m_chooseLockAnswer;
  /**
   * Cached answer for the "promptForToLock" prompt, trimmed the same way as the lock answer; empty
   * means no answer loaded.
   */
  private String m_chooseLockToAnswer;
  /**
   * Cached answers for the dev group, change description and work item description prompts; each
   * holds "" rather than null when nothing is stored, so the equals("") checks elsewhere never see
   * null.
   */
  private String m_chooseDevGroupAnswer;
  private String m_changeDescriptionAnswer;
  private String m_workitemDescriptionAnswer;


  /**
   * Starts in the same state that cleanState produces: no yes/no bits set and every cached answer
   * empty, so the first checkForCallbackAnswers call fills all of them from the session.
   */
  public DaemonExceptions() {
    this.exceptInfo = new DaemonExceptionInfo();
    this.cb = new DaemonCallbacks();
    this.m_yesNoAnswer = 0;
    this.m_chooseLockAnswer = "";
    this.m_chooseLockToAnswer = "";
    this.m_chooseDevGroupAnswer = "";
    this.m_changeDescriptionAnswer = "";
    this.m_workitemDescriptionAnswer = "";
  }


  /**
   * This translates the Remote Procedure Call error code into the
   * appropriate exception.
   *
   * @param rc int - Remote Procedure Call (RPC) return code
   * @param result Response - The object that results from invoking
   * the method in the Remote Procedure Call
   * @param arg1 String
   * @param arg2 String
   * @param arg3 String
   * @param arg4 String
   * @param arg5 String
   * @param arg6 String
   * @param arg7 Object
   * @throws VmConfirmDeleteBranchCancelledException
   * @throws VmConfirmDeleteRevisionCancelledException
   * @throws VmConfirmDeleteRevisionsCancelledException
   * @throws VmConfirmMergeOverwriteCancelledException
   * @throws VmConfirmOverwriteArchiveCancelledException
   * @throws VmConfirmLockBranchWarningCancelledException
   * @throws VmConfirmOverwriteWorkItemCancelledException
   * @throws VmConfirmReuseCommentCancelledException
   * @throws VmConfirmCheckInUnchangedCancelledException
   * @throws VmConfirmReplaceVersionLabelCancelledException
   * @throws VmConfirmCheckInOlderCancelledException
   * @throws VmConfirmMultiLockCancelledException
   * @throws VmConfirmReplaceGroupCancelledException
   * @throws VmConfirmBreakLockCancelledException
   * @throws VmConfirmPromotionAcrossBranchesCancelledException
   * @throws VmChangeDescriptionCallbackCancelledException
   * @throws VmWorkDescriptionCallbackCancelledException
   * @throws VmWorkpathWarningCallbackCancelledException
   * @throws VmDevGroupCallbackCancelledException
   * @throws VmLockCallbackCancelledException
   * @throws PvcsActionCancelledByUserException
   * @throws VmException
   * @throws VmNoSuchArchiveException
   * @throws PvcsFileSystemFileAlreadyExistsException
   * @throws PvcsFileSystemAccessDeniedException
   * @throws PvcsFileSystemFileBusyException
   * @throws VmInvalidParameterException
   * @throws PvcsFileSystemInvalidFilenameException
   * @throws VmArchiveOpenedReadOnlyException
   * @throws VmNoSuchVersionLabelInArchiveException
   * @throws VmVersionLabelAlreadyExistsInArchiveException
   * @throws VmAccessViolationException
   * @throws VmRevisionIsAlreadyLockedException
   * @throws VmInvalidDateException
   * @throws VmNoSuchRevisionException
   * @throws PvcsFileSystemWorkItemAlreadyExistsException
   * @throws PvcsFileSystemOpenFileLimitException
   * @throws PvcsFileSystemNoMoreFilesException
   * @throws PvcsFileSystemNoSuchWorkItemException
   * @throws PvcsFileSystemNoSuchFileException
   * @throws PvcsFileSystemNoSuchDirectoryException
   * @throws PvcsFileSystemOutputDeviceFullException
   */
  @SuppressWarnings("unchecked")
  public void throwExceptions(int rc, Response result, String arg1, String arg2, String arg3,
                              String arg4, String arg5, String arg6, Object arg7) throws
      VmConfirmDeleteBranchCancelledException, VmConfirmDeleteRevisionCancelledException,
      VmConfirmDeleteRevisionsCancelledException, VmConfirmMergeOverwriteCancelledException,
      VmConfirmOverwriteArchiveCancelledException, VmConfirmLockBranchWarningCancelledException,
      VmConfirmOverwriteWorkItemCancelledException, VmConfirmReuseCommentCancelledException,
      VmConfirmCheckInUnchangedCancelledException,
      VmConfirmReplaceVersionLabelCancelledException, VmConfirmCheckInOlderCancelledException,
      VmConfirmMultiLockCancelledException, VmConfirmReplaceGroupCancelledException,
      VmConfirmBreakLockCancelledException,
      VmConfirmPromotionAcrossBranchesCancelledException,
      VmChangeDescriptionCallbackCancelledException,
      VmWorkDescriptionCallbackCancelledException, VmWorkpathWarningCallbackCancelledException,
      VmDevGroupCallbackCancelledException, VmLockCallbackCancelledException,
      PvcsActionCancelledByUserException, VmException, VmNoSuchArchiveException,
      PvcsFileSystemFileAlreadyExistsException, PvcsFileSystemAccessDeniedException,
      PvcsFileSystemFileBusyException, VmInvalidParameterException,
      PvcsFileSystemInvalidFilenameException, VmArchiveOpenedReadOnlyException,
      VmNoSuchVersionLabelInArchiveException, VmVersionLabelAlreadyExistsInArchiveException,
      VmAccessViolationException, VmRevisionIsAlreadyLockedException, VmInvalidDateException,
      VmNoSuchRevisionException, PvcsFileSystemWorkItemAlreadyExistsException,
      PvcsFileSystemOpenFileLimitException, PvcsFileSystemNoMoreFilesException,
      PvcsFileSystemNoSuchWorkItemException, PvcsFileSystemNoSuchFileException,
      PvcsFileSystemNoSuchDirectoryException, PvcsFileSystemOutputDeviceFullException {
    // Null string arguments become empty strings before any case uses them, so the info builders
    // and exception constructors never receive null for arg1 to arg6; arg7 is not normalized.
    if (arg1 == null)
      arg1 = "";
    if (arg2 == null)
      arg2 = "";
    if (arg3 == null)
      arg3 = "";
    if (arg4 == null)
      arg4 = "";
    if (arg5 == null)
      arg5 = "";
    if (arg6 == null)
      arg6 = "";
    // Only code 0 and the two abort codes can leave this method without an exception; any code
    // with no case of its own falls to the default and is wrapped as a plain VmException carrying
    // the code.
    switch (rc) {
      case 0:
        break;
      // Archive-related codes all build their detail from arg1, arg2 and arg3 with an empty fourth
      // field, so callers must pass the archive details in those three positions.
      case DaemonDef.PVCS_E_ARCHIVE_NOT_FOUND:
        throw new VmNoSuchArchiveException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_ALREADY_EXISTS:
        throw new PvcsFileSystemFileAlreadyExistsException();
      // Plain file-system codes such as access denied, busy, or invalid file name throw exceptions
      // that take no detail object, so the string arguments are ignored for them.
      case DaemonDef.PVCS_E_ACCESS_DENIED:
        throw new PvcsFileSystemAccessDeniedException();
      case DaemonDef.PVCS_E_FILE_BUSY:
        throw new PvcsFileSystemFileBusyException();
      // Invalid parameter and serial number mismatch both describe the failing data through arg1
      // and arg2 as a pair.
      case DaemonDef.PVCS_E_INVALID_PARAMETER:
        throw new VmInvalidParameterException(this.exceptInfo.DataExceptionInfo(arg1, arg2));
      case DaemonDef.PVCS_E_BAD_FILENAME:
        throw new PvcsFileSystemInvalidFilenameException();
      // A bad archive handle is reported as the archive having been opened read-only.
      case DaemonDef.PVCS_E_BAD_ARCHIVE_HANDLE:
        throw new VmArchiveOpenedReadOnlyException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_NO_VERSION:
        throw new VmNoSuchVersionLabelInArchiveException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_VERSION_EXISTS:
        throw new VmVersionLabelAlreadyExistsInArchiveException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_ACCESS_VIOLATION:
        throw new VmAccessViolationException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      // The only case that uses arg7: it is cast to a Vector and passed with arg4, arg1, arg5 and
      // arg6 to the revision detail, so for this code arg7 has to be a Vector or null, otherwise
      // the cast fails with ClassCastException.
      case DaemonDef.PVCS_E_LOCKED_REVISION:
        throw new VmRevisionIsAlreadyLockedException(this.exceptInfo.RevisionExceptionInfo(arg4, arg1, arg5, arg6, (Vector) arg7));
      // Both abort codes share one path; if the callback handling returns without throwing,
      // control reaches this break and throwExceptions returns normally, just as for code 0.
      case DaemonDef.PVCS_E_USER_ABORTED:
      case DaemonDef.PVCS_E_PROCESS_ABORTED:
        CallbackException(result);
        break;
      // The data detail is labelled "date" and carries arg1 as the value that failed to parse.
      case DaemonDef.PVCS_E_BAD_DATE:
        throw new VmInvalidDateException(this.exceptInfo.DataExceptionInfo("date", arg1));
      // A missing revision and a malformed revision both end as VmNoSuchRevisionException, built
      // from arg4, arg1 and arg5 with an empty fourth field and a new empty Vector in place of
      // arg7.
      case DaemonDef.PVCS_E_NO_REVISION:
        throw new VmNoSuchRevisionException(this.exceptInfo.RevisionExceptionInfo(arg4, arg1, arg5, "", new Vector()));
      case DaemonDef.PVCS_E_BAD_REVISION:
        throw new VmNoSuchRevisionException(this.exceptInfo.RevisionExceptionInfo(arg4, arg1, arg5, "", new Vector()));
      case DaemonDef.PVCS_E_ARCHIVE_EMPTY:
        throw new VmEmptyArchiveException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_SAME_NAME:
        throw new VmSameNameArchiveException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_OVERWRITE:
        throw new PvcsFileSystemWorkItemAlreadyExistsException();
      case DaemonDef.PVCS_E_NO_HANDLES:
        throw new PvcsFileSystemOpenFileLimitException();
      case DaemonDef.PVCS_E_BAD_ARCHIVE:
        throw new VmCorruptArchiveException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_NO_ATTRIBUTE:
        throw new VmNoSuchExtendedAttributeForRevisionException(this.exceptInfo.RevisionExceptionInfo(arg4, arg1, arg5, "", new Vector()));
      // Unlike the other revision cases that use a fresh Vector, this one also passes arg6 into
      // the revision detail.
      case DaemonDef.PVCS_E_NOT_LOCKED:
        throw new VmRevisionIsNotLockedException(this.exceptInfo.RevisionExceptionInfo(arg4, arg1, arg5, arg6, new Vector()));
      case DaemonDef.PVCS_E_NO_MORE_FILES:
        throw new PvcsFileSystemNoMoreFilesException();
      case DaemonDef.PVCS_E_WORK_NOT_FOUND:
        throw new PvcsFileSystemNoSuchWorkItemException();
      // A missing prompt answer carries no detail, so both data fields are empty strings.
      case DaemonDef.PVCS_E_PROMPT:
        throw new VmRequiredParameterNotSuppliedException(this.exceptInfo.DataExceptionInfo("", ""));
      // Promotion model errors take only arg2; arg1 and arg3 are not used for these four codes.
      case DaemonDef.PVCS_E_INVALID_PROMO:
        throw new VmInvalidPromotionException(this.exceptInfo.PromotionModelExceptionInfo(arg2));
      case DaemonDef.PVCS_E_BAD_PROMO_TREE:
        throw new VmIllegalPromotionModelException(this.exceptInfo.PromotionModelExceptionInfo(arg2));
      case DaemonDef.PVCS_E_PROMO_NO_PARENT:
        throw new VmPromotionGroupAtTopOfModelException(this.exceptInfo.PromotionModelExceptionInfo(arg2));
      case DaemonDef.PVCS_E_PROMO_NO_NODE:
        throw new VmNoSuchPromotionGroupInModelException(this.exceptInfo.PromotionModelExceptionInfo(arg2));
      // Alias, journal, redirection, diagnostic and VConfig errors each carry a single value,
      // always arg1.
      case DaemonDef.PVCS_E_NO_ALIAS:
        throw new VmNoSuchAliasException(this.exceptInfo.AliasExceptionInfo(arg1));
      case DaemonDef.PVCS_E_GROUP_EXISTS:
        throw new VmPromotionGroupAlreadyExistsException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_NO_GROUP:
        throw new VmNoSuchPromotionGroupInArchiveException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_NO_JOURNAL_FILES:
        throw new VmJournalNotFoundException(this.exceptInfo.JournalExceptionInfo(arg1));
      case DaemonDef.PVCS_E_BAD_JOURNAL_FILE:
        throw new VmCorruptJournalException(this.exceptInfo.JournalExceptionInfo(arg1));
      case DaemonDef.PVCS_E_NOT_DEV_GROUP:
        throw new VmPromotionGroupIsNotADevelopmentGroupException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_GROUP_LOCKED:
        throw new VmPromotionGroupAlreadyLockedInArchiveException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_BRANCHWARN:
        throw new VmBranchWarningException(this.exceptInfo.RevisionExceptionInfo(arg4, arg1, arg5, "", new Vector()));
      // Access database errors pass arg1 through arg5 unchanged to the same five-field detail
      // builder, whatever the specific failure.
      case DaemonDef.PVCS_E_CANT_OPEN_ACCESSDB:
        throw new VmUnableToOpenAccessDBException(this.exceptInfo.AccessDBExceptionInfo(arg1, arg2, arg3, arg4, arg5));
      case DaemonDef.PVCS_E_PROMOTE_XBRANCH:
        throw new VmPromotionAcrossBranchesException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_OLD_WORKFILE:
        throw new VmWorkItemIsOlderThanItsParentException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_UNCHANGED_WORKFILE:
        throw new VmWorkItemIsUnchangedException(this.exceptInfo.ArchiveExceptionInfo(arg1, arg2, arg3, ""));
      case DaemonDef.PVCS_E_EXPECTING_FILENAME:
        throw new VmExpectingFilenameException(this.exceptInfo.DataExceptionInfo("", ""));
      case DaemonDef.PVCS_E_FILE_NOT_FOUND:
        throw new PvcsFileSystemNoSuchFileException();
      case DaemonDef.PVCS_E_BAD_REDIRECT:
        throw new VmInvalidRedirectionSpecificationException(this.exceptInfo.RedirectionExceptionInfo(arg1));
      case DaemonDef.PVCS_E_CFG_COLUMNMASK:
        throw new VmIllegalColumnMaskParameterException(this.exceptInfo.DataExceptionInfo("", ""));
      // Project semaphore errors use arg1 and arg2; a busy project further down uses the same
      // builder with both fields empty.
      case DaemonDef.PVCS_E_CANT_CREATE_SEMAPHORE:
        throw new VmUnableToCreateProjectSemaphoreException(this.exceptInfo.ProjectSemaphoreExceptionInfo(arg1, arg2));
      case DaemonDef.PVCS_E_CANT_DELETE_SEMAPHORE:
        throw new VmUnableToDeleteProjectSemaphoreException(this.exceptInfo.ProjectSemaphoreExceptionInfo(arg1, arg2));
      case DaemonDef.PVCS_E_UNKNOWN_PRIVILEGE:
        throw new VmNoSuchPrivilegeInAccessDBException(this.exceptInfo.AccessDBExceptionInfo(arg1, arg2, arg3, arg4, arg5));
      case DaemonDef.PVCS_E_BRANCH_REVISION:
        throw new VmRevisionContainsABranchException(this.exceptInfo.RevisionExceptionInfo(arg4, arg1, arg5, "", new Vector()));
      case DaemonDef.PVCS_E_NOT_DIR:
        throw new PvcsFileSystemNoSuchDirectoryException();
      case DaemonDef.PVCS_E_DISK_FULL:
        throw new PvcsFileSystemOutputDeviceFullException();
      case DaemonDef.PVCS_E_NO_ACCESS_DB:
        throw new VmAccessDBNotSpecifiedException(this.exceptInfo.AccessDBExceptionInfo(arg1, arg2, arg3, arg4, arg5));
      case DaemonDef.PVCS_E_BAD_ACCESS_DB:
        throw new VmCorruptAccessDBException(this.exceptInfo.AccessDBExceptionInfo(arg1, arg2, arg3, arg4, arg5));
      // This code is matched by its literal value rather than a named constant; it still builds
      // the same five-field access database detail as the neighbouring cases.
      case 82:
        throw new VmUserInAccessDBExpiredException(this.exceptInfo.AccessDBExceptionInfo(arg1, arg2, arg3, arg4, arg5));
      case DaemonDef.PVCS_E_UNKNOWN_USER:
        throw new VmNoSuchUserInAccessDBException(this.exceptInfo.AccessDBExceptionInfo(arg1, arg2, arg3, arg4, arg5));
      case DaemonDef.PVCS_E_INVALID_PASSWORD:
        throw new VmInvalidPasswordForUserInAccessDBException(this.exceptInfo.AccessDBExceptionInfo(arg1, arg2, arg3, arg4, arg5));
      case DaemonDef.PVCS_E_DIAG_FILE:
        throw new VmDiagnosticIOException(this.exceptInfo.DiagnosticExceptionInfo(arg1));
      case DaemonDef.PVCS_E_UNKNOWN_GROUP:
        throw new VmNoSuchGroupInAccessDBException(this.exceptInfo.AccessDBExceptionInfo(arg1, arg2, arg3, arg4, arg5));
      case DaemonDef.PVCS_E_USER_EXISTS:
        throw new VmUserAlreadyExistsInAccessDBException(this.exceptInfo.AccessDBExceptionInfo(arg1, arg2, arg3, arg4, arg5));
      case DaemonDef.PVCS_E_PRIVILEGE_EXISTS:
        throw new VmPrivilegeAlreadyExistsInAccessDBException(this.exceptInfo.AccessDBExceptionInfo(arg1, arg2, arg3, arg4, arg5));
      case DaemonDef.PVCS_E_BAD_DATABASE_HANDLE:
        throw new VmAccessDBOpenedReadOnlyException(this.exceptInfo.AccessDBExceptionInfo(arg1, arg2, arg3, arg4, arg5));
      case DaemonDef.PVCS_E_BAD_SERIAL_NUMBER:
        throw new VmSerialNumbersDoNotMatchException(this.exceptInfo.DataExceptionInfo(arg1, arg2));
      case DaemonDef.PVCS_E_BAD_VCONFIG_FILE:
        throw new VmCorruptVConfigException(this.exceptInfo.VConfigExceptionInfo(arg1));
      case DaemonDef.PVCS_E_CANT_OPEN_VCONFIG_FILE:
        throw new VmUnableToOpenVConfigException(this.exceptInfo.VConfigExceptionInfo(arg1));
      case DaemonDef.PVCS_E_CANT_READ_VCONFIG_FILE:
        throw new VmUnableToGetVConfigException(this.exceptInfo.VConfigExceptionInfo(arg1));
      case DaemonDef.PVCS_E_CANT_WRITE_VCONFIG_FILE:
        throw new VmUnableToSetVConfigException(this.exceptInfo.VConfigExceptionInfo(arg1));
      // The data detail is labelled "User Id Source" with arg1 as the value that was not
      // recognized.
      case DaemonDef.PVCS_E_UNKNOWN_ID_SOURCE:
        throw new VmUnknownUserIdSourceException(this.exceptInfo.DataExceptionInfo("User Id Source", arg1));
      case DaemonDef.PVCS_E_PROJECT_BUSY:
        throw new VmProjectIsLockedException(this.exceptInfo.ProjectSemaphoreExceptionInfo("", ""));
      // An abort by an event trigger throws without any detail, unlike the user and process abort
      // codes that go through CallbackException.
      case DaemonDef.PVCS_E_TRIGGER_ABORTED:
        throw new VmCancelledByEventTriggerException();
      // Configuration errors fill either the first field (file cases, from arg1) or the second
      // field (the disallowed directive, from arg1), leaving the other empty.
      case DaemonDef.PVCS_E_CANT_OPEN_CONFIG_FILE:
        throw new VmUnableToOpenConfigurationException(this.exceptInfo.ConfigurationExceptionInfo(arg1, ""));
      case DaemonDef.PVCS_E_ACCESS_GROUP_EXISTS:
        throw new VmGroupAlreadyExistsInAccessDBException(this.exceptInfo.AccessDBExceptionInfo(arg1, arg2, arg3, arg4, arg5));
      case DaemonDef.PVCS_E_DIRECTIVE_DISALLOWED:
        throw new VmConfigurationDirectiveDisallowedException(this.exceptInfo.ConfigurationExceptionInfo("", arg1));
      case DaemonDef.PVCS_E_NO_LOCKED_CONFIG_FILE:
        throw new VmConfigurationOpenedReadOnlyException(this.exceptInfo.ConfigurationExceptionInfo(arg1, ""));
      case DaemonDef.PVCS_E_CANT_OPEN_CONFIG_WORKFILE:
        throw new VmUnableToOpenConfigurationWorkItemException(this.
            exceptInfo.ConfigurationExceptionInfo(arg1, ""));
      // A moved work item keeps only arg1 and blanks the remaining archive fields.
      case DaemonDef.PVCS_E_WORKFILE_MOVED:
        throw new VmWorkItemMovedException(this.exceptInfo.ArchiveExceptionInfo(arg1, "", "", ""));
      // Revision in a promotion group uses arg4 and arg1 only, with arg5 and arg6 replaced by
      // empty strings.
      case DaemonDef.PVCS_E_GROUP_EXISTS_ON_DELETE_REVISION:
        throw new VmRevisionIsInAPromotionGroupException(this.exceptInfo.RevisionExceptionInfo(arg4, arg1, "", "", new Vector()));
      // Fallback for any return code without its own case, including codes that are unknown here;
      // the raw code is kept in the exception.
      default:
        throw new VmException (rc);
    }
  }


  /**
   * translates the RPC error codes that are callbacks as exceptions
   *
   * @param result Response - object that results from the RPC
   * @throws VmConfirmDeleteBranchCancelledException
   * @throws VmConfirmDeleteRevisionCancelledException
   * @throws VmConfirmDeleteRevisionsCancelledException
   * @throws VmConfirmMergeOverwriteCancelledException
   * @throws VmConfirmOverwriteArchiveCancelledException
   * @throws VmConfirmLockBranchWarningCancelledException
   * @throws VmConfirmOverwriteWorkItemCancelledException
   * @throws VmConfirmReuseCommentCancelledException
   * @throws VmConfirmCheckInUnchangedCancelledException
   * @throws VmConfirmReplaceVersionLabelCancelledException
   * @throws VmConfirmCheckInOlderCancelledException
   * @throws VmConfirmMultiLockCancelledException
   * @throws VmConfirmReplaceGroupCancelledException
   * @throws VmConfirmBreakLockCancelledException
   * @throws VmConfirmPromotionAcrossBranchesCancelledException
   * @throws VmChangeDescriptionCallbackCancelledException
   * @throws VmWorkDescriptionCallbackCancelledException
   * @throws VmWorkpathWarningCallbackCancelledException
   * @throws VmDevGroupCallbackCancelledException
   * @throws VmLockCallbackCancelledException
   * @throws PvcsActionCancelledByUserException
   */
  private void CallbackException(Response result) throws
      VmConfirmDeleteBranchCancelledException, VmConfirmDeleteRevisionCancelledException,
      VmConfirmDeleteRevisionsCancelledException, VmConfirmMergeOverwriteCancelledException,
      VmConfirmOverwriteArchiveCancelledException, VmConfirmLockBranchWarningCancelledException,
      VmConfirmOverwriteWorkItemCancelledException, VmConfirmReuseCommentCancelledException,
      VmConfirmCheckInUnchangedCancelledException,
      VmConfirmReplaceVersionLabelCancelledException, VmConfirmCheckInOlderCancelledException,
      VmConfirmMultiLockCancelledException, VmConfirmReplaceGroupCancelledException,
      VmConfirmBreakLockCancelledException,
      VmConfirmPromotionAcrossBranchesCancelledException,
      VmChangeDescriptionCallbackCancelledException,
      VmWorkDescriptionCallbackCancelledException, VmWorkpathWarningCallbackCancelledException,
      VmDevGroupCallbackCancelledException, VmLockCallbackCancelledException,
      PvcsActionCancelledByUserException {
    // Each local starts empty or zero and each case fills only the parameters it reads, so values
    // never carry over between callback kinds.
    String errorstr = "";
    String func = "";
    String workitem = "";
    String curPath = "";
    int errorval = 0;
    // the callback type is the third response parameter
    int rcbk = ((Integer) ((Parameter) result.getParameters().elementAt(2)).
                getValue()).intValue();

    // Every callback kind reads its own arguments from positions 3 onward; the positions and their
    // types must match what the daemon sends, since a wrong type fails the cast with
    // ClassCastException and a short parameter list fails elementAt.
    switch (rcbk)
    {
      // A confirm callback carries the work item at position 3 and an integer confirm type at
      // position 4, both passed to confirmCB.
      case Callbacks.CONFIRM:
        workitem = (String) ((Parameter) result.getParameters().elementAt(3)).getValue(); //workitem returned
        errorval = ((Integer) ((Parameter) result.getParameters().elementAt(4)).
                    getValue()).intValue(); //Confirm type returned
        cb.confirmCB(workitem, errorval);
        break;

      // The function name is always passed as an empty string; only the work item and its path
      // come from the response.
      case Callbacks.CHGDESC:
        func = "";
        workitem = (String) ((Parameter) result.getParameters().elementAt(3)).getValue(); //workitem
        curPath = (String) ((Parameter) result.getParameters().elementAt(4)).getValue(); //workPath
        cb.chgDescCB(workitem, curPath, func);
        break;

      // Same layout as the change description callback: work item at 3, work path at 4.
      case Callbacks.WORKDESC:
        func = "";
        workitem = (String) ((Parameter) result.getParameters().elementAt(3)).getValue();
        curPath = (String) ((Parameter) result.getParameters().elementAt(4)).getValue();
        cb.workdescCB(workitem, curPath, func);
        break;

      // Reads path, archive and message in that order but passes them to workpathWarningCB as
      // message, archive, path.
      case Callbacks.WORKPATH_WARNING:
        curPath = (String) ((Parameter) result.getParameters().elementAt(3)).getValue();
        String archive = (String) ((Parameter) result.getParameters().elementAt(4)).getValue();
        errorstr = (String) ((Parameter) result.getParameters().elementAt(5)).getValue();
        cb.workpathWarningCB(errorstr, archive, curPath);
        break;

      // Position 5 holds the candidate child development groups as a Vector, passed through
      // without conversion.
      case Callbacks.CHOOSE_DEV_GROUP:
        func = "";
        workitem = (String) ((Parameter) result.getParameters().elementAt(3)).getValue();
        curPath = (String) ((Parameter) result.getParameters().elementAt(4)).getValue();
        Vector childDevGroups = (Vector) ( (Parameter) result.getParameters().
                                          elementAt(5)).getValue();
        cb.devGroupCB(func, workitem, curPath, childDevGroups);
        break;

      // The open locks at position 5 are raw tables; they are converted by LockInfoVector before
      // reaching lockCB, and position 6 carries an extra integer code.
      case Callbacks.CHOOSE_LOCK:
        func = "";
        workitem = (String) ((Parameter) result.getParameters().elementAt(3)).getValue();
        curPath = (String) ((Parameter) result.getParameters().elementAt(4)).getValue();
        Vector openLocks = (Vector) ( (Parameter) result.getParameters().elementAt(5)).
            getValue();
        errorval = ( (Integer) ( (Parameter) result.getParameters().elementAt(6)).
                    getValue()).intValue();
        cb.lockCB(func, workitem, curPath, LockInfoVector(openLocks), errorval);
        break;
      // Any callback type without a case is treated as the user cancelling the action.
      default:
        throw new PvcsActionCancelledByUserException();
    }
  }


  /**
   * Converts the lock tables returned by the daemon into VmsLockInfo objects.
   *
   * @param openLocks Vector
   * @return Vector
   */
  public Vector LockInfoVector(Vector openLocks) {
    // Per-lock values are overwritten on each pass, so every VmsLockInfo is built only from the
    // current table.
    String lockedRevision = "";
    String proposedRevision = "";
    String locker = "";
    String promotionGroup = "";
    String workitemPath = "";
    String description = "";
    Vector results = new Vector();
    // A null or empty input gives an empty Vector rather than null, so callers can iterate the
    // result directly.
    if (openLocks == null || openLocks.isEmpty()) {
      return results;
    }
    for (int i = 0; i < openLocks.size(); i++) {
      // Each element must be a Hashtable with string entries for the lock fields and a nested
      // "date" table of Integer entries; a missing date table or date entry causes
      // NullPointerException when unboxed.
      Hashtable lockInfo = (Hashtable) openLocks.elementAt(i);
      lockedRevision = (String) (lockInfo.get("lockedRevision"));
      proposedRevision = (String) (lockInfo.get("proposedRevision"));
      locker = (String) (lockInfo.get("locker"));
      promotionGroup = (String) (lockInfo.get("promotionGroup"));
      workitemPath = (String) (lockInfo.get("workitemPath"));
      description = (String) (lockInfo.get("description"));
      Hashtable dateval = (Hashtable) (lockInfo.get("date"));
      int year = ((Integer) dateval.get("year")).intValue();
      int month = ((Integer) dateval.get("month")).intValue();
      int day = ((Integer) dateval.get("day")).intValue();
      int hours = ((Integer) dateval.get("hours")).intValue();
      int minutes = ((Integer) dateval.get("minutes")).intValue();
      // The value stored under "twosecs" is used as the seconds field as it is, without scaling.
      int seconds = ((Integer) dateval.get("twosecs")).intValue();
      // The daemon counts months from 1, while GregorianCalendar counts from 0, so the month is
      // reduced by one. A daemon value of 3 is therefore read as March.
      GregorianCalendar date = new GregorianCalendar(year, month - 1, day, hours,
          minutes, seconds);

      // Adding at index i keeps the output order the same as the input order, since exactly one
      // element is added per pass.
      results.add(i, new VmsLockInfo(lockedRevision, proposedRevision, locker,
                                     promotionGroup, workitemPath, description,
                                     date.getTime()));
    }
    return results;
  }


  /**
   * Loads the current session's stored callback answers into the instance fields; the string
   * answers are only filled when still empty, so a value loaded earlier stays until cleanState
   * runs, while the yes/no bits are rebuilt from zero on every call.
   */
  @SuppressWarnings("unchecked")
  public void checkForCallbackAnswers() {
    this.m_yesNoAnswer = 0;
    // The answer table is keyed by the client session key derived from the current session id, so
    // each client session sees only its own answers.
    Object httpKey = PvcsSystem.getSystem()
        .getClientSessionKey(PvcsSystem.getSystem().getSession().getId());
    Hashtable callbackAnswers = (Hashtable)
        PromptingCallbackState.c_daemonCallbackState.get(httpKey);
    // With no stored table the string answers keep their current values and the yes/no value stays
    // zero.
    if (callbackAnswers != null) {
      if (this.m_workitemDescriptionAnswer.equals("")) {
        this.m_workitemDescriptionAnswer = (String) callbackAnswers.get(
            "promptForWorkitemDescription");
        if (this.m_workitemDescriptionAnswer == null) {
          this.m_workitemDescriptionAnswer = "";
        }
      }
      if (this.m_changeDescriptionAnswer.equals("")) {
        this.m_changeDescriptionAnswer = (String)
                                         callbackAnswers.get(
            "promptForChangeDescription");
        if (this.m_changeDescriptionAnswer == null) {
          this.m_changeDescriptionAnswer = "";
        }
      }
      if (this.m_chooseDevGroupAnswer.equals("")) {
        this.m_chooseDevGroupAnswer = (String) callbackAnswers.get(
            "promptForDevGroup");
        if (this.m_chooseDevGroupAnswer == null) {
          this.m_chooseDevGroupAnswer = "";
        }
      }
      // When the lock answer contains "for", everything up to four characters past its start is
      // dropped; for "1.2 for 1.3", "for" is at index 4, so the substring starts at 8 and leaves
      // "1.3". The text needs at least one character after "for" for this substring to be valid.
      if (this.m_chooseLockAnswer.equals("")) {
        this.m_chooseLockAnswer = (String) callbackAnswers.get("promptForLock");
        if (this.m_chooseLockAnswer == null) {
          this.m_chooseLockAnswer = "";
        } else {
          if (this.m_chooseLockAnswer.indexOf("for") != -1) {
            this.m_chooseLockAnswer = this.
                m_chooseLockAnswer.substring(this.m_chooseLockAnswer.indexOf("for") + 4,
                this.m_chooseLockAnswer.length());
          }
        }
      }
      // The to-lock answer is trimmed by the same rule as the lock answer above.
      if (this.m_chooseLockToAnswer.equals("")) {
        this.m_chooseLockToAnswer = (String) callbackAnswers.get("promptForToLock");
        if (this.m_chooseLockToAnswer == null) {
          this.m_chooseLockToAnswer = "";
        } else {
          if (this.m_chooseLockToAnswer.indexOf("for") != -1) {
            this.m_chooseLockToAnswer = this.m_chooseLockToAnswer.substring(this.
                m_chooseLockToAnswer.indexOf("for") + 4,
                this.m_chooseLockToAnswer.length());
          }
        }
      }
      // Every key other than the five text prompts is treated as a yes/no answer.
      Enumeration yesnoKeys = callbackAnswers.keys();
      Vector yesnoKeysVector = new Vector();
      while (yesnoKeys.hasMoreElements()) {
        String key = (String) yesnoKeys.nextElement();
        if (!key.equals("promptForWorkitemDescription") &&
            !key.equals("promptForChangeDescription") &&
            !key.equals("promptForDevGroup") &&
            !key.equals("promptForLock") &&
            !key.equals("promptForToLock")) {
          yesnoKeysVector.addElement(key);
        }
      }
      // "NO" answers are set in the upper 16 bits, other answers in the lower bits
      for (int i = 0; i < yesnoKeysVector.size(); i++) {
        int flagBit = ((Integer) DaemonDef.daemonBitFlags.get(yesnoKeysVector.
            elementAt(i))).
            intValue();
        this.m_yesNoAnswer |= callbackAnswers.get(yesnoKeysVector.elementAt(
            i)).
            equals("NO") ?
            flagBit << 16 : flagBit;
      }
    }
  }


  /**
   * @param chooseLock String
   * @return String
   */
  public String getChooseLockAnswer(String chooseLock) {
    // A null or empty argument returns the cached lock answer; a non-empty argument is returned
    // only when no to-lock answer is cached, and otherwise the cached to-lock answer replaces it.
    String returnVal = "";
    if (chooseLock != null) {
      if (chooseLock.equals("")) {
        returnVal = this.m_chooseLockAnswer;
      } else if (this.m_chooseLockToAnswer.equals("")) {
        returnVal = chooseLock;
      } else {
        returnVal = this.m_chooseLockToAnswer;
      }
    } else {
      returnVal = this.m_chooseLockAnswer;
    }
    return returnVal;
  }


  /**
   * @param chooseToLock String
   * @return String
   */
  public String getChooseToLockAnswer(String chooseToLock) {
    // A non-empty argument wins; null or empty falls back to the cached to-lock answer, which may
    // itself be "".
    String returnVal = "";
    if (chooseToLock != null) {
      if (chooseToLock.equals("")) {
        returnVal = this.m_chooseLockToAnswer;
      } else {
        returnVal = chooseToLock;
      }
    } else {
      returnVal = this.m_chooseLockToAnswer;
    }
    return returnVal;
  }


  /**
   * @param chooseDevGroup String
   * @return String
   */
  public String getChooseDevGroupCallbackAnswer(String chooseDevGroup) {
    // Same precedence as the other answer getters: the caller's non-empty value first, then the
    // cached dev group answer.
    String returnVal = "";
    if (chooseDevGroup != null) {
      if (chooseDevGroup.equals("")) {
        returnVal = this.m_chooseDevGroupAnswer;
      } else {
        returnVal = chooseDevGroup;
      }
    } else {
      returnVal = this.m_chooseDevGroupAnswer;
    }
    return returnVal;
  }


  /**
   * @param changeDescription String
   * @return String
   */
  public String getChangeDescriptionCallbackAnswer(String changeDescription) {
    // The caller's non-empty change description wins over the cached one; null and "" are treated
    // the same.
    String returnVal = "";
    if (changeDescription != null) {
      if (changeDescription.equals("")) {
        returnVal = this.m_changeDescriptionAnswer;
      } else {
        returnVal = changeDescription;
      }
    } else {
      returnVal = this.m_changeDescriptionAnswer;
    }
    return returnVal;
  }


  /**
   * @param workitemDescription String
   * @return String
   */
  public String getWorkitemDescriptionCallbackAnswer(String workitemDescription) {
    // The caller's non-empty work item description wins over the cached one; null and "" are
    // treated the same.
    String returnVal = "";
    if (workitemDescription != null) {
      if (workitemDescription.equals("")) {
        returnVal = this.m_workitemDescriptionAnswer;
      } else {
        returnVal = workitemDescription;
      }
    } else {
      returnVal = this.m_workitemDescriptionAnswer;
    }
    return returnVal;
  }


  /**
   * @return int
   */
  public int getYesNoCallbackAnswer() {
    // Returns the bits packed by the last checkForCallbackAnswers call; zero means no yes/no
    // answers were found.
    return this.m_yesNoAnswer;
  }


  /**
   * Restores the constructor's starting state; because checkForCallbackAnswers never replaces a
   * non-empty cached answer, this has to run between operations for new session answers to be
   * picked up.
   */
  public void cleanState() {
    this.m_yesNoAnswer = 0;
    this.m_chooseLockAnswer = "";
    this.m_chooseLockToAnswer = "";
    this.m_chooseDevGroupAnswer = "";
    this.m_changeDescriptionAnswer = "";
    this.m_workitemDescriptionAnswer = "";
  }
}
