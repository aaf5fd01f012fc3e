/*
 * Gives callers one service object for archive work and routes each call down one of several
 * paths. Read-only queries build a new PureJavaArchiveFile on the archive path and read from it
 * directly. Searches go to an ArchiveSearch, and check-out, check-in and difference tests are
 * passed straight to the shared ArchiveFile. Commands that change or scan an archive are wrapped
 * in an anonymous VmsAction or ArchiveAction and run through ArchiveFile's vmsAction,
 * archiveAction or daemonAction; daemonAction is picked for some commands when
 * WhichOS.useDaemons() is true. Archive attributes are kept in a class-wide FileObjectCache under
 * a key made from archive path, revision and lockers, and queryAccess may first ask a file server
 * through ProjectFileAPI.
 */
package pvcs.vm.services.file;

import com.objectspace.jgl.Sequence;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.FsApiException;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.exception.PvcsFileSystemWorkItemAlreadyExistsException;
import pvcs.exception.PvcsIoException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.io.file.FileObjectCache;
import pvcs.io.file.PvcsFile;
import pvcs.system.KeyResourceLock;
import pvcs.system.PvcsConnection;
import pvcs.util.CachedThread;
import pvcs.util.IllegalRegularExprException;
import pvcs.util.WhichOS;
import pvcs.vm.param.AccessListFlags;
import pvcs.vm.param.ArchiveAction;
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
import pvcs.vm.param.VmsAction;
import pvcs.vm.param.VmsArchive;
import pvcs.vm.param.VmsArchiveUtil;
import pvcs.vm.param.VmsContext;
import pvcs.vm.param.VmsFileInfo;
import pvcs.vm.services.VmSvcArchive;
import pvcs.vm.vms.ArchiveFile;
import pvcs.vm.vms.ArchiveSearch;
import pvcs.vm.vms.file.PureJavaArchiveFile;
import pvcs.workitem.PvcsWorkItem;

/**
 * This class invokes archive operations through PureJavaArchiveFile and
 * ArchiveFile, either directly or as daemon actions.
 */

public class VmSvcArchiveFile extends VmSvcFileFile implements VmSvcArchive 
{
	// Resource lock shared with the archive actions
    static protected KeyResourceLock m_resourceLock=null;

    /** The connection info used by this VmsFileSvc */
    protected PvcsConnection m_connection;

    /**
     * Built once in the constructor with a null mask and used by archiveSearch, testArchivePath
     * and computeArchiveLeafName, which take their path or name as arguments. search() does not
     * use it; it builds its own ArchiveSearch for each mask.
     */
    ArchiveSearch m_archiveSearch;
    /**
     * Shared by every command path in this class. vmsAction and archiveAction run the wrapped
     * actions, daemonAction runs them when WhichOS.useDaemons() is true, and checkOut, checkIn and
     * isDifferent are passed to it directly. It receives the connection and the resource lock in
     * the constructor and keeps them for the life of this object.
     */
    ArchiveFile m_archiveFile ;  // Used for archive non-static actions

    /** Cache of archive attributes, keyed by archive, revision and lockers */
    private static transient FileObjectCache c_childrenHeaderCache =
        new FileObjectCache("ArchFile");

    /**
    * Constructor--Initialize data members.
    */
    public VmSvcArchiveFile(PvcsConnection m_connection, KeyResourceLock resLock)
    {
        // The parameter has the same name as the field, so the this. prefix is what stores it; a
        // bare assignment would only assign the parameter to itself and leave the field null.
        this.m_connection = m_connection;
        // m_resourceLock is static, so each new instance replaces the lock that every instance of
        // this class sees. Only the ArchiveFile built by each constructor keeps its own reference
        // to the lock it was given.
        m_resourceLock=resLock;
        // Created with a null mask. search() builds a separate ArchiveSearch for each mask, so
        // this shared instance only serves calls that pass their path or name in.
        m_archiveSearch = new ArchiveSearch(null);
        // m_connection here is the constructor parameter, and m_resourceLock is the static field
        // set just above. This line must stay after that assignment, or ArchiveFile would receive
        // the lock of a previous instance, or null for the first one.
        m_archiveFile = new ArchiveFile(m_connection, m_resourceLock);

    }

    /**
    * Return a new PureJavaArchiveFile for the requested file-system object.
    */
    private PureJavaArchiveFile getPureJavaArchiveFile(String archiveLoc) 
	{
        // Verify running in CachedThread context.
        CachedThread.checkThread();

        // Create a PvcsFile object ...
        PvcsFile fsObject = new PvcsFile(archiveLoc);
        // A new PvcsFile and PureJavaArchiveFile are made on every call. The direct read-only
        // queries therefore share no archive object between calls, and none of them uses the
        // attribute cache.
        PureJavaArchiveFile archiveFile = new PureJavaArchiveFile(fsObject);
        return(archiveFile);
    }


    /**
     * archiveSearch
     * <p>
     * Service component of a generic search. This version searches PVCS archives.
     * <p>
     * @param path - starting directory to search from
     * @param pattern - text to search for
     * @param fileSpecs - specifies which files to search over (&in/ &out)
     * @param filenames - passes back the candidate archive names
     */
    public void archiveSearch(String path, String pattern,
            Vector fileSpecs, Vector filenames)
            throws IllegalRegularExprException,
                   VmArchiveIOException,
                   PvcsIoException, IOException {
        // Forwards all four arguments unchanged to the shared ArchiveSearch and returns nothing.
        // Any results reach the caller only through the vectors it passed in, and no field of this
        // class changes.
        m_archiveSearch.archiveSearch(path,pattern,fileSpecs,filenames) ;
    }

    /**
     * enumeration search
     */
    public Enumeration search(String filemask) {
        // A new ArchiveSearch is built for each call with the caller's mask rather than reusing
        // m_archiveSearch, so searches with different masks never share one search object.
        return (new ArchiveSearch(filemask)).search();
    }



    /**
     * testArchivePath
     * <p>
     * Tests to see if there is a valid archive with the given name.
     *
     * This function returns an instance of VmsFileInfo which contains the
     * information needed to manipulate the archive.
     *
     * @param fsObject - archive name to test
     * @param strict - if true check for existence
     * @return VmsFileInfo
     * @exception VmExpectingFilenameException (filetype not set)
     * @exception VmArchiveIOException exception thrown during archive IO
     * @exception PvcsIoException for PvcsFileSvcImpl
     * @exception IOException for ArchiveIOException thrown during file io
     */
    public VmsFileInfo testArchivePath(String fsObject, boolean strict)
        throws  VmExpectingFilenameException,
                VmArchiveIOException,
                PvcsIoException, FileNotFoundException, IOException {
        // Forwarded unchanged to the shared ArchiveSearch. The strict flag and any exception come
        // straight from that object; nothing is cached or checked here.
        return (m_archiveSearch.testArchivePath(fsObject, strict));
   }

   /**
    * Static lookup on PureJavaArchiveFile. Unlike the instance reads further down, it does not go
    * through getPureJavaArchiveFile, so the CachedThread.checkThread() call in that helper is not
    * reached on this path.
    */
   public String getWorkitemName(String archFile) throws VmCorruptArchiveException,  VmArchiveNotFoundException, VmArchiveIOException
   {
       return (PureJavaArchiveFile.getWorkitemName(archFile));
   }

    /**
     * Passes the name and the caller's table of names to the shared ArchiveSearch and returns its
     * answer unchanged.
     */
    public String computeArchiveLeafName(String name, Hashtable names) 

    { return (m_archiveSearch.computeArchiveLeafName(name,names)); }

    /**
     * Create an archive.
     */
    public void create(VmsContext context,
					   final CreateArchiveCmdOptions options)
        throws PvcsFileSystemAccessDeniedException,
			   VmAccessViolationException,
			   PvcsFileSystemFileAlreadyExistsException,
			   PvcsFileSystemInvalidFilenameException,
			   PvcsFileSystemFileBusyException,
			   PvcsActionCancelledByUserException,
			   PvcsException {
        // The command is wrapped in a VmsAction so that either dispatch path below can run the
        // same code. performAction works on the VmsArchiveUtil it is handed and returns null,
        // because creating an archive gives no result to pass back.
        VmsAction action = new VmsAction() {
            public Object performAction(VmsArchiveUtil archiveUtil)
                throws PvcsFileSystemAccessDeniedException,
					   VmAccessViolationException,
					   PvcsFileSystemFileAlreadyExistsException,
					   PvcsFileSystemFileBusyException,
					   PvcsActionCancelledByUserException,
					   PvcsException {
				archiveUtil.create(options);
				return null;
			}
        };


        // On the daemon path the context is also written into the options before dispatch. create
        // takes no archive name, so unlike the archive commands further down only m_context is
        // set, and the two-argument daemonAction is used. On the vmsAction path options.m_context
        // keeps whatever the caller set.
        if (WhichOS.useDaemons())
		{	options.m_context = context;
			m_archiveFile.daemonAction(context, action); 
		}
		else
			m_archiveFile.vmsAction(context, action);
    }


    /**
     * Compute the archive name of a workfile.
     * @param context VmsContext containing PvcsSession and thread name
     * @param filename workfile name.
     */
    public String computeArchiveName(VmsContext context, final String filename)
        throws VmInvalidParameterException,
               PvcsFileSystemInvalidFilenameException,
               PvcsException{
        // No daemon branch here. The name is always computed through vmsAction, whatever
        // WhichOS.useDaemons() reports.
        VmsAction action = new VmsAction() {
            public Object performAction(VmsArchiveUtil archiveUtil)
                throws PvcsFileSystemAccessDeniedException,
                       VmAccessViolationException,
                       PvcsFileSystemFileAlreadyExistsException,
                       PvcsFileSystemFileBusyException,
                       PvcsActionCancelledByUserException,
                       PvcsException {
                return(archiveUtil.computeArchiveName(filename));
            }
        };
        // performAction returns Object, so the name is cast back to String. This relies on
        // VmsArchiveUtil.computeArchiveName returning a String through the action.
        return(String)m_archiveFile.vmsAction(context, action);
    }

    /**
     * Static check on PureJavaArchiveFile that builds no archive object, so the CachedThread check
     * in getPureJavaArchiveFile is not reached here.
     */
    public boolean isArchive(String fileName)
        throws VmInvalidParameterException,
               VmNoSuchArchiveException,
               PvcsFileSystemInvalidFilenameException,
               PvcsFileSystemFileBusyException,
               PvcsException{
    	return(PureJavaArchiveFile.isArchive(fileName));
    }

    /**
     * Always runs through vmsAction, with no daemon branch. Nothing comes back to the caller: the
     * action drops whatever archiveUtil.reportDifferences produces and returns null.
     */
    public void reportDifferences(VmsContext context, final String refRev, final String targetRev,
                                  final ReportDifferencesCmdOptions options)
                   throws IllegalArgumentException,
                          PvcsFileSystemAccessDeniedException,
                          VmAccessViolationException,
                          PvcsFileSystemInvalidFilenameException,
                          PvcsFileSystemFileBusyException,
                          VmNoSuchRevisionException,
                          PvcsActionCancelledByUserException,
                          VmArchiveOpenedReadOnlyException,
                          VmInvalidRedirectionSpecificationException,
                          PvcsException{
        VmsAction action = new VmsAction() {
            public Object performAction(VmsArchiveUtil archiveUtil)
                   throws IllegalArgumentException,
                          PvcsFileSystemAccessDeniedException,
                          VmAccessViolationException,
                          PvcsFileSystemInvalidFilenameException,
                          PvcsFileSystemFileBusyException,
                          VmNoSuchRevisionException,
                          PvcsActionCancelledByUserException,
                          VmArchiveOpenedReadOnlyException,
                          VmInvalidRedirectionSpecificationException,
                          PvcsException {
				// The two revision strings and the options are captured as final parameters and
				// passed to VmsArchiveUtil in the same order they arrived.
				archiveUtil.reportDifferences(refRev, targetRev, options);
				return null;
            }
        };
        m_archiveFile.vmsAction(context, action);
    }
    /**
     * journal
     * Reports journal records for the given archives, users and operations.
     */
    public JournalInfo journal(VmsContext context, final String journalFile, final Date startDate, final Date endDate,
                               final Vector archiveList, final Vector users, final Vector operations, final PvcsWorkItem reportFile,
                               final JournalFlags journalFlags)
                   throws PvcsActionCancelledByUserException,
                          PvcsFileSystemAccessDeniedException,
			  			  PvcsFileSystemFileBusyException,
			              PvcsFileSystemInvalidFilenameException,
			              VmAccessViolationException,
			              VmInvalidDateException,
			              VmInvalidParameterException,
			              VmInvalidRedirectionSpecificationException,
			              VmCorruptJournalException,
			              VmJournalNotFoundException,
			              VmException,
			              PvcsException{
        // All nine journal arguments, including the dates, the three filter vectors and the report
        // work item, are captured as final parameters. The action passes them unchanged to
        // VmsArchiveUtil.journal.
        VmsAction action = new VmsAction() {
            public Object performAction(VmsArchiveUtil archiveUtil)
                   throws IllegalArgumentException,
                          PvcsFileSystemAccessDeniedException,
                          VmAccessViolationException,
                          PvcsFileSystemInvalidFilenameException,
                          PvcsFileSystemFileBusyException,
                          PvcsActionCancelledByUserException,
                          VmInvalidRedirectionSpecificationException,
                          PvcsException {
                return(archiveUtil.journal(journalFile, startDate, endDate, 
                		                   archiveList, users, operations, 
                		                   reportFile, journalFlags));
            }
        };
        // Runs through vmsAction only, with no daemon branch. The JournalInfo produced inside the
        // action is cast back from Object for the caller.
        return (JournalInfo)m_archiveFile.vmsAction(context, action);
    }

    /**
     * merge()
     */
    public long merge(VmsContext context, final String baseRevision, final String branch1Revision, final String branch2Revision, final MergeCmdOptions options)
                   throws PvcsFileSystemAccessDeniedException,
                          VmAccessViolationException,
						  PvcsFileSystemInvalidFilenameException,
						  PvcsFileSystemFileBusyException,
						  VmNoSuchRevisionException,
						  PvcsActionCancelledByUserException,
					      VmInvalidRedirectionSpecificationException,
				          PvcsException {
        VmsAction action = new VmsAction() {
            public Object performAction(VmsArchiveUtil archiveUtil)
                   throws IllegalArgumentException,
                          PvcsFileSystemAccessDeniedException,
                          VmAccessViolationException,
                          PvcsFileSystemInvalidFilenameException,
                          PvcsFileSystemFileBusyException,
                          VmNoSuchRevisionException,
                          PvcsActionCancelledByUserException,
                          VmInvalidRedirectionSpecificationException,
                          PvcsException {
				// performAction must return an Object, so the long merge result is boxed into a
				// Long here and unboxed by the caller once vmsAction hands it back.
				long rev = archiveUtil.merge(baseRevision, branch1Revision, branch2Revision, options);
                return(new Long(rev));
            }
        };

        // The cast and longValue() rely on the action's Long coming back from vmsAction. The
        // action itself never returns null, since it always builds a new Long.
        Long val = (Long)m_archiveFile.vmsAction(context, action);
		return(val.longValue());
    }


    /**
     * Every argument, including the status callback and the diff flags, is captured by the action
     * and passed in the same order to VmsArchiveUtil.genGuiDelta. The call always goes through
     * vmsAction, whatever WhichOS.useDaemons() reports.
     */
    public GeneratedFiles genGuiDelta(VmsContext context, final String reflib2, final String ref, final String targetlib,
		final String targetVersion, final int diffLen, final String filename, final String wrkfile, 
		final DiffStatusCallback statusCba, final DiffFlags diffFlags)
                   throws PvcsFileSystemAccessDeniedException,
                          VmAccessViolationException,
						  PvcsFileSystemInvalidFilenameException,
						  PvcsFileSystemFileBusyException,
						  VmNoSuchRevisionException,
						  PvcsActionCancelledByUserException,
						  VmArchiveOpenedReadOnlyException,
					      VmInvalidRedirectionSpecificationException,
				          PvcsException {
        VmsAction action = new VmsAction() {
            public Object performAction(VmsArchiveUtil archiveUtil)
                   throws IllegalArgumentException,
                          PvcsFileSystemAccessDeniedException,
                          VmAccessViolationException,
                          PvcsFileSystemInvalidFilenameException,
                          PvcsFileSystemFileBusyException,
                          VmNoSuchRevisionException,
                          PvcsActionCancelledByUserException,
                          VmArchiveOpenedReadOnlyException,
                          VmInvalidRedirectionSpecificationException,
                          PvcsException {
                GeneratedFiles files = 
                	archiveUtil.genGuiDelta(reflib2, ref, targetlib, targetVersion, diffLen, filename, wrkfile, statusCba, diffFlags);
				return files;
            }
        };

        // The GeneratedFiles from the action is cast back from Object and returned as is.
        GeneratedFiles files = (GeneratedFiles)m_archiveFile.vmsAction(context, action);
		return(files);
    }

    /**
     * Check out from an archive.
     * @param context VmsContext containing thread name, PvcsSession
     * @param archiveName Archive name
     * @param options CheckOutCmdOptions - options for this action.
     */
    public CheckOutInfo checkOut(VmsContext context, String archiveName, CheckOutCmdOptions options)
                            throws PvcsFileSystemAccessDeniedException,
                                   VmAccessViolationException,
                                   PvcsFileSystemFileAlreadyExistsException,
                                   VmNoSuchArchiveException,
                                   PvcsFileSystemInvalidFilenameException,
                                   PvcsFileSystemFileBusyException,
                                   VmRevisionIsAlreadyLockedException,
                                   VmNoSuchRevisionException,
                                   PvcsActionCancelledByUserException,
                                   VmArchiveOpenedReadOnlyException,
                                   PvcsException {
    	// Passed straight to ArchiveFile. This class builds no action wrapper and no daemon branch
    	// for check-out, so any choice of execution path belongs to ArchiveFile.checkOut.
    	return(m_archiveFile.checkOut(context, archiveName, options));
    }
    /**
     * Like checkOut, this hands the call to ArchiveFile unchanged, with no action wrapper and no
     * WhichOS test here.
     */
    public CheckInInfo  checkIn(VmsContext context, String archiveName, CheckInCmdOptions options)
                            throws PvcsFileSystemAccessDeniedException,
                                   VmAccessViolationException,
                                   VmNoSuchArchiveException,
                                   PvcsFileSystemInvalidFilenameException,
                                   PvcsFileSystemFileBusyException,
                                   PvcsActionCancelledByUserException,
                                   VmVersionLabelAlreadyExistsInArchiveException,
                                   PvcsFileSystemNoSuchWorkItemException,
                                    VmArchiveOpenedReadOnlyException,
                                   PvcsException {
    	return(m_archiveFile.checkIn(context, archiveName, options));
    }

    /**
     * Determines whether the workfile differs from the archive.
     * @param context VmsContext containing thread name, PvcsSession
     * @param archiveName Archive name
     * @param options IsDifferentCmdOptions - options for this action.
     */
    public Boolean isDifferent(VmsContext context, String archiveName, IsDifferentCmdOptions options)
                            throws PvcsFileSystemAccessDeniedException,
                                   VmAccessViolationException,
                                   PvcsFileSystemInvalidFilenameException,
                                   PvcsFileSystemFileBusyException,
                                   VmNoSuchRevisionException,
                                   PvcsActionCancelledByUserException,
                                   VmArchiveOpenedReadOnlyException,
                                   PvcsException{
    	// Returns ArchiveFile's Boolean object as is, without unboxing, so callers receive the
    	// wrapper type rather than a primitive.
    	return(m_archiveFile.isDifferent(context, archiveName, options));
    }


    /**
     * Return the latest checkin timestamp for the given archive.
     * @param archiveLoc - the archive name.
     * @return Date - variable that specifies the checkin timestamp
     * @exception VmCorruptArchiveException exception thrown when archive cannot be read.
     * @exception VmArchiveIOException
     */
    public Date getLastCheckinTime (String archiveLoc)
        throws VmCorruptArchiveException, VmArchiveIOException {
        // Reads the timestamp from a new archive object. The cached ArchiveAttributes for the same
        // archive is neither consulted nor updated by this call.
        PureJavaArchiveFile archiveFile = getPureJavaArchiveFile(archiveLoc);
        return(archiveFile.getLastCheckinTime());
    }

    /**
     * getTrunkTipSize - retrieve the cardinal (size) of the trunk tip for a
     * archive
     * @param archiveLoc - the archive name.
     * @return Integer - variable that specifies the cardinal of the trunk
     * @exception VmArchiveIOException exception thrown during archive io
     */
    public Integer getTrunkTipSize(String archiveLoc)
        throws VmCorruptArchiveException, VmArchiveIOException {
        // Same direct read as getLastCheckinTime: a new archive object is built and asked for its
        // trunk tip size, bypassing the attribute cache.
        PureJavaArchiveFile archiveFile = getPureJavaArchiveFile(archiveLoc);
        return(archiveFile.getTrunkTipSize());
    }

	/**
	 * Modify the given archive.
	 * @param context VmsContext containing thread name, PvcsSession
	 * @param archiveName Archive name.
	 * @param modOptions ModifyArchivesCmdOptions - List of options to modify the archive.
	 */
	public Integer modifyArchive(VmsContext context, String archiveName, ModifyArchivesCmdOptions modOptions)
						throws PvcsFileSystemAccessDeniedException,
							   VmAccessViolationException,
							   PvcsFileSystemFileAlreadyExistsException,
							   VmNoSuchArchiveException,
							   PvcsFileSystemInvalidFilenameException,
							   PvcsFileSystemFileBusyException,
							   VmRevisionIsAlreadyLockedException,
							   VmNoSuchRevisionException,
 							   PvcsActionCancelledByUserException,
							   VmArchiveOpenedReadOnlyException,
							   PvcsException {
		// Copied into a final local so the anonymous ArchiveAction below can capture it; the same
		// copy step appears in each ArchiveAction-based command in this class.
		final ModifyArchivesCmdOptions options = modOptions;
		// ArchiveAction differs from the VmsAction used above. Here the archive name goes to
		// archiveAction, and the command runs against the VmsArchive passed into performAction
		// instead of a VmsArchiveUtil.
		ArchiveAction action = new ArchiveAction() {
				public Object performAction(VmsArchive archive)
										throws PvcsFileSystemAccessDeniedException,
											   PvcsActionCancelledByUserException,
											   PvcsFileSystemFileBusyException,
											   VmNoSuchArchiveException,
											   VmRevisionIsAlreadyLockedException,
											   VmNoSuchRevisionException,
											   PvcsFileSystemWorkItemAlreadyExistsException,
											   PvcsFileSystemFileAlreadyExistsException,
											   PvcsException {
				return(archive.modifyArchive(options));
			}
		};
		// No daemon branch for modifyArchive. The Integer built by the archive comes back as
		// Object and is cast before it is returned.
		Integer resInt = (Integer)m_archiveFile.archiveAction(context, action, archiveName);
		return(resInt);
	}

    /**
     * Save extended attributes associated with revisions for a file.
     * @param context VmsContext containing thread name, PvcsSession
     * @param archiveName Archive name.
     * @param rev Revision to apply the attributes.
     * @param extAttrs Vector of extended attributes.
     */
    public void putExtRevAttribute(VmsContext context, String archiveName, String rev, Vector extAttrs)
                        throws VmAccessViolationException,
                               VmNoSuchArchiveException,
                               VmEmptyArchiveException,
                               VmNoSuchRevisionException,
                               VmInvalidParameterException,
                               PvcsFileSystemFileBusyException,
                               PvcsException{

        // Both parameters are copied into final locals so the anonymous action can read them when
        // archiveAction runs it.
        final String revision=rev;
        final Vector extAttr=extAttrs;
        ArchiveAction action = new ArchiveAction() {
                public Object performAction(VmsArchive archive)
                                        throws PvcsFileSystemAccessDeniedException,
                                               PvcsActionCancelledByUserException,
                                               PvcsFileSystemFileBusyException,
                                               VmNoSuchArchiveException,
                                               VmRevisionIsAlreadyLockedException,
                                               VmNoSuchRevisionException,
                                               PvcsFileSystemWorkItemAlreadyExistsException,
                                               PvcsFileSystemFileAlreadyExistsException,
                                               PvcsException {
                // The attribute vector is passed to the archive as given; the action returns null
                // because this command has no result.
                archive.putExtRevAttribute(revision, extAttr);
                return null;
            }
        };
        // Always runs through archiveAction, whatever WhichOS.useDaemons() reports.
        m_archiveFile.archiveAction(context, action, archiveName);
    }

    /**
     * Returns an extended attribute with the given keyword from a revision
     * @param context VmsContext containing thread name, PvcsSession
     * @param archiveName Archive name.
     * @param rev Revision to read the attribute from.
     * @param keyword String containing keyword to find.
     */
    public ExtendedAttribute getExtRevAttribute(VmsContext context, String archiveName, String rev, String keyword)
                                        throws VmAccessViolationException,
                                               VmNoSuchArchiveException,
                                               VmNoSuchRevisionException,
                                               VmNoSuchExtendedAttributeForRevisionException,
                                               VmInvalidParameterException,
                                               PvcsFileSystemFileBusyException,
                                               PvcsException{
        // Final copies of the revision and keyword, captured by the action below.
        final String revision=rev;
        final String keywordVal = keyword;
        ArchiveAction action = new ArchiveAction() {
                public Object performAction(VmsArchive archive)
                                        throws PvcsFileSystemAccessDeniedException,
                                               PvcsActionCancelledByUserException,
                                               PvcsFileSystemFileBusyException,
                                               VmNoSuchArchiveException,
                                               VmRevisionIsAlreadyLockedException,
                                               VmNoSuchRevisionException,
                                               PvcsFileSystemWorkItemAlreadyExistsException,
                                               PvcsFileSystemFileAlreadyExistsException,
                                               PvcsException {
                return(archive.getExtRevAttribute(revision, keywordVal));
            }
        };
        // The ExtendedAttribute returned by the archive is cast back from Object; no daemon branch
        // exists for this read.
        ExtendedAttribute extAttr = (ExtendedAttribute)m_archiveFile.archiveAction(context, action, archiveName);
        return(extAttr);
    }


    /**
     * getArchiveInfo - read the administrative information for an archive.
     * @param archiveName - the archive name.
     * @return ArchiveInfo - variable that specifies the archive name, date, owner, workfile description, and current access settings for the archive.
     */
    public ArchiveInfo getArchiveInfo(String archiveName)
        throws  VmCorruptArchiveException, VmArchiveIOException {
        // Reads the administrative information from a new archive object. getArchiveAttrsFromDisk
        // makes the same call when it fills the cache, but this method bypasses the cache.
        PureJavaArchiveFile archiveFile = getPureJavaArchiveFile(archiveName);
        return(archiveFile.getArchiveInfo());
    }

    /**
     * Change information in an archive associated with the access list.
     * @param context VmsContext containing thread name, PvcsSession
     * @param archiveName Archive name.
     * @param newArchiveInfo New information to replace existing information.
     */
    public void changeArchiveInfo(VmsContext context, String archiveName, ArchiveInfo newArchiveInfo)
                    throws VmInvalidParameterException,
                           VmNoSuchArchiveException,
                           VmArchiveOpenedReadOnlyException,
                           VmAccessViolationException,
                           PvcsFileSystemFileBusyException,
                           PvcsException{
        // Final copy of the new information, captured by the action below.
        final ArchiveInfo archiveInfo=newArchiveInfo;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.changeArchiveInfo(archiveInfo);
                return null;
            }
        };
        // Changing archive information always goes through archiveAction, with no daemon branch.
        m_archiveFile.archiveAction(context, action, archiveName);
    }

    /**
     * getRevisionInfo
     * <p>
     * getRevisionInfo returns data concerning revisions of the archive passed
     * in. The set of revisions returned depends on the flags set on the 
     * RevInfoFlags parameter.
     * <p>
     * @param archiveLoc archive from which to retrieve info
     * @param revInfoFlags RevInfoFlags - Flags that retrict the properties and parts
     * of the archive to return.
     * @return Enumeration - information on the revision(s) returned.
     * @exception VmCorruptArchiveException exception thrown when archive cannot be read.
     * @exception VmArchiveIOException
     */
    public Enumeration getRevisionInfo(String archiveLoc, RevInfoFlags revInfoFlags)
        throws  VmCorruptArchiveException, VmArchiveIOException {
        final RevInfoFlags flags = revInfoFlags;
        // Built fresh on each call, so the enumeration comes from a new archive object rather than
        // from the cached ArchiveAttributes. The flags are passed through to select which
        // revisions are returned.
        PureJavaArchiveFile archiveFile = getPureJavaArchiveFile(archiveLoc);
        return(archiveFile.getRevisionInfo(flags));
    }

    /**
     * getRevisionInfo - Get revision information for a single revision of an archive.
     * @param archiveName archive from which to retrieve info
     * @param rev Revision number to retrieve
     * @param revInfoFlags RevInfoFlags flags that retrict the properties and parts of the archive to return.
     * @return Enumeration - RevisionInfo objects
     * @exception VmCorruptArchiveException exception thrown when archive cannot be read.
     * @exception VmArchiveIOException
     */
    public Enumeration getRevisionInfo(String archiveName, String rev, RevInfoFlags revInfoFlags)
            throws VmCorruptArchiveException, VmArchiveIOException {
        // Same as the flags-only overload but narrowed to one revision; a new archive object is
        // built for this call alone.
        PureJavaArchiveFile archiveFile = getPureJavaArchiveFile(archiveName);
        return(archiveFile.getRevisionInfo(rev, revInfoFlags));
    }

    /**
     * Get the detail of a revision of the archive.
     */
    public RevDetail getRevisionDetail(String archLoc, String revision)
        throws VmCorruptArchiveException, VmArchiveIOException {

        // Another direct read on a new archive object; the revision string is passed through
        // unchanged.
        PureJavaArchiveFile archFile = getPureJavaArchiveFile(archLoc);
        return (archFile.getRevisionDetail(revision));
    }


    /**
     * getLockInfo - Get lock information on an archive.
     * @param archiveName archive from which to retrieve info.
     * @param rev Revision to get lock information for
     * @param users users to get the lock information for. (Optional - use null
     * if not applicable)
     * @return Enumeration - LockInfo objects.
     * @exception VmCorruptArchiveException thrown when archive cannot be read.
     * @exception VmArchiveIOException
     */
    public Enumeration getLockInfo(String archiveName, String rev, Vector users)
        throws VmCorruptArchiveException, VmArchiveIOException {
        // The users vector is passed through as given, null included. getArchiveAttrsFromDisk
        // makes the same lookup, but here the result is returned as a live Enumeration rather than
        // copied into an array and cached.
        PureJavaArchiveFile archiveFile = getPureJavaArchiveFile(archiveName);
        return(archiveFile.getLockInfo(rev, users));
    }

    /**
     * Assign a version label to an archive at a given revision
     * @param context VmsContext containing thread name, PvcsSession
     * @param opts AssignVersionLabelCmdOptions object containing revision
     * to assign the label to, version label to assign, and the archive
     * to assign the label to.
     */
    public void assignVersionLabel(VmsContext context, String archiveName, AssignVersionLabelCmdOptions opts)
                            throws VmAccessViolationException,
                                   VmArchiveOpenedReadOnlyException,
                                   PvcsFileSystemFileBusyException,
                                   VmNoSuchRevisionException,
                                   VmNoSuchVersionLabelInArchiveException,
                                   PvcsActionCancelledByUserException,
                                   VmVersionLabelAlreadyExistsInArchiveException,
                                   PvcsException{
        // Final copy of the options, captured by the action below and, on the daemon path, also
        // written to.
        final AssignVersionLabelCmdOptions options=opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.assignVersionLabel(options);
                return null;
            }
        };

		// With daemons, the context and archive location are written into the options before the
		// three-argument daemonAction is called. Otherwise archiveAction runs the same action, and
		// the options keep whatever m_context and m_archiveLoc the caller set. The label, delete,
		// lock, unlock, promotion-group and promote commands below all follow this split.
		if (WhichOS.useDaemons())
		{	options.m_context = context;
			options.m_archiveLoc = archiveName;
			m_archiveFile.daemonAction(context, action, archiveName);
		}
		else
        	m_archiveFile.archiveAction(context, action, archiveName);
    }

    /**
     * Rename a version label for an archive
     * @param context VmsContext containing thread name, PvcsSession
     * @param opts RenameVersionLabelCmdOptions object containing the
     * options for this action.
     */
    public void renameVersionLabel(VmsContext context, String archiveName, RenameVersionLabelCmdOptions opts)
                            throws VmAccessViolationException,
                                   VmArchiveOpenedReadOnlyException,
                                   PvcsFileSystemFileBusyException,
                                   VmNoSuchRevisionException,
                                   VmNoSuchVersionLabelInArchiveException,
                                   PvcsActionCancelledByUserException,
                                   VmVersionLabelAlreadyExistsInArchiveException,
                                   PvcsException{
        // Final copy of the options for the action below; the daemon branch further down also
        // writes to it.
        final RenameVersionLabelCmdOptions options=opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.renameVersionLabel(options);
                return null;
            }
        };

		// Same dispatch as assignVersionLabel: the options carry the context and archive location
		// only when WhichOS.useDaemons() is true.
		if (WhichOS.useDaemons())
		{	options.m_context = context;
			options.m_archiveLoc = archiveName;
			m_archiveFile.daemonAction(context, action, archiveName);
		}
		else
        	m_archiveFile.archiveAction(context, action, archiveName);
    }

    /**
     * Remove a version label from an archive
     * @param context VmsContext containing thread name, PvcsSession
     * @param opts RemoveVersionLabelCmdOptions object containing the
     * options for this action.
     */
    public void removeVersionLabel(VmsContext context, String archiveName, RemoveVersionLabelCmdOptions opts)
                            throws VmAccessViolationException,
                                   VmArchiveOpenedReadOnlyException,
                                   PvcsFileSystemFileBusyException,
                                   VmNoSuchRevisionException,
                                   VmNoSuchVersionLabelInArchiveException,
                                   PvcsActionCancelledByUserException,
                                   VmVersionLabelAlreadyExistsInArchiveException,
                                   PvcsException{
        // Final copy of the options for the action below; the daemon branch further down also
        // writes to it.
        final RemoveVersionLabelCmdOptions options=opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.removeVersionLabel(options);
                return null;
            }
        };

		// Same daemon-or-archiveAction split as the other label commands, with the options filled
		// in only on the daemon path.
		if (WhichOS.useDaemons())
		{	options.m_context = context;
			options.m_archiveLoc = archiveName;
			m_archiveFile.daemonAction(context, action, archiveName);
		}
		else
        	m_archiveFile.archiveAction(context, action, archiveName);
    }

    /**
     * log
     */
    public LogInfo log(VmsContext context, String archiveName, LogCmdOptions options)
                   throws PvcsActionCancelledByUserException,
                          PvcsFileSystemAccessDeniedException,
			  			  PvcsFileSystemFileBusyException,
			              PvcsFileSystemInvalidFilenameException,
			              VmAccessViolationException,
			              VmInvalidDateException,
			              VmInvalidParameterException,
			              VmInvalidRedirectionSpecificationException,
			              VmNoSuchArchiveException,
			              VmNoSuchRevisionException,
			              PvcsException{
        // Final copy of the options, captured by the log action below.
        final LogCmdOptions lOptions=options;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                return(archive.log(lOptions));
            }
        };
        // The log always runs through archiveAction, with no daemon branch. The LogInfo produced
        // by the archive is cast back from Object.
        return (LogInfo)m_archiveFile.archiveAction(context, action, archiveName);
    }


    /**
     * getWorkfileDescription - get the default description of the workfile.
     * @param archiveLoc - the archive name.
     * @return String - variable that specifies the workfile description
     * @exception VmArchiveIOException exception thrown during archive io
     */
    public String getWorkfileDescription(String archiveLoc)
        throws VmCorruptArchiveException, VmArchiveIOException {
        // Returns the archive's getWorkitemDescription value, read from a new archive object
        // outside the attribute cache.
        PureJavaArchiveFile archFile = getPureJavaArchiveFile(archiveLoc);
        return (archFile.getWorkitemDescription());
    }

    /**
     * Set workitem description
     * @param context VmsContext containing thread name, PvcsSession
     * @param opts SetWorkItemDescriptionCmdOptions options for this action.
     */
    public void setWorkItemDescription(VmsContext context, String archiveName, SetWorkItemDescriptionCmdOptions opts)
                            throws VmArchiveOpenedReadOnlyException,
                                   PvcsFileSystemAccessDeniedException,
                                   VmAccessViolationException,
                                   PvcsException{
        // Final copy of the options for the action below. This command has no daemon branch and
        // returns nothing.
        final SetWorkItemDescriptionCmdOptions options=opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.setWorkItemDescription(options);
                return null;
            }
        };
        // Always dispatched through archiveAction with the archive name given by the caller.
        m_archiveFile.archiveAction(context, action, archiveName);
    }

    /**
     * Set the description for a given revision.
     * @param context VmsContext containing thread name, PvcsSession
     * @param opts SetChangeDescriptionCmdOptions - options for this action
     */
    public void setChangeDescription(VmsContext context, String archiveName, SetChangeDescriptionCmdOptions opts)
                            throws VmArchiveOpenedReadOnlyException,
                                   PvcsFileSystemAccessDeniedException,
                                   VmAccessViolationException,
                                   VmNoSuchRevisionException,
                                   PvcsException{
        // Final copy of the options; the revision to change is carried inside them rather than
        // passed separately.
        final SetChangeDescriptionCmdOptions options=opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.setChangeDescription(options);
                return null;
            }
        };
        // Always dispatched through archiveAction; the action returns null, so nothing comes back.
        m_archiveFile.archiveAction(context, action, archiveName);
    }
    /**
     * Change the access list of an archive.
     * @param context VmsContext containing thread name, PvcsSession
     * @param accessList Vector of AccessList objects that contain the access privileges.
     * @param aclFlags AccessListFlags - set of flags to specify which privileges to add/delete
     */
    public void changeAccessList(VmsContext context, String archiveName, Vector accessList, AccessListFlags aclFlags)
                            throws VmArchiveOpenedReadOnlyException,
                                   PvcsFileSystemAccessDeniedException,
                                   VmAccessViolationException,
                            PvcsException{
       // Both the access list and the flags are copied into final locals, so the action can pass
       // them together to the archive.
       final Vector accessListVal=accessList;
       final AccessListFlags aclFlagsVal=aclFlags;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.changeAccessList(accessListVal, aclFlagsVal);
                return null;
            }
        };
        // Access list changes always go through archiveAction, with no daemon branch.
        m_archiveFile.archiveAction(context, action, archiveName);
    }

    /**
     * Query access rights of an archive. If enabled, the query is first
     * sent to the file server; otherwise the archive is queried locally.
     * @param context VmsContext containing thread name, PvcsSession
     * @param opts QueryAccessCmdOptions options for this action.
     */
    public boolean queryAccess(VmsContext context, String archiveName, QueryAccessCmdOptions opts)
                            throws IllegalArgumentException,
                                   VmArchiveOpenedReadOnlyException,
                                   PvcsFileSystemAccessDeniedException,
                                   VmAccessViolationException,
                                   VmNoSuchArchiveException,
                                   VmNoSuchUserInAccessDBException,
                                   VmNoSuchPrivilegeInAccessDBException,
                                   PvcsException {
       // Final copy used only by the local action. The remote request below puts the original opts
       // into its table directly.
       final QueryAccessCmdOptions optionsVal=opts;
       ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
				// VmsArchive.queryAccess gives a primitive boolean, which is boxed because
				// performAction must return an Object.
				return(new Boolean(archive.queryAccess(optionsVal)));
            }
        };
     
		// Any FsApiException raised by the remote check is caught by the empty handler below, so
		// it never reaches the caller, and control moves on to the local archiveAction. The remote
		// path is tried only when ProjectFileAPI reports remote operations enabled and the archive
		// is one the file server should handle.
		try 
		{	if (ProjectFileAPI.remoteOpEnabled())
		 	{ if (ProjectFileAPI.shouldUseFileServer(archiveName))
			  {	Hashtable attr = new Hashtable(5);
			  	attr.put("op", "queryAccess");
				attr.put("file", archiveName);
				attr.put("VmsContext", context);
				attr.put("options", opts);
	  			attr.put("translate", "tr1");
			  	// Only a non-null reply whose priv entry reads exactly true or false decides the
			  	// answer. A null reply, a missing priv entry or any other text leads on to the
			  	// local check below.
			  	Hashtable queryResult = ProjectFileAPI.doRemoteOp(archiveName, attr);
			  	if (queryResult != null)
			  	{ String priv = (String)queryResult.get("priv");
			  		if (priv != null)
			  		{ if (priv.compareTo("true") == 0)	
			  				return(true);
			  			// compareTo returning 0 means the strings are equal, so values such as
			  			// TRUE or true with a trailing space do not match. An unmatched value
			  			// prints a message and falls through to the local query rather than
			  			// throwing.
			  			if (priv.compareTo("false") == 0)	
			  				return(false);
			  			else
			  				System.out.println("Something went wrong");
		  			}
		  		}
			}
		  } 
		} catch (FsApiException fsex) { }
		
		// Reached in four cases: remote operations are disabled, the archive is not for the file
		// server, the reply was unusable, or the remote call failed. The archive is then queried
		// through archiveAction and the action's Boolean is unboxed for the caller.
		Boolean result = (Boolean)m_archiveFile.archiveAction(context, action, archiveName);
		return (result.booleanValue());
    }

    /**
     * Determine whether or not an archive is locked by the specified user.
     */
    public boolean isLockedByUser(String archiveLoc, String user) 
        throws VmCorruptArchiveException,  VmArchiveIOException {

        // Reads lock ownership from a new archive object; the user string is passed through
        // unchanged and the attribute cache is not used.
        PureJavaArchiveFile archFile = getPureJavaArchiveFile(archiveLoc);
        return (archFile.isLockedByUser(user));
    }

    /**
     * Delete the given revision from the archive.
     * @param context VmsContext containing thread name, PvcsSession
     * @param opts DeleteRevisionCmdOptions options to apply to the command.
     */
    public void deleteRevision(VmsContext context, final String archiveName, DeleteRevisionCmdOptions opts)
                            throws VmInvalidParameterException,
                                   PvcsFileSystemAccessDeniedException,
                                   VmAccessViolationException,
                                   VmEmptyArchiveException,
                                   VmRevisionIsAlreadyLockedException,
                                   VmRevisionContainsABranchException,
                                   VmPromotionGroupAlreadyExistsException,
                                   PvcsActionCancelledByUserException,
                                   PvcsException {
        // Final copy of the options for the action below; the daemon branch also writes the
        // context and location into it.
        final DeleteRevisionCmdOptions options=opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.deleteRevision(options);
                return null;
            }
        };

		// Same daemon-or-archiveAction split as the label commands. archiveName is a final
		// parameter, so it can be copied into the options on the daemon path.
		if (WhichOS.useDaemons())
		{	options.m_context = context;
			options.m_archiveLoc = archiveName;
			m_archiveFile.daemonAction(context, action, archiveName);
		}
		else
        	m_archiveFile.archiveAction(context, action, archiveName);
    }
    /**
     * Lock the given revision the archive.
     * @param context VmsContext containing thread name, PvcsSession
     * @param opts LockRevisionCmdOptions options to apply to the command.
     */
    public String lockRevision(VmsContext context, final String archiveName, LockRevisionCmdOptions opts)
                            throws VmInvalidParameterException,
                                   PvcsFileSystemAccessDeniedException,
                                   VmAccessViolationException,
                                   VmArchiveOpenedReadOnlyException,
                                   VmNoSuchRevisionException,
                                   VmPromotionGroupAlreadyLockedInArchiveException,
                                   VmPromotionGroupIsNotADevelopmentGroupException,
                                   PvcsFileSystemFileBusyException,
                                   PvcsActionCancelledByUserException,
                                   PvcsException {
        // Final copy of the options for the action below; the daemon branch also writes to it.
        final LockRevisionCmdOptions localOptions=opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                // The archive's lockRevision2 is the call used, and its String result is the value
                // this method finally returns on either path.
                return(archive.lockRevision2(localOptions));
            }
        };

		// Set by whichever dispatch path runs. Both casts assume the action's String comes back
		// unchanged from daemonAction or archiveAction.
		String result;

		// With daemons, the context and archive location go into the options first, as for the
		// other revision commands.
		if (WhichOS.useDaemons())
		{	localOptions.m_context = context;
			localOptions.m_archiveLoc = archiveName;
			result = (String)m_archiveFile.daemonAction(context, action, archiveName);
		}
		else
        	result = (String)m_archiveFile.archiveAction(context, action, archiveName);

		return(result);
    }

    /**
     * checkPdb
     * <p>
	 * Run a PDB check on the given archive.
     * @param context VmsContext containing thread name, PvcsSession
	 * @param archiveName Name of root archive (i.e., parent)
	 * @param opts CheckPdbCmdOptions Options selected for this operation
     */
    public int checkPdb(VmsContext context, String archiveName, CheckPdbCmdOptions opts)
                            throws VmInvalidParameterException,
                                   PvcsFileSystemAccessDeniedException,
                                   VmAccessViolationException,
                                   VmArchiveOpenedReadOnlyException,
                                   PvcsFileSystemFileBusyException,
                                   PvcsActionCancelledByUserException,
                                   PvcsException {
        // Final copy of the options for the PDB action below; this command has no daemon branch.
        final CheckPdbCmdOptions options = opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
				// The int result from VmsArchive.checkPdb is boxed, because performAction must
				// return an Object.
				int result = archive.checkPdb(options);
                return(new Integer(result));
            }
        };
        // Always run through archiveAction. The Integer is unboxed, so callers receive the same
        // int that VmsArchive.checkPdb produced.
        Integer val  = (Integer)m_archiveFile.archiveAction(context, action, archiveName);
        return val.intValue();
    }

    /**
     * unlockRevision
     * <p>
     * Unlocks a revision of an archive.
     * @param context VmsContext containing thread name, PvcsSession
     * @param opts UnlockRevisionCmdOptions This object contains
     * options to apply to the given revision.
     */
    public void unlockRevision(VmsContext context, final String archiveName, UnlockRevisionCmdOptions opts)
                            throws VmInvalidParameterException,
                                   PvcsFileSystemAccessDeniedException,
                                   VmAccessViolationException,
                                   VmArchiveOpenedReadOnlyException,
                                   VmRevisionIsNotLockedException,
                                   VmRevisionIsAlreadyLockedException,
                                   PvcsFileSystemFileBusyException,
                                   PvcsActionCancelledByUserException,
                                   PvcsException {
        // Final copy of the options for the action below; the daemon branch also writes to it.
        final UnlockRevisionCmdOptions options=opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.unlockRevision(options);
                return null;
            }
        };

		// Same split as lockRevision: with daemons, the options gain the context and archive
		// location before daemonAction; otherwise archiveAction runs the action unchanged.
		if (WhichOS.useDaemons())
		{	options.m_context = context;
			options.m_archiveLoc = archiveName;
			m_archiveFile.daemonAction(context, action, archiveName);
		}
		else
        	m_archiveFile.archiveAction(context, action, archiveName);
    }

    /**
     * Follows the same daemon-or-archiveAction split as the label commands, with the archive
     * location parameter named archiveLoc and the options written only on the daemon path.
     */
    public void assignToPromoGroup(VmsContext context, final String archiveLoc, AssignToPromoGroupCmdOptions opts) 
    				throws VmPromotionGroupAlreadyExistsException,
							VmRevisionIsAlreadyLockedException,
 						    VmEmptyArchiveException,
							VmNoSuchPromotionGroupInArchiveException,
							VmNoSuchRevisionException,
							VmNoSuchVersionLabelInArchiveException,
							PvcsFileSystemAccessDeniedException,
							PvcsException
	{
        final AssignToPromoGroupCmdOptions options=opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.assignToPromoGroup(options);
                return null;
            }
        };

		// With daemons, the options carry the context and the archive location into the
		// three-argument daemonAction.
		if (WhichOS.useDaemons())
		{	options.m_context = context;
			options.m_archiveLoc = archiveLoc;
			m_archiveFile.daemonAction(context, action, archiveLoc);
		}
		else
	        m_archiveFile.archiveAction(context, action, archiveLoc);
	}
	
    /**
     * Same structure as assignToPromoGroup; only the archive call inside the action differs.
     */
    public void moveToPromoGroup(VmsContext context, final String archiveLoc, MoveToPromoGroupCmdOptions opts)
    				throws VmPromotionGroupAlreadyExistsException,
							VmRevisionIsAlreadyLockedException,
 						    VmEmptyArchiveException,
							VmNoSuchPromotionGroupInArchiveException,
							VmNoSuchRevisionException,
							VmNoSuchVersionLabelInArchiveException,
							PvcsFileSystemAccessDeniedException,
							PvcsException
	{
        final MoveToPromoGroupCmdOptions options=opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.moveToPromoGroup(options);
                return null;
            }
        };

		// With daemons, the options are filled in before daemonAction; otherwise they keep the
		// caller's values.
		if (WhichOS.useDaemons())
		{	options.m_context = context;
			options.m_archiveLoc = archiveLoc;
			m_archiveFile.daemonAction(context, action, archiveLoc);
		}
		else
	        m_archiveFile.archiveAction(context, action, archiveLoc);
	}

    /**
     * Same structure as the other promotion-group commands; the action calls removeFromPromoGroup
     * and returns null.
     */
    public void removeFromPromoGroup(VmsContext context, final String archiveLoc, RemoveFromPromoGroupCmdOptions opts)
    				throws VmPromotionGroupAlreadyExistsException,
							VmRevisionIsAlreadyLockedException,
 						    VmEmptyArchiveException,
							VmNoSuchPromotionGroupInArchiveException,
							VmNoSuchRevisionException,
							VmNoSuchVersionLabelInArchiveException,
							PvcsFileSystemAccessDeniedException,
							PvcsException
	{
        final RemoveFromPromoGroupCmdOptions options=opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.removeFromPromoGroup(options);
                return null;
            }
        };

		// The daemon path again stores the context and archive location in the options before
		// dispatch.
		if (WhichOS.useDaemons())
		{	options.m_context = context;
			options.m_archiveLoc = archiveLoc;
			m_archiveFile.daemonAction(context, action, archiveLoc);
		}
		else
	        m_archiveFile.archiveAction(context, action, archiveLoc);
	}

    /**
     * Same daemon-or-archiveAction split; the action calls promoteRevision on the archive and
     * returns nothing.
     */
    public void promoteRevision(VmsContext context, final String archiveLoc, PromoteCmdOptions opts)
    				throws PvcsFileSystemFileBusyException,
							VmPromotionGroupAlreadyLockedInArchiveException,
							VmInvalidPromotionException,
							VmNoSuchPromotionGroupInArchiveException,
							VmPromotionAcrossBranchesException,
							PvcsException
	{
        final PromoteCmdOptions options = opts;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                                    throws PvcsFileSystemAccessDeniedException,
                                           PvcsActionCancelledByUserException,
                                           PvcsFileSystemFileBusyException,
                                           VmNoSuchArchiveException,
                                           VmRevisionIsAlreadyLockedException,
                                           VmNoSuchRevisionException,
                                           PvcsFileSystemWorkItemAlreadyExistsException,
                                           PvcsFileSystemFileAlreadyExistsException,
                                           PvcsException {
                archive.promoteRevision(options);
                return null;
            }
        };

		// With daemons, the context and archive location go into the promote options before
		// daemonAction is called.
		if (WhichOS.useDaemons())
		{	options.m_context = context;
			options.m_archiveLoc = archiveLoc;
			m_archiveFile.daemonAction(context, action, archiveLoc);
		}
		else
	        m_archiveFile.archiveAction(context, action, archiveLoc);
	}

    /**
     * Change work item name on archive
     * @param context VmsContext containing thread name, PvcsSession
     * @param newWorkItemName New work item name replacing the existing one.
     */
    public void setWorkItemName(VmsContext context, String archiveName, String newWorkItemName)
                    throws VmAccessViolationException,
                           VmInvalidParameterException,
                           VmArchiveOpenedReadOnlyException,
                           VmNoSuchArchiveException,
                           PvcsFileSystemFileBusyException,
                           PvcsException{

        // Final copy of the new name for the action below; renaming always runs through
        // archiveAction.
        final String newWorkItemVal=newWorkItemName;
        ArchiveAction action = new ArchiveAction() {
			public Object performAction(VmsArchive archive)
									throws PvcsFileSystemAccessDeniedException,
									       PvcsActionCancelledByUserException,
									       PvcsFileSystemFileBusyException,
									       VmNoSuchArchiveException,
									       VmRevisionIsAlreadyLockedException,
									       VmNoSuchRevisionException,
									       PvcsFileSystemWorkItemAlreadyExistsException,
									       PvcsFileSystemFileAlreadyExistsException,
									       PvcsException {
				archive.setWorkItemName(newWorkItemVal);
				return null;
			}
		};
		m_archiveFile.archiveAction(context, action, archiveName);
	}

    /**
     * Retrieve the revision for a given label in an archive.
     * @param archiveName Archive name.
     * @param label String containing label to find.
     */
    public String getRevByLabel(String archiveName, String label)
                                        throws VmCorruptArchiveException, VmArchiveIOException {
        // Label lookup on a new archive object. The label text is passed through unchanged, and
        // whatever string the archive returns comes back to the caller.
        PureJavaArchiveFile archFile = getPureJavaArchiveFile(archiveName);
        return(archFile.getRevByLabel(label));
    }

    /**
     * Retrieve the revision for a given promotion group in an archive.
     * @param archiveName Archive name.
     * @param promoGroupName String containing promotion group to find.
     */
    public String getRevByPromoGroup(String archiveName, String promoGroupName)
                                        throws VmCorruptArchiveException, VmArchiveIOException {
         // Same as getRevByLabel, but looked up by promotion group name on a new archive object.
         PureJavaArchiveFile archFile = getPureJavaArchiveFile(archiveName);
         return(archFile.getRevByPromoGroup(promoGroupName));
    }


    /**
     * Get list of version labels for the given archive
     * @param archiveName Archive name.
     */
    public Sequence getVersionLabels(String archiveName)
            throws VmCorruptArchiveException, VmArchiveIOException {
         // Returns the archive's label Sequence as given, read from a new archive object.
         PureJavaArchiveFile archFile = getPureJavaArchiveFile(archiveName);
         return(archFile.getVersionLabels());
    }

    /**
     * Get list of promotion groups for the given archive
     * @param archiveName Archive name.
     */
    public Sequence getPromotionGroups(String archiveName)
            throws VmCorruptArchiveException, VmArchiveIOException {
         // Calls getPromoGroups on a new archive object and returns its Sequence unchanged.
         PureJavaArchiveFile archFile = getPureJavaArchiveFile(archiveName);
         return(archFile.getPromoGroups());
    }


    /**
     * Get archive attributes, from the cache if available, otherwise from disk.
     * @param archiveLoc Archive to read data from.
     * @param revision Revision to get lock information for.
     * @param lockers users to get lock information for.
     */
    public ArchiveAttributes getArchiveAttributes(String archiveLoc, String revision, Vector lockers) 
    throws VmCorruptArchiveException, VmArchiveIOException
    {
    	// Passes readFromDisk as true, so the result is never null. A cache hit is returned
    	// directly, and a miss falls through to getArchiveAttrsFromDisk, which always builds a new
    	// ArchiveAttributes and stores it in the cache.
    	return(getArchiveAttrsFromMemory(archiveLoc, revision, lockers, true));
    }

    /**
     * Returns null when attributes for this archive, revision and lockers are already cached;
     * otherwise it returns the archive object it just read and cached from. Callers must treat
     * null as a cache hit, not as a missing archive.
     */
    public PureJavaArchiveFile getArchiveDataIfAvailable(String archiveLoc, String revision, Vector lockers) 
    	throws VmCorruptArchiveException, VmArchiveIOException
    {
        // readFromDisk is false, so this is only a cache probe that never opens the archive. The
        // cached attributes themselves are discarded; only whether they exist matters.
        if (getArchiveAttrsFromMemory(archiveLoc, revision, lockers, false) != null)
               return null;

		// attributes were not cached; read them from disk and cache them
        PureJavaArchiveFile archFile = getPureJavaArchiveFile(archiveLoc);
        // Passing the new object in makes getArchiveAttrsFromDisk call readRevisionInfo on it
        // before the getters. The attributes it returns are only stored in the cache, and the same
        // object is then handed to the caller for further reads.
        getArchiveAttrsFromDisk(archiveLoc, revision, lockers, archFile);

        return archFile;
	}


    /*
     * Obtain the header information, for this file, if it's cached.
     * If not, read it from disk when readFromDisk is set; otherwise return null.
     */
    private ArchiveAttributes getArchiveAttrsFromMemory(String archiveLoc, String revision, Vector lockers, boolean readFromDisk)
    throws VmCorruptArchiveException, VmArchiveIOException
    {
        ArchiveAttributes archAttrs;
        String rev, lockersName;

        // A null revision becomes the text null, so a null revision and a revision literally named
        // null share one cache entry.
        rev = (revision == null) ? "null" : revision;
        // Vector.toString lists the elements in order, for example [u1, u2], so the same lockers
        // in another order give a different key and a separate entry.
        lockersName = (lockers == null) ? "null" : lockers.toString();

       // Worked example: archive x.arc, revision 1.3 and lockers holding u1 give the key x.arc rev
       // 1.3 lockers [u1]. This must match the key built in getArchiveAttrsFromDisk character for
       // character, or entries written there would never be found here.
       String cacheKey = archiveLoc + " rev " + rev + " lockers " + lockersName;
        // Get it from the cache if it's available.
        archAttrs = (ArchiveAttributes)c_childrenHeaderCache.get(cacheKey);
        // On a miss with readFromDisk false, null is returned. With true, the disk read gets null
        // for the archive object, so it builds its own and caches the result under the same key.
        if ((archAttrs == null) && readFromDisk)
        	archAttrs = getArchiveAttrsFromDisk(archiveLoc, revision, lockers, null);
        return(archAttrs);
    }
 
    /*
     * Obtain the header information, for this file, from the filesystem.
     * And cache it in the client-side process.
    */
    private ArchiveAttributes getArchiveAttrsFromDisk(String archiveLoc, String revision, Vector lockers, PureJavaArchiveFile archFile)
    throws VmCorruptArchiveException, VmArchiveIOException
    {
        ArchiveAttributes archAttrs;
        String rev, lockersName;

        rev = (revision == null) ? "null" : revision;
        lockersName = (lockers == null) ? "null" : lockers.toString();

        // Built exactly as in getArchiveAttrsFromMemory; the entry stored below is found again
        // only while both builders stay identical.
        String cacheKey = archiveLoc + " rev " + rev + " lockers " + lockersName;

		// A caller-supplied archive object gets readRevisionInfo before the getters below. A newly
		// built one does not get that call here, only its construction in getPureJavaArchiveFile.
		if (archFile == null) // if no archiveFile passed in, create it
	        archFile = getPureJavaArchiveFile(archiveLoc);
	    else
	    	archFile.readRevisionInfo();
        // The five reads that make up the attributes all come from this same archive object, so
        // the cached entry reflects one object rather than several separate reads.
        Integer trunkTipSize = archFile.getTrunkTipSize();
        Date lastCheckinTime = archFile.getLastCheckinTime();
		ArchiveInfo info = archFile.getArchiveInfo();
        String workFileDesc = archFile.getWorkitemDescription();
        // Uses the same revision and lockers that form the cache key, so each key holds lock data
        // for exactly that filter, null meaning no filter value was given.
        Enumeration lockInfoEnum = archFile.getLockInfo(revision,lockers);
        LockInfo[] lockInfo;
        // An empty enumeration gives a zero-length array, never null, so a cached
        // ArchiveAttributes always carries an array its readers can loop over.
        if (!lockInfoEnum.hasMoreElements())
            lockInfo = new LockInfo[0];
            else {
                // Enumeration has no size, so the elements are gathered into a Vector first and
                // then copied into an array of exact length; two locks, for example, give a
                // LockInfo array of length 2.
                Vector tempVector = new Vector();
                while (lockInfoEnum.hasMoreElements()) {
                    tempVector.addElement(lockInfoEnum.nextElement());
                }              
                lockInfo = new LockInfo[tempVector.size()];
                tempVector.copyInto(lockInfo);
            }         
        archAttrs = new ArchiveAttributes(lastCheckinTime, trunkTipSize, info, workFileDesc, lockInfo);
        // The archive path is passed as its own argument besides the key and the value. Later
        // calls with the same key get this entry back from getArchiveAttrsFromMemory without
        // reading the archive again.
        c_childrenHeaderCache.put(cacheKey, archiveLoc, archAttrs);
     
        // Returned to both callers. getArchiveAttrsFromMemory passes it on, while
        // getArchiveDataIfAvailable ignores it and relies on the cache entry just stored.
        return archAttrs;
    }
}
