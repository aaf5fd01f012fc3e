package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the project security group members form panel; HELPIDS lists those that carry help.
 */
public interface ProjectSecurityGroupMembersForm extends PvcsForm
{
    public final static String GROUPS_TREE                    = "GROUPS_TREE";
    public final static String GROUPS_CONTAINER               = "GROUPS_CONTAINER";
    public final static String MEMBERS_SHOW_SELECTED_USERS_CB = "MEMBERS_SHOW_SELECTED_USERS_CB";
    public final static String CREATE_USER_BTN                = "CREATE_USER_BTN";
    public final static String[] HELPIDS = {
        GROUPS_TREE,
        MEMBERS_SHOW_SELECTED_USERS_CB,
        CREATE_USER_BTN
    };
}
