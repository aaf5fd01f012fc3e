package pvcs.cpcli;

import pvcs.session.PvcsSession;
import pvcs.system.PvcsSessionEvent;
import pvcs.system.PvcsSessionListener;
import pvcs.system.PvcsSystem;

// Keeps the reference count of the native session handle in step
// as sessions are cloned and removed.
public class CpcliSessionListener implements PvcsSessionListener
{
    
    protected Long m_currentSessionId;
    
    CpcliSessionListener()
    {
        // The session id is captured when the listener is built, and no method here reads it
        // again.
        m_currentSessionId = PvcsSystem.getSystem().getSession().getId();
    }
    
    /**
     * Notifies a listener that it has been added to a session.
     * @param event     the session event containing the session
     *                  parent and child of current object.
     */
    public void registerSession(PvcsSessionEvent event)
    {
        PvcsSession session;
        Integer handle;
        PvcsSession newSession;
        Integer newhandle;
        
        session = event.getSession();
        newSession = event.getNewSession();
        handle = (Integer)session.getValue("CPCLI_NATIVE_SESSION_HANDLE");
        newhandle = (Integer)newSession.getValue("CPCLI_NATIVE_SESSION_HANDLE");
        
        // The handle the new session held so far is released before it is overwritten, so its
        // count does not leak.
        if (newhandle != null) {
            // Release the handle the new session held so far.
            decrementHandleRefCount(newhandle.intValue());
        }
        
        // The count is incremented before the shared handle is stored. Both sessions then hold one
        // reference each.
        if (handle != null) {
            // Share the current handle with the new session.
            incrementHandleRefCount(handle.intValue());
            newSession.putValue("CPCLI_NATIVE_SESSION_HANDLE", handle);
        }
        else {
            // A parent with no handle leaves the child with none as well.
            newSession.removeValue("CPCLI_NATIVE_SESSION_HANDLE");
        }
    }
    
    /**
     * Notifies a listener that it has been added to a session.
     * @param event     the session event containing the session
     *                  parent and child of current object.
     */
    public void bindSession(PvcsSessionEvent event)
    {
    }
    
    /**
     * Notifies a listener that it has been removed from a session.
     * @param event     the session event containing the session
     *                  parent and child of current object.
     */
    public void unregisterSession(PvcsSessionEvent event)
    {
    }
    
    /**
     * Notifies a listener that a session is closed an object will be removed.
     * @param event     the session event containing the session parent.
     */
    public void removeSession(PvcsSessionEvent event)
    {
        Integer handle;
        PvcsSession session;
        
        session = event.getSession();
        
        handle = (Integer)session.getValue("CPCLI_NATIVE_SESSION_HANDLE");
        // Each session holding the handle accounts for one reference, so removing a session
        // releases exactly one.
        if (handle != null) {
            // The session no longer uses the handle, so decrement the refcount.
            decrementHandleRefCount(handle.intValue());
        }
        
        // The session-to-handle mapping is removed after the count is decremented, even when the
        // session had no handle.
        Cpcli.getCpcli().removeSessionHandle(event.getSession());
        
    }
    
    private native void incrementHandleRefCount(int handle);
    private native void decrementHandleRefCount(int handle);
}
