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
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.EventTriggerData;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;

/**
 * Assign a promotion group to a version of a versionedFile.
 *
 */
public class AssignGroupCmd extends SuiteCmd
{
   /**
    * Command information
    */
   public static final String CMD_NAME = I18n.getStr(AssignGroupCmd.class, "ASSIGN_GROUP_CMD_NAME",
      "AssignGroup");
   public static final String CMD_SUMMARY = I18n.getStr(AssignGroupCmd.class, "ASSIGN_GROUP_CMD_SUMMARY",
      "AssignGroup - Assign a promotion group to a revision of the specified" + S.CR +
      "    versioned files or versioned files contained in the specified projects.");
   public static final String CMD_SYNTAX = I18n.getStr(AssignGroupCmd.class, "ASSIGN_GROUP_CMD_SYNTAX",
      "Syntax: AssignGroup [<options>] [<entity>]" + S.CR +
      "  Where <entity> specifies a project database, project, folder, or" + S.CR +
      "  versioned file to which you want to assign a version label. ");

   /**
    * Command flags
    */
   public static final int PROMOTION_GROUP    = 2001;
   public static final int REVISION           = 2002;
   public static final int RECURSE_PROJECTS   = 2003;

   /**
    * Creates a new <CODE>AssignGroupCmd</CODE> command.
    */
   public AssignGroupCmd()
   {
      super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

      //  Command-specific arguments
      addFlag(new CmdArgType("g", CmdArgType.ARG_MANDATORY, PROMOTION_GROUP));
      addFlag(new CmdArgType("r", CmdArgType.ARG_OPTIONAL, REVISION));
      addFlag(new CmdArgType("z", CmdArgType.ARG_NONE, RECURSE_PROJECTS));

      //  Command-specific Help
      addHelpString(I18n.getStr(AssignGroupCmd.class, "ASSIGN_GROUP_HELP_G",
         "  -g<group>         Assign promotion <group> to the versioned files."));
      addHelpString(I18n.getStr(AssignGroupCmd.class, "ASSIGN_GROUP_HELP_R",
         "  -r<revision>      Assign <group> to the specific <revision> of the" + S.CR +
         "                    versioned files."));
      addHelpString(I18n.getStr(AssignGroupCmd.class, "ASSIGN_GROUP_HELP_Z",
         "  -z                Recursively assign <group> to versioned files in" + S.CR +
         "                    subprojects."));
   } // public AssignGroupCmd()

   /**
    * Assigns a promotion group to the specified versioned files.
    *
    * @param        cmdOptions options object containing the group and revision to assign
    * @param        set  selection list
    * @exception PvcsCmdArgRequiredException if a promotion group or a selection is not supplied
    * @exception VmAccessViolationException if the user does not have permission to access the repository
    * @exception PvcsFileSystemFileBusyException if the specified file is busy and can't be accessed
    * @exception VmNoSuchRevisionException if an invalid revision is specified
    * @exception PvcsActionCancelledByUserException if execution is cancelled by the user
    * @exception VmNoSuchVersionLabelInArchiveException if the version label doesn't exist
    * @exception VmPromotionGroupAlreadyExistsException if the promotion group has already been assigned
    * @exception PvcsException
    */
   public void assignGroup(final AssignToPromoGroupCmdOptions cmdOptions, PvcsSelectionSet set)
      throws
         PvcsCmdArgRequiredException,
         VmAccessViolationException,
         VmArchiveOpenedReadOnlyException,
         PvcsFileSystemFileBusyException,
         VmNoSuchRevisionException,
         VmNoSuchVersionLabelInArchiveException,
         PvcsActionCancelledByUserException,
         VmPromotionGroupAlreadyExistsException,
         PvcsException
   {
      // Fails before beginCommand, so a missing group never opens a command event that would then
      // need closing.
      if ((cmdOptions.getPromotionGroup() == null) || cmdOptions.getPromotionGroup().equals(""))
         throw new PvcsCmdArgRequiredException(I18n.getStr(
            AssignGroupCmd.class.getName(), "GROUP_VERSION_ASSIGN_REQ",
            "This command requires the -g<group> specification.")); //$NON-NLS-1$

      // An empty selection is rejected up front rather than running an action over nothing.
      if (set.getSize() < 1)
         throw new PvcsCmdArgRequiredException(I18n.getStr(
            AssignGroupCmd.class.getName(), "GROUP_SEL_SET_ASSIGN_REQ",
            "This command requires one or more projects or versioned items.")); //$NON-NLS-1$

      final VmCmdSet cmdSet = (VmCmdSet) getCmdSet();

      // Every path after this point reaches endCommand in the finally block, so begin and end
      // events stay paired even when the action throws.
      PvcsCmdEvent event = cmdSet.beginCommand(CMD_NAME, cmdOptions, set);

      try
      {
         // The action works on a clone, so changes made while files are processed do not reach the
         // caller's options object.
         final AssignToPromoGroupCmdOptions options = (AssignToPromoGroupCmdOptions) cmdOptions.clone();

         PvcsCmdResultAction action = new PvcsCmdResultAction()
         {
            public Object perform(Object source) throws Exception
            {
               PvcsEntity entity = (PvcsEntity) source;

               // trigger argument 9 carries the promotion group
               EventTriggerData data = cmdSet.extractProjectData((PvcsEntity) source, options, options.getRevision());
               // The group slot is cleared before the group is added so the trigger sees only this group,
               // not a value left by extractProjectData.
               data.resetArg(EventTriggerData.EVENT_GROUP);
               data.addArg(EventTriggerData.EVENT_GROUP, options.getPromotionGroup());

               // assignToPromoGroup() is supported by VmVersionables
               VmVersionable vmv = VmTypeManager.getVmVersionable(entity);
               // Runs once per versioned item the iterator yields; a failure here reaches the
               // caller wrapped in a PvcsListenerException.
               vmv.assignToPromoGroup(options);

               return null;
            }
         };

         boolean recurse = options.getRecursive();
         PvcsEntityIterator iter = VmCmdSet.getVersionedItems(set, recurse);
         // With recursion the item count is not known in advance, so -1 is passed; otherwise the
         // iterator's size is the expected count.
         int expectedItemsSelected = (recurse == true ? -1 : iter.size());

         try
         {
            PvcsCmdSet.performCommandAction(action, iter, expectedItemsSelected);
         }
         catch (PvcsListenerException exc)
         {
            // Unwraps the listener exception so callers see the underlying Pvcs or runtime
            // exception rather than the listener wrapper.
            Throwable thr = exc.getCaughtException();

            if (thr instanceof PvcsException)
               throw ((PvcsException) thr);

            if (thr instanceof RuntimeException)
               throw ((RuntimeException) thr);

            // Checked exceptions that are not Pvcs exceptions cannot be rethrown from here and are
            // wrapped in an unchecked one.
            throw new PvcsWrappedRuntimeException(thr);
         }
      }
      finally
      {
         cmdSet.endCommand(event);
      } // finally
   } // public void assignGroup(AssignToPromoGroupCmdOptions cmdOptions, PvcsSelectionSet set

   /**
    * Does the work of assigning groups to versioned files.
    * @param        args command arguments
    * @return       null (command does not return a value)
    * @exception PvcsCmdArgRequiredException
    * @exception PvcsWrappedException
    */
   public Object invoke(final CmdArgs args)
      throws
         PvcsCmdArgRequiredException,
         PvcsWrappedException
   {
      VmCmdSet cmdSet = (VmCmdSet) getCmdSet();
      // Captured once, so the listener callbacks tag events with the invoking session even if they
      // run on another thread.
      final Long sessionId = cmdSet.getSystem().getSession().getId();
      final CmdContext context = CmdContext.getCmdContext(cmdSet.getSystem().getSession());

      BaseCmdResultListener listener = new BaseCmdResultListener(getSystem())
      {
         /**
          * @see pvcs.cmd.BaseCmdResultListener#reportSuccess(PvcsCmdResultEvent)
          */
         public void reportSuccess(PvcsCmdResultEvent event)
         {
            String quiet = PcliVars.getVar(
               "PCLI_QUIET", null, context);

            // Names are printed only while PCLI_QUIET is empty; any non-empty value suppresses the
            // per-item output.
            if (quiet.equals(""))
            {
               Object source = event.getSource();
               String sourceStr;

               if (source instanceof PvcsEntity)
                  sourceStr = ((PvcsEntity) source).getName();
               else
                  sourceStr = source.toString();

               // Each successful item is echoed to the session's error stream, not standard
               // output.
               getErr(sessionId).println(sourceStr);
            }
         } // public void reportSuccess(PvcsCmdResultEvent event

         /**
          * @see pvcs.cmd.BaseCmdResultListener#resultAvailable(PvcsCmdResultEvent)
          */
         public void resultAvailable(PvcsCmdResultEvent event)
         {
            //  Tag the event with the invoking session's ID.
            event.setSessionId(sessionId);
            super.resultAvailable(event);
         }

         /**
          * @see pvcs.cmd.BaseCmdResultListener#exceptionOccurred(PvcsCmdResultEvent)
          */
         public void exceptionOccurred(PvcsCmdResultEvent event) throws PvcsListenerException
         {
            //  Tag the event with the invoking session's ID.
            event.setSessionId(sessionId);
            super.exceptionOccurred(event);
         }
      };

      try
      {
         // The listener is registered before the command runs so it catches every result event,
         // and removed in the finally block so it cannot outlive this call.
         cmdSet.getThreadListenerAdapter().addCmdResultListener(listener);

         try
         {
            assignGroup((AssignToPromoGroupCmdOptions) args.getOptions(), args.getSelection());
         }
         catch (PvcsCmdArgRequiredException exc)
         {
            // Missing-argument errors pass through unwrapped; every other exception is converted
            // by wrapCmdSpecificException.
            throw exc;
         }
         catch (Exception exc)
         {
            wrapCmdSpecificException(exc);
         }

         return null;
      }
      finally
      {
         cmdSet.getThreadListenerAdapter().removeCmdResultListener(listener);
      }
   } // public Object invoke(CmdArgs args

   /**
    * Overridden to return an <CODE>AssignToPromoGroupCmdOptions</CODE> options
    * object with recursion turned off.
    * @return       new set of command arguments
    */
   protected CmdArgs getNewCmdArgs()
   {
      CmdArgs newArgs = super.getNewCmdArgs();
      AssignToPromoGroupCmdOptions options = new AssignToPromoGroupCmdOptions();

      // Recursion stays off unless -z is given.
      options.setRecursive(false);
      newArgs.setOptions(options);

      return newArgs;
   }

   /**
    * Processes command-specific arguments and flags.
    *
    * @param        argType argument type
    * @param        arg argument
    * @param        context command context
    * @return       true if the argument has been handled; false if not
    * @see SuiteCmd#processArg(CmdArgType, String, CmdContext)
    * @exception PvcsInstantiationException
    * @exception PvcsCmdCancelledException
    * @exception PvcsCmdCantReadArgFile
    * @exception PvcsCmdBadArgException
    * @exception PvcsWrappedException
    */
   protected boolean processArg(
      CmdArgType        argType,
      String            arg,
      CmdContext        context)
         throws
            PvcsInstantiationException,
            PvcsCmdCancelledException,
            PvcsCmdCantReadArgFile,
            PvcsCmdBadArgException,
            PvcsWrappedException
   {
      boolean handled = true;

      // Shared flags are handled by the superclass first; only flags it declines reach the switch.
      if (! super.processArg(argType, arg, context))
      {
         SuiteCmdArgs iClientCmdArgs = (SuiteCmdArgs) context.m_cmdArgs;
         AssignToPromoGroupCmdOptions options = (AssignToPromoGroupCmdOptions) iClientCmdArgs.getOptions();

         switch (argType.getArgCode())
         {
            case PROMOTION_GROUP:
               // Surrounding quotes are stripped, so -g"Dev Group" stores Dev Group.
               options.setPromotionGroup(StringUtil.quoteAndStrip(arg, null));
               break;

            case REVISION:
               options.setRevision(StringUtil.quoteAndStrip(arg, null));
               break;

            case RECURSE_PROJECTS:
               options.setRecursive(true);
               break;

            default:
               // Unknown codes report false so the caller can treat the flag as unhandled.
               handled = false;
            break;
         }
      }

      return(handled);
   }

}
