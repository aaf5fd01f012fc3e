/*
 * Implements the Get command, which parses command-line flags into a CheckOutCmdOptions and checks
 * out each versioned item in the selection. getNewCmdArgs creates the options object, and
 * processArg changes it once for each flag. invoke then adjusts the workfile-target settings,
 * attaches a listener that prints each result, and calls get. get clones the options and passes
 * them to getWithClonedOptions, which runs a per-entity checkout action between beginCommand and
 * endCommand. That action can also pipe the workfile to stdout and record issue-link and
 * tracker-link data, with tracker changes committed after the run.
 */
package pvcs.vm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;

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
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsWrappedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.i18n.PvcsLog;
import pvcs.i18n.S;
import pvcs.io.file.PvcsFile;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityIterator;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.trackerlink.IssueLink;
import pvcs.trackerlink.TrackerInfo;
import pvcs.trackerlink.TrackerLink;
import pvcs.util.MixedFilePath;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.util.StringUtil;
import pvcs.vm.param.CheckInOutCmdOptions;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.EventTriggerData;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmsDateRangeException;
import pvcs.workitem.WorkPath;

/**
 * Provides access to the CheckOut functionality residing in Versioned Item.
 * This functionality is accessed using the <tt>Get</tt> command.
 * 
 * @see pvcs.vm.VmTypeManager
 * @see pvcs.vm.VmCmdSet
 * @see pvcs.vm.param.CheckOutCmdOptions
 */
public class GetCmd extends SuiteCmd
{
	/**
	 * The name of this command
	 */
	public static final String CMD_NAME = I18n.getStr(GetCmd.class,"GET_CMD_NAME","Get");
	/**
	 * Summary and syntax text are passed, together with CMD_NAME, to the SuiteCmd constructor in
	 * GetCmd(); S.CR separates the lines of each multi-line string.
	 */
	public static final String CMD_SUMMARY = I18n.getStr(GetCmd.class,"GET_CMD_SUMMARY","Get - Check out a revision of the specified versioned files or"+S.CR+"    versioned files contained in the specified projects.");
	public static final String CMD_SYNTAX = I18n.getStr(GetCmd.class,"GET_CMD_SYNTAX","Syntax: Get [<options>] [<entity>]"+S.CR+"  Where <entity> specifies a project database, project, folder, or"+S.CR+"  versioned file from which you want to check out a revision.");

	/**
	 * Changes an existing or requests a new revision of the specified
	 * archive(s).
	 * 
	 * @see CheckOutInfo
	 */
	public void get(CheckOutCmdOptions options, PvcsSelectionSet selected)
		throws
		PvcsCmdArgRequiredException,
		PvcsFileSystemAccessDeniedException,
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
		// Clone options so things here don't modify user's options
		getWithClonedOptions((CheckOutCmdOptions)options.clone(),
			selected);
	}

	/**
	 * Performs the checkout on options that may be changed freely, because get hands over a clone.
	 * The issue and tracker links are prepared before beginCommand. endCommand runs in a finally
	 * block, so every begun command is ended even when the action or a link throws.
	 */
	protected void getWithClonedOptions(final CheckOutCmdOptions options, PvcsSelectionSet selected)
		throws
		PvcsCmdArgRequiredException,
		PvcsFileSystemAccessDeniedException,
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
		// An empty selection is rejected before beginCommand, so no command event is opened for
		// it.
		if (selected.getSize() < 1)
			throw new PvcsCmdArgRequiredException(I18n.getStr(GetCmd.class.getName(),"GET_SEL_SET_REQ","This command requires one or more projects or versioned items to get."));

		// The command set must be a VmCmdSet, because extractProjectData and
		// beginCommand/endCommand are called on it below.
		final VmCmdSet cmdSet = (VmCmdSet)getCmdSet();

		IssueLink link = null;
		// An IssueLink is built only when an issue-link executable is configured; otherwise every
		// later issueLink step is skipped.
		if (options.getIssueLinkExe() != null)
			link = new IssueLink(options.getIssueLinkExe(), IssueLink.GET, options.getEntityPathPrefix(), options.getIssueLinkInfo());
		// Copied into a final local so that the anonymous action and the finally block can capture
		// it.
		final IssueLink issueLink = link;

		TrackerLink trackerLink = options.getTrackerLink();
		if (trackerLink != null)
		{
			// Resets the link's enumeration before its size is checked and before findChange is
			// called for each entity.
			trackerLink.resetEnumeration();
			// an empty tracker link is treated as no tracker link
			if (trackerLink.getSize() == 0)
				trackerLink = null;
		}
		// After the empty check, trklnk is either null or a non-empty link, so each later null
		// test also skips commitChanges for an empty link.
		final TrackerLink trklnk = trackerLink;

		// Pairs with endCommand in the outer finally block.
		PvcsCmdEvent event = cmdSet.beginCommand(CMD_NAME, options, selected);
		try
		{
			// Sets the path flags on the selection from the options before the versioned items are
			// gathered from it.
			VmCmdSet.setInternalPathFlags(selected, options);

			// Called once for each versioned item by performCommandAction. It returns the
			// CheckOutInfo, which is the type invoke's listener looks for in each result event.
			PvcsCmdResultAction action =
				new PvcsCmdResultAction()
				{
					public Object perform(Object obj) throws Exception
					{
						TrackerInfo info = null;
						try
						{
							PvcsEntity entity = (PvcsEntity)obj;
							// Event data is extracted using the options' revision before the
							// promotion-group override below is applied.
							EventTriggerData data = cmdSet.extractProjectData(entity, options, options.getRevision());

							String targetPromotionGroup = options.getTargetPromotionGroup();
							// A null or empty target group leaves the extracted group unchanged.
							if (targetPromotionGroup != null && targetPromotionGroup.length() > 0)
							{
								// Clearing EVENT_GROUP first makes the target group replace any
								// extracted value instead of being added alongside it.
								data.resetArg(EventTriggerData.EVENT_GROUP);
								data.addArg(EventTriggerData.EVENT_GROUP, targetPromotionGroup);
							}

							// Tracker info is looked up before the checkout. An entity with a null
							// path leaves info null, and its tracker entry is then not updated.
							if (trklnk != null)
							{
								String entityPath = entity.getEntityPath();
								if (entityPath != null)
									info = trklnk.findChange(entityPath);
							}

							// The actual checkout; any exception it throws leaves this item
							// without issue-link or tracker updates.
							CheckOutInfo checkOutInfo = VmTypeManager.getVmVersionable(entity).checkOut(options);

							// When -p is given, the checked-out workfile is read back and written
							// to the STDOUT log, with an empty line before and after its content.
							if (options.getPipeRevisionOut())
							{
								// copy the checked out workfile to stdout
								InputStream inputStream = PvcsFile.getInputStream(checkOutInfo.getWorkfilePath());
								BufferedInputStream stream = new BufferedInputStream(inputStream);
								// The file is copied in chunks of up to 1000 bytes; each chunk is
								// turned into a String of exactly the bytes read, so a 2500-byte
								// file is printed as 1000, 1000 and 500 bytes.
								byte[] buffer = new byte[1000];
								PvcsLog log = new PvcsLog("STDOUT");
								log.println();
								int read;
								while ((read = stream.read(buffer)) != -1)
									log.print(new String(buffer, 0, read), false);
								log.println();
								inputStream.close();
								stream.close();
							}

							// Records this entity's path and the revision that was checked out;
							// processAllSelections in the finally block below acts on what is
							// recorded here.
							if (issueLink != null)
							{
								issueLink.setEntityPath(entity.getEntityPath());
								String revision = checkOutInfo.getRevision();
								issueLink.setProcessed(revision);
							}

							// Only items whose checkout returned normally reach this point, so
							// setCommitOk(true) marks just the changes whose files were actually
							// retrieved.
							if (trklnk != null && info != null)
							{
								if (checkOutInfo != null)
									info.setOldRevision(checkOutInfo.getRevision());
								info.setCommitOk(true);
							}

							return checkOutInfo;
						}
						catch (VmEmptyArchiveException eae)
						{
							// An empty archive is downgraded to a warning but still rethrown, so
							// it is reported for that item rather than swallowed.
							eae.setErrorState(PvcsException.WARNING_STATE);
							throw eae;
						}
					}
				};

			// For a non-recursive run, the exact count is passed; for example, three selected
			// files give a count of 3.
			boolean recursive = options.getRecursive();
			PvcsEntityIterator versionedItems = VmCmdSet.getVersionedItems(selected, recursive);
			// no item count is passed when recursing
			int count = recursive ? -1 : versionedItems.size();
			try
			{
				// Runs the action over every versioned item; tracker changes are committed only
				// after the whole run returns.
				PvcsCmdSet.performCommandAction(action, versionedItems, count);
				if (trklnk != null)
					trklnk.commitChanges();
			}
			catch (PvcsListenerException le)
			{
				// Tracker changes are also committed when a listener fails, so the items that
				// succeeded before the failure keep their commit-ok marks.
				if (trklnk != null)
					trklnk.commitChanges();

				// Unwraps the listener's exception: PvcsException and RuntimeException are
				// rethrown as they are, and any other Throwable is wrapped in
				// PvcsWrappedRuntimeException.
				Throwable caughtException = le.getCaughtException();
				if (caughtException instanceof PvcsException)
					throw (PvcsException)caughtException;
				if (caughtException instanceof RuntimeException)
					throw (RuntimeException)caughtException;
				throw new PvcsWrappedRuntimeException(caughtException);
			}
			finally
			{
				// Issue-link selections are processed whether or not the run failed, covering
				// whatever items were recorded before any failure.
				if (issueLink != null)
					issueLink.processAllSelections();
			}
		}
		finally
		{
			// Ends the command begun at beginCommand, on success or failure.
			cmdSet.endCommand(event);
		}
	}

	// The following constants define the integer code values for the concrete
	// argument types defined in this class. They are used to facilitate easier
	// switching based on the flag code type.
	public static final int ALTERNATE_PATH		  = 2001;
	/**
	 * Codes that the constructor binds to flag letters and that processArg switches on; each code
	 * must stay unique within this command.
	 */
	public static final int OVERRIDE_LOCATION		= 2002;
	public static final int BASE_PROJECT_PATH		= 2003;
	public static final int DATE = 2004;
	public static final int PROMOTION_GROUP	 = 2005;
	public static final int LOCK = 2006;
	public static final int LOCK_DESCRIPTION			= 2007;
	public static final int PIPE = 2008;
	public static final int REVISION = 2009;
	public static final int TOUCH = 2010;
	public static final int UPDATE = 2011;
	public static final int VERSION = 2012;
	public static final int WRITABLE_WORKFILE = 2013;
	public static final int NO_BRANCH = 2014;
	public static final int NO_MULTILOCK = 2015;
	public static final int YES_BRANCH = 2016;
	public static final int YES_MULTILOCK = 2017;
	public static final int RECURSE_PROJECTS = 2018;
	/**
	 * The quiet and auto flags are registered so that parsing accepts them, but processArg sets
	 * nothing for them.
	 */
	public static final int QUIET_YES = 2019;
	public static final int QUIET_PROMPT = 2020;
	public static final int QUIET_NO = 2021;
	public static final int AUTO_NO = 2022;
	public static final int AUTO_YES = 2023;

	/**
	 * Registers each flag letter with its code and whether it takes no argument, an optional one
	 * or a mandatory one. Only the first twelve flags are given help strings with their arguments
	 * described; -nb, -nm, -yb, -ym and -z are described later as extras.
	 */
	public GetCmd()
	{
		super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

		addFlag(new CmdArgType("a", CmdArgType.ARG_MANDATORY, ALTERNATE_PATH));
		addFlag(new CmdArgType("o", CmdArgType.ARG_NONE, OVERRIDE_LOCATION));
		addFlag(new CmdArgType("bp", CmdArgType.ARG_MANDATORY, BASE_PROJECT_PATH));
		addFlag(new CmdArgType("d", CmdArgType.ARG_MANDATORY, DATE));
		addFlag(new CmdArgType("g", CmdArgType.ARG_MANDATORY, PROMOTION_GROUP));
		// -l, -t and -w take an optional revision, which processArg stores with setRevision when
		// it is present.
		addFlag(new CmdArgType("l", CmdArgType.ARG_OPTIONAL, LOCK));
		addFlag(new CmdArgType("p", CmdArgType.ARG_NONE, PIPE));
		addFlag(new CmdArgType("r", CmdArgType.ARG_OPTIONAL, REVISION));
		addFlag(new CmdArgType("t", CmdArgType.ARG_OPTIONAL, TOUCH));
		addFlag(new CmdArgType("u", CmdArgType.ARG_OPTIONAL, UPDATE));
		addFlag(new CmdArgType("v", CmdArgType.ARG_MANDATORY, VERSION));
		addFlag(new CmdArgType("w", CmdArgType.ARG_OPTIONAL, WRITABLE_WORKFILE));

		// extra
		addFlag(new CmdArgType("nb", CmdArgType.ARG_NONE, NO_BRANCH));
		addFlag(new CmdArgType("nm", CmdArgType.ARG_NONE, NO_MULTILOCK));
		addFlag(new CmdArgType("yb", CmdArgType.ARG_NONE, YES_BRANCH));
		addFlag(new CmdArgType("ym", CmdArgType.ARG_NONE, YES_MULTILOCK));
		// -z only switches recursion on; getNewCmdArgs makes non-recursive the default.
		addFlag(new CmdArgType("z", CmdArgType.ARG_NONE, RECURSE_PROJECTS));
		addFlag(new CmdArgType("q", CmdArgType.ARG_NONE, QUIET_YES));
		addFlag(new CmdArgType("qo", CmdArgType.ARG_NONE, QUIET_PROMPT));
		addFlag(new CmdArgType("qn", CmdArgType.ARG_NONE, QUIET_NO));
		addFlag(new CmdArgType("n", CmdArgType.ARG_NONE, AUTO_NO));
		addFlag(new CmdArgType("y", CmdArgType.ARG_NONE, AUTO_YES));

		// Add References to Custom Help Strings
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_A","  -a<path>          Alternative location to locate workfiles."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_O","  -o                Override work file location. This option causes the"+S.CR+"                      project structure to be used when calculating work file"+S.CR+"                      paths, rather than the work file location defined in"+S.CR+"                      the project."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_BP","  -bp<path>         Base project path to use in computing workfile locations"+S.CR+"                      when -a or -o has been specified."+S.CR+"                      This should be the entity path to a common parent of"+S.CR+"                      each of the items being checked out."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_D","  -d<date/time>     Specify a revision by date/time."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_G","  -g<group>         For get with no lock, -g<group> specifies the lowest"+S.CR+"                    promotion group to which the revision can belong.  If"+S.CR+"                    there is no revision in the specified promotion group,"+S.CR+"                    then the logic looks for a revision in the next higher"+S.CR+"                    promotion group.  If there is no revision in the"+S.CR+"                    promotion group hierarchy, then the call fails."+S.CR+"                       For get with a lock, -g<group> specifies the promotion"+S.CR+"                    to which the locked revision is assigned. If this option"+S.CR+"                    is omitted and there is a default promotion group"+S.CR+"                    workspace setting defined, then that promotion group is"+S.CR+"                    assigned to the locked revision."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_L","  -l[<rev>]         Lock the revision with intent to modify it."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_P","  -p\t\t         Pipe revision to stdout."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_R","  -r<rev>           Get the specified revision, version, or promotion group."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_T","  -t<rev>           Touch workfile. Sets the workfile to current date/time"));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_U","  -u[<date/time>]   Get only if newer than existing file or date"));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_V","  -v<version>       Get the specified version."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_W","  -w<rev>           Make the workfile writable even if not locked."));

		// extra
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_NB","  -nb               Do not allow branching. Do not allow a lock to occur if"+S.CR+"                    the revision being locked would create a branch upon"+S.CR+"                    check-in.  This option is ignored if the BranchWarn"+S.CR+"                    directive is not in effect."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_NM","  -nm               Do not allow multilock.  If the MultiLock directive"+S.CR+"                    is in effect, this flag will not allow the application"+S.CR+"                    of an additional lock."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_YB","  -yb               Allow branching. Allow a lock to occur if the revision"+S.CR+"                    being locked would create a branch upon check-in."+S.CR+"                    This option is ignored if the BranchWarn directive"+S.CR+"                    is not in effect."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_YM","  -ym               Allow multilock.  If the MultiLock directive is"+S.CR+"                    in effect, this flag will allow the application"+S.CR+"                    of an additional lock."));
		addHelpString(I18n.getStr(GetCmd.class,"GET_HELP_Z","  -z                Recursively get revisions for versioned files in subprojects."));
	}

	/**
	 * Supplies a fresh CheckOutCmdOptions for each parse, with recursion off. processArg relies on
	 * this, because it casts the options back to CheckOutCmdOptions.
	 */
	protected CmdArgs getNewCmdArgs()
	{
		CmdArgs cmdArgs = super.getNewCmdArgs();

		CheckInOutCmdOptions options = new CheckOutCmdOptions();
		options.setRecursive(false);
		cmdArgs.setOptions(options);

		return cmdArgs;
	}

	/**
	 * The parent handles shared flags first. The result is false only for codes this switch does
	 * not know, so the caller can treat such a flag as unprocessed.
	 */
	protected boolean processArg(CmdArgType flag, String arg, CmdContext ctx)
		throws
		PvcsInstantiationException,
		PvcsCmdCancelledException,
		PvcsCmdCantReadArgFile,
		PvcsCmdBadArgException,
		PvcsWrappedException
	{
		// Call parent first
		if (super.processArg(flag, arg, ctx))
			return true;

		boolean successfullyProcessed = true;
		CheckOutCmdOptions options = (CheckOutCmdOptions)((SuiteCmdArgs)ctx.m_cmdArgs).getOptions();

		switch(flag.getArgCode())
		{
			case ALTERNATE_PATH:
			{
				// The -a value is stripped by quoteAndStrip and stored as the work path. invoke
				// may later append a file name to it.
				options.setWorkItem(new WorkPath(StringUtil.quoteAndStrip(arg, null)));
				break;
			}
			case OVERRIDE_LOCATION:
			{
				// -o turns the workpath attribute off, but invoke turns it back on when -a names
				// the target of a single versioned item.
				options.setUseWorkpathAttribute(false);
				break;
			}
			case BASE_PROJECT_PATH:
			{
				options.setBaseProjectPath(StringUtil.quoteAndStrip(arg, null));
				break;
			}
			case DATE:
			{
				Date date;
				try
				{
					// A date that fails to parse shows the expected format as a warning before the
					// wrapped exception is thrown. A date that parses but fails checkRange is
					// wrapped without that warning.
					date = PvcsDateTimeFormat.parse(StringUtil.quoteAndStrip(arg, null), true);
					VmsDateRangeException.checkRange(date);
				}
				catch(ParseException pe)
				{
					MsgProcessor.getMsgProcessor().show(PvcsDateTimeFormat.describeDesiredFormat(), MsgProcessor.WARNING);
					throw new PvcsWrappedException(pe);
				}
				catch (VmsDateRangeException vdre)
				{
					throw new PvcsWrappedException(vdre);
				}

				options.setOnOrBeforeDate(date);
				break;
			}
			case PROMOTION_GROUP:
			{
				options.setTargetPromotionGroup(StringUtil.quoteAndStrip(arg, null));
				break;
			}
			case LOCK:
			{
				// -l always sets writable-with-lock, overriding any earlier -w. The optional
				// revision replaces any revision set earlier by -r, -v, -t, -w or -l.
				options.setAfterCheckOutOption(CheckOutCmdOptions.WRITABLE_WORKITEM_WITH_LOCK);

				if (arg != null)
					options.setRevision(StringUtil.quoteAndStrip(arg, null));

				// With a lock, the default promotion group is enabled, matching the -g help text
				// about the default workspace group.
				options.setUseDefaultPromoGroup(true);
				break;
			}
			case PIPE:
			{
				// -p takes no argument; it only pipes the revision to stdout and leaves the
				// revision as it was.
				options.setPipeRevisionOut(true);
				break;
			}
			case REVISION:
			{
				// -r and -v both write the same revision field, so the last of them wins; for
				// example, "-r1.2 -vRel1" leaves "Rel1".
				options.setRevision(StringUtil.quoteAndStrip(arg, null));
				break;
			}
			case TOUCH:
			{
				options.setUpdateWorkItemTimestamp(true);

				if (arg != null)
					options.setRevision(StringUtil.quoteAndStrip(arg, null));
				break;
			}
			case VERSION:
			{
				options.setRevision(StringUtil.quoteAndStrip(arg, null));
				break;
			}
			case WRITABLE_WORKFILE:
			{
				// -w only upgrades a read-only workfile, so "-l -w" keeps the lock, while "-w -l"
				// ends with a lock because -l sets its option unconditionally.
				if (options.getAfterCheckOutOption() == CheckOutCmdOptions.READ_ONLY_WORKITEM)
					options.setAfterCheckOutOption(CheckOutCmdOptions.WRITABLE_WORKITEM);

				if (arg != null)
					options.setRevision(StringUtil.quoteAndStrip(arg, null));
				break;
			}
            case UPDATE:
            {
                // -u with no argument gets only a newer revision. With a date, it stores that date
                // as the cutoff and clears the newer-revision check, so the two modes never apply
                // together.
                options.setOnlyIfRevNewer(true);
                if (arg != null)
                {
                    try
                    {
                        // Parse and range failures are handled as for -d, and the options stay
                        // partly set because the exception is thrown.
                        Date date = PvcsDateTimeFormat.parse(StringUtil.quoteAndStrip(arg, null), true);
                        VmsDateRangeException.checkRange(date);
                        options.setAfterDate(date);
                        options.setOnlyIfRevNewer(false);
                    }
                    catch(ParseException pe)
                    {
                        MsgProcessor.getMsgProcessor().show(PvcsDateTimeFormat.describeDesiredFormat(), MsgProcessor.WARNING);
                        throw new PvcsWrappedException(pe);
                    }
                    catch (VmsDateRangeException vdre)
                    {
                        throw new PvcsWrappedException(vdre);
                    }
                }
                break;
            }
            case NO_BRANCH:
            {
                // -nb/-yb and -nm/-ym write 0 or +1 into the same two fields, so the last flag of
                // each pair wins.
                options.setBranchPermitted(0);
                break;
            }
            case NO_MULTILOCK:
            {
                options.setMultilock(0);
                break;
            }
            case YES_BRANCH:
            {
                options.setBranchPermitted(+1);
                break;
            }
            case YES_MULTILOCK:
            {
                options.setMultilock(+1);
                break;
            }
            case RECURSE_PROJECTS:
            {
            	options.setRecursive(true);
            	break;
            }				            
			// These codes are accepted with no effect here, so they still count as successfully
			// processed.
			case QUIET_YES:
			case QUIET_PROMPT:
            case QUIET_NO:
            case AUTO_NO:
            case AUTO_YES:
			{
				break;
			}            
			default:
				// Unknown codes report failure instead of throwing.
				successfullyProcessed = false;
		}

		return successfullyProcessed;
	}

	/**
	 * True only when the selection holds exactly one entity and that entity is a versioned item;
	 * an empty selection or a null first entity gives false.
	 */
	protected boolean hasOnlyOneVersionedItem(PvcsSelectionSet args)
	{
		Enumeration els = args.getSelections();
		if (!els.hasMoreElements())
		{
			return false;
		}

		PvcsEntity ent = (PvcsEntity)(els.nextElement());

		boolean ok = ent != null ? ent.isA(VmTypeManager.VERSIONEDITEM_ATTRID) : false;
		return ok && !els.hasMoreElements();
	}

	/**
	 * Adjusts the workfile target and runs get while a listener is attached that prints each
	 * item's result; output goes to the session's streams, and the return value is always null.
	 */
	public Object invoke(CmdArgs args) throws PvcsCmdArgRequiredException,PvcsCmdBadArgException,PvcsWrappedException
	{
		VmCmdSet cmdSet = (VmCmdSet)getCmdSet();
		Long sessionId = cmdSet.getSystem().getSession().getId();
		CmdContext  context = CmdContext.getCmdContext(cmdSet.getSystem().getSession());
		CheckOutCmdOptions options = (CheckOutCmdOptions)args.getOptions();
		PvcsSelectionSet selection = args.getSelection();
		// With -a, for one versioned item and no -bp, the path becomes that file's target. If the
		// path is an existing directory, the item's name is added as a leaf; for example, an
		// existing directory "work" and an item "a.c" give "work" plus leaf "a.c". In any other
		// case, the path is not treated as a file target.
		if (options.getWorkItem() != null)
		{
			if (hasOnlyOneVersionedItem(selection) && options.getBaseProjectPath() == null)
			{
				options.setWorkItemTarget(true);
				options.setUseWorkpathAttribute(true);
				String oldPath = options.getWorkItem().getPath();
				File oldPathFile = new File(oldPath);
				if (oldPathFile.exists() && oldPathFile.isDirectory())
				{
					// append selection filename to options.workpath
					String newPath = MixedFilePath.addLeaf(oldPath, ((PvcsEntity)selection.getFirst()).getName());
					options.setWorkItem(new WorkPath(newPath));
				}
			}
			else
				options.setWorkItemTarget(false);
		}
		else if (options.getUseWorkpathAttribute())
			options.setWorkItemTarget(false);
		 
		// Prints one line for each successful item, in the form "workfile <- entity path summary",
		// on the session's output stream, or on its error stream when the CheckOutInfo has a
		// nonzero error state.
		BaseCmdResultListener resL =
			new BaseCmdResultListener(getSystem())
			{
				public void reportSuccess(PvcsCmdResultEvent e)
				{
					// Lines are printed only when PCLI_QUIET is the empty string; any other value
					// suppresses success output.
					String pcli_quiet = PcliVars.getVar("PCLI_QUIET", null, context);
					
					boolean isError = false;
					if (pcli_quiet.equals(""))
					{
						Object source = e.getSource();
						String msg =
							source instanceof PvcsEntity
								? ((PvcsEntity)source).getEntityPath()
								: source.toString();

						Object data = e.getResult();

						if (data instanceof CheckOutInfo)
						{
							CheckOutInfo cio = (CheckOutInfo)data;
							msg = cio.getWorkfilePath() + " <- " + msg + " " + (cio.getSummaryInfo());
							isError |= cio.getErrorState() != 0;
						}

						if (!isError)
							getOut(sessionId).println(msg);
						else
							getErr(sessionId).println(msg);
					}
				}

				public void resultAvailable(PvcsCmdResultEvent ev)
				{
					// Both callbacks stamp the captured session id on the event before the
					// superclass handles it.
					ev.setSessionId(sessionId);
					super.resultAvailable(ev);
				}

				public void exceptionOccurred(PvcsCmdResultEvent ev) throws PvcsListenerException
				{
					ev.setSessionId(sessionId);
					super.exceptionOccurred(ev);
				}
			};
		try
		{
			// The listener is attached only for this call and removed in the finally block, so a
			// failed get does not leave it registered on the adapter.
			cmdSet.getThreadListenerAdapter().addCmdResultListener(resL);
			try
			{
				get(options, selection);
			}
			catch (PvcsCmdArgRequiredException e)
			{
				// A missing-argument error is rethrown unchanged; every other exception is passed
				// to wrapCmdSpecificException.
				throw e;
			}
			catch (Exception e)
			{
				wrapCmdSpecificException(e);
			}
		}
		finally
		{
			cmdSet.getThreadListenerAdapter().removeCmdResultListener(resL);
		}
		
		// Results reach the user only through the listener, so nothing is returned.
		return null;
	}
}
