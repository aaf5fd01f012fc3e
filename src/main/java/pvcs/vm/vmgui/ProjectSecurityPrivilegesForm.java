package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the project security privileges form panel; HELPIDS lists those that carry help.
 */
public interface ProjectSecurityPrivilegesForm extends PvcsForm
{
    public final static String PRIVILEGE_SET_PANEL = "PRIVILEGE_SET_PANEL";
    public final static String SAVE_AS_BTN         = "SAVE_AS_BTN";
    public final static String[] HELPIDS = {
        SAVE_AS_BTN
    };
}
