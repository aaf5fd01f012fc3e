/*
 * Client-side proxy for the archive service that forwards each archive operation over a
 * PvcsConnection by packing its arguments into an Object array and calling a remote method by name
 * through helpers inherited from VmSvcFileNet, then casting the reply. Read-only queries go
 * through runRemoteReadOnly, which lets only VmCorruptArchiveException and VmArchiveIOException
 * escape as checked exceptions and wraps any other VmException in a PvcsRuntimeException.
 * Check-out, check-in and isDifferent first wrap local work items in temporary-file copies, and
 * check-in afterwards either deletes the caller's work item or makes it read-only. The
 * report-differences, journal, merge and GUI-delta operations make no remote call and always throw
 * PvcsNotSupportedException. The only state of its own is a static, lazily filled Class reference
 * for FileAttributeFlags, used as a map key during check-in.
 */
package pvcs.vm.services.net;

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
import pvcs.exception.PvcsNotSupportedException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.io.file.FileAttributeFlags;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsRemoteService;
import pvcs.util.Flags;
import pvcs.util.IllegalRegularExprException;
import pvcs.vm.param.AccessListFlags;
import pvcs.vm.param.ArchiveAttributes;
import pvcs.vm.param.ArchiveInfo;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckInInfoFlags;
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
import pvcs.workitem.CopyWorkItem;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;
import pvcs.workitem.WorkPath;

/**
 * Network implementation of VmSvcArchive; every method is a thin marshalling wrapper, so argument
 * order in each argv array must match what the remote side expects for that method name.
 */
public class VmSvcArchiveNet
	extends VmSvcFileNet
	implements VmSvcArchive
{
    /**
     * Hands the VM_SVC_ARCHIVE service identifier, the connection and the remote service handle to
     * the superclass constructor; nothing else is initialised here.
     */
    public VmSvcArchiveNet(PvcsConnection conn, PvcsRemoteService svc)
    {
	super(VmServicesRemote.VM_SVC_ARCHIVE, conn, svc);
    }
    


    /**
     * Returns nothing directly: results are appended to the two caller-supplied vectors, which
     * therefore must be non-null. Existing contents are kept, so if inclArchiveVmsPaths already
     * holds one path and the server returns two, it ends up holding three, in that order.
     */
    public void archiveSearch(String startVmsPath, String serverSearchExpr,
			      Vector inclArchiveVmsPaths, Vector revSpecs)
	throws IllegalRegularExprException,
	   VmArchiveIOException,
	   PvcsIoException,
	   IOException
    {
	// The reply is expected to be an array of at least two vectors: index 0 holds archive paths,
	// index 1 holds revision specifications.
	Vector[] VmsPaths_revSpecs;
	Object argv[] = 
	{startVmsPath, serverSearchExpr};
	
	// This call names the VM_SVC_ARCHIVE_REMOTE service explicitly, unlike most calls below that
	// pass only a method name.
	VmsPaths_revSpecs = (Vector[]) runRemoteNoError
	    (VmServicesRemote.VM_SVC_ARCHIVE_REMOTE, "archiveSearch", argv);
	// Copying element by element keeps the caller's own Vector objects and preserves the server's
	// ordering.
	Enumeration enumPaths = VmsPaths_revSpecs[0].elements();
	while(enumPaths.hasMoreElements())
	    inclArchiveVmsPaths.addElement(enumPaths.nextElement());
	// Revision specs are appended in the same way, independently of the path list; nothing here
	// checks that the two lists have equal length.
	Enumeration enumRevs= VmsPaths_revSpecs[1].elements();
	while(enumRevs.hasMoreElements())
	    revSpecs.addElement(enumRevs.nextElement());

    }
    
    /**
     * Returns an Enumeration over the Vector the server sent back; no copy is made here, so the
     * enumeration walks that vector directly.
     */
    public Enumeration search(String inclArchiveExpr)
    {
	Object argv[] = 
	{inclArchiveExpr};
	Vector v1= (Vector) runRemoteNoError
	    (VmServicesRemote.VM_SVC_ARCHIVE_REMOTE, "search", argv);
	return v1.elements();
    }
    
    /**
     * Uses runRemote rather than the typed helpers, so the catch block below has to sort the broad
     * Exception back into the checked types this method declares.
     */
    public VmsFileInfo testArchivePath(String archiveExpr, boolean arcOrWorkfile)
	throws VmExpectingFilenameException,
	   VmArchiveIOException,
	   PvcsIoException,
	   FileNotFoundException,
	   IOException
    {
	Object argv[] =
	{
	    archiveExpr,
	    new Boolean(arcOrWorkfile)
	};
	Object result = null;
	try {
	    result = runRemote("testArchivePath", argv);
	} catch(Exception ex) {
	    // Each recognised checked exception is rethrown as the same object, so callers see the
	    // server-side exception type unchanged.
	    if(ex instanceof VmExpectingFilenameException)
		throw (VmExpectingFilenameException) ex;
	    if(ex instanceof VmArchiveIOException)
		throw (VmArchiveIOException) ex;
	    if(ex instanceof PvcsIoException)
		throw (PvcsIoException) ex;
	    if(ex instanceof FileNotFoundException)
		throw (FileNotFoundException) ex;
	    if(ex instanceof IOException)
		throw (IOException) ex;
	    // Any other exception, checked or unchecked, is replaced by a PvcsRuntimeException
	    // carrying only the original message.
	    throw new PvcsRuntimeException(ex.getMessage());
	}//catch
	return (VmsFileInfo) result;
    }    
    
    /**
     * Calls the remote method spelled getWorkItemName and returns its String reply as is,
     * including null if the server sends null.
     */
    public String getWorkitemName(String archivename) 
    throws VmCorruptArchiveException,
           VmArchiveNotFoundException,
           VmArchiveIOException
    {
	Object argv[] =
	{
	    archivename
	};
	String itemname = (String) runRemoteNoError("getWorkItemName", argv);
	return itemname;
    }//getWorkitemName
    
    /**
     * Sends the work file leaf name together with the configuration table; the archive leaf name
     * is computed remotely and returned unchanged.
     */
    public String computeArchiveLeafName(String workfileleafname, Hashtable conf)
    {
	Object argv[] =
	{
	    workfileleafname,
		conf
	}; 
	String archivename= (String) runRemoteNoError("computeArchiveLeafName", argv);
	return archivename;
    }

    /**
     * Creation returns no value; success is signalled only by the absence of an exception from
     * runRemotePvcs.
     */
    public void create(VmsContext context,CreateArchiveCmdOptions options)
	throws PvcsFileSystemAccessDeniedException,
	   VmAccessViolationException,
	   PvcsFileSystemFileAlreadyExistsException,
	   PvcsFileSystemInvalidFilenameException,
	   PvcsFileSystemFileBusyException,
	   PvcsActionCancelledByUserException,
	   PvcsException
    {
	Object argv[] =
	{context, options};
	runRemotePvcs("create", argv);    
    }


    /**
     * The archive name for a work file is derived remotely from the context and the work file
     * name; no local path logic is applied.
     */
    public String computeArchiveName(VmsContext context, String workFileName)
    throws VmInvalidParameterException,
           PvcsFileSystemInvalidFilenameException,
           PvcsException
    {
	Object argv[] =
	{context, workFileName};
	String arcname= (String) runRemotePvcs("computeArchiveName", argv);
	return arcname;
    }//computeArchiveName



    /**
     * The reply is unboxed with booleanValue, so the server must return a non-null Boolean or a
     * NullPointerException results here.
     */
    public boolean isArchive(String vmsPath)
    throws VmInvalidParameterException,
           VmNoSuchArchiveException,
           PvcsFileSystemInvalidFilenameException,
           PvcsFileSystemFileBusyException,
           PvcsException
    {
	Object argv[] =
	{vmsPath};
	Boolean result= (Boolean) runRemotePvcs("isArchive", argv);
	return result.booleanValue();
    }



    /**
     * No remote call is made: this operation always throws PvcsNotSupportedException over this
     * connection, whatever the arguments.
     */
    public void reportDifferences
    (VmsContext context, String VmsPath, String targetRev,
     ReportDifferencesCmdOptions options)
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
	throw new PvcsNotSupportedException();
    }


   
   
    /**
     * Journal queries are likewise never sent to the server; every call ends in
     * PvcsNotSupportedException before any argument is read.
     */
    public JournalInfo journal
	(VmsContext context, String vmsPath, Date startDate,
	    Date endDate, Vector authors, Vector promoGroups,
	    Vector versionLabels, PvcsWorkItem redirectionWi, 
	    JournalFlags flags)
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
	   PvcsException
    {
	throw new PvcsNotSupportedException();
    }
   
    /**
     * Merge always throws PvcsNotSupportedException, so no long result is ever returned from this
     * class.
     */
    public long merge
	(VmsContext context, String vmsPath, String
	    startRevision,String endRevision,MergeCmdOptions options)
	throws PvcsFileSystemAccessDeniedException,
	   VmAccessViolationException,
	   PvcsFileSystemInvalidFilenameException,
	   PvcsFileSystemFileBusyException,
	   VmNoSuchRevisionException,
	   PvcsActionCancelledByUserException,
	   VmInvalidRedirectionSpecificationException,
	   PvcsException
    {
	throw new PvcsNotSupportedException();
    }




    /**
     * GUI delta generation always throws PvcsNotSupportedException; none of the diff parameters or
     * the callback is used.
     */
    public GeneratedFiles genGuiDelta
    (VmsContext context, String vmsPath,
     String olderRev, String newerRev, String outPath, int maxDiffLines,
     String guiDeltaName, String guiDelta2Title,
     DiffStatusCallback callback, DiffFlags flags)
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
        throw new PvcsNotSupportedException();        
    }   




    /**
     * Requires options.getComputedWorkItem() to be non-null, otherwise an unchecked
     * IllegalArgumentException is thrown before anything is sent. A local work item is represented
     * by a TemporaryFile carrying its attributes, modification time and originating location; a
     * remote one is sent as null.
     */
    public CheckOutInfo checkOut
    (VmsContext context, String archiveName,
     CheckOutCmdOptions options)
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
           PvcsException
    {
	// Stays null for a remote work item, which tells the server side there is no local target to
	// fill.
	TemporaryFile copyWi = null;
	CheckOutInfo coi = null;
	PvcsWorkItem wi = options.getComputedWorkItem();
	if(wi == null)
	    throw new IllegalArgumentException();
	if(!wi.isRemote())
	{
	    copyWi = new TemporaryFile(
		wi.getAttributes(), 
		wi.getModificationTime(),
		wi.getOriginatingLocation());
	}
	// Argument order is context, archive name, options, then the temporary file or null.
	Object argv[] =
	{context, archiveName, options, copyWi};
	// The reply is a two-element array: index 0 is the CheckOutInfo, index 1 a CopyWorkItem.
	Object result[] = (Object[]) runRemotePvcs(
	    VmServicesRemote.VM_SVC_ARCHIVE_REMOTE, "checkOut", argv);
	coi=(CheckOutInfo) result[0];
	CopyWorkItem resultWi=(CopyWorkItem) result[1];
	// Only the CheckOutInfo reaches the caller.
	return coi;
    }//checkOut




   
    /**
     * Same precondition as checkOut: a null computed work item raises IllegalArgumentException.
     * After the remote check-in, the method either deletes the caller's work item or, for a local
     * WorkPath, may make it read-only, depending on the server's flags and the delete option.
     */
    public CheckInInfo checkIn
    (VmsContext context, String archiveName, 
     CheckInCmdOptions options)
    throws PvcsFileSystemAccessDeniedException,
           VmAccessViolationException,
           VmNoSuchArchiveException, 
           PvcsFileSystemInvalidFilenameException,  
           PvcsFileSystemFileBusyException, 
           PvcsActionCancelledByUserException,
           VmVersionLabelAlreadyExistsInArchiveException,
           PvcsFileSystemNoSuchWorkItemException,  
           VmArchiveOpenedReadOnlyException,
           PvcsException
    {
	CheckInInfo cii = null;
	PvcsWorkItem wi = options.getComputedWorkItem();
	if(wi == null)
	    throw new IllegalArgumentException();
	CopyWorkItem wic = null;
	// A local work item is wrapped in a CopyWorkItem backed by a new TemporaryFile so its content
	// can travel to the server; for a remote work item wic stays null.
	if(!wi.isRemote())
	{
	    wic = new CopyWorkItem(wi, new TemporaryFile());
	}
	Object argv[] =
	{context,archiveName,options, wic}; 
	// As with checkOut, index 0 holds the CheckInInfo and index 1 an optional CopyWorkItem
	// returned by the server.
	Object result[] = (Object[]) runRemotePvcs(
	    VmServicesRemote.VM_SVC_ARCHIVE_REMOTE, "checkIn", argv);
	cii = (CheckInInfo) result[0];
	CopyWorkItem resultWic = (CopyWorkItem) result[1];
	// The read-only branch is taken only when the server did not report DELETE_WORKITEM and the
	// options do not ask for deletion: getDeleteWorkItem() is nonzero (keep, or the project's
	// setting; 0 is DELETE_WORK_ITEM). In every other case,
	// including a DELETE_WORKITEM report or a zero delete option, control goes to the else branch
	// and the work item is deleted.
	if (!cii.getFlags().isSet(CheckInInfoFlags.DELETE_WORKITEM) &&
		options.getDeleteWorkItem() != 0)
	{
	    if (wic != null                    && // work item is local
		resultWic == null               && // no copy came back
		!options.getKeepLocked()        && // work item is not to be kept locked
		wi instanceof WorkPath) // work item is a workpath
	    {
		// make the work item read-only
		Hashtable attrs = new Hashtable(1);
		// A fresh FileAttributeFlags gets only the three read bits, so the attribute map passed to
		// setAttributes contains no write or execute bit.
		Flags flags = new FileAttributeFlags();
		flags.setFlag(FileAttributeFlags.OWNER_READ);
		flags.setFlag(FileAttributeFlags.GROUP_READ);
		flags.setFlag(FileAttributeFlags.OTHER_READ);

		// The key is the Class object for FileAttributeFlags, looked up once and cached in the
		// static field. If two threads race, both store the same Class object, so the key stays
		// consistent.
		attrs.put(
		    fileAttributeFlagsClass == null ? 
			(fileAttributeFlagsClass = 
			    classForName("pvcs.io.file.FileAttributeFlags")) :
			fileAttributeFlagsClass,
		    flags);
		// setAttributes receives a one-entry map keyed by attribute class, with the flags object
		// as its value.
		wi.setAttributes(attrs);
	    }
	}
	else
	{
	    // Reached when the server reported DELETE_WORKITEM or the delete option is zero; for
	    // example, a check-in whose CheckInInfo has DELETE_WORKITEM set deletes the work item even
	    // if keep-locked was requested.
	    wi.delete();
	}
	return cii;
    }


    
    /**
     * Either work item may be null. A null or remote work item is sent as null, while a local one
     * is wrapped in a CopyWorkItem backed by a new TemporaryFile. The answer is the first element
     * of the reply array.
     */
    public Boolean isDifferent
    (VmsContext context, String archiveName, 
     IsDifferentCmdOptions options)
    throws PvcsFileSystemAccessDeniedException,
           VmAccessViolationException,
           PvcsFileSystemInvalidFilenameException,
           PvcsFileSystemFileBusyException,
           VmNoSuchRevisionException,
           PvcsActionCancelledByUserException,
           VmArchiveOpenedReadOnlyException,
           PvcsException
    {
	PvcsWorkItem workf1 = options.getReferenceWorkItem();
	PvcsWorkItem workf2 = options.getTargetWorkItem();
	Boolean result = null;
	CopyWorkItem wic1 = null;
	CopyWorkItem wic2 = null;
	if(workf1 != null && !workf1.isRemote())
	    wic1 = new CopyWorkItem(workf1, new TemporaryFile());
	if(workf2 != null && !workf2.isRemote())
	    wic2 = new CopyWorkItem(workf2, new TemporaryFile());    
	// Argument order is context, archive name, options, then the reference copy and the target
	// copy, matching getReferenceWorkItem and getTargetWorkItem.
	Object argv[] = 
	{ context, archiveName, options, wic1, wic2};
	Object results[] = (Object[]) runRemotePvcs(
	    VmServicesRemote.VM_SVC_ARCHIVE_REMOTE, "isDifferent", argv);
	return (Boolean) results[0];
    }



    /**
     * Read-only query: only corrupt-archive and archive-IO failures reach the caller as checked
     * exceptions, other VmExceptions become PvcsRuntimeException.
     */
    public Date getLastCheckinTime(String VmsPath) 
    throws VmCorruptArchiveException,
           VmArchiveIOException
    { 
	Object argv[] =
	{VmsPath};
	Date result= (Date) runRemoteReadOnly("getLastCheckinTime", argv);
	return result;
    }




    /**
     * Returns the Integer sent by the server unchanged, without unboxing, so a null reply is
     * passed straight to the caller.
     */
    public Integer modifyArchive
    (VmsContext context, String archiveName, 
     ModifyArchivesCmdOptions options)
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
           PvcsException
    {
	Object argv[] = 
	{context, archiveName, options};
	Integer causeofChange=
	    (Integer) runRemotePvcs("modifyArchive", argv);
	return causeofChange;
    }
    

    /**
     * The extended attributes travel as a single Vector argument, stamped onto the given revision
     * remotely; there is no return value.
     */
    public void putExtRevAttribute
    (VmsContext context, String VmsPath,
     String stampedRev, Vector extendedAttrs)
    throws VmAccessViolationException, 
           VmNoSuchArchiveException,
           VmEmptyArchiveException,
           VmNoSuchRevisionException,
           VmInvalidParameterException,
           PvcsFileSystemFileBusyException,
           PvcsException
    {
	Object argv[] =
	{context, VmsPath, stampedRev, extendedAttrs};
	runRemotePvcs("putExtRevAttribute", argv);
    }    
  

    /**
     * Looks up one named extended attribute of a revision remotely and returns the server's
     * ExtendedAttribute object.
     */
    public ExtendedAttribute getExtRevAttribute
    (VmsContext context, String VmsPath,
     String stampedRev, String attrName)
    throws VmAccessViolationException,
           VmNoSuchArchiveException,
           VmNoSuchRevisionException,
           VmNoSuchExtendedAttributeForRevisionException,
           VmInvalidParameterException,
           PvcsFileSystemFileBusyException,
           PvcsException
    {
    	Object argv[] =
	{context, VmsPath, stampedRev, attrName};
	ExtendedAttribute extattr= 
	    (ExtendedAttribute) runRemotePvcs("getExtRevAttribute", argv);
	return extattr;
    }
   
   
   
    /**
     * Fetches archive-wide information through the read-only path, so its failure handling matches
     * the other query methods.
     */
    public ArchiveInfo getArchiveInfo(String VmsPath)
    throws VmCorruptArchiveException,
           VmArchiveIOException
    {
	Object argv[] = 
	{VmsPath};
	ArchiveInfo arcinfo= (ArchiveInfo) runRemoteReadOnly(
	    "getArchiveInfo", argv);
	return arcinfo;
    }
   
   
   
    /**
     * Sends the caller's ArchiveInfo back to the server to replace the archive's settings; no
     * result is returned.
     */
    public void changeArchiveInfo(
	VmsContext context, String archivename, ArchiveInfo arcinfo)
    throws VmInvalidParameterException,
           VmNoSuchArchiveException,
           VmArchiveOpenedReadOnlyException,
           VmAccessViolationException,
           PvcsFileSystemFileBusyException,
           PvcsException
    {
	Object argv[] = 
	{context, archivename, arcinfo};
	runRemotePvcs("changeArchiveInfo", argv);
    }
   
   
    /**
     * Both getRevisionInfo overloads send the same remote method name; they differ only in argv
     * length, two elements here and three in the overload below.
     */
    public Enumeration getRevisionInfo(String vmsPath, RevInfoFlags flags)
    throws VmCorruptArchiveException,
           VmArchiveIOException
    {
	Object argv[] = 
	{vmsPath, flags};
	return (Enumeration) runRemoteReadOnly("getRevisionInfo", argv);
    }

   
    /**
     * Adds a revision argument between the path and the flags, giving a three-element argv.
     */
    public Enumeration getRevisionInfo
	(String vmsPath, String revision, RevInfoFlags flags)
	throws VmCorruptArchiveException,
	   VmArchiveIOException
    {
	Object argv[] = 
	{vmsPath, revision, flags};
	return (Enumeration) runRemoteReadOnly("getRevisionInfo", argv);
    }
   
    
    /**
     * Returns the server's RevDetail for one revision through the read-only path.
     */
    public RevDetail getRevisionDetail(String VmsPath, String revision)
	throws VmCorruptArchiveException,
	   VmArchiveIOException
    {
	Object argv[] =
	{VmsPath, revision};
	return (RevDetail) runRemoteReadOnly("getRevisionDetail", argv);
    }




    /**
     * The user list is sent as a Vector together with the revision pattern; the reply is cast to
     * an Enumeration of lock entries.
     */
    public Enumeration getLockInfo
	(String VmsPath, String revisionPattern, Vector users)
	throws VmCorruptArchiveException,
	   VmArchiveIOException
    {
	Object[] argv = 
	{VmsPath, revisionPattern, users};
	return (Enumeration) runRemoteReadOnly("getLockInfo", argv);
    }





    /**
     * Label assignment has no result; all details of which label and revision are carried inside
     * the options object.
     */
    public void assignVersionLabel(VmsContext context, String vmsPath,
		   				AssignVersionLabelCmdOptions options)
			throws  VmAccessViolationException,
					VmArchiveOpenedReadOnlyException,
					PvcsFileSystemFileBusyException,
					VmNoSuchRevisionException,
					VmNoSuchVersionLabelInArchiveException,
					PvcsActionCancelledByUserException,
					VmVersionLabelAlreadyExistsInArchiveException,
					PvcsException
	{
			Object argv[] = { context, vmsPath, options };
			runRemotePvcs("assignVersionLabel", argv);
		
	} //assignVersionLabel




		/**
		 * Renaming uses the same three-argument shape as assignment, with context, path and
		 * options in that order.
		 */
		public void renameVersionLabel(VmsContext context, String vmsPath, RenameVersionLabelCmdOptions options)
				throws VmAccessViolationException, VmArchiveOpenedReadOnlyException, PvcsFileSystemFileBusyException,
						VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsActionCancelledByUserException,
						VmVersionLabelAlreadyExistsInArchiveException, PvcsException {
				Object argv[] = { context, vmsPath, options };
				runRemotePvcs("renameVersionLabel", argv);
		
		} //renameVersionLabel




    /**
     * Removal also passes only context, path and options; the declared exceptions are the same as
     * for assignment.
     */
    public void removeVersionLabel(VmsContext context, String vmsPath,
		   				RemoveVersionLabelCmdOptions options)
			throws  VmAccessViolationException,
					VmArchiveOpenedReadOnlyException,
					PvcsFileSystemFileBusyException,
					VmNoSuchRevisionException,
					VmNoSuchVersionLabelInArchiveException,
					PvcsActionCancelledByUserException,
					VmVersionLabelAlreadyExistsInArchiveException,
					PvcsException
	{
			Object argv[] = { context, vmsPath, options };
			runRemotePvcs("removeVersionLabel", argv);
		
	} //removeVersionLabel




   
    /**
     * The reply array carries the LogInfo at index 0 and a CopyWorkItem at index 1; only the
     * LogInfo is returned.
     */
    public LogInfo log(VmsContext context, String vmsPath, LogCmdOptions options)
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
	   PvcsException
    {
	LogInfo logInfo = null;
	Object argv[] =
	{context, vmsPath, options};
	Object results[] = null;
	results = (Object[])
	    runRemotePvcs(VmServicesRemote.VM_SVC_ARCHIVE_REMOTE,"log",argv);
	logInfo = (LogInfo)results[0];
	CopyWorkItem wi = (CopyWorkItem)results[1];
	return logInfo;
    }
   
   
   
    /**
     * Returns the description string stored in the archive, read through the read-only path.
     */
    public String getWorkfileDescription(String VmsPath)
    throws VmCorruptArchiveException,
           VmArchiveIOException
    {
	Object argv[] =
	{VmsPath};
	return (String) runRemoteReadOnly("getWorkfileDescription", argv);
    }
   
   
   
    /**
     * Writes the work item description carried in the options; nothing is returned.
     */
    public void setWorkItemDescription
	(VmsContext context, String archiveName,
	 SetWorkItemDescriptionCmdOptions options)
	throws VmArchiveOpenedReadOnlyException,
	   PvcsFileSystemAccessDeniedException,
	   VmAccessViolationException,
	   PvcsException
    {
	Object argv[] =
	{context, archiveName, options};
	runRemotePvcs("setWorkItemDescription", argv);
    }
   
   
   
    /**
     * Writes the change description of a revision as given in the options; nothing is returned.
     */
    public void setChangeDescription
	(VmsContext context, String archiveName,
	 SetChangeDescriptionCmdOptions options)
	throws VmArchiveOpenedReadOnlyException,
	   PvcsFileSystemAccessDeniedException,
	   VmAccessViolationException,
	   VmNoSuchRevisionException,
	   PvcsException
    {
	Object argv[] =
	{context, archiveName,options};
	runRemotePvcs("setChangeDescription", argv);
    }

   
     
    /**
     * The access list changes arrive as a Vector and are sent together with the AccessListFlags in
     * a single call.
     */
    public void changeAccessList
    (VmsContext context, String vmsPath, Vector options, AccessListFlags flags)
    throws VmArchiveOpenedReadOnlyException,
           PvcsFileSystemAccessDeniedException,
           VmAccessViolationException,
           PvcsException
    {
	Object argv[] =
	{context, vmsPath, options, flags};
	runRemotePvcs("changeAccessList", argv);
    }//changeAccessList
   

   
    /**
     * The Boolean reply is unboxed, so the server must answer with a non-null Boolean.
     */
    public boolean queryAccess
    (VmsContext context, String vmsPath, QueryAccessCmdOptions options)
    throws IllegalArgumentException,
           VmArchiveOpenedReadOnlyException,
           PvcsFileSystemAccessDeniedException,
           VmAccessViolationException,
           VmNoSuchArchiveException,
           VmNoSuchUserInAccessDBException,
           VmNoSuchPrivilegeInAccessDBException,
           PvcsException
    {
	Object argv[] =
	{context, vmsPath, options};
	Boolean result = (Boolean) runRemotePvcs("queryAccess", argv);
	return result.booleanValue();
    }

  
  
    /**
     * Read-only check; the Boolean reply is unboxed and must be non-null.
     */
    public boolean isLockedByUser(String vmsPath, String userName)
    throws VmCorruptArchiveException,
           VmArchiveIOException
    {
	Object argv[] =
	{vmsPath, userName};
	Boolean result = (Boolean) runRemoteReadOnly("isLockedByUser", argv);
	return result.booleanValue();
    }




    /**
     * Revision deletion returns nothing; which revision is removed is defined entirely by the
     * options.
     */
    public void deleteRevision(VmsContext context, String vmspath, DeleteRevisionCmdOptions options)
					throws  VmInvalidParameterException,
							PvcsFileSystemAccessDeniedException,
							VmAccessViolationException,
							VmEmptyArchiveException,
							VmRevisionIsAlreadyLockedException,
							VmRevisionContainsABranchException,
							VmPromotionGroupAlreadyExistsException,
							PvcsActionCancelledByUserException,
							PvcsException
	{
			Object argv[] = { context, vmspath, options };
			runRemotePvcs("deleteRevision", argv);

	} //deleteRevision




	/**
	 * Returns the String the server sends back for the lock operation, unchanged.
	 */
	public String lockRevision(VmsContext context, String VmsPath, LockRevisionCmdOptions options)
					throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException,
						VmArchiveOpenedReadOnlyException, VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException,
						VmPromotionGroupIsNotADevelopmentGroupException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
						PvcsException
	{
			Object argv[] = { context, VmsPath, options };
			return (String) runRemotePvcs("lockRevision", argv);

	} //lockRevision




	/**
	 * The server's Integer reply is unboxed to int, so a null reply would raise
	 * NullPointerException here.
	 */
	public int checkPdb(VmsContext context, String vmspath, CheckPdbCmdOptions options)
					throws  VmInvalidParameterException,
							PvcsFileSystemAccessDeniedException,
							VmAccessViolationException,
							VmArchiveOpenedReadOnlyException,
							VmNoSuchRevisionException,
							VmPromotionGroupAlreadyLockedInArchiveException,
							VmPromotionGroupIsNotADevelopmentGroupException,
							PvcsFileSystemFileBusyException,
							PvcsActionCancelledByUserException,
							PvcsException
	{
			Object argv[] = { context, vmspath, options };
			return ((Integer) runRemotePvcs("checkPdb", argv)).intValue();

	} //checkPdb




	/**
	 * Unlocking returns nothing; success is the absence of an exception.
	 */
	public void unlockRevision(VmsContext context, String VmsPath, UnlockRevisionCmdOptions options)
					throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException,
						VmArchiveOpenedReadOnlyException, VmRevisionIsNotLockedException, VmRevisionIsAlreadyLockedException,
						PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException
	{
			Object argv[] = { context, VmsPath, options };
			runRemotePvcs("unlockRevision", argv);

	} //unlockRevision




		/**
		 * Assignment to a promotion group sends context, path and options and expects no result.
		 */
		public void assignToPromoGroup(VmsContext context, String vmspath, AssignToPromoGroupCmdOptions options)
		throws  VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException,
						VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException,
						VmNoSuchVersionLabelInArchiveException, PvcsFileSystemAccessDeniedException, PvcsException {
				Object argv[] = { context, vmspath, options };
				runRemotePvcs("assignToPromoGroup", argv);
		
		} //assignToPromoGroup




    /**
     * Moving between promotion groups uses the same argument shape as assignment and removal.
     */
    public void moveToPromoGroup(VmsContext context, String vmspath, MoveToPromoGroupCmdOptions options)
					throws  VmPromotionGroupAlreadyExistsException,
							VmRevisionIsAlreadyLockedException,
							VmEmptyArchiveException,
							VmNoSuchPromotionGroupInArchiveException,
							VmNoSuchRevisionException,
							VmNoSuchVersionLabelInArchiveException,
							PvcsFileSystemAccessDeniedException,
							PvcsException
	{
			Object argv[] =
					{
						context,
								vmspath,
								options };

			runRemotePvcs("moveToPromoGroup", argv);

	} //moveToPromoGroup




		/**
		 * Removal from a promotion group likewise sends the three arguments and ignores any reply.
		 */
		public void removeFromPromoGroup(VmsContext context, String vmspath, RemoveFromPromoGroupCmdOptions options)
		throws  VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException,
						VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException,
						VmNoSuchVersionLabelInArchiveException, PvcsFileSystemAccessDeniedException, PvcsException
		{
			Object argv[] = { context, vmspath, options };
				runRemotePvcs("removeFromPromoGroup", argv);
		
		} //removeFromPromoGroup




	/**
	 * Promotion is performed remotely; the group, revision and direction are carried by the
	 * options.
	 */
	public void promoteRevision(VmsContext context, String vmspath, PromoteCmdOptions options)
					throws  PvcsFileSystemFileBusyException,
							VmPromotionGroupAlreadyLockedInArchiveException,
							VmInvalidPromotionException,
							VmNoSuchPromotionGroupInArchiveException,
							VmPromotionAcrossBranchesException,
							PvcsException
	{
			Object argv[] = 
			{
				context,
					vmspath,
					options };

			runRemotePvcs("promoteRevision", argv);

	} //promoteRevision




    /**
     * Sets the work item name recorded in the archive; the name is passed as a plain String.
     */
    public void setWorkItemName(VmsContext context, String vmspath, String workitemName)
					throws  VmAccessViolationException,
							VmInvalidParameterException,
							VmArchiveOpenedReadOnlyException,
							VmNoSuchArchiveException,
							PvcsFileSystemFileBusyException,
							PvcsException
	{
			Object argv[] =
			{
				context,
					vmspath,
					workitemName };

			runRemotePvcs("setWorkItemName",
					argv);
	} //setWorkItemName




	
	/**
	 * Resolves a version label to a revision string through the read-only path.
	 */
	public String getRevByLabel(String vmspath, String labelname)
					throws  VmCorruptArchiveException,
							VmArchiveIOException
	{
			Object argv[] =
				{
					vmspath,
						labelname};

			return (String) runRemoteReadOnly(
						"getRevByLabel",
								argv);

	} //getRevByLabel




		/**
		 * Resolves a promotion group name to a revision string through the read-only path.
		 */
		public String getRevByPromoGroup(String vmspath, String promogroupname)
						throws  VmCorruptArchiveException,
								VmArchiveIOException
		{
				Object argv[] =
						{
							vmspath,
									promogroupname };
	
				return (String) runRemoteReadOnly(
							"getRevByPromoGroup",
									argv);
	
		} //getRevByPromoGroup




		/**
		 * The reply is cast to a JGL Sequence of the archive's version labels.
		 */
		public Sequence getVersionLabels(String vmspath)
						throws  VmCorruptArchiveException,
								VmArchiveIOException
		{
				Object argv[] = { vmspath };
	
				return (Sequence) runRemoteReadOnly(
							"getVersionLabels",
									argv);
	
		} //getVersionLabels




		/**
		 * The reply is cast to a JGL Sequence of the archive's promotion groups.
		 */
		public Sequence getPromotionGroups(String vmspath)
						throws  VmCorruptArchiveException,
								VmArchiveIOException
		{
				Object argv[] = { vmspath };
	
				return (Sequence) runRemoteReadOnly(
							"getPromotionGroups",
									argv);
	
		} //getPromotionGroups




    /**
     * Sends the path, a revision and the list of wanted attribute names, and casts the reply to
     * ArchiveAttributes.
     */
    public ArchiveAttributes getArchiveAttributes(String vmspath,String rev,Vector attrNames)
					throws  VmCorruptArchiveException,
							VmArchiveIOException
	{
			Object argv[] =
					{
						vmspath,
								rev,
								attrNames };

			return (ArchiveAttributes) runRemoteReadOnly(
						"getArchiveAttributes",
								argv);
	} //getArchiveAttributes




	/**
	 * Shared by every query method: calls runRemoteVm and narrows any VmException to the two
	 * checked types queries declare. Any other VmException is replaced by a PvcsRuntimeException
	 * carrying only its message, so callers need not declare the wider VmException set.
	 */
	protected Object runRemoteReadOnly(String method, Object[] argv)
					throws VmCorruptArchiveException,
							VmArchiveIOException
	{
			Object result;
			try
			{
					result = runRemoteVm(method, argv);
			} //try
			catch (VmException ex)
			{
					if (ex instanceof VmCorruptArchiveException)
							throw (VmCorruptArchiveException) ex;
					if (ex instanceof VmArchiveIOException)
							throw (VmArchiveIOException) ex;
					throw new PvcsRuntimeException(ex.getMessage());
			} //catch
			return result;
	} //runRemoteReadOnly




	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, so the lazy cache
	 * lookup in checkIn can sit inside an expression without a try block.
	 */
	static Class classForName(String className)
	{
		try {
		    return Class.forName(className);
		} catch(ClassNotFoundException ex) {
		    throw new NoClassDefFoundError(ex.getMessage());
		} 
	}
	/**
	 * Null until the first check-in that takes the read-only branch; after that it holds the
	 * FileAttributeFlags Class used as the attribute map key.
	 */
	static Class fileAttributeFlagsClass;
}///VmSvcArchiveNet
