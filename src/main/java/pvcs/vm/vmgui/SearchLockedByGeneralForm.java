/*
 * String names for the locked-by search form, covering an edit field, a browse button and two
 * radio buttons, all gathered in HELPIDS.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface SearchLockedByGeneralForm extends PvcsForm
    {
    public static final String LOCKED_BY_EDIT = "LOCKED_BY_EDIT";
    public static final String LOCKED_BY_BROWSE = "LOCKED_BY_BROWSE";
    public static final String LOCKED_BY_USER_RB = "LOCKED_BY_USER_RB";
    public static final String LOCKED_BY_ANYUSERS_RB = "LOCKED_BY_ANYUSERS_RB";
    
    public static final String[] HELPIDS = {
        LOCKED_BY_EDIT,
        LOCKED_BY_BROWSE,
        LOCKED_BY_USER_RB,
        LOCKED_BY_ANYUSERS_RB
        };        
    }
