/*
 * Prints the workfile location of one project database root, project, folder or versioned item.
 * During parsing, processArg sets the relative option when -w appears, on options created by
 * getNewCmdArgs. invoke then falls back to the current project when nothing is selected and calls
 * getWorkLocation. getWorkLocation wraps its work in beginCommand and endCommand, checks what kind
 * of entity comes first in the selection, and prints either the computed or the relative work
 * path. The Class objects used to look up localized strings are resolved on first use and cached
 * in two static fields.
 */
package pvcs.vm;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.suite.WorkPathCmdOptions;

public class GetWorkLocationCmd extends SuiteCmd
{
   /**
    * Cached class handle that keys this command's localized strings; loadClass fills it the first
    * time any string lookup finds it null.
    */
   static Class workLocationCmdClass;
   /**
    * Cached handle for GetConfigFileCmd, whose string table supplies the invalid-target message
    * printed by getWorkLocation.
    */
   static Class configFileCmdClass;

   /**
   * Command name symbolic constant.
   */
   public static final String CMD_NAME = I18n.getStr(workLocationCmdClass == null ? (workLocationCmdClass = loadClass("pvcs.vm.GetWorkLocationCmd")) : workLocationCmdClass, "GET_WORK_LOCATION_CMD_NAME", "getWorkLocation");

   /**
   * Command summary symbolic constant.
   */
   public static final String CMD_SUMMARY = I18n.getStr(workLocationCmdClass == null ? (workLocationCmdClass = loadClass("pvcs.vm.GetWorkLocationCmd")) : workLocationCmdClass, "GET_WORK_LOCATION_CMD_SUMMARY", new StringBuffer().append("GetWorkLocation - Lists the workfile location for the specified project").append(S.CR).append("    database, project, folder, or versioned file. By default, the workfile").append(S.CR).append("    location that is returned is the workfile location set in the user's").append(S.CR).append("    default workspace.").toString());

   /**
   * Command syntax symbolic constant.
   */
   public static final String CMD_SYNTAX = I18n.getStr(workLocationCmdClass == null ? (workLocationCmdClass = loadClass("pvcs.vm.GetWorkLocationCmd")) : workLocationCmdClass, "GET_WORK_LOCATION_CMD_SYNTAX", new StringBuffer().append("Syntax: GetWorkLocation [<options>] [<entity>]").append(S.CR).append("  Where <entity> specifies a project database, project, folder, or").append(S.CR).append("  versioned file for which to get the workfile location. You only need").append(S.CR).append("  to specify an entity if you want to get the workfile location for an").append(S.CR).append("  entity other than the current project database or project.").toString());

  /**
   * Argument code of the -w flag, which asks for the relative work location.
   */
   public static final int RELATIVE = 2001;

public GetWorkLocationCmd()
{
  super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

  // The -w flag takes no value, and its code RELATIVE is what processArg matches to switch on
  // relative output.
  addFlag(new CmdArgType("w", CmdArgType.ARG_NONE, RELATIVE));

  addHelpString(I18n.getStr(workLocationCmdClass == null ? (workLocationCmdClass = loadClass("pvcs.vm.GetWorkLocationCmd")) : workLocationCmdClass, "HELP_WORK_GET", new StringBuffer().append("  -w                Returns only the portion of the workfile location stored").append(S.CR).append("                      in the specified entity, which could be either relative").append(S.CR).append("                      to the parent or absolute.").toString()));
}

public String getWorkLocation(GetWorkLocationCmdOptions options, PvcsSelectionSet selection)
   throws PvcsCmdArgRequiredException
{
   PvcsEntity entity = null;
   // endCommand sits in the finally block, so the event opened here is closed even when the cast
   // or path lookup below throws.
   PvcsCmdEvent event = getCmdSet().beginCommand(CMD_NAME, options, selection);

   try
   {
      // Only the first selected entity is examined; any further entities in the selection are
      // ignored.
      entity = (PvcsEntity) selection.getFirst();

      // Only a root, project, folder or versioned item is accepted; any other kind gets a printed
      // message rather than an exception.
      if (!entity.isRoot() && !entity.isA(VmTypeManager.VM_PROJECT_ATTRID) && !entity.isA(VmTypeManager.VM_FOLDER_ATTRID) && !entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
      {
         getOut().println(I18n.getStr(configFileCmdClass == null ? (configFileCmdClass = loadClass("pvcs.vm.GetConfigFileCmd")) : configFileCmdClass, "GWL_INVALID_TARGET", "Can only get the work location of a root, folder, project, or versioned item."));
      }
      else
      {
         WorkPathCmdOptions wo = new WorkPathCmdOptions();

         wo.setEntity(entity);
         // initFromEntity runs after setEntity so that both path getters below derive their values
         // from this entity.
         wo.initFromEntity();

         String workPath = "";

         if (!options.getRelative())
         {
            workPath = wo.getComputedWorkpath();
         }
         else
         {
            workPath = wo.getRelativeWorkPath();
         }
         // A missing path prints as an empty line instead of the text "null".
         if (workPath == null) { workPath = ""; }

         getOut().println(workPath);
      }
   }
   finally
   {
      getCmdSet().endCommand(event);
   }

   // The path goes to the output stream rather than to the caller, so the result is always null.
   return null;
}

public Object invoke(CmdArgs cmdArgs) throws PvcsCmdArgRequiredException, PvcsWrappedException
{

   try
   {
      // When no entity was named, the current project is appended so that getFirst in
      // getWorkLocation has something to read.
      if (cmdArgs.getSelection().getSize() < 1)
      {
         cmdArgs.getSelection().appendSelection(getCurrentProject((SuiteCmdArgs) cmdArgs));
      }

      return getWorkLocation((GetWorkLocationCmdOptions)  cmdArgs.getOptions(),  cmdArgs.getSelection());
   }
   catch (PvcsCmdArgRequiredException e)
   {
      // Rethrown unchanged so a missing-argument error reaches the caller as itself instead of
      // being wrapped like other failures.
      throw e;
   }
   catch (Exception e)
   {
      // Every other exception goes through wrapCmdSpecificException; null is returned only if that
      // call returns normally.
      wrapCmdSpecificException(e);

      return null;
   }
}

protected CmdArgs getNewCmdArgs()
{
   CmdArgs cmdArgs = super.getNewCmdArgs();
   // These options must be installed here, because processArg and getWorkLocation both cast the
   // options to GetWorkLocationCmdOptions.
   cmdArgs.setOptions(new GetWorkLocationCmdOptions());

   return cmdArgs;
}

protected boolean processArg(CmdArgType argType, String argValue, CmdContext cmdContext)
   throws PvcsInstantiationException, PvcsCmdCancelledException,
          PvcsCmdCantReadArgFile, PvcsCmdBadArgException,
          PvcsWrappedException
{
   boolean result = true;

   // The base class gets the first chance at each argument, so only arguments it does not claim
   // reach the switch below.
   if (!super.processArg(argType, argValue, cmdContext))
   {
      GetWorkLocationCmdOptions options = (GetWorkLocationCmdOptions) ((SuiteCmdArgs) cmdContext.m_cmdArgs).getOptions();

      switch (argType.getArgCode())
      {

          case RELATIVE:
            options.setRelative(true);

            break;
          default:
            // Any other code returns false, which tells the caller that this argument was not
            // recognized.
            result = false;
      }
   }

   return result;
}

// Resolves a class by name for the localized string lookups.
static Class loadClass(String s)
{
    try
    {
        return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
        // A missing class becomes NoClassDefFoundError, an unchecked Error, so the static string
        // initializers need no checked-exception handling.
        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
}
}
