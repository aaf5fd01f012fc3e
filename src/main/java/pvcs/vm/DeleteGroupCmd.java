/*
 * Implements the DeleteGroup command, which removes one promotion group from each versioned item
 * reached through a selection set. The constructor registers the -g and -z flags. getNewCmdArgs
 * seeds a RemoveFromPromoGroupCmdOptions object, and processArg copies each parsed flag into it.
 * invoke installs a result listener that stamps events with the current session id, calls
 * deleteGroup, and always removes the listener afterwards. deleteGroup checks its inputs first,
 * then wraps the per-item work in beginCommand/endCommand and turns listener exceptions back into
 * their original types.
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
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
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
import pvcs.vm.param.EventTriggerData;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;

/**
 * Delete promotion group.
 *
 * @see     pvcs.vm.VmCmdSet
 * @see     pvcs.vm.VmTypeManager
 */
public class DeleteGroupCmd extends SuiteCmd {
        /**
         * Cached Class for this command, filled lazily by loadClass on first use and shared by every
         * I18n lookup below.
         */
        static Class deleteGroupCmdClass;

        /**
         * Each localized string first fills deleteGroupCmdClass through loadClass if it is still
         * null, then looks up its key. The third argument is the text used when no localized entry
         * is found.
         */
        public static final String      CMD_NAME    = I18n.getStr(deleteGroupCmdClass == null ? (deleteGroupCmdClass = loadClass("pvcs.vm.DeleteGroupCmd")) : deleteGroupCmdClass, "DELETE_GROUP_CMD_NAME", "DeleteGroup");
        public static final String      CMD_SUMMARY = I18n.getStr(deleteGroupCmdClass == null ? (deleteGroupCmdClass = loadClass("pvcs.vm.DeleteGroupCmd")) : deleteGroupCmdClass, "DELETE_GROUP_CMD_SUMMARY", new StringBuffer().append("DeleteGroup - Delete a promotion group from the specified").append(S.CR).append("    versioned files or versioned files contained in the specified projects.").toString());
        public static final String      CMD_SYNTAX  = I18n.getStr(deleteGroupCmdClass == null ? (deleteGroupCmdClass = loadClass("pvcs.vm.DeleteGroupCmd")) : deleteGroupCmdClass, "DELETE_GROUP_CMD_SYNTAX", new StringBuffer().append("Syntax: DeleteGroup [<options>] [<entity>]").append(S.CR).append("  Where <entity> specifies a project database, project, folder, or").append(S.CR).append("  versioned file to which you want to assign a version label. ").toString());

        /**
         * Argument code for -g. The constructor registers it, and the switch in processArg matches
         * on it to store the group name.
         */
        public static final int         PROMOTION_GROUP     = 2001;

	/**
	 * Recurse projects.
	 */
	public static final int		RECURSE_PROJECTS = 2002;

	/**
	 * Registers the flags and help lines that the base parser uses later. -g must carry a value,
	 * while -z takes none.
	 */
	public DeleteGroupCmd() {
		    super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
		    addFlag(new CmdArgType("g", CmdArgType.ARG_MANDATORY, PROMOTION_GROUP));
		    addFlag(new CmdArgType("z", CmdArgType.ARG_NONE, RECURSE_PROJECTS));

	            // Each help line is localized separately, so every line has its own key and
	            // default text.
	            addHelpString(I18n.getStr(deleteGroupCmdClass == null ? (deleteGroupCmdClass = loadClass("pvcs.vm.DeleteGroupCmd")) : deleteGroupCmdClass, "DELETE_GROUP_HELP_G", "  -g<group>         Delete promotion <group> from the versioned files."));
	            addHelpString(I18n.getStr(deleteGroupCmdClass == null ? (deleteGroupCmdClass = loadClass("pvcs.vm.DeleteGroupCmd")) : deleteGroupCmdClass, "DELETE_GROUP_HELP_Z", new StringBuffer().append("  -z                Recursively delete promotion <group> from versioned").append(S.CR).append("                    files in subprojects.").toString()));
	    }
	    
	    
        /**
         * Removes options1's promotion group from every versioned item selected. Validation
         * happens before beginCommand, so a missing group or an empty selection throws without
         * starting or ending a command event.
         */
        public void deleteGroup(RemoveFromPromoGroupCmdOptions options1, PvcsSelectionSet selectionSet) throws PvcsCmdArgRequiredException, VmAccessViolationException, VmArchiveOpenedReadOnlyException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsActionCancelledByUserException, VmPromotionGroupAlreadyExistsException, VmNoSuchPromotionGroupInArchiveException, PvcsException {
		    // A null group and an empty group name are both rejected with the same
		    // required-argument error.
		    if(options1.getPromotionGroup() == null || options1.getPromotionGroup().equals(""))
		            throw new PvcsCmdArgRequiredException(I18n.getStr((deleteGroupCmdClass == null ? (deleteGroupCmdClass = loadClass("pvcs.vm.DeleteGroupCmd")) : deleteGroupCmdClass).getName(), "GROUP_VERSION_REQ", "This command requires the -g<group> specification."));

		    // A selection with zero entries is rejected here, before any iterator is built.
		    if(selectionSet.getSize() < 1)
		            throw new PvcsCmdArgRequiredException(I18n.getStr((deleteGroupCmdClass == null ? (deleteGroupCmdClass = loadClass("pvcs.vm.DeleteGroupCmd")) : deleteGroupCmdClass).getName(), "GROUP_SEL_SET_REQ", "This command requires one or more projects or versioned items."));

                    VmCmdSet cmdSet = (VmCmdSet) getCmdSet();
		    // Opens the command event. The finally block below passes it to endCommand on every
		    // path, including when an exception is thrown.
		    PvcsCmdEvent cmdEvent = cmdSet.beginCommand(CMD_NAME, options1, selectionSet);
		    try {
		            // The action works on this clone, not on the caller's options1. The clone is
		            // final so the anonymous action can capture it.
		            final RemoveFromPromoGroupCmdOptions options = (RemoveFromPromoGroupCmdOptions) options1.clone();
		            // Runs once for each item that the iterator yields. A failure inside it comes
		            // back to this method as a PvcsListenerException.
		            PvcsCmdResultAction action = new PvcsCmdResultAction() {
		                    public Object perform(Object obj) throws Exception {
		                            PvcsEntity entity = (PvcsEntity) obj;

		                            // Project trigger data is taken for the current entity. The
		                            // group entry is reset before this command's group is added to
		                            // it.
		                            EventTriggerData triggerData = cmdSet.extractProjectData((PvcsEntity)obj, options);
		                            triggerData.resetArg(EventTriggerData.EVENT_GROUP);
		                            triggerData.addArg(EventTriggerData.EVENT_GROUP, options.getPromotionGroup());

		                            // The actual removal is delegated to the versionable wrapper
		                            // of the entity, using the cloned options.
		                            VmTypeManager.getVmVersionable(entity).removeFromPromoGroup(options);

		                            return null;
		                    }
		            };

		            boolean recurse = options.getRecursive();
		            PvcsEntityIterator iterator = VmCmdSet.getVersionedItems(selectionSet, recurse);
		            // The count is only computed when recursion is off; with recursion on, -1 is
		            // passed instead. For example, two selected files without -z give 2 steps,
		            // while any selection with -z gives -1.
		            int numberOfSteps = recurse ? -1 : iterator.size();

		            try {
		                    PvcsCmdSet.performCommandAction(action, iterator, numberOfSteps);
		            } catch(PvcsListenerException linstx) {
		                    // Unwraps the exception thrown by an action. A PvcsException is
		                    // rethrown as itself and a RuntimeException unchanged, so callers
		                    // still see the declared types; any other Throwable is wrapped in
		                    // PvcsWrappedRuntimeException.
		                    Throwable caughtx = linstx.getCaughtException();
		                    if(caughtx instanceof PvcsException)
		                            throw (PvcsException)caughtx;
		                    if(caughtx instanceof RuntimeException)
		                            throw (RuntimeException)caughtx;
		                    throw(new PvcsWrappedRuntimeException(caughtx));
		            }
		    } finally {
		            cmdSet.endCommand(cmdEvent);
		    }
        }
        
        //************************************************ Command
	public Object invoke(CmdArgs cmdArgs) throws PvcsCmdArgRequiredException, PvcsWrappedException {
		VmCmdSet cmdSet = (VmCmdSet) getCmdSet();
                // The session id is captured once here so that every event the listener sees is
                // tagged with the session that ran the command.
                final Long sessionId = cmdSet.getSystem().getSession().getId();

                final CmdContext context = CmdContext.getCmdContext(cmdSet.getSystem().getSession());
		// Listener for this call only. Successes print the entity name, and result and exception
		// events are given the session id before the base class handles them.
		final BaseCmdResultListener listener = new BaseCmdResultListener(this.getSystem()) {
			public void reportSuccess(PvcsCmdResultEvent e) {
				    // Any non-empty value of PCLI_QUIET suppresses the success line.
				    if( ! PcliVars.getVar("PCLI_QUIET", null, context).equals("") )
				            return;

				    String displayString;
				    // Entities are shown by name and any other source by its toString text.
				    Object obj = e.getSource();
				    if(obj instanceof PvcsEntity)
				            displayString = ((PvcsEntity)obj).getName();
				    else
				            displayString = obj.toString();
				    // Success lines go to the session's error stream, not to standard output.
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
        	        // The listener is added before deleteGroup runs and removed in the finally
        	        // block, so a failed run does not leave it attached to the thread adapter.
        	        cmdSet.getThreadListenerAdapter().addCmdResultListener(listener);
		        try {
		                deleteGroup((RemoveFromPromoGroupCmdOptions)cmdArgs.getOptions(), cmdArgs.getSelection());
		        } catch(PvcsCmdArgRequiredException prex) {
		                throw prex;
		        } catch(Exception ex) {
		                wrapCmdSpecificException(ex);
		        }
                } finally {
        	        cmdSet.getThreadListenerAdapter().removeCmdResultListener(listener);
                }

		// Produces no result value when the call returns normally.
		return null;
	}

	//************************************************ Initialization, parameter processing
        protected CmdArgs getNewCmdArgs() {
                    CmdArgs cmdArgs = super.getNewCmdArgs();
                    // Recursion starts off, so it is turned on only when processArg sees -z.
                    RemoveFromPromoGroupCmdOptions options = new RemoveFromPromoGroupCmdOptions();
		    options.setRecursive(false);

                    cmdArgs.setOptions(options);
                    return cmdArgs;
        }

        protected boolean processArg(CmdArgType argType, String argValue, CmdContext context) throws PvcsInstantiationException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsCmdBadArgException, PvcsWrappedException {
                boolean handled = true;
                // The base class gets first chance at every argument. Only codes it does not
                // handle reach the switch below.
                if( ! super.processArg(argType, argValue, context)) {
                        RemoveFromPromoGroupCmdOptions options = (RemoveFromPromoGroupCmdOptions)((SuiteCmdArgs)context.m_cmdArgs).getOptions();
                        switch(argType.getArgCode()) {
                                    case PROMOTION_GROUP:
                                            // Quotes are stripped from the group name before it is
                                            // stored.
                                            options.setPromotionGroup(StringUtil.quoteAndStrip(argValue, null));
                                            break;
				    case RECURSE_PROJECTS:
				            options.setRecursive(true);
				            break;
                                    // Returning false tells the caller that neither this class nor
                                    // its base recognized the code.
                                    default:
                                            //---- Can't handle this argument
                                            handled = false;
                                            break;
                        }
                }
                return(handled);
        }
        
        // Resolves a class by name for the class references above.
	static Class loadClass(String className) {
		try
		{
			// ClassNotFoundException is turned into NoClassDefFoundError, an unchecked Error, so
			// the static field initializers can call this method without a try block.
			return Class.forName(className);
		} catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	} 
}
