/*
 * Names the controls of the target selection form as string keys. There is a build project field,
 * a build machine choice, a list of available targets and a list of selected ones, and add, add
 * all, remove and remove all buttons.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

public interface TargetSelectionForm extends PvcsForm
{
    public static final String TSD_BUILD_PROJECT_TEXTFIELD  = "TSD_BUILD_PROJECT_TEXTFIELD";
    public static final String TSD_BUILD_MACHINE_CHOICE     = "TSD_BUILD_MACHINE_CHOICE";
    public static final String TSD_TARGET_SELECTION_LIST    = "TSD_TARGET_SELECTION_LIST";
    public static final String TSD_TARGET_SELECTED_LIST     = "TSD_TARGET_SELECTED_LIST";
    public static final String TSD_ADD_BUTTON               = "TSD_ADD_BUTTON";
    public static final String TSD_ADD_ALL_BUTTON           = "TSD_ADD_ALL_BUTTON";
    public static final String TSD_REMOVE_BUTTON            = "TSD_REMOVE_BUTTON";
    public static final String TSD_REMOVE_ALL_BUTTON        = "TSD_REMOVE_ALL_BUTTON";

    /**
     * HELPIDS covers all eight keys in declaration order; a key added above needs its own entry
     * here to be included.
     */
    public static final String[] HELPIDS =
    {
        TargetSelectionForm.TSD_BUILD_PROJECT_TEXTFIELD,
        TargetSelectionForm.TSD_BUILD_MACHINE_CHOICE,
        TargetSelectionForm.TSD_TARGET_SELECTION_LIST,
        TargetSelectionForm.TSD_TARGET_SELECTED_LIST,
        TargetSelectionForm.TSD_ADD_BUTTON,
        TargetSelectionForm.TSD_ADD_ALL_BUTTON,
        TargetSelectionForm.TSD_REMOVE_BUTTON,
        TargetSelectionForm.TSD_REMOVE_ALL_BUTTON
    };
}
