/*
 * Implements a PCLI While loop that repeatedly runs a named body function while a named boolean
 * function returns 0. The constructor registers two mandatory flags, -b and -f. processArg stores
 * their unquoted values in WhileCmdOptions, and validateArgs rejects either name if it is missing
 * or empty. invoke then hands the options to doWhile, which fetches both functions from the
 * command context's function table and runs the loop, handling break levels.
 */
package pvcs.cmd;

import java.lang.reflect.InvocationTargetException;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsMethodInvocationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.StringUtil;

/**
 * <p>Title: WhileCmd</p>
 * <p>Description: The PCLI While command.</p>
 *
 */
public class WhileCmd extends PvcsCmd implements PcliLoopable{
  public static final String CMD_NAME =
      I18n.getStr(WhileCmd.class, "WHILE_CMD_NAME", "While");

  public static final String CMD_SUMMARY =
      I18n.getStr(WhileCmd.class, "WHILE_CMD_SUMMARY",
    "While -  Implements a typical scripting While loop. It allows scripts to"
    + S.CR
    + "    repeatedly execute a set of commands as long as the result of a boolean"
    + S.CR
    + "    command is true; the boolean command is typically Test.");

  public static final String CMD_SYNTAX =
      I18n.getStr(WhileCmd.class, "WHILE_CMD_SYNTAX",
                  "Syntax:" + S.CR +
                  "  While [-h] <boolean_command>" + S.CR +
                  "  {" + S.CR +
                  "    <action>..." + S.CR +
                  "  }" + S.CR +
                  "  Where:" + S.CR +
                  "    <boolean_command> specifies the name of the boolean command to use," + S.CR +
                  "    typically the PCLI Test command. This command determines whether or" + S.CR +
                  "    not the following actions will be executed." + S.CR +
                  "    <action> is the action to take in the loop. This action can be a PCLI" + S.CR +
                  "    command or any external program. Place each action on a separate line."
      );

  /**
   * These arg codes link the -b and -f flags to the cases in processArg's switch, so the values
   * must stay distinct from any code the superclass handles.
   */
  public static final int BFUNC_NAME = 501;
  public static final int EFUNC_NAME = 502;

  public WhileCmd() {
    super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
     addFlag(new CmdArgType("b", CmdArgType.ARG_MANDATORY,
        BFUNC_NAME));
     addFlag(new CmdArgType("f", CmdArgType.ARG_MANDATORY,
        EFUNC_NAME));
   }

  public Object doWhile(WhileCmdOptions opts,
                     PvcsSelectionSet sel)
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
    PvcsCmdCantReadArgFile
  {
    Object result = null;

    CmdContext c = getCmdContext();
    PcliFunction bf = c.m_function.getFunction(opts.getBFunc());
    PcliFunction ef = c.m_function.getFunction(opts.getEFunc());
    // The boolean function's Integer result is tested on every pass, with 0 treated as true. For
    // example, if the first call returns 1, the body never runs and doWhile returns null.
    while (((Integer)bf.exec(null, c, null)).intValue() == 0){
      try{
        // Only the return value of the last body run is kept, and it becomes the command's result.
        result = ef.exec(null, c, null);
      }
      catch (PcliBreakException e){
        // Break levels let one break exit several nested loops. Level 1 ends this loop. Any higher
        // level is decremented and rethrown, so a level-2 break exits this loop and then the one
        // that encloses it.
        if (e.getLevel() == 1){
          break;
        }
        e.setLevel(e.getLevel() - 1);
        throw e;
      }
    }
    return result;
  }

  public Object invoke(CmdArgs args)
    throws PvcsWrappedException,
    PvcsCmdArgRequiredException
  {
    try {
      return doWhile( (WhileCmdOptions) args.getOptions(), args.getSelection());
    }
    catch (Exception ex) {
      // Any failure from doWhile, including casts and lookups, goes to wrapCmdSpecificException.
      // If that call returns normally, invoke falls through to return null.
      wrapCmdSpecificException(ex);
    }
    return null;
  }

  protected CmdArgs getNewCmdArgs() {
    CmdArgs args = super.getNewCmdArgs();
    args.setOptions(new WhileCmdOptions());
    return args;
  }

  protected boolean processArg(CmdArgType type,
                               String arg,
                               CmdContext context)
      throws PvcsInstantiationException,
      PvcsCmdBadArgException,
      PvcsCmdCancelledException,
      PvcsCmdCantReadArgFile,
      PvcsWrappedException {
    boolean argwasstored = true;
    // The superclass gets the first chance at each argument. Only arguments it declines reach the
    // switch, and an unknown code there reports the argument as not stored.
    if (! (super.processArg(type, arg, context))) {
      String s = StringUtil.quoteAndStrip(arg, null);
      WhileCmdOptions args = (WhileCmdOptions) context.m_cmdArgs.getOptions();

      switch (type.getArgCode()) {
        case BFUNC_NAME:
          args.setBFunc(s);
          break;
        case EFUNC_NAME:
          args.setEFunc(s);
          break;
        default:
          argwasstored = false;
      }
    }
    return argwasstored;
  }

  protected void validateArgs(CmdContext context) throws
  PvcsCmdInvalidFlagException,
  PvcsCmdUnnecessaryArgException,
  PvcsCmdArgMissingException, PvcsCmdBadArgException,
  PvcsCmdCancelledException, PvcsCmdCantReadArgFile,
  PvcsCmdArgRequiredException, PvcsWrappedException {
      WhileCmdOptions opts = (WhileCmdOptions) context.m_cmdArgs.getOptions();
      // Both names are checked here because doWhile looks up each function by name and cannot run
      // without them.
      if (opts.getBFunc() == null || opts.getBFunc().equals("")){
          throw new PvcsCmdArgRequiredException(I18n.getStr(this,
          "WHILE_NEED_B", "While must have a boolean test specified."));
      }
      if (opts.getEFunc() == null || opts.getEFunc().equals("")){
          throw new PvcsCmdArgRequiredException(I18n.getStr(this,
          "WHILE_NEED_E", "While must have a function defined."));
      }
  }
}
