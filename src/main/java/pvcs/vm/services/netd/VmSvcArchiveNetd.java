/*
 * Client-side archive service that splits work between two paths. Operations that change an
 * archive, or need server-side computation, go over a shared daemon connection as named remote
 * calls. Each such call takes its positional arguments as an Object array. Read-only questions
 * about one archive's contents are answered in this process by opening the archive file through
 * PureJavaArchiveFile. Every remote call sits between lockDmnConnection and unlockDmnConnection,
 * and the unlock is in a finally block so the connection is released even when the remote side
 * throws. Replies come back untyped; each method casts them to the expected class, and methods
 * with primitive results unwrap the boxed value.
 */
package pvcs.vm.services.netd;

import com.objectspace.jgl.Sequence;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.io.file.PvcsFile;
import pvcs.system.PvcsRemoteService;
import pvcs.util.CachedThread;
import pvcs.util.IllegalRegularExprException;
import pvcs.vm.param.AccessListFlags;
import pvcs.vm.param.ArchiveAttributes;
import pvcs.vm.param.ArchiveInfo;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.CheckPdbCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.DeleteRevisionCmdOptions;
import pvcs.vm.param.DiffFlags;
import pvcs.vm.param.DiffStatusCallback;
import pvcs.vm.param.ExtendedAttribute;
import pvcs.vm.param.GeneratedFiles;
import pvcs.vm.param.IsDifferentCmdOptions;
import pvcs.vm.param.JournalFlags;
import pvcs.vm.param.JournalInfo;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.LogInfo;
import pvcs.vm.param.MergeCmdOptions;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.QueryAccessCmdOptions;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.RenameVersionLabelCmdOptions;
import pvcs.vm.param.ReportDifferencesCmdOptions;
import pvcs.vm.param.RevDetail;
import pvcs.vm.param.RevInfoFlags;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.SetWorkItemDescriptionCmdOptions;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveNotFoundException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmCorruptJournalException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmExpectingFilenameException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmJournalNotFoundException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchExtendedAttributeForRevisionException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionAcrossBranchesException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;
import pvcs.vm.param.VmPromotionGroupIsNotADevelopmentGroupException;
import pvcs.vm.param.VmRevisionContainsABranchException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmRevisionIsNotLockedException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.param.VmsFileInfo;
import pvcs.vm.services.VmSvcArchive;
import pvcs.vm.vms.file.PureJavaArchiveFile;
import pvcs.workitem.PvcsWorkItem;

public class VmSvcArchiveNetd extends VmSvcFileNetd implements VmSvcArchive
{
    /**
     * Alternate remote service key, used only by archiveSearch and search. Every other remote call
     * here uses m_remoteKey, which comes from the superclass, except checkPdb, which passes no key
     * at all.
     */
    Object m_remoteKeyWithHelp =  VmServicesRemote.VM_SVC_ARCHIVE_WITH_HELP;

    /**
     * The archive service key given to the superclass becomes m_remoteKey, so the plain remote
     * calls in this class go to the archive service. The mux manager and remote service are handed
     * on unchanged.
     */
    public VmSvcArchiveNetd(PvcsRemoteService srvc, MuxMgr mux)
    {
        super(srvc, mux, VmServicesRemote.VM_SVC_ARCHIVE);
    }

    /**
     * Shared entry point for every local read except getWorkitemName and isArchive, which call
     * static methods directly. A new PureJavaArchiveFile is built on each call and nothing is
     * cached, so two reads in separate calls may see different archive states.
     * getArchiveAttributes avoids that by reusing one instance.
     */
    private PureJavaArchiveFile getPureJavaArchiveFile(String archivePath)
    {
        // Runs before any archive file is opened, so each local query that goes through this
        // helper passes the same thread check.
        CachedThread.checkThread();
        return new PureJavaArchiveFile(new PvcsFile(archivePath));
    }

    /**
     * Fills two caller-owned vectors from a single remote reply. The reply is a two-element Vector
     * array: element 0 holds archive content matches and element 1 holds revision labels. Results
     * are appended, not replaced. For example, if archiveContent already holds 2 entries and the
     * reply's first vector holds 3, it ends with 5.
     */
    public void archiveSearch( String archive, String rex,  Vector archiveContent, Vector revLabels)
        throws IllegalRegularExprException, VmArchiveIOException, PvcsIoException, IOException
    {

        Object rs[] = null;
        Vector allresults[] = null;

        Object pmv[] = { archive, rex};
        try
        {
            // The connection must be held for the whole request and reply. Another thread using
            // the shared connection in between could otherwise interleave its own traffic.
            lockDmnConnection();
            allresults = (Vector[]) runRemoteNoError(m_remoteKeyWithHelp, "archiveSearch", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
        // The copying happens after the finally block has released the connection, so other
        // callers are not blocked while the vectors are filled.
        Vector results = allresults[0];
        for (Enumeration e = results.elements(); e.hasMoreElements(); )
            archiveContent.addElement(e.nextElement());
        // The same local variable is reused for the second reply vector. The first vector has
        // already been fully copied by this point.
        results = allresults[1];
        for (Enumeration e = results.elements(); e.hasMoreElements(); )
            revLabels.addElement(e.nextElement());

    }

    /**
     * Returns an Enumeration over the Vector the remote side sends back for the file pattern. The
     * return inside the try still runs the finally block, so the connection is unlocked before the
     * caller sees the enumeration.
     */
    public Enumeration search(String filesPattern)
    {
        Object rs[] = null;
        Object pmv[] = { filesPattern };
        try
        {
            lockDmnConnection();
            Vector v = (Vector) runRemoteNoError(m_remoteKeyWithHelp, "search", pmv);
            return v.elements();
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * Asks the remote archive service to check an archive path and returns its file information.
     */
    public VmsFileInfo testArchivePath(String archive, boolean fail)
            throws VmExpectingFilenameException, VmArchiveIOException, PvcsIoException,
                   FileNotFoundException, IOException
    {
        // The boolean is boxed because the argument array holds only objects.
        Object pmv[] = { archive, new Boolean(fail) };
        try
        {
            lockDmnConnection();
            // runRemoteVm can throw VmException, which is why this method, unlike the others,
            // needs its own catch block.
            return (VmsFileInfo) runRemoteVm( m_remoteKey, "testArchivePath", pmv);
        }
        catch (VmException e)
        {
            // Only VmExpectingFilenameException keeps its checked type for the caller. Any other
            // VmException is turned into an unchecked PvcsRuntimeException that carries only the
            // original message, so its specific type and cause are not passed on. The finally
            // block still unlocks after either rethrow.
            if (e instanceof VmExpectingFilenameException)
                throw (VmExpectingFilenameException) e;
            else
                throw new PvcsRuntimeException(e.getMessage());
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * Read locally through a static call. It skips the thread check in getPureJavaArchiveFile and
     * never touches the daemon connection.
     */
    public String getWorkitemName(String archive)
            throws VmCorruptArchiveException, VmArchiveNotFoundException,
                   VmArchiveIOException
    {
        return PureJavaArchiveFile.getWorkitemName(archive);
    }

    /**
     * Sends the source name and template properties to the archive service and returns the leaf
     * name it computes. runRemoteNoError declares no checked exceptions, so this method declares
     * none either.
     */
    public String computeArchiveLeafName(String srcNam, Hashtable tmplProps)
    {
        Object pmv[] = { srcNam, tmplProps };
        try
        {
            lockDmnConnection();
            return (String) (runRemoteNoError(m_remoteKey, "computeArchiveLeafName", pmv));
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * Creates an archive remotely. Every declared exception comes from runRemotePvcs and reaches
     * the caller unchanged after the connection is unlocked.
     */
    public void create( VmsContext context, CreateArchiveCmdOptions createArgs)
           throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
                  PvcsFileSystemFileAlreadyExistsException,
                  PvcsFileSystemInvalidFilenameException,
                  PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
                  PvcsException
    {
        Object pmv[] = { context, createArgs }  ;
        try
        {
            lockDmnConnection();
            runRemotePvcs(m_remoteKey, "create", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * Asks the remote service to work out the full archive name for a name in the given context.
     * The reply is cast to String.
     */
    public String computeArchiveName( VmsContext context, String name)
           throws VmInvalidParameterException,
                  PvcsFileSystemInvalidFilenameException, PvcsException
    {
        Object pmv[] = {context, name} ;
        try
        {
            lockDmnConnection();
            return (String) runRemotePvcs(m_remoteKey,   "computeArchiveName", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * Answered locally through a static method, with no daemon round trip and no thread check.
     */
    public boolean isArchive( String archiveName)
           throws VmInvalidParameterException, VmNoSuchArchiveException,
                  PvcsFileSystemInvalidFilenameException,
                  PvcsFileSystemFileBusyException, PvcsException
    {
            return PureJavaArchiveFile.isArchive(archiveName);
    }

    /**
     * Produces a difference report remotely and returns nothing. Any output is left to the remote
     * side and the options object.
     */
    public void reportDifferences( VmsContext context, String archiveName,
                                   String rev, ReportDifferencesCmdOptions rdArgs)
           throws IllegalArgumentException,
                  PvcsFileSystemAccessDeniedException, VmAccessViolationException,
                  PvcsFileSystemInvalidFilenameException,
                  PvcsFileSystemFileBusyException,
                  VmNoSuchRevisionException, PvcsActionCancelledByUserException,
                  VmArchiveOpenedReadOnlyException,
                  VmInvalidRedirectionSpecificationException, PvcsException
    {
        Object pmv[] = { context, archiveName, rev, rdArgs }  ;
        try
        {
            lockDmnConnection();
            runRemotePvcs( m_remoteKey, "reportDifferences", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * The nine arguments are packed in the exact order of the parameter list. The remote method is
     * looked up by name with positional arguments, so reordering this array would pass values into
     * the wrong slots.
     */
    public JournalInfo journal( VmsContext context, String archiveName,
                                Date startDate, Date stopDate, Vector branches,
                                Vector users, Vector operations,
                                PvcsWorkItem workitem, JournalFlags journalFlags )
           throws PvcsActionCancelledByUserException,
                  PvcsFileSystemAccessDeniedException,
                  PvcsFileSystemFileBusyException,
                  PvcsFileSystemInvalidFilenameException,
                  VmAccessViolationException, VmInvalidDateException,
                  VmInvalidParameterException,
                  VmInvalidRedirectionSpecificationException,
                  VmCorruptJournalException, VmJournalNotFoundException,
                  VmException, PvcsException
    {
        Object pmv[] = { context, archiveName, startDate, stopDate, branches,
                            users, operations,workitem, journalFlags}  ;
        try
        {
            lockDmnConnection();
            return (JournalInfo) runRemotePvcs(m_remoteKey, "journal", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * The remote reply is a Long that is unwrapped to a primitive long. The cast fails if the
     * reply has any other class.
     */
    public long merge( VmsContext context, String archiveName, String startRev,
                       String endRev, MergeCmdOptions commandArgs)
           throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
                  PvcsFileSystemInvalidFilenameException,
                  PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
                  PvcsActionCancelledByUserException,
                  VmInvalidRedirectionSpecificationException, PvcsException
    {
        Object pmv[] = { context, archiveName, startRev, endRev, commandArgs}  ;
        try
        {
            lockDmnConnection();
            return ((Long) (runRemotePvcs(m_remoteKey,  "merge", pmv))).longValue();
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * Builds the data for a graphical difference between revisions remotely and returns the
     * generated files.
     */
    public GeneratedFiles genGuiDelta( VmsContext context, String archiveName,
                                       String lRev, String rRev, String dRev,
                                       int revDetail, String lMoniker,
                                       String rMoniker, DiffStatusCallback gui,
                                       DiffFlags diffFlags)
           throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
                  PvcsFileSystemInvalidFilenameException,
                  PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
                  PvcsActionCancelledByUserException,
                  VmArchiveOpenedReadOnlyException,
                  VmInvalidRedirectionSpecificationException, PvcsException
    {
         // revDetail is boxed as an Integer for the object array. The DiffStatusCallback is passed
         // along inside the same array as the other arguments.
         Object pmv[] = { context, archiveName, lRev, rRev, dRev,
                          new Integer(revDetail), lMoniker, rMoniker, gui,
                          diffFlags }  ;
        try
        {
            lockDmnConnection();
            return (GeneratedFiles) runRemotePvcs( m_remoteKey, "genGuiDelta", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * Builds the argument array after taking the lock, then keeps the reply in a local so the
     * return happens after the finally block has unlocked. The result is the same as returning
     * from inside the try.
     */
    public CheckOutInfo checkOut(  VmsContext context, String pdb,
                                   CheckOutCmdOptions coArgs)
           throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
                  PvcsFileSystemFileAlreadyExistsException, VmNoSuchArchiveException,
                  PvcsFileSystemInvalidFilenameException,
                  PvcsFileSystemFileBusyException, VmRevisionIsAlreadyLockedException,
                  VmNoSuchRevisionException, PvcsActionCancelledByUserException,
                  VmArchiveOpenedReadOnlyException, PvcsException
      {
            CheckOutInfo coi = null;

            try
            {
                lockDmnConnection();
                Object pmv[] = { context, pdb, coArgs }  ;
                coi = (CheckOutInfo) runRemotePvcs(m_remoteKey, "checkOut", pmv);
            }
            finally
            {
                unlockDmnConnection();
            }
            return coi;
      }

      /**
       * Same pattern as checkOut: the delta file path and options go to the remote "checkIn"
       * method, and the CheckInInfo it returns is passed back.
       */
      public CheckInInfo checkIn(VmsContext context, String deltaFilePath, CheckInCmdOptions ciArgs )
              throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
                     VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException,
                     PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
                     VmVersionLabelAlreadyExistsInArchiveException, PvcsFileSystemNoSuchWorkItemException,
                     VmArchiveOpenedReadOnlyException, PvcsException
      {
            CheckInInfo cii = null;
            try
            {
                lockDmnConnection();
                Object pmv[] = { context, deltaFilePath, ciArgs }  ;
                cii = (CheckInInfo) runRemotePvcs(m_remoteKey, "checkIn", pmv);
            }
            finally
            {
                unlockDmnConnection();
            }
            return cii;
      }

      /**
       * Returns the remote Boolean boxed and unchanged, unlike queryAccess, which unwraps its
       * Boolean.
       */
      public Boolean isDifferent( VmsContext context, String archiveName, IsDifferentCmdOptions idArgs )
              throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
                     PvcsFileSystemInvalidFilenameException,
                     PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
                     PvcsActionCancelledByUserException,
                     VmArchiveOpenedReadOnlyException, PvcsException
      {
        Boolean different = null;
            try
            {
                lockDmnConnection();
                Object pmv[] = { context, archiveName, idArgs }  ;
                different = (Boolean) runRemotePvcs(m_remoteKey, "isDifferent", pmv);
            }
            finally
            {
                unlockDmnConnection();
            }
            return different;
      }

    /**
     * Local read of the archive's last check-in time through a freshly opened archive file.
     */
    public Date getLastCheckinTime( String path )
           throws VmCorruptArchiveException, VmArchiveIOException
    {
          return getPureJavaArchiveFile(path).getLastCheckinTime();
    }

    /**
     * Local read of the size figure for the tip of the trunk, returned boxed just as
     * PureJavaArchiveFile supplies it.
     */
    public Integer getTrunkTipSize( String path )
           throws VmCorruptArchiveException, VmArchiveIOException
    {
        return getPureJavaArchiveFile(path).getTrunkTipSize();
    }

    /**
     * Applies a delta pack to an archive remotely and returns the Integer the remote side reports.
     */
    public Integer modifyArchive( VmsContext context, String deltaPackPath, ModifyArchivesCmdOptions mdArgs )
           throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
                  PvcsFileSystemFileAlreadyExistsException,
                  VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException,
                  PvcsFileSystemFileBusyException, VmRevisionIsAlreadyLockedException,
                  VmNoSuchRevisionException, PvcsActionCancelledByUserException,
                  VmArchiveOpenedReadOnlyException, PvcsException
    {
        Object pmv[] = { context, deltaPackPath, mdArgs }  ;
        try
        {
            lockDmnConnection();
            return (Integer) runRemotePvcs(m_remoteKey, "modifyArchive",  pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * Stores a vector of extended attributes on one revision through the remote service.
     */
    public void putExtRevAttribute(VmsContext ctxt, String archPathName, String rev,
                              Vector attrs)
          throws VmAccessViolationException,VmNoSuchArchiveException,
                 VmEmptyArchiveException, VmNoSuchRevisionException,
                 VmInvalidParameterException, PvcsFileSystemFileBusyException,
                 PvcsException
    {
        Object pmv[] = { ctxt, archPathName, rev, attrs }  ;
        try
        {
            lockDmnConnection();
            runRemotePvcs(m_remoteKey, "putExtRevAttribute", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * Fetches one named extended attribute of a revision remotely. This read goes over the daemon
     * rather than through the local archive file.
     */
    public ExtendedAttribute getExtRevAttribute(VmsContext ctxt,
                                                 String archPath, String rev,
                                                 String name)
       throws VmAccessViolationException, VmNoSuchArchiveException,
              VmNoSuchRevisionException, VmNoSuchExtendedAttributeForRevisionException,
              VmInvalidParameterException, PvcsFileSystemFileBusyException,
              PvcsException
    {
        Object pmv[] = { ctxt, archPath, rev, name }  ;
        try
        {
            lockDmnConnection();
            return (ExtendedAttribute) runRemotePvcs(m_remoteKey, "getExtRevAttribute", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * Local read of the archive's header information. changeArchiveInfo is its remote counterpart
     * for writing.
     */
    public ArchiveInfo getArchiveInfo( String archPath )
           throws VmCorruptArchiveException, VmArchiveIOException
    {
        return getPureJavaArchiveFile(archPath).getArchiveInfo();
    }

    /**
     * Writes changed archive information back through the remote service, not through the local
     * file object used by getArchiveInfo.
     */
    public void changeArchiveInfo( VmsContext context, String archPathName, ArchiveInfo ai )
            throws VmInvalidParameterException, VmNoSuchArchiveException,
                   VmArchiveOpenedReadOnlyException, VmAccessViolationException,
                   PvcsFileSystemFileBusyException, PvcsException
    {
        Object pmv[] = { context, archPathName, ai }  ;
        try
        {
            lockDmnConnection();
            runRemotePvcs(m_remoteKey, "changeArchiveInfo", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
    }

    /**
     * Local revision listing across the archive, filtered by the flags.
     */
    public Enumeration getRevisionInfo( String archPath, RevInfoFlags flags )
            throws VmCorruptArchiveException, VmArchiveIOException
    {
        return getPureJavaArchiveFile(archPath).getRevisionInfo(flags);
    }

    /**
     * Local revision listing limited to the given revision, filtered by the flags.
     */
    public Enumeration getRevisionInfo( String archPath,  String rev,  RevInfoFlags flags )
           throws VmCorruptArchiveException, VmArchiveIOException
      {
          return getPureJavaArchiveFile(archPath).getRevisionInfo(rev, flags);
      }

    /**
     * Local read of the detail record for one revision.
     */
    public RevDetail getRevisionDetail( String archPath,  String rev)
            throws VmCorruptArchiveException, VmArchiveIOException
    {
          return getPureJavaArchiveFile(archPath).getRevisionDetail(rev);
    }

    /**
     * Local read of lock entries, narrowed by revision and by the given users.
     */
    public Enumeration getLockInfo(String archPath, String rev, Vector users)
            throws VmCorruptArchiveException, VmArchiveIOException
      {
            return getPureJavaArchiveFile(archPath).getLockInfo(rev, users);
      }

      /**
       * Assigns a version label remotely according to the options object.
       */
      public void assignVersionLabel(VmsContext context, String pdb, AssignVersionLabelCmdOptions avlArgs )
              throws VmAccessViolationException, VmArchiveOpenedReadOnlyException,
                     PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
                     VmNoSuchVersionLabelInArchiveException, PvcsActionCancelledByUserException,
                     VmVersionLabelAlreadyExistsInArchiveException, PvcsException
      {
        Object pmv[] = { context, pdb, avlArgs }  ;
        try
        {
            lockDmnConnection();
            runRemotePvcs(m_remoteKey, "assignVersionLabel", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
      }

      /**
       * Renames a version label remotely according to the options object.
       */
      public void renameVersionLabel(VmsContext context, String pdb, RenameVersionLabelCmdOptions rvlArgs )
      throws VmAccessViolationException, VmArchiveOpenedReadOnlyException,
             PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
             VmNoSuchVersionLabelInArchiveException, PvcsActionCancelledByUserException,
             VmVersionLabelAlreadyExistsInArchiveException, PvcsException
      {
        Object pmv[] = {context, pdb, rvlArgs}  ;
        try
        {
            lockDmnConnection();
            runRemotePvcs(m_remoteKey, "renameVersionLabel", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
      }

      /**
       * Removes a version label remotely according to the options object.
       */
      public void removeVersionLabel(VmsContext context, String pdb, RemoveVersionLabelCmdOptions rvlArgs )
      throws VmAccessViolationException, VmArchiveOpenedReadOnlyException,
             PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
             VmNoSuchVersionLabelInArchiveException, PvcsActionCancelledByUserException,
             VmVersionLabelAlreadyExistsInArchiveException, PvcsException
      {
        Object pmv[] = { context, pdb, rvlArgs }  ;
        try
        {
            lockDmnConnection();
            runRemotePvcs(m_remoteKey, "removeVersionLabel", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
      }

      /**
       * Same lock, call and unlock pattern as checkOut, returning the remote LogInfo after the
       * connection is released.
       */
      public LogInfo log(VmsContext context, String pdb, LogCmdOptions logArgs )
      throws PvcsActionCancelledByUserException, PvcsFileSystemAccessDeniedException,
              PvcsFileSystemFileBusyException, PvcsFileSystemInvalidFilenameException,
              VmAccessViolationException, VmInvalidDateException,
              VmInvalidParameterException, VmInvalidRedirectionSpecificationException,
              VmNoSuchArchiveException, VmNoSuchRevisionException, PvcsException
      {
        LogInfo li = null;
        try
        {
            lockDmnConnection();
            Object pmv[] = { context, pdb, logArgs }  ;
            li = (LogInfo) runRemotePvcs(m_remoteKey, "log", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
        return li;
      }

      /**
       * Local read; the value returned is the archive's work item description, not a separate
       * workfile field.
       */
      public String getWorkfileDescription( String pdb )
      throws VmCorruptArchiveException, VmArchiveIOException
      {
        return getPureJavaArchiveFile(pdb).getWorkitemDescription();
      }

      /**
       * Writes the work item description remotely according to the options object.
       */
      public void setWorkItemDescription(VmsContext context, String pdb, SetWorkItemDescriptionCmdOptions wdArgs )
              throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException,
                     VmAccessViolationException, PvcsException
      {
        Object pmv[] = { context, pdb, wdArgs }  ;
        try
        {
            lockDmnConnection();
            runRemotePvcs(m_remoteKey, "setWorkItemDescription", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
      }

      /**
       * Writes a change description remotely according to the options object.
       */
      public void setChangeDescription(VmsContext context, String pdb, SetChangeDescriptionCmdOptions cdArgs )
              throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException,
                     VmAccessViolationException, VmNoSuchRevisionException, PvcsException

      {
        Object pmv[] = { context, pdb, cdArgs }  ;
        try
        {
            lockDmnConnection();
            runRemotePvcs(m_remoteKey, "setChangeDescription", pmv);
        }
        finally
        {
            unlockDmnConnection();
        }
      }

      /**
       * Sends the user vector and access flags to the remote "changeAccessList" method.
       */
      public void changeAccessList(VmsContext context, String pdb, Vector users, AccessListFlags accessFlags )
             throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException,
                    VmAccessViolationException, PvcsException
      {
              Object pmv[] = { context, pdb, users, accessFlags }  ;
              try
                 {
                     lockDmnConnection();
                     runRemotePvcs(m_remoteKey, "changeAccessList", pmv);
                 }
                 finally
                 {
                     unlockDmnConnection();
                 }
      }

      /**
       * Unwraps the remote Boolean into a primitive, so the reply must be a non-null Boolean for
       * the final line to succeed.
       */
      public boolean queryAccess(VmsContext context, String pdb, QueryAccessCmdOptions qaArgs )
                throws IllegalArgumentException, VmArchiveOpenedReadOnlyException,
                       PvcsFileSystemAccessDeniedException, VmAccessViolationException,
                       VmNoSuchArchiveException, VmNoSuchUserInAccessDBException,
                       VmNoSuchPrivilegeInAccessDBException, PvcsException
      {
        Boolean pass = null;
        Object pmv[] = { context, pdb, qaArgs }  ;
              try
                 {
                    lockDmnConnection();
                    pass = (Boolean) runRemotePvcs(m_remoteKey, "queryAccess", pmv);
                 }
                 finally
                 {
                     unlockDmnConnection();
                 }
        return pass.booleanValue();

      }

      /**
       * Local check of whether the given user holds a lock in the archive.
       */
      public boolean isLockedByUser( String pdb, String user )
             throws VmCorruptArchiveException, VmArchiveIOException
      {
          return getPureJavaArchiveFile(pdb).isLockedByUser(user);
      }

      /**
       * Deletes a revision remotely according to the options object.
       */
      public void deleteRevision(VmsContext context, String pdb, DeleteRevisionCmdOptions drArgs )
             throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
                    VmAccessViolationException, VmEmptyArchiveException,
                    VmRevisionIsAlreadyLockedException, VmRevisionContainsABranchException,
                    VmPromotionGroupAlreadyExistsException, PvcsActionCancelledByUserException,
                    PvcsException
      {
        Object pmv[] = { context, pdb, drArgs }  ;
              try
                 {
                     lockDmnConnection();
                     runRemotePvcs(m_remoteKey, "deleteRevision", pmv);
                 }
                 finally
                 {
                     unlockDmnConnection();
                 }
      }

      /**
       * Locks a revision remotely and returns the String the remote side sends back.
       */
      public String lockRevision( VmsContext context, String pdb, LockRevisionCmdOptions lrArgs )
             throws VmInvalidParameterException,PvcsFileSystemAccessDeniedException,
                    VmAccessViolationException, VmArchiveOpenedReadOnlyException,
                    VmNoSuchRevisionException,VmPromotionGroupAlreadyLockedInArchiveException,
                    VmPromotionGroupIsNotADevelopmentGroupException, PvcsFileSystemFileBusyException,
                    PvcsActionCancelledByUserException, PvcsException
      {
         String lockedRev = null;
              Object pmv[] = { context, pdb, lrArgs }  ;
              try
                 {
                     lockDmnConnection();
                     lockedRev = (String) runRemotePvcs(m_remoteKey, "lockRevision", pmv);
                 }
                 finally
                 {
                     unlockDmnConnection();
                 }
          return lockedRev;
       }

       /**
        * Checks an archive remotely and returns the Integer reply unwrapped to an int.
        */
       public int checkPdb( VmsContext context, String pdb, CheckPdbCmdOptions cpArgs )
              throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
                     VmAccessViolationException, VmArchiveOpenedReadOnlyException,
                     VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException,
                     VmPromotionGroupIsNotADevelopmentGroupException, PvcsFileSystemFileBusyException,
                     PvcsActionCancelledByUserException, PvcsException
       {

        Integer version = null;
              Object pmv[] = { context, pdb, cpArgs }  ;
              try
                 {
                     lockDmnConnection();
                     // Uses the two-argument runRemotePvcs overload with no explicit service key.
                     // Which key is used is decided by that overload.
                     version = (Integer) runRemotePvcs("checkPdb", pmv);
                 }
                 finally
                 {
                     unlockDmnConnection();
                 }
           return version.intValue();

       }

       /**
        * Releases a revision lock remotely according to the options object.
        */
       public void unlockRevision( VmsContext context, String pdb, UnlockRevisionCmdOptions urArgs )
              throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
                     VmAccessViolationException, VmArchiveOpenedReadOnlyException,
                     VmRevisionIsNotLockedException, VmRevisionIsAlreadyLockedException,
                     PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
                     PvcsException
       {
             Object pmv[] = { context, pdb, urArgs }  ;
              try
                 {
                     lockDmnConnection();
                     runRemotePvcs(m_remoteKey, "unlockRevision", pmv);
                 }
                 finally
                 {
                     unlockDmnConnection();
                 }
       }

       /**
        * Remote promotion group assignment according to the options object.
        */
       public void assignToPromoGroup(VmsContext context, String pdb, AssignToPromoGroupCmdOptions args )
               throws VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException,
                      VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException,
                      VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException,
                      PvcsFileSystemAccessDeniedException, PvcsException
       {
        Object pmv[] = { context, pdb, args }  ;
              try
                 {
                     lockDmnConnection();
                     runRemotePvcs(m_remoteKey, "assignToPromoGroup", pmv);
                 }
                 finally
                 {
                     unlockDmnConnection();
                 }
       }

       /**
        * Remote move of a promotion group according to the options object.
        */
       public void moveToPromoGroup(VmsContext context, String pdb, MoveToPromoGroupCmdOptions args )
               throws VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException,
                      VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException,
                      VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException,
                      PvcsFileSystemAccessDeniedException, PvcsException
       {
        Object pmv[] = { context, pdb, args }  ;
              try
                 {
                     lockDmnConnection();
                     runRemotePvcs(m_remoteKey, "moveToPromoGroup", pmv);
                 }
                 finally
                 {
                     unlockDmnConnection();
                 }
       }

       /**
        * Remote removal of a promotion group according to the options object.
        */
       public void removeFromPromoGroup(VmsContext context, String pdb, RemoveFromPromoGroupCmdOptions args )
               throws VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException,
                      VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException,
                      VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException,
                      PvcsFileSystemAccessDeniedException, PvcsException
       {
        Object pmv[] = { context, pdb, args }  ;
              try
                 {
                     lockDmnConnection();
                     runRemotePvcs(m_remoteKey, "removeFromPromoGroup", pmv);
                 }
                 finally
                 {
                     unlockDmnConnection();
                 }
       }

       /**
        * Promotes a revision remotely according to the options object.
        */
       public void promoteRevision(VmsContext context, String pdb, PromoteCmdOptions args )
           throws PvcsFileSystemFileBusyException, VmPromotionGroupAlreadyLockedInArchiveException,
                  VmInvalidPromotionException, VmNoSuchPromotionGroupInArchiveException,
                  VmPromotionAcrossBranchesException, PvcsException
           {
            Object pmv[] = { context, pdb, args }  ;
              try
                 {
                     lockDmnConnection();
                     runRemotePvcs(m_remoteKey, "promoteRevision", pmv);
                 }
                 finally
                 {
                     unlockDmnConnection();
                 }
           }

       /**
        * Sets the work item name on the archive remotely.
        */
       public void setWorkItemName(VmsContext context, String pdb, String wlName )
      throws VmAccessViolationException, VmInvalidParameterException,
             VmArchiveOpenedReadOnlyException, VmNoSuchArchiveException,
             PvcsFileSystemFileBusyException, PvcsException
      {
         Object pmv[] = { context, pdb, wlName }  ;
              try
                 {
                     lockDmnConnection();
                     runRemotePvcs(m_remoteKey, "setWorkItemName", pmv);
                 }
                 finally
                 {
                     unlockDmnConnection();
                 }
      }

       /**
        * Local lookup of the revision that a version label points to.
        */
       public String getRevByLabel( String pdb, String versionLabel )
      throws VmCorruptArchiveException, VmArchiveIOException
      {
            return getPureJavaArchiveFile(pdb).getRevByLabel(versionLabel);
      }

       /**
        * Local lookup of the revision that a promotion group points to.
        */
       public String getRevByPromoGroup( String pdb, String promotionGroup )
      throws VmCorruptArchiveException, VmArchiveIOException
      {
             return getPureJavaArchiveFile(pdb).getRevByPromoGroup(promotionGroup);
      }

       /**
        * Local read returning the version labels in a JGL Sequence.
        */
       public Sequence getVersionLabels( String pdb )
      throws VmCorruptArchiveException, VmArchiveIOException
      {
    return getPureJavaArchiveFile(pdb).getVersionLabels();
      }

       /**
        * Local read returning the promotion groups in a JGL Sequence.
        */
       public Sequence getPromotionGroups( String pdb )
      throws VmCorruptArchiveException, VmArchiveIOException
      {
    return getPureJavaArchiveFile(pdb).getPromoGroups();
      }

       /**
        * Gathers five local reads into one ArchiveAttributes object. All five read from a single
        * archive file object, so the thread check and file construction happen only once.
        */
       public ArchiveAttributes getArchiveAttributes( String pdb, String lockedRev, Vector lockedUsers )
      throws VmCorruptArchiveException, VmArchiveIOException
      {
            PureJavaArchiveFile paf = getPureJavaArchiveFile(pdb);
        Date lastCheckinTime = paf.getLastCheckinTime();
        Integer trunkTipSize = paf.getTrunkTipSize();
        ArchiveInfo ai = paf.getArchiveInfo();
        String workitem = paf.getWorkitemDescription();
        // The lock query is narrowed by lockedRev and lockedUsers in the same way as getLockInfo.
        Enumeration lockEnum = paf.getLockInfo(lockedRev, lockedUsers);
        LockInfo[] locks = null;
        // An empty enumeration gives a zero-length array, so the locks array passed on is never
        // null.
        if (! lockEnum.hasMoreElements())
            locks = new LockInfo[0];
        else
        {
            // The enumeration gives no count in advance, so its entries go into a Vector first.
            // The Vector's size then sets the array length; for example, 3 lock entries give
            // LockInfo[3].
            Vector v = new Vector();
            while (lockEnum.hasMoreElements())
                v.addElement(lockEnum.nextElement());
            locks = new LockInfo[v.size()];
            // copyInto stores each element into the LockInfo array. An element of any other class
            // would raise ArrayStoreException.
            v.copyInto(locks);
        }


        // The constructor takes the values in this order: check-in time, trunk tip size, archive
        // info, work item description, then locks.
        ArchiveAttributes result = new ArchiveAttributes(lastCheckinTime, trunkTipSize,
                                                         ai, workitem, locks);
        return result;
      }

}
