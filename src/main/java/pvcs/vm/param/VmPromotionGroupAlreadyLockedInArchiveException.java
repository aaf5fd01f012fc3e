package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * An exception indicating that the requested lock could not be set as another 
 * revision, associated with the same promotion group  has already been locked 
 * within the same archive.
 * 
 */
public class VmPromotionGroupAlreadyLockedInArchiveException extends
        VmArchiveException 
{

    /**
     * This field is static, so every construction overwrites the one shared instance; it is only
     * read right after being filled in setInfo.
     */
    private static PvcsExceptionInfo m_info;
    
    /**
     * Instantiates a new promotion group already locked in archive exception.
     * 
     * @param archiveName
     *          The name of the associated archive.
     * @param promotionGroup
     *          The promotion group associated with this exception.
     */
    public VmPromotionGroupAlreadyLockedInArchiveException(String archiveName, String promotionGroup)
    {
        // The archive name fills {0} and the group fills {1}; setInfo stores the same two values
        // under the keys setInfoArgs reads back.
        super(I18n.getStr(VmPromotionGroupAlreadyLockedInArchiveException.class.getName(), "PVCS_E_GROUP_LOCKED", "Could not lock the revision, stored in the archive, \"{0}\", because a revision associated with the promotion group {1} is already locked by some user.", setArgs(archiveName, promotionGroup)), setInfo(archiveName, promotionGroup));
    }
    
    private static Object[] setArgs(String archiveName, String promotionGroup)
    {
        Object[] args = {archiveName, promotionGroup};
        return args;
    }
    
    /**
     * Keys here must match the literals in setInfoArgs, or an exception rebuilt from info loses
     * its message arguments.
     */
    private static PvcsExceptionInfo setInfo(String archiveName, String promotionGroup)
    {
        m_info = new PvcsExceptionInfo();
        m_info.setInfo("ARCHIVE_NAME", archiveName);
        m_info.setInfo("PROMOTION_GROUP", promotionGroup);
        return m_info;
    }
    
    /**
     * Instantiates a new promotion group already locked in archive exception with associated exception 
     * information.
     * 
     * @param info
     *          The associated exception information.
     */
    public VmPromotionGroupAlreadyLockedInArchiveException(PvcsExceptionInfo info)
    {
        super(I18n.getStr(VmPromotionGroupAlreadyLockedInArchiveException.class.getName(), "PVCS_E_GROUP_LOCKED", "Could not lock the revision, stored in the archive, \"{0}\", because a revision associated with the promotion group {1} is already locked by some user.", setInfoArgs(info)), info);
    }


    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        // Order must follow the message placeholders: archive name for {0}, promotion group for
        // {1}.
        Object[] args = {info.getInfo("ARCHIVE_NAME"), info.getInfo("PROMOTION_GROUP")};
        return args;
    }
}
