/*
 * Answers Jpcli login prompts through a native prompt, passing every prompt argument plus the
 * user-context pointer taken from the CpcliUserContext. A null answer becomes
 * PvcsLoginCancelledByUserException, so callers receive either login details or an exception.
 */
package pvcs.cpcli;

import pvcs.exception.PvcsLoginCancelledByUserException;
import pvcs.jpcli.JpcliLoginPromptCallback;
import pvcs.jpcli.JpcliLoginPromptInfo;

public class CpcliLoginPromptCallback implements JpcliLoginPromptCallback
{
    /**
     * Get login id and password.
     */
    public JpcliLoginPromptInfo LoginPrompt(
        int kind, int flags, String message, String loginId, String defaultUser,
        boolean allowPersist, boolean showLoginField, boolean showPersist, Object context)
    throws PvcsLoginCancelledByUserException
    {
        CpcliUserContext userContext;
        JpcliLoginPromptInfo info;
        long contextPtr;
        
        // The context must be a CpcliUserContext; any other type fails this cast.
        userContext = (CpcliUserContext) context;
        contextPtr = userContext.getUserContextPtr();
        
        info = promptForLogin(kind, flags, message, loginId, defaultUser,
                              allowPersist, showLoginField, showPersist, contextPtr);
        if (info == null) {
            // User cancelled login
            throw new PvcsLoginCancelledByUserException();
        }
        
        return info;
    }
    
    private static native JpcliLoginPromptInfo promptForLogin(int kind, int flags,
        String message, String loginId, String defaultUser,
        boolean allowPersist, boolean showLoginField, boolean showPersist, long contextPtr);
}
