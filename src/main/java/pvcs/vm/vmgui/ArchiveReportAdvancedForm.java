/*
 * Names the controls of the archive report's advanced panel as string constants, each equal to its
 * own name, and gathers them in HELPIDS. The controls come in edit and browse pairs for authors,
 * lockers, owners and the two ends of a date range.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the archive report advanced form panel; HELPIDS lists those that carry help.
 */
public interface ArchiveReportAdvancedForm extends PvcsForm
{
    public final static String AUTHORS_EDIT     = "AUTHORS_EDIT";
    public final static String AUTHORS_BROWSE   = "AUTHORS_BROWSE";
    public final static String LOCKERS_EDIT     = "LOCKERS_EDIT";
    public final static String LOCKERS_BROWSE   = "LOCKERS_BROWSE";
    public final static String OWNERS_EDIT      = "OWNERS_EDIT";
    public final static String OWNERS_BROWSE    = "OWNERS_BROWSE";
    public final static String FROM_DATE_EDIT   = "FROM_DATE_EDIT";
    public final static String FROM_DATE_BROWSE = "FROM_DATE_BROWSE";
    public final static String TO_DATE_EDIT     = "TO_DATE_EDIT";
    public final static String TO_DATE_BROWSE   = "TO_DATE_BROWSE";
    /**
     * Lists every control above in declaration order, so all ten carry help; a control added above
     * gets help only once its name is added here.
     */
    public final static String[] HELPIDS = {
        AUTHORS_EDIT,
        AUTHORS_BROWSE,
        LOCKERS_EDIT,
        LOCKERS_BROWSE,
        OWNERS_EDIT,
        OWNERS_BROWSE,
        FROM_DATE_EDIT,
        FROM_DATE_BROWSE,
        TO_DATE_EDIT,
        TO_DATE_BROWSE
    };
}
