/*
 * Answers Jpcli text prompts by calling a native prompt with the kind, flags, text and the
 * user-context pointer from the CpcliUserContext, and returns its string as given.
 */
package pvcs.cpcli;

import pvcs.jpcli.JpcliTextPromptCallback;

public class CpcliTextPromptCallback implements JpcliTextPromptCallback
{
    /**
     * Prompt the user for text.
     */
    public String TextPrompt(int promptKind, int promptFlags, String promptText, Object context)
    {
        CpcliUserContext userContext;
        long contextPtr;
        
        userContext = (CpcliUserContext) context;
        contextPtr = userContext.getUserContextPtr();
        
        return promptForText(promptKind, promptFlags, promptText, contextPtr);
    }
    
    private static native String promptForText(int promptKind, int promptFlags, String promptText, long ptr);
}
