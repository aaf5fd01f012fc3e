/*
 * Declares the string names of the controls on a journal form as constants, each equal to its own
 * identifier, and gathers them in one array for lookup by name.
 */
package pvcs.vm.vmgui;

public interface JournalGeneralForm extends pvcs.gui.PvcsForm {
    // names of the controls in the form

    public static final String USERS_EDIT = "USERS_EDIT";

    public static final String USERS_BROWSE = "USERS_BROWSE";

    public static final String SHOW_ONLY_LOCKED_REVISIONS_CHECKBOX = "SHOW_ONLY_LOCKED_REVISIONS_CHECKBOX";

    public static final String FROM_DATE_EDIT = "FROM_DATE_EDIT";

    public static final String FROM_DATE_BROWSE = "FROM_DATE_BROWSE";

    public static final String TO_DATE_EDIT = "TO_DATE_EDIT";

    public static final String TO_DATE_BROWSE = "TO_DATE_BROWSE";

    public static final String CHECK_OUT_CHECKBOX = "CHECK_OUT_CHECKBOX";

    public static final String CHECK_IN_CHECKBOX = "CHECK_IN_CHECKBOX";

    public static final String PROMOTE_CHECKBOX = "PROMOTE_CHECKBOX";

    public static final String DELETE_REVISION_CHECKBOX = "DELETE_REVISION_CHECKBOX";

    public static final String RECURSIVE_CB = "RECURSIVE_CB";

    /**
     * HELPIDS holds every one of the twelve names above, in declaration order, so any new control
     * constant must also be added here to appear in the list.
     */
    public static final String[] HELPIDS = {
        USERS_EDIT,
        USERS_BROWSE,
        SHOW_ONLY_LOCKED_REVISIONS_CHECKBOX,
        FROM_DATE_EDIT,
        FROM_DATE_BROWSE,
        TO_DATE_EDIT,
        TO_DATE_BROWSE,
        CHECK_OUT_CHECKBOX,
        CHECK_IN_CHECKBOX,
        PROMOTE_CHECKBOX,
        DELETE_REVISION_CHECKBOX,
        RECURSIVE_CB
    };
}
