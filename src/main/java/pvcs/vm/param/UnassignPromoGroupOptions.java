package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;

/**
 * UI options for the UnassignPromoGroup command
 */
public class UnassignPromoGroupOptions extends PvcsOptions {

    /**
     * UI property keys for the command. Only the keys listed in c_keys are reported as property
     * names.
     */
    public static final String UNASSIGN_PROMOTION_GROUP =
            "UNASSIGN_PROMOTION_GROUP";
    public static final String RECURSIVE = "RECURSIVE";
    public static final String DIALOG_TITLE = "DIALOG_TITLE";
    public static final String PROMOTION_GROUPS = "PROMOTION_GROUPS";
    public static final String SHOW_RECURSIVE_CHECKBOX =
            "SHOW_RECURSIVE_CHECKBOX";

    /**
     * DIALOG_TITLE and SHOW_RECURSIVE_CHECKBOX are not listed, so they are not reported by
     * getPropertyNames.
     */
    protected static final String[] c_keys = {
        UNASSIGN_PROMOTION_GROUP,
        PROMOTION_GROUPS,
        RECURSIVE
    };

    /**
     * Creates a new UnassignPromoGroupOptions object.
     */
    public UnassignPromoGroupOptions() {
        super();
    }

    /**
     * Creates a new UnassignPromoGroupOptions object.
     */
    public UnassignPromoGroupOptions(BaseProperties props) {
        super(props);
    }

    /**
     * Creates a new UnassignPromoGroupOptions object.
     */
    protected UnassignPromoGroupOptions(PvcsCmdOptions options) {
        super(options);
    }

    /**
     * Returns the PvcsCmdOptions' property keys
     *
     * @return The keys
     */
    public String[] getPropertyNames() {
        return c_keys;
    }

    /**
     * Validates this object
     *
     * @exception PvcsException
     */
    public void validate() throws PvcsException {
        // Writes RECURSIVE back, defaulting to false, so later reads find an explicit value.
        setBooleanProperty(RECURSIVE,
                getBooleanPropertySafe(RECURSIVE, false));
        String s = getStringPropertySafe(UNASSIGN_PROMOTION_GROUP);
        // A null or empty group name is rejected with VmNoPromotionGroupException.
        if (s == null || s.length() == 0)
            throw new VmNoPromotionGroupException();
    }

    /**
     * Sets the object based on a corresponding Options object
     *
     * @param options
     */
    protected void setOptions(PvcsCmdOptions options) {
        // Clearing first removes leftover properties before the new ones are set from the options.
        clear();
        // Throws ClassCastException for any options type other than
        // RemoveFromPromoGroupCmdOptions.
        RemoveFromPromoGroupCmdOptions unassignOptions =
                ((RemoveFromPromoGroupCmdOptions) options);
        setStringProperty(UNASSIGN_PROMOTION_GROUP,
                unassignOptions.getPromotionGroup());
        setBooleanProperty(RECURSIVE, unassignOptions.getRecursive());
    }

    /**
     * Creates a PvcsCmdOptions based on this object
     *
     * @return The PvcsCmdOptions
     */
    protected PvcsCmdOptions createCmdOptions() {
        RemoveFromPromoGroupCmdOptions options =
                new RemoveFromPromoGroupCmdOptions();
        options.setPromotionGroup(
                getStringPropertySafe(UNASSIGN_PROMOTION_GROUP));
        // A missing RECURSIVE value defaults to true here, whereas validate defaults it to false.
        // Running validate first therefore fixes it to false.
        options.setRecursive(getBooleanPropertySafe(RECURSIVE, true));
        return options;
    }
}
