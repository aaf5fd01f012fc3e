/*
 * Names the entity tree and the type choice of the browse form, and lists both for help.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface RevLabelGroupBrowseGeneralForm extends PvcsForm
{
  static final String ENTITY_TREE = "ENTITY_TREE";
  static final String ACTIVE_TYPE_CHOICE = "ACTIVE_TYPE_CHOICE";
  static final String []
          HELPIDS = {  
    ENTITY_TREE,	
    ACTIVE_TYPE_CHOICE
  };	
}
