package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**
 * A base class for exceptions associated with enforcement of 
 * promotion models.
 * 
 */
public class VmPromotionModelException extends VmException {

    /** The promotion group name. */
    protected static final String PROMOTION_GROUP = "PROMOTION_GROUP";
    
    /**
     * Holds the PROMOTION_GROUP entry read by getPromotionGroup; it is null only if a caller
     * passes a null info.
     */
    private PvcsExceptionInfo m_info;
    
    /**
     * Instantiates a new promotion model exception.
     * 
     * @param message
     *          The exception message.
     */
    protected VmPromotionModelException(String message)
    {
        super(message);
        // An empty info keeps getPromotionGroup from failing; it then returns null.
        m_info = new PvcsExceptionInfo();
    }

    /**
     * Instantiates a new promotion model exception with associated exception 
     * information.
     * 
     * @param message
     *          The exception message.
     * @param info
     *          The associated exception information.
     */
    protected  VmPromotionModelException(String message, PvcsExceptionInfo info)
    {
        super(message);
        // Subclasses rebuilding from info rely on it already holding PROMOTION_GROUP under this
        // key.
        m_info = info;
    }
    
    /**
     * Instantiates a new promotion model exception.
     * 
     * @param message
     *          The exception message.
     * @param promotionGroup
     *          The name of the promotion group, as a String, associated with this 
     *          exception.
     */
    protected VmPromotionModelException(String message, String promotionGroup)
    {
        super(message);
        m_info = new PvcsExceptionInfo();
        // Stored under the shared PROMOTION_GROUP key that the subclasses' setInfoArgs methods
        // read back.
        m_info.setInfo(PROMOTION_GROUP, promotionGroup);
    }
    
    /**
     * Gets the promotion group associated with this exception.
     * 
     * @return  The promotion group associated with this exception.
     */
    public String getPromotionGroup()
    {
        // The cast assumes the entry was stored as a String, as the string constructor does.
        return (String)m_info.getInfo(PROMOTION_GROUP);
    }
}
