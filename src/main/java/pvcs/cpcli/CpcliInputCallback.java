/*
 * Feeds input lines to the Jpcli layer by calling, through native code, the input function whose
 * pointer the CpcliUserContext holds, along with that context's own pointer.
 */
package pvcs.cpcli;

import pvcs.jpcli.JpcliInputCallback;

public class CpcliInputCallback implements JpcliInputCallback
{
    /**
     * Return the next line of data from standard input.
     */
    public String Input(Object context)
    {
        CpcliUserContext userContext;
        long contextPtr;
        long funcPtr = 0;
        
        userContext = (CpcliUserContext) context;
        contextPtr = userContext.getUserContextPtr();
        
        try {
            funcPtr = userContext.getInputFunctionPtr();
        }
        catch (CpcliCallbackException ex) {
            return null;
        }
        
        return inStringCallback(funcPtr, contextPtr);
    }
    
    private native String inStringCallback(long funcPtr, long ptr);
}
