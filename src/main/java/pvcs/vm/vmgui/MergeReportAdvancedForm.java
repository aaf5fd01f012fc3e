/*
 * Declares the string names of the controls on a merge report's advanced form as constants, each
 * equal to its own identifier.
 */
package pvcs.vm.vmgui;

public interface MergeReportAdvancedForm extends pvcs.gui.PvcsForm {
    // names of the controls in the form

    public static final String CONTEXT_LINES = "CONTEXT_LINES";

    public static final String RECORD_LENGTH = "RECORD_LENGTH";

    public static final String COLUMN_MASK = "COLUMN_MASK";

    public static final String SPACES_PER_TAB = "SPACES_PER_TAB";

    public static final String COBOL_MASKING = "COBOL_MASKING";

    /**
     * Holds all five control names, in declaration order.
     */
    public static final String[] HELPIDS = {
        CONTEXT_LINES,
        RECORD_LENGTH,
        COLUMN_MASK,
        SPACES_PER_TAB,
        COBOL_MASKING
    };
}
