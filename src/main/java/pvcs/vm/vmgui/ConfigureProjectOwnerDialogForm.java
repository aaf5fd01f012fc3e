package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the configure project owner dialog form panel; HELPIDS lists those that carry help.
 */
public interface ConfigureProjectOwnerDialogForm extends PvcsForm
{
    public final static String OWNER_LIST_CONTAINER = "OWNER_LIST_CONTAINER";
    public final static String OWNER_LIST_TREE      = "OWNER_LIST_TREE";
    public final static String[] HELPIDS = {
        OWNER_LIST_TREE
    };
}
