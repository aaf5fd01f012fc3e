/*
 * Forwards a Jpcli message, with its kind and flags, to native output code together with the
 * user-context pointer taken from the CpcliUserContext passed as context.
 */
package pvcs.cpcli;

import pvcs.jpcli.JpcliMessageCallback;

public class CpcliMessageCallback implements JpcliMessageCallback
{
    /**
     * Output a message to the user.
     */
    public void Message(int msgKind, int msgFlags, String msgText, Object context)
    {
        CpcliUserContext userContext;
        long contextPtr;
        
        userContext = (CpcliUserContext) context;
        contextPtr = userContext.getUserContextPtr();
        
        outMessage(msgKind, msgFlags, msgText, contextPtr);
    }
    
    private static native void outMessage(int msgKind, int msgFlags, String msgText, long ptr);
}
