package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * An exception indicating that the requested operation could not be 
 * completed because the specified promotion group already exists on 
 * another revision within the same archive.
 * 
 */
public class VmPromotionGroupAlreadyExistsException extends
        VmPromotionModelException 
{

    /**
     * Instantiates a new promotion group already exists exception.
     * 
     * @param promotionGroup
     *          The name of the promotion group, as a String, associated with 
     *          this exception.
     */
    public VmPromotionGroupAlreadyExistsException(String promotionGroup)
    {
        // The group name fills {0} in the message and is also stored under PROMOTION_GROUP for
        // getPromotionGroup.
        super(I18n.getStr(VmPromotionGroupAlreadyExistsException.class.getName(), "PVCS_E_GROUP_EXISTS", "Could not assign promotion group {0} because the archive already contains a revision associated with this group.", promotionGroup), promotionGroup);
    }
    
    /**
     * Instantiates a new promotion group already exists exception with associated exception 
     * information.
     * 
     * @param info
     *          The associated exception information.
     */
    public VmPromotionGroupAlreadyExistsException(PvcsExceptionInfo info)
    {
        // Rebuilding the message from info lets an exception be recreated from its stored
        // information alone.
        super(I18n.getStr(VmPromotionGroupAlreadyExistsException.class.getName(), "PVCS_E_GROUP_EXISTS", "Could not assign promotion group {0} because the archive already contains a revision associated with this group.", setInfoArgs(info)), info);
    }


    /**
     * Reads the PROMOTION_GROUP entry set by the base class so the rebuilt message names the same
     * group.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object[] args = {info.getInfo(PROMOTION_GROUP)};
        return args;
    }
    
}
