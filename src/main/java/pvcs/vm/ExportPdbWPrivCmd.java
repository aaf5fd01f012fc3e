/*
 * Adds a SUPERUSER check in front of the superclass's export of the project database. invoke
 * defaults an empty selection to the current project and resolves the project root. It checks the
 * privilege directly on that root, and calls exportPdb only if the check passes. Any failure,
 * including the security exception, goes through wrapCmdSpecificException, and invoke returns
 * null.
 */
package pvcs.vm;

import pvcs.cmd.CmdArgs;
import pvcs.cmd.PvcsCmdArgMissingException;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdInvalidFlagException;
import pvcs.cmd.PvcsCmdUnnecessaryArgException;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsSecurityException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.suite.ExportPdbCmd;
import pvcs.suite.ExportPdbCmdOptions;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmdArgs;

public class ExportPdbWPrivCmd extends ExportPdbCmd
{
    public ExportPdbWPrivCmd()
    {
    }

    public ExportPdbWPrivCmd(String cmdName, String cmdSummary, String cmdSyntax)
    {
        super(cmdName, cmdSummary, cmdSyntax);
    }

    // Cmdline interface

    public Object invoke(CmdArgs cmdArgs) throws PvcsWrappedException, PvcsCmdArgRequiredException, PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException, PvcsCmdArgMissingException, PvcsCmdBadArgException, PvcsCmdCantReadArgFile
    {
        try {
            // Try current project if none specified
            if (cmdArgs.getSelection().getSize()<1) {
                // This is done before the selection is read below, so the selection passed to
                // exportPdb contains the current project.
                cmdArgs.getSelection().appendSelection(getCurrentProject((SuiteCmdArgs) cmdArgs));
            }

            ExportPdbCmdOptions exportOptions = (ExportPdbCmdOptions)cmdArgs.getOptions();
            PvcsSelectionSet selection = cmdArgs.getSelection();
            PvcsProjectRoot projectRoot = getProjectRoot((SuiteCmdArgs)cmdArgs);

            // make sure of privilege
            if (!VmPrivHelper.hasPrivilegeDirect(projectRoot, "SUPERUSER")) {
                String msg = I18n.getStr((exportPdbWPrivCmdClass == null ? (exportPdbWPrivCmdClass = classForName("pvcs.vm.ExportPdbWPrivCmd")) : exportPdbWPrivCmdClass).getName(), "EPDB_NO_PRIV", "Only users with SUPERUSER privilege may use this command.");
                throw new PvcsSecurityException(msg);
            }

            // continue with superclass
            exportPdb(exportOptions, selection, projectRoot);
        } catch (Exception e) {
            // The PvcsSecurityException thrown above is wrapped here along with every other
            // exception.
            wrapCmdSpecificException(e);
        }
        return null;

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
     * Left null until the first error message needs the class, then cached for later lookups.
     */
    static Class exportPdbWPrivCmdClass;
}
