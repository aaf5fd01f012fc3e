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
import pvcs.vm.param.RenameVersionLabelCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;

/**
 * This class defines the rename label command.
 */ 
public class RenameLabelCmd extends SuiteCmd {
  /**
   * Cached class object for this command, filled lazily by classForName and used as the lookup key
   * for all of its localized strings.
   */
  static Class renameLabelClass;

  // Command name
  public static final String CMD_NAME =
    I18n.getStr(
      renameLabelClass == null ? (renameLabelClass = classForName("pvcs.vm.RenameLabelCmd")) : renameLabelClass,
      "RENAME_LABEL_CMD_NAME", "RenameLabel");

  public static final String CMD_SUMMARY =
    I18n.getStr(
      renameLabelClass == null ? (renameLabelClass = classForName("pvcs.vm.RenameLabelCmd")) : renameLabelClass,
      "RENAME_LABEL_CMD_SUMMARY",
      "RenameLabel - Rename a version label in the specified versioned files or" + S.CR + 
      "    versioned files contained in the specified projects.");

  public static final String CMD_SYNTAX =
    I18n.getStr(
      renameLabelClass == null ? (renameLabelClass = classForName("pvcs.vm.RenameLabelCmd")) : renameLabelClass,
      "RENAME_LABEL_CMD_SYNTAX",
      "Syntax: RenameLabel [<options>] [<entity>]" + S.CR +
      "  Where <entity> specifies a project database, project, folder, or" + S.CR +
      "  versioned file in which you want to rename a version label. ");

  // Command Argument Numbers
  public final static int VERSION_LABEL_OLD = 2001;
  public final static int VERSION_LABEL_NEW = 2002;
  public final static int RECURSE_PROJECTS = 2003;
  
  /**
   * Public constructor.
   */
  public RenameLabelCmd () {
    // The localized name, summary and syntax come from static fields, which are initialized before
    // this constructor runs.
    super (CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

    // "-vf" and "-vt" map to 2001 and 2002. These codes must match the cases in processArg, or the
    // flags will go unhandled.
    addFlag (new CmdArgType ("vf", CmdArgType.ARG_MANDATORY, VERSION_LABEL_OLD));
    addFlag (new CmdArgType ("vt", CmdArgType.ARG_MANDATORY, VERSION_LABEL_NEW));
    // Here "-z" uses code 2003, not the 2002 that RemoveLabelCmd uses, because 2002 is already
    // taken by "-vt".
    addFlag (new CmdArgType ("z", CmdArgType.ARG_NONE, RECURSE_PROJECTS));

    addHelpString (
      I18n.getStr(
        renameLabelClass == null ? (renameLabelClass = classForName("pvcs.vm.RenameLabelCmd")) : renameLabelClass,
        "RENAME_LABEL_HELP_VF", "  -vf<version>      Specifies the label to rename from."));

    addHelpString (
      I18n.getStr(
        renameLabelClass == null ? (renameLabelClass = classForName("pvcs.vm.RenameLabelCmd")) : renameLabelClass,
        "RENAME_LABEL_HELP_VT", "  -vt<version>      Specifies the label to rename to."));
        
    addHelpString (
      I18n.getStr(
        renameLabelClass == null ? (renameLabelClass = classForName("pvcs.vm.RenameLabelCmd")) : renameLabelClass,
        "RENAME_LABEL_HELP_Z", 
        "  -z                Recursively rename label in versioned files in" + S.CR +
        "                    subprojects."));
  }

  /**
   * This method renames a version label in the specified selection set.
   * @param cmdOptions the command options for this command
   * @param selectionSet the set of projects and versionable
   *          PVCS entities in which to rename a version label.
   * @exception PvcsCmdArgRequiredException Thrown when the old or new version labels are not supplied
   *          or if the selection set is empty.
   * @exception VmArchiveOpenedReadOnlyException Thrown when the archive is opened read-only.
   * @exception VmAccessViolationException Thrown when the user has insufficient privilege to rename a version
   *          label.
   * @exception VmNoSuchRevisionException Thrown when the specified archive has no such revision number.
   * @exception VmNoSuchVersionLabelInArchiveException Thrown when the version label does not exist in any of the
   *          versioned files.
   * @exception PvcsFileSystemFileBusyException Thrown when a file is busy.
   * @exception PvcsActionCancelledByUserException Thrown when user cancels the action.
   * @exception PvcsException A base exception for all exceptions which are thrown by this method.
   */
  public void renameLabel (
      final RenameVersionLabelCmdOptions cmdOptions, PvcsSelectionSet selectionSet)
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

    // The old label is checked before the new one, so when both are missing the error names "-vf".
    // Either label being null or empty stops the command before beginCommand.
    if (cmdOptions.getOldLabel() == null || cmdOptions.getOldLabel().equals("")) {
      String message = I18n.getStr(
        (renameLabelClass == null ? (renameLabelClass = classForName("pvcs.vm.RenameLabelCmd")) : renameLabelClass).
                getName(), 
        "RENAME_LABEL_OLD_REQ", "This command requires the -vf<version> specification.");
      throw new PvcsCmdArgRequiredException(message);
    }
    
    if (cmdOptions.getNewLabel() == null || cmdOptions.getNewLabel().equals("")) {
      String message = I18n.getStr(
        (renameLabelClass == null ? (renameLabelClass = classForName("pvcs.vm.RenameLabelCmd")) : renameLabelClass).
                getName(), 
        "RENAME_LABEL_NEW_REQ", "This command requires the -vt<version> specification.");
      throw new PvcsCmdArgRequiredException(message);
    }

    int selectionSize = selectionSet.getSize();    
    
    // An empty selection is rejected before any command event exists, so no endCommand call is
    // needed on this path.
    if (selectionSize < 1) {
      String message = I18n.getStr((renameLabelClass == null ? (renameLabelClass = classForName("pvcs.vm.RenameLabelCmd")) : renameLabelClass).
            getName(), "RENAME_LABEL_SEL_SET_REQ", 
            "This command requires one or more projects or versioned items to label.");
      throw new PvcsCmdArgRequiredException(message);      
    }

    final VmCmdSet cmdSet = (VmCmdSet)getCmdSet();

    // From here on, the finally block guarantees that endCommand runs for this event whether the
    // rename succeeds or throws.
    PvcsCmdEvent event = cmdSet.beginCommand (CMD_NAME, cmdOptions, selectionSet);

    try {
      // The action reads a clone of the options, which keeps its view separate from the caller's
      // object.
      final RenameVersionLabelCmdOptions options = (RenameVersionLabelCmdOptions)cmdOptions.clone();
      
      PvcsCmdResultAction action = new PvcsCmdResultAction() {

        public Object perform(Object item) throws Exception {
          PvcsEntity entity = (PvcsEntity) item;

          // Get the data about the project
          EventTriggerData data = cmdSet.extractProjectData((PvcsEntity) item, options);
          
          // Reset rename label trigger arguments
          data.resetArg(EventTriggerData.EVENT_VERSION);
          data.addArg(EventTriggerData.EVENT_VERSION, options.getNewLabel());
          
          // Unlike RemoveLabelCmd, this command does not set an error state on a missing label.
          // Such exceptions reach the listener unchanged.
          VmTypeManager.getVmVersionable(entity).renameVersionLabel(options);

          return null;
        }
      };
      
      boolean recurse = options.getRecursive();
      PvcsEntityIterator iterator = VmCmdSet.getVersionedItems(selectionSet, recurse);
      // A recursive walk passes -1 because its size is not known up front. Otherwise the
      // iterator's count is used as the total.
      int totalEntities = recurse ? -1 : iterator.size();
      
      try {
        // Listener failures come back wrapped in PvcsListenerException. The original PvcsException
        // or RuntimeException is rethrown, and any other Throwable is wrapped as unchecked.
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
   * This method invokes RenameLabelCmds using the specified command and option
   * arguments. The set of versioned files which are to have labels renamed are
   * defined by the command selection.
   * @param cmdArgs A set of command and option arguments and the selection
   *          which indicates which files are to have versions labels renamed.
   * @return An object which indicates results of the operation.
   * @exception PvcsCmdArgRequiredException Thrown when an required command
   *          argument is missing.
   * @exception PvcsWrappedException Thrown to wrap any other exceptions which
   *          might be thrown by this method.
   */
  public Object invoke (final CmdArgs cmdArgs)
    throws PvcsCmdArgRequiredException, PvcsWrappedException {

    final PvcsCmdSet cmdSet = (VmCmdSet)getCmdSet();

    // The session id and context are captured before the listener is built, so the callbacks
    // report to the session that started the command.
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
        // The entity name is printed only when PCLI_QUIET is the empty string. Any other value
        // silences output.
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
        // The session id is set on each event before the base listener handles it.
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
      // The listener is registered inside the try, so the finally block always unregisters it.
      cmdSet.getThreadListenerAdapter().addCmdResultListener(listener);
    
      try {
        renameLabel((RenameVersionLabelCmdOptions)cmdArgs.getOptions(), cmdArgs.getSelection());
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
   * New argument sets start without recursion. Only "-z" enables it.
   */
  protected CmdArgs getNewCmdArgs() {
    CmdArgs args = super.getNewCmdArgs();
    
    RenameVersionLabelCmdOptions options = new RenameVersionLabelCmdOptions();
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
   * @return A value of true is returned if the argument was processed by this method.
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
      RenameVersionLabelCmdOptions options =
              (RenameVersionLabelCmdOptions)args.getOptions();
      // Quotes are stripped before either label is stored.
      value = StringUtil.quoteAndStrip(value, null);
      
      // A code that matches no case leaves processed false, and that false is returned.
      switch (cmdArgType.getArgCode()) {
        case VERSION_LABEL_OLD:
          options.setOldLabel(value);
          processed = true;    
          break;
        case VERSION_LABEL_NEW:
          options.setNewLabel(value);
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
   * A failed class lookup becomes NoClassDefFoundError instead of returning null.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
