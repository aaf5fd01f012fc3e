package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the diff report advanced form panel; HELPIDS lists those that carry help.
 */
public interface DiffReportAdvancedForm extends PvcsForm
{
    public final static String COBOL_MASKING = "COBOL_MASKING";
    public final static String COLUMN_MASK   = "COLUMN_MASK";
    public final static String RECORD_LENGTH = "RECORD_LENGTH";
    public final static String[] HELPIDS = {
        COBOL_MASKING,
        COLUMN_MASK,
        RECORD_LENGTH
    };
}
