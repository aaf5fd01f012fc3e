/*
 * Names the controls of the work path properties panel, each constant holding its own name. The
 * work path and the default, branch and base versions each have a label, an edit field and a
 * button; the default promotion group has a label and a choice. A workspace text, a settings text
 * and an info icon complete the panel, and one method gives direct access to the working folder
 * field.
 */
package pvcs.vm.vmgui;

import java.awt.TextField;

import pvcs.gui.PvcsForm;

/**
 * Control names of the properties work path form panel; HELPIDS lists those that carry help.
 * The dialog showing the form gives access to its working folder field.
 */
public interface PropertiesWorkPathForm extends PvcsForm
{
    public final static String WORKPATH_LABEL             = "WORKPATH_LABEL";
    public final static String WORKPATH_EDIT              = "WORKPATH_EDIT";
    public final static String WORKPATH_BROWSE_BTN        = "WORKPATH_BROWSE_BTN";
    public final static String DEFAULT_VER_LABEL          = "DEFAULT_VER_LABEL";
    public final static String DEFAULT_VER_EDIT           = "DEFAULT_VER_EDIT";
    public final static String DEFAULT_VER_BTN            = "DEFAULT_VER_BTN";
    public final static String BRANCH_VER_LABEL           = "BRANCH_VER_LABEL";
    public final static String BRANCH_VER_EDIT            = "BRANCH_VER_EDIT";
    public final static String BRANCH_VER_BTN             = "BRANCH_VER_BTN";
    public final static String BASE_VER_LABEL             = "BASE_VER_LABEL";
    public final static String BASE_VER_EDIT              = "BASE_VER_EDIT";
    public final static String BASE_VER_BTN               = "BASE_VER_BTN";
    public final static String DEFAULT_PROMO_GROUP_LABEL  = "DEFAULT_PROMO_GROUP_LABEL";
    public final static String DEFAULT_PROMO_GROUP_CHOICE = "DEFAULT_PROMO_GROUP_CHOICE";
    public final static String CURRENT_WORKSPACE_TEXT     = "CURRENT_WORKSPACE_TEXT";
    public final static String SETTINGS_STATIC_TEXT       = "SETTINGS_STATIC_TEXT";
    public final static String INFO_ICON                  = "INFO_ICON";
    /**
     * Every form class implementing this interface must define this accessor.
     */
    public TextField getWorkingFolderField();

    /**
     * Ten entries: the five labels, the settings static text and the info icon are left out and
     * carry no help.
     */
    public final static String[] HELPIDS = {
        WORKPATH_EDIT,
        WORKPATH_BROWSE_BTN,
        DEFAULT_VER_EDIT,
        DEFAULT_VER_BTN,
        BRANCH_VER_EDIT,
        BRANCH_VER_BTN,
        BASE_VER_EDIT,
        BASE_VER_BTN,
        DEFAULT_PROMO_GROUP_CHOICE,
        CURRENT_WORKSPACE_TEXT
    };
}
