/*
 * Exports a project database as INI-style text to a named file or to the command's output stream.
 * Argument parsing fills an ExportPdbCmdOptions through the flag codes registered in the
 * constructor, and invoke passes those options, the selection and the project root to exportPdb.
 * exportPdb writes sections in a fixed order: a PDB header, the root, the selected or top-level
 * entities and their contents, the Public group tree, then each user with its workspaces. Each
 * section is a bracketed path line, key=value lines and a blank line, and workspace sections are
 * followed by one section per assigned entity.
 */
package pvcs.suite;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgMissingException;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdInvalidFlagException;
import pvcs.cmd.PvcsCmdUnnecessaryArgException;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsSecurityException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;

public class ExportPdbCmd extends SuiteCmd {

	public static final String CMD_NAME = I18n.getStr(ExportPdbCmd.class, 
		"EXPORT_CMD_NAME", "ExportPdb");
    public static final String CMD_SUMMARY = I18n.getStr(ExportPdbCmd.class, "EXPORT_CMD_SUMMARY", "ExportPDB - Exports project database information in an INI file format. Note" + S.CR + "    that you can export ChangeMan Version Manager 5.3/6.0 project roots ONLY" + S.CR + "    if the project roots have been operated on using the ChangeMan Version" + S.CR + "    Manager 6.5 GUI.");
    public static final String CMD_SYNTAX = I18n.getStr(ExportPdbCmd.class, "EXPORT_CMD_SYNTAX", "Syntax: ExportPDB [<options>] [<entity>...]" + S.CR + "  Where <entity> is the name of a project or versioned file. You need" + S.CR + "  specify a project only if it is different than the current project." + S.CR + "  Specify a project only if you want to export a specific project from" + S.CR + "  the project database.");
    /**
     * Argument codes that processArg switches on; the constructor attaches them to the -z and -f
     * flags, so a flag and its case must use the same code.
     */
    public static final int RECURSIVE = 2001;
    public static final int OUTPUT_FILE = 2002;

    public ExportPdbCmd() {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
        // The -f flag requires an argument, which processArg receives as argString and stores as
        // the output path; -z below takes none.
        addFlag(new CmdArgType("f", CmdArgType.ARG_MANDATORY, OUTPUT_FILE));
        addHelpString(I18n.getStr(ExportPdbCmd.class, "EXPORT_PDB_HELP_>", "  -f<output_file>   Names the file that will contain the exported" + S.CR + "                      information. Otherwise, the output is printed to" + S.CR + "                      standard out."));
        addFlag(new CmdArgType("z", CmdArgType.ARG_NONE, RECURSIVE));
        addHelpString(I18n.getStr(ExportPdbCmd.class, "EXPORT_PDB_HELP_Z", "  -z                Recursively export all subprojects."));
    }

    public ExportPdbCmd(String name, String summary, String syntax) {
        super(name, summary, syntax);
    }

    /**
     * Defaults an empty selection to the current project, then exports. Every exception from these
     * steps goes to wrapCmdSpecificException instead of escaping directly, and the result is
     * always null.
     */
    public Object invoke(CmdArgs cmdArgs)
            throws PvcsWrappedException,
            PvcsCmdArgRequiredException, PvcsCmdInvalidFlagException,
            PvcsCmdUnnecessaryArgException, PvcsCmdArgMissingException,
            PvcsCmdBadArgException, PvcsCmdCancelledException,
            PvcsCmdCantReadArgFile {
        try {
            if (cmdArgs.getSelection().getSize() < 1)
                cmdArgs.getSelection().appendSelection(getCurrentProject((SuiteCmdArgs) cmdArgs));
            ExportPdbCmdOptions options = (ExportPdbCmdOptions) cmdArgs.getOptions();
            PvcsSelectionSet selection = cmdArgs.getSelection();
            PvcsProjectRoot projectRoot = getProjectRoot((SuiteCmdArgs) cmdArgs);
            exportPdb(options, selection, projectRoot);
        } catch (Exception e) {
            wrapCmdSpecificException(e);
        }
        return null;
    }

    /**
     * Swaps in the command's own options object so that processArg and invoke can cast
     * getOptions() to ExportPdbCmdOptions.
     */
    protected CmdArgs getNewCmdArgs() {
        CmdArgs cmdArgs = super.getNewCmdArgs();
        cmdArgs.setOptions(new ExportPdbCmdOptions());
        return cmdArgs;
    }

    protected boolean processArg(CmdArgType flag, String argString,
                                 CmdContext cContext)
            throws PvcsInstantiationException, PvcsCmdBadArgException,
            PvcsCmdCancelledException, PvcsCmdCantReadArgFile,
            PvcsWrappedException {
        // The superclass gets the first chance at each flag; only flags it does not consume reach
        // the switch below.
        if (super.processArg(flag, argString, cContext))
            return true;
        ExportPdbCmdOptions options = (ExportPdbCmdOptions) ((SuiteCmdArgs) cContext.m_cmdArgs).getOptions();
        switch (flag.getArgCode()) {
            case RECURSIVE:
                options.setRecursive(true);
                break;
            case OUTPUT_FILE:
                options.setOutputFile(argString);
                break;
            // Returns false for codes this command does not own, leaving the flag unhandled here.
            default:
                return false;
        }
        return true;
    }

    /**
     * Entities are printed under these rules: a "file53" root prints no entity sections, and with
     * no selection and no -z, top-level projects and folders are neither printed nor expanded.
     * With a selection but no -z, each selected container is printed followed by its leaves. With
     * -z, each container is printed followed by everything the recursive iterator yields.
     */
    protected void exportPdb(ExportPdbCmdOptions options,
                             PvcsSelectionSet selectionSet,
                             PvcsProjectRoot projectRoot)
            throws IOException {
        PrintWriter printWriter = null;
        String outputFile = options.getOutputFile();
        boolean disconnected = false;
        // A null output path sends the export to the command's own writer; otherwise a new file is
        // created, replacing any existing content.
        if (outputFile == null) {
            printWriter = getOut();
        } else
            printWriter = new PrintWriter(new FileOutputStream(outputFile));
        // Clears the workspace on the root login before any entity is read or printed.
        projectRoot.getId().getLocator().
                getRootLogin().setWorkspace((PvcsWorkspace) null);
        printPdb(printWriter, projectRoot);
        String rootType = projectRoot.getType().getTypeMgr().getRootType();
        // "file53" roots get no entity sections, only the header and the admin data
        boolean isFile53Root = rootType.equals("file53");
        if (!isFile53Root)
            printEntity(printWriter, projectRoot);

        ReferentialContainerPredicate siblingPredicate =
                new ReferentialContainerPredicate();
        EntityLeafPredicate leafPredicate = new EntityLeafPredicate();
        boolean recursive = options.getRecursive();
        // Tracks whether the caller named entities, which changes both which entities print and
        // how containers are expanded.
        boolean selectionMade = true;
        Enumeration selections = selectionSet.getSelections();
        // With an empty selection set, the root's top-level children are walked instead.
        if (!selections.hasMoreElements()) {
            selectionMade = false;
            PvcsContainer container = projectRoot.getPvcsContainer();
            selections = container.elements();
        }
        while (selections.hasMoreElements()) {
            PvcsEntity entity = (PvcsEntity) selections.nextElement();
            // Referential containers are treated like leaves: they are printed but never walked
            // into.
            boolean isExpandable = entity.isContainer() &&
                    !entity.getType().isReferential();
            // Worked case: with no selection and no -z, a non-referential project gives true ||
            // ... = false for recursive and selectionMade and false for !isExpandable, so it is
            // skipped, while a file at the same level prints.
            if (!isFile53Root &&
                    !entity.isRoot() &&
                    (recursive || selectionMade || !isExpandable))
                printEntity(printWriter, entity);
            Enumeration iteratorEnum = null;
            if (isExpandable) {
                if (recursive) {
                    PvcsContainer starterContainer = entity.getPvcsContainer();
                    iteratorEnum = new RecursiveContainerIterator(starterContainer, siblingPredicate);
                } else if (selectionMade) {
                    PvcsContainer iteratorContainer = entity.getPvcsContainer();
                    iteratorEnum = new ContainerIterator(iteratorContainer, leafPredicate, null, null);
                }
            }
            if (iteratorEnum != null) {
                while (iteratorEnum.hasMoreElements()) {
                    PvcsEntity leaf = (PvcsEntity) iteratorEnum.nextElement();
                    // Calling getChildren on each project or folder forces an access check; a
                    // PvcsSecurityException is replaced by one naming the entity, which stops the
                    // whole export.
                    if (leaf.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                            leaf.isA(PvcsTypeManager.FOLDER_TYPEID)) {
                        try {
                            PvcsContainer tempContainer = leaf.getPvcsContainer();
                            tempContainer.getChildren();
                        } catch (PvcsSecurityException e) {
                            throw new PvcsSecurityException(I18n.getStr(this, "NO_ACCESS", "No Access: {0}", leaf.getName()));
                        }
                    }
                    // For "file53" roots the walk still runs so access is checked, but nothing is
                    // printed.
                    if (isFile53Root) {
                        continue;
                    }
                    printEntity(printWriter, leaf);
                }
            }
        }
        // Administrative data is exported regardless of root type or selection.
        PvcsAdmin admin = projectRoot.getId().getLocator().getAdmin();
        PvcsEntity publicRoot = admin.getGroup("Public");
        // The Public group is optional; when present, the recursive iterator's entities are
        // printed.
        if (publicRoot != null) {
            RecursiveContainerIterator enumeration =
                    new RecursiveContainerIterator(publicRoot.getPvcsContainer());
            while (enumeration.hasMoreElements()) {
                PvcsEntity entity = (PvcsEntity) enumeration.nextElement();
                printEntity(printWriter, entity);
            }
        }
        // Users come back ordered by the given comparator, and each user's section is followed by
        // the entities under it, which printEntity expands further when they are workspaces.
        selections = admin.getAllUsers(new LessEntityByName());
        while (selections.hasMoreElements()) {
            PvcsEntity entity = (PvcsEntity) selections.nextElement();
            printEntity(printWriter, entity);
            RecursiveContainerIterator enumeration =
                    new RecursiveContainerIterator(entity.getPvcsContainer());
            while (enumeration.hasMoreElements()) {
                PvcsEntity workspace = (PvcsEntity) enumeration.nextElement();
                printEntity(printWriter, workspace);
            }
        }
        // The writer is flushed and closed whether it is the output file or the command's own
        // writer.
        printWriter.flush();
        printWriter.close();
        getOut().println(I18n.getStr(ExportPdbCmd.class.getName(), "EPDB_SUCCESS", "Project Database successfully exported to \"{0}\".", options.getOutputFile()));
    }

    /**
     * Writes the header section: a [PDB] line, a format version, the root's path, name and root
     * type, then a blank line ending the section.
     */
    protected void printPdb(PrintWriter printWriter, PvcsProjectRoot projectRoot) {
        printWriter.println(I18n.getStr(ExportPdbCmd.class, "EPC_OUT_STR1", "{0}PDB{1}", new Object[]{"[", "]"}));
        printWriter.println(I18n.getStr(ExportPdbCmd.class, "EPC_OUT_STR2", "Version=1.0"));
        printWriter.println(I18n.getStr(ExportPdbCmd.class, "EPC_OUT_STR3", "RootPath={0}", new Object[]{projectRoot.getRootPath()}));
        printWriter.println(I18n.getStr(ExportPdbCmd.class, "EPC_OUT_STR4", "RootName={0}", new Object[]{projectRoot.getName()}));
        printWriter.println(I18n.getStr(ExportPdbCmd.class, "EPC_OUT_STR5", "RootType={0}", new Object[]{projectRoot.getType().getTypeMgr().getRootType()}));
        printWriter.println();
    }

    /**
     * Writes one section headed by the entity's path, listing its type name and each attribute
     * that is persistent, not internal and has a non-null export string. Workspaces additionally
     * get their public parent and their per-entity sections.
     */
    protected void printEntity(PrintWriter printWriter,
                               PvcsEntity pvcsEntity) {
        printWriter.println("[" + pvcsEntity.getEntityPath() + "]");
        PvcsType type = pvcsEntity.getType();
        printWriter.println(I18n.getStr(ExportPdbCmd.class, "EPC_OUT_STR6", "Type={0}", new Object[]{type.getName()}));
        Enumeration attributeTypeIds = type.getAttrIds();
        while (attributeTypeIds.hasMoreElements()) {
            PvcsTypeId typeId = (PvcsTypeId) attributeTypeIds.nextElement();
            PvcsAttributeType attributeType = type.getAttributeType(typeId);
            if (attributeType.isPersistent() &&
                    !attributeType.isInternal()) {
                PvcsEntityCore core = pvcsEntity.getCore();
                String value = null;
                PvcsAttribute attribute = core.fetchAttribute(typeId);
                // An attribute absent from the core, or one whose export string is null, produces
                // no line rather than an empty value.
                if (attribute != null) {
                    value = attribute.toExportString();
                }
                if (value != null)
                    printWriter.println(attributeType.getName() + "=" + value);
            }
        }
        // Non-workspace entities end their section here with the blank separator line.
        if (!pvcsEntity.isA(PvcsTypeManager.WORKSPACE_TYPEID)) {
            printWriter.println();
            return;
        }
        PvcsAttributeHelper helper = pvcsEntity.getPvcsAttributeHelper();
        PvcsId parentId = (PvcsId) helper.getAttribute(PvcsTypeManager.PUBLIC_PARENT_ID);
        // The public parent is written as the parent's entity path rather than its id, and only
        // when the id resolves to an active entity; otherwise the line is omitted.
        if (parentId != null) {
            PvcsEntityCore core = pvcsEntity.getId().getLocator().findActiveEntity(parentId);
            if (core != null) {
                PvcsEntity parent = core.getPvcsEntity();
                PvcsAttributeType attributeType =
                        type.getAttributeType(PvcsTypeManager.PUBLIC_PARENT_ID);
                printWriter.println(attributeType.getName() + "=" + parent.getEntityPath());
            }
        }
        // The blank line closes the workspace's own section before the per-entity sections start.
        printWriter.println();
        printWorkspaceAttrs(printWriter, pvcsEntity);
    }

    /**
     * Emits one section per entity assigned to the workspace, named by both paths joined with a
     * colon, so a workspace at W with an assigned file at C yields the header [W:C].
     */
    protected void printWorkspaceAttrs(PrintWriter printWriter,
                                       PvcsEntity pvcsEntity) {
        PvcsWorkspace pvcsWorkspace = PvcsTypeManager.getPvcsWorkspace(pvcsEntity);
        Enumeration en = pvcsWorkspace.getAssignedEntityIds();
        while (en.hasMoreElements()) {
            PvcsId childId = (PvcsId) en.nextElement();
            PvcsEntityCore core = pvcsEntity.getId().getLocator().findActiveEntity(childId);
            // Assigned ids that no longer resolve to an active entity are skipped without output.
            if (core == null)
                continue;
            PvcsEntity child = core.getPvcsEntity();
            PvcsType type = child.getType();
            printWriter.println("[" + pvcsEntity.getEntityPath() + ":" + child.getEntityPath() + "]");
            Enumeration attrTypeEnum = type.getAttrIds();
            while (attrTypeEnum.hasMoreElements()) {
                PvcsTypeId typeId = (PvcsTypeId) attrTypeEnum.nextElement();
                PvcsAttributeType attributeType = type.getAttributeType(typeId);
                // Only workspace-sensitive attributes are written, with values read through the
                // workspace instead of the entity core; null values are omitted.
                if (!attributeType.isWorkspaceSensitive())
                    continue;
                Object value = pvcsWorkspace.getWorkspaceAttribute(child, typeId);
                if (value != null)
                    printWriter.println(attributeType.getName() + "=" + value.toString());
            }
            // A blank line ends every per-entity section, even one that listed no attributes.
            printWriter.println();
        }
    }
    
}
