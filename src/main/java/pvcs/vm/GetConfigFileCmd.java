package pvcs.vm;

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
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.vm.param.ConfigInfo;

/**
 * GetConfigFile - Lists the path and name of the configuration file for a project database, project, or folder.
 *
 * <BR>
 * Syntax: GetConfigFile [-a] [<entity>] <BR>
 * where <entity> species the name of the project or folder from which to get the value of the configuration file. You only need to specify an entity if you
 * want to get the configuration file for an entity other than the current project database or project/folder.
 * <p>
 * <BR>
 * Options <BR>
 * -a Lists all of the configuration file paths that are used by the project, not just the only directly associated with the project you specify.
 */
public class GetConfigFileCmd extends SuiteCmd{
    public final static String CMD_NAME = I18n.getStr(GetConfigFileCmd.class, "GET_CONFIG_FILE_CMD_NAME", "getConfigFile");
    public final static String CMD_SUMMARY = I18n.getStr(GetConfigFileCmd.class, "GET_CONFIG_FILE_CMD_SUMMARY", "GetConfigFile - Lists the path and name of the configuration file for a" + S.CR +
            "    project database, project, or folder.");
    public final static String CMD_SYNTAX = I18n.getStr(GetConfigFileCmd.class, "GET_CONFIG_FILE_CMD_SYNTAX", "Syntax: GetConfigFile [<options>] [<entity>]" + S.CR +
            "  Where <entity> species the name of the project or folder from which to" + S.CR +
            "  get the value of the configuration file. You only need to specify an" + S.CR +
            "  entity if you want to get the configuration file for an entity other" + S.CR + "  than the current project database or project/folder.");
    /**
     * Arg code for the -a flag. It has the same number as GetArchiveLocationCmd.RELATIVE, but each
     * command interprets its own codes.
     */
    public static final int LIST_ALL = 2001;

    /**
     * Create an instance of the getConfigFile command.
     */
    public GetConfigFileCmd(){
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
        addFlag(new CmdArgType("a", CmdArgType.ARG_NONE, LIST_ALL));
        addHelpString(I18n.getStr(GetConfigFileCmd.class, "HELP_CONFIG_GET", "  -a                Lists all of the configuration file paths that are used by" + S.CR +
                      "                      the project, not just the only directly associated with" + S.CR +
                      "                      the project you specify."));
    }

    /**
     * The busines logic of the command. The resulting paths are printed to the output.
     *
     * @param options
     *            Options for the command.
     * @param selection
     *            Entities to operate on.
     * @return Always null.
     */
    public String[] getConfigFile(GetConfigFileCmdOptions options, PvcsSelectionSet selection) throws PvcsCmdArgRequiredException{
        String[] paths = null;
        PvcsCmdEvent event = getCmdSet().beginCommand(CMD_NAME, options, selection);
        try{
            // Only the first selected entity is examined, and any further selections are ignored.
            PvcsEntity ent = (PvcsEntity) selection.getFirst();
            // Folders and versioned items print a message in place of a path.
            if (ent.isA(VmTypeManager.VM_FOLDER_ATTRID)){
                paths = new String[1];
                paths[0] = I18n.getStr(GetConfigFileCmd.class, "NO_GET_CONFIG_FOLDER", "Can't get the config file of a folder.");
            }
            else if(ent.isA(VmTypeManager.VERSIONEDITEM_ATTRID)){
            	paths = new String[1];
                paths[0] = I18n.getStr(GetConfigFileCmd.class, "NO_GET_CONFIG_VI", "Can't get the config file of a versioned item.");
            }
            else if (options.getListAll()){
                VmProject proj = VmTypeManager.getVmProject(ent);
                // The false argument is passed through unchanged. Only entries with m_type 0 are
                // kept.
                ConfigInfo[] configInfoList = proj.getConfigInfoList(false);
                Vector unique = new Vector();
                for (int i = 0; i < configInfoList.length; i++){
                    // Entries are kept in list order and are not deduplicated, despite the
                    // Vector's name.
                    if (configInfoList[i].m_type == 0){
                        unique.addElement(configInfoList[i].m_configPath);
                    }
                }
                paths = new String[unique.size()];

                // The array size matches the filtered count, so with no type-0 entries nothing is
                // printed.
                unique.copyInto(paths);
            }
            else{
                VmProject proj = VmTypeManager.getVmProject(ent);
                paths = new String[1];
                paths[0] = proj.getConfigPath();
            }
        }
        finally{
            // Runs before printing, so the command event closes even if the lookup throws.
            getCmdSet().endCommand(event);
        }
        for (int i = 0; i < paths.length; i++){
            getOut().println(paths[i]);
        }
        // Results go only to the output stream, so invoke also returns null.
        return null;
    }

    /**
     * Non-reflection invoke method.
     */
    public Object invoke(CmdArgs cmdArgs) throws PvcsCmdArgRequiredException, PvcsWrappedException{
        try{
            // With an empty selection, the command defaults to the current project.
            if (cmdArgs.getSelection().getSize() < 1){
                cmdArgs.getSelection().appendSelection(getCurrentProject((SuiteCmdArgs) cmdArgs));
            }
            String[] firstResult = getConfigFile((GetConfigFileCmdOptions) cmdArgs.getOptions(), cmdArgs.getSelection());
            return firstResult;
        }
        catch (PvcsCmdArgRequiredException e){
            // Rethrown unchanged, while every other exception is wrapped.
            throw e;
        }
        catch (Exception e){
            wrapCmdSpecificException(e);
            return null;
        }
    }

    /**
     * Get the new command arguments used by this command.
     */
    protected CmdArgs getNewCmdArgs(){
        CmdArgs args = super.getNewCmdArgs();
        args.setOptions(new GetConfigFileCmdOptions());
        return args;
    }

    /**
     * Process a command line argument.
     */
    protected boolean processArg(CmdArgType argName, String argValue, CmdContext context) throws PvcsInstantiationException, PvcsCmdCancelledException,
            PvcsCmdCantReadArgFile, PvcsCmdBadArgException, PvcsWrappedException{
        boolean bRet = true;
        // The base class gets first refusal; false means the argument is unknown to both.
        if (!super.processArg(argName, argValue, context)){
            GetConfigFileCmdOptions options = (GetConfigFileCmdOptions) ((SuiteCmdArgs) context.m_cmdArgs).getOptions();
            switch (argName.getArgCode()){
            case LIST_ALL:
                options.setListAll(true);
                break;

            default:
                bRet = false;
                break;
            }
        }
        return (bRet);
    }
}
