package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the project security group membership form panel; HELPIDS lists those that carry help.
 */
public interface ProjectSecurityGroupMembershipForm extends PvcsForm
{
    public final static String GROUPS_MEMBERSHIP_TREE      = "GROUPS_MEMBERSHIP_TREE";
    public final static String GROUPS_MEMBERSHIP_CONTAINER = "GROUPS_MEMBERSHIP_CONTAINER";
    public final static String SHOW_SELECTED_GROUPS_CB     = "SHOW_SELECTED_GROUPS_CB";
    public final static String CREATE_GROUP_BTN            = "CREATE_GROUP_BTN";
    public final static String[] HELPIDS = {
        GROUPS_MEMBERSHIP_TREE,
        SHOW_SELECTED_GROUPS_CB,
        CREATE_GROUP_BTN
    };
}
