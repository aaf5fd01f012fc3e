package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the project security general form panel; HELPIDS lists those that carry help.
 */
public interface ProjectSecurityGeneralForm extends PvcsForm
{
    public final static String CATEGORY_CHOICE       = "CATEGORY_CHOICE";
    public final static String CATEGORY_ENTRIES_LIST = "CATEGORY_ENTRIES_LIST";
    public final static String[] HELPIDS = {
        CATEGORY_CHOICE,
        CATEGORY_ENTRIES_LIST
    };
}
