package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**
 * A base class for exceptions associated with VM Projects.
 * 
 */
public class VmProjectSemaphoreException extends VmException {

    /** The name of the project specified with this exception. */
    protected static final String PROJECT_SEMAPHORE_NAME = "PROJECT_SEMAPHORE_NAME";
    
    /** The location of the project specified with this exception. */
    protected static final String PROJECT_SEMAPHORE_LOCATION = "PROJECT_SEMAPHORE_LOCATION";
    
    /**
     * Never null after construction unless a caller passes a null info to the two-argument
     * constructor, in which case both getters would fail.
     */
    private PvcsExceptionInfo m_info;    

    /**
     * Instantiates a new project exception.
     * 
     * @param message
     *          The exception message.
     */
    protected VmProjectSemaphoreException(String message)
    {
        super(message);
        // A fresh empty info keeps the getters from failing; they then return null for name and
        // location.
        m_info = new PvcsExceptionInfo();
    }
    
    /**
     * Instantiates a new project exception with associated exception 
     * information.
     * 
     * @param message
     *          The exception message.
     * @param info
     *          The associated exception information.
     */
    protected VmProjectSemaphoreException(String message, PvcsExceptionInfo info)
    {
        super(message);
        // The given info is kept by reference, so later changes by the caller show through the
        // getters.
        m_info = info;
    }
    
    /**
     * Instantiates a new project exception.
     * 
     * @param message
     *          The exception message.
     * @param name
     *          The name of the project associated with this exception.
     */
    protected VmProjectSemaphoreException(String message, String name)
    {
        super(message);
        m_info = new PvcsExceptionInfo();
        // Only the name is recorded here, so getProjectSemaphoreLocation returns null for
        // exceptions built this way.
        m_info.setInfo(PROJECT_SEMAPHORE_NAME, name);
    }

    /**
     * Instantiates a new project exception.
     * 
     * @param message
     *          The exception message.
     * @param name
     *          The name of the project associated with this exception.
     * @param location
     *          The location of the project associated with this exception.
     */
    protected VmProjectSemaphoreException(String message, String name, String location)
    {
        super(message);
        m_info = new PvcsExceptionInfo();
        m_info.setInfo(PROJECT_SEMAPHORE_NAME, name);
        m_info.setInfo(PROJECT_SEMAPHORE_LOCATION, location);
    }
    
    /**
     * Gets the name of the project associated with this exception.
     * 
     * @return  The name of the target project associated with this 
     *          exception.
     */
    public String getProjectSemaphoreName()
    {
        // The cast assumes the name entry was stored as a String, which holds for the constructors
        // in this class.
        return (String)m_info.getInfo(PROJECT_SEMAPHORE_NAME);
    }
    
    /**
     * Gets the location of the project associated with this exception.
     * 
     * @return  The location of the target project associated with this 
     *          exception.
     */
    public String getProjectSemaphoreLocation()
    {
        return (String)m_info.getInfo(PROJECT_SEMAPHORE_LOCATION);
    }
}
