/*
 * Raised when a promotion model has more than one top-level group or a group that loops back to
 * itself. Neither constructor adds message arguments; the info form only forwards its info to the
 * superclass.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmIllegalPromotionModelException extends VmPromotionModelException
{
    public VmIllegalPromotionModelException()
    {
        super(I18n.getStr(VmIllegalPromotionModelException.class.getName(), "PVCS_E_BAD_PROMO_TREE", "You have defined a promotion model with recursive or multiple top-level groups. A promotion model must only have one top-level promotion group and not include groups that are connected to themselves."));
    }

    public VmIllegalPromotionModelException(PvcsExceptionInfo info)
    {
        super(I18n.getStr(VmIllegalPromotionModelException.class.getName(), "PVCS_E_BAD_PROMO_TREE", "You have defined a promotion model with recursive or multiple top-level groups. A promotion model must only have one top-level promotion group and not include groups that are connected to themselves.", setInfoArgs(info)), info);
    }

    /**
     * Returns an empty array because the message takes no arguments. Nothing is read from the info
     * object.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[0];
        return args;
    }
}
