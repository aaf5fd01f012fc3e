package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * An exception indicating that the requested promotion could not be performed 
 * because the associated revision crossed a branch.
 * 
 */
public class VmPromotionAcrossBranchesException extends
        VmPromotionModelException 
{

    /**
     * Instantiates a new promotion across branches exception.
     * 
     * @param promotionGroup
     *          The name of the promotion group, as a String, associated with 
     *          this exception.
     */
    public VmPromotionAcrossBranchesException(String promotionGroup)
    {
        // The group name is used both as the {0} argument of the message and as the stored
        // PROMOTION_GROUP entry.
        super(I18n.getStr(VmPromotionAcrossBranchesException.class.getName(), "PVCS_E_PROMOTE_XBRANCH", "Could not promote the revision associated with this group {0} because it crosses a branch.", promotionGroup), promotionGroup);
    }
    

    /**
     * Instantiates a new promotion across branches exception with associated 
     * exception information.
     * 
     * @param info
     *          The associated exception information.
     */
    public VmPromotionAcrossBranchesException(PvcsExceptionInfo info)
    {
        // The message argument is read back from the info, so the info must hold a PROMOTION_GROUP
        // entry for {0} to show a name.
        super(I18n.getStr(VmPromotionAcrossBranchesException.class.getName(), "PVCS_E_PROMOTE_XBRANCH", "Could not promote the revision associated with this group {0} because it crosses a branch.", setInfoArgs(info)), info);
    }


    /**
     * Builds the single message argument from the PROMOTION_GROUP entry; a missing entry gives a
     * null argument.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object[] args = {info.getInfo(PROMOTION_GROUP)};
        return args;
    }
    

}
