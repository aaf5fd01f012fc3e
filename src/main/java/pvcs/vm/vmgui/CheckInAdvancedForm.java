/*
 * Names the controls of the check in advanced panel as constants equal to their own names. These
 * cover the revision number with its browse button, the forced branch check box, and the version
 * label with its floating and already exists options.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the check in advanced form panel; HELPIDS lists those that carry help.
 */
public interface CheckInAdvancedForm extends PvcsForm
{
    public final static String REVISIONNUMBER_EDIT         = "REVISIONNUMBER_EDIT";
    public final static String REVISIONNUMBER_BROWSE       = "REVISIONNUMBER_BROWSE";
    public final static String FORCEBRANCH_CB              = "FORCEBRANCH_CB";
    public final static String VERSIONLABEL_LABEL          = "VERSIONLABEL_LABEL";
    public final static String VERSIONLABEL_EDIT           = "VERSIONLABEL_EDIT";
    public final static String VERSIONLABEL_BROWSE         = "VERSIONLABEL_BROWSE";
    public final static String FLOATINGLABEL_CB            = "FLOATINGLABEL_CB";
    public final static String VERSION_LABEL_EXISTS_LABEL  = "VERSION_LABEL_EXISTS_LABEL";
    public final static String VERSION_LABEL_EXISTS_CHOICE = "VERSION_LABEL_EXISTS_CHOICE";
    /**
     * Seven of the nine names carry help; the two text labels VERSIONLABEL_LABEL and
     * VERSION_LABEL_EXISTS_LABEL are left out.
     */
    public final static String[] HELPIDS = {
        REVISIONNUMBER_EDIT,
        REVISIONNUMBER_BROWSE,
        FORCEBRANCH_CB,
        VERSIONLABEL_EDIT,
        VERSIONLABEL_BROWSE,
        FLOATINGLABEL_CB,
        VERSION_LABEL_EXISTS_CHOICE
    };
}
