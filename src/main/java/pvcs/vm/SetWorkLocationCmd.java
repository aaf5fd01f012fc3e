/*
 * Implements a command that sets the workfile location of one entity. The constructor registers
 * the -w flag under the code WORK_PATH. getNewCmdArgs supplies the SetWorkLocationCmdOptions that
 * processArg fills and validateArgs checks for a non-empty location. invoke uses the current
 * project when no entity was given, then calls setWorkLocation. setWorkLocation checks the
 * privilege, refuses a relative path for a root, and passes the path and entity to the command
 * set's setProperties, all between beginCommand and endCommand.
 */
package pvcs.vm;

import java.io.IOException;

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
import pvcs.cmd.PvcsCmdUnnecessaryArgException;
import pvcs.cmd.PvcsPrivilegeTestException;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsWrappedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.util.MixedFilePath;
import pvcs.util.StringUtil;
import pvcs.vm.param.VmPrivileges;

public class SetWorkLocationCmd extends SuiteCmd
{
   /**
* Constructor.
*/
   public SetWorkLocationCmd()
   {
      // The name, summary and syntax strings are resolved through I18n, with the given literals as
      // fallbacks.
      super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

      // Assign option flags
      addFlag(new CmdArgType("w", CmdArgType.ARG_MANDATORY, WORK_PATH));
   }

   public static final String CMD_NAME = I18n.getStr(SetWorkLocationCmd.class, "SET_WORK_LOCATION_CMD_NAME", "setWorkLocation");

   public static final String CMD_SUMMARY = I18n.getStr(SetWorkLocationCmd.class, "SET_WORK_LOCATION_CMD_SUMMARY", ("SetWorkLocation - Sets the workfile location for the specified project" + S.CR + "    database, project root, project, folder, or versioned file. Workfile" + S.CR + "    location is a workspace-senstive attribute in ChangeMan Version" + S.CR + "    Manager 6.5. When you set a workfile location, the location is" + S.CR + "    stored in a user's default workspace by default. If you want to" + S.CR + "    store the location in a workspace other than the user's default," + S.CR + "    you must specify which workspace by using the -sp option" + S.CR + "    (as described below)."));

   /**
* Defines the syntax of the command.
*/
   public static final String CMD_SYNTAX = I18n.getStr(SetWorkLocationCmd.class, "SET_WORK_LOCATION_CMD_SYNTAX", ("Syntax: SetWorkLocation [<options>] -w<work_location> [<entity>]" + S.CR + "    Where:" + S.CR + "    <work_location> specifies the path to the workfile location, a file" + S.CR + "      system path to a directory where files are checked out." + S.CR + "    <entity> specifies the project/folder or versioned file for which you" + S.CR + "      are setting a workfile location. You need not specify an entity if" + S.CR + "      you want to set the workfile location for the current project/folder" + S.CR + "      or project database/root."));

   /**
* Uniquely identifies the type of flag.
*/
   public final static int WORK_PATH = 2001;

   /**
* Execute the command.
*
*/
   public void setWorkLocation(SetWorkLocationCmdOptions options, PvcsSelectionSet selection) throws PvcsCmdArgRequiredException, PvcsWrappedException
   {
      // The event returned here is handed to endCommand in the finally block, so every begin has a
      // matching end.
      PvcsCmdEvent cmdEvent = getCmdSet().beginCommand(CMD_NAME, options, selection);

      try
      {
         // Only the first selected entity is tested, and only the first entity receives the
         // location below.
         SuiteCmd.hasPrivilege((PvcsEntity)(selection.getFirst()), VmPrivileges.MODIFY_FOLDER);

         // A root's work location must be absolute
         if(((PvcsEntity)(selection.getFirst())).isRoot() && (!MixedFilePath.isAbsolute(options.getWorkLocation())))
         {
            // A relative path for a root only prints this message and returns normally, so no
            // exception reaches the caller. For example, a root with location "work" stores
            // nothing.
            getOut().println(I18n.getStr(SetWorkLocationCmd.class, "NO_SET_ROOT_WORKFILE_RELATIVE", "Can't set the work location of a root to be relative."));
         }
         else
         {
            WorkPathCmdOptions workPathOptions = new WorkPathCmdOptions(options.getWorkLocation(), (PvcsEntity)(selection.getFirst()));

            // The path and entity are bundled into WorkPathCmdOptions, and the command set's
            // setProperties applies them.
            SuiteCmdSet.getCmdSet().setProperties(workPathOptions);

            getOut().println(I18n.getStr(SetWorkLocationCmd.class.getName(), "SWL_SET_SUCCESS", "Work Location \"{0}\" set.", options.getWorkLocation()));
         }
      }
      catch(PvcsLockedByOtherException lockEx)
      {
         // Lock, PVCS I/O and plain I/O failures are rethrown unchecked, wrapped in
         // PvcsWrappedRuntimeException.
         throw new PvcsWrappedRuntimeException(lockEx);
      }
      catch(PvcsIoException ioEx)
      {
         throw new PvcsWrappedRuntimeException(ioEx);
      }
      catch(IOException IOEx)
      {
         throw new PvcsWrappedRuntimeException(IOEx);
      }
      catch(PvcsPrivilegeTestException privTestEx)
      {
         wrapCmdSpecificException(privTestEx);
      }
      finally
      {
         // This runs whether the command succeeded, printed the root message or threw.
         getCmdSet().endCommand(cmdEvent);
      }
   }

   /**
* Invoke processes args and calls the command set.
*
* @throws PvcsCmdArgRequiredException required arguments caused the exception
* @param cmdArgs      command arguments
* @return null
*/
   public Object invoke(CmdArgs cmdArgs) throws PvcsWrappedException, PvcsCmdArgRequiredException
   {
      Object result = null;

      try
      {
         // With zero entities, the current project is appended, so selection.getFirst() in
         // setWorkLocation has an element to use.
         if(cmdArgs.getSelection().getSize() < 1)
         {
            // No entity given: use the current project
            cmdArgs.getSelection().appendSelection(getCurrentProject((SuiteCmdArgs)cmdArgs));
         }

         setWorkLocation((SetWorkLocationCmdOptions)cmdArgs.getOptions(), cmdArgs.getSelection());
      }
      catch(PvcsCmdArgRequiredException cmdArgReqEx)
      {
         // This exception is rethrown unchanged here; otherwise the general Exception handler
         // below would catch it and pass it to wrapCmdSpecificException.
         throw cmdArgReqEx;
      }
      catch(Exception ex)
      {
         wrapCmdSpecificException(ex);
      }

      // The result is still null here on every path, since nothing assigns it.
      return result;
   }

   /**
* Create a new argument structure.
*
* @return a new structure to contain command arguments
*/
   protected CmdArgs getNewCmdArgs()
   {
      CmdArgs cmdArgs = super.getNewCmdArgs();

      // processArg and validateArgs cast the options to SetWorkLocationCmdOptions, which holds
      // only because this method installs that type.
      cmdArgs.setOptions(new SetWorkLocationCmdOptions());

      return cmdArgs;
   }

   /**
* Process an argument.
*
* @param cmdArgType   type of the argument for a command
* @param cmdArg       the argument specified on the command line
* @param context      structure containing information about the parsing context
* @return true if the argument was processed
*/
   protected boolean processArg(CmdArgType cmdArgType, String cmdArg, CmdContext context) throws PvcsInstantiationException, PvcsCmdBadArgException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsWrappedException
   {
      boolean argFound = true;

      // Flags the superclass knows are handled there first, and this switch sees only the ones it
      // returned false for.
      if(!super.processArg(cmdArgType, cmdArg, context))
      {
         SetWorkLocationCmdOptions options = (SetWorkLocationCmdOptions)((SuiteCmdArgs)context.m_cmdArgs).getOptions();

         switch(cmdArgType.getArgCode())
         {
            case SetWorkLocationCmd.WORK_PATH:
               // The raw -w text is passed through StringUtil.quoteAndStrip before it is stored as
               // the work location.
               options.setWorkLocation(StringUtil.quoteAndStrip(cmdArg, null));
               break;

            default:
               // An unrecognised code returns false, telling the caller this class did not consume
               // the argument.
               argFound = false;
         }
      }

      return argFound;
   }

   /**
* Validates the command after the arguments have been processed.
*
* @throws pvcs.cmd.PvcsCmdArgRequiredException the -w flag is missing or empty
* @param context      command context
*/
   protected void validateArgs(CmdContext context) throws PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException, PvcsCmdArgMissingException, PvcsCmdBadArgException, PvcsCmdCancelledException, PvcsCmdArgRequiredException, PvcsCmdCantReadArgFile, PvcsWrappedException
   {
      super.validateArgs(context);

      SetWorkLocationCmdOptions options = (SetWorkLocationCmdOptions)(context.m_cmdArgs.getOptions());

      // This check rejects a -w that was never given (null) and one given with an empty value, so
      // setWorkLocation always receives a non-empty path.
      if((options.getWorkLocation() == null) || (options.getWorkLocation().equals("")))
      {
         throw new PvcsCmdArgRequiredException(I18n.getStr(SetWorkLocationCmd.class.getName(), "SWL_W_REQ", "-w flag is required."));
      }
   }
}
