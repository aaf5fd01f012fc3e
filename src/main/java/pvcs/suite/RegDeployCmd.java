/*
 * Defines the REGDEPLOY command, which records a deploy server URL in a project database. The
 * constructor registers the -ul flag and the help text. processArg stores the parsed -ul value in
 * the DeployCmdOptions object that getNewCmdArgs creates. invoke then sets the project root, calls
 * the privilege check and passes the options to regDeploy. regDeploy requires the URL and forwards
 * the work to the suite command set between begin and end command events. Localized strings are
 * looked up through I18n, with the class cached in a static field.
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

public class RegDeployCmd extends SuiteCmd
{

    /**
     * Each localized constant passes this class to I18n.getStr and fills the static cache on first
     * use; the last argument is the built-in English text given alongside the key.
     */
    public static final String CMD_NAME =
            I18n.getStr((RegDeployCmd.regDeployCmdClass == null ? (RegDeployCmd.regDeployCmdClass = //NOI18N
             classForName("pvcs.suite.RegDeployCmd")) : RegDeployCmd.regDeployCmdClass), //NOI18N
            "REGDEPLOY_CMD_NAME", "REGDEPLOY");    //NOI18N
    public static final String CMD_SUMMARY =
            I18n.getStr((RegDeployCmd.regDeployCmdClass == null ? (RegDeployCmd.regDeployCmdClass = //NOI18N
             classForName("pvcs.suite.RegDeployCmd")) : RegDeployCmd.regDeployCmdClass), //NOI18N
            "REGDEPLOY_CMD_SUMMARY", "RegDeploy - Register information about a deploy server in a Project Database.");    //NOI18N
    public static final String CMD_SYNTAX =
            I18n.getStr((RegDeployCmd.regDeployCmdClass == null ? (RegDeployCmd.regDeployCmdClass = //NOI18N
             classForName("pvcs.suite.RegDeployCmd")) : RegDeployCmd.regDeployCmdClass), //NOI18N
            "REGDEPLOY_CMD_SYNTAX", "Syntax: RegDeploy [<options>]");    //NOI18N
    /**
     * Argument code for -ul; the constructor's flag and the case in processArg repeat the literal
     * 2006, so changing this constant alone changes neither of them.
     */
    public static final int MOVER_URL = 2006;
    /**
     * Holds this class once classForName has loaded it; it starts null, and every lookup in the
     * file fills it through the same conditional expression.
     */
    static Class regDeployCmdClass;

    public RegDeployCmd()
    {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
        // Registered as optional, so parsing accepts a command line without -ul; a missing URL is
        // only rejected later, in regDeploy.
        addFlag(new CmdArgType("ul", CmdArgType.ARG_OPTIONAL, 2006)); //NOI18N
        addHelpString(I18n.getStr((regDeployCmdClass == null ? (regDeployCmdClass = //NOI18N
         classForName("pvcs.suite.RegDeployCmd")) : regDeployCmdClass), //NOI18N
                "REGDEPLOY_HELP_URL", "  -ul<url>          The url of the deploy server."));
        addHelpString(I18n.getStr((regDeployCmdClass == null ? (regDeployCmdClass = //NOI18N
         classForName("pvcs.suite.RegDeployCmd")) : regDeployCmdClass), //NOI18N
                 "REGDEPLOY_HELP_H",
                 "  -h                Displays help for the command. The action terminates" + //NOI18N
                 S.CR +
                 "                      after it processes the -h option even if you specify" + //NOI18N
                 S.CR +
                 "                      other options."));
        addHelpString(I18n.getStr((regDeployCmdClass == null ? (regDeployCmdClass = //NOI18N
         classForName("pvcs.suite.RegDeployCmd")) : regDeployCmdClass), //NOI18N
                 "REGDEPLOY_HELP_ID",
                 "  -id<user id>[:<user_password>]" + //NOI18N
                 S.CR +
                 "                    Specifies a user ID and password if necessary. This" + //NOI18N
                 S.CR +
                 "                      option is valid only for project databases and projects" + //NOI18N
                 S.CR +
                 "                      that have the VLOGIN (Login Dialog) login source" + //NOI18N
                 S.CR +
                 "                      specified and an access control database enabled. In" + //NOI18N
                 S.CR +
                 "                      this case, you must specify a value for this" + //NOI18N
                 S.CR +
                 "                      option."));
        addHelpString(I18n.getStr((regDeployCmdClass == null ? (regDeployCmdClass = //NOI18N
         classForName("pvcs.suite.RegDeployCmd")) : regDeployCmdClass), //NOI18N
                 "REGDEPLOY_HELP_PR",
                 "  -pr<project_database>" + //NOI18N
                 S.CR +
                 "                    Specifies the location of the project database. A project" + //NOI18N
                 S.CR +
                 "                      database must be specified with either this option or" + //NOI18N
                 S.CR +
                 "                      the PCLI_PR variable."));
    }

    public void regDeploy(DeployCmdOptions options)
        throws PvcsCmdArgRequiredException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException, IOException
    {
        // Only a null URL is rejected here; an empty string set through processArg passes this
        // check.
        if(options.getMoverURL() == null)
            throw new PvcsCmdArgRequiredException(I18n.getStr(
                    (regDeployCmdClass == null ? (regDeployCmdClass = classForName("pvcs.suite.RegDeployCmd")) : regDeployCmdClass).getName(), "REGDEPLOY_URL_REQ", "This command requires the -ul<url> specification."));
        SuiteCmdSet cmdSet = (SuiteCmdSet)getCmdSet();
        // The event from beginCommand is closed in the finally block, so endCommand runs even when
        // the command set's regDeploy throws.
        PvcsCmdEvent event = cmdSet.beginCommand(CMD_NAME, options);
        try {
            cmdSet.regDeploy(options);
        }
        finally {
            cmdSet.endCommand(event);
        }
    }

    /**
     * Empty override: whatever the inherited method prints is not printed for this command,
     * leaving only the help strings added in the constructor.
     */
    protected void printCommonHelpStrings()
    {
    }

    public Object invoke(CmdArgs args)
        throws PvcsCmdArgRequiredException, PvcsWrappedException
    {
        PvcsCmdSet cmdSet = (SuiteCmdSet)getCmdSet();
        cmdSet.getSystem().getSession().getId();
        CmdContext.getCmdContext(cmdSet.getSystem().getSession());

        try
        {
            DeployCmdOptions options = (DeployCmdOptions)args.getOptions();
            // The root must be set before the privilege check and regDeploy, because both read it
            // from the options.
            options.setRoot(getProjectRoot((SuiteCmdArgs)args));
            SuiteCmd.hasPrivilege(options.getRoot(), new Integer(1));
            regDeploy(options);
        }
        catch(PvcsCmdArgRequiredException e)
        {
            // Missing-argument errors, such as the absent URL, propagate unchanged; every other
            // exception goes through wrapCmdSpecificException instead.
            throw e;
        }
        catch(Exception e)
        {
            wrapCmdSpecificException(e);
        }
        return null;
    }

    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs cmdArgs = super.getNewCmdArgs();
        cmdArgs.setOptions(new DeployCmdOptions(false));
        return cmdArgs;
    }

    protected boolean processArg(CmdArgType argType, String arg, CmdContext cmdContext)
        throws PvcsInstantiationException, PvcsCmdBadArgException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsWrappedException
    {
        boolean ok = true;
        // The base class gets each argument first, and this switch runs only when the base reports
        // the argument unhandled; an unknown code makes the method return false. For example, an
        // argument typed with code 2006 has its value stored as the mover URL.
        if(!super.processArg(argType, arg, cmdContext))
        {
            DeployCmdOptions options = (DeployCmdOptions)((SuiteCmdArgs)cmdContext.m_cmdArgs).getOptions();
            switch(argType.getArgCode())
            {
            case 2006: 
                options.setMoverURL(arg);
                break;

            default:
                ok = false;
                break;
            }
        }
        return ok;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, an unchecked error, so
     * the lookup can be used inside static field initializers and the constructor without a throws
     * clause.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
