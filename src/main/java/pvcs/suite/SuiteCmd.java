package pvcs.suite;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PcliVars;
import pvcs.cmd.PvcsCmd;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsPrivilegeTestException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsWrappedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.MixedFilePath;
import pvcs.util.StringUtil;

import java.util.Vector;

/**
 * The base class of the commands of the suite command set and of the command sets built on it.
 * Besides the flags of PvcsCmd every suite command takes the project database (-pr, else the
 * PCLI_PR variable), the current project path (-pp, else PCLI_PP) and the user id and password
 * (-id, else PCLI_ID). Selections name entities by their path in that project database, with
 * wildcards if need be; a path without a leading "/" is taken below the current project path.
 */
public abstract class SuiteCmd extends PvcsCmd
{
    /** -pr: location of the project database. */
    public static final int PROJECT_ROOT = CMD_ARG + 1;
    /** -pp: the current project path. */
    public static final int PROJECT_PATH = CMD_ARG + 2;
    /** -id: user id and password, separated by a colon. */
    public static final int USER_ID = CMD_ARG + 3;

    /** Help strings printed after the command's own help strings. */
    protected static Vector c_suiteHelpStrings = new Vector();

    static
    {
        c_suiteHelpStrings.addElement(I18n.getStr(SuiteCmd.class, "HELP_ID",
            "  -id<user id>[:<user_password>]" + S.CR +
            "                    Specifies a user ID and password if necessary. If not" + S.CR +
            "                      specified, the PCLI_ID variable is used."));
        c_suiteHelpStrings.addElement(I18n.getStr(SuiteCmd.class, "HELP_PP",
            "  -pp<project_path>" + S.CR +
            "                    Specifies the current project path. Entity paths that do" + S.CR +
            "                      not start with / are relative to it. If not specified," + S.CR +
            "                      the PCLI_PP variable is used, else the root."));
        c_suiteHelpStrings.addElement(I18n.getStr(SuiteCmd.class, "HELP_PR",
            "  -pr<project_database>" + S.CR +
            "                    Specifies the location of the project database. A project" + S.CR +
            "                      database must be specified with either this option or" + S.CR +
            "                      the PCLI_PR variable."));
    }

    public SuiteCmd(String name, String summary, String syntax)
    {
        super(name, summary, syntax);
    }

    /**
     * Checks that the current user holds a privilege on the entity.
     *
     * @param entity the entity the privilege is needed on.
     * @param privilege the privilege number.
     * @exception PvcsPrivilegeTestException the user does not hold the privilege.
     */
    public static void hasPrivilege(PvcsEntity entity, Integer privilege)
        throws PvcsPrivilegeTestException
    {
        if (entity != null && !SuitePrivileges.hasPrivilege(entity, privilege))
            throw new PvcsPrivilegeTestException();
    }

    /**
     * The project root of the command: the project database given by -pr or PCLI_PR, logged
     * into with the -id or PCLI_ID user, else the root of the first selected entity.
     */
    protected PvcsProjectRoot getProjectRoot(SuiteCmdArgs args)
        throws PvcsCmdArgRequiredException, PvcsCmdBadArgException, PvcsLoginException,
               PvcsFileSystemAccessDeniedException, PvcsRootHandlerNotFoundException,
               PvcsBadCharInNameException, PvcsWorkspaceNotFoundException
    {
        if (args.m_projectRoot != null)
            return args.m_projectRoot;

        String rootPath = args.getPDBPath();
        if (rootPath == null || rootPath.length() == 0)
        {
            Object first = args.getSelection().getFirst();
            if (first instanceof PvcsEntity)
            {
                args.m_projectRoot = ((PvcsEntity) first).getId().getLocator().getRoot();
                return args.m_projectRoot;
            }
            throw new PvcsCmdArgRequiredException(I18n.getStr(SuiteCmd.class, "NO_PROJECT_ROOT",
                "A project database must be specified with either the -pr option or the PCLI_PR variable."));
        }

        CmdOptionsRoot options = new CmdOptionsRoot(null, rootPath,
            args.getUserID(), args.getUserPassword());
        PvcsEntity root = SuiteCmdSet.getCmdSet().openProjectRoot(options);
        if (root == null)
            throw new PvcsCmdBadArgException(I18n.getStr(SuiteCmd.class.getName(),
                "BAD_PROJECT_ROOT", "Cannot open the project database \"{0}\".", rootPath));
        args.m_projectRoot = PvcsTypeManager.getPvcsProjectRoot(root);
        return args.m_projectRoot;
    }

    /**
     * The current project of the command: the entity at the -pp or PCLI_PP path, or the root
     * when no project path was given.
     */
    protected PvcsEntity getCurrentProject(SuiteCmdArgs args)
        throws PvcsCmdArgRequiredException, PvcsCmdBadArgException, PvcsLoginException,
               PvcsFileSystemAccessDeniedException, PvcsRootHandlerNotFoundException,
               PvcsBadCharInNameException, PvcsWorkspaceNotFoundException
    {
        PvcsProjectRoot root = getProjectRoot(args);
        String path = args.getProjectPath();
        if (path == null || path.length() == 0 || path.equals("/"))
            return root;
        PvcsEntity project = root.getEntityByPath(path);
        if (project == null)
            throw new PvcsCmdBadArgException(I18n.getStr(SuiteCmd.class.getName(),
                "BAD_PROJECT_PATH", "The project \"{0}\" does not exist.", path));
        return project;
    }

    /**
     * Suite commands get suite command arguments.
     */
    protected CmdArgs getNewCmdArgs()
    {
        return new SuiteCmdArgs(this);
    }

    /**
     * Takes the project database, project path and user id; other arguments go to PvcsCmd.
     */
    protected boolean processArg(CmdArgType argType, String argValue, CmdContext context)
        throws PvcsInstantiationException, PvcsCmdBadArgException,
               PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsWrappedException
    {
        if (null == argType)
            return false;

        SuiteCmdArgs args = (SuiteCmdArgs) context.m_cmdArgs;
        readVariables(args, context);

        switch (argType.getArgCode())
        {
            case PROJECT_ROOT:
                args.m_pdbPath = StringUtil.quoteAndStrip(argValue, null);
                args.m_projectRoot = null;
                return true;

            case PROJECT_PATH:
                args.m_projectPath = StringUtil.quoteAndStrip(argValue, null);
                return true;

            case USER_ID:
                setUserId(args, StringUtil.quoteAndStrip(argValue, null));
                args.m_projectRoot = null;
                return true;

            default:
                return super.processArg(argType, argValue, context);
        }
    }

    /**
     * Resolves the selection to the entities it names in the project database.
     */
    protected void appendSelection(CmdContext context, String argValue)
        throws PvcsWrappedException
    {
        SuiteCmdArgs args = (SuiteCmdArgs) context.m_cmdArgs;
        readVariables(args, context);

        String path = StringUtil.quoteAndStrip(argValue, null);
        try
        {
            PvcsProjectRoot root = getProjectRoot(args);
            if (!path.startsWith("/"))
            {
                String projectPath = args.getProjectPath();
                path = MixedFilePath.addLeaf(projectPath == null || projectPath.length() == 0
                                             ? "/" : projectPath, path);
            }
            // Wildcards, "." and ".." are resolved by the root.
            Vector entities = root.getEntitiesByRexp(path);
            if (entities == null || entities.isEmpty())
                handleBadSelection(context, argValue);
            else
                for (int i = 0; i < entities.size(); i++)
                    args.appendSelection(entities.elementAt(i));
        }
        catch (Exception e)
        {
            wrapCmdSpecificException(e);
        }
    }

    /**
     * Called for a selection that names no entity.
     */
    protected void handleBadSelection(CmdContext context, String arg)
    {
        throw new PvcsWrappedRuntimeException(new PvcsCmdBadArgException(
            I18n.getStr(SuiteCmd.class.getName(), "ENTITY_NOT_FOUND",
                        "The entity \"{0}\" does not exist.", arg)));
    }

    protected void validateArgs(CmdContext context)
        throws pvcs.cmd.PvcsCmdInvalidFlagException, pvcs.cmd.PvcsCmdUnnecessaryArgException,
               pvcs.cmd.PvcsCmdArgMissingException, PvcsCmdBadArgException,
               PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsCmdArgRequiredException,
               PvcsWrappedException
    {
        readVariables((SuiteCmdArgs) context.m_cmdArgs, context);
        super.validateArgs(context);
    }

    protected void addCommonFlags()
    {
        super.addCommonFlags();
        addFlag(new CmdArgType("pr", CmdArgType.ARG_MANDATORY, PROJECT_ROOT));
        addFlag(new CmdArgType("pp", CmdArgType.ARG_MANDATORY, PROJECT_PATH));
        addFlag(new CmdArgType("id", CmdArgType.ARG_MANDATORY, USER_ID));
    }

    protected void printCommonHelpStrings()
    {
        for (int i = 0; i < c_suiteHelpStrings.size(); ++i)
            getOut().println((String) c_suiteHelpStrings.elementAt(i));
        super.printCommonHelpStrings();
    }

    /**
     * Fills what no flag gave yet from the PCLI_PR, PCLI_PP and PCLI_ID variables; done once per
     * argument set, before the flags are stored, so that the flags win.
     */
    private void readVariables(SuiteCmdArgs args, CmdContext context)
    {
        if (args.m_variablesRead || context == null)
            return;
        args.m_variablesRead = true;

        String pr = PcliVars.getVar(PcliVars.PR, null, context);
        if (args.m_pdbPath == null && pr != null && pr.length() > 0)
            args.m_pdbPath = pr;
        String pp = PcliVars.getVar(PcliVars.PP, null, context);
        if (args.m_projectPath == null && pp != null && pp.length() > 0)
            args.m_projectPath = pp;
        String id = PcliVars.getVar(PcliVars.ID, null, context);
        if (args.m_userId == null && id != null && id.length() > 0)
            setUserId(args, id);
    }

    /**
     * Splits "user:password" at the first colon.
     */
    private static void setUserId(SuiteCmdArgs args, String id)
    {
        int idx = id.indexOf(':');
        if (idx < 0)
        {
            args.m_userId = id;
            args.m_userPwd = null;
        }
        else
        {
            args.m_userId = id.substring(0, idx);
            args.m_userPwd = id.substring(idx + 1);
        }
    }
}
