/*
 * Implements a command that prints one line for each versioned item found under the selected
 * entities. The line is the leaf name, the entity path, the archive path, the work path, or a
 * quoted archive(work) pair. processArg reads the flags and sets a single output mode and a
 * recursive switch on the options object that getNewCmdArgs supplies. validateArgs then rejects
 * targets that are not roots, projects, folders or versioned items. invoke falls back to the
 * current project when nothing is selected, and listVersionedFiles walks the items between
 * beginCommand and endCommand.
 */
package pvcs.vm;

import java.util.Enumeration;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PcliVars;
import pvcs.cmd.PvcsCmdArgMissingException;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdInvalidFlagException;
import pvcs.cmd.PvcsCmdUnnecessaryArgException;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.util.ArrayBean;
import pvcs.vm.param.ListVersionedFilesCmdOptions;

public class ListVersionedFilesCmd extends SuiteCmd {
    public static final String CMD_NAME;
    public static final String CMD_SUMMARY;
    public static final String CMD_SYNTAX;
    /**
     * Argument codes 2001 to 2005 are what processArg switches on; each is translated into the
     * separate mode constants of ListVersionedFilesCmdOptions rather than stored directly.
     */
    public static final int ENTITY_FULL_PATHS = 2001;
    public static final int ARCHIVE_PATHS = 2002;
    public static final int WORK_PATHS = 2003;
    public static final int CL_60_FORMAT = 2004;
    public static final int RECURSIVE = 2005;
    /**
     * Static, so every instance shares the separator pair; processArg overwrites both whenever it
     * sees an argument the base class did not take, and the last values set apply to every later
     * listing.
     */
    private static String PVCS_LEFT_SEPARATOR;
    private static String PVCS_RIGHT_SEPARATOR;

    public ListVersionedFilesCmd() {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
        this.addFlag(new CmdArgType("l", CmdArgType.ARG_NONE, ENTITY_FULL_PATHS));
        this.addFlag(new CmdArgType("a", CmdArgType.ARG_NONE, ARCHIVE_PATHS));
        this.addFlag(new CmdArgType("w", CmdArgType.ARG_NONE, WORK_PATHS));
        this.addFlag(new CmdArgType("aw", CmdArgType.ARG_NONE, CL_60_FORMAT));
        this.addFlag(new CmdArgType("z", CmdArgType.ARG_NONE, RECURSIVE));
        this.addHelpString(I18n.getStr(ListVersionedFilesCmd.class, "HELP_A", "  -a" + "                Lists the full archive path, including the file name," + S.CR + "                      instead of just the entity path. If you use this" + S.CR + "                      option, you cannot specify -l, -aw, or -w."));
        this.addHelpString(I18n.getStr(ListVersionedFilesCmd.class, "HELP_AW", "  -aw" + "               Lists the versioned files using the ChangeMan Version" + S.CR + "                      Manager 6.0 command-line style format of" + S.CR + "                      archive(workpath). Each output line will be surrounded" + S.CR + "                      by double quotes to prevent conflicts when using the" + S.CR + "                      output with most command shells. If you use this" + S.CR + "                      option, you cannot specify -a, -l, or -w."));
        this.addHelpString(I18n.getStr(ListVersionedFilesCmd.class, "HELP_L", "  -l" + "                Returns the full entity path of the file, for example," + S.CR + "                      /prj1/subprjA/readme.txt. Omitting this option lists" + S.CR + "                      only leaf names, for example, readme.txt. If you use" + S.CR + "                      this option, you cannot specify -a, -aw, or -w."));
        this.addHelpString(I18n.getStr(ListVersionedFilesCmd.class, "HELP_W", "  -w" + "                Lists the full workfile location, including the file" + S.CR + "                      name, instead of just the entity path. If you use this" + S.CR + "                      option, you cannot specify -a, -aw, or -l."));
        this.addHelpString(I18n.getStr(ListVersionedFilesCmd.class, "HELP_Z", "  -z                Recursively lists all subprojects."));
    }

    /**
     * The finally block makes sure endCommand receives the event from beginCommand even when
     * enumerating items or reading a path throws.
     */
    public void listVersionedFiles(ListVersionedFilesCmdOptions options, PvcsSelectionSet set) {
        VmCmdSet cmdSet = (VmCmdSet) this.getCmdSet();
        PvcsCmdEvent event = cmdSet.beginCommand(CMD_NAME, options, set);
        try {
            // The recursive switch set by -z decides whether subprojects are walked as well.
            Enumeration versionedItems = VmCmdSet.getVersionedItems(set, options.getRecursive());
            // mode 0: leaf names, 1: entity paths, 2-4: archive and/or work paths of versioned items
            int mode = options.getMode();

            while (versionedItems.hasMoreElements()) {
                PvcsEntity entity = (PvcsEntity) versionedItems.nextElement();
                // Leaf-name and full-path modes print every enumerated entity; the three path
                // modes print only entities that are versioned items and skip the rest without
                // output.
                if (mode == ListVersionedFilesCmdOptions.ENTITY_LEAF_NAMES) {
                    this.getOut().println(entity.getName());
                } else if (mode == ListVersionedFilesCmdOptions.ENTITY_FULL_PATHS) {
                    this.getOut().println(entity.getEntityPath());
                } else if (entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
                    VmVersionedItem versionedItem = VmTypeManager.getVmVersionedItem(entity);
                    switch (mode) {
                        case ListVersionedFilesCmdOptions.ARCHIVE_PATHS:
                            this.getOut().println(versionedItem.getArchivePath());
                            break;
                        case ListVersionedFilesCmdOptions.WORK_PATHS:
                            this.getOut().println(versionedItem.getWorkPath().getPath());
                            break;
                        case ListVersionedFilesCmdOptions.CL_60_FORMAT:
                            // With the default separators, archive path A and work path W print as
                            // "A(W)", double quotes included; a mode value with no matching case
                            // prints nothing.
                            this.getOut().println("\"" + versionedItem.getArchivePath() + PVCS_LEFT_SEPARATOR + versionedItem.getWorkPath().getPath() + PVCS_RIGHT_SEPARATOR + "\"");
                    }
                }
            }

        } finally {
            cmdSet.endCommand(event);
        }
    }

    public Object invoke(CmdArgs args) throws PvcsCmdArgRequiredException, PvcsWrappedException {
        try {
            ListVersionedFilesCmdOptions options = (ListVersionedFilesCmdOptions) args.getOptions();
            PvcsSelectionSet selection = args.getSelection();
            // An empty selection makes the listing default to the current project rather than
            // listing nothing.
            if (selection.getSize() < 1) {
                selection.appendSelection(this.getCurrentProject((SuiteCmdArgs) args));
            }

            this.listVersionedFiles(options, selection);
        } catch (Exception e) {
            // Every exception from the cast, the selection lookup or the listing goes to
            // wrapCmdSpecificException; if that returns normally, invoke still returns null.
            this.wrapCmdSpecificException(e);
        }

        return null;
    }

    protected CmdArgs getNewCmdArgs() {
        CmdArgs newCmdArgs = super.getNewCmdArgs();
        // processArg later retrieves this same options object through
        // context.m_cmdArgs.getOptions() and records the flags on it.
        newCmdArgs.setOptions(new ListVersionedFilesCmdOptions());
        return newCmdArgs;
    }

    protected boolean processArg(CmdArgType type, String arg, CmdContext context) throws PvcsInstantiationException, PvcsCmdBadArgException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsWrappedException {
        // Arguments the base class recognises are consumed there and never reach the flag switch
        // below.
        if (super.processArg(type, arg, context)) {
            return true;
        } else {
            // An empty variable value falls back to the default character; for example, setting
            // the variable to "[" makes -aw output use "[" instead of "(". Because this runs
            // before the switch, it happens even for arguments that end up returning false.
            PVCS_LEFT_SEPARATOR = PcliVars.getVar("PVCS_LEFT_SEPARATOR", null, context).equals("") ? "(" : PcliVars.getVar("PVCS_LEFT_SEPARATOR", null, context);
            PVCS_RIGHT_SEPARATOR = PcliVars.getVar("PVCS_RIGHT_SEPARATOR", null, context).equals("") ? ")" : PcliVars.getVar("PVCS_RIGHT_SEPARATOR", null, context);
            ListVersionedFilesCmdOptions options = (ListVersionedFilesCmdOptions) context.m_cmdArgs.getOptions();
            String badArgMessage = I18n.getStr(this, "LISTVERSIONEDFILES_BAD_ARG", "Only one of the flags -l, -a, -w, and -aw may be specified at a time.");
            // Each of the four output flags is accepted only while the mode is still leaf names.
            // For example, -a sets ARCHIVE_PATHS, so a following -w finds a non-leaf mode and
            // throws; repeating -a twice throws the same way.
            switch (type.getArgCode()) {
                case ENTITY_FULL_PATHS:
                    if (options.getMode() != ListVersionedFilesCmdOptions.ENTITY_LEAF_NAMES) {
                        throw new PvcsCmdBadArgException(badArgMessage);
                    }

                    options.setMode(ListVersionedFilesCmdOptions.ENTITY_FULL_PATHS);
                    break;
                case ARCHIVE_PATHS:
                    if (options.getMode() != ListVersionedFilesCmdOptions.ENTITY_LEAF_NAMES) {
                        throw new PvcsCmdBadArgException(badArgMessage);
                    }

                    options.setMode(ListVersionedFilesCmdOptions.ARCHIVE_PATHS);
                    break;
                case WORK_PATHS:
                    if (options.getMode() != ListVersionedFilesCmdOptions.ENTITY_LEAF_NAMES) {
                        throw new PvcsCmdBadArgException(badArgMessage);
                    }

                    options.setMode(ListVersionedFilesCmdOptions.WORK_PATHS);
                    break;
                case CL_60_FORMAT:
                    if (options.getMode() != ListVersionedFilesCmdOptions.ENTITY_LEAF_NAMES) {
                        throw new PvcsCmdBadArgException(badArgMessage);
                    }

                    options.setMode(ListVersionedFilesCmdOptions.CL_60_FORMAT);
                    break;
                // -z changes no mode, so it can be combined with any single output flag or
                // repeated.
                case RECURSIVE:
                    options.setRecursive(true);
                    break;
                default:
                    // Returning false reports the argument as unhandled to the caller.
                    return false;
            }

            return true;
        }
    }

    protected void validateArgs(CmdContext context) throws PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException, PvcsCmdArgMissingException, PvcsCmdBadArgException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsCmdArgRequiredException, PvcsWrappedException {
        // Base validation runs first, so its errors are reported before any target check here.
        super.validateArgs(context);
        StringBuffer buffer = new StringBuffer("");
        ArrayBean selection = context.m_cmdArgs.getSelection();
        boolean invalid = false;

        // Every invalid target adds its own line before anything is thrown, so all bad targets are
        // reported together in one exception.
        for (int i = 0; i < selection.getSize(); ++i) {
            PvcsEntity entity = (PvcsEntity) selection.getSelection(i);
            // A root passes regardless of type; any other entity must be a project, folder or
            // versioned item.
            if (!entity.isRoot() && !entity.isA(VmTypeManager.VM_PROJECT_ATTRID) && !entity.isA(VmTypeManager.VM_FOLDER_ATTRID) && !entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
                buffer.append(I18n.getStr(this, "LISTVERSIONEDFILES_INVALID_TARGET", "\"{0}\" is an invalid target.", entity.getName()));
                buffer.append(S.CR);
                invalid = true;
            }
        }

        // The general hint is appended once after all the per-target lines and is followed by a
        // line break.
        if (invalid) {
            buffer.append(I18n.getStr(this, "LISTVERSIONEDFILES_INVALID_GENERAL", "Valid targets are project roots, projects, folders, and versioned files."));
            buffer.append(S.CR);
            throw new PvcsCmdBadArgException(buffer.toString());
        }
    }

    static {
        // Each text is looked up by key on this class, with the English literal used as the
        // fallback.
        CMD_NAME = I18n.getStr(ListVersionedFilesCmd.class, "LISTVERSIONEDFILES_CMD_NAME", "ListVersionedFiles");
        CMD_SUMMARY = I18n.getStr(ListVersionedFilesCmd.class, "LISTVERSIONEDFILES_CMD_SUMMARY", "ListVersionedFile - Can list versioned files contained in ChangeMan" + S.CR + "    Version Manager 6.5 project databases or projects, versioned files" + S.CR + "    contained in ChangeMan Version Manager 5.3/6.0 projects or folders," + S.CR + "    the archive paths associated with versioned files, the workfile" + S.CR + "    location associated with versioned files, both the archive and" + S.CR + "    workfile locations, and the full path of each versioned file that" + S.CR + "    is listed.");
        CMD_SYNTAX = I18n.getStr(ListVersionedFilesCmd.class, "LISTVERSIONEDFILES_CMD_SYNTAX", "Syntax: ListVersionedFiles [<options>] [<entity>]" + S.CR + "  Where <entity> specifies the path of the project or folder for which to" + S.CR + "  list versioned files. You only need to specify an entity if you want to" + S.CR + "  list versioned files for an entity other than the current project" + S.CR + "  database or project/folder.");
        // These defaults stay in effect until processArg reads the separator variables.
        PVCS_LEFT_SEPARATOR = "(";
        PVCS_RIGHT_SEPARATOR = ")";
    }
}
