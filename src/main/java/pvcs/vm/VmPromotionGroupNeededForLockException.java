package pvcs.vm;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Project has a promotion model, yet you specified to lock revision
 * but did not provide a lowest-level promotion group.
 */
public class VmPromotionGroupNeededForLockException
    extends PvcsException
{
    /**
     * Creates an exception signaling that a lowest-level promotion
     * group must be specified.
     */
    public VmPromotionGroupNeededForLockException()
    {
        // The message is looked up by key for this class. The English text is the fallback, passed
        // to I18n.getStr, for when no localized string is found under that key.
        super(I18n.getStr(VmPromotionGroupNeededForLockException.class, "PVCS_E_NO_LOWLEVEL_GROUP_SPECIFIED", "You must specify a lowest-level promotion group when the revision is to be locked and a promotion model exists."));
    }
}
