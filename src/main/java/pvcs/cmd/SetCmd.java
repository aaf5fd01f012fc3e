package pvcs.cmd;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsMethodInvocationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.StringUtil;

/**
 * Defines the <code>set</code> command.
 */
public class SetCmd
    extends PvcsCmd
{
    /**
     * The set command name.
     */
    public static final String CMD_NAME = I18n.getStr(SetCmd.class, "SET_CMD_NAME", "set");
        
    /**
     * The set command summary description.
     */
    public static final String CMD_SUMMARY = I18n.getStr(SetCmd.class, "SET_CMD_SUMMARY", "Set - Assigns a value to a PCLI variable.");
    
    /**
     * The set syntax description.
     */
    public static final String CMD_SYNTAX = I18n.getStr(SetCmd.class, "SET_CMD_SYNTAX", "Syntax: Set [-l] -v<variable_name> [-<index>] {<text> | $<variable> |" + S.CR +
        "          $(<command>) | @<list_file>]..." + S.CR +
        "        or" + S.CR +
        "        Set [-l] -a -v<variable_name> [-<index>] {<text> | $<variable> |" + S.CR +
        "          $(<command>) | @<list_file>]..." + S.CR +
        "        or" + S.CR +
        "        Set [-l] -a<variable_name> -v<variable_name2> [-i<integer>]" + S.CR +
        "        Where <variable_name> specifies the name of a variable to set.");

    /**
     * Argument flag code for the variable name.
     */
    public final static int VAR_NAME = 501;

    /**
     * Argument flag code for local declaration.
     */
    public final static int LOCAL = 502;

    /**
     * Argument flag code for an array index.
     */
    public final static int INDEX = 503;

    /**
     * Argument flag code indicating array assignment.
     */
    public final static int ARRAY = 504;

    /**
     * Argument flag code enabling backslash escapes for non-printing
     * characters.
     */
    public final static int UNPRINTABLE_CHARS = 505;

    /**
     * Argument flag code to prevent stripping of quotes.
     */
    public final static int NO_STRIP = 506;

    /**
     * Creates a <code>SetCmd</code> object and initializes it with the
     * given command set.
     */
    public static SetCmd getCmd(PvcsCmdSet cmdSet)
    {
        // init must run before the command is used, so callers wanting a ready command should use
        // this factory rather than the constructor.
        SetCmd setCmd = new SetCmd();
        setCmd.init(cmdSet);

        return setCmd;
    }

    /**
     * Default constructor. Creates a <code>set</code> command.
     */
    public SetCmd()
    {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
    
        // The second argument is the parameter mode passed to CmdArgType; v and i take a required
        // value while a, r and ns use another mode, matching -a's optional array name.
        addFlag(new CmdArgType("v", CmdArgType.ARG_MANDATORY, VAR_NAME));
        addFlag(new CmdArgType("l", CmdArgType.ARG_NONE, LOCAL));
        addFlag(new CmdArgType("i", CmdArgType.ARG_MANDATORY, INDEX));
        addFlag(new CmdArgType("a", CmdArgType.ARG_OPTIONAL, ARRAY));
        addFlag(new CmdArgType("r", CmdArgType.ARG_OPTIONAL, UNPRINTABLE_CHARS));
        addFlag(new CmdArgType("ns", CmdArgType.ARG_OPTIONAL, NO_STRIP));

        addHelpString(I18n.getStr(SetCmd.class, "SET_HELP_A", "  -a[<variable_name>]" + S.CR +
            "                    Sequentially assigns array values at the starting index." + S.CR +
            "                      The specified index must be an integer (-i option)." + S.CR +
            "                      If <variable_name> is specified (as in the third form" + S.CR +
            "                      of the syntax), then this is the name of a variable" + S.CR +
            "                      from which to copy the elements of its array."));

        addHelpString(I18n.getStr(SetCmd.class, "SET_HELP_I", "  -i<index>         Sets the array index of the variable. If the -a option" + S.CR +
            "                      is used, this must be an integer; otherwise, the index" + S.CR +
            "                      may be any string."));

        addHelpString(I18n.getStr(SetCmd.class, "SET_HELP_L", "  -l                Makes the variable a local variable."));

        addHelpString(I18n.getStr(SetCmd.class, "SET_HELP_R", "  -r                Honor special backslash characters to allow the entry" + S.CR +
            "                      of specific non-printing characters."));

        addHelpString(I18n.getStr(SetCmd.class, "SET_HELP_V", "  -v<variable_name>" + S.CR +
            "                    Names the variable to set."));

        addHelpString(I18n.getStr(SetCmd.class, "SET_HELP_NS", "  -ns               Prevents stripping of quotes from the argument."));
    }

    /**
     * Executes <code>set</code> logic.
     *
     * @param   setCmdOptions    The <code>set</code> command's options.
     * @param   inputArgs        The command's input arguments.
     * @return  Always returns null.
     * @exception PvcsWrappedException  A wrapped exception for this CMD type
     *                                  is generated here.
     * @exception PvcsCmdArgRequiredException   Necessary arguments are not
     *                                          found.
     * @exception PvcsInstantiationException    Command instantiation failure.
     * @exception PvcsCommandNotFoundException  Command specified by command
     *                                          name could not be found.
     * @exception PvcsMethodInvocationException Method invocation failed for a
     *                                          method specified by an
     *                                          invocation target.
     * @exception InvocationTargetException Wrapper for other exceptions that
     *                                      are thrown by an invoked method.
     * @exception PvcsMethodInvocationException Method invocation failed for a
     *                                          method specified by an
     *                                          invocation target.
     * @exception PvcsCmdInvalidFlagException Invalid command flag error.
     * @exception PvcsCmdUnnecessaryArgException Unnecessary command argument
     *                                           error.
     * @exception PvcsCmdArgMissingException Missing command argument error.
     * @exception PvcsCmdBadArgException Bad command argument error occured
     *                                   while reading the argument file.
     * @exception PvcsCmdCancelledException Command was cancelled error.
     * @exception PvcsCmdCantReadArgFile Could not read command argument file
     *                                   error.
     */
    public Object set(SetCmdOptions setCmdOptions, PvcsSelectionSet inputArgs)
        throws PvcsWrappedException, PvcsCmdArgRequiredException,
               PvcsInstantiationException, PvcsCommandNotFoundException,
               PvcsMethodInvocationException, InvocationTargetException,
               PvcsMethodInvocationException, PvcsCmdInvalidFlagException,
               PvcsCmdUnnecessaryArgException, PvcsCmdArgMissingException,
               PvcsCmdBadArgException, PvcsCmdCancelledException,
               PvcsCmdCantReadArgFile
    {
        Object  obj      = null;
        Object[] varArray = null;
        CmdContext cmdContext = getCmdContext();

        /*
         * Arrays have priority over selection.
         */
        if (setCmdOptions.isArray())
        {
            String arrayName = setCmdOptions.getArrayName();

            /*
             * Don't try to use null array.
             */
            if (arrayName != null &&
                arrayName.length() > 0)
            {
                varArray = PcliVars.getArray(arrayName, cmdContext);
            }
        }
        
        if (varArray == null)
        {
            // The selection is used whenever no source array was found, including when a named
            // array did not resolve.
            varArray = inputArgs.getSelection();
        }
        
        if (setCmdOptions.isLocal())
        {
            if (setCmdOptions.isArray())
            {
                PcliVars.setLocalArray(setCmdOptions.getVarName(),
                                       setCmdOptions.getIndex(),
                                       varArray,
                                       cmdContext);
            }
            else
            {
                // Without -a, the values are joined into a single variable value rather than
                // stored as elements.
                PcliVars.setLocalVarCat(setCmdOptions.getVarName(),
                                        setCmdOptions.getIndex(),
                                        varArray,
                                        cmdContext);
            }
        }
        else
        {
            if (setCmdOptions.isArray())
            {
                PcliVars.setArray(setCmdOptions.getVarName(),
                                  setCmdOptions.getIndex(),
                                  varArray,
                                  cmdContext);
            }
            else
            {
                PcliVars.setVarCat(setCmdOptions.getVarName(),
                                   setCmdOptions.getIndex(),
                                   varArray,
                                   cmdContext);
            }
        }

        return obj;
    }

    /**
     * Invokes the <code>set</code> command with the options and selection
     * of the given arguments.
     *
     * @param cmdArgs   The command arguments for this command.
     * @exception PvcsWrappedException  A wrapped exception for this CMD type
     *                                  is generated here.
     * @exception PvcsCmdArgRequiredException
     * @return The return value of this command or null.
     * @see     #set(SetCmdOptions, PvcsSelectionSet)
     */
    public Object invoke(CmdArgs cmdArgs)
        throws PvcsWrappedException, PvcsCmdArgRequiredException
    {
        Object obj = null;

        try
        {
            SetCmdOptions setCmdOptions = (SetCmdOptions) cmdArgs.getOptions();
            // The options cast holds because getNewCmdArgs always installs a SetCmdOptions.
            obj = set(setCmdOptions, cmdArgs.getSelection());
        }
        catch (Exception e)
        {
            wrapCmdSpecificException(e);
        }
    
        return obj;
    }
    
    /**
     * Parses the structure of this CMD type and validates the arguments.
     * @param cmdContext  The cmd Context we are parsing for this command.
     * @exception PvcsInstantiationException
     * @exception PvcsCmdInvalidFlagException
     * @exception PvcsCmdUnnecessaryArgException
     * @exception PvcsCmdArgMissingException
     * @exception PvcsCmdBadArgException
     * @exception PvcsCmdCancelledException
     * @exception PvcsCmdCantReadArgFile
     * @exception PvcsCmdArgRequiredException
     * @exception PvcsWrappedException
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

            // Unlike return, an unknown flag aborts parsing here, except that this parseArg turns
            // a bare integer such as -5 into a plain argument.
            cmdArgType = parseArg(cmdContext.m_cmdline, i, param);

            /**
             * We could have parsed a flag and be done.
             */
            if (cmdArgType == NO_FLAG_ARG_TYPE)
            {
                break;
            }

            processArg(cmdArgType, param[0], cmdContext);
        }

        /*
         * Process rest of cmdline as selection set.
         */
        for (; i < cmdContext.m_cmdline.length; i++)
        {
            processArg(NO_FLAG_ARG_TYPE, cmdContext.m_cmdline[i], cmdContext);
        }

        validateArgs(cmdContext);
    }

    /**
     * Overridden to allow for integer arguments without a flag character.
     */
    protected CmdArgType parseArg(String   cmdline[],
                                     int      i,
                                     String[] param)
        throws PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException,
               PvcsCmdArgMissingException
    {
        CmdArgType cmdArgType = null;

        try
        {
            cmdArgType = super.parseArg(cmdline, i, param);
        }
        catch (PvcsCmdInvalidFlagException e1)
        {
            /*
             * Check for an integer argument, but not error yet.
             */
            try
            {
                // The value is parsed only to test it; a word like -5 passes, while -x still
                // raises the original invalid flag error.
                Integer.parseInt(cmdline[i]);
            }
            catch (NumberFormatException e2)
            {
                throw e1;
            }

            cmdArgType = NO_FLAG_ARG_TYPE;
        }
        catch (PvcsCmdUnnecessaryArgException e)
        {
            throw e;
        }
        catch (PvcsCmdArgMissingException e)
        {
            throw e;
        }

        return cmdArgType;
    }

    /**
     * Returns a new <code>CmdArgs</code> object that contains a
     * <code>SetCmdOptions</code> object.
     *
     * @return The <code>CmdArgs</code> object.
     */
    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs cmdArgs = super.getNewCmdArgs();
        cmdArgs.setOptions(new SetCmdOptions());

        return cmdArgs;
    }
    
    /**
     * Processes <code>set</code> command arguments.
     *
     * @param cmdArgType The argument type.
     * @param cmdArgName The command argument name.
     * @param cmdContext The command context for the <code>set</code>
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
        else
        {
            /*
             * Strip quotes from the flag argument.
             */
            cmdArgName = StringUtil.quoteAndStrip(cmdArgName, null);

            SetCmdOptions setCmdOptions = (SetCmdOptions) cmdContext.m_cmdArgs.getOptions();

            switch (cmdArgType.getArgCode())
            {
            case VAR_NAME:
                setCmdOptions.setVarName(cmdArgName);
                break;

            case LOCAL:
                setCmdOptions.setLocal(true);
                break;

            case INDEX:
                setCmdOptions.setIndex(cmdArgName);
                break;

            case ARRAY:
                setCmdOptions.setArray(true);
                // The array name may be empty for the -a form without a name; set then falls back
                // to the selection.
                setCmdOptions.setArrayName(cmdArgName);
                break;

            case UNPRINTABLE_CHARS:
                setCmdOptions.setEscapeMode(true);
                break;

            case NO_STRIP:
                setCmdOptions.setNoStrip(true);
                break;

            default:
                // Unknown codes report false without setting rtVal, so the caller can treat the
                // argument as unhandled.
                return false;
            }

            rtVal = true;
        }

        return rtVal;
    }

    /**
     * Appends the selection to the command arguments, or parses it as a
     * <code>name=value</code> assignment when no variable name is set yet.
     *
     * @param cmdContext The command context for the command.
     * @param selArg The name identifying the argument for the selection.
     * @exception PvcsWrappedException Wrapped exception generated here.
     */
    protected void appendSelection(CmdContext cmdContext, String selArg)
        throws PvcsWrappedException
    {
        SetCmdOptions setCmdOptions = (SetCmdOptions) cmdContext.m_cmdArgs.getOptions();

        /*
         * If desired, strip or otherwise cleanse the string.
         */
        if (!setCmdOptions.getNoStrip())
        {
            // Stripping comes before escape expansion so escapes inside quotes are still expanded.
            selArg = StringUtil.quoteAndStrip(selArg, null);
        }

        /*
         * Expand after stripping the argument.
         */
        if (setCmdOptions.getEscapeMode())
        {
            selArg = StringUtil.expandCtrlChars(selArg);
        }

        /*
         * If the variable name is already set, then we have seen the
         * -v flag, otherwise parse the equal assignment case.
         */
        SetCmdOptions setCmdOpts = (SetCmdOptions) cmdContext.m_cmdArgs.getOptions();

        // With no -v seen, each argument is tried as name=value; the first one with an equals sign
        // sets the name and later arguments append normally.
        if (setCmdOpts.getVarName() == null ||
            setCmdOpts.getVarName().equals(""))
        {
            try
            {
                parseVarEquals(selArg, cmdContext);
            }
            catch (PvcsCmdCantReadArgFile e)
            {
                // Wrapped because this method may only throw PvcsWrappedException.
                throw new PvcsWrappedException(e);
            }
        }
        else
        {
            /*
             * Appends the selection into the command arguments.
             */
            cmdContext.m_cmdArgs.appendSelection(selArg);
        }
    }
    
    /**
     * Does <code>set</code> command-specific validation.
     *
     * @param cmdContext The command context for this command.
     * @exception PvcsCmdArgRequiredException
     * @exception PvcsCmdInvalidFlagException Invalid command flag error.
     * @exception PvcsCmdUnnecessaryArgException Unnecessary command argument
     *                                           error.
     * @exception PvcsCmdArgMissingException Missing command argument error.
     * @exception PvcsCmdBadArgException Bad command argument error occured
     *                                   while reading the argument file.
     * @exception PvcsCmdCancelledException Command was cancelled error.
     * @exception PvcsCmdCantReadArgFile Could not read command argument file
     *                                   error.
     */
    protected void validateArgs(CmdContext cmdContext)
        throws PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException,
               PvcsCmdArgMissingException, PvcsCmdBadArgException,
               PvcsCmdCancelledException, PvcsCmdCantReadArgFile,
               PvcsCmdArgRequiredException
    {
        SetCmdOptions setCmdOptions = (SetCmdOptions) cmdContext.m_cmdArgs.getOptions();

        // Checked after all arguments are parsed so a name given by name=value also counts.
        if (setCmdOptions.getVarName() == null ||
            setCmdOptions.getVarName().equals(""))
        {
            throw new PvcsCmdArgRequiredException(
                I18n.getStr(SetCmd.class,
                            "SET_CMD_MISSING_NAME",
                            "A variable name must be supplied."));
        }

        /*
         * Restrict indexes for array assignments to be integers.
         */
        if (setCmdOptions.isArray())
        {
            int    index;
            String indexStr = setCmdOptions.getIndex();

            try
            {
                if (indexStr == null)
                {
                    // An array assignment without an index is accepted; the start index is left to
                    // the array setter.
                    return;
                }

                index = Integer.parseInt(indexStr);

                // Negative integers parse fine but are rejected with the same message as
                // non-integers.
                if (index < 0)
                {
                    throw new PvcsCmdBadArgException(
                        I18n.getStr(SetCmd.class,
                                    "SET_CMD_NON_INT_INDEX",
                                    "Only integer indexes may be in an array assignment."));

                }
            }
            catch (NumberFormatException e)
            {
                throw new PvcsCmdBadArgException(
                    I18n.getStr(SetCmd.class,
                                "SET_CMD_NON_INT_INDEX",
                                "Only integer indexes may be in an array assignment."));
            }
        }
    }

    /**
     * Supports the <code>name=value</code> assignment style.
     *
     * @param var The set variable string.
     */
    private void parseVarEquals(String var, CmdContext cmdContext)
        throws PvcsCmdCantReadArgFile
    {
        SetCmdOptions setCmdOptions = (SetCmdOptions) cmdContext.m_cmdArgs.getOptions();

        int eq = var.indexOf("=");

        if (eq < 0)
        {
            /* No equal found, assume variable not yet set. */
            cmdContext.m_cmdArgs.appendSelection(var);
            return;
        }

        eq = var.indexOf("=");
        // Only the first equals sign splits the text, so a=b=c sets a to b=c.
        String name = var.substring(0, eq);

        /*
         * Check for array assignment.
         */
        int openBrk = name.indexOf("[");
        int closBrk = name.indexOf("]");

        /*
         * If there is an index, process it.
         */
        if ((openBrk >= 0) &&
            (closBrk > openBrk))
        {
            /*
             * We have an array assignment, process with index, if given.
             */
            setCmdOptions.setArray(true);
            // For x[3]=v the name becomes x and the index 3; x[]=v sets the array flag but leaves
            // any index unset.
            setCmdOptions.setVarName(name.substring(0, openBrk));

            String index = name.substring(openBrk + 1, closBrk).trim();

            if (!index.equals(""))
            {
                setCmdOptions.setIndex(index);
            }
        }
        else
        {
            setCmdOptions.setVarName(name);
        }

        // With nothing after the equals sign, as in x=, the variable name is set but no value is
        // added.
        if ((eq + 1) >= var.length())
        {
            /* No selection set, just variable. */
            return;
        }

        String value = var.substring(var.indexOf("=") + 1);

        /*
         * Must process the possible @<file> parameter specially.
         */
        if (value.charAt(0) == '@')
        {
            Vector vReturn = new Vector();
            StringBuffer sbError = new StringBuffer("");

            PcliVars.expandAtFile(value.substring(1), cmdContext, sbError, vReturn);

            for (int i = 0; i < vReturn.size(); i++)
            {
                cmdContext.m_cmdArgs.appendSelection((String) vReturn.elementAt(i));
            }

            // The error text is appended as a final selection element even when it is empty.
            cmdContext.m_cmdArgs.appendSelection(new String(sbError));
        }
        else
        {
            cmdContext.m_cmdArgs.appendSelection(value);
        }
    }
}
