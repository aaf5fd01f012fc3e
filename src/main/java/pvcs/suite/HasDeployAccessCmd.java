/*
 * Implements the command that checks whether the current user holds the deploy privilege on a
 * project root. getNewCmdArgs installs a HasDeployAccessCmdOptions, and invoke resolves the
 * project root from the parsed arguments and stores it in those options. hasDeployAccess then runs
 * the privilege check between a begin and an end command event. A check that returns normally
 * prints a confirmation line. Failures other than a missing required argument are passed to
 * wrapCmdSpecificException.
 */
package pvcs.suite;

import java.io.IOException;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;

public class HasDeployAccessCmd extends SuiteCmd
{
	/**
	 * The name, summary and syntax are looked up through I18n, with the given English text as the
	 * fallback.
	 */
	public static final String CMD_NAME = I18n.getStr(HasDeployAccessCmd.class, "HAS_DEPLOY_ACCESS_CMD_NAME", "HASDEPLOYACCESS");
	public static final String CMD_SUMMARY = I18n.getStr(DeployCmd.class, "HAS_DEPLOY_ACCESS_CMD_SUMMARY", "HasDeployAccess - Determines if a user has access to deploy functionality.");
	public static final String CMD_SYNTAX = I18n.getStr(DeployCmd.class, "HAS_DEPLOY_ACCESS_CMD_SYNTAX", "Syntax: HasDeployAccess [<options>]");

	public HasDeployAccessCmd()
	{
		super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

		// Only the -h, -id and -pr options are described in this command's help.
		this.addHelpString(I18n.getStr(HasDeployAccessCmd.class, "DEPLOY_HELP_H", "  -h                Displays help for the command. The action terminates" + S.CR + "                      after it processes the -h option even if you specify" + S.CR + "                      other options."));
		this.addHelpString(I18n.getStr(HasDeployAccessCmd.class, "DEPLOY_HELP_ID", "  -id<user id>[:<user_password>]" + S.CR + "                    Specifies a user ID and password if necessary. This" + S.CR + "                      option is valid only for project databases and projects" + S.CR + "                      that have the VLOGIN (Login Dialog) login source" + S.CR + "                      specified and an access control database enabled. In" + S.CR + "                      this case, you must specify a value for this" + S.CR + "                      option."));
		this.addHelpString(I18n.getStr(HasDeployAccessCmd.class, "DEPLOY_HELP_PR", "  -pr<project_database>" + S.CR + "                    Specifies the location of the project database. A project" + S.CR + "                      database must be specified with either this option or" + S.CR + "                      the PCLI_PR variable."));
	}

	public void hasDeployAccess(HasDeployAccessCmdOptions options)
				 throws PvcsCmdArgRequiredException,
				 PvcsFileSystemFileBusyException,
				 PvcsActionCancelledByUserException,
				 PvcsException,
				 IOException
	{
		// The command set must be a SuiteCmdSet, or this cast throws ClassCastException.
		PvcsCmdSet helper = (SuiteCmdSet)getCmdSet();

		// The event begun here is ended in the finally block, so it closes even when the privilege
		// check throws.
		PvcsCmdEvent event = helper.beginCommand(CMD_NAME, options);

		try
		{
			// 10 is the deploy privilege
			SuiteCmd.hasPrivilege(options.getRoot(), new Integer(10));
		}
		finally
		{
			helper.endCommand(event);
		}
	}

	/**
	 * The empty body means this override prints no common help text.
	 */
	protected void printCommonHelpStrings()
	{}

	public Object invoke(CmdArgs args)
						 throws PvcsCmdArgRequiredException,
						 PvcsWrappedException
	{
		PvcsCmdSet helper = (SuiteCmdSet)getCmdSet();
		helper.getSystem().getSession().getId();
		CmdContext ctx = CmdContext.getCmdContext(helper.getSystem().getSession());

		try
		{
			// This cast works because getNewCmdArgs installed a HasDeployAccessCmdOptions in the
			// arguments.
			HasDeployAccessCmdOptions options = (HasDeployAccessCmdOptions)args.getOptions();
			PvcsProjectRoot root = getProjectRoot((SuiteCmdArgs)args);
			// The root must be stored before hasDeployAccess runs, because the privilege check
			// reads it from these options.
			options.setRoot(root);
			hasDeployAccess(options);

			// This line is reached only when hasDeployAccess returns without throwing.
			ctx.getOut().println("User has deploy access.");
		}
		catch (PvcsCmdArgRequiredException e)
		{
			// A missing required argument is rethrown unchanged instead of being wrapped.
			throw e;
		}
		catch (Exception e)
		{
			wrapCmdSpecificException(e);
		}

		// The result is always null; the only output is the console line.
		return null;
	}

	protected CmdArgs getNewCmdArgs()
	{
		CmdArgs args = super.getNewCmdArgs();
		args.setOptions(new HasDeployAccessCmdOptions());

		return args;
	}

	protected boolean processArg(CmdArgType argType, String arg, CmdContext ctx)
							 throws PvcsInstantiationException,
							 PvcsCmdBadArgException,
							 PvcsCmdCancelledException,
							 PvcsCmdCantReadArgFile,
							 PvcsWrappedException
	{
		boolean bRetval = true;

		// This command adds no arguments of its own. It reports false only when the base class
		// rejects the argument.
		if (super.processArg(argType, arg, ctx) == false)
			bRetval = false;

		return bRetval;
	}
}
