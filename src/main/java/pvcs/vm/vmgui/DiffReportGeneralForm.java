/*
 * Names the controls of the diff report general panel as constants equal to their own names. These
 * cover the report choice, two file rows with edit, browse and revision fields, and the ignore
 * white space option.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the diff report general form panel; HELPIDS lists those that carry help.
 */
public interface DiffReportGeneralForm extends PvcsForm
{
    /**
     * The two file rows repeat the same four controls under FILE_1_ and FILE_2_ prefixes.
     */
    public final static String REPORT_CHOICE      = "REPORT_CHOICE";
    public final static String FILE_1_EDIT_FILE   = "FILE_1_EDIT_FILE";
    public final static String FILE_1_BROWSE_FILE = "FILE_1_BROWSE_FILE";
    public final static String FILE_1_LABEL_REV   = "FILE_1_LABEL_REV";
    public final static String FILE_1_EDIT_REV    = "FILE_1_EDIT_REV";
    public final static String FILE_2_EDIT_FILE   = "FILE_2_EDIT_FILE";
    public final static String FILE_2_BROWSE_FILE = "FILE_2_BROWSE_FILE";
    public final static String FILE_2_LABEL_REV   = "FILE_2_LABEL_REV";
    public final static String FILE_2_EDIT_REV    = "FILE_2_EDIT_REV";
    public final static String IGNORE_WHITE_SPACE = "IGNORE_WHITE_SPACE";
    /**
     * Holds all ten names, including the revision labels of both rows, so every control carries
     * help.
     */
    public final static String[] HELPIDS = {
        REPORT_CHOICE,
        FILE_1_EDIT_FILE,
        FILE_1_BROWSE_FILE,
        FILE_1_LABEL_REV,
        FILE_1_EDIT_REV,
        FILE_2_EDIT_FILE,
        FILE_2_BROWSE_FILE,
        FILE_2_LABEL_REV,
        FILE_2_EDIT_REV,
        IGNORE_WHITE_SPACE
    };
}
