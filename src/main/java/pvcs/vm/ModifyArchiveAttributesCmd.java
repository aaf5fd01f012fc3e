/*
 * Implements the SetArchiveInfo command, which changes archive attributes on versioned files
 * selected directly or through the projects that contain them. The constructor registers each
 * command-line flag with its help text. processArg turns each parsed flag into a setting on the
 * ModifyArchivesCmdOptions that getNewCmdArgs installs in the command arguments. invoke attaches a
 * per-session result listener, then calls modifyArchiveAttributes, which passes a clone of the
 * options to modifyWithClonedOptions. That method brackets the work between beginCommand and
 * endCommand and applies one action to every versioned item the selection expands to. The listener
 * is removed in a finally block, so it never outlives a single invocation.
 */
package pvcs.vm;

import java.util.Vector;

import pvcs.cmd.BaseCmdResultListener;
import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PcliVars;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdResultAction;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsWrappedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityIterator;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.StringUtil;
import pvcs.vm.param.AccessListFlags;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;

/**
 * Extends SuiteCmd and hands it the localized name, summary and syntax strings at construction;
 * the flag parsing and execution below plug into that base.
 */
public class ModifyArchiveAttributesCmd
    extends SuiteCmd
{
    /**
     * Looked up through I18n under a fixed key, with "SetArchiveInfo" as the default; the same
     * value labels the command event opened by beginCommand.
     */
    public static final String CMD_NAME =
      I18n.getStr(
        ModifyArchiveAttributesCmd.class,
        "MODIFY_ARCHIVE_ATTRIBUTES_CMD_NAME",
        "SetArchiveInfo");

    /**
     * String containing the summary description of the Modify Archive
     * Attributes Cmd.
     */
    public static final String CMD_SUMMARY =
      I18n.getStr(
         ModifyArchiveAttributesCmd.class,
        "MODIFY_ARCHIVE_ATTRIBUTES_CMD_SUMMARY",
        (new StringBuffer()).append(
         "SetArchiveInfo - Set archive information for the specified versioned files").append(S.CR).append(
         "    or versioned files contained in the specified projects.").toString());

    /**
     * String containing the syntax text of the command.
     */
    public static final String CMD_SYNTAX =
      I18n.getStr(
         ModifyArchiveAttributesCmd.class,
        "MODIFY_ARCHIVE_ATTRIBUTES_CMD_SYNTAX",
        (new StringBuffer()).append(
         "Syntax: SetArchiveInfo [<options>] [<entity>]").append(S.CR).append(
         "  Where <entity> specifies a project database, project, folder, or").append(S.CR).append(
         "  versioned file in which you want to set archive information. ").toString());

    /**
     * Argument codes of the command line flags.
     */
    public static final int ACCESS_LIST = 2001;
    /**
     * processArg tries super.processArg before its own switch, so a code the base class also
     * recognizes would never reach the cases for these constants.
     */
    public static final int COMMENT_PREFIX = 2002;
    public static final int NEWLINE = 2003;
    public static final int OWNER = 2004;
    public static final int CLR_COMPRESS_IMAGE = 2005;
    public static final int CLR_COMPRESS_DELTA = 2006;
    public static final int CLR_EXCLUSIVE_LOCK = 2007;
    public static final int CLR_GENERATE_DELTA = 2008;
    public static final int CLR_EXPAND_KEYWORDS = 2009;
    public static final int CLR_CHECK_LOCK = 2010;
    public static final int CLR_TRANSLATE = 2011;
    public static final int CLR_WRITE_PROTECT = 2012;
	/**
	 * Each SET_ code is the matching CLR_ code plus eight (CLR_COMPRESS_IMAGE 2005,
	 * SET_COMPRESS_IMAGE 2013), and both call the same options setter, one with NO and one with
	 * YES.
	 */
	public static final int SET_COMPRESS_IMAGE = 2013;
	public static final int SET_COMPRESS_DELTA = 2014;
	public static final int SET_EXCLUSIVE_LOCK = 2015;
	public static final int SET_GENERATE_DELTA = 2016;
	public static final int SET_EXPAND_KEYWORDS = 2017;
	public static final int SET_CHECK_LOCK = 2018;
	public static final int SET_TRANSLATE = 2019;
	public static final int SET_WRITE_PROTECT = 2020;
    /**
     * These four codes take a value, or for -z none, and fill fields that are not YES/NO switches.
     */
    public static final int FILE_DESCRIPTION = 2021;
    public static final int WORKFILE_NAME = 2022;
    public static final int RECURSE_PROJECTS = 2023;
    public static final int REVLIB_PATH = 2024;

    /**
     * Each CmdArgType ties a flag spelling to an argument rule and to one of the codes above,
     * which processArg later switches on.
     */
    public ModifyArchiveAttributesCmd() {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

        // ARG_OPTIONAL lets -a appear bare; processArg then receives a null value and treats it as
        // a request to clear the access list.
        addFlag(new CmdArgType("a", CmdArgType.ARG_OPTIONAL, ACCESS_LIST));
        addFlag(new CmdArgType("ec", CmdArgType.ARG_MANDATORY, COMMENT_PREFIX));
        addFlag(new CmdArgType("en", CmdArgType.ARG_MANDATORY, NEWLINE));
        addFlag(new CmdArgType("o", CmdArgType.ARG_MANDATORY, OWNER));
        // The CLR and SET flags take no value; their presence alone selects NO or YES for one
        // archive attribute.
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
        // -t, -w, -o, -ec and -en need a value; -t may name a file with a leading '@' instead of
        // giving the text.
        addFlag(new CmdArgType("t", CmdArgType.ARG_MANDATORY, FILE_DESCRIPTION));
        addFlag(new CmdArgType("w", CmdArgType.ARG_MANDATORY, WORKFILE_NAME));
        addFlag(new CmdArgType("z", CmdArgType.ARG_NONE, RECURSE_PROJECTS));
        // -rl, like -a, may appear without a value, so the path handed to setRevLibPath in
        // processArg can be null.
        addFlag(new CmdArgType("rl", CmdArgType.ARG_OPTIONAL, REVLIB_PATH));

        // Every help line is fetched by its own I18n key, with the English text as the fallback
        // when no translation is present.
        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_A",
            "  -a[<id list>>]    Add to or delete an access list."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_EC",
            "  -ec<string>       Set the comment prefix to <string>."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_EN",
            "  -en<string>       Set the newline string to <string>."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_O",
            "  -o<owner_id>      Set the owner of the versioned item to <owner_id>."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_CC",
            "  -cc               Disable compression of workfile images."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_CD",
            "  -cd               Disable compression of deltas."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_CE",
            "  -ce               Disable exclusive locking."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_CG",
            "  -cg               Disable delta generation."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_CK",
            "  -ck               Disable keyword expansion."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_CL",
            "  -cl               Disable lock checking."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_CT",
            "  -ct               Disable file translation."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_CW",
            "  -cw               Disable archive write protection."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_SC",
            "  -sc               Enable compression of workfile images."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_SD",
            "  -sd               Enable compression of deltas."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_SE",
            "  -se               Enable exclusive locking."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_SG",
            "  -sg               Enable delta generation."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_SK",
            "  -sk               Enable keyword expansion."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_SL",
            "  -sl               Enable lock checking."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_ST",
            "  -st               Enable file translation."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_SW",
            "  -sw               Enable archive write protection."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_T",
            (new StringBuffer()).append(
             "  -t<description>|@< file>").append(S.CR).append(
             "                    Set the workfile description text or read the ").append(S.CR).append(
             "                    workfile description text from < file>.").toString()));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_W",
            "  -w<workfile>      Set the workfile name stored in the archive."));

        addHelpString(
          I18n.getStr(
            ModifyArchiveAttributesCmd.class,
            "MODIFY_ARCHIVE_ATTRIBUTES_HELP_Z",
            (new StringBuffer()).append(
             "  -z                Recursively set archive information in versioned files in").append(S.CR).append(
             "                    subprojects.").toString()));
     }

    /**
     * Passes a clone of options, cast back to ModifyArchivesCmdOptions, so the per-item action
     * built in modifyWithClonedOptions captures the clone and not the caller's reference.
     */
    public void modifyArchiveAttributes(final ModifyArchivesCmdOptions
        options, PvcsSelectionSet entities)
        throws PvcsCmdArgRequiredException,
               PvcsFileSystemAccessDeniedException,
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
        modifyWithClonedOptions((ModifyArchivesCmdOptions) options.clone(),
                                entities);
    }

    /**
     * Here is the real method that does the work, on a cloned copy of the
     * caller's options.
     */
    protected void modifyWithClonedOptions( final ModifyArchivesCmdOptions
        options, PvcsSelectionSet entities)
        throws PvcsCmdArgRequiredException,
               PvcsFileSystemAccessDeniedException,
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
        // An empty selection fails here, before beginCommand, so no command event is opened and
        // none needs closing.
        int numEntities = entities.getSize();

        if (numEntities < 1) {
            throw new PvcsCmdArgRequiredException(
              I18n.getStr(
                ModifyArchiveAttributesCmd.class.getName(),
                "MODIFY_ARCHIVE_ATTRIBUTES_SEL_SET_REQ",
                "This command requires one or more projects or versioned items to modify."));
        }

        VmCmdSet vmCmd = (VmCmdSet) getCmdSet();
        // The event returned here is the one handed to endCommand in the finally block, which
        // pairs every begin with an end even when an item fails.
        PvcsCmdEvent endEvent = vmCmd.beginCommand(CMD_NAME, options, entities);

        try {
            // Runs once for each versioned item: it resolves the entity to a VmVersionable through
            // VmTypeManager and applies the same options object to it; the null return carries no
            // result.
            PvcsCmdResultAction action = new PvcsCmdResultAction() {
                public Object perform(Object obj) throws Exception {
                    PvcsEntity entity = (PvcsEntity)obj;
                    VmVersionable item = VmTypeManager.getVmVersionable(entity);
                    item.modifyArchiveAttributes(options);
                    return null;
                }
            };

            // The recursive flag is set only by -z in processArg and otherwise stays false from
            // getNewCmdArgs; it controls both the item expansion and the size passed below.
            boolean recursive = options.getRecursive();
            PvcsEntityIterator iter =  VmCmdSet.getVersionedItems(entities,
                                                               recursive);
            // size is unknown in advance when recursing
            int size = (recursive ? -1 : iter.size());
            try {
                // Drives the action over the iterator; failures raised inside the action come back
                // as a PvcsListenerException wrapping the caught exception.
                PvcsCmdSet.performCommandAction(action, iter, size);
            }
            catch (PvcsListenerException e) {
                // Unwraps the cause: a PvcsException or RuntimeException is rethrown unchanged,
                // and anything else, such as a checked IOException or an Error, is wrapped in
                // PvcsWrappedRuntimeException.
                Throwable wrappedException = e.getCaughtException();
                if (wrappedException instanceof PvcsException)
                    throw (PvcsException)wrappedException;
                if (wrappedException instanceof RuntimeException)
                    throw (RuntimeException)wrappedException;
                throw new PvcsWrappedRuntimeException(wrappedException);
            }
        }
        finally {
            // Runs on success and on every exception path, including the argument check failing
            // inside the try.
            vmCmd.endCommand(endEvent);
        }
    }

    /**
     * Helper method to invoke the Cmd.
     *
     * @param cmdArgs The command line arguments for this instantiation
     * of the cmd class.
     *
     * @throws PvcsCmdArgRequiredException If required arguments were
     * not provided on the command line.
     */
    public Object invoke(final CmdArgs cmdArgs)
        throws PvcsCmdArgRequiredException,
               PvcsWrappedException
    {
        // Entry point for a parsed command line: it builds a result listener, runs the
        // modification and detaches the listener again.
        final VmCmdSet vmCmd = (VmCmdSet) getCmdSet();
        // Read once into a final local so the anonymous listener can tag every result event with
        // this session's id.
        final Long sessionId = vmCmd.getSystem().getSession().getId();

	    // Kept for the listener, which reads PCLI_QUIET from this context each time a success is
	    // reported.
	    final CmdContext context =
	        CmdContext.getCmdContext(vmCmd.getSystem().getSession());

        /*
         * Listener that prints the name of each successfully modified item
         * unless PCLI_QUIET is set, and tags result events with the session id.
         */
        BaseCmdResultListener listener = new BaseCmdResultListener(getSystem()) {
            public void reportSuccess(PvcsCmdResultEvent evt) {
                // The name is printed only when PCLI_QUIET reads as the empty string; any
                // non-empty value suppresses the per-item output.
                if (PcliVars.getVar("PCLI_QUIET", null, context).equals("")) {
                    Object source = evt.getSource();
                    String name;
                    // Entities report their own name; any other event source falls back to
                    // toString before being written to the session's error stream.
                    if (source instanceof PvcsEntity)
                        name = ((PvcsEntity) source).getName();
                    else
                        name = source.toString();
                    getErr(sessionId).println(name);
                }
            }

            public void resultAvailable(PvcsCmdResultEvent evt) {
                // Stamps the session id before the base class handles the event, and
                // exceptionOccurred below does the same for failure events.
                evt.setSessionId(sessionId);
                super.resultAvailable(evt);
            }

            public void exceptionOccurred(PvcsCmdResultEvent evt)
                    throws PvcsListenerException {
                evt.setSessionId(sessionId);
                super.exceptionOccurred(evt);
            }
        };

        try {
            // Attached before the command runs so results from every item reach it, and removed in
            // the finally block so a failed run does not leave it registered.
            vmCmd.getThreadListenerAdapter().addCmdResultListener(listener);
            try {
                // The options and the selection come from the CmdArgs filled during argument
                // processing.
                modifyArchiveAttributes(
                                        (ModifyArchivesCmdOptions) cmdArgs.getOptions(),
                                        cmdArgs.getSelection()
                                        );
            }
            catch (PvcsCmdArgRequiredException reqEx) {
                // Rethrown as-is because invoke declares it; every other exception is passed to
                // wrapCmdSpecificException instead.
                throw reqEx;
            }
            catch (Exception e) {
                wrapCmdSpecificException(e);
            }
        }
        finally {
            vmCmd.getThreadListenerAdapter().removeCmdResultListener(listener);
        }
        // Always returns null; per-item output goes through the listener rather than through a
        // return value.
        return null;
    }

    /**
     * Processes user supplied flags and their arguments from the command
     * line.
     */
    protected boolean processArg(CmdArgType code, String val, CmdContext context)
        throws PvcsInstantiationException,
               PvcsCmdCancelledException,
               PvcsCmdCantReadArgFile,
               PvcsCmdBadArgException,
               PvcsWrappedException
    {
        // The base class gets the first chance at every flag; only codes it does not claim fall
        // through to the switch below.
        if (super.processArg(code, val, context))
            return true;

        // The cast assumes the context holds a SuiteCmdArgs whose options are the
        // ModifyArchivesCmdOptions installed by getNewCmdArgs.
        ModifyArchivesCmdOptions options =
            (ModifyArchivesCmdOptions)
            ((SuiteCmdArgs) context.m_cmdArgs).getOptions();
        // Starts as true and is reset only by the default case, so the return value tells the
        // caller whether this command recognized the code.
        boolean handled = true;

        switch (code.getArgCode()) {
        case ACCESS_LIST:
            AccessListFlags flags = new AccessListFlags();

            // No argument clears the access list; otherwise the ids are added.
            if (val == null) {
                flags.setFlag(AccessListFlags.CLEAR);
                // A bare -a passes an empty vector with the CLEAR flag, so no ids come with the
                // request.
                options.setAccessList(new Vector(1),flags);
            }
            else {
                // Quotes are handled by quoteAndStrip before the value is split on commas; for
                // example -au1,u2 yields a two-element vector, sent with the ADD flag.
                val = StringUtil.quoteAndStrip(val, null);
                flags.setFlag(AccessListFlags.ADD);
                options.setAccessList(new CommaSeparatedStringList(val).toStringVector(),
                                      flags);
            }
            break;
        case COMMENT_PREFIX:
            // The comment prefix and the newline string are stored exactly as given, without the
            // quote stripping that -o, -t, -w and -a get.
            options.setCommentPrefix(val);
            break;
        case NEWLINE:
            options.setNewlineField(val);
            break;
        case OWNER:
            // The owner id is passed through quoteAndStrip before it is stored.
            options.setOwner(StringUtil.quoteAndStrip(val, null));
			break;
		case CLR_COMPRESS_IMAGE:
			// Each CLR/SET case calls one setter, so when both flags of a pair appear, the one
			// processed later makes the last call on that setter.
			options.setCompressText(ModifyArchivesCmdOptions.NO);
			break;
		case CLR_COMPRESS_DELTA:
			options.setCompressDeltas(ModifyArchivesCmdOptions.NO);
			break;
		case CLR_EXCLUSIVE_LOCK:
			options.setExclusiveLock(ModifyArchivesCmdOptions.NO);
			break;
		case CLR_GENERATE_DELTA:
			options.setStoreDeltas(ModifyArchivesCmdOptions.NO);
			break;
		case CLR_EXPAND_KEYWORDS:
			options.setExpandKeywords(ModifyArchivesCmdOptions.NO);
			break;
		case CLR_CHECK_LOCK:
			options.setCheckLock(ModifyArchivesCmdOptions.NO);
			break;
		case CLR_TRANSLATE:
			options.setTranslateEol(ModifyArchivesCmdOptions.NO);
			break;
		case CLR_WRITE_PROTECT:
			options.setWriteProtect(ModifyArchivesCmdOptions.NO);
			break;
		case SET_COMPRESS_IMAGE:
			options.setCompressText(ModifyArchivesCmdOptions.YES);
			break;
		case SET_COMPRESS_DELTA:
			options.setCompressDeltas(ModifyArchivesCmdOptions.YES);
			break;
		case SET_EXCLUSIVE_LOCK:
			options.setExclusiveLock(ModifyArchivesCmdOptions.YES);
			break;
		case SET_GENERATE_DELTA:
			options.setStoreDeltas(ModifyArchivesCmdOptions.YES);
			break;
		case SET_EXPAND_KEYWORDS:
			options.setExpandKeywords(ModifyArchivesCmdOptions.YES);
			break;
		case SET_CHECK_LOCK:
			options.setCheckLock(ModifyArchivesCmdOptions.YES);
			break;
		case SET_TRANSLATE:
			options.setTranslateEol(ModifyArchivesCmdOptions.YES);
			break;
		case SET_WRITE_PROTECT:
			options.setWriteProtect(ModifyArchivesCmdOptions.YES);
			break;
        case FILE_DESCRIPTION:
            {
                val = StringUtil.quoteAndStrip(val, null);
                // A leading '@' means the description is read through processAtFile; exactly one
                // string must come back, and zero or several strings raise PvcsCmdCantReadArgFile
                // with the empty-file message.
                if (val.charAt(0) == '@') {
                    String[] descStrings = processAtFile(val, context, null);
                    if (descStrings.length == 1)
                        options.setWorkfileDescription(descStrings[0]);
                    else
                        throw new PvcsCmdCantReadArgFile(
                            val,
                            new Exception(
                                I18n.getStr(
                                    ModifyArchiveAttributesCmd.class.getName(),
                                    "MODIFY_ARCHIVE_ATTRIBUTES_CMD_EMPTY_DESC_FILE",
                                    "File \"{0}\" is empty.",
                                    val)));
                }
                else
                	options.setWorkfileDescription(val);
            }
            break;

        case WORKFILE_NAME:
            // -w stores the stripped workfile name through setWorkAttribute.
            options.setWorkAttribute(
                                     StringUtil.quoteAndStrip(val,null)
                                     );
            break;

        case RECURSE_PROJECTS:
            // Only -z turns recursion on; getNewCmdArgs starts every command with it off.
            options.setRecursive(true);
            break;

        case REVLIB_PATH:
            // Unlike the other path-like values, this is stored unstripped and may be null when
            // -rl is given bare.
            options.setRevLibPath(val);
            break;

        default:
            // Unrecognized codes return false so the caller can treat the flag as unknown to this
            // command.
            handled = false;
        }
        return handled;
    }

    /**
     * Supplies fresh options with recursion explicitly false, and these are the object processArg
     * later fills in through the context.
     */
    protected CmdArgs getNewCmdArgs() {
        CmdArgs cmdArgs = super.getNewCmdArgs();
        ModifyArchivesCmdOptions options = new ModifyArchivesCmdOptions();
        options.setRecursive(false);
        cmdArgs.setOptions(options);
        return cmdArgs;
    }
}
