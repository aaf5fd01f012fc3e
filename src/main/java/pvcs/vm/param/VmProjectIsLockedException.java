package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * An exception indicating that a requested operation could not be completed 
 * because the target Project was locked.
 * 
 */
public class VmProjectIsLockedException extends VmProjectSemaphoreException
{

    /**
     * Instantiates a new project is locked exception.
     * 
     */
    public VmProjectIsLockedException() {
        // The message takes no arguments, so the placeholder-free default text is used as is and
        // no exception information is attached.
        super(I18n.getStr(VmProjectIsLockedException.class.getName(), "PVCS_E_PROJECT_BUSY", "Could not access this project because it is locked by another user."));
    }
    
    /**
     * Instantiates a new project is locked exception with associated exception 
     * information.
     * 
     * @param info
     *          The associated exception information.
     */
    public VmProjectIsLockedException(PvcsExceptionInfo info)
    {
        // The info is passed on to the base so callers can still read project name and location;
        // the message itself ignores it.
        super(I18n.getStr(VmProjectIsLockedException.class.getName(), "PVCS_E_PROJECT_BUSY", "Could not access this project because it is locked by another user.", setInfoArgs(info)), info);
    }
    
    /**
     * Always returns an empty array, because the locked-project message has no placeholders to
     * fill.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object[] args = {};
        return args;
    }
}
