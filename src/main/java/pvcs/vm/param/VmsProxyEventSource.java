package pvcs.vm.param;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import pvcs.event.PvcsCallbackException;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.event.PvcsProxyEventSource;
import pvcs.util.PvcsReflect;

/**
* The proxy event source for the VM library.  Records method calls so they
* can be played back on another listener.
**/
public class VmsProxyEventSource 
    implements
        PvcsProxyEventSource,
        PvcsPromptingCallbackEventSource {    
    //~ Instance fields ........................................................
    
    // List to information on a method invocation on a remote PromptListener
    protected Vector m_methodsToInvoke = new Vector();
    //~ Methods ................................................................
    
    public VmsProxyEventSource() {}
    
    /** setCancel() forwards to remote */
    public void setCancel() {
        // Calls are not applied here. Each one is stored as a pair of method name and argument
        // array, in call order, for playbackCalls to replay.
        Object[] args = new Object[0];
        Object[] method = new Object[] {
            "setCancel",
            args};
        m_methodsToInvoke.addElement(method);
    }
    
    /** setCancel() forwards to remote */
    public void setCancel(boolean keepProcessingMore) {
        // The flag is boxed so the recorded call can be replayed through reflection as
        // setCancel(Boolean-wrapped boolean).
        Object[] args = new Object[] {new Boolean(keepProcessingMore)};
        Object[] method = new Object[] {
            "setCancel",
            args};
        m_methodsToInvoke.addElement(method);
    }
    
    /** Propogate this method to remote */
    public void setAnswer(Object answer, Boolean dontAskMoreFlag) {
        Object[] args = new Object[] {answer, dontAskMoreFlag};
        Object[] method = new Object[] {
            "setAnswer",
            args};
        m_methodsToInvoke.addElement(method);
    }
    
    /** getAnswer() is not available to remote */
    public Object getAnswer() {
        // Answers only exist on the listener the calls are played back to, so this proxy always
        // reports no answer.
        return null;
    }
    
    /** getCancel() is not available for remote */
    public boolean getCancel() {
        return false;
    }
    
    /** getDontAskMeAgain() is not available for remote */
    public boolean getDontAskMeAgain() {
        return false;
    }
    
    /** Propagate method calls to remote. */
    public void playbackCalls(Object listener) throws
        PvcsCallbackException {
        // Calls are replayed in the order they were recorded. The list is not cleared, so a second
        // playback replays them all again.
        int count = m_methodsToInvoke.size();
        for(int i = 0; i < count; i++) {
            Object method[] = (Object[]) m_methodsToInvoke.elementAt(i);
            String methodName = (String) method[0];
            Object args[] = (Object[]) method[1];
            // An exception thrown inside the target method stops the playback and is wrapped.
            // Calls after it are not replayed.
            try {
                PvcsReflect.reflectCall(listener, methodName, args);
            }
            catch(InvocationTargetException e) {
                // propagate as a PvcsCallbackException
                throw new PvcsCallbackException(e);
            }
        }
    }
}
