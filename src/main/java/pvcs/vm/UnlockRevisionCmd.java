package pvcs.vm;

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
import pvcs.cmd.PvcsCmdInfo;
import pvcs.cmd.PvcsCmdResultAction;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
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
import pvcs.trackerlink.IssueLink;
import pvcs.trackerlink.TrackerInfo;
import pvcs.trackerlink.TrackerLink;
import pvcs.util.StringUtil;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmRevisionIsNotLockedException;

/**
 * Unlock one or more versioned items.
 */
public class UnlockRevisionCmd extends SuiteCmd
{

	/** The Unlock command name */
	public static final String CMD_NAME = I18n.getStr(UnlockRevisionCmd.class, "UNLOCK_REVISION_CMD_NAME", "Unlock");

	// The Unlock command summary
	public static final String CMD_SUMMARY = I18n.getStr(UnlockRevisionCmd.class, "UNLOCK_REVISION_CMD_SUMMARY", "Unlock - Unlock a revision of the specified versioned files or" + S.CR + "    versioned files contained in the specified projects.");

	// The Unlock command syntax string
	public static final String CMD_SYNTAX = I18n.getStr(UnlockRevisionCmd.class, "UNLOCK_REVISION_CMD_SYNTAX", "Syntax: Unlock [<options>] [<entity>]" + S.CR + "  Where <entity> specifies a project database, project, folder, or" + S.CR + "  versioned file in which you want to unlock a revision.");

	/** Arg code for the revision level being unlocked */
	public static final int REVISION = 2001;

	/** Arg code for the lock owner to check */
	public static final int LOCK_OWNER = 2002;

	/** Arg code to indicate that this is the recursive operation */
	public static final int RECURSE_PROJECTS = 2003;

	/**
	 * Default constructor
	 */
	public UnlockRevisionCmd() {
		super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
		// "r" and "u" take one value each; "z" is a bare flag.
		addFlag(new CmdArgType("r", CmdArgType.ARG_OPTIONAL, REVISION));
		addFlag(new CmdArgType("u", CmdArgType.ARG_OPTIONAL, LOCK_OWNER));
		addFlag(new CmdArgType("z", CmdArgType.ARG_NONE, RECURSE_PROJECTS));
		addHelpString(I18n.getStr(UnlockRevisionCmd.class, "UNLOCK_REVISION_HELP_R", 
		         "  -r<revision>       Unlock the specified revision, version, or promotion" + S.CR + "                     group."));
		addHelpString(I18n.getStr(UnlockRevisionCmd.class, "UNLOCK_REVISION_HELP_U", 
		         "  -u[<user> | *]     Remove all locks by the current user or" + S.CR + "                     break all locks by <user>.  Enter an asterisk (*)" + S.CR + "                     for the <user> parameter to break all locks by all" + S.CR + "                     users in the archive."));
		addHelpString(I18n.getStr(UnlockRevisionCmd.class, "UNLOCK_REVISION_HELP_Z", 
		         "  -z                Recursively unlock revisions for versioned files in" + S.CR + "                    subprojects."));
	}

	/**
	 * Unlock one or more versioned items.
	 * 
	 * @param unlockRevOptions Object that contains all of the options for
	 *            unlocking the versioned items.
	 * @param selected PvcsSelectionSet of the files to unlock or folders to
	 *            traverse looking for files to unlock.
	 * @exception PvcsCmdArgRequiredException Thrown if required args are not
	 *                present.
	 * @exception VmInvalidParameterException Thrown if an invalid parameter is
	 *                specified.
	 * @exception VmAccessViolationException Thrown if this operation is not
	 *                allowed under the current file locking settings.
	 * @exception VmArchiveOpenedReadOnlyException Thrown if this archive was
	 *                opened readonly and an unlock was attempted.
	 * @exception VmRevisionIsNotLockedException Thrown if the revision you
	 *                specified is not locked.
	 * @exception VmRevisionIsAlreadyLockedException Thrown if a specified
	 *                revision or rev-version is already locked.
	 * @exception PvcsFileSystemFileBusyException Thrown if the file is in use
	 *                or otherwise unavailable.
	 * @exception PvcsActionCancelledByUserException Thrown if the user cancels
	 *                this action.
	 * @exception PvcsException Base class of all other exceptions.
	 */
	public void unlockRevision(UnlockRevisionCmdOptions unlockRevOptions, PvcsSelectionSet selected)
		throws 
		PvcsCmdArgRequiredException, 
		VmInvalidParameterException, 
		PvcsFileSystemAccessDeniedException, 
		VmAccessViolationException, 
		VmArchiveOpenedReadOnlyException, 
		VmRevisionIsNotLockedException, 
		VmRevisionIsAlreadyLockedException, 
		PvcsFileSystemFileBusyException, 
		PvcsActionCancelledByUserException, 
		PvcsException {

		// Rejects an empty selection before any command event is begun, so endCommand is never
		// needed for it.
		if (selected.getSize() < 1) {
			throw new PvcsCmdArgRequiredException(I18n.getStr(UnlockRevisionCmd.class.getName(), "UNLOCK_REVISION_SEL_SET_REQ", "This command requires one or more projects or versioned items to unlock."));
		}
		
		final VmCmdSet cmdSet = (VmCmdSet) getCmdSet();		

		final IssueLink issueLink;
		if (unlockRevOptions.getIssueLinkExe() != null) {
			// The issue link exists only when an executable is configured; later steps check it
			// for null.
			issueLink = new IssueLink(unlockRevOptions.getIssueLinkExe(), IssueLink.UNLOCK, unlockRevOptions.getEntityPathPrefix(), unlockRevOptions.getIssueLinkInfo());
		} else {
			issueLink = null;
		}
			
		//  prepare the tracker link for recording the changes
		final TrackerLink trackLink =
		    unlockRevOptions.getTrackerLink();
		if (trackLink != null) {
		    // Clears changes left from earlier use before this run records new ones.
		    trackLink.clearChanges(selected.getSize());
		    trackLink.setOperation(TrackerLink.TRK_UNCHECKOUT);
		}		

		PvcsCmdEvent event =
		    cmdSet.beginCommand(CMD_NAME, unlockRevOptions, selected);
		    
		try {
			// Works on a clone, so extractProjectData changes for one entity cannot alter the
			// caller's options. The clone is shared across all entities in this run.
			final UnlockRevisionCmdOptions unlockOptions = (UnlockRevisionCmdOptions) unlockRevOptions.clone();

			PvcsCmdResultAction unlockAction = new PvcsCmdResultAction() {
				public Object perform(Object obj) throws Exception {

					PvcsEntity pvcsEntity = (PvcsEntity) obj;

					// Runs before the unlock, so project data applied to the options is in place
					// for each entity.
					cmdSet.extractProjectData(pvcsEntity, unlockOptions, unlockOptions.getRevision());

					VmVersionable entity = VmTypeManager.getVmVersionable(pvcsEntity);
					String result = entity.unlockRevision(unlockOptions);
					if (issueLink != null) {
					    issueLink.setEntityPath(pvcsEntity.getEntityPath());
					    String revision = unlockOptions.getRevision();
					    // A missing revision is recorded as "UNKNOWN" rather than as empty.
					    if (revision == null || revision.length() == 0) revision = "UNKNOWN";
					    issueLink.setProcessed(revision);
					}
					if (trackLink != null)
					{
					    TrackerInfo tinfo = new TrackerInfo();
					    tinfo.setFileName(pvcsEntity.getEntityPath());
					    tinfo.setOldRevision(unlockOptions.getRevision());
					    // Added only after unlockRevision returned; a throwing entity records no
					    // change.
					    tinfo.setCommitOk(true);
					    trackLink.addChange(tinfo);
					}
					return result;
				}
			};

			boolean recurse = unlockOptions.getRecursive();
			PvcsEntityIterator iter = VmCmdSet.getVersionedItems(selected, recurse);

			// -1 when the number of items is not known in advance
			int steps = (recurse) ? -1 : iter.size();

			try {
				PvcsCmdSet.performCommandAction(unlockAction, iter, steps);
			} catch (PvcsListenerException se) {
				// Rethrows the listener's original cause, keeping PvcsException and
				// RuntimeException types; other checked throwables are wrapped as runtime.
				Throwable wrappedThrowable = se.getCaughtException();
				if (wrappedThrowable instanceof PvcsException) {
					throw (PvcsException) wrappedThrowable;
				} else if (wrappedThrowable instanceof RuntimeException) {
					throw (RuntimeException) wrappedThrowable;
				} else {
					throw new PvcsWrappedRuntimeException(wrappedThrowable);
				}
			} finally {
				if (issueLink != null) {
					// Runs even when an entity fails, so items already unlocked are still reported
					// to the issue link.
					issueLink.processAllSelections();
				}
			}
		} finally {
		    // unconditionally update defects as required
		    if (trackLink != null)
		    {
		        // Runs even if setup or the unlock loop failed, committing whatever changes were
		        // recorded; endCommand follows so the command begun above is always closed.
		        trackLink.associateChanges(TrackerLink.TRK_UNCHECKOUT);
		        trackLink.commitChanges();
		    }
			cmdSet.endCommand(event);
		}
	}

	/**
	 * Override the invoke() method to provide the result printing.
	 */
	public Object invoke(CmdArgs cargs) throws PvcsCmdArgRequiredException, PvcsWrappedException {

		final PvcsCmdSet cmdSet = (VmCmdSet) getCmdSet();
		final Long sessionId = cmdSet.getSystem().getSession().getId();
		final CmdContext context = CmdContext.getCmdContext(cmdSet.getSystem().getSession());
		
		BaseCmdResultListener listener = new BaseCmdResultListener(getSystem()) {

			public void reportSuccess(PvcsCmdResultEvent resultEvent) {

				// Prints a summary only while PCLI_QUIET is empty. The line goes to the error
				// stream of the session captured when invoke began.
				if (PcliVars.getVar("PCLI_QUIET", null, context).equals("")) {

					String summary;					
					Object source = resultEvent.getSource();
					if (source instanceof PvcsEntity) {
						summary = ((PvcsEntity) source).getName();
					} else {
						summary = source.toString();
					}

					Object result = resultEvent.getResult();
					if (result instanceof PvcsCmdInfo) {
						summary = summary + " " + ((PvcsCmdInfo) result).getSummaryInfo();
					}

					getErr(sessionId).println(summary);
				} // quiet wasn't set
			}

			public void resultAvailable(PvcsCmdResultEvent resultEvent) {
				// Tags each event with the invoking session so output reaches that session's
				// streams.
				resultEvent.setSessionId(sessionId);
				super.resultAvailable(resultEvent);
			}

			public void exceptionOccurred(PvcsCmdResultEvent resultEvent) throws PvcsListenerException {
				resultEvent.setSessionId(sessionId);
				super.exceptionOccurred(resultEvent);
			}			
		};

		try {
			// The listener is registered for this call only and removed in finally, so later
			// commands on the thread do not get its output.
			cmdSet.getThreadListenerAdapter().addCmdResultListener(listener);

			try {
				UnlockRevisionCmdOptions unlockRevOptions = (UnlockRevisionCmdOptions) cargs.getOptions();
				unlockRevision(unlockRevOptions, cargs.getSelection());
			} catch (PvcsCmdArgRequiredException cre) {
				// Passed through unwrapped so a missing selection keeps its declared type; every
				// other exception is wrapped.
				throw cre;
			} catch (Exception e) {
				wrapCmdSpecificException(e);
				return null;
			}

		} finally {
			cmdSet.getThreadListenerAdapter().removeCmdResultListener(listener);
		}

		return null;
	}

	/**
	 * Override this method to create an UnlockRevisionCmdOptions instead of the
	 * normal SuiteCmdOptions so that we can supply the defaults, such as for
	 * recursion, for this command.
	 */
	protected CmdArgs getNewCmdArgs() {
		CmdArgs cmdargs = super.getNewCmdArgs();
		UnlockRevisionCmdOptions unlockRevOptions = new UnlockRevisionCmdOptions();
		// Recursion stays off unless "-z" is given.
		unlockRevOptions.setRecursive(false);
		cmdargs.setOptions(unlockRevOptions);
		return cmdargs;
	}

	/**
	 * Process un-handled args.
	 */
	protected boolean processArg(CmdArgType type, String val, CmdContext context) throws PvcsInstantiationException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsCmdBadArgException, PvcsWrappedException {

		boolean result = true;
		if (!super.processArg(type, val, context)) {
			UnlockRevisionCmdOptions unlockRevOptions = (UnlockRevisionCmdOptions) ((SuiteCmdArgs) context.m_cmdArgs).getOptions();

			switch (type.getArgCode()) {
				case REVISION:
					unlockRevOptions.setRevision(StringUtil.quoteAndStrip(val,null));
					break;

				case LOCK_OWNER:
					// Any "-u" value, including "*", switches to removing all locks; the value
					// names whose locks to break.
					unlockRevOptions.setRemoveAllLocks(true);
					unlockRevOptions.setLockOwner(StringUtil.quoteAndStrip(val,null));
					break;

				case RECURSE_PROJECTS:
					unlockRevOptions.setRecursive(true);
					break;

				default:
					result = false;
					break;
			}
		}
		return result;
	}
}
