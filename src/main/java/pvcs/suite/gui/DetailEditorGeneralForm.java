/*
 * Names the components of the detail editor's general form; only the entity tree has help IDs.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

public interface DetailEditorGeneralForm extends PvcsForm
{
	public static final String ENTITY_TREE = "ENTITY_TREE";  
	public static final String LAYOUT_CONTAINER = "LAYOUT_CONTAINER";  
	public static final String[] HELPIDS = new String[] { ENTITY_TREE };
}
