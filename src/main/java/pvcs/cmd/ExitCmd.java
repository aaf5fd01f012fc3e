package pvcs.cmd;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;

/**
 * The Exit command.
 */
public class ExitCmd extends PvcsCmd {
    // Constants ----------------------------------------------------------------------------------
    // Command Literals
    /** The name of the command. */
    public static final String CMD_NAME = pvcs.i18n.I18n.getStr(
            ExitCmd.class,
            "EXIT_CMD_NAME",
            "exit");
    /** The summary description of the exit command */
    public static final String CMD_SUMMARY = pvcs.i18n.I18n.getStr(
            ExitCmd.class,
            "EXIT_CMD_SUMMARY",
            "Exit - Stops PCLI processing and returns the specified status to the" + S.CR +
            "    calling program.");
    /** The description of the exit command syntax. */
    public static final String CMD_SYNTAX = pvcs.i18n.I18n.getStr(
            ExitCmd.class,
            "EXIT_CMD_SYNTAX",
            "Syntax: Exit [<options>] [<status>]" + S.CR +
            "  Where <status> specifies the status to return. If you do not specify" + S.CR +
            "  <status>, a 0 (zero) is returned.");

    // Constructors -------------------------------------------------------------------------------
    /**
     * Create an instance of the ExitCmd.
     */
    public ExitCmd() {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
    }

    // Public -------------------------------------------------------------------------------------
    /**
     * Throw a Pcli Exit Exception.
     *
     * @param   args        The command arguments.
     * @return  null
     * @throws  PvcsWrappedException  For any command specific exception.
     * @throws  PvcsCmdArgRequiredException  When the command line arguments are not correct.
     */
    public Object invoke(CmdArgs args) throws PvcsWrappedException, PvcsCmdArgRequiredException {
        Object result = null;

        try {
            // Default status is 0 when no status argument is given.
            PcliExitException exitException = new PcliExitException(0);

            if (args.getSelection().getSize() > 0) {
                // Any integer, including negatives, is accepted as the status; only the first
                // selection is used.
                exitException.setValue(Integer.parseInt((String) args.getSelection().getSelection(0)));
            }

            // The exit exception ends processing; this method never returns normally.
            throw exitException;
        } catch (PcliExitException pee) {
            // Rethrown before the generic handler so it is not wrapped as a command error.
            throw pee;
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

        // This command takes no options.
        cmdArgs.setOptions(null);

        // There are no flags.

        return cmdArgs;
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
        return super.processArg(argType, arg, context);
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
        super.validateArgs(context);

        // The combination of arguments need to be ensured.
        try {
            // If there are arguments, then they should translate to an integer
            if (context.m_cmdArgs.getSelection().getSize() > 0) {
                // Parsed only to check the format; the value is discarded and parsed again in
                // invoke.
                Integer.parseInt((String) context.m_cmdArgs.getSelection().getSelection(0));
            }
        } catch (NumberFormatException nfe) {
            throw new PvcsCmdBadArgException(pvcs.i18n.I18n.getStr(
                ExitCmd.class,
                "INVALID_EXIT_STATUS",
                "The exit status must be an integer value."));
        }
    }
}
