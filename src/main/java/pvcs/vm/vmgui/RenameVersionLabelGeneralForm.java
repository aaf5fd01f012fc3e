/*
 * Names the fields of the version label rename form: the old label and new name edit boxes, their
 * browse buttons and a recursive check box.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface RenameVersionLabelGeneralForm extends PvcsForm
{ static final String VERSION_LABEL_EDIT = "VERSION_LABEL_EDIT";
  static final String RENAME_LABEL_TO_EDIT = "RENAME_LABEL_TO_EDIT";
  
  static final String VERSION_LABEL_BROWSE = "VERSION_LABEL_BROWSE";
  static final String RENAME_LABEL_TO_BROWSE = "RENAME_LABEL_TO_BROWSE";
  
  static final String RECURSIVE_CB = "RECURSIVE_CB";
  
  
  /**
   * Lists all five field names so the dialog can register help for each one.
   */
  static final String []
          HELPIDS = {  
    VERSION_LABEL_EDIT,	
  	RENAME_LABEL_TO_EDIT,	
  	VERSION_LABEL_BROWSE,	
  	RENAME_LABEL_TO_BROWSE,	
    RECURSIVE_CB, 
  };	
}
