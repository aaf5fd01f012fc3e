package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the browse promotion group form panel; HELPIDS lists those that carry help.
 */
public interface BrowsePromotionGroupForm extends PvcsForm
{
    public final static String PROMOTION_GROUP_LISTBOX = "PROMOTION_GROUP_LISTBOX";
    public final static String PROMOTION_GROUP_LABEL   = "PROMOTION_GROUP_LABEL";
    public final static String[] HELPIDS = {
        PROMOTION_GROUP_LISTBOX
    };
}
