package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

//////////////////////////////////////////////////////////////////////////////////////////
public interface OptionsActionDialogsForm extends PvcsForm
{
// constants
public static final String
    FILE_GETFILE_CB = "FILE_GETFILE_CB",
    FILE_CHECKOUT_CB = "FILE_CHECKOUT_CB",
    FILE_LOCK_CB = "FILE_LOCK_CB",
    FILE_UNLOCK_CB = "FILE_UNLOCK_CB",
    FILE_HISTORY_CB = "FILE_HISTORY_CB",
    FILE_DIFFERENCE_CB = "FILE_DIFFERENCE_CB",    
    PROJECT_GETFILE_CB = "PROJECT_GETFILE_CB",
    PROJECT_CHECKOUT_CB = "PROJECT_CHECKOUT_CB",
    PROJECT_LOCK_CB = "PROJECT_LOCK_CB",
    PROJECT_UNLOCK_CB = "PROJECT_UNLOCK_CB",
    PROJECT_HISTORY_CB = "PROJECT_HISTORY_CB",
    AUTODISMISS_CB = "AUTODISMISS_CB",
    SHOW_ADVANCED_COPY_CB = "SHOW_ADVANCED_COPY_CB";
    
// variables
public static final String[] HELPIDS =
    {
    FILE_GETFILE_CB,
    FILE_CHECKOUT_CB,
    FILE_LOCK_CB,
    FILE_UNLOCK_CB,
    FILE_HISTORY_CB,
    FILE_DIFFERENCE_CB,
    PROJECT_GETFILE_CB,
    PROJECT_CHECKOUT_CB,
    PROJECT_LOCK_CB,
    PROJECT_UNLOCK_CB,
    PROJECT_HISTORY_CB,
    AUTODISMISS_CB,
    SHOW_ADVANCED_COPY_CB
    };
}
//////////////////////////////////////////////////////////////////////////////////////////
