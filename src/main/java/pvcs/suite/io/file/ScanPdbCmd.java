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
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;

/**
 * A scanPdb command requires an argument of the path to the project database
 * folder, and any of the scanPdb options.
 * Syntax: scanPdb [-v] -pr<project database>
 */

public class ScanPdbCmd extends SuiteCmd
{
	public static final String CMD_NAME = I18n.getStr(ScanPdbCmd.class, "SCANPDB_CMD_NAME", "scanPdb");
	public static final String CMD_SUMMARY = I18n.getStr(ScanPdbCmd.class, "SCANPDB_CMD_SUMMARY", "scanPdb - Scans the specified project database");
	public static final String CMD_SYNTAX = I18n.getStr(ScanPdbCmd.class, "SCANPDB_CMD_SYNTAX", "Syntax: scanPdb [-v] -pr<project database>");


	public static final int VERBOSE      = 2003;

	/**
	 * Constructs an empty scan command.
	 */
	public ScanPdbCmd()
	{
		super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

		addFlag(new CmdArgType("v", CmdArgType.ARG_NONE, VERBOSE));

		addHelpString(I18n.getStr(ScanPdbCmd.class, "SCANPDB_HELP_V", "  -v                Verbose mode."));
	}

	/**
	 * Constructs an empty scan command for use by the Help command
	 * as an easy way to get the summary and syntax information.
	 * Subclasses should call this constructor with their specific
	 * information.
	 *
	 */
	public ScanPdbCmd(String cmdName,
								String cmdSummary,
								String cmdSyntax)
	{
		super(cmdName, cmdSummary, cmdSyntax);
	}

	/**
	 * Returns a scan command, this command must be first initialized.
	 *
	 * @param curCmdSet The current command set.
	 * @return The scan command.
	 */
	public static ScanPdbCmd getCmd(PvcsCmdSet curCmdSet)
	{
		ScanPdbCmd cmd = new ScanPdbCmd();
		cmd.init(curCmdSet);

		return cmd;
	}

	/**
	 * Invokes scan command programatically.
	 * @exception IOException Fatal I/O error occurred.
	 * @exception PvcsWorkspaceNotFoundException Workspace was not found.
	 * @exception PvcsLoginException Login failed.
	 * @exception PvcsCmdArgRequiredException Command arg was required.
	 */
	public Vector scanPdb(ScanPdbCmdOptions options,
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

		// The event is named with the scan CMD_NAME. RepairPdbCmd has its own copy of this method,
		// so a repair run is not logged under this name.
		cmdEvent = getCmdSet().beginCommand(CMD_NAME, selection);

		try
		{
			PvcsProjectRoot pvcsProjectRoot =
				getProjectRoot( (SuiteCmdArgs) getCmdContext().m_cmdArgs);

			// Scan and repair share FileIo.repairPdb. Scanning relies on the read-only default of
			// ScanPdbCmdOptions being true, because ScanPdbCmd offers no flag that sets it.
			retVal = FileIo.repairPdb(pvcsProjectRoot, options.getReadOnly(), options.getVerbose(), options.getReplaceAll());

		} // end try

		finally
		{
			getCmdSet().endCommand(cmdEvent);
		}

		return retVal;
	}


	/**
	 * Invoke the scan command.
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
			// The cast requires options created by getNewCmdArgs; a subclass must supply
			// ScanPdbCmdOptions or a subclass of it.
			ScanPdbCmdOptions options = (ScanPdbCmdOptions) cmdArgs.getOptions();

			Vector messages = scanPdb(options, selection);

			for (Enumeration e = messages.elements(); e.hasMoreElements();)
			{
				getOut().println( (String) e.nextElement());
			}

			getOut().flush();
		}  // end try

		//rethrow recognizable exceptions as PvcsCommandSpecificException
		catch (Exception e)
		{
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
		// return new CmdArgs that carries the scan options.
		CmdArgs cmdArgs = super.getNewCmdArgs();
		cmdArgs.setOptions(new ScanPdbCmdOptions());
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
			// Only VERBOSE is handled here. Subclasses call this method first and then handle
			// their own codes when it returns false.
			return true;
		}

		ScanPdbCmdOptions options =
			(ScanPdbCmdOptions) ( (SuiteCmdArgs) cmdContext.m_cmdArgs).getOptions();

		switch (argType.getArgCode())
		{
			case VERBOSE:
				options.setVerbose(true);
				break;

			default:
				return false;
		}

		return true;
	}

}
