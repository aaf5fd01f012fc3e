/*
 * Implements the Deploy command-line command, which turns the -pi, -t, -mi, -ms and -mp flags into
 * a DeployCmdOptions object and passes it to the suite command set's deploy operation. The
 * constructor registers each flag with a numeric code and its help text. getNewCmdArgs attaches a
 * fresh options object to each argument set, and processArg fills that object as flags are parsed,
 * splitting -mi into an id and a password and -ms into a server and a port. invoke then sets the
 * project root, checks the get-tip privilege and calls deploy. deploy checks that all five values
 * are present and wraps the command-set call in begin and end command events.
 */
package pvcs.suite;

import java.util.StringTokenizer;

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
import pvcs.vm.param.VmPrivileges;

/**
 * Command object for Deploy. Each int code below is the argument code given to one CmdArgType, and
 * processArg switches on these codes to decide which option a flag value fills.
 */
public class DeployCmd extends SuiteCmd
{
    //=========================================================================
    // Constants
    //=========================================================================
    public static final int MAP=2001;
    public static final int TASK=2002;
    public static final int MID=2003;
    public static final int SVR=2004;
    public static final int PRJ=2005;

    //=========================================================================
    // Variables
    //=========================================================================
    public static final String CMD_NAME = I18n.getStr(DeployCmd.class,"DEPLOY_CMD_NAME","DEPLOY");
    public static final String CMD_SUMMARY = I18n.getStr(DeployCmd.class,"DEPLOY_CMD_SUMMARY","Deploy - Send a request to deploy versioned items.");
    public static final String CMD_SYNTAX = I18n.getStr(DeployCmd.class,"DEPLOY_CMD_SYNTAX","Syntax: Deploy <-pi<id> -t<name> -mi<id> -ms<server> -mp<project>>");

    public DeployCmd()
    {
        // Only -mi and -ms are registered as mandatory at parse time. -pi, -t and -mp are
        // registered as optional, yet deploy later rejects a run that is missing any of them.
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

        addFlag(new CmdArgType("pi", CmdArgType.ARG_OPTIONAL, MAP));

        addFlag(new CmdArgType("t",  CmdArgType.ARG_OPTIONAL, TASK));

        addFlag(new CmdArgType("mi", CmdArgType.ARG_MANDATORY, MID));

        addFlag(new CmdArgType("ms", CmdArgType.ARG_MANDATORY, SVR));

        addFlag(new CmdArgType("mp", CmdArgType.ARG_OPTIONAL, PRJ));

        // help strings
        addHelpString(I18n.getStr(DeployCmd.class,"DEPLOY_HELP_PI","  -pi<id>           The id of the package."));
        addHelpString(I18n.getStr(DeployCmd.class,"DEPLOY_HELP_T", "  -t<name>          The name of the deploy task."));
        // The part after the colon is optional, matching parseId, which splits at the first colon.
        addHelpString(I18n.getStr(DeployCmd.class,"DEPLOY_HELP_MI","  -mi<mover id>[:< mover password>]"+S.CR+
        "                    The mover user id and password."));
        // The port is required: processArg throws a bad-argument exception unless the value has
        // exactly two colon-separated parts.
        addHelpString(I18n.getStr(DeployCmd.class,"DEPLOY_HELP_MS","  -ms<mover server name>:< port>"+S.CR+
        "                    Hostname and port of the mover server."));
        addHelpString(I18n.getStr(DeployCmd.class,"DEPLOY_HELP_MP","  -mp<id>           Name of the deploy project."));

       addHelpString(I18n.getStr(DeployCmd.class,"DEPLOY_HELP_H", "  -h                Displays help for the command. The action terminates"+S.CR+
        "                      after it processes the -h option even if you specify"+S.CR+
        "                      other options."));
       addHelpString(I18n.getStr(DeployCmd.class,"DEPLOY_HELP_ID", "  -id<user id>[:<user_password>]"+S.CR+
        "                    Specifies a user ID and password if necessary. This"+S.CR+
        "                      option is valid only for project databases and projects"+S.CR+
        "                      that have the VLOGIN (Login Dialog) login source"+S.CR+
        "                      specified and an access control database enabled. In"+S.CR+
        "                      this case, you must specify a value for this"+S.CR+
        "                      option."));
       addHelpString(I18n.getStr(DeployCmd.class,"DEPLOY_HELP_PR", "  -pr<project_database>"+S.CR+
        "                    Specifies the location of the project database. A project"+S.CR+
        "                      database must be specified with either this option or"+S.CR+
        "                      the PCLI_PR variable."));
    }

    //***************************************************************************
    // Help
    //***************************************************************************

    /* The help strings are all added in the constructor, so nothing common is printed.
    */
    protected void printCommonHelpStrings()
    {
    }

    //***************************************************************************
    // APIs
    //***************************************************************************

    public void deploy(DeployCmdOptions options)
        throws PvcsCmdArgRequiredException
              ,PvcsFileSystemFileBusyException
              ,PvcsActionCancelledByUserException
              ,PvcsException
              ,java.io.IOException
    {
        // All five values must be set before anything is sent. A null in any of them, including
        // the values from flags registered as optional, stops the call with an argument-required
        // exception before any command event is begun.
        if (options.getMap() == null
            || options.getTask() == null
            || options.getMoverId() == null
            || options.getServer() == null
            || options.getMoverProject() == null)
        {
            throw new PvcsCmdArgRequiredException(I18n.getStr(DeployCmd.class.getName(),"DEPLOY_HOSTNAME_REQ","This command requires the -pi<id> -t<name> -mi<id> -ms<server> -mp<project> specification."));
        }

        SuiteCmdSet cmdSet = (SuiteCmdSet)getCmdSet();

        // The event returned here must be passed to endCommand. The finally block ensures this
        // happens even when cmdSet.deploy throws, so each begin has its matching end.
        PvcsCmdEvent ev = cmdSet.beginCommand(CMD_NAME, options);

        try
        {
            cmdSet.deploy(options);
        }
        finally
        {
            cmdSet.endCommand(ev);
        }
    }

    //***************************************************************************
    // Cmd implementation
    //***************************************************************************

    public Object invoke(CmdArgs cmdArgs)
        throws PvcsCmdArgRequiredException
              ,PvcsWrappedException
    {
        //=====================================================================
        PvcsCmdSet cmdSet = (SuiteCmdSet)getCmdSet();

        Long    sessionId = cmdSet.getSystem().getSession().getId();
        CmdContext cmdCtx     = CmdContext.getCmdContext(cmdSet.getSystem().getSession());

        try
        {
            //=====================================================================
            // Read the command line arguments.
            //=====================================================================
            DeployCmdOptions options = (DeployCmdOptions)cmdArgs.getOptions();

            // The root must be set before the privilege check below, which reads it back from the
            // options.
            options.setRoot(getProjectRoot((SuiteCmdArgs)cmdArgs));

            // check the get-tip privilege on the project root
            hasPrivilege(options.getRoot(), VmPrivileges.GET_TIP);

            //=====================================================================
            // Run the deploy
            //=====================================================================
            deploy(options);

        }
        catch (PvcsCmdArgRequiredException pcarre)
        {
            // Rethrown unchanged, so a missing-value error reaches the caller as itself instead of
            // being passed to the wrapping used for the other exceptions below.
            throw pcarre;
        }
        catch (Exception x)
        {
            // Any other exception raised while setting the root, checking the privilege or
            // deploying goes to wrapCmdSpecificException. Which exception the caller finally sees
            // depends on that method.
            wrapCmdSpecificException(x);
        }

        // The command returns no result object; success is shown only by returning without an
        // exception.
        return null;
    }

    //=========================================================================

    protected CmdArgs getNewCmdArgs()
    {
        // Each new argument set gets its own DeployCmdOptions, which processArg later casts and
        // fills, so every parse starts from a fresh options object.
        CmdArgs cmdArgs_ = super.getNewCmdArgs();

        cmdArgs_.setOptions(new DeployCmdOptions());

        return cmdArgs_;
    }

    //=========================================================================

    protected boolean processArg(CmdArgType argType, String argValue, CmdContext cmdCtx)
        throws PvcsInstantiationException
              ,PvcsCmdBadArgException
              ,PvcsCmdCancelledException
              ,PvcsCmdCantReadArgFile
              ,pvcs.exception.PvcsWrappedException
    {
        boolean argProcessed = true;

        // The base class handles the shared flags first. Only flags it reports as unhandled reach
        // the Deploy switch below.
        if (!super.processArg(argType, argValue, cmdCtx))
        {
            SuiteCmdArgs args = (SuiteCmdArgs) cmdCtx.m_cmdArgs;
            DeployCmdOptions options = (DeployCmdOptions)args.getOptions();

            // The codes come from the CmdArgType objects registered in the constructor, so each
            // case must match one of the constants used there.
            switch (argType.getArgCode())
            {
                case MAP:   // -pi
                    options.setMap(argValue);
                    break;
                case TASK:  // -t
                    options.setTask(argValue);
                    break;
                case MID:   // -mi
                    parseId(argValue, options);
                    break;
                case SVR:   // -ms
                {
                    // StringTokenizer skips empty tokens, which is why the colon check below tests
                    // both the colon and the token count. "build01:8080" gives two tokens and
                    // passes. "build01" and "a:b:c" are rejected. "build01::8080" still counts two
                    // tokens and passes.
                    StringTokenizer svrPrt = new StringTokenizer(argValue, ":");

                    // server and port must both be given as server:port
                    if (argValue.indexOf(":") < 0 || svrPrt.countTokens() != 2)
                    {
                        // A malformed -ms value is reported to the caller as a bad argument.
                        throw new PvcsCmdBadArgException(I18n.getStr(DeployCmd.class.getName(),"DEPLOY_PORT_REQ","This command requires the port specification, -ms<server:port>"));
                    }

                    // The check above guarantees exactly two tokens, so this loop runs once. For
                    // "build01:8080" the server becomes build01 and the port becomes 8080, kept as
                    // text.
                    while (svrPrt.hasMoreTokens())
                    {
                        options.setServer(svrPrt.nextToken());
                        options.setPort(svrPrt.nextToken());
                    }
                }
                    break;
                case PRJ:   // -mp
                    options.setMoverProject(argValue);
                    break;
                default:
                    // Returning false tells the caller that this flag belongs to neither the base
                    // class nor Deploy.
                    argProcessed = false;
                    break;
            }
        }

        return argProcessed;
    }

    /**
     * Splits at the first colon. "mover:pw" gives id mover and password pw, and "mover:a:b" gives
     * password a:b. A value with no colon becomes the whole id with an empty password.
     */
    protected void parseId(String v, DeployCmdOptions options)
    {
        int ci = v.indexOf(":");

        if(ci < 0)
        {
            options.setMoverId(v);
            options.setMoverPassword("");
        }
        else
        {
            options.setMoverId(v.substring(0, ci));
            ci += 1;

            // For a trailing colon such as "mover:", ci equals the length, so no password is set
            // and any earlier password stays in the options.
            if(ci < v.length())
                options.setMoverPassword(v.substring(ci));
        }
    }
}//endclass DeployCmd
