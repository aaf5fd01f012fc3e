/*
 * Names the rename form's single edit field and registers it for help.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

public interface RenameGeneralForm extends PvcsForm
{
	public static final String NAME_EDIT = "NAME_EDIT";
	public static final String[] HELPIDS = {NAME_EDIT};
}
