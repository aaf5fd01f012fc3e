package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**
 * An exception indicating that the requested operation could not be 
 * completed for any reason.  
 * 
 */
public class VmRedirectionException extends VmException {

    /** The redirection name. */
    protected static final String REDIRECTION_NAME = "REDIRECTION_NAME";
    
    /**
     * Holds the REDIRECTION_NAME entry; it is null only if a null info is passed to the
     * two-argument constructor.
     */
    private PvcsExceptionInfo m_info;
    
    /**
     * Instantiates a new redirection exception.
     * 
     * @param message
     *          The exception message.
     */
    protected VmRedirectionException(String message)
    {
        super(message);
        // An empty info keeps getRedirectionName from failing; it then returns null.
        m_info = new PvcsExceptionInfo();
    }
    
    /**
     * Instantiates a new redirection exception with associated exception information.
     * 
     * @param message
     *          The exception message.
     * @param info
     *          The associated exception information.
     */
    protected VmRedirectionException(String message, PvcsExceptionInfo info)
    {
        super(message);
        // The info is kept by reference, so later changes by the caller are visible through the
        // getter.
        m_info = info;
    }
    
    /**
     * Instantiates a new redirection exception.
     * 
     * @param message
     *          The exception message.
     * @param redirectionName
     *          The name of the redirection associated with this exception.
     */
    protected VmRedirectionException(String message, String redirectionName)
    {
        super(message);
        m_info = new PvcsExceptionInfo();
        // The only constructor that records the name; the others leave getRedirectionName
        // returning null unless the given info holds it.
        m_info.setInfo(REDIRECTION_NAME, redirectionName);
    }
    
    /**
     * Gets the name of the redirection associated with this exception.
     * 
     * @return  The name of the target redirection associated with this 
     *          exception.
     */
    public String getRedirectionName()
    {
        return (String)m_info.getInfo(REDIRECTION_NAME);
    }
}
