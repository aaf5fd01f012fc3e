package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the archive report general form panel; HELPIDS lists those that carry help.
 */
public interface ArchiveReportGeneralForm extends PvcsForm
{
    public final static String REPORT_TYPE     = "REPORT_TYPE";
    public final static String REVISION_LABEL  = "REVISION_LABEL";
    public final static String REVISION_EDIT   = "REVISION_EDIT";
    public final static String REVISION_BROWSE = "REVISION_BROWSE";
    public final static String RECURSIVE_CB    = "RECURSIVE_CB";
    public final static String[] HELPIDS = {
        REPORT_TYPE,
        REVISION_EDIT,
        REVISION_BROWSE,
        RECURSIVE_CB
    };
}
