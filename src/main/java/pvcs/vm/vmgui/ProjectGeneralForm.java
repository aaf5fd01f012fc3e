package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 *  Defines the IDs of components used on the general page of the project
 * properties dialog box.
 *
 *@see       PvcsForm
 */
public interface ProjectGeneralForm extends PvcsForm
{

    /**
     *  The ID of the text field storing the name of the project.
     */
    public static final String PROJECT_NAME_TEXT = "PROJECT_NAME_TEXT";


    /**
     *  The ID of the text field for the path to the configuration file.
     */
    public static final String CONFIG_FILE_EDIT = "CONFIG_FILE_EDIT";


    /**
     *  The ID of the button for browsing for a configuration file.
     */
    public static final String CONFIG_FILE_BROWSE = "CONFIG_FILE_BROWSE";


    /**
     *  The ID of the label for the archive directory.
     */
    public static final String ARCHIVE_DIR_LABEL = "ARCHIVE_DIR_LABEL";


    /**
     *  The ID of the text field for the path to the archive directory.
     */
    public static final String ARCHIVE_DIRECTORY_EDIT = "ARCHIVE_DIRECTORY_EDIT";


    /**
     *  The ID of the button for browsing for a directory.
     */
    public static final String ARCHIVE_DIR_BROWSE = "ARCHIVE_DIR_BROWSE";


    /**
     *  The ID of the label for the toolbar configuration file.
     */
    public static final String TOOL_CONFIG_LABEL = "TOOL_CONFIG_LABEL";


    /**
     *  The ID of the text field for the path to the toolbar configuration file.
     */
    public static final String TOOL_CONFIG_EDIT = "TOOL_CONFIG_EDIT";


    /**
     *  The ID of the button for browsing for a toolbar configuration file.
     */
    public static final String TOOL_CONFIG_BROWSE = "TOOL_CONFIG_BROWSE";


    /**
     *  The ID of the text view explaining the file count data entry field.
     */
    public static final String FILE_COUNT_TEXT = "FILE_COUNT_TEXT";


    /**
     *  The ID of the image showing whether the file count is an estimate or not.
     */
    public static final String CONTAINER_ICON = "CONTAINER_ICON";


    /**
     *  An array of all the IDs of the components on this Form.
     */
    public final static String[] HELPIDS = {
        PROJECT_NAME_TEXT,
        CONFIG_FILE_EDIT,
        CONFIG_FILE_BROWSE,
        ARCHIVE_DIRECTORY_EDIT,
        ARCHIVE_DIR_BROWSE,
        TOOL_CONFIG_EDIT,
        TOOL_CONFIG_BROWSE,
        FILE_COUNT_TEXT,
        CONTAINER_ICON
    };

}
