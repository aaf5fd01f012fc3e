/*
 * Defines the control identifiers of the unlock form. Radio buttons choose one user or all users,
 * and one revision or all revisions, with user and revision edits and browse buttons and a
 * recursive checkbox. Two radio groups are named with their button-to-value pairs.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface UnlockGeneralForm
    extends
        PvcsForm {

    public final static String USER_RB         = "USER_RB";
    public final static String USER_EDIT       = "USER_EDIT";
    public final static String USER_BROWSE     = "USER_BROWSE";
    public final static String ALLUSERS_RB     = "ALLUSERS_RB";
    public final static String REVISION_RB     = "REVISION_RB";
    public final static String REVISION_EDIT   = "REVISION_EDIT";
    public final static String REVISION_BROWSE = "REVISION_BROWSE";
    public final static String ALLREVISIONS_RB = "ALLREVISIONS_RB";
    public final static String RECURSIVE_CB    = "RECURSIVE_CB";
          
    public final static String HELPIDS[] =
    {
        USER_RB,
         USER_EDIT,
         USER_BROWSE,
         ALLUSERS_RB,
         REVISION_RB,
         REVISION_EDIT,
         REVISION_BROWSE,
         ALLREVISIONS_RB,    
         RECURSIVE_CB,
    };

    public final static String UNLOCKLOCKSBY_CBG                       = "UNLOCKLOCKSBY_CBG";
    /**
     * Matched by index: USER_RB maps to 0 and ALLUSERS_RB to 1.
     */
    public final static String[] rbOneControls = { USER_RB, ALLUSERS_RB };
    public final static int      rbOneValues[] = { 0, 1 };


    public final static String UNLOCKREVISIONS_CBG                     = "UNLOCKREVISIONS_CBG";
    /**
     * Same pattern: REVISION_RB gives 0 and ALLREVISIONS_RB gives 1.
     */
    public final static String[] rbTwoControls = { REVISION_RB, ALLREVISIONS_RB };
    public final static int      rbTwoValues[] = { 0, 1 };



}
