package pvcs.cmd;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsInternalException;
import pvcs.exception.PvcsMethodInvocationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.system.PvcsSystem;
import pvcs.util.StringUtil;
import pvcs.util.VectorUtils;

/**
 * This abstract class represents a command in a command set.
 * The subclass must implement the Invoke method and specify command syntax.
 *
 * <p>
 * Considerations:
 * <dl>
 * <dt>Command Help</dt>
 * <dd>
 * A programmer implenting this command will be required to specify
 * a help summary, syntax, and individual options.  The PvcsCmd
 * class will handle displaying this help upon the -h cmd option.
 * </dd>
 * <dt>Input and Output</dt>
 * <dd>
 * Input and Output to a command should be implemented by the use of
 * PrintWriters and BufferedReaders.  By using these abstractions,
 * it will be easy to redirect the input and output from a command
 * to a file, a string or any other arbitrary destination.
 * </dd>
 * </dl>
 * </p>
 *
 * @see PvcsCmdOptions
 */
public abstract class PvcsCmd
{

	// Command argument types
	public static final int BASE_ARG				= 500;
	// NOTE: any command specific arguments must start with CMD_ARG, and not equal to or less than BASE_ARG
	public static final int CMD_ARG 				= 1000;
	/**
	 * Flag specs and arg codes share this small space; command-specific codes above CMD_ARG stay
	 * clear of it.
	 */
	public static final int NOFLAG				= 0;
	public static final int ATSIGN				= 1;
	public static final int HELP					= 2;

	// Common argument types
	public static final CmdArgType ATSIGN_ARG_TYPE = new CmdArgType(null, NOFLAG, ATSIGN);
	/**
	 * parse compares against this instance by identity, so parseArg must return this very object
	 * for plain items to end flag parsing.
	 */
	public static final CmdArgType NO_FLAG_ARG_TYPE = new CmdArgType(null, NOFLAG, NOFLAG);

	// Global common help strings
	protected static Vector c_commonHelpStrings = new Vector();

	/**
	 * Built once per class load and shared by every command; printUsage appends these after each
	 * command's own help strings.
	 */
	static
	{
		c_commonHelpStrings.addElement (I18n.getStr(PvcsCmd.class, "HELP_H",
		                                            "  -h                Displays help for the command. The action terminates" + S.CR +
		                                            "                      after it processes the -h option even if you specify" + S.CR +
		                                            "                      other options."
		                                           )
		                               );
	}

	// Instance Data
	protected String m_name;
	/** The cmd set that contains this command */
	protected PvcsCmdSet m_cmdSet;
	/**
	 * Either an outside object reached by reflection or the command itself when built with the
	 * three-argument constructor.
	 */
	protected Object m_cmdImpl;
	/** The top-level command summary */
	protected String m_summary;
	/** The command syntax ie: pcom ci -rRev -mComment -pProdCat... */
	protected String m_syntax;
	/** Individual one character options presented by the command */
	protected Hashtable m_oneCharFlags = new Hashtable();
	/** Individual two character options presented by the command */
	protected Hashtable m_twoCharFlags = new Hashtable();
	/** Help strings describing the command */
	protected Vector m_helpStrings = new Vector();

	/**
	 * Create a PVCS command.
	 * @param name the command name as it appears in the interactive mode command prompt.
	 * @param cmdSet the pvcs cmd set that contains this command.
	 * @param cmdImpl the implementing object.  This can be an object provided by an outside source
	 * that courtesy of Java's reflection mechanismns the API can invoke.
	 * @param summary the command summary and help summary.
	 * @param syntax the command syntax ie: pcom ci -rRev -mComment -pProdCat...
	 */
	public PvcsCmd(String name, PvcsCmdSet cmdSet, Object cmdImpl, String summary, String syntax)
	{
		m_name = name;
		m_cmdSet = cmdSet;
		m_cmdImpl = cmdImpl;
		m_summary = summary;
		m_syntax = syntax;

		// Runs during construction, so a subclass override of addCommonFlags runs before that
		// subclass's own field initializers.
		addCommonFlags();
	}

	/**
	 * Create a PVCS command.  The command set property will be set later with the init call.
	 * The command itself is the implementing object.
	 * @param name the command name as it appears in the interactive mode command prompt.
	 * @param summary the command summary and help summary.
	 * @param syntax the command syntax ie: pcom ci -rRev -mComment -pProdCat...
	 *
	 */
	public PvcsCmd(String name, String summary, String syntax)
	{
		m_name = name;
		// No command set yet; init must be called before getSystem or getCmdContext, which
		// dereference m_cmdSet.
		m_cmdImpl = this;
		m_summary = summary;
		m_syntax = syntax;

		addCommonFlags();
	}

	/**
	 * Initialize the command.
	 * This will set the cmd set object.  It is used only when creating commands before there is a cmd set.
	 * This method will not be comman required for the user of this API.
	 * @param cmdSet the pvcs cmd set that contains this command.
	 */
	public void init(PvcsCmdSet cmdSet)
	{
		m_cmdSet = cmdSet;
	}

	/**
	 * @return The name of the command.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * @return The pvcs cmd set that contains this command.
	 */
	public PvcsCmdSet getCmdSet()
	{
		return m_cmdSet;
	}

	/**
	 * @return The pvcs system.  Statically bound from the cmd set.
	 */
	public PvcsSystem getSystem()
	{
		return m_cmdSet.getSystem();
	}

	/**
	 * @return The cmd context, gotten dynamically whenever a command is invoked.
	 * This information is retrieved off the Pvcs session, falling back to the cmd processor.
	 */
	public CmdContext getCmdContext()
	{
		// The session's context wins; the cmd processor's is only a fallback, and having neither
		// is an internal error rather than a null return.
		CmdContext cmdCtx = CmdContext.getCmdContext(getSystem().getSession());
		if (null == cmdCtx)
			cmdCtx = getCmdSet().getCmdProcessor().getCmdContext();

		if (null == cmdCtx)
		{
			throw new PvcsInternalException
				(I18n.getStr(PvcsCmd.class,"NO_ACTIVE_CMD_CONTEXT","No active command context."));
		}

		return cmdCtx;
	}

	/**
	 * @return the implementation object of this command.
	 */
	public Object getCmdImpl()
	{
		return m_cmdImpl;
	}

	/**
	 * @return Top level help for this command.
	 */
	public String getSummary()
	{
		return m_summary;
	}

	/**
	 * @return Syntax information for this command
	 */
	public String getSyntax()
	{
		return m_syntax;
	}

	// Invoke and return the result

	/**
	 * Invoke the command and return the result
	 * @param cmdCxt The command context.  This includes information such as the command arguments.
	 * @return The result of the command
	 * @exception PvcsInstantiationException
	 * @exception PvcsWrappedException
	 * @exception PvcsCmdArgRequiredException
	 * @exception PvcsMethodInvocationException
	 * @exception InvocationTargetException
	 * @exception PvcsCmdInvalidFlagException
	 * @exception PvcsCmdUnnecessaryArgException
	 * @exception PvcsCmdArgMissingException
	 * @exception PvcsCmdBadArgException
	 * @exception PvcsCmdCancelledException
	 * @exception PvcsCmdCantReadArgFile
	 */
	public Object invoke(CmdContext cmdCxt)
	throws PvcsInstantiationException, PvcsWrappedException, PvcsCmdArgRequiredException,
	PvcsMethodInvocationException,
	InvocationTargetException, PvcsCmdInvalidFlagException,
	PvcsCmdUnnecessaryArgException,
	PvcsCmdArgMissingException, PvcsCmdBadArgException,
	PvcsCmdCancelledException, PvcsCmdCantReadArgFile
	{

		// Runs the subclass invoke first, so the session is released only after a normal return;
		// an exception skips the release.
		Object returnValue = invoke(cmdCxt.m_cmdArgs);

		// Release the session of the first selected entity from its root login
		if(cmdCxt.m_cmdArgs.getSelection().getFirst() instanceof PvcsEntity)
		{
			PvcsEntity PvcsElt = (PvcsEntity) cmdCxt.m_cmdArgs.getSelection().getFirst();
			// Only the first selected item is examined, and only when it is a PvcsEntity; other
			// selections leave sessions untouched.
			PvcsElt.getId().getLocator().getRootLogin().removeSession(PvcsElt.getId().getLocator().getSystem().getSession());
		}

		return returnValue;
	}

	// An abstract method that must be implemented by a subclass

	/**
	 * An abstract method to implement the actual command.
	 * The subclass must implement this method.
	 * @param handledCmdArgs the arguments to this command.
	 * @see CmdArgs
	 */
	public abstract Object invoke(CmdArgs handledCmdArgs) throws PvcsWrappedException, PvcsCmdArgRequiredException,
	PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException,
	PvcsCmdArgMissingException, PvcsCmdBadArgException,
	PvcsCmdCancelledException, PvcsCmdCantReadArgFile;

	// General implementation of parse.. should be able to handle most cmds

	/**
	 * The base implementation of the parse method.  This
	 * will parse command line arguments for a command.
	 * These arguments will be added to the command context.
	 *
	 * @param commandContext the command context from which the command arguments will be retrieved.
	 * @throws PvcsInstantiationException, PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException,
	 * PvcsCmdArgMissingException, PvcsCmdBadArgException,
	 * PvcsCmdCancelledException,
	 * PvcsCmdCantReadArgFile, PvcsCmdArgRequiredException, PvcsWrappedException
	 */
	public void parse(CmdContext commandContext)
	throws PvcsInstantiationException, PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException,
	PvcsCmdArgMissingException, PvcsCmdBadArgException,
	PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsCmdArgRequiredException, PvcsWrappedException
	{
		// Create the cmd args object for this command
		commandContext.m_cmdArgs = getNewCmdArgs();
		// One-element array used as an out parameter so parseArg can return both the type and the
		// parsed value.
		String [] argDataValue = new String[1];
		int i;

		// Parsing starts just after the command name at m_cmdIndex; i is kept past the loop so the
		// next loop resumes where flags stopped.
		for ( i = commandContext.m_cmdIndex+1; i < commandContext.m_cmdline.length; i++ )
		{
			argDataValue[0] = null;
			CmdArgType argType = parseArg(commandContext.m_cmdline, i, argDataValue);
			// The first plain item or empty argument ends flag parsing; that item is not consumed
			// here but by the loop below.
			if (argType == NO_FLAG_ARG_TYPE || argType == null)
				break;
			processArg(argType, argDataValue[0], commandContext);
		}

		// All remaining arguments are processed as unflagged items
		for( ; i < commandContext.m_cmdline.length; i++)
		{
			CmdArgType argType = NO_FLAG_ARG_TYPE;
			// Everything after the first plain item is a selection, even if it starts with '-' or
			// '@', so "ci file -x" takes "-x" as a file.
			processArg(argType, commandContext.m_cmdline[i], commandContext);
		}

		// Called only after all arguments, so validation sees the complete argument set.
		validateArgs(commandContext);
	}

	/**
	 * Prints usage for this command
	 */
	public void printUsage()
	{
		getOut().println(m_summary);
		getOut().println(m_syntax);
		getOut().println(I18n.getStr(this, "OPTIONS", "Options:"));

		for (int i=0; i<m_helpStrings.size(); ++i)
		{
			getOut().println((String)m_helpStrings.elementAt(i));
		}

		printCommonHelpStrings();
	}

	/**
	 * @return a BufferedReader for this command.
	 * This is retrieved from the command context.
	 * @see #getCmdContext
	 */
	public BufferedReader getIn()
	{
		return getCmdContext().getIn();
	}

	/**
	 * @return a PrintWriter for this command for routing errors.
	 * This is retrieved from the command context.
	 * @see #getCmdContext
	 */
	public PrintWriter getErr()
	{
		return getCmdContext().getErr();
	}

	/**
	 * @return a PrintWriter for this command.
	 * This is retrieved from the command context.
	 * @see #getCmdContext
	 */
	public PrintWriter getOut()
	{
		return getCmdContext().getOut();
	}

	/**
	 * @return a BufferedReader tied to the TTY (console) for this command.
	 * This is retrieved from the command context.  You will most often want
	 * to use the getIn method to read input for a command, but this will
	 * always return the user's command line input as opposed to
	 * reading from a file where the user's program could be redirecting
	 * input or using an input string.
	 * @see #getCmdContext
	 */
	public BufferedReader getTTYIn()
	{
		return getCmdContext().getTTYIn();
	}

	/**
	 * @return a PrintWriter tied to the TTY (console) for this command.
	 * This is retrieved from the command context.  You will let the user
	 * redirect printing from a pvcs cmd set by allowing printing through
	 * the getErr method instead
	 * This will allow you to print to the user's command line
	 * regardless of what the user's program may have redirected via an api.
	 * @see #getErr
	 */
	public PrintWriter getTTYErr()
	{
		return getCmdContext().getTTYErr();
	}

	/**
	 * @return a PrintWriter tied to the TTY (console) for this command.
	 * This is retrieved from the command context.  You will let the user
	 * redirect printing from a pvcs cmd set by allowing printing through
	 * the getOut method instead
	 * This will allow you to print to the user's command line
	 * regardless of what the user's program may have redirected via an api.
	 * @see #getOut
	 */
	public PrintWriter getTTYOut()
	{
		return getCmdContext().getTTYOut();
	}

	/**
	 * The error log for this command.
	 * This is retrieved from the command context.
	 * @return an error processor that will append error messages to the log.
	 * @see #getCmdContext
	 */
	public MsgProcessor getErrLog()
	{
		return getCmdContext().getErrLog();
	}

	/**
	 * Reads a whole file as one string; token null keeps it unsplit, an empty token uses word
	 * splitting, otherwise it splits on token.
	 */
	public String[] processAtFile(String fileName, CmdContext cmdContext, String token)
	throws PvcsCmdCantReadArgFile
	{

		Vector cmdAtFileTokens = new Vector();
		StringBuffer buf = new StringBuffer();
		BufferedReader fin = null;
		int c = 0;

		// Throws on an empty fileName; a leading '@' is dropped so "@list.txt" and "list.txt" name
		// the same file.
		if(fileName.charAt(0)=='@')
		{
			fileName = fileName.substring(1);
		}

		try
		{
			fin  = new BufferedReader (new FileReader (fileName));

			// Read character by character so line breaks stay in the text for the splitters below.
			while ( ( c = fin.read() ) != -1)
			{
				buf.append((char)c);
			}
		}
		catch (java.io.IOException e)
		{
			// Close failures are ignored in finally; only read failures are reported.
			throw new PvcsCmdCantReadArgFile(fileName, e);
		}
		finally
		{
			try
			{
				if(fin != null)
				{
					fin.close();
				}
			}
			catch (java.io.IOException e)
			{
			}
		}

		// If no token is specified, then we don't do any splitting

		if (null == token)
		{
			cmdAtFileTokens = new Vector();
			cmdAtFileTokens.addElement(buf.toString());
		}
		else if (0 == token.length() )
		{
			cmdAtFileTokens = PcliFunction.wordSplit(buf.toString(), cmdContext);
		}
		else
		{
			cmdAtFileTokens = VectorUtils.stringToVectorSmart(buf.toString(), token);
		}
		String returnVal[] = new String[cmdAtFileTokens.size()];
		cmdAtFileTokens.copyInto(returnVal);

		return returnVal;
	}


	// Protected methods

	/**
	 * Add all of the common PVCS command flags this one command.
	 */
	protected void addCommonFlags()
	{
		// Every command gets -h mapped to HELP with no argument unless a subclass overrides this
		// method.
		addFlag(new CmdArgType("h", NOFLAG, HELP));

		// NOTE:
		// This base implementation of addCommonFlags() means that the
		// following is automatically added to every command:
		//		-h - Help
		// If defined commands don't want -h as a common option, subclasses should
		// override this method
	}

	/**
	 * Print the common help strings.  Global help that is shown for all commands.
	 */
	protected void printCommonHelpStrings()
	{
		for (int i=0; i<c_commonHelpStrings.size(); ++i)
			getOut().println((String)c_commonHelpStrings.elementAt(i));
	}

	/**
	 * Adds a flags arguments
	 * @param flag the flag to add.  If it is one character, it will be added to
	 * the list of one character flags.  If it is two characters, it will be added
	 * to the list of two character flags.
	 * @see CmdArgType
	 */
	protected void addFlag(CmdArgType flag)
	{
		if (null == flag)
			return;

		// Only one and two character flag names are registered
		if (flag.getFlag().length() == 1)
			m_oneCharFlags.put(flag.getFlag(), flag);
		else if (flag.getFlag().length() == 2)
			m_twoCharFlags.put(flag.getFlag(), flag);
	}

	/**
	 * Adds a help string to the command
	 * @param helpString The help string to display in the usage output.
	 */
	protected void addHelpString(String helpString)
	{
		m_helpStrings.addElement(helpString);
	}

	/**
	 * This method gets an instance of a command args object for the command.  This method
	 * will be called from within the parse() method.  Ideally, a subclass will override
	 * this method if it needs a specialized command args class for it's command.
	 * @returns a new command args objects for this command.
	 */
	protected CmdArgs getNewCmdArgs()
	{
		return new CmdArgs(this);
	}

	/**
	 * Pares a the command arguments passed in.
	 * @param argv The argv portion of teh main method as a string array
	 * @param index The index at which to start parsing arguments
	 * @param argDataValue an array of strings to store a value that was parsed as part of the arg string
	 * argDataValue will contain this value if it was found to be in the arg[index] string, otherwise it will be
	 * set to null
	 */
	protected CmdArgType parseArg(String [] argv, int index, String [] argDataValue)
	throws PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException,
	PvcsCmdArgMissingException
	{
		CmdArgType argType;

		// Null means "stop flag parsing"; an empty argument is treated the same as running out of
		// arguments.
		if(argv.length <= index) return null;

		if(argv[index] == null || argv[index].length() <= 0)
			return null;
		else if(argv[index].charAt(0) == '@')
		{
			// "@file" yields the file name without the '@'; quotes are stripped later in
			// processArg.
			argDataValue[0] = argv[index].substring(1);
			return ATSIGN_ARG_TYPE;
		}
		else if(argv[index].charAt(0) == '-')
		{
			// A bare "-" is rejected with an empty name in the message.
			if(argv[index].length() < 2)
				throw new PvcsCmdInvalidFlagException("");
			else if(argv[index].length() == 2)
			{
				// Flags are matched lower-cased, so "-H" finds "h"; registered flags must
				// therefore be lower case. Arg spec 2 means the flag needs a value, so "-r" alone
				// fails.
				argType = getArgType(argv[index].substring(1).toLowerCase());
				if(argType == null)
					throw new PvcsCmdInvalidFlagException(argv[index]);
				else if(argType.getArgSpec() == CmdArgType.ARG_MANDATORY)
					throw new PvcsCmdArgMissingException(argv[index]);
			}
			else if(argv[index].length() == 3)
			{
				// Three characters: first tried as a two-character flag like "-ab", then as a
				// one-character flag with an attached value, e.g. "-r5" gives flag "r" and value
				// "5".
				argType = getArgType(argv[index].substring(1).toLowerCase());
				if(argType == null)
				{
					argType = getArgType(argv[index].substring(1,2).toLowerCase());
					if(argType == null)
						throw new PvcsCmdInvalidFlagException(argv[index]);
					else if(argType.getArgSpec() == CmdArgType.ARG_NONE)
						throw new PvcsCmdUnnecessaryArgException(argv[index].substring(0, 2));
					argDataValue[0] = argv[index].substring(2,3);
				}
				else if(argType.getArgSpec() == CmdArgType.ARG_MANDATORY)
					throw new PvcsCmdArgMissingException(argv[index]);
			}
			else
			{
				// Four or more: a one-character flag taking a value wins, e.g. "-rRev1" gives "r"
				// with "Rev1"; otherwise the first two letters are tried, e.g. "-abXYZ" gives "ab"
				// with "XYZ".
				argType = getArgType(argv[index].substring(1,2).toLowerCase());
				if(argType != null && argType.getArgSpec() != CmdArgType.ARG_NONE)
					argDataValue[0] = argv[index].substring(2, argv[index].length());
				else
				{
					CmdArgType argTypeTwoChar = getArgType(argv[index].substring(1,3).toLowerCase());
					if(argType == null && argTypeTwoChar == null)
						throw new PvcsCmdInvalidFlagException(argv[index]);
					else if(argType != null && argTypeTwoChar == null)
						throw new PvcsCmdUnnecessaryArgException(argv[index].substring(0, 2));
					else if(argTypeTwoChar != null && argTypeTwoChar.getArgSpec() == CmdArgType.ARG_NONE)
						throw new PvcsCmdUnnecessaryArgException(argv[index].substring(0, 3));
					argDataValue[0] = argv[index].substring(3, argv[index].length());
					argType = argTypeTwoChar;
				}
			}
			return argType;
		}
		else
		{
			// A plain item's value is the argument itself.
			argDataValue[0] = argv[index];
			return NO_FLAG_ARG_TYPE;
		}
	}

	/**
	 * @param flag A string flag to retrieve the cmd arg type for.
	 * @return A cmd arg type for the specified flag, or null
	 */
	protected CmdArgType getArgType(String flag)
	{
		CmdArgType returnArgType;
		Object o;
		// Only lengths 1 and 2 are looked up, matching what addFlag registers.
		switch(flag.length())
		{
			case 1:
				o = m_oneCharFlags.get(flag);
				returnArgType = (CmdArgType)o;
				return returnArgType;
			case 2:
				o = m_twoCharFlags.get(flag);
				returnArgType = (CmdArgType)o;
				return returnArgType;
			default:
				return null;
		}
	}

	/**
	 * Process an argument based on it's type.  For this common PvcsCmd
	 * implementation, only @FLAG arguments and files that specified in
	 * the selection set are handled.  Any other derivatives will
	 * by default return false.
	 * @param argType the argument type as specified in PvcsCmd (CMD_ARG, BASE_ARG, NOFLAG, ATSIGN, HELP)
	 * @param argValue The argument value to process
	 * @param commandContext the command context to operate in
	 * @returns true if the argument was processed as a common argument
	 * @see #CMD_ARG
	 * @see #BASE_ARG
	 * @see #NOFLAG
	 * @see #ATSIGN
	 * @see #HELP
	 */
	protected boolean processArg(CmdArgType argType, String argValue, CmdContext commandContext)
	throws PvcsInstantiationException, PvcsCmdBadArgException,
	PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsWrappedException
	{
		if (null == argType)
			return false;

		switch(argType.getArgCode())
		{
			case NOFLAG:
				// Plain items become selections with shell quotes stripped.
				appendSelection(commandContext, argValue);
				return true;

			case ATSIGN:
				// Strip quotes from the file name.
				String fileName = StringUtil.quoteAndStrip(argValue, null);
				processArgFile(commandContext, fileName);
				return true;

			case HELP:
				printUsage();
				// Help prints usage and then aborts the command through an exception, so later
				// arguments and invoke are skipped.
				throw new PvcsCmdCancelledException();

			default:
				return false;
		}
	}

	/**
	 * Append a selection for this command.
	 * The default implementation strips quotes and uses appendSelection of the command args.
	 * @param commandContext the command context to operate in
	 * @param argValue the selection to append
	 * @exception PvcsWrappedException
	 */
	protected void appendSelection(CmdContext commandContext, String argValue)
	throws PvcsWrappedException
	{
		// Strip all of the quotes put in by the shell.
		// This makes it easier to handle on NT with quoted tokens
		String stdSelection = StringUtil.quoteAndStrip(argValue, null);
		commandContext.m_cmdArgs.appendSelection(stdSelection);
	}

	/**
	 * Each line of the file becomes one selection as it is, unlike plain items, whose quotes are
	 * stripped.
	 */
	protected void processArgFile(CmdContext commandContext, String fileName)
	throws PvcsCmdCantReadArgFile
	{
		BufferedReader fin = null;
		try
		{
			fin = new BufferedReader(new FileReader(fileName));
			String line;
			while ( (line = fin.readLine()) != null)
			{
				commandContext.m_cmdArgs.appendSelection(line);
			}
		} // end try

		catch (java.io.IOException e)
		{
			throw new PvcsCmdCantReadArgFile(fileName, e);
		}
		finally
		{
			try
			{
				if(fin != null)
				{
					fin.close();
				}
			}
			catch (java.io.IOException e)
			{
			}
		}
	}

	/**
	 * A chance to make sure required args got specified.  Make sure proper incompatibles were not specified.
	 * @param commandContext the command context that has recently been parsed.
	 * @see #parse
	 */
	protected void validateArgs(CmdContext commandContext)
	throws PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException,
	PvcsCmdArgMissingException, PvcsCmdBadArgException,
	PvcsCmdCancelledException, PvcsCmdCantReadArgFile,PvcsCmdArgRequiredException, PvcsWrappedException
	{
		// By default, nothing is validated.
	}

	/**
	 * Handle command specific exceptions that should be wrapped inside a PvcsWrappedException.
	 * */
	protected void wrapCmdSpecificException(Exception e) throws PvcsWrappedException
	{
		// Runtime exceptions and already wrapped exceptions pass through unchanged, so nothing is
		// wrapped twice; everything else becomes a PvcsWrappedException.
		if(e instanceof RuntimeException)
		{
			// Useful runtimes should be thrown up
			throw (RuntimeException)e;
		}
		else if(e instanceof PvcsWrappedException)
		{
			// Just rethrow wrapped exceptions up the stack
			throw (PvcsWrappedException)e;
		}
		else
			throw new PvcsWrappedException(e);
	}
} // End Class
