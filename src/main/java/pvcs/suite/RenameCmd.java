/*
 * Defines the rename command, which gives a selected entity a new name. The constructor registers
 * the mandatory -n flag, and processArg stores its processed value in the CmdOptionsRename object
 * that getNewCmdArgs creates. invoke checks that there is a selection and a non-empty new name.
 * rename then forwards both to the suite command set, inside begin and end command events.
 */
package pvcs.suite;

import java.io.IOException;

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
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.util.StringUtil;

public class RenameCmd extends SuiteCmd
{

    public static final String CMD_NAME =
            I18n.getStr((RenameCmd.renameCmdClass == null ? (RenameCmd.renameCmdClass = //NOI18N
             classForName("pvcs.suite.RenameCmd")) : RenameCmd.renameCmdClass), //NOI18N
            "RENAME_CMD_NAME", "rename");    //NOI18N
    public static final String CMD_SUMMARY =
            I18n.getStr((RenameCmd.renameCmdClass == null ? (RenameCmd.renameCmdClass = //NOI18N
             classForName("pvcs.suite.RenameCmd")) : RenameCmd.renameCmdClass), //NOI18N
            "RENAME_CMD_SUMMARY", "Rename - Renames an entity.");    //NOI18N
    public static final String CMD_SYNTAX =
            I18n.getStr((RenameCmd.renameCmdClass == null ? (RenameCmd.renameCmdClass = //NOI18N
             classForName("pvcs.suite.RenameCmd")) : RenameCmd.renameCmdClass), //NOI18N
            "RENAME_CMD_SYNTAX", "Rename -n<new name> <entity>");    //NOI18N
    /**
     * Argument code for -n; the flag in the constructor and the case in processArg repeat the
     * literal 2001 rather than reading this constant.
     */
    public static final int NEW_NAME = 2001;
    /**
     * Cached class used for every I18n lookup in this file; it stays null until classForName first
     * fills it.
     */
    static Class renameCmdClass;

    public RenameCmd()
    {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
        addFlag(new CmdArgType("n", CmdArgType.ARG_MANDATORY, 2001));
        addHelpString(I18n.getStr((renameCmdClass == null ? (renameCmdClass = //NOI18N
         classForName("pvcs.suite.RenameCmd")) : renameCmdClass), //NOI18N
                "RENAME_HELP_N", "  -n<new name>      Specifies the new name for the entity."));
    }

    public void rename(CmdOptionsRename options, PvcsSelectionSet selectionSet)
        throws PvcsLockedByOtherException, PvcsIoException, PvcsNonUniqueNameException, PvcsBadCharInNameException, IOException
    {
        // The event is ended in the finally block, so endCommand runs even if the rename throws.
        PvcsCmdEvent opEvent = getCmdSet().beginCommand(CMD_NAME, selectionSet);
        try
        {
            SuiteCmdSet.getCmdSet().rename(options, selectionSet);
        }
        finally
        {
            getCmdSet().endCommand(opEvent);
        }
    }

    public Object invoke(CmdArgs args)
        throws PvcsCmdArgRequiredException, PvcsCmdBadArgException, PvcsWrappedException
    {
        try
        {
            PvcsSelectionSet selectionSet = args.getSelection();
            SuiteCmdArgs suiteArgs = (SuiteCmdArgs)args;
            CmdOptionsRename options = (CmdOptionsRename)args.getOptions();
            String newName = options.getNewName();
            // The selection is checked first, so a command with neither an entity nor a new name
            // reports the missing entity.
            if(selectionSet.isEmpty())
                throw new PvcsCmdArgRequiredException(I18n.getStr((renameCmdClass == null ? (renameCmdClass = //NOI18N
                 classForName("pvcs.suite.RenameCmd")) : renameCmdClass), //NOI18N
                        "RENAME_SEL_SET_REQ", "The rename command requires an entity to rename."));
            // Rejects a null name as well as a zero-length one.
            if(null == newName || newName.length() == 0)
                throw new PvcsCmdArgRequiredException(I18n.getStr((renameCmdClass == null ? (renameCmdClass = //NOI18N
                 classForName("pvcs.suite.RenameCmd")) : renameCmdClass), //NOI18N
                        "RENAME_DESTINATION_REQ", "The rename command requires the new name be specified."));
            rename(options, selectionSet);
        }
        catch(Exception e)
        {
            // The missing-argument exceptions thrown above are caught here as well, so they also
            // pass through wrapCmdSpecificException rather than propagating unchanged as they do
            // in RegDeployCmd.
            wrapCmdSpecificException(e);
        }
        return null;
    }

    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs cmdArgs = super.getNewCmdArgs();
        cmdArgs.setOptions(new CmdOptionsRename());
        return cmdArgs;
    }

    protected boolean processArg(CmdArgType argType, String arg, CmdContext cmdContext)
        throws PvcsInstantiationException, PvcsCmdBadArgException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsWrappedException
    {
        boolean ok = true;
        // Arguments the base class handles never reach the switch; an unrecognised code makes this
        // method return false.
        if(!super.processArg(argType, arg, cmdContext))
        {
            CmdOptionsRename options = (CmdOptionsRename)((SuiteCmdArgs)cmdContext.m_cmdArgs).getOptions();
            switch(argType.getArgCode())
            {
            case 2001: 
                // The raw value goes through StringUtil.quoteAndStrip before it is stored, so
                // invoke's checks apply to the processed name rather than the text as typed.
                options.setNewName(StringUtil.quoteAndStrip(arg, null));
                break;

            default:
                ok = false;
                break;
            }
        }
        return ok;
    }

    /**
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError so the class lookup works
     * in static initializers without a throws clause.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
