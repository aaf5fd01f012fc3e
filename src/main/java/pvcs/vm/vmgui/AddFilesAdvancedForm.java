/*
 * Holds the identifiers of the add-files advanced form, covering the version label with its
 * floating option and the choice between copying a workfile and using it in place.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface AddFilesAdvancedForm extends PvcsForm
{
    public static final String GROUP_BOX = "GROUP_BOX";
    public static final String VERSION_LABEL_LABEL = "VERSION_LABEL_LABEL";
    public static final String VERSIONLABEL_EDIT = "VERSIONLABEL_EDIT";
    public static final String VERSIONLABEL_BROWSE = "VERSIONLABEL_BROWSE";
    public static final String FLOATINGLABEL_CB = "FLOATINGLABEL_CB";
    public static final String COPYWORKFILE_RB = "COPY_WORKFILE_RB";
    public static final String USEWORKFILE_RB = "USE_WORKFILE_RB";
    public static final String IF_WORKFILE_EXISTS_LABEL = "IF_WORKFILE_EXISTS_LABEL";
    public static final String WORKFILE_EXISTS_CHOICE = "WORKFILE_EXISTS_CHOICE";
    public static final String WORKFILE_LOCATION_LABEL = "WORKFILE_LOCATION_LABEL";

    /**
     * Lists only the interactive controls, and leaves out the group box and the labels.
     */
    public static final String HELPIDS[] = {
        VERSIONLABEL_EDIT, VERSIONLABEL_BROWSE, FLOATINGLABEL_CB, COPYWORKFILE_RB, USEWORKFILE_RB, WORKFILE_EXISTS_CHOICE
    };

    /**
     * Paired by index with rbValues, so COPY_WORKFILE_RB maps to 0 and USE_WORKFILE_RB maps to 1.
     */
    public static final String rbControls[] = { COPYWORKFILE_RB, USEWORKFILE_RB };
    public static final int rbValues[] = { 0, 1 };

    public static final String WORKFILELOCATION_CBG = "WORKFILELOCATION_CBG";
}
