/*
 * String names for the version label search form's edit field and browse button, listed together
 * in HELPIDS.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface SearchVersionLabelGeneralForm extends PvcsForm
    {
    public static final String VERSION_LABEL_EDIT = "VERSION_LABEL_EDIT";
    public static final String VERSION_LABEL_BROWSE = "VERSION_LABEL_BROWSE";
    
    public static final String[] HELPIDS = {
        VERSION_LABEL_EDIT,
        VERSION_LABEL_BROWSE
        };        
    }
