package pvcs.vm.param;

import pvcs.exception.PvcsException;

/**
* public interface to a VM file system service
**/
public interface VmsService extends VmsAccess {
    /** Invoke VMS action and get back requested results */
    public Object vmsAction(VmsContext arg, VmsAction action)
        throws PvcsException;
    
    /**
     * Locks the service for the given context. Unlocking declares the narrower VmException.
     */
    public void lockVms(VmsContext arg) throws PvcsException;
    public void unlockVms(VmsContext arg) throws VmException;
    
}
