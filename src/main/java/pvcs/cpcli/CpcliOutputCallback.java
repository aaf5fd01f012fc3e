/*
 * Sends each output line from the Jpcli layer to the native output function whose pointer the
 * CpcliUserContext holds, along with that context's own pointer.
 */
package pvcs.cpcli;

import pvcs.jpcli.JpcliOutputCallback;

public class CpcliOutputCallback implements JpcliOutputCallback
{
    /**
     * Output a line of text to standard output.
     */
    public void Output(String outText, Object context)
    {
        CpcliUserContext userContext;
        long contextPtr;
        long funcPtr = 0;
                
        userContext = (CpcliUserContext) context;
        contextPtr = userContext.getUserContextPtr();
        
        try {
            funcPtr = userContext.getOutputFunctionPtr();
        }
        catch (CpcliCallbackException ex) {
        	// Without an output function the text is dropped silently.
        	return;
        }
        
        outStringCallback(outText, funcPtr, contextPtr);
    }
    
    private native void outStringCallback(String text, long funcPtr, long ptr);
}
