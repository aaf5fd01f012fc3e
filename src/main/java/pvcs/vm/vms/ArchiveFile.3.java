package pvcs.vm.vms;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import pvcs.exception.FsApiException;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsIoException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.system.PvcsConnection;
import pvcs.util.WhichOS;
import pvcs.vm.param.AccessListFlags;
import pvcs.vm.param.ArchiveAction;
import pvcs.vm.param.CheckPdbCmdOptions;
import pvcs.vm.param.DeleteFlags;
import pvcs.vm.param.DeleteRevisionCmdOptions;
import pvcs.vm.param.DiffFlags;
import pvcs.vm.param.DiffStatusCallback;
import pvcs.vm.param.GeneratedFiles;
import pvcs.vm.param.JournalFlags;
import pvcs.vm.param.JournalInfo;
import pvcs.vm.param.LockFlags;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.OpenFlags;
import pvcs.vm.param.QueryAccessCmdOptions;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.SetDescriptionFlags;
import pvcs.vm.param.SetWorkItemDescriptionCmdOptions;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmCorruptJournalException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmJournalNotFoundException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;
import pvcs.vm.param.VmPromotionGroupIsNotADevelopmentGroupException;
import pvcs.vm.param.VmRevisionContainsABranchException;
import pvcs.vm.param.VmRevisionException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmRevisionIsNotLockedException;
import pvcs.vm.param.VmsArchive;
import pvcs.vm.param.VmsArchiveCmd;
import pvcs.vm.param.VmsArchiveData;
import pvcs.vm.param.VmsArchiveUtil;
import pvcs.vm.param.VmsContext;
import pvcs.workitem.PvcsWorkItem;

/**
 * This class manages all PVCS operations against a specific file
 */
public class ArchiveFile
implements VmsArchive, VmsArchiveUtil, VmsArchiveData, VmsArchiveCmd {

    private String m_fileName; //name of the file being managed.
    private PvcsConnection m_connection;
    private DaemonClient m_daemonClient;

    /**
     * Return the revisions of an archive that match the given dates,
     * includes, users and associations.
     * @param absolutePath the absolute path to the archive file from which
     * the revisions are to be retrieved.
     * @param begDate the start of the date range, or <i>null</i>.
     * @param endDate the end of the date range, or <i>null</i>.
     * @param includes passed on to the journal listing.
     * @param users passed on to the journal listing.
     * @param assocs passed on to the journal listing.
     * @param workItem the object that will be returned by method calls from the
     * <i>JournalInfo</i> object returned by this call.
     * @param flags see <i>JournalFlags</i>.
     * @return a <i>JournalInfo</i> object for the <I>workItem</I> argument.
     * @see VmsArchive
     */
    public JournalInfo journal(String absolutePath, Date begDate, Date endDate,
                               Vector includes, Vector users,
                               Vector assocs, PvcsWorkItem workItem,
                               JournalFlags flags)
    throws PvcsActionCancelledByUserException, PvcsFileSystemAccessDeniedException,
    PvcsFileSystemFileBusyException, PvcsFileSystemInvalidFilenameException,
    VmAccessViolationException, VmInvalidDateException, VmInvalidParameterException,
    VmInvalidRedirectionSpecificationException, VmCorruptJournalException,
    VmJournalNotFoundException, VmException, PvcsException
    {
      // Date range text for Journal.list: "begin*end" for a range, "begin*" when only the start is
      // given or both dates are equal, "*end" when only the end is given. For example, begin 1
      // March and end 5 March give "<1 March>*<5 March>".
      StringBuffer dates=null;
      int datecount=0;
      final StringBuffer archive = new StringBuffer();
      StringBuffer datebuf = new StringBuffer();
      archive.setLength(0);
      datebuf.setLength(0);
      archive.append(workItem.getFile(2).getPath());
      // the date range is passed as "begin*end"
      final VmsDateFormat df = new VmsDateFormat();
      if (begDate!=null)
        datebuf.append(df.format(begDate));
      boolean andDates=false;
      // With neither date given, Journal.list receives null instead of a date string, so no date
      // filter is applied.
      boolean vms7114 = (begDate==null && endDate==null);
      if (vms7114==false)
      {
        // An end date equal to the start date is not appended. The range then reads "begin*", the
        // same as an open-ended start.
        if (endDate!=null && endDate.equals(begDate)==false) {
          andDates = true;
        }
      }
      // needs to add a star
      if (begDate!=null || andDates)
        datebuf.append("*");
      if (andDates)
        datebuf.append(df.format(endDate));

      // The work item's file must be closed on both paths before returning or rethrowing, so the
      // listing written to it is complete.
      try {
          Journal.list(absolutePath,
                       vms7114?null:datebuf.toString(),
                       includes, users, assocs, archive.toString(), flags);
      } catch (Throwable t) {
          workItem.closeFile();
          new JournalInfo(workItem);
          // The original failure is rethrown unchanged, after the file has been closed.
          throw t;
      }
      // JournalInfo is built only after closeFile, so it reads from a closed, finished file.
      workItem.closeFile();
      return new JournalInfo(workItem);
    } //end journal

    /**
     * Return the description of the archive, read by the pure Java
     * archive reader.
     * @return the description of the archive.
     */
    public String getWorkfileDescription()
    throws VmCorruptArchiveException, VmArchiveIOException {
        return getPureJavaArchiveFile().getWorkitemDescription();
    }

    /**
     * Return the description of the archive, queried through the native library.
     * @return the description of the archive.
     */
    public String getWorkfileDescriptionJNI() throws
    VmArchiveOpenedReadOnlyException, PvcsException {
      // Mutex.mutex is one shared lock, so every native archive call in this class is serialized
      // against the others. Each enteredMutex/leavingMutex pair brackets the native call for
      // logging. The finally block guarantees leavingMutex runs even when the call throws.
      synchronized(Mutex.mutex) {
        ArchiveLogObject log = enteredMutex("getWorkfileDescriptionJNI");
        try {
          // 23 selects the description item of the archive
          return (String)PvcsQueryArchiveItem(23);
        }
        finally {
          leavingMutex(log);
        }
      }
    }

    /**
     * Set the workfile description of the archive.
     * @param options
     * @see VmsArchive
     */
    public void setWorkItemDescription(SetWorkItemDescriptionCmdOptions options)
    throws VmArchiveOpenedReadOnlyException,
    PvcsFileSystemAccessDeniedException, VmAccessViolationException,
    PvcsException {
        StringBuffer workField = new StringBuffer();
        SetDescriptionFlags pFlags = new SetDescriptionFlags();
        // The mapped fields are filled before taking the lock, so no options work happens while
        // other native calls wait.
        mapArgsForSetWorkItemDescription(options, workField, pFlags);

        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex(options);
            try {
              PvcsChangeDescription(
                  workField.toString(),
                  pFlags);
            }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            // Native IO failures are handed to throwAdditionalInfo, which adds context before
            // reporting them.
            throwAdditionalInfo(e);
        }
    }

    /**
     * Change the description of a revision in the archive.
     * @param options
     * @see VmsArchive
     */
    public void setChangeDescription(SetChangeDescriptionCmdOptions options)
    throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, VmNoSuchRevisionException,
    PvcsException {
      StringBuffer wrkFld=new StringBuffer();
      StringBuffer revNm =new StringBuffer();
      SetDescriptionFlags pFlags = new SetDescriptionFlags();
      mapArgsForSetChangeDescription(options, wrkFld, revNm, pFlags);

      try {
        synchronized(Mutex.mutex) {
          ArchiveLogObject log = enteredMutex(options);
          try {
            PvcsChangeRevisionDescription(
                wrkFld.toString(),
                revNm.toString(), pFlags);
          }
          finally {
            leavingMutex(log);
          }
        }

      } catch (final PvcsIoException e) {
          throwAdditionalInfo(e);
      }
    }

    /**
     * Change the access list for this archive file
     * @param toInsert the entries to pass to the native access list change
     * @param flags see <i>AccessListFlags</i>
     * @see VmsArchive
     */
    public void changeAccessList(Vector toInsert, AccessListFlags flags)
    throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, PvcsException {
        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex("changeAccessList");
            try {
                PvcsChangeAccessList(toInsert, flags);
            }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
        }
    }

    /** Run queryAccess(QueryAccessCmdOptions) through archiveAction for the given context.
     *
     */
    public boolean queryAccess(final VmsContext context,
                               final QueryAccessCmdOptions queryOptions)
        throws IllegalArgumentException, VmArchiveOpenedReadOnlyException,
               PvcsFileSystemAccessDeniedException, VmAccessViolationException,
               VmNoSuchArchiveException, VmNoSuchUserInAccessDBException,
               VmNoSuchPrivilegeInAccessDBException, PvcsException {

        // The anonymous action only forwards to the single-argument queryAccess. The result is
        // boxed to pass through archiveAction and unboxed here.
        return ((Boolean) archiveAction(context, new ArchiveAction() {
                public Object performAction(VmsArchive archive)
                    throws VmAccessViolationException, VmNoSuchArchiveException,
                           PvcsFileSystemFileBusyException, PvcsException {

                    // Just forward the call to queryAccess() - no
                    // extra help needed.
                    return new Boolean(queryAccess(queryOptions));
                }
            }, null)).booleanValue();
    }

    /**
     * @see VmsArchive
     * <p>This method is MT safe.</p>
     */
    public boolean queryAccess(QueryAccessCmdOptions options)
    throws IllegalArgumentException, VmArchiveOpenedReadOnlyException,
    PvcsFileSystemAccessDeniedException, VmAccessViolationException,
    VmNoSuchArchiveException, VmNoSuchUserInAccessDBException,
    VmNoSuchPrivilegeInAccessDBException, PvcsException {
      boolean ret = false;
      StringBuffer user = new StringBuffer();
      StringBuffer priv = new StringBuffer();

      mapArgsForQueryAccess(options, user, priv);

      //
      // First try the fsserver, if one exists.
      //
      try
        {
          // The file server is tried first only when remote operations are enabled and this file
          // is routed to it. Otherwise the native query below is used directly.
          if (ProjectFileAPI.remoteOpEnabled() &&
              ProjectFileAPI.shouldUseFileServer(m_fileName))
            {
              Hashtable _q   = new Hashtable(5);
              Hashtable  _a;

              _q.put("op",      "queryAccess");
              _q.put("file",    m_fileName);
              _q.put("user",    user.toString());
              _q.put("priv",    priv.toString());
              _q.put("options", options);

              _a = ProjectFileAPI.doRemoteOp(m_fileName, _q);

              // A null reply or a reply without "priv" falls through to the native query. Only the
              // exact text "true" counts as granted, and any other value returns false.
              if (_a != null)
                {
                  Object _privs = _a.get("priv");
                  if (_privs != null)
                    {
                      if(_privs.toString().compareTo("true") == 0)
                        return true;
                      return false;
                    }
                } 
            }
        }
      catch (FsApiException fsae)
        {
          // intentionally left blank - we'll drop through to running
          // the command normally
        }
      
      //
      // query the access natively, then close all archives.
      //
      try {
        synchronized(Mutex.mutex) {
          ArchiveLogObject log = enteredMutex(options);
          try {
               // The query opens archives natively, so all archives are closed again while still
               // holding the lock. Otherwise they would stay open after the query returns.
               ret = PvcsQueryArchiveAccess(
                   m_fileName,
                   user.toString(),
                   priv.toString());
               PvcsCloseAllArchives();
          }
          finally {
            leavingMutex(log);
          }
        }
      } catch (PvcsIoException e) {
          throwAdditionalInfo(e);
      }
      return ret;
    }

    /**
     * Return <i>true</i> if an archive is locked by <i>username</i>,
     * using the pure Java archive reader.
     * @param username an individual's login name.
     * @see VmsArchive
     */
    public boolean isLockedByUser(final String username)
    throws VmCorruptArchiveException, VmArchiveIOException {
        return getPureJavaArchiveFile().isLockedByUser(username);
    }

    /**
     * Return <i>true</i> if an archive is locked by <i>username</i>.
     * This method uses JNI.
     * @param username an individual's login name.
     * @return <i>true</i> if any lock information is found for <i>username</i>.
     */
    public boolean isLockedByUserJNI(final String username)
    throws VmCorruptArchiveException, VmArchiveIOException,
    PvcsException {
        final Vector vec = new Vector(1);
        vec.addElement(username);
        // An empty revision with a one-user vector asks for locks on any revision held by that
        // user. Any element returned counts as locked.
        return getLockInfo("", vec).hasMoreElements();
    }

    /**
     * Generates a delta file for the specified revisions.
     * @param workfileName the name of the workfile to generate diff for.
     * @param workDirectory the working directory.
     * @param revision1 the first revision to use in the comparison.
     * @param renumberMode DIFF_RENUMBERING_XXXXX
     * @param revision2 the second revision to use in the comparison.
     * @param revDescription the revision description to include in the generated delta file
     * @param lineLabelDigits how many digits are used when prepending a label to the front
     * of each line.
     * @param lineLabelPrefix the prefix of line labels
     * @param flags see <i>DiffFlags</i>
     * @see VmsArchive
     * <p>This method is MT safe.</p>
     */
    public void genDeltaFile(String workfileName,
                             String workDirectory,
                             String revision1,
                             int renumberMode,
                             String revision2,
                             String revDescription,
                             int lineLabelDigits,
                             String lineLabelPrefix,
                             DiffFlags flags)
    throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
    PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
    VmNoSuchRevisionException, PvcsActionCancelledByUserException,
    VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException,
    PvcsException {
        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex("genDeltaFile");
            try {
              PvcsGenDeltaFile(workfileName, workDirectory,
                  revision1, renumberMode,
                  revision2, revDescription,
                  lineLabelDigits, lineLabelPrefix,
                  flags);
            }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            // The working directory is included in the added error text to identify which delta
            // failed.
            throwAdditionalInfo(e,
                                I18n.getStr(
                                    this,
                                    "ARCHIVEFILE_E_GEN_DELTA1",
                                    "Generate delta file for <{0}>.",
                                    workDirectory));
        }
    }

    /**
     * Generates a delta of the specified revisions for display.
     * @param workfileName the file for which diffs are to be generated.
     * @param workDirectory the working directory.
     * @param revision1 the first revision to use in the comparison.
     * @param renumberMode DIFF_RENUMBERING_XXXXX
     * @param revision2 the second revision to use in the comparison.
     * @param revDescription the revision description to include in the generated delta file
     * @param callback if not <i>null</i>, registered to receive diff status
     * @param flags see <i>DiffFlags</i>
     * @return a <i>GeneratedFiles</i> object for the comparison, or <i>null</i>
     * if it could not be generated.
     * @see VmsArchive, VmsDirectory
     * <p>This method is MT safe.</p>
     */
    public GeneratedFiles genGuiDelta(String workfileName,
                                      String workDirectory,
                                      String revision1,
                                      int renumberMode,
                                      String revision2,
                                      String revDescription,
                                      DiffStatusCallback callback,
                                      DiffFlags flags)
    throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
    PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
    VmNoSuchRevisionException, PvcsActionCancelledByUserException,
    VmArchiveOpenedReadOnlyException,
    VmInvalidRedirectionSpecificationException, PvcsException {
        GeneratedFiles genFiles = null;
        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex("genGuiDelta");
            try {
              // The diff status callback is registered inside the lock, just before the native
              // call that reports to it. A null callback registers nothing.
              if (callback!=null) {
                new Callbacks();
                Callbacks.registerDiffStatusCallback(callback);
              }
              genFiles = PvcsGenGuiDelta(
                  workfileName, workDirectory,
                  revision1, renumberMode,
                  revision2, revDescription,
                  flags);
            }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e,
                                I18n.getStr(
                                    this,
                                    "ARCHIVEFILE_E_GEN_GUI_DELTA1",
                                    "Generate GUI delta file for <{0}>.",
                                    workDirectory));
        }
        // Null is returned if throwAdditionalInfo returns without throwing, because genFiles is
        // never assigned then.
        return genFiles;
    }

    /**
     * This function compares two revisions of an archive. IsDifferent
     * returns true if <I>revision1</I> and <I>revision2</I> are different.
     * @param workfileName the name of the workfile.
     * @param workDirectory the working directory.
     * @param revision1 name of a revision in the archive.
     * @param renumberMode DIFF_RENUMBERING_XXXXX
     * @param revision2 name of a revision in the archive.
     * @param flags see <i>DiffFlags</i>
     * @see VmsArchive, VmsDirectory
     */
    public boolean isDifferent(String workfileName,
                               String workDirectory,
                               String revision1,
                               int renumberMode,
                               String revision2,
                               DiffFlags flags)
    throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
    PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
    VmNoSuchRevisionException, PvcsActionCancelledByUserException,
    VmArchiveOpenedReadOnlyException, PvcsException {
        boolean f = false;
        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex("isDifferent");
            try {
                f = PvcsIsDifferent(
                    workfileName, workDirectory,
                    revision1, renumberMode,
                    revision2, flags);
            }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
        }
        return f;
    }

		/**
     * Delete the revisions in the revision range of <i>options</i>
     * from the archive.
		 * @param options
		 * @see VmsArchive
		 */
		public void deleteRevision(final DeleteRevisionCmdOptions options)
        throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
    		VmAccessViolationException, VmEmptyArchiveException,
        VmRevisionIsAlreadyLockedException, VmRevisionContainsABranchException,
        VmPromotionGroupAlreadyExistsException, PvcsActionCancelledByUserException,
        PvcsException
    {
      // Daemon mode sends the deletion to the daemon client with the access database path.
      // Otherwise it runs natively on this process's archive.
      boolean doDaemon = WhichOS.useDaemons();

      String rev = options.getRevisionRange();
      // A null revision range is passed as an empty string, never as null.
      if (rev==null)
        rev="";

      // without daemons the archive is closed here and reopened for update afterwards
      if (!doDaemon)
        close();

      try {
        if (doDaemon) {
          String address = new Configuration(m_connection).getAccessDbPath(options.m_context, false);
          DeleteFlags pFlags = new DeleteFlags();
          m_daemonClient.PvcsDeleteRevision(options.m_archiveLoc,
              rev, pFlags, options,
              address);
        } else
        {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex(options);
            try {
              DeleteFlags pFlags = new DeleteFlags();
              PvcsDeleteRevision(m_fileName, rev, pFlags);
            }
            finally {
              leavingMutex(log);
            }
          }
        }
      } catch (final PvcsIoException e) {
          throwAdditionalInfo(e);
      } catch(VmRevisionIsAlreadyLockedException vmRevLockExc) {
          throw new VmRevisionException(
              I18n.getStr(VmRevisionException.class.getName(), "PVCS_E_LOCKED_REVISION_3",
                          "Could not complete action because the revision {0}, stored in the archive \"{1}\", is locked.",
                          new Object[]{vmRevLockExc.getRevision(), vmRevLockExc.getArchiveName()}),
                          vmRevLockExc.getRevision(), vmRevLockExc.getArchiveName()
          );
      }
      // The reopen happens only after the delete completes without an escaping exception. It uses
      // UPDATE so later writes work.
      if (!doDaemon) {
        OpenFlags flags = new OpenFlags();
        flags.setFlag(OpenFlags.UPDATE);
        open(flags);
      }
		}

    /**
     * Lock the revision of <i>options</i> for its lock owner.
     * @param options the lock options to use.
     * @see VmsArchive
     * <p>This method is MT safe.</p>
     */
	public void lockRevision(LockRevisionCmdOptions options)    
	throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, VmArchiveOpenedReadOnlyException,
    VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException,
    PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
    PvcsException
    {
      final String revision = options.getRevision();
      final String lockOwner = options.getLockOwner();
        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex(options);
            try {
              // Event trigger callbacks are enabled inside the lock. They are disabled in the
              // outer finally even when the lock call fails.
              enableEventTriggerCallbacks(options, false);
              PvcsLockRevision(revision, lockOwner);
              }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
            // This returns without a value if throwAdditionalInfo returns, but the outer finally
            // still disables the callbacks.
            return;
        } finally {
            disableEventTriggerCallbacks(options);
        }
	}

    /**
     * Run PVCS's <i>vcheck</i> on the archive to make sure it
     * isn't corrupt.
     * @return the result of the check.
     */
    public int checkPdb(final CheckPdbCmdOptions options)
    throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, VmArchiveOpenedReadOnlyException,
    PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
    PvcsException {
        // 1 stays the result if the check fails and throwAdditionalInfo returns instead of
        // throwing.
        int ret=1;
        try {
          // vcheck holds the shared lock like the other native calls, but without enteredMutex
          // logging.
          synchronized(Mutex.mutex) {
              ret = vcheck(m_fileName);
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
        }
        return ret;
    }

    /**
     * Lock all revisions matching the criteria passed via <i>options</i>
     * @param options
     */
    public void lockRevisionGroup(final LockRevisionCmdOptions options)
    throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, VmArchiveOpenedReadOnlyException, 
    VmNoSuchRevisionException,
    VmPromotionGroupAlreadyLockedInArchiveException,
    VmPromotionGroupIsNotADevelopmentGroupException,
    PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
    PvcsException {

        StringBuffer branchBuf = new StringBuffer();
        StringBuffer userBuf = new StringBuffer();
        StringBuffer reservedBuf = new StringBuffer();
        LockFlags flags = new LockFlags();
        // The branch, user, reserved buffers and flags are all filled from options before the lock
        // is taken.
        mapArgsForLockRevisionGroup(options, branchBuf, userBuf,
                                    reservedBuf, flags);

        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex(options);
            try {
              enableEventTriggerCallbacks(options, false);
              PvcsLockRevisionGroup(branchBuf.toString(),
                  userBuf.toString(), reservedBuf.toString(), flags);
            }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
            return;
        } finally {
            disableEventTriggerCallbacks(options);
        }
    }

   /**
    * Lock <code>options.getRevision()</code> locked by <code>options.getLockOwner()</code>.
    * @param options is the lock options class to use.
    */
    public String lockRevision2(final LockRevisionCmdOptions options)
    throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, VmArchiveOpenedReadOnlyException, 
    VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException,
    VmPromotionGroupIsNotADevelopmentGroupException,
    PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
    PvcsException {

        StringBuffer branchBufs = new StringBuffer();
        StringBuffer userBufs = new StringBuffer();
        StringBuffer reservedBufs = new StringBuffer();
        StringBuffer nodetypeBufs = new StringBuffer();
        StringBuffer revlinkBufs = new StringBuffer();
        LockFlags flags = new LockFlags();
      // This flag chooses between the daemon call and the native call. It also decides whether the
      // finally disables callbacks, which happens only on the native path.
      final boolean doDaemon = WhichOS.useDaemons();

        mapArgsForLockRevision2(options,
                                branchBufs, userBufs, reservedBufs, nodetypeBufs, revlinkBufs,
                                flags);

        try {
          if (doDaemon) {
            String address = new Configuration(m_connection).getAccessDbPath(options.m_context, false);
            // On the daemon path, callbacks are enabled with the daemon flag set and are not
            // disabled here.
            enableEventTriggerCallbacks(options, doDaemon);
            return m_daemonClient.PvcsLockRevision2(options.m_archiveLoc,
                    branchBufs.toString(), userBufs.toString(), reservedBufs.toString(),
                    nodetypeBufs.toString(), revlinkBufs.toString(), flags,
                    options, address);
          } else {
            synchronized(Mutex.mutex) {
              ArchiveLogObject log = enteredMutex(options);
              try {
                enableEventTriggerCallbacks(options, doDaemon);
                return PvcsLockRevision2(
                    branchBufs.toString(), userBufs.toString(), reservedBufs.toString(), nodetypeBufs.toString(), revlinkBufs.toString(),
                    flags );
              }
              finally {
                leavingMutex(log);
              }
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
        } finally {
          if (!doDaemon)
            disableEventTriggerCallbacks(options);
        }
        // Reached only when throwAdditionalInfo returns normally after an IO failure, so callers
        // may get null.
        return null;
    }

    /**
     * Remove the lock on all revisions matching the criteria passed via <i>options</i>
     * @param options
     */
    public void unlockRevision(final UnlockRevisionCmdOptions options)
    throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, VmArchiveOpenedReadOnlyException, VmRevisionIsNotLockedException,
    VmRevisionIsAlreadyLockedException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
    PvcsException, VmException {

      final boolean doDaemon = WhichOS.useDaemons();  
      String revision = options.getRevision();
      // A null revision becomes an empty string. A given revision is passed through
      // appendBackSlashIfNeeded with the archive location before use.
      if (revision == null) {
            revision = "";
      } else {
        StringBuffer buffer = new StringBuffer();
        buffer.setLength( 0 );
        if( options.getRevision() != null )
          {
            appendBackSlashIfNeeded( revision, buffer, options.m_archiveLoc );
            revision = buffer.toString();
          }
      }
    
      // When the lock owner is null it is sent as an empty string. removeAllLocks is passed
      // through unchanged.
      final boolean removeAllLocks = options.getRemoveAllLocks();
      String lockOwner = options.getLockOwner();
      if(lockOwner == null)
        lockOwner = "";
 
        try {
          if (doDaemon) {
                String address = new Configuration(m_connection).getAccessDbPath(options.m_context, false);
          enableEventTriggerCallbacks(options, doDaemon); 
          m_daemonClient.PvcsUnlockRevision (options.m_archiveLoc, 
              revision, removeAllLocks, lockOwner, options,
              address);
          }
          else {
        	  synchronized(Mutex.mutex) {
        	    ArchiveLogObject log = enteredMutex(options);
        	    try {
        	      enableEventTriggerCallbacks(options, doDaemon);
                  PvcsUnlockRevision(
                 revision,
                 removeAllLocks,
                 lockOwner);
        	    }
        	    finally {
                    leavingMutex(log);
        	    }
        	  }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
            return;
        } finally {
          // Callbacks are disabled only for the native path, matching lockRevision2.
          if (!doDaemon)
            disableEventTriggerCallbacks(options);
    	    }
    }
} //end class ArchiveFile
