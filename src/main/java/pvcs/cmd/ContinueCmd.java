package pvcs.cmd;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;

/**
 * The Continue command.
 */
public class ContinueCmd extends PvcsCmd {
    // Constants ----------------------------------------------------------------------------------
    // Command Literals
    /** The name of the command. */
    public static final String CMD_NAME = pvcs.i18n.I18n.getStr(
            ContinueCmd.class,
            "CONTINUE_CMD_NAME",
            "continue");
    /** The summary description of the continue command */
    public static final String CMD_SUMMARY = pvcs.i18n.I18n.getStr(
            ContinueCmd.class,
            "CONTINUE_CMD_SUMMARY",
            "Continue - Branches to the top of a For or While loop. You can specify a" + S.CR +
            "    level, which instructs the command to begin processing at the top of" + S.CR +
            "    an enclosing loop.");
    /** The description of the continue command syntax. */
    public static final String CMD_SYNTAX = pvcs.i18n.I18n.getStr(
            ContinueCmd.class,
            "CONTINUE_CMD_SYNTAX",
            "Syntax: Continue [<options>] [<level>]" + S.CR +
            "  Where <level> species the number of enclosing loops to continue.");

    // Constructors -------------------------------------------------------------------------------
    /**
     * Create an instance of the ContinueCmd.
     */
    public ContinueCmd() {
        // Takes no flags; only an optional level selection is accepted.
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
    }

    // Public -------------------------------------------------------------------------------------
    /**
     * Throw a Pcli Continue Exception.
     *
     * @param   args        The command arguments.
     * @return  null
     * @throws  PvcsWrappedException  For any command specific exception.
     * @throws  PvcsCmdArgRequiredException  When the command line arguments are not correct.
     */
    public Object invoke(CmdArgs args) throws PvcsWrappedException, PvcsCmdArgRequiredException {
        Object result = null;

        try {
            // The default level of 1 continues the innermost enclosing loop; a selection overrides
            // it.
            PcliContinueException continueException = new PcliContinueException(1);
            if (args.getSelection().getSize() > 0) {
                // validateArgs has already rejected a non-integer or a level below 1, so parsing
                // here does not fail for validated input.
                continueException.setLevel(Integer.parseInt((String) args.getSelection().getSelection(0)));
            }
            // The loop command catches this exception to skip to its next iteration; this method
            // never returns normally.
            throw continueException;
        } catch (PcliContinueException pce) {
            // Rethrown before the generic handler below so the continue signal reaches the loop
            // unwrapped.
            throw pce;
        } catch (Exception e) {
            // Any other failure, such as a bad level parsed without validation, is reported as a
            // command-specific error.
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
        // Base validation runs first so its errors take precedence over the level check.
        super.validateArgs(context);

        // The combination of arguments need to be ensured.
        try {
            // If there are arguments, then they should translate to an integer
            if (context.m_cmdArgs.getSelection().getSize() > 0) {
                int level =
                    Integer.parseInt((String) context.m_cmdArgs.getSelection().getSelection(0));

                // Zero and negative levels are routed to the same error as non-numeric input.
                if (level < 1) {
                    throw new NumberFormatException();
                }
            }
        } catch (NumberFormatException nfe) {
            // Covers both non-integer text and out-of-range levels with one message.
            throw new PvcsCmdBadArgException(pvcs.i18n.I18n.getStr(
                ContinueCmd.class,
                "INVALID_CONTINUE_LEVEL",
                "The continue level must be an integer value >= 1."));
        }
    }
}
