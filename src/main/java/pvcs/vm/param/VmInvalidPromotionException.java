/*
 * Raised when a revision cannot be promoted from the given promotion group, either because the
 * group is top-level or because the target is not directly above it in the model.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmInvalidPromotionException extends VmPromotionModelException
{
    public VmInvalidPromotionException(String promotionGroup)
    {
        super(I18n.getStr(VmInvalidPromotionException.class.getName(), "PVCS_E_INVALID_PROMO", "Could not promote the revision associated with the promotion group {0}. This group is either a top-level group in the promotion model or you are attempting to promote to a group that is below or not directly associated with this group in the model.", promotionGroup), promotionGroup);
    }

    public VmInvalidPromotionException(PvcsExceptionInfo info)
    {
        super(I18n.getStr(VmInvalidPromotionException.class.getName(), "PVCS_E_INVALID_PROMO", "Could not promote the revision associated with the promotion group {0}. This group is either a top-level group in the promotion model or you are attempting to promote to a group that is below or not directly associated with this group in the model.", setInfoArgs(info)), info);
    }

    /**
     * The group name fills {0}. It is read from the PROMOTION_GROUP key.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[1];
        args[0] = info.getInfo("PROMOTION_GROUP");
        return args;
    }
}
