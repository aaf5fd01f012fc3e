/*
 * Names the controls of the set-workpath form as string keys for the form and its help lookup.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

public interface SetWorkPathForm extends PvcsForm
{
    public static final String WORKPATH_EDIT            = "WORKPATH_EDIT";
    public static final String WORKPATH_BROWSE_BTN      = "WORKPATH_BROWSE_BTN";
    public static final String CURRENT_WORKSPACE_TEXT   = "CURRENT_WORKSPACE_TEXT";
    public static final String INFO_ICON                = "INFO_ICON";
    public static final String SETTINGS_STATIC_TEXT     = "SETTINGS_STATIC_TEXT";
    /**
     * Only the edit field, browse button and workspace text get help ids; the info icon and
     * settings text are left out.
     */
    public static final String[] HELPIDS = new String[]
    {
        WORKPATH_EDIT, WORKPATH_BROWSE_BTN, CURRENT_WORKSPACE_TEXT
    };
}
