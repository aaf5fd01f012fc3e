package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * An exception indicating that no promotion could be performed because 
 * the associated revision is already associated with the promotion group
 * at the top of the associated promotion model. In this case, no higher
 * promotion group can be associated with this revision (which would be
 * the next "promotion" to higher group).
 * 
 */
public class VmPromotionGroupAtTopOfModelException extends
        VmPromotionModelException 
{

    /**
     * Instantiates a new promotion group at top of model exception.
     * 
     * @param promotionGroup
     *          The name of the promotion group, as a String, associated with 
     *          this exception.
     */
    public VmPromotionGroupAtTopOfModelException(String promotionGroup)
    {
        // The group name is both the {0} message argument and the stored PROMOTION_GROUP entry.
        super(I18n.getStr(VmPromotionGroupAtTopOfModelException.class.getName(), "PVCS_E_PROMO_NO_PARENT", "Could not promote because the promotion group {0} is already at the top-level of the promotion model.", promotionGroup), promotionGroup);
    }
    
    /**
     * Instantiates a new promotion group at top of model exception with associated exception 
     * information.
     * 
     * @param info
     *          The associated exception information.
     */
    public VmPromotionGroupAtTopOfModelException(PvcsExceptionInfo info)
    {
        // Rebuilds the message from stored info; the info must contain PROMOTION_GROUP for {0} to
        // be filled.
        super(I18n.getStr(VmPromotionGroupAtTopOfModelException.class.getName(), "PVCS_E_PROMO_NO_PARENT", "Could not promote because the promotion group {0} is already at the top-level of the promotion model.", setInfoArgs(info)), info);
    }


    /**
     * Returns one argument, read from the PROMOTION_GROUP key inherited from
     * VmPromotionModelException.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object[] args = {info.getInfo(PROMOTION_GROUP)};
        return args;
    }
    

}
