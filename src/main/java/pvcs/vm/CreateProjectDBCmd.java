/*
 * Creates a project database from command-line flags. The constructor registers four flag codes
 * and their help text. processArg stores each flag's value in the CmdOptionsRoot that
 * getNewCmdArgs installs. validateArgs requires a database path and a work path, and invoke fills
 * in defaults before calling createProjectDB. createProjectDB wraps its work between beginCommand
 * and endCommand: it creates the project root, then attaches a workspace, sets properties, creates
 * the work directory, and finally closes the root and reports success.
 */
package pvcs.vm;

import java.io.File;
import java.io.IOException;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgMissingException;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdInvalidFlagException;
import pvcs.cmd.PvcsCmdUnnecessaryArgException;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.io.file.PvcsFile;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.util.MixedFilePath;
import pvcs.util.StringUtil;

/**
 * CreateProjectDBCmd provides a command line tool to create a project database
 * directory.
 */
public class CreateProjectDBCmd extends SuiteCmd {

    /*
     * Constructor
     */

    public CreateProjectDBCmd() {
        // Hands the localized name, summary and syntax to SuiteCmd, which uses them to identify
        // the command and print its usage.
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

        // Each flag pairs a prefix with one of the integer codes below; processArg switches on
        // that code to decide which option field receives the value.
        addFlag(new CmdArgType("t", CmdArgType.ARG_MANDATORY, TYPE));
        addFlag(new CmdArgType("n", CmdArgType.ARG_MANDATORY, NAME));
        addFlag(new CmdArgType("w", CmdArgType.ARG_MANDATORY, WORK));
        addFlag(new CmdArgType("pa", CmdArgType.ARG_OPTIONAL, PASSWORD));

        // Each help entry is looked up in I18n by its key, with the English literal used as the
        // fallback; S.CR breaks the text so continuation lines line up under the option column.
        addHelpString(I18n.getStr(pvcs.vm.CreateProjectDBCmd.class,
                                  "CPDB_HELP_H",
                                  "  -h               " +
                                  "Displays help for the command. The action terminates" + S.CR +
                                  "                     " +
                                  "after it processes the -h option even if you specify" + S.CR +
                                  "                     " +
                                  "other options."));
        addHelpString(I18n.getStr(pvcs.vm.CreateProjectDBCmd.class,
                                  "CPDB_HELP_N",
                                  "  -n<projectdb_name>" + S.CR +
                                  "                   " +
                                  "Specifies the name of the new project database. This" + S.CR +
                                  "                     " +
                                  "applies only to 6.5 project databases."));
        addHelpString(I18n.getStr(pvcs.vm.CreateProjectDBCmd.class,
                                  "CPDB_HELP_ID",
                                  "  -id<user id>[:<user_password>]" + S.CR +
                                  "                   " +
                                  "Specifies a user ID and password if necessary.  This" + S.CR +
                                  "                     " +
                                  "option is used only for creating project databases that" + S.CR +
                                  "                     " +
                                  "have a VLOGIN (Login Dialog) login source specified and" + S.CR +
                                  "                     " +
                                  "an access control database enabled.  This is the" + S.CR +
                                  "                     " +
                                  "default state for a project database created on a" + S.CR +
                                  "                     " +
                                  "ChangeMan Version Manager file server."));
        addHelpString(I18n.getStr(pvcs.vm.CreateProjectDBCmd.class,
                                  "CPDB_HELP_PR",
                                  "  -pr<database_location>" + S.CR +
                                  "                   " +
                                  "Specifies the location of the new project database." + S.CR +
                                  "                     " +
                                  "This is a required argument."));
        addHelpString(I18n.getStr(pvcs.vm.CreateProjectDBCmd.class,
                                  "CPDB_HELP_T",
                                  "  -t[file | file53]" + S.CR +
                                  "                   " +
                                  "Specifies the type of project database to create. The" + S.CR +
                                  "                     " +
                                  "default is File, which means to create a 6.5 project" + S.CR +
                                  "                     " +
                                  "database. Specifying file53 creates a ChangeMan" + S.CR +
                                  "                     " +
                                  "Version Manager 5.3/6.0 project root."));
        addHelpString(I18n.getStr(pvcs.vm.CreateProjectDBCmd.class,
                                  "CPDB_HELP_W",
                                  "  -w<workfile_location>" + S.CR +
                                  "                   " +
                                  "Specifies the workfile location for the new project" + S.CR +
                                  "                     " +
                                  "database. This is a required argument."));
        addHelpString(I18n.getStr(pvcs.vm.CreateProjectDBCmd.class,
                                  "CPDB_HELP_PA",
                                  "  -pa<password_createProjectDB>" + S.CR +
                                  "                   " +
                                  "Specifies the password which may be required" + S.CR +
                                  "                     " +
                                  "for project database creation."));
    }


    /*
     * Attributes
     */

    public static final String CMD_NAME = I18n.getStr(pvcs.vm.CreateProjectDBCmd.class,
                                                      "CREATEPROJECTDB_CMD_NAME",
                                                      "CreateProjectDB");

    public static final String CMD_SUMMARY = I18n.getStr(pvcs.vm.CreateProjectDBCmd.class,
                                                         "CREATEPROJECTDB_CMD_SUMMARY",
                                                         "CreateProjectDB - Creates ChangeMan Version Manager project databases and" + S.CR +
                                                         "    ChangeMan Version Manager 5.3/6.0 project roots. You cannot create a" + S.CR +
                                                         "    project database in the same location as a 5.3/6.0 project root.");

    public static final String CMD_SYNTAX = I18n.getStr(pvcs.vm.CreateProjectDBCmd.class,
                                                        "CREATEPROJECTDB_CMD_SYNTAX",
                                                        "Syntax: CreateProjectDB -pr<database_location> [-n<projectdb_name>]" + S.CR +
                                                        "  -w<workfile_location> [<options>]");

    /**
     * These codes come back from getArgCode and select a case in processArg. Since
     * super.processArg sees every flag first, a flag the superclass claims never reaches this
     * class's switch.
     */
    public static final int TYPE  = 2001;
    public static final int NAME  = 2002;
    public static final int WORK  = 2003;
    public static final int PASSWORD = 2004;

    /**
     * Message keys for the two required-flag errors thrown in validateArgs.
     */
    public static final String PR_REQ_STR = "PR_REQUIRED";
    public static final String W_REQ_STR = "W_REQUIRED";

    /**
     * Used by invoke when -n was not given or was given empty.
     */
    public static final String PDB_DEFAULT_NAME = "Project Database";

    /*
     * Operations
     */

    /**
     * Appends the selection to the actual selection list.
     *
     * @param context CmdContext
     * @param sel String
     *
     */
    protected void appendSelection(CmdContext context, String sel) throws PvcsWrappedException {
        // Forwards the selection to the command's argument holder held in the context.
        context.m_cmdArgs.appendSelection(sel);
    }

    public Object createProjectDB(CmdOptionsRoot options, PvcsSelectionSet files)
        throws PvcsCmdArgRequiredException , Exception {

        Object result   = null;

        // The event opened here is always closed by endCommand in the finally block, even when
        // root creation throws.
        PvcsCmdEvent event = getCmdSet().beginCommand(CMD_NAME, options, files);

        PvcsProjectRoot projectRoot = null;

        try {

            // The root is built from the options invoke prepared: absolute path, user, password,
            // name, type and the archive-path extended option.
            projectRoot = (PvcsProjectRoot)SuiteCmdSet.getCmdSet().createProjectRoot(options);

            // Records the new root on the options, so later calls that take these options can
            // reach it.
            options.setEntity (projectRoot);


            try {
                // A fresh database may have no workspace, so PvcsWorkspaceNotFoundException is
                // swallowed and creation goes on.
                SuiteCmdSet.getCmdSet().setWorkspace( new CmdOptionsWorkspace(projectRoot, null, null) );
            } catch (PvcsWorkspaceNotFoundException ex) {
                // Do nothing, there is no workspace
            }

            try {
                // A failure to apply properties is swallowed, so the database is still closed and
                // reported as created.
                SuiteCmdSet.getCmdSet().setProperties(options);
            } catch (PvcsException ex) {
                // Ignored: the properties could not be set
            } catch (IOException ex) {
                // Ignored: the properties could not be set
            }

            // create the workdir if it doesn't exist already
            PvcsFile wdir = new PvcsFile(options.getWorkPath());
            // mkdirs also creates missing parent folders; if it fails, only an error line is
            // printed and the command does not abort.
            if (!wdir.exists()) {
               if (!wdir.mkdirs()) {
                  getTTYErr().println (I18n.getStr(CreateProjectDBCmd.class.getName(),
                                           "UNABLE_TO_CREATE_DIRECTORY",
                                           "Unable to create directory \"{0}\".",
                                           options.getWorkPath() ) );
               }
            }
        } finally {

            // projectRoot is non-null only when createProjectRoot returned. The close and the
            // success message therefore depend on that step alone, not on the steps after it.
            if (projectRoot != null) {
                SuiteSystem.getSuiteSystem().closeProjectRoot(projectRoot);
                getOut().println (I18n.getStr(CreateProjectDBCmd.class.getName(),
                                              "CPBD_SUCCESS",
                                              "Project Database created at \"{0}\".",
                                              options.getRootPath() ) );
            }

            getCmdSet().endCommand(event);
        }

        return result;
    }


    /*
     * Execution
     */

    public Object invoke(CmdArgs args)
        throws PvcsCmdArgRequiredException, PvcsWrappedException {
        Object ret  = null;

        //
        // Default user ID is Admin
        //
        try {
            // A null or empty user ID becomes "Admin". A null password becomes "" so the options
            // never carry null, while an explicit empty password is kept as is.
            if (( (SuiteCmdArgs)args).m_userId == null ||
                ( (SuiteCmdArgs)args).m_userId.equals("")) {
                ( (SuiteCmdArgs)args).m_userId = "Admin";
            }

            if (( (SuiteCmdArgs)args).m_userPwd == null) {
                ( (SuiteCmdArgs)args).m_userPwd = "";
            }

            // This is the CmdOptionsRoot installed by getNewCmdArgs, which already holds the type,
            // name, work path and -pa values from processArg.
            CmdOptionsRoot options = (CmdOptionsRoot)args.getOptions();

            // m_pdbPath is the path checked in validateArgs; once validateArgs has run, it holds
            // the absolute form.
            options.setRootPath (( (SuiteCmdArgs)args).m_pdbPath);
            options.setUserId   (( (SuiteCmdArgs)args).m_userId);
            options.setPassword (( (SuiteCmdArgs)args).m_userPwd);

            if (options.getRootName() == null  ||
                options.getRootName().equals("")) {
                // An empty name counts as absent, so -n with no value also yields "Project
                // Database".
                options.setRootName(PDB_DEFAULT_NAME);
            }

            // archives are kept in the "archives" folder below the project database
            VmCmdOptionsRoot extOptions = new VmCmdOptionsRoot();
            // Stripping the trailing slash avoids a doubled separator. For example, on Windows
            // "C:\db\" becomes "C:\db" and then "C:\db\archives".
            extOptions.setArchivePath(MixedFilePath.stripTrailingSlash(((SuiteCmdArgs)args).m_pdbPath) + File.separator + "archives");

            // Attaches the VM-specific archive path to the root options for createProjectRoot to
            // read.
            options.addExtendedOption(extOptions);


            // call this method to create the new database now
            ret = createProjectDB( (CmdOptionsRoot)args.getOptions(),
                                    args.getSelection() );

        } catch (Exception ex) {
            // Every exception from the defaults or from createProjectDB passes through
            // wrapCmdSpecificException; if that call returns, ret stays null.
            wrapCmdSpecificException(ex);
        }

        return ret;
    }

    /**
     * Overriding with an empty body stops the common help strings from being printed for this
     * command.
     */
    protected void printCommonHelpStrings() {

        // disable the common help strings for this command
    }


    /*
     * Initialization and utility
     */

    protected CmdArgs getNewCmdArgs() {
        CmdArgs ret  = super.getNewCmdArgs();
        // Replaces the default options with a CmdOptionsRoot, because processArg, validateArgs and
        // invoke all cast getOptions() to that type.
        ret.setOptions(new CmdOptionsRoot());
        return ret;
    }

    protected boolean processArg(CmdArgType PvcsCmdArgType, String arg, CmdContext context)
        throws PvcsInstantiationException, PvcsCmdBadArgException, PvcsCmdCancelledException,
               PvcsCmdCantReadArgFile, PvcsWrappedException {
        boolean ret  = true;

        // The superclass gets the first chance at every flag; only a false result sends the flag
        // to the switch below.
        if (!super.processArg(PvcsCmdArgType, arg, context)) {
            CmdOptionsRoot options = (CmdOptionsRoot)( (SuiteCmdArgs)context.m_cmdArgs).getOptions();

            switch (PvcsCmdArgType.getArgCode()) {

                case TYPE :
                    // Only the exact lowercase values "file" and "file53" pass. "File" or "FILE53"
                    // throws PvcsCmdBadArgException carrying the rejected text.
                    if (!arg.equals("file") && !arg.equals("file53"))
                        throw new PvcsCmdBadArgException(arg);
                    options.setRootType(arg);
                    break;
                case NAME :
                    // The name and work path go through quoteAndStrip, while the -pa value is
                    // stored exactly as typed.
                    options.setRootName(StringUtil.quoteAndStrip(arg, null));
                    break;
                case WORK :
                    options.setWorkPath(StringUtil.quoteAndStrip(arg, null));
                    break;
                case PASSWORD:
                    options.setPasswordCreatePdb(arg);
                    break;

                default :
                   // A false result reports that neither the superclass nor this class handled the
                   // flag.
                   ret = false;
                   break;
            }
        }

        return ret;
    }

    protected void validateArgs(CmdContext context)
        throws PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException,
               PvcsCmdArgMissingException, PvcsCmdBadArgException, PvcsCmdCancelledException,
               PvcsCmdCantReadArgFile, PvcsCmdArgRequiredException, PvcsWrappedException {

        // Any unflagged argument is an error, because the command acts only on flags.
        if (context.m_cmdArgs.getSelection().getSize() > 0)
            throw new PvcsCmdBadArgException(I18n.getStr(CreateProjectDBCmd.class.getName(),
                                                         "CP_NO_SEL_NEEDED",
                                                         "CreateProjectDatabase does not use non-flagged arguments."));

        // A missing or empty -pr path fails first, so when both -pr and -w are missing, only the
        // -pr error is reported.
        if (( (SuiteCmdArgs)context.m_cmdArgs).m_pdbPath == null ||
            ( (SuiteCmdArgs)context.m_cmdArgs).m_pdbPath.equals("") )
            throw new PvcsCmdArgRequiredException(I18n.getStr(CreateProjectDBCmd.class.getName(),
                                                              PR_REQ_STR,
                                                              "-pr flag is required."));
        else {
            // Rewrites m_pdbPath in place with PvcsFile's absolute path, so invoke uses the
            // absolute form both as the root path and as the base for the archives folder.
            PvcsFile possibleDB = new PvcsFile(((SuiteCmdArgs)context.m_cmdArgs).m_pdbPath);
            ( (SuiteCmdArgs)context.m_cmdArgs).m_pdbPath = possibleDB.getAbsolutePath();
        }
        // Only getWorkPath is needed here, so the options are viewed through the
        // WorkPathCmdOptions type.
        WorkPathCmdOptions options = (CmdOptionsRoot)context.m_cmdArgs.getOptions();
        // An empty -w value is treated as missing, just as an empty -pr value is.
        if (options.getWorkPath() == null ||
            options.getWorkPath().equals("") )
            throw new PvcsCmdArgRequiredException(I18n.getStr(CreateProjectDBCmd.class.getName(),
                                                              W_REQ_STR,
                                                              "-w<work location> flag is required."));
    }
}
