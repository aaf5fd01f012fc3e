package pvcs.vm;

import java.util.Hashtable;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.system.PvcsSystem;
import pvcs.util.FileSignature;
import pvcs.util.StringUtil;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.IsDifferentCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.workitem.WorkPath;

public class IsDifferentCmd extends SuiteCmd {
    /**
     * Filled on first use by loadClass and then reused by every I18n lookup in this class.
     */
    static Class cmdClass;
    
    public static final String CMD_NAME = 
	    I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
			"ISDIFFERENT_CMD_NAME", "IsDifferent");
    
    public static final String CMD_SUMMARY = 
	    I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
			"ISDIFFERENT_CMD_SUMMARY",
			"IsDifferent - Test for difference between workfiles, a workfile and " + S.CR +
			"    a versioned file, or between revisions of versioned files.");
    
    public static final String CMD_SYNTAX = 
	    I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
			"ISDIFFERENT_CMD_SYNTAX",
			"Syntax: IsDifferent [<options>] [<reference entity>] [<target entity>]" + S.CR +
			"  Where <reference entity> and <target entity> specify versioned files" + S.CR + 
			"  for which to test for differences.");
    
    /**
     * These argument codes are passed to CmdArgType and switched on in processArg. They must stay
     * distinct from any code that super.processArg accepts, because that method sees every
     * argument first.
     */
    public static final int IGNORE_WHITE_SPACE = 2001;
    
    public static final int REVISION = 2002;
    
    public static final int VERSION = 2003;
    
    public static final int WORKFILE_REFERENCE = 2004;
    
    public static final int WORKFILE_TARGET = 2005;
    
    static Class vmServicesClass;

    public IsDifferentCmd() {
	super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
	addFlag(new CmdArgType("b", CmdArgType.ARG_NONE, IGNORE_WHITE_SPACE));
	addFlag(new CmdArgType("r", CmdArgType.ARG_OPTIONAL, REVISION));
	addFlag(new CmdArgType("v", CmdArgType.ARG_OPTIONAL, VERSION));
	addFlag(new CmdArgType("wr", CmdArgType.ARG_MANDATORY, WORKFILE_REFERENCE));
	addFlag(new CmdArgType("wt", CmdArgType.ARG_MANDATORY, WORKFILE_TARGET));
	
	addHelpString(I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
				  "ISDIFFERENT_HELP_B", "  -b                Ignore white space."));
	addHelpString(I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
				  "ISDIFFERENT_HELP_R",
				  "  -r[<reference>][:<target>]" + S.CR +
				  "                    Specify the revision numbers of the reference" + S.CR +
				  "                    and/or target revisions to be compared."));
	addHelpString(I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
				  "ISDIFFERENT_HELP_V",
				  "  -v[<reference>][:<target>]" + S.CR +
				  "                    Specify the version label of the reference" + S.CR +
				  "                    and/or target revisions to be compared."));
	addHelpString(I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
				  "ISDIFFERENT_HELP_WR",
				  "  -wr<reference workfile>" + S.CR +
				  "                    Specify the reference workfile to be compared."));
	addHelpString(I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
				  "ISDIFFERENT_HELP_WT",
				  "  -wt<target workfile>" + S.CR +
				  "                    Specify the target workfile to be compared."));
    }

    public Boolean isDifferent(VmIsDifferentCmdOptions options, PvcsSelectionSet selectionSet) throws IllegalArgumentException, PvcsCmdArgRequiredException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException {
	// The options are cloned because mapItemsForIsDifferent swaps and overwrites the revisions,
	// work items and archive files. Without the clone the caller's options would change.
	return isDifferentWithClonedOptions((VmIsDifferentCmdOptions)options.clone(), selectionSet);
    }

    /**
     * Returns null whenever the remote answer cannot settle the question: no reply, no signature,
     * or no local signature. The caller then falls back to the local comparison. Both signatures
     * use the same "modTime" option, so they can be compared as plain strings.
     */
    private Boolean isDifferentRemote(VmIsDifferentCmdOptions options, PvcsSelectionSet selectionSet) {
	Boolean result = null;
	String targetArchiveFile = null, 
	referenceRevision = null, targetItemPath = null, targetRevision = null, 
	modTimeOption = null, baseArchiveFile = null;

	referenceRevision = options.getReferenceRevision();
	// Without a target work item there is nothing to compare remotely.
	if (options.getTargetWorkItem() == null) return null;
	targetItemPath = options.getTargetWorkItem().getPath();
	targetRevision = options.getTargetRevision();
	baseArchiveFile = options.getTargetArchiveFile();
	referenceRevision = options.getReferenceRevision();
	options.getReferenceArchiveFile();

	//
	// Get information on the base
	//
	PvcsEntity baseEntity = null;

	modTimeOption = "modTime"; 

	Object baseObj = null;
	// Only the first selected object is looked at. If it is not a versioned item,
	// targetArchiveFile stays null.
	baseObj = selectionSet.getFirst();

	if (baseObj != null && baseObj instanceof PvcsEntity) {
	    baseEntity = (PvcsEntity) baseObj;
	}  

	if (baseEntity != null && baseEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
	    VersionedItem baseVersionedItem = (VersionedItem) baseEntity;
	    targetArchiveFile = baseVersionedItem.getArchivePath();
	    // The reference revision is chosen in this order: the explicit option, then the default
	    // label, then the default promotion group, and finally the empty string.
	    if (referenceRevision == null || referenceRevision.length() == 0) {
		referenceRevision = baseVersionedItem.getDefaultLabel();
	    }
	    if (referenceRevision == null || referenceRevision.length() == 0) {
		referenceRevision = baseVersionedItem.getDefaultDevPromoGroup(); 
	    }
	    if (referenceRevision == null || referenceRevision.length() == 0) {
		referenceRevision = "";
	    }
	    try {
		if (false) {
		    baseVersionedItem.getDefaultRevision();
		}
	    }
	    catch (Exception e) {
		System.out.println(e);
	    }
	}

	// Without a versioned item there is no archive to ask for its signature.
	if (targetArchiveFile == null) return null;
	Hashtable args = new Hashtable();
	args.put("op", "getFileSignature");
	args.put("options", modTimeOption);
	args.put("file", targetArchiveFile);
	args.put("rev", referenceRevision);

	args.put("ignoreWhitespace", new Boolean(options.getIgnoreWhitespace()));
	args.put("recordLength", new Integer(options.getRecordLength()));
	args.put("columnMask", options.getColumnMask());

	// A null reply leaves result null, which sends the caller to the local path.
	Hashtable h = ProjectFileAPI.doRemoteOp(targetArchiveFile, args);
	if (h != null) {
	    String remoteSig = null, localSig = null;
	    remoteSig = (String) h.get("signature");
	    if (remoteSig != null) {
		localSig = FileSignature.computeSignature(targetItemPath, modTimeOption); 
		if (localSig != null) {
		    // Identical signature strings mean no difference (FALSE); any other string means a
		    // difference (TRUE).
		    if (localSig.compareTo(remoteSig) == 0) {
			result = Boolean.FALSE;
		    }
		    else result = Boolean.TRUE;
		}
	    }
	}
	return result;
    }
    
    /**
     * Compares revisions of versionable entities for difference.
     * @param options  VmIsDifferentCmdOptions Options of the IsDifferent command, which indicate the revisions or workfiles to be compared.
     * @param selectionSet A PvcsSelectionSet of the selected PvcsEntities.
     * @return Boolean TRUE if the compared items differ, FALSE if they do
     * not.
     * @exception IllegalArgumentException The selectionSet holds more than
     * two entities, an entity of an illegal type, or a revision is specified
     * twice; or more than one target is specified.
     * @exception PvcsCmdArgRequiredException At least one argument that is
     * required was not filled.
     * @exception PvcsFileSystemAccessDeniedException At least one file or
     * directory did not have adequate access rights.
     * @exception VmAccessViolationException An access policy violation was
     * reported.
     * @exception PvcsFileSystemInvalidFilenameException The filename is invalid
     * in the context of the appropriate file system.
     * @exception PvcsFileSystemFileBusyException Could not perform the action
     * because the file is busy.
     * @exception VmNoSuchRevisionException One of the requested revisions was
     * not found in an archive.
     * @exception PvcsActionCancelledByUserException The user cancelled the
     * action.
     * @exception VmArchiveOpenedReadOnlyException A VersionManager archive C
     * API error occurred due to the fact that an archive was opened only for
     * read.
     * @exception PvcsException A PVCS exception caused the action to halt.
     */
    protected Boolean isDifferentWithClonedOptions(VmIsDifferentCmdOptions options,
						   PvcsSelectionSet selectionSet)
	throws IllegalArgumentException,
	       PvcsCmdArgRequiredException,
	       PvcsFileSystemAccessDeniedException,
	       VmAccessViolationException,
	       PvcsFileSystemInvalidFilenameException,
	       PvcsFileSystemFileBusyException,
	       VmNoSuchRevisionException,
	       PvcsActionCancelledByUserException,
	       VmArchiveOpenedReadOnlyException,
	       PvcsException {
	// Stays TRUE unless a comparison below sets it otherwise.
	Boolean isDiff = Boolean.TRUE;
	// Notify any command listeners that IsDifferentCmd has begun
	VmCmdSet cmdSet = null;
	PvcsCmdEvent ce = null;
	cmdSet = (VmCmdSet) (getCmdSet());
	// Every beginCommand is paired with the endCommand in the finally block. This includes the
	// early return of a remote result.
	ce = cmdSet.beginCommand(IsDifferentCmd.CMD_NAME, options, selectionSet);
	try {
	    // Make decision to remote the IsDifferent operation here
	    if (ProjectFileAPI.remoteOpEnabled()) {
		Boolean result = null;
		result = isDifferentRemote(options, selectionSet);
		// A non-null remote answer is final. A null answer continues with the local comparison.
		if (result != null) return result;
	    }
	    isDiff = Boolean.TRUE;
	    // Perform the necessary mapping of the choices in the PvcsSelectionSet
	    // and the command options.
	    VmsContext context;
	    PvcsEntity contextMemberItem;
	    // The following call will throw the necessary exceptions
	    // that this code is documented to throw.
	    contextMemberItem = mapItemsForIsDifferent(selectionSet, options);
	    // The context member is null for an empty selection, and for a single selection with no
	    // workfile option. In those cases the archive service compares using only the options.
	    if (contextMemberItem != null) {
		VmVersionable vmVersionable;
		vmVersionable = VmTypeManager.getVmVersionable(contextMemberItem);
		isDiff = vmVersionable.isDifferent(options);
	    } else {
		VmServices vmServices;
		PvcsSystem pvcsSystem;
		// A null entity yields a transient BaseVmsContext rather than a project context.
		context = constructVmsContext(contextMemberItem);
		pvcsSystem = PvcsSystem.getSystem();
		vmServices = (VmServices)pvcsSystem.getInterface(vmServicesClass == null ? (vmServicesClass = loadClass("pvcs.vm.services.VmServices")) : vmServicesClass);
		isDiff = vmServices.getVmSvcArchive().isDifferent(context, "", options);
	    }
	} finally {
	    // Notify any command listeners that IsDifferentCmd has ended
	    cmdSet.endCommand(ce);
	}
	return isDiff;
    }

    /**
     * Executes the command-line script version of IsDifferent.
     * @param args A CmdArgs object that holds the arguments for the
     * IsDifferent command.
     * @return Integer The exit code of the IsDifferent command, which is one
     * of <dl><dd>0 There are differences between the revisions.</dd>
     * <dd>1 There are no differences between the revisions.</dd>
     * </dl>
     * @exception PvcsCmdArgRequiredException At least one argument that is
     * required was not filled.
     * @exception PvcsWrappedException A java Exception was thrown.
     */
    public Object invoke(CmdArgs args) throws PvcsCmdArgRequiredException, PvcsWrappedException {
	Object result = null;
	// Exit code 0 means the items differ and 1 means they match. A null result also leaves 0.
	int exitCode = 0;
	PvcsCmdSet cmdSet = null;
	VmIsDifferentCmdOptions options = null;
	Boolean vmResult;
	PvcsSelectionSet selectionSet = null;
	cmdSet = (VmCmdSet) (getCmdSet());
	// The returned id is discarded.
	cmdSet.getSystem().getSession().getId();
	CmdContext cmdContext;
	cmdContext = CmdContext.getCmdContext(cmdSet.getSystem().getSession());
	options =
		(VmIsDifferentCmdOptions) (args.getOptions());
	selectionSet = args.getSelection();
	try {
	    vmResult = isDifferent(options, selectionSet);
	} catch (PvcsCmdArgRequiredException pvcsCmdArgRequiredException) {
	    // Propagate the PvcsCmdArgRequiredException.
	    // A Cmd caller --- i.e., the CmdEval class --- will
	    // handle a PvcsCmdArgRequiredException in the suitable
	    // way.
	    throw pvcsCmdArgRequiredException;
	} catch (Exception exception) {
	    // Every non-PvcsCmdArgRequiredException exception
	    // will be wrapped as a PvcsWrappedException.
	    // A Cmd caller --- i.e., the CmdEval class --- will
	    // handle every PvcsWrappedException exception
	    // in the suitable way.
	    // The method wrapCmdSpecificException will throw the PvcsWrappedException.
	    wrapCmdSpecificException(exception);
	    // And the following return statement will never be reached
	    return null;
	}
	if (vmResult != null) {
	    if (vmResult.booleanValue()) {
		exitCode = 0;
	    } else {
		exitCode = 1;
	    }
	}
	result = new Integer(exitCode);
	return result;
    }

    /**
     * Maps the selection set and the command options onto the reference and
     * target archives and revisions of the options.
     * @param selectionSet PvcsSelectionSet A PvcsSelectionSet whose members can
     * take the following form:
     * <ul>
     * <li>Empty selectionSet
     * <li>VersionedItem
     * <li>RevisionItem
     * <li>RevisionItem and VersionedItem
     * <li>VersionedItem and RevisionItem
     * <li>RevisionItem and RevisionItem
     * <li>VersionedItem and VersionedItem
     * </ul>
     * @param options VmIsDifferentCmdOptions The command options with which
     * IsDifferent was invoked.
     * @return PvcsEntity The first selected entity, used as the context
     * member, or null if none is used.
     * @exception IllegalArgumentException The PvcsSelectionSet contains more
     * than two elements; or it contains one element and both a reference and a
     * target workfile are supplied; or an element has an illegal type or
     * specifies a revision twice.
     * @exception PvcsCmdArgRequiredException At least one argument that is
     * required was not filled. This is normally one that was required because
     * it was not present on the command-line.
     * @exception VmEmptyArchiveException An archive is empty.
     * @exception VmNoSuchVersionLabelInArchiveException The label specified
     * does not exist in a archive.
     */
    private static PvcsEntity mapItemsForIsDifferent(PvcsSelectionSet selectionSet,
					      VmIsDifferentCmdOptions options)
	throws IllegalArgumentException,
	       PvcsCmdArgRequiredException,
	       VmEmptyArchiveException,
	       VmNoSuchVersionLabelInArchiveException {
	Object selectionSetObject;
	// More than two selections are rejected before any option is rewritten.
	if (selectionSet.getSize() > 2) {
	    throw new IllegalArgumentException
		(I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
			     "ISDIFFERENT_CMD_NUM_SEL_SET",
			     "There cannot be more than two versioned files " +
			     "in the selection set for the IsDifference command."));
	}
	
	PvcsEntity contextMemberItem = null;	

	//
	// Process the contents of the selection set
	//
	String archiveFile  = null;
	String revision     = null;

	StringBuffer archiveFileSB = new StringBuffer();
	StringBuffer revisionSB    = new StringBuffer();

	switch (selectionSet.getSize()) {
	    case 0:
		if ((options.getReferenceWorkItem() == null) || (options.getTargetWorkItem() == null)) {
		    throw new PvcsCmdArgRequiredException
			(I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
				     "ISDIFFERENT_CMD_NO_REFERENCE_TARGET",
				     "A reference and a target must be specified " +
				     "for the IsDifferent command."));
		}
		if (options.getReferenceWorkItem() == null) {
		    throw new PvcsCmdArgRequiredException
			(I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
				     "ISDIFFERENT_CMD_NO_REFERENCE",
				     "A reference must be specified " +
				     "for the IsDifferent command."));
		}
		if (options.getTargetWorkItem() == null) {
		    throw new PvcsCmdArgRequiredException
			(I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
				     "ISDIFFERENT_CMD_NO_TARGET",
				     "A target must be specified " +
				     "for the IsDifferent command."));
		}
		break;
	    case 1:
		// With one selection and a reference workfile, that workfile becomes the target and the
		// two revisions swap. The selected entity then takes the reference role. For example,
		// -r1.2:1.5 with -wr file compares the entity at 1.5 against the file at 1.2.
		if (options.getReferenceWorkItem() != null) {
		    if (options.getTargetWorkItem() != null) {
			throw new IllegalArgumentException
			    (I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
					 "ISDIFFERENT_CMD_NUM_TARGET",
					 "Only one target may be specified " +
					 "for the IsDifferent command."));
		    }
		    selectionSetObject = selectionSet.getSelection(0);
		    options.setTargetWorkItem(options.getReferenceWorkItem());
		    options.setReferenceWorkItem(null);

		    String targetRevision = options.getTargetRevision();
		    options.setTargetRevision(options.getReferenceRevision());
		    options.setReferenceRevision(targetRevision);


		    mapPvcsEntityForIsDifferent(selectionSetObject,
						options.getReferenceRevision(),
						archiveFileSB,
						revisionSB);
		    archiveFile = archiveFileSB.toString();
		    revision = revisionSB.toString();
		    options.setReferenceArchiveFile(archiveFile);
		    options.setReferenceRevision(revision);
		    contextMemberItem = (PvcsEntity) selectionSetObject;
		} else if (options.getTargetWorkItem() != null) {
		    if (options.getReferenceWorkItem() != null) {
			throw new IllegalArgumentException
			    (I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
					 "ISDIFFERENT_CMD_NUM_REFERENCE",
					 "Only one reference may be specified " +
					 "for the IsDifferent command."));
		    }
		    selectionSetObject = selectionSet.getSelection(0);
		    mapPvcsEntityForIsDifferent( selectionSetObject,
						 options.getReferenceRevision(),
						 archiveFileSB,
						 revisionSB);
		    archiveFile = archiveFileSB.toString();
		    revision = revisionSB.toString();
		    options.setReferenceArchiveFile(archiveFile);
		    options.setReferenceRevision(revision);
		    contextMemberItem = (PvcsEntity) selectionSetObject;
		}
		break;
	    case 2:
		Object selObj0, selObj1;
		selObj0 = selectionSet.getSelection(0);
		selObj1 = selectionSet.getSelection(1);

		// Both calls share the same buffers, and mapPvcsEntityForIsDifferent clears them first.
		// The first result must therefore be read into strings before the second call.
		mapPvcsEntityForIsDifferent(selObj0,
					    options.getReferenceRevision(),
					    archiveFileSB,
					    revisionSB);
		archiveFile = archiveFileSB.toString();
		revision = revisionSB.toString();
		options.setReferenceArchiveFile(archiveFile);
		options.setReferenceRevision(revision);
		// Only the first selection becomes the context member, even when two are given.
		contextMemberItem = (PvcsEntity) selObj0;

		mapPvcsEntityForIsDifferent( selObj1, 
					     options.getTargetRevision(),
					     archiveFileSB,
					     revisionSB);
		archiveFile = archiveFileSB.toString();
		revision = revisionSB.toString();
		options.setTargetArchiveFile(archiveFile);
		options.setTargetRevision(revision);
		break;
	    default:
		break;
	}

	return contextMemberItem;
    }

    /**
     * Helper method for the helper method 
     * <code>mapItemsForIsDifferent(PvcsSelectionSet selectionSet,
     * VmIsDifferentCmdOptions options)</code>.
     * @param rev Object The selected object, or null. If not null, rev can
     * have the following object types:
     * <ul>
     * <li>PvcsEntity
     * </ul>
     * @param revisionLabel String The revision or label given for rev, or
     * null.
     * @param archiveFileSB StringBuffer The archive file that the rev is
     * derived from, or the empty StringBuffer if rev is null.
     * @param revisionSB StringBuffer The revision of PvcsEntity that the rev
     * is derived from.
     * @exception IllegalArgumentException The Object is not a PvcsEntity of
     * a legal type, or a revision was specified twice.
     * @exception VmEmptyArchiveException An archive is empty.
     * @exception VmNoSuchVersionLabelInArchiveException The label specified
     * does not exist in a archive.
     */
    private static void mapPvcsEntityForIsDifferent(Object rev,
						    String revisionLabel,
						    StringBuffer archiveFileSB,
						    StringBuffer revisionSB)
	throws IllegalArgumentException,
	       VmEmptyArchiveException,
	       VmNoSuchVersionLabelInArchiveException {
	PvcsEntity pvcsEntity = null;
	// An empty label is treated the same as no label.
	if (revisionLabel != null && revisionLabel.length() == 0) {
	    revisionLabel = null;
	}
	// Cleared first so that results from a previous call never leak into this one.
	archiveFileSB.setLength(0);
	revisionSB.setLength(0);
	if (rev == null) {
	    if (revisionLabel != null) {
		revisionSB.append(revisionLabel);
	    }
	} else { // rev != null
	    if (rev instanceof PvcsEntity) {
		pvcsEntity = (PvcsEntity) rev;
	    }
	    if (pvcsEntity != null &&
		pvcsEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
		VmVersionedItem versionedItem
		    = VmTypeManager.getVmVersionedItem(pvcsEntity);
		// An archive with no revisions cannot be compared, so it fails here rather than later.
		if (versionedItem.getRevisionCount() < 1) {
		    VmEmptyArchiveException vmeae =
			new VmEmptyArchiveException(versionedItem.getName());
		    throw vmeae;
		}
		archiveFileSB.append(versionedItem.getArchive().getName());
		if (revisionLabel != null) {
		    revisionSB.append(revisionLabel);
		    // The name is accepted if it matches either an item or a label in the archive.
		    if ((versionedItem.findItem(revisionLabel) == null) &&
			(versionedItem.getRevByLabel(revisionLabel) == null)) {
			throw new VmNoSuchVersionLabelInArchiveException
			    (versionedItem.getArchivePath(), revisionLabel);
		    }
		} else {
		    // No revisionLabel was specified.
		    try {
			// A default revision is used only when the item has a default label. Otherwise the
			// revision stays empty.
			if (versionedItem.getDefaultLabel() != null) {
			    revisionSB.append(versionedItem.getDefaultRevision());
			}
		    } catch (VmNoSuchRevisionException e) {
			// The VmVersionedItem does not have a default revision.
			// revisionSB will remain an empty StringBuffer.
		    }
		}
	    } else if (pvcsEntity != null &&
			pvcsEntity.isA(VmTypeManager.REVISIONITEM_ATTRID)) {
		// A revision item already names its revision, so an extra revision or label for it is
		// rejected.
		if (revisionLabel == null || revisionLabel.equals("")) {
		    VmRevisionItem revisionItem
			= VmTypeManager.getVmRevisionItem(pvcsEntity);
		    archiveFileSB.append(revisionItem.getVmVersionedItem().getArchivePath());
		    revisionSB.append(revisionItem.getName());
		} else {
		    throw new IllegalArgumentException
			(I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
				     "ISDIFFERENT_CMD_TOO_MANY_REV",
				     "Revision specified twice " +
				     "in IsDifferent command."));
		}
	    } else {
		throw new IllegalArgumentException
		    (I18n.getStr(cmdClass == null ? (cmdClass = loadClass("pvcs.vm.IsDifferentCmd")) : cmdClass,
				 "ISDIFFERENT_CMD_SEL_TYPE",
				 "Illegal type of object given in selection set " +
				 "of IsDifferent command."));
	    }
	}
    }

    /**
     * If a PvcsEntity is passed in, then it returns the VmsContext of the
     * VmProject that it is or belongs to. Otherwise it returns a transient
     * VmsContext.
     * @param pvcsEntity PvcsEntity A PvcsEntity that is either a
     * VmProject, or that can be mapped to a VmProject, or null.
     * @return VmsContext A VmsContext.
     */
    private static VmsContext constructVmsContext(PvcsEntity pvcsEntity) {
	VmsContext context;
	PvcsEntity contextPvcsEntity = null;
	contextPvcsEntity = pvcsEntity;
	if (contextPvcsEntity == null) {
	    context = new BaseVmsContext(null, null, null, false, null);
	} else {
	    // A member that is not a project is replaced by its enclosing project, whose context is
	    // used.
	    if (!contextPvcsEntity.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
		contextPvcsEntity =
		    contextPvcsEntity.getParent(VmTypeManager.VM_PROJECT_ATTRID);
	    }
	    VmProject contextProject;
	    contextProject = VmTypeManager.getVmProject(contextPvcsEntity);
	    context = contextProject.getVmsContext(false);
	}
	return context;
    }

    /**
     * Installs VmIsDifferentCmdOptions so that the casts in invoke and processArg hold.
     */
    protected CmdArgs getNewCmdArgs() {
	CmdArgs result = null;
	result = super.getNewCmdArgs();
	VmIsDifferentCmdOptions vmIsDifferentCmdOptions;
	vmIsDifferentCmdOptions = new VmIsDifferentCmdOptions();
	result.setOptions(vmIsDifferentCmdOptions);
	return result;
    }

    protected boolean processArg(CmdArgType arg, String paramString, CmdContext cmdContext) throws PvcsInstantiationException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsCmdBadArgException, PvcsWrappedException {
	boolean result = true;
	// Only arguments that the superclass does not handle are parsed here. Unknown codes return
	// false.
	if (!super.processArg(arg, paramString, cmdContext)) {
	    IsDifferentCmdOptions localIsDifferentCmdOptions = (VmIsDifferentCmdOptions)((SuiteCmdArgs) cmdContext.m_cmdArgs).getOptions();
	    // Quotes are stripped before the colon split, so a quoted "1.2:1.5" parses the same as an
	    // unquoted one.
	    paramString = StringUtil.quoteAndStrip(paramString, null);
	    switch (arg.getArgCode()) {
		case IsDifferentCmd.IGNORE_WHITE_SPACE: {
		    localIsDifferentCmdOptions.setIgnoreWhitespace(true);
		}
		break;
		case IsDifferentCmd.REVISION: {
		    try {
			int colonIndx = -1;
			colonIndx = paramString.indexOf(":");
			// Example: "1.2:1.5" gives reference 1.2 and target 1.5. A colon at either end, as in
			// ":1.5" or "1.2:", is not split: the whole string becomes the reference and the
			// target is "".
			if (colonIndx > 0 && colonIndx < paramString.length() - 1) {
			    localIsDifferentCmdOptions.setTargetRevision(paramString.substring(colonIndx + 1));
			    localIsDifferentCmdOptions.setReferenceRevision(paramString.substring(0, colonIndx));
			}
			else {
			    localIsDifferentCmdOptions.setTargetRevision("");
			    localIsDifferentCmdOptions.setReferenceRevision(paramString);
			}
		    }
		    catch (StringIndexOutOfBoundsException x) {
			localIsDifferentCmdOptions.setTargetRevision("");
			localIsDifferentCmdOptions.setReferenceRevision(paramString);
		    }
		}
		break;
		case IsDifferentCmd.VERSION: {
		    // Parsed the same way as the REVISION case.
		    try {
			int colonIndx = -1;
			colonIndx = paramString.indexOf(":");
			if (colonIndx > 0 && colonIndx < paramString.length() - 1) {
			    localIsDifferentCmdOptions.setTargetRevision(paramString.substring(colonIndx + 1));
			    localIsDifferentCmdOptions.setReferenceRevision(paramString.substring(0, colonIndx));
			}
			else {
			    localIsDifferentCmdOptions.setTargetRevision("");
			    localIsDifferentCmdOptions.setReferenceRevision(paramString);
			}
		    }
		    catch (StringIndexOutOfBoundsException x) {
			localIsDifferentCmdOptions.setTargetRevision("");
			localIsDifferentCmdOptions.setReferenceRevision(paramString);
		    }
		}
		break;
		case IsDifferentCmd.WORKFILE_REFERENCE: {
		    localIsDifferentCmdOptions.setReferenceWorkItem(new WorkPath(paramString));
		}
		break;
		case IsDifferentCmd.WORKFILE_TARGET: {
		    localIsDifferentCmdOptions.setTargetWorkItem(new WorkPath(paramString));
		}
		break;
		default: {
		    result = false;
		}
		break;
	    }
	}
	return result;
    }    

    
    /**
     * A missing class is turned into NoClassDefFoundError, an unchecked error. This lets the call
     * sit inside field initializers and expressions that cannot throw checked exceptions.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }

}
