/*
 * Names the controls of the general panel for assigning a version label as constants equal to
 * their own names, and lists in HELPIDS the ones that carry help.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the assign version label general form panel; HELPIDS lists those that carry help.
 */
public interface AssignVersionLabelGeneralForm extends PvcsForm
{
    public final static String ASSIGN_TO_BROWSE       = "ASSIGN_TO_BROWSE";
    public final static String VERSION_LABEL_EDIT     = "VERSION_LABEL_EDIT";
    public final static String ASSIGN_TO_EDIT         = "ASSIGN_TO_EDIT";
    public final static String IF_LABEL_EXISTS_CHOICE = "IF_LABEL_EXISTS_CHOICE";
    public final static String FLOATING_LABEL_CB      = "FLOATING_LABEL_CB";
    public final static String RECURSIVE_CB           = "RECURSIVE_CB";
    /**
     * Holds all six controls above, including the floating label and recursive check boxes, so
     * each of them carries help.
     */
    public final static String[] HELPIDS = {
        ASSIGN_TO_BROWSE,
        VERSION_LABEL_EDIT,
        ASSIGN_TO_EDIT,
        IF_LABEL_EXISTS_CHOICE,
        FLOATING_LABEL_CB,
        RECURSIVE_CB
    };
}
