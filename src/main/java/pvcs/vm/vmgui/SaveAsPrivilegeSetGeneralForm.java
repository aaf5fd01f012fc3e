/*
 * String names for the fields and buttons of the save-as privilege set form, from the name panel
 * and edit field through the promotion group browse button, all collected in HELPIDS.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface SaveAsPrivilegeSetGeneralForm extends PvcsForm
    {
    public static final String PRIVILEGE_SET_NAME_PANEL = "PRIVILEGE_SET_NAME_PANEL";
    public static final String PRIVILEGE_SET_NAME_EDIT = "PRIVILEGE_SET_NAME_EDIT";
    public static final String SELECTED_PRIVILEGES_TEXTAREA = "SELECTED_PRIVILEGES_TEXTAREA";
    public static final String RESTRICT_BY_PANEL = "RESTRICT_BY_PANEL";
    public static final String RESTRICT_BY_EDIT = "RESTRICT_BY_EDIT";
    public static final String PROMOTION_GROUP_BROWSE = "PROMOTION_GROUP_BROWSE";
    
    /**
     * One entry per constant above, in declaration order; the trailing comma adds no element.
     */
    public static final String[] HELPIDS = {
        PRIVILEGE_SET_NAME_PANEL,
        PRIVILEGE_SET_NAME_EDIT,
        SELECTED_PRIVILEGES_TEXTAREA,
        RESTRICT_BY_PANEL,
        RESTRICT_BY_EDIT,        
        PROMOTION_GROUP_BROWSE,
        };        
    }
