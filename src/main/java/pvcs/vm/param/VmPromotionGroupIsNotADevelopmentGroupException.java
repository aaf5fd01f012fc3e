package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * An exception indicating that the requested operation could not be performed 
 * because the specified promotion group is in fact not a lowest-level promotion 
 * group.
 * 
 */
public class VmPromotionGroupIsNotADevelopmentGroupException extends VmArchiveException {

    /** The exception information. */
    protected static PvcsExceptionInfo m_info;
    
    /**
     * Instantiates a new promotion group is a not a development group exception.
     * 
     * @param archiveName
     *          The name of the associated archive.
     * @param promotionGroup
     *          The promotion group associated with this exception.
     */
    public VmPromotionGroupIsNotADevelopmentGroupException (String archiveName, String promotionGroup)
    {
        // buildMessage and setInfo take the same two values, keeping the message and the stored
        // info in step.
        super(buildMessage(setArgs(archiveName, promotionGroup)), setInfo(archiveName, promotionGroup));
    }
    
    /**
     * Instantiates a promotion group is a not a development group exception.
     * 
     * @param message
     *          The exception message.
     * @param info
     *          The exception information.
     */
    public VmPromotionGroupIsNotADevelopmentGroupException(String message, PvcsExceptionInfo info) {
        // Lets subclasses supply their own message text while keeping the info layout of this
        // class.
        super(message, info);
    }

    /**
     * Sets the arguments to this exception.
     * 
     * @param archiveName
     *          The name of the target archive associated with this exception.
     * @param promotionGroup
     *          The name of the promotion group associated with this exception.
     * 
     * @return  The array of arguments.
     */
    protected static Object[] setArgs(String archiveName, String promotionGroup)
    {
        // Order must match the placeholders: archive name for {0}, promotion group for {1}.
        Object[] args = {archiveName, promotionGroup};
        return args;
    }
    
    /**
     * Sets the information associated with this object.
     * 
     * @param archiveName
     *          The name of the target archive associated with this object.
     * @param promotionGroup
     *          The name of the promotion group associated with this object.
     * 
     * @return  The exception information.
     */
    protected static PvcsExceptionInfo setInfo(String archiveName, String promotionGroup)
    {
        // m_info is static and shared by all instances and subclasses; each call replaces it, so
        // read the returned value rather than the field.
        m_info = new PvcsExceptionInfo();
        // These literal keys must match those read in setInfoArgs and by subclasses through the
        // getters.
        m_info.setInfo("ARCHIVE_NAME", archiveName);
        m_info.setInfo("PROMOTION_GROUP", promotionGroup);
        return m_info;
    }

    
    /**
     * Instantiates a promotion group is a not a development group exception with associated exception 
     * information.
     * 
     * @param info
     *          The associated exception information.
     */
    public VmPromotionGroupIsNotADevelopmentGroupException(PvcsExceptionInfo info)
    {
        super(buildMessage(setInfoArgs(info)), info);
    }


    /**
     * Reads the same keys setInfo writes; missing entries become null message arguments.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object[] args = {info.getInfo("ARCHIVE_NAME"), info.getInfo("PROMOTION_GROUP")};
        return args;
    }
    
    /**
     * Shared by both public constructors so the lock message text and key stay identical.
     */
    private static String buildMessage(Object[] args)
    {
        return I18n.getStr(VmPromotionGroupIsNotADevelopmentGroupException.class, "PVCS_E_NOT_DEV_GROUP", "Could not lock the revision, stored in the archive \"{0}\", because the promotion group {1} is not a lowest-level promotion group.", args);
    }
}
