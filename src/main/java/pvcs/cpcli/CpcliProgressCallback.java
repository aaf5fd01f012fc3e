/*
 * Forwards Jpcli progress messages, including their percent-complete value, to native progress
 * output along with the user-context pointer from the CpcliUserContext given as context.
 */
package pvcs.cpcli;

import pvcs.jpcli.JpcliProgressCallback;

public class CpcliProgressCallback implements JpcliProgressCallback
{
    /**
     * Output a progress message to the user.
     */
    public void Progress(int msgKind, int msgFlags, String msgText, int msgPercentComplete, Object context)
    {
        CpcliUserContext userContext;
        long contextPtr;
        
        // The context must be a CpcliUserContext.
        userContext = (CpcliUserContext) context;
        contextPtr = userContext.getUserContextPtr();
        
        outProgress(msgKind, msgFlags, msgText, msgPercentComplete, contextPtr);
    }
    
    private static native void outProgress(
        int msgKind, int msgFlags, String msgText, int msgPercentComplete, long ptr);
}
