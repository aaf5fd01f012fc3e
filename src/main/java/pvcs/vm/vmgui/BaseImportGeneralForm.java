package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names shared by the general forms of the add workfiles and import archives dialogs.
 */
public interface BaseImportGeneralForm extends PvcsForm
{
}
