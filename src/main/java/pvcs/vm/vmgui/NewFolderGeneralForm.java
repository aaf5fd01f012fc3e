package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * The General tab.
 */
public interface NewFolderGeneralForm extends PvcsForm
{
    // Constants identifying components.
    String FOLDER_NAME_EDIT = "FOLDER_NAME_EDIT";
    
    /**
     * Holds the single component of the General tab that has a help ID.
     */
    String[] HELPIDS =
    {
        FOLDER_NAME_EDIT
    };
}

// end of file
