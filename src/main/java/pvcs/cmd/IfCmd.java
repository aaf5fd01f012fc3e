/*
 * Implements the If command by pairing boolean test functions given with -b against body functions
 * given with -f. processArg stores each quote-stripped name in IfCmdOptions, and validateArgs
 * requires at least one test and equal list lengths. doIf then runs the tests in order and
 * executes the body at the same position as the first test that returns 0. Pairing is purely
 * positional: the nth -b goes with the nth -f, which gives the elif branches.
 */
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
 * Syntax: if boolean_command
 *			
 */
public class IfCmd extends PvcsCmd
{
	public static final String CMD_NAME
		= I18n.getStr(IfCmd.class,"IF_CMD_NAME","if");

	public static final String CMD_SUMMARY
		= I18n.getStr(IfCmd.class,"IF_CMD_SUMMARY","If - A standard C-like conditional that enables you to execute one set of" + S.CR
												+ "    commands or another depending on the result of a boolean command" + S.CR
												+ "    (typically, the PCLI Test command).");


	public static final String CMD_SYNTAX
		= I18n.getStr(IfCmd.class,"IF_CMD_SYNTAX",
						"Syntax:" + S.CR
						+ "  If <boolean_command>" + S.CR
						+ "  {" + S.CR
						+ "      <action>" + S.CR
						+ "      ..." + S.CR
						+ "  }" + S.CR
						+ "  [elif <boolean_command>" + S.CR
						+ "  {" + S.CR
						+ "      <action>" + S.CR
						+ "      ..." + S.CR
						+ "  }...]" + S.CR
						+ "  [else" + S.CR
						+ "  {" + S.CR
						+ "      <action>" + S.CR
						+ "      ..." + S.CR
						+ "  }" + S.CR
						+ "  }]" + S.CR
						+ "  Where:" + S.CR
						+ "  <boolean_command> specifies the name of the boolean command to use,"	+ S.CR
						+ "    typically the PCLI Test command."+ S.CR
						+ "  <action> specifies the action to take. This action can be a PCLI command"+ S.CR
						+ "    or any external program. Place each action on a separate line.");


	/**
	 * Arg codes that processArg switches on to decide which list receives a flag's argument.
	 */
	public static final int BFUNC_NAME	= 501;
	public static final int EFUNC_NAME	= 502;
			
	public IfCmd()
	{
		super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
		// Each -b or -f occurrence is passed to processArg, so repeating the pair adds another
		// branch.
		addFlag(new CmdArgType("b", CmdArgType.ARG_MANDATORY, BFUNC_NAME));
		addFlag(new CmdArgType("f", CmdArgType.ARG_MANDATORY, EFUNC_NAME));
	}

	public Object doIf(IfCmdOptions i_cmdOpts, PvcsSelectionSet i_selSet)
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
		//assume args are good when submitted to the command.

		Object retVal = null;

		// The context's function registry resolves each stored name to an executable function;
		// exec gets null for its first and third arguments.
		CmdContext cmdCntx = getCmdContext();
		Vector bFuncs 	   = i_cmdOpts.getBFuncs();
		Vector eFuncs 	   = i_cmdOpts.getEFuncs();

		// Run the body of the first branch whose boolean function returns 0.
		for (int count = 0; count < bFuncs.size(); count++)
		{
			// A test passes only when it returns an Integer equal to 0, shell-style; a null or
			// non-zero result moves on to the next test.
			retVal = cmdCntx.m_function.getFunction((String)bFuncs.elementAt(count)).exec(null, cmdCntx, null);
			if ((retVal != null) && (((Integer)retVal).intValue() == 0))
			{
				// Indexing eFuncs by count relies on validateArgs having made both lists the same
				// size. Example: tests [t1,t2] and bodies [b1,b2]; t1 returns 1 and t2 returns 0,
				// so b2 runs and its result is returned.
				retVal = cmdCntx.m_function.getFunction((String)eFuncs.elementAt(count)).exec(null, cmdCntx, null);
				break;
			}
		}

		// When no test returns 0, this holds the last test's result, which may be null.
		return retVal;
	}

	public Object invoke(CmdArgs i_cmdOpts)
							 throws PvcsWrappedException,
									 PvcsCmdArgRequiredException
	{
		try
		{
			// Any exception from doIf goes to wrapCmdSpecificException; the null below is reached
			// only if that call returns without throwing.
			return doIf((IfCmdOptions) i_cmdOpts.getOptions(),i_cmdOpts.getSelection());
		}
		catch (Exception ex)
		{
			wrapCmdSpecificException(ex);
		}
		return null;
	}
	
	
	protected CmdArgs getNewCmdArgs()
	{
		CmdArgs cmdArgs = super.getNewCmdArgs();
		// Installs the IfCmdOptions that processArg and validateArgs cast getOptions() to.
		cmdArgs.setOptions(new IfCmdOptions());
		return cmdArgs;
	}

	protected boolean processArg(CmdArgType i_cmdType, String i_arg, CmdContext i_cmdCntx)
								 throws PvcsInstantiationException,
										 PvcsCmdBadArgException,
										 PvcsCmdCancelledException,
										 PvcsCmdCantReadArgFile,
										 PvcsWrappedException
	{
		boolean retVal = true;

		// Let the proccessArg method of the superclass parse the arg.  If
		// the arg is not parsed by the superclass then proccessArg will
		// return false, and we will parse it.
		if (super.processArg(i_cmdType, i_arg, i_cmdCntx) == false)
		{
			// Quotes are stripped so the stored name matches the registry key.
			String funcName = StringUtil.quoteAndStrip(i_arg,null);
			IfCmdOptions cmdOpts	= (IfCmdOptions)i_cmdCntx.m_cmdArgs.getOptions();
			switch (i_cmdType.getArgCode())
			{
				case BFUNC_NAME:
					cmdOpts.addBFunc(funcName);
					break;
				case EFUNC_NAME:
					cmdOpts.addEFunc(funcName);
					break;
				default:
					// False reports that neither the superclass nor this class handled the flag.
					retVal = false;
					break;
			}
		}

		return retVal;
	}

	protected void validateArgs(CmdContext i_cmdCntx)
							  throws PvcsCmdInvalidFlagException,
									 PvcsCmdUnnecessaryArgException,
									 PvcsCmdArgMissingException,
									 PvcsCmdBadArgException,
									 PvcsCmdCancelledException,
									 PvcsCmdCantReadArgFile,
									 PvcsCmdArgRequiredException,
									 PvcsWrappedException
	{
		IfCmdOptions cmdOpts = (IfCmdOptions)i_cmdCntx.m_cmdArgs.getOptions();
		Vector bFuncs = cmdOpts.getBFuncs();
		Vector eFuncs = cmdOpts.getEFuncs();
		
		// Passes only with at least one test and exactly one body per test; for example, two -b
		// flags with one -f throw.
		if ((bFuncs.size() != 0) && (bFuncs.size() == eFuncs.size()))
			return;
			
		throw new PvcsCmdArgRequiredException(I18n.getStr(this, "IF_NEED_BALANCE", "If/Elif must have a boolean test specified."));
	}
}
