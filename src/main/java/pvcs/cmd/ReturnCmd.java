package pvcs.cmd;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;

/**
 * Defines the <code>return</code> command.
 */
public class ReturnCmd
    extends PvcsCmd
{
    /**
     * The return command name.
     */
    public static final String CMD_NAME = I18n.getStr(ReturnCmd.class, "RETURN_CMD_NAME", "return");
    
    /**
     * The return summary description.
     */
    public static final String CMD_SUMMARY = I18n.getStr(ReturnCmd.class, "RETURN_CMD_SUMMARY", "Return - Causes the current function or script to return with the specified" + S.CR + 
        "    status. The command returns from the next higher enclosing function.");

    /**
     * The return syntax description.
     */
    public static final String CMD_SYNTAX = I18n.getStr(ReturnCmd.class, "RETURN_CMD_SYNTAX", "Syntax: Return [-h] [<status>]" + S.CR + 
        "  Where <status> specifies the status to return. If you do not specify" + S.CR +
        "  <status>, a 0 (zero) status is returned.");

    /**
     * Default constructor. Creates a <code>return</code> command.
     */
    public ReturnCmd()
    {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
    }
    
    /**
     * Invokes the <code>return</code> command.
     *
     * @param cmdArgs   The command arguments for this command.
     * @exception PvcsWrappedException  A wrapped exception for this CMD type
     *                                  is generated here.
     * @exception PvcsCmdArgRequiredException   Necessary arguments are not
     *                                          found.
     * @return The return value of this command or null.
     */
    public Object invoke(CmdArgs cmdArgs)
        throws PvcsWrappedException, PvcsCmdArgRequiredException
    {
        Object obj = null;

        try
        {
            // The status starts as 0 so a bare return with no selection still carries a defined
            // value.
            PcliReturnException e = new PcliReturnException(new Integer(0));

            /**
             * If we have a selection, process the first element as a return
             * status string.
             */
            if (cmdArgs.getSelection().getSize() > 0)
            {
                // Only the first selection element is used as the status; any further elements are
                // ignored. The element is cast to String, so a non-string selection entry ends in
                // a ClassCastException that the generic handler wraps.
                e.setValue((String) cmdArgs.getSelection().getSelection(0));
            }

            /*
             * The return is signalled to the caller by this exception.
             */
            throw e;
        }
        catch (PcliReturnException p)
        {
            // Rethrown unchanged so the return signal reaches the enclosing function or script;
            // without this clause the generic Exception handler below would wrap it and the caller
            // would no longer see a return.
            throw p;
        }
        catch (Exception e)
        {
            // Reached only for failures before the throw, such as a bad cast of the status; after
            // wrapping, invoke falls through and returns null.
            wrapCmdSpecificException(e);
        }
    
        // A normal return never happens on the success path, since the try block always ends by
        // throwing.
        return obj;
    }

    /**
     * Parses the command line of the <code>return</code> command. An
     * invalid flag is treated as the start of the selection. This class
     * overrides <code>getNewCmdArgs</code> to set the options to null.
     *
     * @param cmdContext The command context for this <code>return</code>
     *                   command.
     * @exception PvcsInstantiationException Instantiation error.
     * @exception PvcsCmdInvalidFlagException Invalid command flag error.
     * @exception PvcsCmdUnnecessaryArgException Unneeded command argument
     *                                           error.
     * @exception PvcsCmdArgMissingException Missing command argument error.
     * @exception PvcsCmdBadArgException Bad command argument error occured
     *                                   while reading the argument file.
     * @exception PvcsCmdCancelledException Command was cancelled error.
     * @exception PvcsCmdCantReadArgFile Could not read command argument file
     *                                   error.
     * @exception PvcsCmdArgRequiredException Required command argument error.
     * @exception PvcsWrappedException Wrapped exception generated here.
     */
    public void parse(CmdContext cmdContext)
        throws PvcsInstantiationException, PvcsCmdInvalidFlagException,
               PvcsCmdUnnecessaryArgException, PvcsCmdArgMissingException,
               PvcsCmdBadArgException, PvcsCmdCancelledException,
               PvcsCmdCantReadArgFile, PvcsCmdArgRequiredException,
               PvcsWrappedException
    {
        CmdArgs cmdArgs = getNewCmdArgs();
        cmdContext.m_cmdArgs = cmdArgs;

        // One-element array so parseArg can hand back the flag's parameter by reference.
        String[]   param         = new String[1];
        int        i             = cmdContext.m_cmdIndex + 1;
        CmdArgType cmdArgType    = null;

        /*
         * Loop through cmdline to find a flag, if possible.
         * break on NO_FLAG_ARG.
         */
        for (;
             i < cmdContext.m_cmdline.length;
             i++)
        {
            param[0]   = null;
            cmdArgType = null;

            try
            {
                // A flag this command does not know is not an error here: it ends flag parsing, so
                // a status such as -1 is taken as the selection rather than rejected.
                cmdArgType = parseArg(cmdContext.m_cmdline, i, param);
            }
            catch (PvcsCmdInvalidFlagException e)
            {
                // Treating the bad flag as a plain argument sends it through the selection loop
                // below, starting at this same index.
                cmdArgType = NO_FLAG_ARG_TYPE;
            }

            /**
             * We could have parsed a flag and be done.
             */
            if (cmdArgType == NO_FLAG_ARG_TYPE)
            {
                // Leaves i on the first non-flag word so the next loop picks it up without
                // skipping it.
                break;
            }

            processArg(cmdArgType, param[0], cmdContext);
        }

        /*
         * Process rest of cmdline as selection set.
         */
        for (; i < cmdContext.m_cmdline.length; i++)
        {
            // Every remaining word, flag-like or not, becomes part of the selection.
            processArg(NO_FLAG_ARG_TYPE, cmdContext.m_cmdline[i], cmdContext);
        }

        /*
         * No check for special options object needed here.
         */
        validateArgs(cmdContext);
    }
    
    /**
     * Returns a new <code>CmdArgs</code> that does not contain an
     * <code>options</code> object.
     *
     * @return The <code>CmdArgs</code> object with a null options object.
     */
    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs cmdArgs = super.getNewCmdArgs();
        // The options are cleared because return has no options object; code reading options for
        // this command must handle null.
        cmdArgs.setOptions(null);

        return cmdArgs;
    }

    /**
     * Processes <code>return</code> command arguments.
     *
     * @param cmdArgType The argument type.
     * @param cmdArgName The command argument name.
     * @param cmdContext The command context for the <code>return</code>
     *                   command.
     * @return True if the argument was processed, false otherwise.
     * @exception PvcsInstantiationException Instantiation error.
     * @exception PvcsCmdBadArgException Bad command argument error occured
     *                                   while reading the argument file.
     * @exception PvcsCmdCancelledException Command was cancelled error.
     * @exception PvcsCmdCantReadArgFile Could not read command argument file
     *                                   error.
     * @exception PvcsWrappedException Wrapped exception generated here.
     */
    protected boolean processArg(CmdArgType cmdArgType, String cmdArgName,
                                 CmdContext cmdContext)
        throws PvcsInstantiationException, PvcsCmdBadArgException,
               PvcsCmdCancelledException, PvcsCmdCantReadArgFile,
               PvcsWrappedException
    {
        boolean rtVal = false;

        if (super.processArg(cmdArgType, cmdArgName, cmdContext))
        {
            rtVal = true;
        }

        return rtVal;
    }

}
