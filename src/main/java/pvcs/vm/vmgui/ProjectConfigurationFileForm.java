package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 *  Defines the IDs of components used in the project configuration file page
 * of the project properties dialog box.
 *
 *@see       PvcsForm
 */
public interface ProjectConfigurationFileForm extends PvcsForm
{
    /**
     *  The ID of the text field for the path to the configuration file.
     */
    public static final String CFG_FILE_EDIT = "CFG_FILE_EDIT";


    /**
     *  The ID of the button for selecting the configuration file.
     */
    public static final String CFG_FILE_BROWSE_BTN = "CFG_FILE_BROWSE_BTN";


    /**
     *  An array of all the IDs of the components on this Form.
     */
    public final static String[] HELPIDS = {
        CFG_FILE_EDIT,
        CFG_FILE_BROWSE_BTN
    };
}
