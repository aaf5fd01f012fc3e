package pvcs.cmd;

import java.util.Enumeration;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.util.StringUtil;

/**
 * The Echo command.
 */
public class EchoCmd extends PvcsCmd {
    // Constants ----------------------------------------------------------------------------------
    // Command Literals
    /** The name of the command. */
    public static final String CMD_NAME = pvcs.i18n.I18n.getStr(
            EchoCmd.class,
            "ECHO_CMD_NAME",
            "echo");
    /** The summary description of the echo command */
    public static final String CMD_SUMMARY = pvcs.i18n.I18n.getStr(
            EchoCmd.class,
            "ECHO_CMD_SUMMARY",
            "Echo - Outputs literal text or the contents of PCLI variables.");
    /** The description of the echo command syntax. */
    public static final String CMD_SYNTAX = pvcs.i18n.I18n.getStr(
            EchoCmd.class,
            "ECHO_CMD_SYNTAX",
            "Syntax: Echo [-n] [-r] [-ns] ${<variable_name>} | <text>");
            
    // Arg Codes
    /** Echo command, no new line option */
    public static final int NO_LINEFEED = 501;
    /**
     * Flag code for -r: expands backslash control characters in each argument.
     */
    public static final int RAW_CHARS = 502;
    /**
     * Flag code for -ns: keeps quotes on echoed arguments.
     */
    public static final int NO_STRIP = 503;

    // Constructors -------------------------------------------------------------------------------
    /**
     * Create an instance of the EchoCmd.
     */
    public EchoCmd() {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

        // Initialize the flags that this command accepts.
        addFlag(new CmdArgType("n",  CmdArgType.ARG_OPTIONAL, NO_LINEFEED));
        addFlag(new CmdArgType("r",  CmdArgType.ARG_OPTIONAL, RAW_CHARS));
        // Multi-letter flag "ns" is registered separately from "n"; the base parser tells them
        // apart by full name.
        addFlag(new CmdArgType("ns", CmdArgType.ARG_OPTIONAL, NO_STRIP));
        // Add the command line help options into the help section
        addHelpString(
            pvcs.i18n.I18n.getStr(
                SetCmd.class,
                "ECHO_HELP_N",
                "  -n                Omit newline at the end."));
        addHelpString(
            pvcs.i18n.I18n.getStr(
                SetCmd.class,
                "ECHO_HELP_R",
                "  -r                Output raw chars(newline, return, etc. using backslash)"));
        addHelpString(
            pvcs.i18n.I18n.getStr(
                SetCmd.class,
                "ECHO_HELP_NS",
                "  -ns               No strip - Don't strip quotes from the echoed arguments"));
    }

    // Public -------------------------------------------------------------------------------------
    /**
     * Output the contents of the arguments to the PCLI standard out.
     *
     * @param   options     The options to control the behavior of this method.
     * @param   selections  The items to echo.
     */
    public void echo(EchoCmdOptions options, PvcsSelectionSet selections) {
        // Every beginCommand is paired with endCommand in the finally block, even if output fails.
        PvcsCmdEvent cmdEvent = getCmdSet().beginCommand(CMD_NAME, selections);

        try {
            // Selections are already stripped and expanded by appendSelection, so they are printed
            // as they stand.
            Enumeration enumeration = selections.getSelections();

            // Output the first element without the leading white space.
            if (enumeration.hasMoreElements()) {
                String element = (String) enumeration.nextElement();
    
                // No separator before the first element, so "echo a b" prints "a b" with no
                // leading space.
                getOut().print(element);
            }
    
            // Output all of the subsequent elements with a leading white space.
            while (enumeration.hasMoreElements()) {
                String element = (String) enumeration.nextElement();
    
                getOut().print(" " + element);
            }
    
            // Output the trailing new line unless the options say not to.
            if (!options.getNoLinefeed()) {
                getOut().println();
            }
    
            // Flushed so -n output without a newline still appears before the next command runs.
            getOut().flush();
        } finally {
            getCmdSet().endCommand(cmdEvent);
        }
    }
            
    /**
     * Output the contents of the arguments to the PCLI standard out.
     *
     * @param   args   The arguments to control the behavior of this method.
     */
    public Object invoke(CmdArgs args) throws PvcsWrappedException, PvcsCmdArgRequiredException {
        try {
            // Options are set from flags by processArg before this runs.
            echo((EchoCmdOptions) args.getOptions(), args.getSelection());
        } catch (Exception e) {
            wrapCmdSpecificException(e);
        }

        return null;
    }

    // Protected ----------------------------------------------------------------------------------
    /**
     * Sets up the parameters for this command when they are created. This is an
     * almost one-to-one relationship with the PvcsCmd methods that set
     * parameters.
     */
    protected CmdArgs getNewCmdArgs() {
        CmdArgs cmdArgs = super.getNewCmdArgs();

        // Get the options the command accepts
        cmdArgs.setOptions(new EchoCmdOptions());

        return cmdArgs;
    }
    
    /**
     * This method processes the command line arguments.
     *
     * @param   argType     The arg type object that defines the command argument we are currently on
     * @param   arg         The current argument
     * @param   context     Command execution context
     * @returns true if the argument was processed completely
     */
    protected boolean processArg(CmdArgType argType, String arg, CmdContext context)
        throws PvcsInstantiationException,
               PvcsCmdBadArgException,
               PvcsCmdCancelledException,
               PvcsCmdCantReadArgFile,
               PvcsWrappedException {
       //
       // Process the standard command line arguments
       //
       if (super.processArg(argType, arg, context)) {
          return true;
       }

       EchoCmdOptions cmdOptions = (EchoCmdOptions) context.m_cmdArgs.getOptions();

       // Process local command line arguments.
       switch (argType.getArgCode()) {
           case NO_LINEFEED:
               cmdOptions.setNoLinefeed(true);
               break;
           case RAW_CHARS:
               cmdOptions.setRawChars(true);
               break;
           case NO_STRIP:
               cmdOptions.setNoStrip(true);
               break;
           default:
               return false;
       }

       return true;
    }
    
    /**
     * @see pvcs.cmd.PvcsCmd#appendSelection
     */
    protected void appendSelection(CmdContext context, String arg) throws PvcsWrappedException {
        // Options may be null here, so each flag check guards against it; with null options quotes
        // are stripped and no expansion is done.
        EchoCmdOptions cmdOptions = (EchoCmdOptions) context.m_cmdArgs.getOptions();
        if (cmdOptions == null || !cmdOptions.getNoStrip()) {
            // Stripping happens before expansion, so escapes inside quotes are expanded after the
            // quotes are removed.
            arg = StringUtil.quoteAndStrip(arg, null);
        }
        if (cmdOptions != null && cmdOptions.getRawChars()) {
            arg = StringUtil.expandCtrlChars(arg);
        }
        // Each argument is transformed once, as it is appended, not again at output time.
        context.m_cmdArgs.appendSelection(arg);
    }
    
    /**
     * Parses an argument; anything the base class rejects is treated as plain text to echo.
     */
    protected CmdArgType parseArg(String args[], int argIndex, String arg[])
    	throws PvcsCmdInvalidFlagException,
           	PvcsCmdUnnecessaryArgException,
           	PvcsCmdArgMissingException
    {
        try {
            // Unknown flags, stray or missing flag arguments are not errors for echo; such text is
            // echoed literally, e.g. "echo -x" prints "-x".
            return super.parseArg(args, argIndex, arg);
        }
        catch (PvcsCmdInvalidFlagException e) {}
        catch (PvcsCmdUnnecessaryArgException e) {}
        catch (PvcsCmdArgMissingException e) {}
        // Marks the argument as plain text to be appended as a selection.
        return NO_FLAG_ARG_TYPE;
    }
}
