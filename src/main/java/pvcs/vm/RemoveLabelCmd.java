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
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;

/**
 * This class defines the remove label command.
 */
public class RemoveLabelCmd extends SuiteCmd {
  /**
   * Cached class object for this command, filled lazily by classForName on first use and then
   * reused as the message lookup key for every localized string below.
   */
  static Class removeLabelClass;

  // Command name
  public static final String CMD_NAME =
    I18n.getStr(
      removeLabelClass == null ? (removeLabelClass = classForName("pvcs.vm.RemoveLabelCmd")) : removeLabelClass,
      "REMOVE_LABEL_CMD_NAME", "DeleteLabel");

  public static final String CMD_SUMMARY =
    I18n.getStr(
      removeLabelClass == null ? (removeLabelClass = classForName("pvcs.vm.RemoveLabelCmd")) : removeLabelClass,
      "REMOVE_LABEL_CMD_SUMMARY",
      "DeleteLabel - Remove a version label from the specified versioned files or" + S.CR + 
      "    versioned files contained in the specified projects.");

  public static final String CMD_SYNTAX =
    I18n.getStr(
      removeLabelClass == null ? (removeLabelClass = classForName("pvcs.vm.RemoveLabelCmd")) : removeLabelClass,
      "REMOVE_LABEL_CMD_SYNTAX",
      "Syntax: DeleteLabel [<options>] [<entity>]" + S.CR +
      "  Where <entity> specifies a project database, project, folder, or" + S.CR +
      "  versioned file from which you want to remove a version label. ");

  // Command Argument Numbers
  public final static int VERSION_LABEL = 2001;
  public final static int RECURSE_PROJECTS = 2002;
  
  /**
   * Public constructor.
   */
  public RemoveLabelCmd () {
    // The localized name, summary and syntax strings must be ready before the superclass
    // constructor runs, which holds because static fields are initialized before any instance is
    // built.
    super (CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

    // The argument code 2001 ties "-v" to the VERSION_LABEL case in processArg. Changing one
    // without the other leaves the flag unhandled.
    addFlag (new CmdArgType ("v", CmdArgType.ARG_MANDATORY, VERSION_LABEL));
    // "-z" is declared with a different second argument than "-v" (0 versus 2). processArg only
    // sets the recursive flag for it and ignores its value.
    addFlag (new CmdArgType ("z", CmdArgType.ARG_NONE, RECURSE_PROJECTS));

    addHelpString (
      I18n.getStr(
        removeLabelClass == null ? (removeLabelClass = classForName("pvcs.vm.RemoveLabelCmd")) : removeLabelClass,
        "REMOVE_LABEL_HELP_V", "  -v<version>       Remove <version> label from the versioned files."));

    addHelpString (
      I18n.getStr(
        removeLabelClass == null ? (removeLabelClass = classForName("pvcs.vm.RemoveLabelCmd")) : removeLabelClass,
        "REMOVE_LABEL_HELP_Z", 
        "  -z                Recursively remove label from versioned files in" + S.CR +
        "                    subprojects."));
  }

  /**
   * This method removes a version label from the specified selection set.
   * @param cmdOptions the command options for this command
   * @param selectionSet the set of projects and versionable
   *          PVCS entities to remove the version label from.
   * @exception PvcsCmdArgRequiredException Thrown when no version label is
   *          supplied or if the selection set is empty.
   * @exception VmArchiveOpenedReadOnlyException Thrown when the archive is
   *          opened read-only.
   * @exception VmAccessViolationException Thrown when the user has insufficient
   *          privilege to remove a version label.
   * @exception VmNoSuchRevisionException Thrown when the specified archive has
   *          no such revision number.
   * @exception VmNoSuchVersionLabelInArchiveException Thrown when the version
   *          label does not exist in any of the versioned files.
   * @exception PvcsFileSystemFileBusyException Thrown when a file is busy.
   * @exception PvcsActionCancelledByUserException Thrown when user cancels the
   *          action.
   * @exception PvcsException A base exception for all exceptions which are
   *          thrown by this method.
   */
  public void removeLabel (
      final RemoveVersionLabelCmdOptions cmdOptions, PvcsSelectionSet selectionSet)
    throws
      PvcsCmdArgRequiredException,
      VmAccessViolationException,
      VmArchiveOpenedReadOnlyException,
      PvcsFileSystemFileBusyException,
      VmNoSuchRevisionException,
      VmNoSuchVersionLabelInArchiveException,
      PvcsActionCancelledByUserException,
      VmVersionLabelAlreadyExistsInArchiveException,
      PvcsException {

    // Both a null label and an empty label are rejected before any command event is started, so a
    // failed argument check never reaches beginCommand or endCommand.
    if (cmdOptions.getVersionLabel() == null || cmdOptions.getVersionLabel().equals("")) {
      String message = I18n.getStr(
          (removeLabelClass == null ? (removeLabelClass = classForName("pvcs.vm.RemoveLabelCmd")) : removeLabelClass).
                  getName(), 
          "REMOVE_LABEL_VERSION_REQ", "This command requires the -v<version> specification.");
      throw new PvcsCmdArgRequiredException(message);
    }    

    int selectionSize = selectionSet.getSize();    
    
    // An empty selection is rejected here, before anything is iterated. The selection size is not
    // checked again for the recursive case.
    if (selectionSize < 1) {
      String message = I18n.getStr((removeLabelClass == null ? (removeLabelClass = classForName("pvcs.vm.RemoveLabelCmd")) : removeLabelClass).
            getName(), "REMOVE_LABEL_SEL_SET_REQ", 
            "This command requires one or more projects or versioned items to label.");
      throw new PvcsCmdArgRequiredException(message);
    }

    final VmCmdSet cmdSet = (VmCmdSet)getCmdSet();

    // Every path after beginCommand must reach the finally block that calls endCommand with this
    // same event, including paths that throw.
    PvcsCmdEvent event = cmdSet.beginCommand (CMD_NAME, cmdOptions, selectionSet);

    try {
      // The action works on a clone, so it and the trigger data never see later changes to the
      // caller's options object.
      final RemoveVersionLabelCmdOptions options = (RemoveVersionLabelCmdOptions)cmdOptions.clone();
      
      PvcsCmdResultAction action = new PvcsCmdResultAction() {

        public Object perform(Object item) throws Exception {
          try {
            // Trigger argument 8 is cleared first and then set to the label being removed. Without
            // the reset, a value from an earlier entity in the same run could stay in the slot.
            PvcsEntity entity = (PvcsEntity) item;

            // Get the data about the project
            EventTriggerData data = cmdSet.extractProjectData((PvcsEntity) item, options);
            
            // Reset remove label trigger arguments
            data.resetArg(EventTriggerData.EVENT_VERSION);
            data.addArg(EventTriggerData.EVENT_VERSION, options.getVersionLabel());
            
            VmTypeManager.getVmVersionable(entity).removeVersionLabel(options);

            return null;
          } catch (VmNoSuchVersionLabelInArchiveException e) {
              // Error state 1 is set before the exception is rethrown. A label missing from one
              // archive is reported with this state, and the exception still reaches the listener.
              e.setErrorState(PvcsException.WARNING_STATE);
              throw e;
          }
        }
      };
      
      boolean recurse = options.getRecursive();
      PvcsEntityIterator iterator = VmCmdSet.getVersionedItems(selectionSet, recurse);
      // A recursive walk does not know its size in advance, so -1 is passed as the total. A flat
      // walk passes the iterator's real count.
      int totalEntities = recurse ? -1 : iterator.size();
      
      try {
        // Failures reported through the listener come back wrapped in PvcsListenerException. They
        // are unwrapped here so callers see the original PvcsException or RuntimeException. Any
        // other checked Throwable is wrapped in an unchecked exception.
        PvcsCmdSet.performCommandAction(action, iterator, totalEntities);
      } catch (PvcsListenerException e) {
        Throwable caughtException = e.getCaughtException();
        if (caughtException instanceof PvcsException) {
          throw (PvcsException)caughtException;
        }
        if (caughtException instanceof RuntimeException) {
          throw (RuntimeException)caughtException;
        }
        throw new PvcsWrappedRuntimeException(caughtException);
      }
    } finally {
      cmdSet.endCommand(event);
    }
  }

  /**
   * This method invokes RemoveLabelCmds using the specified command and option
   * arguments. The set of versioned files which are to have labels removed are
   * defined by the command selection.
   * @param cmdArgs A set of command and option arguments and the selection
   *          which indicates which files are to have versions labels removed.
   * @return An object which indicates results of the operation.
   * @exception PvcsCmdArgRequiredException Thrown when an required command
   *          argument is missing.
   * @exception PvcsWrappedException Thrown to wrap any other exceptions which
   *          might be thrown by this method.
   */
  public Object invoke (final CmdArgs cmdArgs)
    throws PvcsCmdArgRequiredException, PvcsWrappedException {

    final PvcsCmdSet cmdSet = (VmCmdSet)getCmdSet();

    // The session id and context are captured once, before the listener is built, so every
    // callback reports against the session that started the command.
    final Long   sessionId = cmdSet.getSystem().getSession().getId();
    final CmdContext context = CmdContext.getCmdContext(cmdSet.getSystem().getSession());

    BaseCmdResultListener listener =
      new BaseCmdResultListener(getSystem()) {

      /**
       * This is called whenever a succesful result is reported. This method
       * simply prints a notice if quiet mode is not on.
       *
       * If the source of the event is a PvcsEntity, the entity name is printed,
       * otherwise the source's string form is printed.
       *
       * @param event  The event that is being reported.
       */
      public void reportSuccess (final PvcsCmdResultEvent event) {
        // Names are printed to the session's error stream only when PCLI_QUIET is set to the empty
        // string. Any other value suppresses output.
        if (PcliVars.getVar("PCLI_QUIET", null, context).equals("")) {
          Object source = event.getSource();
          String name;

          if (source instanceof PvcsEntity) {
            name = ((PvcsEntity)source).getName();
          } else {
            name = source.toString();
          }

          getErr(sessionId).println(name);
        }
      }

      public void resultAvailable (final PvcsCmdResultEvent event) {
        // The session id is stamped on each event before it is handed to the base listener, which
        // routes the result to that session.
        event.setSessionId(sessionId);
        super.resultAvailable(event);
      }

      public void exceptionOccurred (final PvcsCmdResultEvent event)
        throws PvcsListenerException {
        event.setSessionId(sessionId);
        super.exceptionOccurred(event);
      }
    };
    
    try {
      // The listener is added inside the try so that the finally block always removes it, even
      // when removeLabel throws.
      cmdSet.getThreadListenerAdapter().addCmdResultListener(listener);
    
      try {
        removeLabel((RemoveVersionLabelCmdOptions)cmdArgs.getOptions(), cmdArgs.getSelection());
      } catch (PvcsCmdArgRequiredException exception) {
        throw exception;
      } catch (Exception exception) {
        wrapCmdSpecificException(exception);
      }
    } finally {
      cmdSet.getThreadListenerAdapter().removeCmdResultListener(listener);
    }
    
    return null;
  }

  /**
   * Each new argument set starts with fresh options that are not recursive. Only "-z" turns
   * recursion on, in processArg.
   */
  protected CmdArgs getNewCmdArgs() {
    CmdArgs args = super.getNewCmdArgs();
    
    RemoveVersionLabelCmdOptions options = new RemoveVersionLabelCmdOptions();
    // By default recurse is false
    options.setRecursive(false);
    
    args.setOptions(options);
    return args;
  }
  
  /**
   * This method processes command arguments.
   * @param cmdArgType A command argument object.
   * @param value The requested value of that argument.
   * @param cmdContext The command context.
   * @return A value of true is returned if the argument was processed by this
   *         method.
   */
  protected boolean processArg (CmdArgType cmdArgType, String value, CmdContext cmdContext)
    throws
      PvcsInstantiationException,
      PvcsCmdCancelledException,
      PvcsCmdCantReadArgFile,
      PvcsCmdBadArgException,
      PvcsWrappedException {

    boolean processed;

    // If not processed by parent
    if (processed = super.processArg(cmdArgType, value, cmdContext)) {
      // do nothing
    } else {
      SuiteCmdArgs args  = (SuiteCmdArgs)cmdContext.m_cmdArgs;
      RemoveVersionLabelCmdOptions options =
              (RemoveVersionLabelCmdOptions)args.getOptions();
      // Quotes are stripped from the value before it is stored, so a label given in quotes is
      // saved without them.
      value = StringUtil.quoteAndStrip(value, null);
      
      // An unknown code falls through the switch with processed still false, and that false is
      // returned to the caller.
      switch (cmdArgType.getArgCode()) {
        case VERSION_LABEL:
          options.setVersionLabel(value);
          processed = true;    
          break;
        case RECURSE_PROJECTS:
          options.setRecursive(true);
          processed = true;
          break;
      }
    }

    return processed;
  }

  /**
   * A missing class turns into NoClassDefFoundError, so a failed lookup stops static
   * initialization instead of returning null.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
