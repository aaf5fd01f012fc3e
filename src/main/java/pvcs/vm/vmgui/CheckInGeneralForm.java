/*
 * Names the controls of the check in general panel as constants equal to their own names. These
 * cover the after check in choice, the working folder fields, the change description with its use
 * for all box, the unchanged workfile choice, recursion and the tracker link button.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the check in general form panel; HELPIDS lists those that carry help.
 */
public interface CheckInGeneralForm extends PvcsForm
{
    public final static String AFTER_CHECKIN_LABEL       = "AFTER_CHECKIN_LABEL";
    public final static String AFTER_CHECKIN_CHOICE      = "AFTER_CHECKIN_CHOICE";
    public final static String WORKING_FOLDER_EDIT       = "WORKING_FOLDER_EDIT";
    public final static String WORKING_FOLDER_BROWSE     = "WORKING_FOLDER_BROWSE";
    public final static String WORKING_FOLDER_CB         = "WORKING_FOLDER_CB";
    public final static String CHANGEDESCRIPTION_MLE     = "CHANGEDESCRIPTION_MLE";
    public final static String USEFORALL_CB              = "USEFORALL_CB";
    public final static String WORKFILE_UNCHANGED_CHOICE = "WORKFILE_UNCHANGED_CHOICE";
    public final static String RECURSIVE_CB              = "RECURSIVE_CB";
    public final static String TRACKER_LINK_BUTTON       = "TRACKER_LINK_BUTTON";
    /**
     * Holds nine of the ten names; only the text label AFTER_CHECKIN_LABEL is left out, so every
     * input control carries help.
     */
    public final static String[] HELPIDS = {
        AFTER_CHECKIN_CHOICE,
        WORKING_FOLDER_EDIT,
        WORKING_FOLDER_BROWSE,
        WORKING_FOLDER_CB,
        CHANGEDESCRIPTION_MLE,
        USEFORALL_CB,
        WORKFILE_UNCHANGED_CHOICE,
        RECURSIVE_CB,
        TRACKER_LINK_BUTTON
    };
}
