/*
 * Static entry points, keyed by session id, for login, yes/no, text and choice prompts and for
 * progress and message output. Each first checks whether the session carries a Jpcli run context;
 * if it does, the request goes to JpcliCallbacks. Otherwise Cpcli maps the session id to a native
 * handle, and the private native overload of the same name is called with it. The public and
 * native overloads differ only in their first parameter, a Long session id versus an int handle,
 * and that parameter is what selects the native one.
 */
package pvcs.cpcli;

import java.util.Vector;

import pvcs.exception.PvcsLoginCancelledByUserException;
import pvcs.jpcli.JpcliCallbacks;
import pvcs.jpcli.JpcliLoginPromptInfo;
import pvcs.system.PvcsSystem;

// This class contains methods used for callbacks.
public class CpcliNativeCallbacks
{

    public CpcliNativeCallbacks()
    {
    }

    public static CpcliLoginPromptInfo promptForLogin(Long sessionId, int msgKind, int msgFlags,
        String message, String loginId, String defaultUser,
        boolean allowPersist, boolean showLoginField, boolean showPersist)
    {
        // The Jpcli route copies the answer into a CpcliLoginPromptInfo so both routes return the
        // same type; a cancelled prompt surfaces as a null return rather than an exception.
        if (isJpcliSession(sessionId)) {
            JpcliLoginPromptInfo info;
            try {
                // The callers pass the user id, password and description in that order.
                info = JpcliCallbacks.promptForLogin(sessionId, msgKind, msgFlags, message, defaultUser,
                    loginId, allowPersist, showLoginField, showPersist);
            } catch (PvcsLoginCancelledByUserException e) {
                info = null;
            }
            if (info == null)
                return null;
            CpcliLoginPromptInfo cinfo = new CpcliLoginPromptInfo();
            cinfo.setLoginId(info.getLoginId());
            cinfo.setPassword(info.getPassword());
            cinfo.setPersist(info.getPersist());
            return cinfo;
        }
        Cpcli cpcli;
        int ptr;
                
        cpcli = Cpcli.getCpcli();
        // getHandleFromSessionId supplies the native handle for this session; passing it as an int
        // below picks the native overload instead of calling this method again.
        ptr = cpcli.getHandleFromSessionId(sessionId);
        
        return promptForLogin(ptr, msgKind, msgFlags, message, loginId, defaultUser,
                              allowPersist, showLoginField, showPersist);
    }
    
    public static int promptForYesNo(Long sessionId, int msgKind, int msgFlags, String msgText)
    {
        if (isJpcliSession(sessionId))
            return JpcliCallbacks.promptForYesNo(sessionId, msgKind, msgFlags, msgText);
        Cpcli cpcli;
        int ptr;
                
        cpcli = Cpcli.getCpcli();
        ptr = cpcli.getHandleFromSessionId(sessionId);
        
        return promptForYesNo(ptr, msgKind, msgFlags, msgText);
    }
    
     
    public static String promptForText(Long sessionId, int msgKind, int msgFlags, String msgText)
    {
        if (isJpcliSession(sessionId))
            return JpcliCallbacks.promptForText(sessionId, msgKind, msgFlags, msgText);
        Cpcli cpcli;
        int ptr;
                
        cpcli = Cpcli.getCpcli();
        ptr = cpcli.getHandleFromSessionId(sessionId);
        
        return promptForText(ptr, msgKind, msgFlags, msgText);
    }
    
    public static int promptForChoice(Long sessionId, int msgKind, int msgFlags,
                                       Vector choices, String msgText, String defaultChoice)
    {
        if (isJpcliSession(sessionId))
            return JpcliCallbacks.promptForChoice(sessionId, msgKind, msgFlags, choices, defaultChoice, msgText);
        Cpcli cpcli;
        int ptr;
                
        cpcli = Cpcli.getCpcli();
        ptr = cpcli.getHandleFromSessionId(sessionId);
        
        return promptForChoice(ptr, msgKind, msgFlags, choices, msgText, defaultChoice);
    }
    
     
    public static void outProgress(Long sessionId, int msgKind, int msgFlags,
                                    String msgText, int percentComplete)
    {
        if (isJpcliSession(sessionId)) {
            JpcliCallbacks.outProgress(sessionId, msgKind, msgFlags, msgText, percentComplete);
            // Returning here keeps the progress text from also reaching native output.
            return;
        }
        Cpcli cpcli;
        int ptr;
                
        cpcli = Cpcli.getCpcli();
        ptr = cpcli.getHandleFromSessionId(sessionId);
        
        outProgress(ptr, msgKind, msgFlags, msgText, percentComplete);
    }
    
   
    /**
     * Output a message to the user.
     */
    public static void outMessage(Long sessionId, int msgKind, int msgFlags, String msgText)
    {
        if (isJpcliSession(sessionId)) {
            JpcliCallbacks.outMessage(sessionId, msgKind, msgFlags, msgText);
            return;
        }
        Cpcli cpcli;
        int ptr;
                
        cpcli = Cpcli.getCpcli();
        ptr = cpcli.getHandleFromSessionId(sessionId);
        
        outMessage(ptr, msgKind, msgFlags, msgText);
        
    }
    
    /**
     * A session run through Jpcli carries its run context: its prompts go to the Java callbacks
     * of that context (JpcliCallbacks) rather than to the native caller's.
     */
    private static boolean isJpcliSession(Long sessionId)
    {
        try {
            // Only the presence of a value under the run-context key is tested; any exception from
            // the lookup counts as a non-Jpcli session, so the call falls through to the native
            // route.
            return PvcsSystem.getSystem().getSession(sessionId).getValue("pvcs.jpcli.JpcliRunContext") != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * These native counterparts take the int handle from Cpcli in place of the session id.
     */
    private static native CpcliLoginPromptInfo promptForLogin(int ptr, int msgKind, int msgFlags,
        String message, String loginId, String defaultUser,
        boolean allowPersist, boolean showLoginField, boolean showPersist);
    
    private static native int promptForYesNo(int ptr, int msgKind, int msgFlags, String msgText);
    
    private static native String promptForText(int ptr, int msgKind, int msgFlags, String msgText);
    
    private static native int promptForChoice(int ptr, int msgKind, int msgFlags,
        Vector choices, String msgText, String defaultChoice);
    
    private static native void outProgress(int ptr, int msgKind, int msgFlags,
        String msgText, int percentComplete);
        
    private static native void outMessage(int ptr, int msgKind, int msgFlags, String msgText);
}
