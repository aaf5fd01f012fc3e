/*
 * String names for the promotion group search form's edit field and browse button, listed together
 * in HELPIDS.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface SearchPromotionGroupGeneralForm extends PvcsForm
    {
    public static final String PROMOTION_GROUP_EDIT = "PROMOTION_GROUP_EDIT";
    public static final String PROMOTION_GROUP_BROWSE = "PROMOTION_GROUP_BROWSE";
    
    public static final String[] HELPIDS = {
        PROMOTION_GROUP_EDIT, 
        PROMOTION_GROUP_BROWSE
        };        
    }
