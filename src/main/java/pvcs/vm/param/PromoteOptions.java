/*
 * Holds promote-command settings as named properties and converts them to and from
 * PromoteCmdOptions. setOptions loads properties from a PromoteCmdOptions, and createCmdOptions
 * builds a new PromoteCmdOptions from the properties. validate normalizes RECURSIVE and rejects a
 * missing FROM_GROUP. The assign, change and unassign promotion-group option objects are only
 * stored and returned.
 */
package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;

/**
 * This class represents the set of options and data for VM's promote command.
 *
 */
public class PromoteOptions extends PvcsOptions {
    public static final String FROM_GROUP = "FROM_GROUP";
    public static final String OK_TO_PROMOTE_ACROSS_BRANCHES = "OK_TO_PROMOTE_ACROSS_BRANCHES";
    public static final String RECURSIVE = "RECURSIVE";
    public static final String DIALOG_TITLE = "DIALOG_TITLE";
    public static final String PROMOTION_GROUPS = "PROMOTION_GROUPS";
    public static final String REVISION = "REVISION";
    public static final String SHOW_RECURSIVE_CHECKBOX = "SHOW_RECURSIVE_CHECKBOX";

    /**
     * Names returned by getPropertyNames; DIALOG_TITLE, REVISION and SHOW_RECURSIVE_CHECKBOX are
     * not in this list.
     */
    protected static final String[] c_keys = {
        FROM_GROUP, OK_TO_PROMOTE_ACROSS_BRANCHES, PROMOTION_GROUPS, RECURSIVE   };

    protected AssignPromoGroupOptions m_assign;
    protected ChangePromoGroupOptions m_change;
    protected UnassignPromoGroupOptions m_unassign;

    /**
     * Creates a new PromoteOptions object.
     */
    public PromoteOptions() {
        super();
    }

    public PromoteOptions(BaseProperties baseProps) {
        super(baseProps);
    }

    protected PromoteOptions(PvcsCmdOptions options) {
        super(options);
    }

    public AssignPromoGroupOptions getAssignPromoGroupOptions() {
        return m_assign;
    }

    public void setAssignPromoGroupOptions(AssignPromoGroupOptions opts) {
        m_assign = opts;
    }

    public ChangePromoGroupOptions getChangePromoGroupOptions() {
        return m_change;
    }

    public void setChangePromoGroupOptions(ChangePromoGroupOptions opts)  {
          m_change = opts;
    }

    public UnassignPromoGroupOptions getUnassignPromoGroupOptions() {
        return m_unassign;
    }

    public void setUnassignPromoGroupOptions(UnassignPromoGroupOptions opts) {
        m_unassign = opts;
    }

    public String[] getPropertyNames() {
        return c_keys;
    }

    public void validate() throws PvcsException {
        // Passing false as the default writes an unset RECURSIVE back as false. For example, unset
        // RECURSIVE becomes false here, so a later createCmdOptions yields recursive false instead
        // of its own default of true.
        setBooleanProperty(RECURSIVE, getBooleanPropertySafe(RECURSIVE,false) );
        String from = getStringPropertySafe(FROM_GROUP);
        // A null or zero-length FROM_GROUP fails validation with VmNoPromotionGroupException.
        if (from==null || from.length()==0) {
            throw new VmNoPromotionGroupException();
        }
    }

    protected void setOptions(PvcsCmdOptions cmdOptions) {
        // Clearing first keeps properties from an earlier load from surviving. The cast requires a
        // PromoteCmdOptions; any other subtype throws ClassCastException. PROMOTION_GROUPS is not
        // filled in here.
        clear();
        PromoteCmdOptions opts = (PromoteCmdOptions) cmdOptions;

        setStringProperty(FROM_GROUP, opts.getFromGroup());
        setIntProperty(OK_TO_PROMOTE_ACROSS_BRANCHES, opts.getOkToPromoteAcrossBranches());
        setBooleanProperty(RECURSIVE, opts.getRecursive());
    }

    protected PvcsCmdOptions createCmdOptions() {
        PromoteCmdOptions opts = new PromoteCmdOptions();
        opts.setFromGroup(getStringPropertySafe(FROM_GROUP));
        // The fallback of 2 and the true for RECURSIVE match the PromoteCmdOptions no-argument
        // defaults.
        opts.setOkToPromoteAcrossBranches(getIntPropertySafe(OK_TO_PROMOTE_ACROSS_BRANCHES,2));
        opts.setRecursive(getBooleanPropertySafe(RECURSIVE,true));
        return opts;
    }


}
