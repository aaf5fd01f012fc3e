/*
 * Implements the suite's delete command. invoke reads the selection set from the parsed arguments,
 * rejects an empty one, and passes it to delete, which wraps the deletion in a command event
 * opened and closed on the command set. Any exception raised in invoke's body, including the
 * empty-selection error, goes to wrapCmdSpecificException. No flags of its own are registered, so
 * processArg accepts only what the superclass accepts.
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

public class DeleteCmd extends SuiteCmd
{
    //***************************************************************************
    // Variables
    //***************************************************************************
    public static final String CMD_NAME = I18n.getStr(DeleteCmd.class,"DELETE_CMD_NAME","delete");
    /**
     * All three strings are resolved once, when the class is initialized, through I18n keyed by
     * this class; CMD_NAME also names the event opened in delete.
     */
    public static final String CMD_SUMMARY = I18n.getStr(DeleteCmd.class,"DELETE_CMD_SUMMARY","Delete - Deletes workspaces, projects, folders, and versioned items.");
    public static final String CMD_SYNTAX = I18n.getStr(DeleteCmd.class,"DELETE_CMD_SYNTAX","Delete <entity> [...]");

    //***************************************************************************
    // Constructors
    //***************************************************************************

    public DeleteCmd()
    {
        // Only the name, summary and syntax are passed up; no addFlag calls follow, so there are
        // no delete-specific flags.
        super(CMD_NAME,CMD_SUMMARY,CMD_SYNTAX);
    }

    //***************************************************************************
    // APIs
    //***************************************************************************

    //=========================================================================
    public void delete(PvcsSelectionSet selections)
      throws PvcsLockedByOtherException
            ,PvcsIoException
            ,IOException
    {
        // endCommand runs in the finally block, so the event opened here is closed even when the
        // deletion throws.
        PvcsCmdEvent ev = getCmdSet().beginCommand(CMD_NAME,selections);
        try
        {
            SuiteCmdSet.getCmdSet().delete(selections);
        }
        finally
        {
            getCmdSet().endCommand(ev);
        }
    }//endmethod delete

    //***************************************************************************
    // Cmd implementation
    //***************************************************************************

    public Object invoke(CmdArgs cmdArgs)
      throws PvcsCmdArgRequiredException
            ,PvcsCmdBadArgException
            ,PvcsWrappedException
    {
        try
        {
            //=========================================================================
            // Get the selection set
            //=========================================================================
            PvcsSelectionSet selections = cmdArgs.getSelection();

            // An empty selection is rejected before anything is deleted; this exception is caught
            // by the handler below like any other.
            if(selections.isEmpty())
                throw new PvcsCmdArgRequiredException(I18n.getStr(DeleteCmd.class,"DELETE_SEL_SET_REQ","The delete command requires at least one item to delete."));

            //=========================================================================
            // Call delete()
            //=========================================================================
            delete(selections);

        }
        catch(java.lang.Exception x)
        {
            // If wrapCmdSpecificException returns instead of throwing, control reaches the null
            // return just as on success.
            wrapCmdSpecificException(x);
        }

        return null;
    }

    //=========================================================================

    protected CmdArgs getNewCmdArgs()
    {
        // The superclass's argument object is returned unchanged; delete needs no options object,
        // unlike the deploy command's override.
        return super.getNewCmdArgs();
    }

    //=========================================================================

    protected boolean processArg(CmdArgType argType, String argValue, CmdContext cmdCtx)
      throws PvcsInstantiationException
            ,PvcsCmdBadArgException
            ,PvcsCmdCancelledException
            ,PvcsCmdCantReadArgFile
            ,pvcs.exception.PvcsWrappedException
    {
        boolean argProcessed = true;

        // Arguments the superclass handles count as processed; for the rest the switch has only a
        // default branch, so false is returned.
        if(!super.processArg(argType, argValue, cmdCtx))
        {
            SuiteCmdArgs args = (SuiteCmdArgs)cmdCtx.m_cmdArgs;

            switch(argType.getArgCode())
            {
                default:
                    argProcessed = false;
            }
        }

        return argProcessed;
    }
}
