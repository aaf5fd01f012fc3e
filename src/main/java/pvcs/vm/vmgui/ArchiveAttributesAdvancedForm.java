/*
 * Defines string constants, each equal to its own name, for the controls of an advanced archive
 * attributes form extending PvcsForm. The controls fall into newline, translation, owner, access
 * list and record length settings, and the interactive ones are then gathered into HELPIDS.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface ArchiveAttributesAdvancedForm extends PvcsForm {
    public static final String NEWLINE_MODIFY_CHOICE = "NEWLINE_MODIFY_CHOICE";
    public static final String NEWLINE_CHAR_EDIT = "NEWLINE_CHAR_EDIT";
    public static final String TRANSLATE_CHOICE = "TRANSLATE_CHOICE";
    public static final String OWNER_MODIFY_CHOICE = "OWNER_MODIFY_CHOICE";
    /**
     * OWNER_LABEL and NEW_ACCESS_LIST_LABEL are the only constants here left out of HELPIDS; every
     * other control name appears there once, in declaration order.
     */
    public static final String OWNER_LABEL = "OWNER_LABEL";
    public static final String OWNER_EDIT = "OWNER_EDIT";
    public static final String OWNER_BROWSE = "OWNER_BROWSE";
    public static final String ACCESS_MODIFY_CHOICE = "ACCESS_MODIFY_CHOICE";
    public static final String NEW_ACCESS_LIST_LABEL = "NEW_ACCESS_LIST_LABEL";
    public static final String NEW_ACCESS_LIST_EDIT = "NEW_ACCESS_LIST_EDIT";
    public static final String NEW_ACCESS_LIST_BROWSE = "NEW_ACCESS_LIST_BROWSE";

    /**
     * The record length choice and edit pair up like the owner and access list groups, but have no
     * label constant.
     */
    public static final String RECORD_LENGTH_CHOICE = "RECORD_LENGTH_CHOICE";
    public static final String RECORD_LENGTH_EDIT = "RECORD_LENGTH_EDIT";

    /////////////////////////////////////////////////////////////////////
    // Associations
    /////////////////////////////////////////////////////////////////////
    public static final String[] HELPIDS = 
        new String[] {
            NEWLINE_MODIFY_CHOICE,
            NEWLINE_CHAR_EDIT,
            TRANSLATE_CHOICE,
            OWNER_MODIFY_CHOICE,
            OWNER_EDIT,
            OWNER_BROWSE,
            ACCESS_MODIFY_CHOICE,
            NEW_ACCESS_LIST_EDIT,
            NEW_ACCESS_LIST_BROWSE,
            RECORD_LENGTH_CHOICE,
            RECORD_LENGTH_EDIT
    };
}
