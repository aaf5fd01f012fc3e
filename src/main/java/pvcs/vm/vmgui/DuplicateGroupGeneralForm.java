package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the duplicate group general form panel; HELPIDS lists those that carry help.
 */
public interface DuplicateGroupGeneralForm extends PvcsForm
{
    public final static String GROUP_NAME_EDIT      = "GROUP_NAME_EDIT";
    public final static String DUPLICATE_FROM_LABEL = "DUPLICATE_FROM_LABEL";
    public final static String COPY_MEMBERS_CB      = "COPY_MEMBERS_CB";
    public final static String COPY_PRIVILEGES_CB   = "COPY_PRIVILEGES_CB";
    public final static String[] HELPIDS = {
        GROUP_NAME_EDIT,
        COPY_MEMBERS_CB,
        COPY_PRIVILEGES_CB
    };
}
