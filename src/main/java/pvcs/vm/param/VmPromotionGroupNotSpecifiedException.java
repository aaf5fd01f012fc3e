package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * An exception indicating that a promotion model has been specified, 
 * but no promotion group has been given.  This indicates that a save 
 * dialog should be presented so the user can specify the promotion 
 * group for this revision. 
 * 
 */
public class VmPromotionGroupNotSpecifiedException extends
        VmRequiredParameterNotSuppliedException {

    /**
     * May be null if the caller passes null; it is returned unchanged by getPromotionModel.
     */
    private PromotionModel m_promotionModel;
    
    /**
     * Instantiates a new promotion group not specified exception.
     * 
     * @param promotionModel
     *          The given promotion model.
     */
    public VmPromotionGroupNotSpecifiedException(PromotionModel promotionModel)
    {
        // The message has no placeholders, so no exception information is built for this
        // exception.
        super(I18n.getStr(VmPromotionGroupNotSpecifiedException.class, "PROMO_GROUP_NOT_GIVEN", "A promotion group was not specified."));
        m_promotionModel = promotionModel;
    }
    
    /**
     * Gets the associated promotion model.
     * 
     * @return  The associated promotion model.
     */
    public PromotionModel getPromotionModel()
    {
        return m_promotionModel;
    }
    

}
