package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;
import pvcs.vm.VmMerantBuildCmdOptions;

/**
 * This class contains all of the options associated with issuing a Merant
 * Build.
 */
public class MerantBuildOptions extends PvcsOptions {

    // constants
    public static final String DEFAULT_REVISION = "DEFAULT_REVISION";

    public static final String VERSION_LABEL = "VERSION_LABEL";

    public static final String PROMOTION_GROUP = "PROMOTION_GROUP";

    public static final String FILE_NAME = "FILE_NAME";

    public static final String INCLUDE_SUB_PROJECTS = "INCLUDE_SUB_PROJECTS";

    public static final String MERANT_BUILD_PROJECT = "MERANT_BUILD_PROJECT";

    public static final String SEARCH_PATH_NAME = "SEARCH_PATH_NAME";

    public static final String AVAILABLE_BUILD_JOB = "AVAILABLE_BUILD_JOB";

    public static final String BUILD_JOB_NAME = "BUILD_JOB_NAME";

    public static final String SEARCH_BUILD_MACHINE_NAME = "SEARCH_BUILD_MACHINE_NAME";

    public static final String TARGET_BUILD_MACHINE_NAME = "TARGET_BUILD_MACHINE_NAME";

    public static final String PARAMETER_BUILD_MACHINE_NAME = "PARAMETER_BUILD_MACHINE_NAME";

    public static final String SUBMISSION_BUILD_MACHINE_NAME = "SUBMISSION_BUILD_MACHINE_NAME";

    public static final String BUILD_MACHINE_SELECTED = "BUILD_MACHINE_SELECTED";

    public static final String PROJECT_TARGETS = "PROJECT_TARGETS";

    public static final String SELECTED_TARGETS = "SELECTED_TARGETS";

    public static final String BUILD_DIRECTORY = "BUILD_DIRECTORY";

    public static final String BLD_PARAMETERS = "BLD_PARAMETERS";

    public static final String OM_PARAMETERS = "OM_PARAMETERS";

    public static final String CMP_FLAG_DEBUG = "CMP_FLAG_DEBUG";

    public static final String CMP_FLAG_REALEASE = "CMP_FLAG_REALEASE";

    public static final String BUILD_MODE = "BUILD_MODE";

    public static final String FOOT_PRINT = "FOOT_PRINT";

    public static final String PROJECT_PROCESS = "PROJECT_PROCESS";

    public static final String JOB_AVAILABILITY_PUBLIC = "JOB_AVAILABILITY_PUBLIC";

    public static final String JOB_AVAILABILITY_PRIVATE = "JOB_AVAILABILITY_PRIVATE";

    public static final String BUILD_COMMANDS = "BUILD_COMMANDS";

    // ================================================================
    // properties
    // ================================================================
    /** The property names for the Merant Build tool. */
    protected static final String[] c_keys = {
        DEFAULT_REVISION, VERSION_LABEL, PROMOTION_GROUP,
        FILE_NAME, INCLUDE_SUB_PROJECTS, MERANT_BUILD_PROJECT,
        SEARCH_PATH_NAME, AVAILABLE_BUILD_JOB, BUILD_JOB_NAME,
        SEARCH_BUILD_MACHINE_NAME, TARGET_BUILD_MACHINE_NAME,
        PARAMETER_BUILD_MACHINE_NAME, SUBMISSION_BUILD_MACHINE_NAME,
        BUILD_MACHINE_SELECTED, PROJECT_TARGETS, SELECTED_TARGETS,
        BUILD_DIRECTORY, BLD_PARAMETERS, OM_PARAMETERS, CMP_FLAG_DEBUG,
        CMP_FLAG_REALEASE, BUILD_MODE, FOOT_PRINT, PROJECT_PROCESS,
        JOB_AVAILABILITY_PUBLIC, JOB_AVAILABILITY_PRIVATE,
        BUILD_COMMANDS
    };

    // ================================================================
    // Construction
    // ================================================================
    /**
     * Constructs a new Merant Build parameter list. <br>
     */

    public MerantBuildOptions() {
        super();
    }

    /**
     * Constructs a new Merant Build parameter list given another Properties list.
     * <br>
     * 
     * @param props New set of defaults to be used for the properties.
     */
    public MerantBuildOptions(BaseProperties props) {
        super(props);
    }

    /**
     * Constructs a new Merant Build parameter list given command options.
     * <br>
     * 
     * @param cmdOptions The command options to take the values from.
     */
    protected MerantBuildOptions(PvcsCmdOptions cmdOptions) {
        super(cmdOptions);
    }

    // ================================================================
    // Property(s)
    // ================================================================
    /**
     * This returns all possible property names for the class.
     * 
     * @return All possible property names for the class.
     */
    public String[] getPropertyNames() {
        return (c_keys);
    }

    /**
     * Validates the options; INCLUDE_SUB_PROJECTS is always stored as a boolean,
     * defaulting to false.
     */
    public void validate() throws PvcsException {
        // Reads the value without failing and falls back to false, then writes it back, so after
        // validation the property always holds a boolean.
        boolean value = getBooleanPropertySafe(INCLUDE_SUB_PROJECTS, false);

        setBooleanProperty(INCLUDE_SUB_PROJECTS, value);

    }

    // ================================================================
    // Method(s)
    // ================================================================
    /**
     * Replaces the current options with the values of the given command options.
     * 
     * @param pvcsCmdOptions Command options to take the values from.
     */
    protected void setOptions(PvcsCmdOptions pvcsCmdOptions) {

        // Clears the old values first, so keys that are not set below do not keep earlier values.
        // TARGET, PARAMETER and SUBMISSION machine names, targets, directories, parameters, flags,
        // mode, footprint, process, availability and commands are left empty.
        clear();

                // The cast throws ClassCastException unless the argument is a
                // VmMerantBuildCmdOptions, which createCmdOptions produces.
                VmMerantBuildCmdOptions vmMerantBuildCmdOptions = (VmMerantBuildCmdOptions)pvcsCmdOptions;

                setBooleanProperty(DEFAULT_REVISION, vmMerantBuildCmdOptions
                        .getSourceSelectionDialog_DefaultRevision());

                setBooleanProperty(VERSION_LABEL, vmMerantBuildCmdOptions
                        .getSourceSelectionDialog_VersionLabel());

                setBooleanProperty(PROMOTION_GROUP, vmMerantBuildCmdOptions
                        .getSourceSelectionDialog_PromotionalGroup());

                // The dialog label is stored under the FILE_NAME key.
                setStringProperty(FILE_NAME, vmMerantBuildCmdOptions
                        .getSourceSelectionDialog_Label());

                setBooleanProperty(INCLUDE_SUB_PROJECTS, vmMerantBuildCmdOptions
                        .getSourceSelectionDialog_subProject());

                setStringProperty(MERANT_BUILD_PROJECT, vmMerantBuildCmdOptions
                        .getBuildProjectName());

                // The list values are stored as objects without conversion, unlike the string and
                // boolean setters above.
                setProperty(SEARCH_PATH_NAME, vmMerantBuildCmdOptions
                        .getKBS_SearchPathNameList());

                setProperty(AVAILABLE_BUILD_JOB, vmMerantBuildCmdOptions
                        .getKBS_AllBuildJobNames());

                setStringProperty(BUILD_JOB_NAME,
                        ((VmMerantBuildCmdOptions)pvcsCmdOptions)
                                .getBuildJobNameSelected());

                setProperty(SEARCH_BUILD_MACHINE_NAME, vmMerantBuildCmdOptions
                        .getKBS_BuildMachineNames());

                setProperty(BUILD_MACHINE_SELECTED, vmMerantBuildCmdOptions
                        .getBuildMachineNames());

    }

    /**
     * Constructs a new command options object for this set of properties.
     * 
     * @return New command options.
     */
    protected PvcsCmdOptions createCmdOptions() {
        return (new VmMerantBuildCmdOptions());
    }

    // ================================================================
    // Converters Properties <-> Command Options
    // ================================================================

    /**
     * Get all string values of the named property from the properties list.
     * 
     * @param key the property key.
     * @return All string values of the property with the specified key.
     */
    public String[] getStringsPropertySafe(String key) {
        // The cast assumes the stored value is a String array and throws ClassCastException if it
        // is not. A missing key passes through whatever getPropertySafe returns.
        return ((String[])getPropertySafe(key));
    }

}
