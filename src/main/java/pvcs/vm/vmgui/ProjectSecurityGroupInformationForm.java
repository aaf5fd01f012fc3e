package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the project security group information form panel; HELPIDS lists those that carry help.
 */
public interface ProjectSecurityGroupInformationForm extends PvcsForm
{
    public final static String GROUP_NAME_EDIT = "GROUP_NAME_EDIT";
    public final static String[] HELPIDS = {
        GROUP_NAME_EDIT
    };
}
