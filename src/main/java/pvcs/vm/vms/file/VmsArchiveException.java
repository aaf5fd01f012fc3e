package pvcs.vm.vms.file;

import pvcs.exception.PvcsExceptionInfo;

/**
 * This class is the base class for all archive-related exceptions.
 * It contains the information about all the records relating to an archive.
 */ 
public class VmsArchiveException extends VmsException
{
    /**
     * The archive name field.
     */
    static protected final String   ARCHIVE_NAME    = "ARCHIVE_NAME";

    /**
     * The promotion group name field.
     */
    static protected final String   PROMOTION_GROUP = "PROMOTION_GROUP";

    /**
     * The version label field.
     */
    static protected final String   VERSION_LABEL   = "VERSION_LABEL";

    /**
     * The revision number of an existing revision.
     */
    static protected final String   EXISTING_REVISION   = "EXISTING_REVISION";

    /**
     * The extended info.
     */
    private PvcsExceptionInfo       m_info;

    /**
     * Create a new VM archive exception.
     * 
     * @param   msg The exception message.
     */
    protected VmsArchiveException(String msg)
    {
        super(msg);
        // Every constructor leaves m_info set to an object, so the getters below never dereference
        // null unless a null extended argument is passed.
        m_info = new PvcsExceptionInfo();
    }

    /**
     * Create a new VM archive exception.
     * 
     * @param   msg         The exception message.
     * @param   extended    The extended information.
     */
    protected VmsArchiveException(String msg, PvcsExceptionInfo extended)
    {
        super(msg);
        // The extended info is stored as given and is not copied.
        m_info = extended;
    }

    /**
     * Create a new VM archive exception.
     * 
     * @param   msg The exception message.
     * @param   archiveName The name of the archive.
     */
    protected VmsArchiveException(String msg, String archiveName)
    {
        super(msg);
        m_info = new PvcsExceptionInfo();
        // This is the only constructor that stores the archive name. With the other constructors,
        // getArchiveName depends on what the info holds.
        m_info.setInfo(ARCHIVE_NAME, archiveName);
    }

    /**
     * Get the name of the archive.
     * 
     * @return  The name of the archive.
     */
    public String getArchiveName()
    {
        // The value is cast to String, so anything stored under this key must be a String.
        return (String)m_info.getInfo(ARCHIVE_NAME);
    }

    /**
     * Return the promotion group related to the exception, or null if one was
     * not returned.
     * 
     * @return  The promotion group related to the exception, or null if one was
     *          not returned.
     */
    public String getPromotionGroup()
    {
        return (String)m_info.getInfo(PROMOTION_GROUP);
    }

    /**
     * Return the version label related to the exception, or null if one was
     * not returned.
     * 
     * @return  The version label related to the exception, or null if one was
     *          not returned.
     */
    public String getVersionLabel()
    {
        return (String)m_info.getInfo(VERSION_LABEL);
    }

    /**
     * If applicable, return an existing revision that was the problem.
     * Returns null if not applicable.
     * 
     * @return  An existing revision that was the problem.
     *          Returns null if not applicable.
     */
    public String getExistingRevision()
    {
        return (String)m_info.getInfo(EXISTING_REVISION);
    }
}
