package pvcs.vm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsWrappedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.ProjectCmdOptions;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.SuiteCmd;
import pvcs.suite.WorkPathAttribute;
import pvcs.util.MixedFilePath;
import pvcs.vm.migration.VmDevInterfaces;

/**
 * The migrate53 command copies a project based on a top level workfile hierarchy. The target are new
 * project(s) placed relative to the same starting point as in the source project.
 * 
 * @see pvcs.vm.migration.VmDevInterfaces
 */
public class Migrate53Cmd extends SuiteCmd {
    public static final String CMD_NAME = I18n.getStr(Migrate53Cmd.migrate53CmdClass == null ? Migrate53Cmd.migrate53CmdClass = loadClass("pvcs.vm.Migrate53Cmd")
            : Migrate53Cmd.migrate53CmdClass, "VM_MIGRATE53_CMD_NAME", "migrate53");

    public static final String CMD_SUMMARY = I18n.getStr(Migrate53Cmd.migrate53CmdClass == null ? Migrate53Cmd.migrate53CmdClass = loadClass("pvcs.vm.Migrate53Cmd")
            : Migrate53Cmd.migrate53CmdClass, "VM_MIGRATE53_CMD_SUMMARY", "Migrate53 - Copies 5.3 project based on workfile hierarchy");

    public static final String CMD_SYNTAX = I18n.getStr(Migrate53Cmd.migrate53CmdClass == null ? Migrate53Cmd.migrate53CmdClass = loadClass("pvcs.vm.Migrate53Cmd")
            : Migrate53Cmd.migrate53CmdClass, "VM_MIGRATE53_CMD_SYNTAX", "Syntax: migrate53 [<options>] <Source Entity(s)>... <Destination Project>");

    /**
     * The prefix of the interim project name used while migrating an SCC or FrontPage project.
     */
    private static final String INTERIM_PREFIX = I18n.getStr(Migrate53Cmd.migrate53CmdClass == null ? Migrate53Cmd.migrate53CmdClass = loadClass("pvcs.vm.Migrate53Cmd")
            : Migrate53Cmd.migrate53CmdClass, "MIGRATE_SCC_FRONTPAGE_INTERIM_PREFIX", "!TEMP!");

    static Class migrate53CmdClass;
    static Class vmCopyCmdOptionsClass;

    /**
     * Constructs command.
     */
    public Migrate53Cmd() {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
    }

    /**
     * Returns a new <code>Migrate53Cmd</code> for the given <code>PvcsCmdSet</code>.
     */
    public static Migrate53Cmd getCmd(PvcsCmdSet cmdSet) {
        Migrate53Cmd cmd = new Migrate53Cmd();
        cmd.init(cmdSet);
        return cmd;
    }

    /**
     * Migrates the workfile hierarchy based on given command options and selection set
     * 
     * @param cmdOptions The command options <code>CopyCmdOptions</code> Holder for command data
     *            information
     * @param selections The given selection set.
     * @exception IOException A problem reading files
     * @exception PvcsIoException Problem accessing PVCS
     * @exception IllegalArgumentException If destination container is null
     */
    public void migrate(CopyCmdOptions cmdOptions, PvcsSelectionSet selections) throws IOException, PvcsIoException {
        PvcsContainer destination = cmdOptions.getDestination();
        if (destination == null) {
            throw new IllegalArgumentException();
        }
        // endCommand runs in the finally block, so each beginCommand is always paired with it,
        // even on failure.
        PvcsCmdEvent cmdEvent = getCmdSet().beginCommand(CMD_NAME, selections);
        try {
            migrate(selections, destination, cmdOptions);
        } catch (PvcsListenerException e) {
            Throwable cause = e.getCaughtException();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            } else if (cause instanceof PvcsIoException) {
                throw (PvcsIoException) cause;
            } else if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else if (cause instanceof Error) {
                throw (Error) cause;
            } else {
                throw new PvcsWrappedRuntimeException(cause);
            }
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            if (e instanceof PvcsIoException) {
                throw (PvcsIoException) e;
            }
            throw new PvcsWrappedRuntimeException(e);
        } finally {
            getCmdSet().endCommand(cmdEvent);
        }
    }

    /** {@inheritDoc} */
    public Object invoke(CmdArgs cmdArgs) throws PvcsWrappedException, PvcsCmdArgRequiredException {
        try {
            CopyCmdOptions options = (CopyCmdOptions) cmdArgs.getOptions();
            PvcsSelectionSet selections = cmdArgs.getSelection();
            migrate(options, selections);
        } catch (Exception e) {
            wrapCmdSpecificException(e);
        }
        return null;
    }

    /**
     * Migrates the workfile hierarchy based on given command options and selection set.
     * 
     * @param selections whose elements <code>Vector - containing PvcsEntity
     *            items</code>
     * @param destination Destination container <code>PvcsContainer items</code>
     * @param cmdOptions The command options <code>CopyCmdOptions</code> information holder class
     *            for copy command
     * @exception PvcsListenerException Problem reported by a listener
     * @exception IOException A problem reading files
     * @exception PvcsIoException An I/O problem has occured
     * @exception FileNotFoundException File not found
     */
    protected void migrate(PvcsSelectionSet selections, PvcsContainer destination, CopyCmdOptions cmdOptions) throws PvcsListenerException,
            IOException, PvcsIoException, FileNotFoundException {
        // Without the VM extended options the archive option is unknown, so the migration cannot
        // go on.
        VmCopyCmdOptions vmCopyCmdOptions = (VmCopyCmdOptions) cmdOptions.getExtendedOption(vmCopyCmdOptionsClass == null
            ? vmCopyCmdOptionsClass = loadClass("pvcs.vm.VmCopyCmdOptions")
            : vmCopyCmdOptionsClass);
        if (vmCopyCmdOptions == null) {
            throw new IllegalArgumentException();
        }
        // Maps each source archive path to the archive path it was copied to.
        Hashtable pathsUsed = new Hashtable();
        Enumeration enumx;
        // For each project, create a project copy under the given destination based on the
        // workfile hierarchy under this project.
        // Project copy is placed in the hierarchy relative to the current project
        // The destination entity refers to destination location in the hierarchy under
        // which the copy of project should be placed.
        String givenNewName = cmdOptions.getNewName();
        for (enumx = selections.getSelections(); enumx.hasMoreElements();) {
            PvcsEntity entity = (PvcsEntity) enumx.nextElement();
            cmdOptions.setNewName(givenNewName);
            // SCC or FrontPage project: migrate it into an interim project first
            if (vmCopyCmdOptions.getMigrateSccOrFrontPageProject()) {
                PvcsProjectRoot sroot = entity.getId().getLocator().getRoot();
                PvcsProjectRoot droot = destination.getId().getLocator().getRoot();
                String src = PvcsTypeManager.getPvcsProjectRoot(sroot).getRootPath();
                src = MixedFilePath.convertToFilePath(src);
                String name = entity.getName();
                String rawName = INTERIM_PREFIX + name;
                String dest = destination.getEntityPath();
                if (!dest.endsWith("/")) {
                    dest += "/";
                }
                dest += name;
                // The destination string is the entity path, then "?", then the destination root
                // path, e.g. "/Dest/Proj?" followed by that root path.
                dest += "?";
                dest += droot.getRootPath();
                try {
                    VmDevInterfaces msci = new VmDevInterfaces();
                    msci.migrateSccFrontPageTo65(src, name, rawName, dest);
                } catch (Throwable t) {
                    String vmFailMessage = I18n.getStr(this, "MIGRATE_SCC_FRONTPAGE_FAILED", "Failed to migrate \"{0}\" as Project", name);
                    PvcsCmdSet.fireCmdResultEvent(new PvcsCmdResultEvent(vmFailMessage, t, 0));
                    // A failed interim migration is reported and the selection skipped; the
                    // remaining selections still run.
                    continue;
                }
                cmdOptions.setNewName(name);
                StringBuffer path = new StringBuffer();
                path.append("/").append(rawName);
                entity = sroot.getEntityByPath(path.toString());
            } else {
                String name = entity.getName();
                // An entity named only the prefix is left alone, so its new name is never empty.
                if (name.startsWith(INTERIM_PREFIX) && !name.equals(INTERIM_PREFIX)) {
                    name = name.substring(INTERIM_PREFIX.length()).trim();
                    cmdOptions.setNewName(name);
                }
            }

            // Maps each work path of the top level sub-projects to the archive paths found under it.
            // This is being used to recreate the sub-project structure (representing the workfiles)
            // under the destination copy of the project.
            Hashtable pvcsBranchPaths = new Hashtable();
            // Archive paths found in the top level sub-projects
            Hashtable topLevelArchives = new Hashtable();
            // Taking into the consideration only the top level directory structure while migration
            // the copy of vpj
            PvcsContainer selectedProjectDir = entity.getPvcsContainer();
            String rootPath = (String) entity.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
            // We get all archives under the project directory in top level file system only
            for (Enumeration children = selectedProjectDir.getChildren().elements(); children.hasMoreElements();) {
                PvcsEntity pvcsEntity = (PvcsEntity) children.nextElement();
                String workPath = (String) pvcsEntity.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
                PvcsContainer archivesContainer = pvcsEntity.getPvcsContainer();
                Vector archivesVector = null;
                // Several children can share a work path; their archives are merged into one list
                // so the path's sub-projects are created once.
                if (pvcsBranchPaths.containsKey(workPath)) {
                    archivesVector = (Vector) pvcsBranchPaths.get(workPath);
                    for (Enumeration enumerator = archivesContainer.getChildren().elements(); enumerator.hasMoreElements();) {
                        PvcsEntity e = (PvcsEntity) enumerator.nextElement();
                        VmVersionedItem vmVersionedItem = VmTypeManager.getVmVersionedItem(e);
                        String vmvi = vmVersionedItem.getArchivePath();
                        topLevelArchives.put(vmvi, vmvi);
                        archivesVector.addElement(vmvi);
                    }
                } else {
                    archivesVector = new Vector();
                    for (Enumeration enumerator = archivesContainer.getChildren().elements(); enumerator.hasMoreElements();) {
                        PvcsEntity e = (PvcsEntity) enumerator.nextElement();
                        VmVersionedItem vmVersionedItem = VmTypeManager.getVmVersionedItem(e);
                        String vmvi = vmVersionedItem.getArchivePath();
                        topLevelArchives.put(vmvi, vmvi);
                        archivesVector.addElement(vmvi);
                    }
                    pvcsBranchPaths.put(workPath, archivesVector);
                }
            }
            // Stays null when no project was added or found; the destination is used then
            VmProject newProject = null;
            // Create sub-projects under an already existing project structure for the given
            // default location in the frontpage database or file system
            for (Enumeration enumerator = pvcsBranchPaths.keys(); enumerator.hasMoreElements();) {
                String workPath = (String) enumerator.nextElement();
                StringTokenizer tok = new StringTokenizer(MixedFilePath.getCanonicalPath(workPath), "/");
                String rawArrayPath = MixedFilePath.getCanonicalPath(workPath);
                String rawTempRootPath = MixedFilePath.getCanonicalPath(rootPath);
                // Cut the work path down to the root path's length so its prefix can be compared
                // with the root path; a shorter work path is kept whole and cannot match.
                StringBuffer currentArrayPath = new StringBuffer("");
                String rawArrayPathStart = rawArrayPath.length() >= rawTempRootPath.length()
                        ? rawArrayPath.substring(0, rawTempRootPath.length()) : rawArrayPath;
                // A work path equal to the project root needs no sub-projects, so an empty
                // tokenizer leaves the items directly in the top project.
                if (MixedFilePath.sameCanonicalPath(rawArrayPath, rawTempRootPath, true)) {
                    tok = new StringTokenizer("");
                } else if (MixedFilePath.sameCanonicalPath(rawArrayPathStart, rawTempRootPath, true)
                        && rawArrayPath.charAt(rawTempRootPath.length()) == '/') {
                    // Only the part below the root is tokenized, so "/a/b/c/d" under root "/a/b"
                    // yields sub-projects "c" then "d".
                    tok = new StringTokenizer(MixedFilePath.getCanonicalPath(workPath.substring(rootPath.length())), "/");
                    currentArrayPath.append(rootPath);
                    if (!currentArrayPath.toString().endsWith(File.separatorChar + "")) {
                        currentArrayPath.append(File.separatorChar);
                    }
                } else {
                    tok = new StringTokenizer(MixedFilePath.getCanonicalPath(workPath), "/");
                    // For a drive path the drive letter is taken as the first token, so it goes
                    // into the failure message text and is never created as a sub-project.
                    if (MixedFilePath.isDrive(workPath)) {
                        currentArrayPath.append(tok.nextToken());
                        currentArrayPath.append(File.separatorChar);
                    }
                }
                PvcsContainer destDir = destination;
                PvcsTransactionIo transactionIo = destination.getTransaction();
                transactionIo.beginTransaction();
                try {
                    PvcsEntity pvcsContainer = destDir.createChildFrom(entity, cmdOptions);
                    newProject = VmTypeManager.getVmProject(pvcsContainer);
                    String vmSuccessMessage = I18n.getStr(this, "MIGRATE_5_3_SUCESSFUL", "Project: \"{0}\" added", newProject.getName());
                    PvcsCmdSet.fireCmdResultEvent(new PvcsCmdResultEvent(vmSuccessMessage, null, 0));
                    transactionIo.saveChanges();
                    transactionIo.endTransaction();
                    destDir = newProject.getPvcsContainer();
                } catch (PvcsNonUniqueNameException ne) {
                    transactionIo.endTransaction();
                    String newName = cmdOptions.getNewName();
                    if (newName == null) {
                        newName = entity.getName();
                    }
                    newProject = VmTypeManager.getVmProject(destDir.getChildByName(newName));
                    destDir = newProject.getPvcsContainer();
                } catch (Exception e) {
                    String vmFailMessage = I18n.getStr(this, "MIGRATE_5_3_FAILED", "Failed to add \"{0}\" as Project", entity.getName());
                    PvcsCmdSet.fireCmdResultEvent(new PvcsCmdResultEvent(vmFailMessage, e, 0));
                    transactionIo.endTransaction();
                }
                boolean createSubProject = true;
                VmProject subProject = newProject != null ? newProject : VmTypeManager.getVmProject(destination.getCore());
                // Each path level gets its own transaction, so levels created before a failure
                // stay saved.
                while (tok.hasMoreTokens() && createSubProject) {
                    PvcsTransactionIo tempTransactionIo = destination.getTransaction();
                    tempTransactionIo.beginTransaction();
                    try {
                        String subProjectPath = tok.nextToken();
                        currentArrayPath.append(subProjectPath);
                        currentArrayPath.append(File.separatorChar);
                        try {
                            VmProject createdProject = createProject(subProjectPath, destDir);
                            String vmSuccessMessage = I18n.getStr(this, "MIGRATE_5_3_SUCESSFUL", "Project: \"{0}\" added", subProjectPath);
                            PvcsCmdSet.fireCmdResultEvent(new PvcsCmdResultEvent(vmSuccessMessage, null, 0));
                            tempTransactionIo.saveChanges();
                            tempTransactionIo.endTransaction();
                            subProject = createdProject;
                            destDir = createdProject.getPvcsContainer();
                        } catch (PvcsNonUniqueNameException pne) {
                            tempTransactionIo.endTransaction();
                            subProject = VmTypeManager.getVmProject(destDir.getChildByName(subProjectPath));
                            destDir = subProject.getPvcsContainer();
                        }
                    } catch (Exception e) {
                        String vmFailMessage = I18n.getStr(this, "MIGRATE_5_3_FAILED", "Failed to add \"{0}\" as Project", currentArrayPath
                                .toString());
                        PvcsCmdSet.fireCmdResultEvent(new PvcsCmdResultEvent(vmFailMessage, e, 0));
                        // After a failed level the chain is abandoned and this work path's
                        // archives are not loaded, since they would land under the wrong project.
                        createSubProject = false;
                        tempTransactionIo.endTransaction();
                    }
                }
                if (createSubProject) {
                    PvcsTransactionIo tempTransactionIo = destination.getTransaction();
                    tempTransactionIo.beginTransaction();
                    try {
                        createVersionedItemsUnderProject(pathsUsed, vmCopyCmdOptions.getArchiveOption(), (Vector) pvcsBranchPaths.get(workPath),
                            subProject);
                        tempTransactionIo.saveChanges();
                    } finally {
                        tempTransactionIo.endTransaction();
                    }
                }
            }
            // We need to check if we have archives which are NOT in top level project directory.
            // To do this we traverse the whole project structure.
            ProjectArchivesIterator projectArchivesIterator = new ProjectArchivesIterator(VmTypeManager.getVmProject(entity));
            Vector vStatusNotMigrated = new Vector();
            while (projectArchivesIterator.hasMoreElements()) {
                PvcsEntity e = (PvcsEntity) projectArchivesIterator.nextElement();
                VmVersionedItem vmVersionedItem = VmTypeManager.getVmVersionedItem(e);
                String vmiPath = vmVersionedItem.getArchivePath();
                // Archives that sit below the top-level sub-projects were not loaded above; they
                // are gathered here and loaded flat under the new project.
                if (!topLevelArchives.containsKey(vmiPath)) {
                    vStatusNotMigrated.addElement(vmiPath);
                }
            }
            // When no project could be added or found, the leftover archives go straight under the
            // destination.
            if (newProject == null) {
                newProject = VmTypeManager.getVmProject(destination.getCore());
            }
            createVersionedItemsUnderProject(pathsUsed, vmCopyCmdOptions.getArchiveOption(), vStatusNotMigrated, newProject);
        }
    }

    /**
     * Method that creates the required number of versioned items from the specified archive
     * directory that are passed via <code>Vector</code> of archive names for the given project
     * 
     * @param pathsUsed Paths being used
     * @param archiveOption Archive intended to use
     * @param vSelected Vector containing the archives to be migrated under destination
     * @param destinationProject Project under which the files should be bulk loaded
     * @exception FileNotFoundException File not found
     * @exception PvcsListenerException Exception from Listener
     * @exception PvcsIoException Exception from IO
     * @exception IOException Exception while reading files
     */
    private void createVersionedItemsUnderProject(Hashtable pathsUsed, int archiveOption, Vector vSelected, VmProject destinationProject)
            throws PvcsListenerException, IOException, PvcsIoException, FileNotFoundException {
        for (int i = 0; i < vSelected.size(); i++) {
            PvcsCmdResultEvent vmvEvent = null;
            String archivePath = (String) vSelected.elementAt(i);
            String archiveName = null;
            // Option 2 copies the archive into the destination project's archive directory
            if (archiveOption == 2) {
                // The same source archive met again reuses its first copy instead of copying over
                // it.
                if (pathsUsed.containsKey(archivePath)) {
                    archiveName = (String) pathsUsed.get(archivePath);
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append(destinationProject.getArchiveDir());
                    sb.append("/");
                    sb.append(MixedFilePath.getLeaf(archivePath));
                    archiveName = sb.toString();
                    pathsUsed.put(archivePath, archiveName);
                    PvcsFile selectedArchiveFile = new PvcsFile(archivePath);
                    // A missing source is not copied here; the existence check below then reports
                    // it as not migrated.
                    if (selectedArchiveFile.exists())
                        PvcsFileLib.copyFile(archivePath, archiveName);
                }
            } else {
                // Any option other than 2 points the new item at the original archive, with no
                // copy.
                archiveName = (String) vSelected.elementAt(i);
            }
            NewVersionedItemFromArchiveCmdOptions cmdOptions = new NewVersionedItemFromArchiveCmdOptions();
            cmdOptions.setParentContainer(destinationProject.getPvcsContainer());
            cmdOptions.setArchivePath(archiveName);
            try {
                PvcsFile testFile = new PvcsFile(archiveName);
                if (!testFile.exists()) {
                    throw new FileNotFoundException(I18n.getStr(migrate53CmdClass == null ? migrate53CmdClass = loadClass("pvcs.vm.Migrate53Cmd")
                            : migrate53CmdClass, "ARCHIVE_FILE_NOT_FOUND",
                        "Archive file \"{0}\" does not exist. Versioned item not migrated.", archiveName));
                }
                VmCmdSet.getCmdSet().newVersionedItemFromArchive(cmdOptions);
                vmvEvent = new PvcsCmdResultEvent(archiveName, null, 0);
                PvcsCmdSet.fireCmdResultEvent(vmvEvent);
            } catch (Exception e) {
                vmvEvent = new PvcsCmdResultEvent(archiveName, e, 0);
                PvcsCmdSet.fireCmdResultEvent(vmvEvent);
            }
        }
    }

    /**
     * Creates a new <CODE>VmProject</CODE> object under the given source <CODE>PvcsContainer</CODE>
     * 
     * @param projectName Name of the project to be created
     * @param sourceContainer Source container under which the project has to be created
     * @return The newly created <CODE>VmProject</CODE> object
     * @exception Exception Any Exception caused while creating project
     */
    private VmProject createProject(String projectName, PvcsContainer sourceContainer) throws Exception {
        ProjectCmdOptions projectCmdOptions = new ProjectCmdOptions();
        projectCmdOptions.setEntity(sourceContainer);
        projectCmdOptions.setProjectName(projectName);
        projectCmdOptions.setWorkPath(projectName);
        VmProject vmProject = VmCmdSet.getCmdSet().newProject(projectCmdOptions);
        // The archive directory is set to the project name, giving each sub-project its own
        // archive folder named after it.
        vmProject.getCore().loadAttribute(ArchiveDirAttribute.ARCHIVEDIRID, projectName);
        return vmProject;
    }

    /** {@inheritDoc} */
    protected CmdArgs getNewCmdArgs() {
        CmdArgs cmdArgs = super.getNewCmdArgs();
        cmdArgs.setOptions(new CopyCmdOptions());
        return cmdArgs;
    }

    /** {@inheritDoc} */
    protected boolean processArg(CmdArgType argType, String arg, CmdContext cmdContext) throws PvcsInstantiationException,
            PvcsCmdBadArgException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsWrappedException {

        // Arguments the superclass rejects are still accepted, so this command takes any extra
        // argument without error.
        boolean argIsValid = super.processArg(argType, arg, cmdContext);
        if (argIsValid) {
            return argIsValid;
        }

        return true;

    }

    /**
     * Loads the class with the given name.
     * 
     * @param Name The Class name
     * @return The loaded class.
     */
    static Class loadClass(String Name) {
        // NoClassDefFoundError is unchecked, so static initializers can call this without a try
        // block.
        try {
            return Class.forName(Name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
