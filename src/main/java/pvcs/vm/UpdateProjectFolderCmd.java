/*
 * Runs the UpdateProjectFolder command. invoke takes the parsed arguments, puts the current
 * project into an empty selection, and rejects the run unless the project root's type manager
 * reports the "file53" root type. It then passes the options and selection to updateProjectFolder.
 * That method wraps its loop between beginCommand and endCommand on the command set. For each
 * selected entity of project type, it checks the update privilege and calls
 * updateProjectArchives53; other entities only print a message. getNewCmdArgs installs the options
 * object that invoke and processArg later cast. Only arguments the superclass accepts are handled.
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
import pvcs.cmd.PvcsPrivilegeTestException;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.vm.param.VmPrivileges;

public class UpdateProjectFolderCmd extends SuiteCmd 
{
    //  - Constants used in cmd parsing
    public static final String CMD_NAME
        = I18n.getStr(pvcs.vm.UpdateProjectFolderCmd.class, "UPDATE_PROJECT_FOLDER_CMD_NAME", "UpdateProjectFolder");

    /**
     * Localized help text, with the English string as the fallback default when the resource key
     * is not found.
     */
    public static final String CMD_SUMMARY
        = I18n.getStr(pvcs.vm.UpdateProjectFolderCmd.class, "UPDATE_PROJECT_FOLDER_CMD_SUMMARY",
              "UpdateProjectFolder - Reflects changes in the list of project files" + S.CR +
              "    included in the archive directories (such as added or removed files)." + S.CR +
              "    This command applies only to ChangeMan Version Manager 5.3/6.0" + S.CR +
              "    projects and performs the ChangeMan Version Manager 5.3/6.0 GUI" + S.CR +
              "    command, Folder | Update Project Folder.");

    public static final String CMD_SYNTAX
        = I18n.getStr(pvcs.vm.UpdateProjectFolderCmd.class, "UPDATE_PROJECT_FOLDER_CMD_SYNTAX",
              "Syntax: UpdateProjectFolder [<options>] <project_name>" + S.CR +
              "  Where <project_name> specifies a 5.3/6.0 project or folder. You need" + S.CR +
              "  not specify an entity if you want to update the current project or" + S.CR +
              "  folder.");


//========================================================================
//
//  Construction
//
//------------------------------------------------------------------------
    public UpdateProjectFolderCmd() {
        // Hands the command's name, summary and syntax text to SuiteCmd.
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
    }


//========================================================================
//
//  UpdateProjectFolder execution
//

//------------------------------------------------------------------------
//  Updates each selected 5.3 project; folders are only reported.
//

    public String updateProjectFolder(UpdateProjectFolderCmdOptions options,
                                      PvcsSelectionSet selected_objs)
                       throws PvcsCmdArgRequiredException, Exception {
        // Never reassigned, so updateProjectFolder returns null whenever it returns normally.
        String sAns = null;

        // The event opened here is closed in the finally block, so endCommand runs even when a
        // selection throws partway through the loop.
        PvcsCmdEvent cmd_event = getCmdSet().beginCommand(CMD_NAME, options, selected_objs);
        try {
            for(int i = 0; i < selected_objs.getSize(); i++) {
                PvcsEntity proj_or_folder = (PvcsEntity)selected_objs.getSelection(i);

                // Non-project entities do not stop the loop: each one prints the "only 5.3
                // project" message and processing moves on to the next selection.
                if (proj_or_folder.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
                    // A root project ends the whole command with an argument-required error, so
                    // projects earlier in the selection are already updated and later ones are
                    // not.
                    if (proj_or_folder.isRoot()) {
                        throw new PvcsCmdArgRequiredException
                              (I18n.getStr(pvcs.vm.UpdateProjectFolderCmd.class.getName(), "UPF_SET_FAIL_NOARG",
                                     "Project Name argument missing, can't use Project Root" + S.CR));
                    }
                    // Runs before the project is resolved or updated. A PvcsPrivilegeTestException
                    // from this loop is caught below rather than propagated directly.
                    hasPrivilege(proj_or_folder, VmPrivileges.UPDATE_PROJECT_FOLDER);
                    VmProject vm_proj = VmTypeManager.getVmProject(proj_or_folder);
                    VmCmdSet.getCmdSet().updateProjectArchives53(vm_proj);
                    // Success is reported per project, using its entity path, after its archives
                    // are updated.
                    getOut().println
                          (I18n.getStr(pvcs.vm.UpdateProjectFolderCmd.class.getName(), "UPF_SET_SUCCESS",
                                  "Project Folder \"{0}\" updated.",
                                  proj_or_folder.getEntityPath()));
                }
                else {
                    getOut().println
                          (I18n.getStr(pvcs.vm.UpdateProjectFolderCmd.class.getName(), "UPF_NOT_ON_FOLD",
                                  "Only 5.3 project, not folders, are " +
                                  "valid targets for this command."));
                }

            } // end for
        }
        catch (PvcsPrivilegeTestException x) {
            // Privilege failures go to the command's common exception wrapper. Other exceptions
            // leave the method unchanged after endCommand has run.
            wrapCmdSpecificException(x);
        }
        finally {
            getCmdSet().endCommand(cmd_event);
        }

        return sAns;
    }


//------------------------------------------------------------------------
//
    public Object invoke(CmdArgs cmdArgsBase)
                       throws PvcsCmdArgRequiredException, PvcsWrappedException {
        Object oAns = null;
        try {
            SuiteCmdArgs cmdArgs = (SuiteCmdArgs)cmdArgsBase;

            // With no project named, the current project becomes the single target, matching the
            // syntax text's "need not specify an entity".
            if(cmdArgs.getSelection().getSize() < 1) {
                cmdArgs.getSelection().appendSelection(getCurrentProject(cmdArgs));
            }

            // The root's type must equal "file53" exactly. Otherwise nothing is updated and no
            // command event is begun.
            if ( ! getProjectRoot(cmdArgs).getType().getTypeMgr().getRootType().equals("file53")) {
                throw new PvcsCmdArgRequiredException
                      (I18n.getStr(pvcs.vm.UpdateProjectFolderCmd.class.getName(), "UPF_SET_FAIL_NOT_53",
                             "Project Root must be a 5.3 Type" + S.CR));
            }

            UpdateProjectFolderCmdOptions options
                = (UpdateProjectFolderCmdOptions)cmdArgs.getOptions();
            // Only reached after the selection has at least one entry and the root type check has
            // passed.
            oAns = updateProjectFolder(options, cmdArgs.getSelection());
        }
        catch (PvcsCmdArgRequiredException arg) {
            // Argument-required errors are rethrown as is, so the caller sees them unwrapped;
            // every other exception goes to wrapCmdSpecificException.
            throw arg;
        }
        catch (Exception x) {
            wrapCmdSpecificException(x);
        }

        return oAns;
    }


//------------------------------------------------------------------------
//
    protected CmdArgs getNewCmdArgs() {
        CmdArgs cmdArgs = super.getNewCmdArgs();
        // Supplies the options type that invoke and processArg cast to; a different options object
        // there would raise ClassCastException.
        cmdArgs.setOptions(new UpdateProjectFolderCmdOptions());
        return cmdArgs;
    }


//------------------------------------------------------------------------
//
    protected boolean processArg(CmdArgType argType, String strArg, CmdContext context)
                      throws PvcsInstantiationException, PvcsCmdBadArgException,
                             PvcsCmdCancelledException,
                             PvcsCmdCantReadArgFile,  PvcsWrappedException {
        boolean bArgHandled = true;
        // The superclass gets the first chance at every argument; only those it rejects reach the
        // switch below.
        if ( ! super.processArg(argType, strArg, context)) {
            UpdateProjectFolderCmdOptions options
                = (UpdateProjectFolderCmdOptions)(((SuiteCmdArgs)context.m_cmdArgs).getOptions());

            // The switch has only a default case, so any argument the superclass did not take is
            // reported back as unhandled.
            switch(argType.getArgCode()) {
//
//    Does not support any local options!
//
            default:
                bArgHandled = false;
                break;
            }
        }
        return bArgHandled;
    }

    }
