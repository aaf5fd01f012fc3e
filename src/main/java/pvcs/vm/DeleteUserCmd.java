/*
 * Implements the deleteuser command, which removes one user from the security configuration of the
 * current project root. On the command line, appendSelection routes the name argument into the
 * user id of a DeleteUserCmdOptions rather than into the selection. invoke rejects a missing id,
 * builds a selection holding only the project root and calls deleteUser. deleteUser brackets the
 * work in beginCommand/endCommand and opens the configuration for writing. It then deletes the
 * user, saves, and always closes the configuration, in that order.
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
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.util.StringUtil;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.ConfigureSecurityOpenCmdOptions;

// Verbose name = deleteuser
public class DeleteUserCmd extends SuiteCmd
{
    // Constants
    public static final String CMD_NAME =
        I18n.getStr(DeleteUserCmd.deleteUserCmdClass == null ? (deleteUserCmdClass = classForName("pvcs.vm.DeleteUserCmd")) : DeleteUserCmd.deleteUserCmdClass, "DELETEUSER_CMD_NAME", "deleteuser");    
    /**
     * The first of these initializers to run stores the class in deleteUserCmdClass, and the later
     * ones reuse the cached value for their I18n lookup.
     */
    public static final String CMD_SUMMARY =
        I18n.getStr(DeleteUserCmd.deleteUserCmdClass == null ? (deleteUserCmdClass = classForName("pvcs.vm.DeleteUserCmd")) : DeleteUserCmd.deleteUserCmdClass, "DELETEUSER_CMD_SUMMARY", "DeleteUser - Delete a user from a project or project database");
	public static final String CMD_SYNTAX =
	    I18n.getStr(DeleteUserCmd.deleteUserCmdClass == null ? (deleteUserCmdClass = classForName("pvcs.vm.DeleteUserCmd")) : DeleteUserCmd.deleteUserCmdClass, "DELETEUSER_CMD_SYNTAX", "Syntax: DeleteUser <name>");

    // Constructors
    public DeleteUserCmd()
    {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
    }

    // Removes the user from the security configuration of the selection and saves it.
    public void deleteUser(DeleteUserCmdOptions deleteUserCmdOptions, PvcsSelectionSet selection) throws PvcsException
    {
        // Paired with endCommand in the outer finally, so the command event is ended even when
        // opening, deleting or saving throws.
        PvcsCmdEvent cmdEvent = getCmdSet().beginCommand(CMD_NAME,selection);
        try {
            VmCmdSet vmCmdSet = (VmCmdSet) getCmdSet();

            // Get Configure Security
            ConfigureSecurityOpenCmdOptions configureSecurityOpenCmdOptions = new ConfigureSecurityOpenCmdOptions();
            // Opened for writing because the modified configuration is saved back below.
            configureSecurityOpenCmdOptions.setForWriting(true);
            ConfigureSecurity configureSecurity = vmCmdSet.configureSecurityOpen(configureSecurityOpenCmdOptions, selection);
            // These options wrap the same opened configuration and serve as the handle for both
            // the save and the close.
            ConfigureSecurityCmdOptions configureSecurityCmdOptions = new ConfigureSecurityCmdOptions(configureSecurity);

            try {
                // make modifications
                configureSecurity.deleteUser(deleteUserCmdOptions.getUserId());
                configureSecurity.getUserInfo(deleteUserCmdOptions.getUserId());
                // Write back Configure Security
                vmCmdSet.configureSecuritySave(configureSecurityCmdOptions, selection);
            } finally {
                // Runs even when the delete or the save throws. If the open itself threw, control
                // skips straight to the outer finally, since there is nothing to close.
                vmCmdSet.configureSecurityClose(configureSecurityCmdOptions);
            }
        } finally {
            getCmdSet().endCommand(cmdEvent);
        }
    } 

    // Cmdline interface

    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs newCmdArgs = super.getNewCmdArgs();
        // invoke and appendSelection cast the options back to DeleteUserCmdOptions, so this type
        // must match.
        newCmdArgs.setOptions(new DeleteUserCmdOptions());
        return newCmdArgs;
    }

    public Object invoke(CmdArgs cmdArgs) throws PvcsWrappedException, PvcsCmdArgRequiredException
    {
        // The user id is still null when no name argument was given, because the no-argument
        // options constructor leaves it unset.
        DeleteUserCmdOptions deleteUserCmdOptions = (DeleteUserCmdOptions) cmdArgs.getOptions();
        // Additional verifications not performed by the process arg method.
        if (deleteUserCmdOptions.getUserId()==null)
            throw new PvcsCmdArgRequiredException(I18n.getStr((deleteUserCmdClass == null ? (deleteUserCmdClass = classForName("pvcs.vm.DeleteUserCmd")) : deleteUserCmdClass).getName(), "DELETEUSER_NAME_REQUIRED", "Please specify user to delete."));

        try {
            // The deletion always targets the project root's configuration, since the name
            // argument never reaches the command's selection.
            PvcsProjectRoot projectRoot = getProjectRoot((SuiteCmdArgs) cmdArgs);
            PvcsSelectionSet selection2  = new PvcsSelectionSet();
            selection2.appendSelection(projectRoot);
            deleteUser(deleteUserCmdOptions, selection2);
        } catch (Exception e) {
            // Every exception from the lookup or the deletion, including the required-argument
            // case handled above, ends up reported through this call.
            wrapCmdSpecificException(e);
        }
        return null;
    }

    protected boolean processArg(CmdArgType argType, String arg, CmdContext cmdContext) throws PvcsInstantiationException, PvcsCmdBadArgException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsWrappedException
    {
        if (super.processArg(argType, arg, cmdContext))
            return true;
        return true;
    }

    protected void appendSelection(CmdContext context, String name) throws PvcsWrappedException
    {
        DeleteUserCmdOptions deleteUserCmdOptions = (DeleteUserCmdOptions) context.m_cmdArgs.getOptions();
        // Each call replaces the stored id, so given several names only the last one is deleted.
        deleteUserCmdOptions.setUserId(StringUtil.quoteAndStrip(name,null));
    }
    
    /*
     * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
     */
    static Class classForName(String name) {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Has no initializer, so the class assigned while the constants above were initialized is not
     * reset to null.
     */
    static Class deleteUserCmdClass;
}
