/*
 * Implements the AddFiles command, which turns command-line flags and file arguments into an
 * AddWorkfilesCmdOptions object and hands the expanded file list to VmCmdSet.addWorkfiles.
 * getNewCmdArgs installs the default options, processArg changes them one flag at a time, and
 * validateArgs checks the destination and turns each selection into absolute paths. invoke then
 * checks the create-archive privilege, records the parent container and calls addFiles. addFiles
 * wraps each path as a WorkPath and prints the name of each added item through a temporary result
 * listener. processArg and validateArgs cast the options that getNewCmdArgs created, so they
 * depend on it having run first.
 */
package pvcs.vm;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.BaseCmdResultListener;
import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgMissingException;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdInvalidFlagException;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdUnnecessaryArgException;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.io.file.FileSystemIterator;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.util.ArrayBean;
import pvcs.util.FMatch;
import pvcs.util.MixedFilePath;
import pvcs.util.StringUtil;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInOutCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.VmPrivileges;
import pvcs.workitem.WorkPath;

// This command adds versioned files to existing projects
public class AddFilesCmd extends SuiteCmd {

    /**
     * Command name, localized
     */
    
    public static final String CMD_NAME;

    /**
     * Command summary, localized
     */
    public static final String CMD_SUMMARY;
    
    /**
     * Command syntax, localized
     */
    public static final String CMD_SYNTAX;

    /**
     * Flag codes given to CmdArgType in the constructor and matched in processArg's switch.
     * super.processArg sees every code first, so a code the superclass also consumed would never
     * reach that switch; each value must also differ from every other code here.
     */
    public static final int VI_DESC_TEXT = 2001;
    public static final int REV_DESC_TEXT = 2002;
    public static final int QUIET_WARNING = 2003;
    public static final int COPY_SKIP = 2004;
    public static final int COPY_OVERWRITE = 2005;
    public static final int DELETE = 2006;
    public static final int KEEP_UNCHANGED = 2007;
    public static final int LOCK = 2008;
    public static final int NEW_ARCHIVE = 2009;
    public static final int REVISION = 2010;
    public static final int INCLUDE_SUBDIRS = 2011;
    public static final int LABEL = 2012;
    public static final int GROUP = 2013;

    /**
     * Paired archive-attribute flags: each CLR_ code sets one ModifyArchivesCmdOptions attribute
     * to NO and the matching SET_ code sets the same attribute to YES.
     */
    public static final int CLR_COMPRESS_IMAGE = 2014;
    public static final int CLR_COMPRESS_DELTA = 2015;
    public static final int CLR_EXCLUSIVE_LOCK = 2016;
    public static final int CLR_GENERATE_DELTA = 2017;
    public static final int CLR_EXPAND_KEYWORDS = 2018;
    public static final int CLR_CHECK_LOCK = 2019;
    public static final int CLR_TRANSLATE = 2020;
    public static final int CLR_WRITE_PROTECT = 2021;
    public static final int SET_COMPRESS_IMAGE = 2022;
    public static final int SET_COMPRESS_DELTA = 2023;
    public static final int SET_EXCLUSIVE_LOCK = 2024;
    public static final int SET_GENERATE_DELTA = 2025;
    public static final int SET_EXPAND_KEYWORDS = 2026;
    public static final int SET_CHECK_LOCK = 2027;
    public static final int SET_TRANSLATE = 2028;
    public static final int SET_WRITE_PROTECT = 2029;

    /**
     *  Flag code for -ph: preserve the hierarchy of the added files.
     */
    public static final int PRESERVE_HIERARCHY = 2030;

    /**
     *  Flag code for -pw: the project workpath for the added files.
     */
    public static final int PROJECT_WORKPATH = 2031;

    /**
     * Registers every flag with its argument kind: ARG_NONE takes no value, ARG_MANDATORY needs
     * one, and ARG_OPTIONAL (only -g) may have one or not. Only some flags get help text; the
     * attribute flags, -k, -n, -ph, -pw and -r have none.
     */
    public AddFilesCmd() {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

        // -c and -co both copy workfiles to the project location; processArg tells them apart only
        // by the overwrite mode it stores (2 for -c, 1 for -co).
        addFlag(new CmdArgType("c", CmdArgType.ARG_NONE, COPY_SKIP));
        addHelpString(I18n.getStr(AddFilesCmd.class, "HELP_COPY_SKIP", "  -c                Copies the workfile to the project workfile location,"+S.CR+"                      but does not copy the file if it already exists."));
        addFlag(new CmdArgType("co", CmdArgType.ARG_NONE, COPY_OVERWRITE));
        addHelpString(I18n.getStr(AddFilesCmd.class,"HELP_COPY_OVERWRITE","  -co               Copies the workfile to the project workfile location and"+S.CR+"                      overwrites the file if it already exists. "));

        // Sixteen attribute flags; "c" plus a letter clears an attribute and "s" plus the same
        // letter sets it.
        addFlag(new CmdArgType("cc", CmdArgType.ARG_NONE, CLR_COMPRESS_IMAGE));
        addFlag(new CmdArgType("cd", CmdArgType.ARG_NONE, CLR_COMPRESS_DELTA));
        addFlag(new CmdArgType("ce", CmdArgType.ARG_NONE, CLR_EXCLUSIVE_LOCK));
        addFlag(new CmdArgType("cg", CmdArgType.ARG_NONE, CLR_GENERATE_DELTA));	
        addFlag(new CmdArgType("ck", CmdArgType.ARG_NONE, CLR_EXPAND_KEYWORDS));
        addFlag(new CmdArgType("cl", CmdArgType.ARG_NONE, CLR_CHECK_LOCK));
        addFlag(new CmdArgType("ct", CmdArgType.ARG_NONE, CLR_TRANSLATE));
        addFlag(new CmdArgType("cw", CmdArgType.ARG_NONE, CLR_WRITE_PROTECT));
        addFlag(new CmdArgType("sc", CmdArgType.ARG_NONE, SET_COMPRESS_IMAGE));
        addFlag(new CmdArgType("sd", CmdArgType.ARG_NONE, SET_COMPRESS_DELTA));
        addFlag(new CmdArgType("se", CmdArgType.ARG_NONE, SET_EXCLUSIVE_LOCK));
        addFlag(new CmdArgType("sg", CmdArgType.ARG_NONE, SET_GENERATE_DELTA));
        addFlag(new CmdArgType("sk", CmdArgType.ARG_NONE, SET_EXPAND_KEYWORDS));
        addFlag(new CmdArgType("sl", CmdArgType.ARG_NONE, SET_CHECK_LOCK));
        addFlag(new CmdArgType("st", CmdArgType.ARG_NONE, SET_TRANSLATE));
        addFlag(new CmdArgType("sw", CmdArgType.ARG_NONE, SET_WRITE_PROTECT));

        addFlag(new CmdArgType("d", CmdArgType.ARG_NONE, DELETE));
        addHelpString(I18n.getStr(AddFilesCmd.class, "HELP_DELETE", "  -d                Delete workfile after checkin."));

        // The value is optional so that a bare -g can mean "assign no promotion group" rather than
        // being rejected as a missing argument.
        addFlag(new CmdArgType("g", CmdArgType.ARG_OPTIONAL, GROUP));
        addHelpString(I18n.getStr(AddFilesCmd.class, "HELP_GROUP", "  -g|-g<promotion_group>"+S.CR+"                    Assign no promotion group (-g) or the specified promotion"+S.CR+"                      group (-g<promotion_group) to the versioned files as"+S.CR+"                      they are added.  If a promotion group is specified, it"+S.CR+"                      must already exist.  If this option is omitted and"+S.CR+"                      there is a default promotion group workspace setting"+S.CR+"                      defined, then that promotion group is assigned to the"+S.CR+"                      versioned files as they are added."));

        addFlag(new CmdArgType("k", CmdArgType.ARG_NONE, KEEP_UNCHANGED));
        addFlag(new CmdArgType("l", CmdArgType.ARG_NONE, LOCK));
        addHelpString(I18n.getStr(AddFilesCmd.class, "HELP_LOCK", "  -l                Keeps the versioned file locked after it is added to the"+S.CR+"                      project and checked in."));

        addFlag(new CmdArgType("m", CmdArgType.ARG_MANDATORY, REV_DESC_TEXT));
        addHelpString(I18n.getStr(AddFilesCmd.class, "HELP_REV_DESC_TEXT", "  -m<description>   Enters a description for the initial revision. If no"+S.CR+"  -m@<file_name>      description is provided, the text \"Initial Revision\""+S.CR+"                      is used. The @file_name option retrieves the"+S.CR+"                      description from a file."));

        addFlag(new CmdArgType("n", CmdArgType.ARG_NONE, NEW_ARCHIVE));

        addFlag(new CmdArgType("ph", CmdArgType.ARG_NONE, PRESERVE_HIERARCHY));
        addFlag(new CmdArgType("pw", CmdArgType.ARG_MANDATORY, PROJECT_WORKPATH));

        addFlag(new CmdArgType("qw", CmdArgType.ARG_NONE, QUIET_WARNING));
        addHelpString(I18n.getStr(AddFilesCmd.class, "HELP_QUIET_WARNING", "  -qw               Does not add the workfile if a versioned file with the"+S.CR+"                      same name already exists and does not display a message"+S.CR+"                      indicating that a versioned file already exists and"+S.CR+"                      that the workfile will not be added."));

        addFlag(new CmdArgType("r", CmdArgType.ARG_MANDATORY, REVISION));

        addFlag(new CmdArgType("t", CmdArgType.ARG_MANDATORY, VI_DESC_TEXT));
        addHelpString(I18n.getStr(AddFilesCmd.class, "HELP_VI_DESC_TEXT", "  -t<description>   Enter an archive description for the versioned files. The"+S.CR+"  -t@<file_name>      @<file_name> option retrieves the description from a"+S.CR+"                      file. If you do not enter a description, the PCLI"+S.CR+"                      prompts you for one."));

        addFlag(new CmdArgType("v", CmdArgType.ARG_MANDATORY, LABEL));
        addHelpString(I18n.getStr(AddFilesCmd.class, "HELP_LABEL", "  -v<version_label>"+S.CR+"                    Assigns a version label to the versioned files. Version"+S.CR+"                      labels have a limit of 254 characters. You can use"+S.CR+"                      alpha, numeric, and special characters except for"+S.CR+"                      colons (:)."));

        addFlag(new CmdArgType("z", CmdArgType.ARG_NONE, INCLUDE_SUBDIRS));
        addHelpString(I18n.getStr(AddFilesCmd.class, "HELP_INCLUDE_SUBDIRS_ADDFILES", "  -z                Includes workfiles in subdirectories. Applies only when"+S.CR+"                      you have specified a directory."));
    }

    /**
     * Strips quoting from the raw selection before it is stored, so later path handling in
     * validateArgs sees plain file names.
     */
    protected void appendSelection(CmdContext ctx, String selection) {
	selection = StringUtil.quoteAndStrip(selection, null);
	ctx.m_cmdArgs.appendSelection(selection);
    }

    /**
     * The command event from beginCommand is closed in the outer finally, so endCommand runs even
     * when listener setup or addWorkfiles throws. The listener is removed in the inner finally, so
     * it never stays attached after this call.
     */
    public String addFiles(final AddWorkfilesCmdOptions options, PvcsSelectionSet iSelection) throws PvcsCmdArgRequiredException, Exception {
		String msg = null;
		final VmCmdSet cs = (VmCmdSet) getCmdSet();
		// Captured once as a final local so that the anonymous listener can stamp each result
		// event with this session and print to that session's output.
		final Long sessionId = cs.getSystem().getSession().getId();
		PvcsCmdEvent cmdEvent = cs.beginCommand(CMD_NAME, options, iSelection);
		try {
	        BaseCmdResultListener l = new BaseCmdResultListener(getSystem()) {
				/**
				 * Report the name of the successfully added item.
				 * 
				 * @param cre
				 *            the completion event.
				 */
	            public void reportSuccess(PvcsCmdResultEvent cre) {
	                // The event source is printed by entity name when it is a PvcsEntity,
	                // otherwise by its toString text.
	                Object o = cre.getSource();
	                String name = null;
	                if (o instanceof PvcsEntity) {
	                    name = ((PvcsEntity) o).getName();
	                } else {
	                    name = o.toString();
	                }
	                getOut(sessionId).println(name);
	            }
	
	            // The session id is set before the base class handles the event, so the exception
	            // is attributed to the session that ran this command.
	            public void exceptionOccurred(PvcsCmdResultEvent cre) throws PvcsListenerException {
	                cre.setSessionId(sessionId);
	                super.exceptionOccurred(cre);
	            }
	
	            public void resultAvailable(PvcsCmdResultEvent cre) {
	                cre.setSessionId(sessionId);
	                super.resultAvailable(cre);
	            }
	        };
	        try {
	        	// Registered only for the duration of addWorkfiles, so the listener reports
	        	// results of this call alone.
	        	cs.getThreadListenerAdapter().addCmdResultListener(l);
				PvcsSelectionSet workPathSelectionSet = new PvcsSelectionSet();
				for(int i = 0; i < iSelection.getSize(); i++) {
					// Each selection must be a String; validateArgs replaces the selection set
					// with absolute path strings, which satisfies this cast.
					workPathSelectionSet.appendSelection(new WorkPath((String) iSelection.getSelection(i)));
				}
				cs.addWorkfiles(options, workPathSelectionSet); 
			} finally {
				cs.getThreadListenerAdapter().removeCmdResultListener(l);
			}
		} finally {
			cs.endCommand(cmdEvent);
		}
		return msg;
	}

    public Object invoke(CmdArgs ca) throws PvcsCmdArgRequiredException, PvcsWrappedException {
	try {
	    // The current project is both the object the privilege is checked on and the source of the
	    // parent container that the new items go into.
	    PvcsEntity parent = getCurrentProject((SuiteCmdArgs) ca);
	    hasPrivilege(parent, VmPrivileges.CREATE_ARCHIVE);
	    ((AddWorkfilesCmdOptions) ca.getOptions()).setParentContainer(parent.getPvcsContainer());
	    return addFiles((AddWorkfilesCmdOptions) ca.getOptions(), ca.getSelection());
	} catch (PvcsCmdArgRequiredException iae) {
	    throw iae;
	} catch (Exception e) {
	    wrapCmdSpecificException(e);
	}
	return null;
    }

    protected CmdArgs getNewCmdArgs() {
	// Builds the option defaults before any flag is parsed; processArg later changes these objects
	// in place rather than creating new ones.
	CmdArgs ca = super.getNewCmdArgs();
    AddWorkfilesCmdOptions opts = new AddWorkfilesCmdOptions();
    opts.setCreateArchiveCmdOptions(new CreateArchiveCmdOptions(null, null,
			null, false, null, null,
			true,
			0,
			false,
			true,
			null));
	// The one computed argument is true only when the platform line separator is a single line
	// feed, so this default follows the operating system.
	CheckInCmdOptions ci = new CheckInCmdOptions(
		    null,
		    null,
		    false,
		    null,
		    null,
		    false,
		    null,
		    false,
		    0,
		    1,
		    false,
		    null,
		    1,
		    false,
		    null,
		    false,
		    "\n".equals(System.getProperty("line.separator")),
		    null,
		    false,
		    true,
		    null,
		    null,
		    false,
		    true,
		    null,
		    null,
		    null);
	opts.setCheckInCmdOptions(ci);
	// Added files keep their current location as the workfile location unless -c or -co sets this
	// back to false.
	opts.setUseWorkfileLocation(true); // Default behaviour for 'addfiles'
	ca.setOptions(opts);
	return ca;
    }

    protected boolean processArg(CmdArgType cat, String arg, CmdContext ctx) throws PvcsInstantiationException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsCmdBadArgException, PvcsWrappedException {
	boolean consumed = true;
	// The superclass gets each flag first, and the cases below run only when it has not consumed
	// the flag.
	if (!super.processArg(cat, arg, ctx)) {
	    AddWorkfilesCmdOptions opts = (AddWorkfilesCmdOptions) ((SuiteCmdArgs) ctx.m_cmdArgs).getOptions();
	    CreateArchiveCmdOptions cco = opts.getCreateArchiveCmdOptions();
	    ModifyArchivesCmdOptions macOpt = null;
	    // macOpt stays null when the archive options hold no ModifyArchivesCmdOptions yet; the
	    // attribute cases below create one on first use and store it back.
	    if (cco != null) {
		macOpt = cco.getModifyArchivesCmdOptions();
	    }
	    CheckInCmdOptions chki = opts.getCheckInCmdOptions();
	    // value is the unquoted form of arg; most cases use value, while the LABEL case looks at
	    // arg to find quote positions.
	    String value = StringUtil.quoteAndStrip(arg, null);
	    switch (cat.getArgCode()) {
	    case VI_DESC_TEXT:
		// A value starting with '@' names a file whose content becomes the description;
		// processAtFile must return exactly one element, otherwise the file is reported as empty.
		if (value.charAt(0) == '@') {
		    String[] desc = processAtFile(value, ctx, null);
		    if (desc.length != 1) {
			throw new PvcsCmdCantReadArgFile(value,
							 new Exception(I18n.getStr(AddFilesCmd.class.getName(), "AF_EMPTY_DESC_FILE", "File \"{0}\" is empty.", value)));
		    }
		    cco.setDescription(desc[0]);
		} else {
		    cco.setDescription(value);
		}
		// Marks the description as applying to every file added, so it is used for each new
		// archive instead of one being asked for per file.
		cco.setUseDescriptionForAll(true);
		break;
	    case REV_DESC_TEXT:
		if (value.charAt(0) == '@') {
		    String[] desc = processAtFile(value, ctx, null);
		    if (desc.length != 1) {
			throw new PvcsCmdCantReadArgFile(value,
							 new Exception(I18n.getStr(AddFilesCmd.class.getName(), "AF_EMPTY_REV_FILE", "File \"{0}\" is empty.", value)));
		    }
		    chki.setChangeDescription(desc[0]);
		} else {
		    chki.setChangeDescription(value);
		}
		// As with -t, the single revision description is reused for every file in the selection.
		chki.setUseChangeDescriptionForAll(true);
		break;
	    case QUIET_WARNING:
		opts.setReportExistingEntities(false);
		break;
	    // -c and -co write the same three fields, so if both are given the one processed last
	    // decides the overwrite mode.
	    case COPY_SKIP:
		opts.setCopyFilesToProjectLocation(true);
		opts.setOverwriteExistingWorkfiles(2);
		opts.setUseWorkfileLocation(false);
		break;
	    case COPY_OVERWRITE:
		opts.setCopyFilesToProjectLocation(true);
		opts.setOverwriteExistingWorkfiles(1);
		opts.setUseWorkfileLocation(false);
		break;
	    case DELETE:
		chki.setDeleteWorkItem(CheckInCmdOptions.DELETE_WORK_ITEM);
		break;
	    case KEEP_UNCHANGED:
		chki.setNoWorkfileUpdate(true);
		break;
	    case LOCK:
		chki.setKeepLocked(true);
		break;
	    case NEW_ARCHIVE:
		// With -n, a conflicting archive name is replaced by a generated one instead of reusing
		// the existing archive.
		opts.setConflictingArchiveAction(NewVersionedItemCmdOptions.GENERATE_NEW_ARCHIVE_NAME);
		break;
	    case REVISION:
		chki.setRevisionNumber(value);
		break;
	    // Sets both recursion flags; validateArgs reads the check-in one when it walks wildcard
	    // patterns through subdirectories.
	    case INCLUDE_SUBDIRS:
		chki.setRecursive(true);
		opts.setRecurseDirectories(true);
		break;
	    case LABEL:
		// Example: arg "REL1:*" ends with '*', has its last colon at index 4 and no quotes (both
		// quote indexes -1), so the label floats and is stored as "REL1". For ":*" the colon is at
		// index 0, which fails the "> 0" test, so ":*" is stored as a fixed label.
		if (arg != null && arg.length() != 0) {
		    int lastColonIndex = arg.lastIndexOf(':');
		    int lastSQUOTEIndex = arg.lastIndexOf('\'');
		    int lastDQUOTEIndex = arg.lastIndexOf('"');
		    // A trailing ":*" outside of quotes marks a floating label
		    if (arg.endsWith("*") && lastColonIndex > 0 && lastColonIndex > lastSQUOTEIndex && lastColonIndex > lastDQUOTEIndex) {
			chki.setFloatingLabel(true);
			// The cut is taken at value's last colon; value differs from arg only by stripped
			// quotes, and the checks above place that colon outside any quotes.
			chki.setVersionLabel(value.substring(0, value.lastIndexOf(':')));
		    } else {
			chki.setFloatingLabel(false);
			chki.setVersionLabel(value);
		    }
		}
		break;
	    case GROUP:
		// A named group is only recorded here; validateArgs later checks that it is one of the
		// model's development-level groups. A bare -g instead turns off the default promotion
		// group.
		if (arg != null && arg.length() != 0) {
		    chki.setPromotionGroup(value);
		} else {
		    chki.setUseDefaultPromoGroup(false);
		}
		break;
	    // Every attribute case follows the same steps: create the modify options if absent, set
	    // one attribute, then store the object back so that later flags in the same command add to
	    // it.
	    case CLR_COMPRESS_IMAGE:
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setCompressText(ModifyArchivesCmdOptions.NO);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;
	    case CLR_COMPRESS_DELTA:		
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setCompressDeltas(ModifyArchivesCmdOptions.NO);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;
	    case CLR_EXCLUSIVE_LOCK:		
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setExclusiveLock(ModifyArchivesCmdOptions.NO);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;		
	    case CLR_GENERATE_DELTA:
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setStoreDeltas(ModifyArchivesCmdOptions.NO);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;
	    case CLR_EXPAND_KEYWORDS:		
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setExpandKeywords(ModifyArchivesCmdOptions.NO);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;
	    case CLR_CHECK_LOCK:
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setCheckLock(ModifyArchivesCmdOptions.NO);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;
	    case CLR_TRANSLATE:				
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setTranslateEol(ModifyArchivesCmdOptions.NO);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;
	    case CLR_WRITE_PROTECT:				
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setWriteProtect(ModifyArchivesCmdOptions.NO);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;	    
	    // SET_ cases mirror the CLR_ ones with YES, so if both forms of one attribute are given,
	    // the one processed last wins.
	    case SET_COMPRESS_IMAGE:		
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setCompressText(ModifyArchivesCmdOptions.YES);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;	    
	    case SET_COMPRESS_DELTA:		
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setCompressDeltas(ModifyArchivesCmdOptions.YES);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;	    
	    case SET_EXCLUSIVE_LOCK:
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setExclusiveLock(ModifyArchivesCmdOptions.YES);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;	    
	    case SET_GENERATE_DELTA:
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setStoreDeltas(ModifyArchivesCmdOptions.YES);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;	    
	    case SET_EXPAND_KEYWORDS:
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setExpandKeywords(ModifyArchivesCmdOptions.YES);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;	    
	    case SET_CHECK_LOCK:
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setCheckLock(ModifyArchivesCmdOptions.YES);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;	    
	    case SET_TRANSLATE:
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setTranslateEol(ModifyArchivesCmdOptions.YES);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;	    
	    case SET_WRITE_PROTECT:
		if (macOpt == null) {
		    macOpt = new ModifyArchivesCmdOptions();
		}
		macOpt.setWriteProtect(ModifyArchivesCmdOptions.YES);
		cco.setModifyArchivesCmdOptions(macOpt);
		break;	
            // -ph only records that the hierarchy of the added files should be kept; its use lies
            // outside this class.
            case PRESERVE_HIERARCHY:
			opts.setPreserveHierarchy(true);
		break;
		case PROJECT_WORKPATH:
			// The project workpath is stored in its unquoted form.
			opts.setProjectWorkpath(value);
		break;
	    default:
		// Returning false tells the caller this flag was not handled here or by the superclass.
		consumed = false;
	    }
	}
	return consumed;
    }

    protected void validateArgs(CmdContext ctx) throws PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException, PvcsCmdArgMissingException, PvcsCmdBadArgException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsCmdArgRequiredException, PvcsWrappedException {
		// Superclass validation runs before any project or selection checks here.
		super.validateArgs(ctx);
	
		AddWorkfilesCmdOptions opts = (AddWorkfilesCmdOptions) ctx.m_cmdArgs.getOptions();
		CheckInOutCmdOptions chki = opts.getCheckInCmdOptions();
		File[] Leaves = null;
		String[] ms = null;
	
		try {
		    PvcsEntity projectsRoot = getProjectRoot((SuiteCmdArgs) ctx.m_cmdArgs);
		    PvcsEntity projectsCurrent = getCurrentProject((SuiteCmdArgs) ctx.m_cmdArgs);
		    // Only when the root type name equals this string: the root itself is rejected as a
		    // target, and the first archive directory of the current project becomes the top-level
		    // archive directory; with no archive directory the command fails.
		    if (projectsRoot.getType().getTypeMgr().getRootType().equals("file53")) {
				if (projectsCurrent.isRoot()) {
				    throw new PvcsCmdBadArgException(I18n.getStr(AddFilesCmd.class.getName(), "AF_NOT_AT_ROOT", "You can not add workfiles to the root, only to projects and folders."));
				}
				VmCmdSet cs = VmCmdSet.getCmdSet();
				Enumeration vcsDir = cs.getVcsDirectory(projectsCurrent.getPvcsContainer());
				if (!vcsDir.hasMoreElements()) {
	                throw new PvcsCmdBadArgException(I18n.getStr(AddFilesCmd.class.getName(), "NO_ARCHIVE_DIR", "The destination does not have a archive directory configured."));
				}
				opts.setTopLevelArchiveDirectory((String) vcsDir.nextElement());
		    }
		    ArrayBean sels = ctx.m_cmdArgs.getSelection(); // Baseline selection set for this command.
		    // An empty selection fails at once; otherwise each argument is resolved into absolute
		    // paths in a new set.
		    if (sels.getSize() < 1) {
				throw new PvcsCmdArgMissingException(I18n.getStr(AddFilesCmd.class.getName(), "SEL_SEC_REQ", "This command requires one or more files to add."));
		    } else {
				PvcsSelectionSet set = new PvcsSelectionSet();
				for (int i = 0; i < sels.getSize(); i++) {
					File file = new File(((String) sels.getSelection(i)));
					// An existing directory is kept as one absolute path; how its contents are
					// added is decided after this method.
					if (file.exists() && file.isDirectory()) {
					    // Add the directory
					    set.appendSelection(file.getAbsolutePath());	
					} else if (FMatch.isWild(MixedFilePath.getCanonicalPath(file.getPath()))) { // WILD ARG
					    String dirPath = MixedFilePath.getParent(file.getAbsolutePath());
					    // A path with no parent cannot be searched, so this case is an error
					    // rather than a skipped entry.
					    if (dirPath == null) {
							throw new PvcsCmdBadArgException(I18n.getStr(AddFilesCmd.class, "PCLI_ADDFILE_NO_PARENT", "Workfile path has no parent, perhaps wrong separator character for platform"));
					    }
					    // The recursive flag comes from -z, so without -z only the named directory
					    // is searched.
					    FileSystemIterator it = new FileSystemIterator(dirPath, file.getName(), chki.getRecursive());
					    while (it.hasMoreElements()) {
							File wildFile = (File) it.nextElement();
							FMatch wildFileName = new FMatch(file.getName(), false);
							// Plain files the iterator returns are always kept; a directory is
							// kept only when its own name matches the pattern. Example: with
							// "*.c", a directory named "src" is dropped, while one named "old.c"
							// is kept.
							if (!wildFile.isDirectory() || wildFileName.matchName(wildFile.getName())) {
							    set.appendSelection(wildFile.getAbsolutePath());
							}
					    }
					} else { // Must be a discrete file
					    // A named file that does not exist is reported and skipped, so one bad
					    // name does not stop the others.
					    if (file.exists()) {
							set.appendSelection(file.getAbsolutePath());
					    } else {
							getOut().println(I18n.getStr(AddFilesCmd.class.getName(), "AF_SEL_NOT_FOUND", "\"{0}\" was not found.", (String) sels.getSelection(i)));
					    }
					}
				}
				// Failure comes only when no argument produced any path, for example when every
				// named file is missing.
				if (set.getSize() < 1) {
					String msg = I18n.getStr(AddFilesCmd.class.getName(), "SEL_SEC_NO_VALID", "All selections were invalid.  No files processed.");
					throw new PvcsCmdArgRequiredException(msg);
				}
				// Replaces the original arguments with absolute path strings, which is the form
				// that addFiles casts and wraps as WorkPath.
				ctx.m_cmdArgs.setSelection(set);
		    }
		    // Validate the promotion group as a valid level where new items can be checked in.
		    String group = opts.getCheckInCmdOptions().getPromotionGroup();
		    // Example: with development groups "Dev1" and "Dev2", -gDev2 passes and -gQA fails; if
		    // there is no promotion model, any named group fails. No group, including a bare -g,
		    // skips this check.
		    if (group != null){
				PromotionModel model = ((VmCmdSet) getCmdSet()).getPromotionModel(projectsCurrent);
				boolean ok = false;
				if (model != null) {
				    Vector leaves = model.getDevNodeNames();
				    for (int i = 0; i < leaves.size(); i++) {
						if (group.equals((String) leaves.elementAt(i))) {
						    ok = true;
						    break;
						} 
				    }
				} else {
				    ok = false;
				}
				if (!ok) { // invalid promotion group;
				    throw new PvcsCmdBadArgException(I18n.getStr(AddFilesCmd.class.getName(), "AF_NO_GROUP_FOUND", "The promotion group is not a valid lowest-level promotion group.", group));
				}
		    }
		} catch (PvcsCmdInvalidFlagException pcifx) {
		    throw pcifx;
		} catch (PvcsCmdUnnecessaryArgException pcuax) {
		    throw pcuax;
		} catch (PvcsCmdArgMissingException pcamx) {
		    throw pcamx;
		} catch (PvcsCmdBadArgException pcbax) {
		    throw pcbax;
		} catch (PvcsCmdCancelledException pcanx) {
		    throw pcanx;
		} catch (PvcsCmdCantReadArgFile pccrafx) {
		    throw pccrafx;
		} catch (PvcsWrappedException pwx) {
		    throw pwx;
		} catch (Exception ex) {
		    wrapCmdSpecificException(ex);
		}
    }

    static {
    	// The localized name, summary and syntax are set when the class is initialized, which
    	// happens before any constructor runs, so the constructor's super call always receives
    	// them. Each I18n.getStr call falls back to the English text given here.
    	CMD_NAME = I18n.getStr(AddFilesCmd.class, "ADD_FILES_CMD_NAME", "AddFiles");
    	CMD_SUMMARY = I18n.getStr(AddFilesCmd.class, "ADD_FILES_CMD_SUMMARY", "AddFiles - Adds versioned files to a project. You can add a directory tree," + S.CR + 
    		"    a single directory, or individual files to a project database or" + S.CR + 
    		"    project. ChangeMan Version Manager creates an archive for each file" + S.CR + 
    		"    you add and creates a versioned file that references the" + S.CR + 
    		"    new archive. By default, when you add files, the versioned files use" + S.CR + 
    		"    the location from which you added the files as the workfile location," + S.CR + 
    		"    unless you specify the -c or -co options. These options set the" + S.CR + 
    		"    workfile location of the files to the workfile location defined for the" + S.CR + 
    		"    project or project database to which they are added.");
    	CMD_SYNTAX = I18n.getStr(AddFilesCmd.class, 
    			"ADD_FILES_CMD_SYNTAX", 
    			"Syntax: AddFiles [<options>] <directory> | <workfile> ..." + S.CR + 
    			"  Where:" + S.CR + 
    			"  <directory> specifies the directory of files that you want to add. When" + S.CR + 
    			"  you add a directory, a project is created and versioned files are added" + S.CR + 
    			"  to the project." + S.CR + "  <workfile> specifies the names of the workfiles to add. You can use" + 
    			S.CR + "  wildcard characters in file specifications. Separate multiple values" + S.CR + 
    			"  with a blank space." + S.CR + "Example: addfiles -prH:\\samples -m\"first revision\" -z F:\\dev\\work");
    }
}
