/*
 * Declares the string keys that name each component of the merge report form: a report choice,
 * then an edit field and browse control for the base, two branch and output files, plus revision
 * label and edit keys for the base and both branches. HELPIDS gathers a subset of these keys into
 * one array.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface MergeReportForm extends PvcsForm
{
    // Constants identifying components.
    String REPORT_CHOICE = "REPORT_CHOICE";
    String BASE_EDIT_FILE = "BASE_EDIT_FILE";
    String BASE_BROWSE_FILE = "BASE_BROWSE_FILE";
    String BASE_LABEL_REV = "BASE_LABEL_REV";
    String BASE_EDIT_REV = "BASE_EDIT_REV";
    String BRANCH_1_EDIT_FILE = "BRANCH_1_EDIT_FILE";
    String BRANCH_2_EDIT_FILE = "BRANCH_2_EDIT_FILE";
    String BRANCH_1_BROWSE_FILE = "BRANCH_1_BROWSE_FILE";
    String BRANCH_2_BROWSE_FILE = "BRANCH_2_BROWSE_FILE";
    String BRANCH_1_LABEL_REV = "BRANCH_1_LABEL_REV";
    String BRANCH_2_LABEL_REV = "BRANCH_2_LABEL_REV";
    String BRANCH_1_EDIT_REV = "BRANCH_1_EDIT_REV";
    String BRANCH_2_EDIT_REV = "BRANCH_2_EDIT_REV";
    String OUTPUT_EDIT_FILE = "OUTPUT_EDIT_FILE";
    String OUTPUT_BROWSE_FILE = "OUTPUT_BROWSE_FILE";
    
    /**
     * Holds twelve of the fifteen keys, since BASE_LABEL_REV, BRANCH_1_LABEL_REV and
     * BRANCH_2_LABEL_REV are not listed, and the order differs from the declaration order.
     */
    String[] HELPIDS =
    {
        REPORT_CHOICE,
        BASE_EDIT_FILE,
        BASE_BROWSE_FILE,
        BASE_EDIT_REV,
        BRANCH_1_EDIT_FILE,
        BRANCH_2_EDIT_FILE,
        BRANCH_1_BROWSE_FILE,
        BRANCH_2_BROWSE_FILE,
        BRANCH_1_EDIT_REV,
        BRANCH_2_EDIT_REV,
        OUTPUT_EDIT_FILE,
        OUTPUT_BROWSE_FILE
    };
}

// end of file
