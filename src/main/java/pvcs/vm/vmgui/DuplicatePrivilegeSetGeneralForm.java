package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the duplicate privilege set general form panel; HELPIDS lists those that carry help.
 */
public interface DuplicatePrivilegeSetGeneralForm extends PvcsForm
{
    public final static String PRIVILEGE_SET_NAME_EDIT        = "PRIVILEGE_SET_NAME_EDIT";
    public final static String DUPLICATE_FROM_LABEL           = "DUPLICATE_FROM_LABEL";
    public final static String COPY_PRIVILEGES_CB             = "COPY_PRIVILEGES_CB";
    public final static String COPY_PROMOGROUP_RESTRICTION_CB = "COPY_PROMOGROUP_RESTRICTION_CB";
    public final static String[] HELPIDS = {
        PRIVILEGE_SET_NAME_EDIT,
        COPY_PRIVILEGES_CB,
        COPY_PROMOGROUP_RESTRICTION_CB
    };
}
