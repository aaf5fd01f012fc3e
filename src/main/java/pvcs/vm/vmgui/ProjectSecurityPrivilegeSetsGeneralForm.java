package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the project security privilege sets general form panel; HELPIDS lists those that carry help.
 */
public interface ProjectSecurityPrivilegeSetsGeneralForm extends PvcsForm
{
    public final static String PRIVILEGE_SET_NAME_EDIT = "PRIVILEGE_SET_NAME_EDIT";
    public final static String RESTRICT_BY_EDIT        = "RESTRICT_BY_EDIT";
    public final static String PROMOTION_GROUP_BROWSE  = "PROMOTION_GROUP_BROWSE";
    public final static String[] HELPIDS = {
        PRIVILEGE_SET_NAME_EDIT,
        RESTRICT_BY_EDIT,
        PROMOTION_GROUP_BROWSE
    };
}
