package pvcs.suite;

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
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;

/**
 * Class that represents an example command with two flags.
 *
 **/
public class MyCmd extends SuiteCmd
{
    /**
     *  Name of command.
     */
   public static final String CMD_NAME = I18n.getStr(MyCmd.class, "MY_CMD_NAME", "MyCommand");

    /**
     * An extremely brief description of how the command behaves.
     */
   public static final String CMD_SUMMARY = I18n.getStr(MyCmd.class, "MY_CMD_SUMMARY", "MyCommand - Does something very important");

    /**
     * Syntax.
     */
   public static final String CMD_SYNTAX = I18n.getStr(MyCmd.class, "MY_CMD_SYNTAX", "  MyCommand [-f1] [-f2] [<entity>]...");

    /**
     *  Flags.
     */
   public static final int F1        = 2001;
   /**
    * Flag codes are returned by getArgCode() and switched on in processArg, so they must stay
    * distinct from codes handled by SuiteCmd.
    */
   public static final int F2        = 2002;

    /**
     * Constructor.
     */
   public MyCmd()
      {
      super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

          // -f1        Help text.
      addFlag(new CmdArgType("f1", CmdArgType.ARG_NONE, F1));

          // -f2        Help text.
      addFlag(new CmdArgType("f2", CmdArgType.ARG_NONE, F2));

      addHelpString(I18n.getStr(MyCmd.class, "MY_HELP_F1", "  -f1               Help text for first flag."));
      addHelpString(I18n.getStr(MyCmd.class, "MY_HELP_F2", "  -f2               Help text for second flag."));
      }   // end of constructor


    /**
     * Execute the command. If no exception is thrown then
     * the command completed without error, otherwise an error occured.
     *
     * @param p_options:    Options object of the desired type
     * @param p_selections: Entity selection set
     * @throws PvcsCmdBadArgException The command line was bad.
     */
   public void myCommand(final MyCmdOptions p_options,
                         final PvcsSelectionSet p_selections
                            )
                      throws
                         PvcsCmdBadArgException   // The command line was bad
      {
      // Every beginCommand must be paired with endCommand; the finally block closes the event even
      // when printing throws.
      PvcsCmdEvent cmdEvent = getCmdSet().beginCommand(CMD_NAME, p_options, p_selections);

      try
        {
           if (p_options.getF1())
              {
              getOut().println("F1 is active");
              }
           if (p_options.getF2())
              {
              getOut().println("F2 is active");
              }
           getOut().println("Do something");
        }
       finally
         {
         // Runs on both normal and exceptional exit so the command set never keeps an open command
         // event.
         getCmdSet().endCommand(cmdEvent);
         }
      }   // end of myCommand()


    /**
     * Command invoked by the command line processor.
     *
     * @param p_args: Arguments to the command. These arguments
     *             are passed along to the command set.
   * @return An exit code or null.
   * @throws PvcsCmdArgRequiredException An expected argument was missing
   * @throws PvcsCmdBadArgException A bad argument was given
   * @throws PvcsWrappedException An exception wrapping some other exception
     */
   public Object invoke(final CmdArgs p_args)
                 throws PvcsCmdArgRequiredException,
                        PvcsCmdBadArgException,
                        PvcsWrappedException
      {
      try
        {
        // The cast relies on getNewCmdArgs having installed a MyCmdOptions instance.
        myCommand((MyCmdOptions)p_args.getOptions(), p_args.getSelection());
        }
       catch(final Exception ex)
        {
        // Every exception, including the cast failure, is routed through the command-specific
        // wrapper instead of escaping raw.
        wrapCmdSpecificException(ex);
        }
      // No exit code is produced; success is signalled by returning without an exception.
      return null;
      }



    /**
     * Return a new command argument parser for this command.
     * @return A new command argument parser for this command.
     */
   protected CmdArgs getNewCmdArgs()
      {
      CmdArgs args = super.getNewCmdArgs();
      // This options object is what processArg and invoke later cast to MyCmdOptions.
      args.setOptions(new MyCmdOptions());
      return args;
      }   // end of getNewCmdArgs()






    /**
     * Process command-specific arguments.
     * Arguments not handled by {@link SuiteCmd#processArg(CmdArgType, String, CmdContext)}
     * are checked for the -f1 and -f2 flags.
     *
     * @param p_argType Command line argument to process.
     * @param p_redirectFile Argument text.
       * @param p_context Context of the current command line.
     * @return True if the argument was used by this command; False
       *            if it wasn't.
     *
       * @throws PvcsInstantiationException
       * @throws PvcsCmdBadArgException
       * @throws PvcsCmdCancelledException
       * @throws PvcsCmdCantReadArgFile
       * @throws PvcsWrappedException
     */
   protected boolean processArg(final CmdArgType p_argType,
                                final String p_redirectFile,
                                final CmdContext p_context
                                   )
                         throws
                            PvcsInstantiationException,
                            PvcsCmdBadArgException,
                            PvcsCmdCancelledException,
                            PvcsCmdCantReadArgFile,
                            PvcsWrappedException
      {
      // Shared arguments are offered to the superclass first; only unclaimed ones reach the flag
      // switch.
      if (super.processArg(p_argType, p_redirectFile, p_context))
         {
         return true;
         }
         // The cast assumes the context was built by getNewCmdArgs, so it holds SuiteCmdArgs with
         // MyCmdOptions.
         final MyCmdOptions options = (MyCmdOptions)((SuiteCmdArgs)p_context.m_cmdArgs).getOptions();
      switch (p_argType.getArgCode())
         {
         case F1:
            options.setF1(true);
            break;

         case F2:
            options.setF2(true);
            break;

         default:
            // Returning false lets the caller treat the argument as not used by this command.
            return false;
         }
      return true;
      }   // end of processArg()

}   // end of class
