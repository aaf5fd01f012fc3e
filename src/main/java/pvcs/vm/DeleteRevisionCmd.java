/*
 * Implements the Vdel command, which deletes revisions, chosen by revision range or version-label
 * range, from versioned items in a selection set. The constructor registers the flags.
 * getNewCmdArgs creates an empty DeleteRevisionCmdOptions, and processArg writes -r and -v values
 * into its revision range, escaping labels that start with a digit on the way. invoke attaches a
 * listener that stamps events with the session id, runs deleteRevision, and detaches the listener
 * in a finally block. deleteRevision brackets the work with beginCommand/endCommand and unwraps
 * listener exceptions to their original types.
 */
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
import pvcs.cmd.PvcsCmdResultAction;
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
import pvcs.util.StringUtil;
import pvcs.vm.param.DeleteRevisionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmRevisionContainsABranchException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;

/**
 * Delete a revision.
 *
 * @see     pvcs.vm.VmCmdSet
 * @see     pvcs.vm.VmTypeManager
 */
public class DeleteRevisionCmd extends SuiteCmd
{
	/**
	 * Cached Class for this command, filled lazily by loadClass and shared by the I18n lookups.
	 */
	static Class deleteRevisionCmdClass;

	/**
	 * Each constant loads the cached Class through loadClass when the field is still null, then
	 * looks up a localized string with a built-in default.
	 */
	public static final String CMD_NAME    = I18n.getStr(deleteRevisionCmdClass == null ? (deleteRevisionCmdClass = loadClass("pvcs.vm.DeleteRevisionCmd")) : deleteRevisionCmdClass, "DELETE_REVISION_CMD_NAME",    "Vdel");
	public static final String CMD_SUMMARY = I18n.getStr(deleteRevisionCmdClass == null ? (deleteRevisionCmdClass = loadClass("pvcs.vm.DeleteRevisionCmd")) : deleteRevisionCmdClass, "DELETE_REVISION_CMD_SUMMARY",
		new StringBuffer().append("Vdel - Delete a revision of the specified versioned files or").append(S.CR).append("     versioned files contained in the specified projects.").toString());
	public static final String CMD_SYNTAX  = I18n.getStr(deleteRevisionCmdClass == null ? (deleteRevisionCmdClass = loadClass("pvcs.vm.DeleteRevisionCmd")) : deleteRevisionCmdClass, "DELETE_REVISION_CMD_SYNTAX",
		new StringBuffer().append("Syntax: Vdel [<options>] [<entity>]").append(S.CR).append("  Where <entity> specifies a project database, project, folder, or").append(S.CR).append("  versioned file in which you want to delete a revision.").toString());

	/**
	 * Argument codes that link the flags registered in the constructor to the cases in processArg.
	 */
	public static final int REVISION_RANGE = 2001;
	public static final int VERSION_RANGE = 2002;
	public static final int QUIET_YES = 2003;
	public static final int QUIET_PROMPT = 2004;
	public static final int AUTO_YES = 2005;

	/**
	 * Delete a revision.
	 *
	 * @param 	selectionSet        	pvcs.cmd.PvcsSelectionSet
	 */
	public void deleteRevision(final DeleteRevisionCmdOptions options1, PvcsSelectionSet selectionSet)
	        throws PvcsCmdArgRequiredException, VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmArchiveOpenedReadOnlyException, VmRevisionContainsABranchException, VmRevisionIsAlreadyLockedException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
	               PvcsException {
		// Only the selection is checked here; an empty revision range is not rejected at this
		// point.
		if (selectionSet.getSize() < 1)
			throw new PvcsCmdArgRequiredException(I18n.getStr((deleteRevisionCmdClass == null ? (deleteRevisionCmdClass = loadClass("pvcs.vm.DeleteRevisionCmd")) : deleteRevisionCmdClass).getName(),                                
			    "DELETE_REVISION_SEL_SET_REQ",                                
			    "This command requires one or more versioned items."));

		VmCmdSet cmdSet = (VmCmdSet) getCmdSet();
		// Every call that passes the selection check gets a beginCommand, matched by the
		// endCommand in the finally block.
		PvcsCmdEvent cmdEvent = cmdSet.beginCommand(CMD_NAME, options1, selectionSet);

		try {
			// The action uses a clone, so the caller's options1 object is not the one handed to
			// each versionable.
			final DeleteRevisionCmdOptions options = (DeleteRevisionCmdOptions) options1.clone();
			PvcsCmdResultAction action = new PvcsCmdResultAction() {
				public Object perform(Object obj) throws Exception {
					PvcsEntity entity = (PvcsEntity) obj;
					// The deletion for each entity is delegated to its versionable wrapper.
					VmTypeManager.getVmVersionable(entity).deleteRevision(options);

					return null;                                
				}
			};

			// recurse is fixed to true, so getVersionedItems is always asked to recurse and
			// numberOfSteps is always -1. There is no flag that turns recursion off.
			boolean recurse = true;
			PvcsEntityIterator iterator = VmCmdSet.getVersionedItems(selectionSet, recurse);
			int numberOfSteps = recurse ? -1 : iterator.size();

			try {
				PvcsCmdSet.performCommandAction(action, iterator, numberOfSteps);
			} catch (PvcsListenerException linstx) {
				// Gets back the exception raised by an action. PvcsException and RuntimeException
				// are rethrown as they are, and anything else is wrapped in
				// PvcsWrappedRuntimeException.
				Throwable caughtx = linstx.getCaughtException();                       
				if (caughtx instanceof PvcsException)
					throw (PvcsException) caughtx;
				if (caughtx instanceof RuntimeException)
					throw (RuntimeException) caughtx;
				throw (new PvcsWrappedRuntimeException(caughtx));
			}
		} finally {
			cmdSet.endCommand(cmdEvent);
		}
	}

	public Object invoke(CmdArgs cmdArgs) throws PvcsCmdArgRequiredException, PvcsWrappedException {
		VmCmdSet cmdSet = (VmCmdSet) getCmdSet();
		// The session id is captured once and stamped on every result and exception event that
		// passes through the listener.
		final Long sessionId = cmdSet.getSystem().getSession().getId();

		final CmdContext context = CmdContext.getCmdContext(cmdSet.getSystem().getSession());
		final BaseCmdResultListener listener = new BaseCmdResultListener(this.getSystem()) {
			public void reportSuccess(pvcs.cmd.PvcsCmdResultEvent e) {
				// A non-empty PCLI_QUIET returns early, so nothing is printed for the success.
				if (!PcliVars.getVar("PCLI_QUIET", null, context).equals(""))
					return;

				String displayString;
				Object obj = e.getSource();
				if (obj instanceof PvcsEntity)
					displayString = ((PvcsEntity) obj).getName();
				else
					displayString = obj.toString();
				// Prints the entity name, or the source's toString text, to the session's error
				// stream.
				getErr(sessionId).println(displayString);
			}

			public void resultAvailable(pvcs.cmd.PvcsCmdResultEvent e) {
				e.setSessionId(sessionId);
				super.resultAvailable(e);
			}

			public void exceptionOccurred(pvcs.cmd.PvcsCmdResultEvent e) throws pvcs.exception.PvcsListenerException {
				e.setSessionId(sessionId);
				super.exceptionOccurred(e);
			}
		};

		try {
			// Added before the work and removed in the finally block, so the listener only ever
			// sees events from this single invocation.
			cmdSet.getThreadListenerAdapter().addCmdResultListener(listener);

			try {
				deleteRevision((DeleteRevisionCmdOptions) cmdArgs.getOptions(), cmdArgs.getSelection());
			}
			catch (PvcsCmdArgRequiredException ex)
			{
				// Declared exceptions pass through unchanged. Every other exception is handed to
				// wrapCmdSpecificException.
				throw (ex);
			}
			catch (Exception ex)
			{
				wrapCmdSpecificException(ex);
			}
		}
		finally
		{
			cmdSet.getThreadListenerAdapter().removeCmdResultListener(listener);
		}
		return null;
	}

	//************************************************ Initialization, parameter processing
	public DeleteRevisionCmd()
	{
		super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

		// The value of -r is optional, while -v requires one. -q, -qo and -y are registered so
		// that the parser accepts them.
		addFlag(new CmdArgType("r", CmdArgType.ARG_OPTIONAL, REVISION_RANGE));
		addFlag(new CmdArgType("v", CmdArgType.ARG_MANDATORY, VERSION_RANGE));
		addFlag(new CmdArgType("q", CmdArgType.ARG_NONE, QUIET_YES));
		addFlag(new CmdArgType("qo", CmdArgType.ARG_NONE, QUIET_PROMPT));
		addFlag(new CmdArgType("y", CmdArgType.ARG_NONE, AUTO_YES));
		addHelpString(I18n.getStr(deleteRevisionCmdClass == null ? (deleteRevisionCmdClass = loadClass("pvcs.vm.DeleteRevisionCmd")) : deleteRevisionCmdClass, "DELETE_REVISION_HELP_R", new StringBuffer().append("  -r[<rev>|range][+]     Delete the specified revision range.").append(S.CR).append("                         Specify a revision number, or a range of revisions").append(S.CR).append("                         to be deleted.  The range is specified using any").append(S.CR).append("                         combination of revision numbers.  If you use -r").append(S.CR).append("                         without a revision number then use the latest").append(S.CR).append("                         trunk revision unless DefaultVersion is defined.").append(S.CR).append("                         To delete all branches from a revision or range").append(S.CR).append("                         of revisions, follow the version label or range").append(S.CR).append("                         with a plus sign (+).").toString()));
		addHelpString(I18n.getStr(deleteRevisionCmdClass == null ? (deleteRevisionCmdClass = loadClass("pvcs.vm.DeleteRevisionCmd")) : deleteRevisionCmdClass, "DELETE_REVISION_HELP_V", new StringBuffer().append("-v[<version>|<range>][+] Delete the revisions by specified version labels.").append(S.CR).append("                         To delete all revisions between two version labels,").append(S.CR).append("                         enter a range of version labels.  To delete all").append(S.CR).append("                         branches from a revision or range of revisions").append(S.CR).append("                         follow the version label or range with a plus").append(S.CR).append("                         sign (+).").toString()));
	        

	}

	protected CmdArgs getNewCmdArgs()
	{
		CmdArgs cmdArgs = super.getNewCmdArgs();
		// Starts each parse with fresh, empty options, so values from an earlier run are not
		// carried over.
		cmdArgs.setOptions(new DeleteRevisionCmdOptions());
		return (cmdArgs);
	}

	protected boolean processArg(CmdArgType argType, String argValue, CmdContext context) throws PvcsInstantiationException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsCmdBadArgException, PvcsWrappedException {
		boolean handled = true;
		// Arguments are offered to the base class first. Only codes it rejects are handled in the
		// switch.
		if (!super.processArg(argType, argValue, context))
		{
			DeleteRevisionCmdOptions options = (DeleteRevisionCmdOptions) ((SuiteCmdArgs) context.m_cmdArgs).getOptions();
			// Quotes are stripped once, up front, for every case.
			String argval = StringUtil.quoteAndStrip(argValue, null);
			switch (argType.getArgCode())
			{
				case REVISION_RANGE : {
					options.setRevisionRange(argval);
				}
					break;

				case VERSION_RANGE : {
					// -v stores its value through setRevisionRange, the same setter that -r uses.
					// Before storing, each part of the label range that starts with a digit gets a
					// backslash.
					String versionRange = getNumericVersionLabelsPrefixed(argval);
					options.setRevisionRange(versionRange);					
				}
					break;

				case QUIET_YES :
				case QUIET_PROMPT :
				case AUTO_YES :
					// Accepted but not used by this command
					break;

				default :
					// Can't handle this argument
					handled = false;
					break;
			}
		}

		return (handled);
	}
	
	/**
	 * Adds the "\" prefix to each label of the range that starts with a digit.
	 * 
	 * @param label value to check.
	 * @return label value with a backslash before each label that starts with a digit.
	 */
	private String getNumericVersionLabelsPrefixed(final String label) {
		// The range is split only at the first '*'. Each side gets a backslash if its first
		// character is a digit. Examples: "1.0" becomes "\1.0", "Rel" stays "Rel", "*2" becomes
		// "*\2", "1*2" becomes "\1*\2", and "1*2*3" becomes "\1*\2*3" because the second '*' is
		// copied as plain text.
		StringBuffer result = new StringBuffer();
		int i = label.indexOf("*");		
		if (i < 0) {
			// An empty label falls through with no prefix and returns "".
			if (label.length() > 0 && Character.isDigit(label.charAt(0))) {
				result.append("\\");
			}
			result.append(label);
		} else if (i == 0) {
			result.append("*");
			// A lone "*" has no character after it, so it is returned as "*".
			if (label.length() > 1 && Character.isDigit(label.charAt(1))) {
				result.append("\\");
			}
			result.append(label.substring(1, label.length()));
		} else if (i > 0) {
			if (Character.isDigit(label.charAt(0))) {
				result.append("\\");
			}
			result.append(label.substring(0, i));
			result.append("*");
			// The bounds check handles a trailing '*'. For example, "1*" gives "\1*" and never
			// reads past the end.
			if (i + 1 < label.length() && Character.isDigit(label.charAt(i + 1))) {
				result.append("\\");
			}
			result.append(label.substring(i + 1, label.length()));
		}
		return result.toString();
	}

	// Resolves a class by name for the class references above.
	static Class loadClass(String className)
	{
		try
		{
			// Class.forName failures become NoClassDefFoundError, which is unchecked, so this
			// method can be called inside the static initializers.
			return Class.forName(className);
		} catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	} 
}
