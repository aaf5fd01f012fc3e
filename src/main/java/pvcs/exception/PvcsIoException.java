package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception that indicates an input/output problem.
 */
public class PvcsIoException extends PvcsException
{
    /**
     * Constructs an input/output exception for the given resource.
     *
     * @param strResource A string that locates the resource relating to this exception.
     */
    public PvcsIoException(String strResource)
    {
        // The resource location is the base message that any additional detail is appended to.
        super(strResource);
    }

    /**
     * Add more high-level detail about the exception; only the first detail given is kept
     */
    public void additionalInfo(String strAdditionalInfo)
    {
        // Keeps only the first detail, so later callers higher up the stack cannot overwrite the
        // most specific one.
        if (null == m_additionalInfo)
            m_additionalInfo = strAdditionalInfo;
    }

    /**
     * Gets the message, followed by the additional detail if there is any
     */
    public String getMessage()
    {
        String strMsg = super.getMessage();

        // Without detail, the plain message is returned; with it, the detail goes on a new
        // tab-indented line, e.g. "msg\n\tdetail".
        if (null == m_additionalInfo)
            return strMsg;
        else
            return I18n.getStr(this, "FULL_MSG", "{0}\n\t{1}", new String[]{ strMsg, m_additionalInfo });
    }

    /**
     * Null until the first additional detail is given.
     */
    protected String m_additionalInfo;
}
