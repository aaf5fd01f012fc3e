/*
 * Defines the control identifiers of the tracker link settings form. They cover which users are
 * listed, automatic login, when checkout and checkin dialogs show or are required, cleanup on
 * undo, workfile tagging before or after, and labelling on checkin. It also names two radio groups
 * and pairs their buttons with integer values.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface TrackerLinkSettingsGeneralForm
    extends
        PvcsForm {

    public final static String USERS_INET_RB             = "USERS_INET_RB";
    public final static String USERS_ALL_RB              = "USERS_ALL_RB";
    public final static String AUTOLOGIN_CB              = "AUTOLOGIN_CB";
    public final static String SHOW_CHECKOUT_CB          = "SHOW_CHECKOUT_CB";
    public final static String CHECKOUT_REQUIRED_CB      = "CHECKOUT_REQUIRED_CB";
    public final static String SHOW_CHECKIN_CB           = "SHOW_CHECKIN_CB";
    public final static String CHECKIN_REQUIRED_CB       = "CHECKIN_REQUIRED_CB";
    public final static String SHOW_CHECKIN_IF_NEEDED_CB = "SHOW_CHECKIN_IF_NEEDED_CB";
    public final static String CLEANUP_ON_UNDO_CB        = "CLEANUP_ON_UNDO_CB";
    public final static String TAG_WORKFILE_CB           = "TAG_WORKFILE_CB";
    public final static String BEFORE_RB                 = "BEFORE_RB";
    public final static String AFTER_RB                  = "AFTER_RB";
    public final static String TAG_EDIT                  = "TAG_EDIT";
    public final static String LABEL_ON_CHECKIN_CB       = "LABEL_ON_CHECKIN_CB";
          
    public final static String[] HELPIDS =
    {
        USERS_INET_RB,
        USERS_ALL_RB,
         AUTOLOGIN_CB,
         SHOW_CHECKOUT_CB,
         CHECKOUT_REQUIRED_CB,
         SHOW_CHECKIN_CB,
         CHECKIN_REQUIRED_CB,
         SHOW_CHECKIN_IF_NEEDED_CB,
         CLEANUP_ON_UNDO_CB,
         TAG_WORKFILE_CB,
         BEFORE_RB,
         AFTER_RB,
         TAG_EDIT,
         LABEL_ON_CHECKIN_CB,
    };

    public final static  String TAGPOSITION_CBG  = "TAGPOSITION_CBG";
    public final static  String USERS_CBG        = "USERS_CBG";

    /**
     * Matched by index: BEFORE_RB maps to 0 and AFTER_RB to 1.
     */
    public final static String[] rbOneControls   = { BEFORE_RB, AFTER_RB };
    public final static int      rbOneValues[]   = { 0, 1 };

    public final static String[] rbUserControls  = { USERS_INET_RB, USERS_ALL_RB };
    /**
     * The order is reversed here: USERS_INET_RB maps to 1 and USERS_ALL_RB to 0, so reordering
     * either array changes which value a button stands for.
     */
    public final static int      rbUserValues[]  = { 1, 0 };
    

}
