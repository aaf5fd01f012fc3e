/*
 * Declares the string names of the controls on a lock form as constants, each equal to its own
 * identifier.
 */
package pvcs.vm.vmgui;

public interface LockGeneralForm extends pvcs.gui.PvcsForm {
    // names of the controls in the form

    public static final String REVISION_EDIT = "REVISION_EDIT";

    public static final String REVISION_BROWSE = "REVISION_BROWSE";

    public static final String PROMOGROUP_LABEL = "PROMOGROUP_LABEL";

    public static final String PROMOGROUP_LB = "PROMOGROUP_LB";

    public static final String RECURSIVE_CB = "RECURSIVE_CB";

    public static final String TRACKER_LINK_BUTTON = "TRACKER_LINK_BUTTON";

    /**
     * Holds five of the six names above: PROMOGROUP_LABEL has no entry, so a lookup over this
     * array never reaches it.
     */
    public static final String[] HELPIDS = {
        REVISION_EDIT,
        REVISION_BROWSE,
        PROMOGROUP_LB,
        RECURSIVE_CB,
        TRACKER_LINK_BUTTON
    };
}
