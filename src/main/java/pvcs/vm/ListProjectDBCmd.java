package pvcs.vm;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.FsApiException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsWrappedException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.io.file.BriefStatInfo;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileDirect;
import pvcs.suite.OpenRootInfo;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.SuiteSystem;
import pvcs.util.StringUtil;

/**
 * The <CODE>ListProjectDBCmd</CODE> is an implementation for the <I>list
 * project database</I> command.
 */

public class ListProjectDBCmd extends SuiteCmd {

    /**
     * The name of the command: "ListProjectDB".
     */
    public static final String CMD_NAME = 
        I18n.getStr(ListProjectDBCmd.class, "LIST_PROJECT_DB_CMD_NAME",     "ListProjectDB");

    /**
     * A summary of the command:
     * "ListProjectDB - Lists the current project database location, all the
     * active project database locations currently used by the GUI on the
     * current machine, or the project databases that are found in the file
     * system directories you specify."
     */
    public static final String CMD_SUMMARY  = 
        I18n.getStr(ListProjectDBCmd.class, "LIST_PROJECT_DB_CMD_SUMMARY",      "ListProjectDB - " +
                                    "Lists the current project database " +
                                    "location, all the active" + S.CR +
                                    "    project database locations " +
                                    "currently used by the ChangeMan " +
                                    "Version" + S.CR +
                                    "    Manager 6.5 GUI on the current " +
                                    "machine, or the project databases that" +
                                    S.CR +
                                    "    are found in the file system " +
                                    "directories you specify.");

    /**
     * The syntax of the command:
     * <br>
     * "Syntax:<br>
     *  &nbsp;&nbsp;ListProjectDB [-a] [-t]<br>
     *  or<br>
     *  &nbsp;&nbsp;ListProjectDB [-z] [-t] &lt;directory_location&gt;...<br>
     *  &nbsp;&nbsp;Where &lt;directory_location&gt; specifies the file system directories in<br>
     *  &nbsp;&nbsp;which to search for project databases. Separate multiple
     *              values with a blank space."
     */
    public static final String CMD_SYNTAX   = 
        I18n.getStr(ListProjectDBCmd.class, "LIST_PROJECT_DB_CMD_SYNTAX",       "Syntax:" + S.CR +
                                    "  ListProjectDB [-a] [-t]" + S.CR +
                                    "  or" + S.CR +
                                    "  ListProjectDB [-z] [-t] " +
                                    "<directory_location>..." + S.CR +
                                    "  Where <directory_location> " +
                                    "specifies the file system directories in" +
                                    S.CR +
                                    "  which to search for project " +
                                    "databases. Separate multiple values " +
                                    "with" + S.CR +
                                    "  a blank space.");
         

    /** The cmd id for the -a option. */
    public static final int LIST_ALL = 2001;

    /** The cmd id for the -t option. */
    public static final int TYPE = 2002;

    /** The cmd id for the -z option. */
    public static final int INCLUDE_SUBDIRS = 2003;


    /**
     * Constructs an instance of the ListProjectDBCmd.
     *
     */
    public ListProjectDBCmd() {
        // Each flag is registered together with its help string, so the help text lists them in
        // the order -a, -t, -z.
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
        addFlag(new CmdArgType("a", CmdArgType.ARG_NONE, LIST_ALL));
        addHelpString(I18n.getStr(ListProjectDBCmd.class, "HELP_LIST_ALL", "  -a                " +
                               "Lists all of the project database locations " +
                               "currently" +
                               S.CR +
                               "                      used by the ChangeMan " +
                               "Version Manager 6.5 GUI on the" +
                               S.CR +
                               "                      current machine."));
        addFlag(new CmdArgType("t", CmdArgType.ARG_NONE, TYPE));
        addHelpString(I18n.getStr(ListProjectDBCmd.class, "HELP_TYPE", "  -t[File | File53]" +
                               S.CR +
                               "                    Lists the type of the " +
                               "project database as well as the" +
                               S.CR +
                               "                      path. File lists only " +
                               "ChangeMan Version Manager 6.5" +
                               S.CR +
                               "                      project databases. " +
                               "File53 lists only ChangeMan" +
                               S.CR +
                               "                      Version Manager " +
                               "5.3/6.0 project roots."));    
        addFlag(new CmdArgType("z", CmdArgType.ARG_NONE, INCLUDE_SUBDIRS));
        addHelpString(I18n.getStr(ListProjectDBCmd.class, "HELP_INCLUDE_SUBDIRS_LISTDB", "  -z                " +
                               "Recursively searches all subdirectories " +
                               "for project" +
                               S.CR +
                               "                      databases."));

    }

    /**
     * Overridden to process the selection differently for this command.
     * <p>
     * The selection is used to
     * find the path of root directories in which the system is to search for 
     * PDB files.
     * 
     * @param context
     *            the context whose command arguments receive the selection
     * @param argValue
     *            the directory path, possibly quoted
     */

    protected void appendSelection(CmdContext context, String argValue) {

       // The selection holds directory paths rather than entities, so only quotes are stripped
       // here and the path is not resolved.
       String name=StringUtil.quoteAndStrip(argValue,null);
       context.m_cmdArgs.appendSelection(name);
    }

    /**
     * findRootDirs - Find all root directories in a path array
     * 
     * @param rootPaths
     *            String array of the root paths to check
     * @param searchSubdirs
     *            <code>true</code> if also search subdirectories recursively
     * @return the paths of the project databases found
     */
    private Vector findRootDirs(String[] rootPaths, boolean searchSubdirs)
            throws FsApiException, IOException, PvcsIoException {
        // Paths are collected in search order: each directory itself comes first, then the results
        // from its subdirectories.
        Vector file53Paths = new Vector();
        for (int count = 0; count < rootPaths.length; ++count) {
            // If fileserver use fsclient
            if (ProjectFileAPI.shouldUseFileServer(rootPaths[count]) == true) {
                findFileServerPdbs(rootPaths[count], searchSubdirs, file53Paths);
            } else {
                // A directory is added whether or not recursion is on; -z only decides whether its
                // subdirectories are searched as well.
                if (SuiteCmdSet.isProjectRoot(rootPaths[count]))
                    file53Paths.addElement(rootPaths[count]);
                // If recursive search subdirectories
                if (searchSubdirs) {
                    // DirectoryFilter keeps only subdirectories, so the recursive call never
                    // receives plain files.
                    String[] subNames =
                        new PvcsFileDirect(rootPaths[count]).list(new DirectoryFilter());
                    // A null list, such as from an unreadable directory, skips recursion for that
                    // branch without failing.
                    if (subNames != null) {
                        // The names are made absolute before recursing, because list returns only
                        // leaf names.
                        for (int fcount = 0; fcount < subNames.length; ++fcount)
                            subNames[fcount] =
                                rootPaths[count]
                                    + File.separator
                                    + subNames[fcount];
                        // Recursion stops at the leaf directories; a directory that is itself a
                        // project root is still searched below.
                        Vector subRoots = findRootDirs(subNames, searchSubdirs);
                        for (int fcount = 0; fcount < subRoots.size(); ++fcount)
                            file53Paths.addElement(subRoots.elementAt(fcount));
                    }
                }
            }
        }
        return file53Paths;
    }

    private void findFileServerPdbs(String directory, boolean searchSubdirs,
            Vector file53Paths) throws IOException, PvcsIoException,
            FsApiException {

        // Check whether the directory itself is a project database (file type 10)
        PvcsFile pf = new PvcsFile(directory);
        // A file type of 10 marks the directory as a project database, as the comment above
        // states.
        if (pf.briefStat(true, true).getFileType() == BriefStatInfo.PDB_DIRECTORY)
                file53Paths.addElement(directory);

        // If recursive, ask the file server for the project databases below the directory
        if (searchSubdirs) {
            // With recursion the file server does the subtree search in one call; a null result
            // adds nothing.
            String[] subNames = ProjectFileAPI
                        .dir(directory, 0, "** FIND_PDB'S **", -1,
                                8, 1, null).getPathNames();
            if (subNames != null) {
                for (int fcount = 0; fcount < subNames.length; ++fcount)
                    file53Paths.addElement(subNames[fcount]);
            }

        }

    }

    /**
     * Lists the known project database locations.
     * 
     * <br>
     * - if cmd options has listAll, print all known roots
     * <br>
     * - otherwise, if there are members to the selection set, print roots for
     * each directory provided
     * <br>
     * - if no selection set, print current default root
     * 
     * @param cmdOptions
     *            the cmd options.
     * @param projectTree
     *            the directories for which to list PDB project roots.
     * @return always null
     * @exception PvcsCmdArgRequiredException
     *                indicates an argument was not specified which was
     *                required
     * @exception Exception
     *                indicates the project databases could not be listed
     */
    public String listProjectDB(ListProjectDBCmdOptions cmdOptions,
                                 PvcsSelectionSet projectTree)
                          throws PvcsCmdArgRequiredException, Exception {

        // rootPath is never assigned, so this method always returns null.
        String rootPath = null;
        PvcsCmdEvent evt =
            getCmdSet().beginCommand(CMD_NAME, cmdOptions, projectTree);
        try {
            // If not ListAll and there is no selection set list default
            // database
            if (!cmdOptions.getListAll()
                && projectTree.getSize() == 0) {
                StringBuffer nameBuf = new StringBuffer("");
                // If ShowType add <File> or <File53> string
                if (cmdOptions.getShowType()) {
                    // If file53 root type, add File53 string
                    if (cmdOptions
                        .getRoot()
                        .getType()
                        .getTypeMgr()
                        .getRootType()
                        .equals("file53"))
                        nameBuf.append("file53 : ");
                    else
                        nameBuf.append("file   : ");
                }
                // Relies on invoke having set the root for exactly this case; any other path
                // leaves it unset.
                nameBuf.append(cmdOptions.getRoot().getRootPath());
                getOut().println(nameBuf.toString());
            } else {

                // Opened roots will be set to list of previous roots
                Vector openedRoots = null;

                // If members to selection set, collect the project databases
                // found in the selected directories
                if (projectTree.getSize() > 0) {
                    Vector selectedDirs = new Vector();
                    for (int scount = 0; scount < projectTree.getSize(); ++scount) {
                        // Selections that are not directories are dropped silently; if none
                        // remain, findRootDirs gets an empty array and nothing is listed.
                        if (new PvcsFile((String) projectTree.getSelection(scount))
                            .isDirectory())
                            selectedDirs.addElement(projectTree.getSelection(scount));
                    }
                    String[] folderNames =
                        new String[selectedDirs.size()];
                    selectedDirs.copyInto(folderNames);
                    Vector temp =
                        findRootDirs(folderNames, cmdOptions.getIncludeSubdirs());
                    Vector file53Paths = new Vector();
                    for (int tcount = 0; tcount < temp.size(); ++tcount)
                        file53Paths.addElement(new OpenRootInfo((String) temp
                            .elementAt(tcount), "Admin"));
                    openedRoots = file53Paths;
                } else {
                    // Read the previously opened roots from the GUI settings
                    SuiteGuiSettingsCmdOptions cmdOpts =
                        new SuiteGuiSettingsCmdOptions();
                    // Without directories, -a lists the roots saved in the GUI settings, which can
                    // be null if none were saved.
                    openedRoots =
                        (Vector) cmdOpts.getSettings().getEntry(
                            SuiteGuiSettingsCmdOptions.DATABASE_OPENLIST);
                }
                // Set previous opened roots in SuiteSystem
                if (openedRoots != null)
                    SuiteSystem.getSuiteSystem().openPreviousRoots(
                        openedRoots);

                // The null check in the loop condition also covers settings that hold no saved
                // list.
                for (int ocount = 0; openedRoots != null && ocount < openedRoots.size(); ++ocount) {
                    PvcsProjectRoot proot =
                        ((OpenRootInfo) openedRoots.elementAt(ocount)) .getRoot();
                    // Roots that give no PvcsProjectRoot are left out of the output.
                    if (proot != null) {
                        StringBuffer nameBuf = new StringBuffer("");
                        // If ShowType add <File> or <File53> string
                        if (cmdOptions.getShowType()) {
                            // If file53 root type, add File53 string
                            if (proot
                                .getType()
                                .getTypeMgr()
                                .getRootType()
                                .equals("file53"))
                                nameBuf.append("file53 : ");
                            else
                                nameBuf.append("file   : ");
                        }
                        nameBuf.append(proot.getRootPath());
                        getOut().println(nameBuf.toString());
                    }
                }
            }
        } finally {
            // The end event is sent even when the search throws, keeping it paired with
            // beginCommand.
            getCmdSet().endCommand(evt);
        }

        // command completed successfully
        return rootPath;
    }

    /**
     * Invokes the known implementor for this command with the specified command
     * arguments.
     * <p>
     * 
     * @param cmdArgs
     *            the command arguments which include the options and selection
     *            to be used in the command.
     * @return the result of {@link #listProjectDB}, or null if an exception
     *         was wrapped.
     * @exception PvcsCmdArgRequiredException
     *                indicates an argument was not specified which was
     *                required
     * @exception PvcsWrappedException
     *                indicates any other exception which is not specifically a
     *                PvcsCmdException.
     * @see pvcs.cmd.PvcsCmdException
     */
    public Object invoke(CmdArgs cmdArgs)
                 throws PvcsCmdArgRequiredException,
                        PvcsWrappedException {
        try {
            // Get the command options and selection
            // If selection set is not empty, don't need to get root
            if (cmdArgs.getSelection().getSize() == 0
                && !((ListProjectDBCmdOptions) cmdArgs.getOptions())
                    .getListAll())
                (
                    (ListProjectDBCmdOptions) cmdArgs.getOptions()).setRoot(
                    getProjectRoot((SuiteCmdArgs) cmdArgs));
            return listProjectDB( (ListProjectDBCmdOptions) cmdArgs.getOptions(),
                cmdArgs.getSelection());
        } catch (PvcsCmdArgRequiredException e) {
          // Missing-argument errors are rethrown as they are, while everything else is wrapped.
          throw e;
        } catch (Exception pe) {
            wrapCmdSpecificException(pe);
        }
        return null;
    }

    /**
     * Gets the semantics for this cmd specific, which include the command
     * arguments which are used to parse the command line and the options which
     * are used to run the command.
     * 
     * @return the semantics for this cmd specific
     */
    protected CmdArgs getNewCmdArgs() {
        // Get new command args, set the cmd options and return the cmd args.
        CmdArgs args = super.getNewCmdArgs();
        // Supplying ListProjectDBCmdOptions here is what lets invoke and processArg cast
        // getOptions().
        args.setOptions(new ListProjectDBCmdOptions());
        return args;
    }

    /**
     * Process an option for the list project db command.
     * 
     * @param argType
     *            the argument type
     * @param argValue
     *            a argument value
     * @param context
     *            the context of the command which is used for dispatching
     *            callbacks, which is usually the CmdEngine.
     * @return true if the the argument has been handled, otherwise false which
     *         will call the next command set to process the argument.
     * @exception PvcsInstantiationException
     *                indicates an exception occurred instantiating a object
     *                from the class name provided in the cmd line.
     * @exception PvcsCmdCantReadArgFile
     *                indicates the @argfile could not be opened or read.
     * @exception PvcsCmdBadArgException
     *                indicates a PvcsCmd argument is bad or invalid.
     * @exception PvcsCmdCancelledException
     *                indicates the command or option was cancelled.
     * @exception PvcsWrappedException
     *                indicates any other exception which is not specifically a
     *                PvcsCmdException.
     * @see pvcs.cmd.PvcsCmdException
     */
    protected boolean processArg(CmdArgType argType,
                                  String argValue,
                                  CmdContext context)
                           throws PvcsInstantiationException,
                                  PvcsCmdBadArgException,
                                  PvcsCmdCancelledException,
                                  PvcsCmdCantReadArgFile,
                                  PvcsWrappedException {

        boolean result = true;

        // Arguments go to the superclass first; these flags apply only when it declines them.
        if (super.processArg(argType, argValue, context) == false) {
            // Get the command options.
            ListProjectDBCmdOptions options =
                (ListProjectDBCmdOptions) ( (SuiteCmdArgs) context.m_cmdArgs).getOptions();

            // Process the argument based on its type.
            switch (argType.getArgCode()) {
                case LIST_ALL : {
                    options.setListAll(true);
                    break;
                }
                case TYPE : {
                    options.setShowType(true);
                    break;
                }
                case INCLUDE_SUBDIRS : {
                    options.setIncludeSubdirs(true);
                    break;
                }
                default : {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * An inner class, so each use holds a reference to the command; it accepts only names that are
     * directories under dir.
     */
    class DirectoryFilter implements FilenameFilter {
        public boolean accept(File dir, String s) {
            return (new PvcsFileDirect(dir, s).isDirectory());
        }
    }

}
