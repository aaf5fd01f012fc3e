package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * An exception indicating that no check-in could be performed because 
 * the promotion group specified is in fact not a lowest-level promotion 
 * group within the promotion model.
 * 
 */
public class VmPromotionGroupInvalidForCheckinException extends
        VmPromotionGroupIsNotADevelopmentGroupException 
{

    /**
     * Instantiates a promotion group invalid for check-in exception.
     * 
     * @param e
     *          The exception class indicating the reason for this 
     *          exception.
     */
    public VmPromotionGroupInvalidForCheckinException(VmPromotionGroupIsNotADevelopmentGroupException e)
    {
        // Copies archive and group from the wrapped exception, so its info must hold both entries;
        // the message differs from the parent's lock text only in wording for check-in.
        super(I18n.getStr(VmPromotionGroupInvalidForCheckinException.class.getName(), "PVCS_E_NOT_DEV_GROUP_CHECKIN", "Could not add the workfile to the archive \"{0}\", because the promotion group {1} is not a lowest-level promotion group.", setArgs(e.getArchiveName(), e.getPromotionGroup())), setInfo(e.getArchiveName(), e.getPromotionGroup()));
    }
}
