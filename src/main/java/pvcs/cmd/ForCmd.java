package pvcs.cmd;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsMethodInvocationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.StringUtil;

/**
 * The For command.
 */
public class ForCmd extends PvcsCmd  implements PcliLoopable {
    // Constants ----------------------------------------------------------------------------------
    // Command Literals
    /** The name of the command. */
    public static final String CMD_NAME = pvcs.i18n.I18n.getStr(
            ForCmd.class,
            "FOR_CMD_NAME",
            "for");
    /** The summary description of the for command */
    public static final String CMD_SUMMARY = pvcs.i18n.I18n.getStr(
            ForCmd.class,
            "FOR_CMD_SUMMARY",
            "For - Loops through all of the elements in a variable's array or loops" + S.CR +
            "    through the value of each variable specified.");
    /** The description of the for command syntax. */
    public static final String CMD_SYNTAX = pvcs.i18n.I18n.getStr(
            ForCmd.class,
            "FOR_CMD_SYNTAX",
            "Syntax:" + S.CR +
            "  For <local_variable> in <argument_list>..." + S.CR +
            "  {" + S.CR +
            "   <action>" + S.CR +
            "   ..." + S.CR +
            "  }" + S.CR +
            "  Where:" + S.CR +
            "    <local_variable> specifies the local variable to set in each iteration" + S.CR +
            "      of the For loop." + S.CR +
            "    <argument_list> specifies arguments from which to take the value" + S.CR +
            "      and set it to the local variable. You can specify multiple arguments" + S.CR +
            "      or use a variable to specify the arguments." + S.CR +
            "    <action> is the action to take in the loop. The action can be a PCLI" + S.CR +
            "      command or any external program.");

    // Arg Codes:
    public static final int VAR_NAME = 501;
    /**
     * Flag code for -f: the name of the function run on each iteration.
     */
    public static final int FUNC_NAME = 502;

    // Constructors -------------------------------------------------------------------------------
    /**
     * Create an instance of the ForCmd.
     */
    public ForCmd() {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

        // Initialize the flags that this command accepts.
        addFlag(new CmdArgType("v", CmdArgType.ARG_MANDATORY, VAR_NAME));
        // Both flags take a value; validateArgs requires both to be set.
        addFlag(new CmdArgType("f", CmdArgType.ARG_MANDATORY, FUNC_NAME));
    }

    // Public -------------------------------------------------------------------------------------
    /**
     * Execute a selection of commands (function) for varying values for a given variable within the context of a pcli
     * session.
     *
     * @param   options     The variable and function names to use.
     * @param   selections  The values to assign to the variable, one per iteration.
     * @return  A reference to what the function's exec(...) method last returned.
     * @throws  PcliBreakException  When a break spans more than this loop.
     */
    public Object doFor(ForCmdOptions options, PvcsSelectionSet selections)
        throws PvcsWrappedException,
               PvcsCmdArgRequiredException,
               PvcsInstantiationException,
               PvcsCommandNotFoundException,
               PvcsMethodInvocationException,
               InvocationTargetException,
               PvcsMethodInvocationException,
               PvcsCmdInvalidFlagException,
               PvcsCmdUnnecessaryArgException,
               PvcsCmdArgMissingException,
               PvcsCmdBadArgException,
               PvcsCmdCancelledException,
               PvcsCmdCantReadArgFile {
        CmdContext context = getCmdContext();
        Object result = null;

        // Hold the arguments passed to the function on each iteration.
        Vector arguments = new Vector(1);

        // Look up the function to execute
        String function = options.getFuncName();
        // The function is looked up once before the loop, and each iteration reuses it.
        PcliFunction func = context.m_function.getFunction(function);
        boolean executeFlag = true;

        // Get the name of the PCLI environment variable to set to the selections.
        String variable = options.getVarName();

        Enumeration enumr = selections.getSelections();

        // executeFlag turns false only on a single-level break, which ends this loop quietly.
        while (enumr.hasMoreElements() && executeFlag) {
            try {
                String selection = (String) enumr.nextElement();

                // Clear the old arguments and set up the ones for this iteration.
                arguments.removeAllElements();
                // The function receives one argument "name=value", e.g. "f=a.txt" for variable f
                // and selection a.txt.
                arguments.addElement(new StringBuffer().append(variable).append("=").append(selection).toString());

                // Execute the command for this value.
                result = func.exec(null, context, arguments);
            } catch (PcliBreakException pbe) {
                // Handle the situation where the break has multiple levels.
                if (pbe.getLevel() == 1) {
                    // A level-1 break ends this loop; remaining selections are skipped and the
                    // last result is returned.
                    executeFlag = false;
                } else {
                    // Deeper breaks are decremented and passed out so each enclosing loop consumes
                    // one level; level 3 reaches the next loop as 2.
                    pbe.setLevel(pbe.getLevel() - 1);
                    throw pbe;
                }
            }
        }

        // Null when there are no selections or the first iteration breaks before returning.
        return result;
    }

    /**
     * Execute the loop's function once for every selected value.
     *
     * @param   args   The command arguments.
     * @return  A reference to what the doFor(...) method returned.
     * @throws  PvcsWrappedException  For any exception from the doFor method.
     * @throws  PvcsCmdArgRequiredException  When the command line arguments are not correct.
     */
    public Object invoke(CmdArgs args) throws PvcsWrappedException, PvcsCmdArgRequiredException {
        Object result = null;

        try {
            result = doFor((ForCmdOptions) args.getOptions(), args.getSelection());
        } catch (Exception e) {
            wrapCmdSpecificException(e);
        }

        return result;
    }

    // Protected ----------------------------------------------------------------------------------
    /**
     * Sets up the parameters for this command when they are created. This is an almost one-to-one relationship with the
     * PvcsCmd methods that set parameters.
     */
    protected CmdArgs getNewCmdArgs() {
        CmdArgs cmdArgs = super.getNewCmdArgs();

        // Get the options that this command accepts.
        cmdArgs.setOptions(new ForCmdOptions());

        return cmdArgs;
    }

    /**
     * Add the specified string argument, unchanged, to the list of selection arguments that this command has
     * accumulated.
     */
    protected void appendSelection(CmdContext context, String arg) throws PvcsWrappedException {
        // Unlike echo, selections are kept with their quotes, unchanged.
        context.m_cmdArgs.appendSelection(arg);
    }

    /**
     * Process the command arguments that are not handled in the base class.
     */
    protected boolean processArg(CmdArgType argType, String arg, CmdContext context)
            throws PvcsInstantiationException,
                   PvcsCmdBadArgException,
                   PvcsCmdCancelledException,
                   PvcsCmdCantReadArgFile,
                   PvcsWrappedException {
        if (super.processArg(argType, arg, context)) {
            return true;
        }

        // Flag values have their quotes stripped before being stored as names.
        String varName = StringUtil.quoteAndStrip(arg, null);  // The unquoted argument value.
        ForCmdOptions cmdOptions = (ForCmdOptions) context.m_cmdArgs.getOptions();

        // Process local command line arguments.
        switch (argType.getArgCode()) {
           case VAR_NAME:
               cmdOptions.setVarName(varName);
               break;
           case FUNC_NAME:
               cmdOptions.setFuncName(varName);
               break;
           default:
               return false;
        }

        return true;
    }

    /**
     * Verifies that all of the necessary arguments are properly set. If not, throw an exception indicating what it is
     * that's missing.
     */
    protected void validateArgs(CmdContext context)
        throws PvcsCmdInvalidFlagException,
               PvcsCmdUnnecessaryArgException,
               PvcsCmdArgMissingException,
               PvcsCmdBadArgException,
               PvcsCmdCancelledException,
               PvcsCmdCantReadArgFile,
               PvcsCmdArgRequiredException,
               PvcsWrappedException {
        // Base validation is not called here, unlike the continue and exit commands.
        ForCmdOptions cmdOptions = (ForCmdOptions) context.m_cmdArgs.getOptions();

        // Checks are done to verify that necessary parameters are defined
        if ((cmdOptions.getVarName() == null) || cmdOptions.getVarName().equals("")) {
            throw new PvcsCmdArgRequiredException(
                    pvcs.i18n.I18n.getStr(this, "FOR_NEED_V", "For must have a variable name specified."));
        }

        if ((cmdOptions.getFuncName() == null) || cmdOptions.getFuncName().equals("")) {
            throw new PvcsCmdArgRequiredException(
                    pvcs.i18n.I18n.getStr(this, "FOR_NEED_F", "For must have a function defined."));
        }
    }
}
