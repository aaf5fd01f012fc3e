/*
 * Defines the string keys for the source selection form's controls. These are checkboxes for
 * promotion group, default revision and version label, plus a browse button, an include checkbox
 * and a file name field.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

public interface SourceSelectionForm extends PvcsForm
{
    public static final String SSD_PROMOTION_GROUP_CHECKBOX = "SSD_PROMOTION_GROUP_CHECKBOX";
    public static final String SSD_DEFAULT_REV_CHECKBOX     = "SSD_DEFAULT_REV_CHECKBOX";
    public static final String SSD_VERSION_LABEL_CHECKBOX   = "SSD_VERSION_LABEL_CHECKBOX";
    public static final String SSD_BROWSE_BUTTON            = "SSD_BROWSE_BUTTON";
    public static final String SSD_INCLUDE_CHECKBOX         = "SSD_INCLUDE_CHECKBOX";
    public static final String SSD_FILE_NAME_TEXTFIELD      = "SSD_FILE_NAME_TEXTFIELD";
    /**
     * HELPIDS lists all six keys, in the order they are declared.
     */
    public static final String[] HELPIDS =
    {
		SourceSelectionForm.SSD_PROMOTION_GROUP_CHECKBOX,
		SourceSelectionForm.SSD_DEFAULT_REV_CHECKBOX,
		SourceSelectionForm.SSD_VERSION_LABEL_CHECKBOX,
		SourceSelectionForm.SSD_BROWSE_BUTTON,
		SourceSelectionForm.SSD_INCLUDE_CHECKBOX,
		SourceSelectionForm.SSD_FILE_NAME_TEXTFIELD
    };

}
