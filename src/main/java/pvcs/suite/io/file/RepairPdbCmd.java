package pvcs.suite.io.file;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsBadCharInNameException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.SuiteCmdArgs;

/**
 * A repairPdb command requires an argument of the path to the project database
 * folder, and any of the repairPdb options.
 * <P>
 * Syntax: repairPdb [-r] [-a] [-v] -pr<project database>
 */

public class RepairPdbCmd extends ScanPdbCmd
{
	public static final String CMD_NAME = I18n.getStr(RepairPdbCmd.class, "REPAIRPDB_CMD_NAME", "repairPdb");
	public static final String CMD_SUMMARY = I18n.getStr(RepairPdbCmd.class, "REPAIRPDB_CMD_SUMMARY", "repairPdb - Repairs the specified project database");
	public static final String CMD_SYNTAX = I18n.getStr(RepairPdbCmd.class, "REPAIRPDB_CMD_SYNTAX", "Syntax: repairPdb [-r] [-a] [-v] -pr<project database>");


	/**
	 * Flag codes are matched in processArg. They must stay distinct from VERBOSE (2003) and from
	 * any codes the superclasses use, or a flag would be consumed by the wrong handler.
	 */
	public static final int READ_ONLY    = 2001;
	public static final int REPLACE_ALL  = 2002;

	/**
	 * Constructs an empty repair command.
	 */
	public RepairPdbCmd()
	{
		super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

		// The -v flag is added here again even though the ScanPdbCmd() constructor is not run,
		// since this constructor calls the three-argument superclass constructor, which adds no
		// flags.
		addFlag(new CmdArgType("r", CmdArgType.ARG_NONE, READ_ONLY));
		addFlag(new CmdArgType("a", CmdArgType.ARG_NONE, REPLACE_ALL));
		addFlag(new CmdArgType("v", CmdArgType.ARG_NONE, VERBOSE));


		addHelpString(I18n.getStr(RepairPdbCmd.class, "REPAIRPDB_HELP_R", "  -r                Read only mode, no changes made."));
		addHelpString(I18n.getStr(RepairPdbCmd.class, "REPAIRPDB_HELP_A", "  -a                Replace all entity ID's with new ones."));
		addHelpString(I18n.getStr(RepairPdbCmd.class, "REPAIRPDB_HELP_V", "  -v                Verbose mode."));
	}

	/**
	 * Constructs an empty repair command for use by the Help command
	 * as an easy way to get the summary and syntax information.
	 * Subclasses should call this constructor with their specific
	 * information.
	 *
	 */
	public RepairPdbCmd(String cmdName,
								String cmdSummary,
								String cmdSyntax)
	{
		// No flags or help strings are registered, so an instance built this way can report
		// summary and syntax but parses no repair options.
		super(cmdName, cmdSummary, cmdSyntax);
	}

	/**
	 * Returns a repair command, this command must be first initialized.
	 *
	 * @param curCmdSet The current command set.
	 * @return The repair command.
	 */
	public static ScanPdbCmd getCmd(PvcsCmdSet curCmdSet)
	{
		// The constructor already registers -r, -a and -v. init only binds the command to the
		// command set and must run before the command is invoked.
		RepairPdbCmd cmd = new RepairPdbCmd();
		cmd.init(curCmdSet);

		return cmd;
	}

	/**
	 * Invokes repair command programatically.
	 * @exception IOException Fatal I/O error occurred.
	 * @exception PvcsWorkspaceNotFoundException Workspace was not found.
	 * @exception PvcsLoginException Login failed.
	 * @exception PvcsCmdArgRequiredException Command arg was required.
	 */
	public Vector repairPdb(RepairPdbCmdOptions options,
							   PvcsSelectionSet selection)
		throws PvcsLoginException,
					PvcsFileSystemAccessDeniedException,
					PvcsRootHandlerNotFoundException,
					PvcsCmdArgRequiredException,
					PvcsCmdBadArgException,
					PvcsBadCharInNameException,
					PvcsWorkspaceNotFoundException,
					IOException,
					PvcsIoException,
					ClassNotFoundException
	{
		PvcsCmdEvent cmdEvent = null;
		Vector retVal = null;

		// Every beginCommand is paired with the endCommand in the finally block, so the event is
		// closed even when locating the root or repairing throws.
		cmdEvent = getCmdSet().beginCommand(CMD_NAME, selection);

		try
		{
			PvcsProjectRoot pvcsProjectRoot =
				getProjectRoot( (SuiteCmdArgs) getCmdContext().m_cmdArgs);

			// The options carry the read-only default. RepairPdbCmdOptions starts with it false,
			// so without -r this call modifies the database.
			retVal = FileIo.repairPdb(pvcsProjectRoot, options.getReadOnly(), options.getVerbose(), options.getReplaceAll());

		} // end try

		finally
		{
			getCmdSet().endCommand(cmdEvent);
		}

		return retVal;
	}


	/**
	 * Invoke the repair command.
	 *
	 * @param cmdArgs The Command argiments.
	 * @return Always null
	 */
	public Object invoke(CmdArgs cmdArgs)
		throws PvcsWrappedException,
					PvcsCmdArgRequiredException
	{
		try
		{
			PvcsSelectionSet selection = cmdArgs.getSelection();
			RepairPdbCmdOptions options = (RepairPdbCmdOptions) cmdArgs.getOptions();

			Vector messages = repairPdb(options, selection);

			// A null result from repairPdb would throw here; the exception is caught below and
			// wrapped like any other failure.
			for (Enumeration e = messages.elements(); e.hasMoreElements();)
			{
				getOut().println( (String) e.nextElement());
			}

			getOut().flush();
		}  // end try

		//rethrow recognizable exceptions as PvcsCommandSpecificException
		catch (Exception e)
		{
			// All checked and runtime exceptions are passed to wrapCmdSpecificException, which
			// turns them into the declared command exceptions.
			wrapCmdSpecificException(e);
		}

		return null;
	}

	/**
	 * Template method returns the type of CmdArgs for use with teh command.
	 *
	 * @return new CmdArgs.
	 */
	protected CmdArgs getNewCmdArgs()
	{
		// return new CmdArgs that carries the repair options.
		CmdArgs cmdArgs = super.getNewCmdArgs();
		// The options object must be a RepairPdbCmdOptions, because invoke and processArg cast to
		// that type; a plain ScanPdbCmdOptions would cause a ClassCastException.
		cmdArgs.setOptions(new RepairPdbCmdOptions());
		return cmdArgs;
	}


	/**
	 * Template method processes one command argument.
	 *
	 * @param argType The argument type.
	 * @param arg The argument value.
	 * @param cmdContext The current command context.
	 * @return False if the argument is not handled.
	 */
	protected boolean processArg(CmdArgType argType, String arg, CmdContext cmdContext)
		throws
			PvcsInstantiationException,
			PvcsCmdBadArgException,
			PvcsCmdCancelledException,
			PvcsCmdCantReadArgFile,
			PvcsWrappedException
	{
		// check super class for suite arg.
		if (super.processArg(argType, arg, cmdContext) == true)
		{
			// The superclass handles suite arguments and -v, so only the repair-specific codes
			// reach the switch below.
			return true;
		}

		RepairPdbCmdOptions options =
			(RepairPdbCmdOptions) ( (SuiteCmdArgs) cmdContext.m_cmdArgs).getOptions();

		switch (argType.getArgCode())
		{
			case READ_ONLY:
				options.setReadOnly(true);
				break;

			case REPLACE_ALL:
				options.setReplaceAll(true);
				break;

			default:
				return false;
		}

		return true;
	}

}
