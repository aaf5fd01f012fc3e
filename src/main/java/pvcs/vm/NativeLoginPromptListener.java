/*
 * Answers login prompt events by showing native dialogs through CpcliNativeCallbacks and writing
 * the chosen credentials back to the event or its login source. Each handler gets the session from
 * VmCmdSet's system and returns at once when the session holds a "PROMPTING" value, so no dialog
 * is shown then. loginPrompt and acdbLoginPrompt first report the failure reason through
 * showLoginMessage, then pick a prompt type from the reason codes. They pass the dialog's answer
 * to the login source, or throw PvcsLoginCancelledByUserException when the dialog returns null.
 * loginConfirm instead asks whether a missing user should be created.
 */
package pvcs.vm;

import pvcs.cpcli.CpcliLoginPromptInfo;
import pvcs.cpcli.CpcliNativeCallbacks;
import pvcs.event.PvcsLoginPromptEvent;
import pvcs.event.PvcsLoginSource;
import pvcs.exception.PvcsLoginCancelledByUserException;
import pvcs.i18n.I18n;
import pvcs.session.PvcsSession;
import pvcs.suite.PvcsInvalidPasswordException;
import pvcs.suite.PvcsLoginPromptListener;
import pvcs.suite.PvcsUserNotFoundException;
import pvcs.vm.param.VmAcdbLoginPromptEvent;
import pvcs.vm.param.VmAcdbLoginPromptListener;
import pvcs.vm.param.VmUserInAccessDBExpiredException;

public class NativeLoginPromptListener implements PvcsLoginPromptListener, VmAcdbLoginPromptListener {
    /**
     * Session key whose presence makes the next loginPrompt skip its error message; loginPrompt
     * removes the key, so it affects only one prompt.
     */
    protected static final String OPEN_ROOT = "OPEN_ROOT";

    /**
     * Cached class used as the I18n lookup key, loaded lazily through loadClass on first use.
     */
    static Class nativeLoginPromptListenerClass;

    /**
     * A yes/no result of 1 or 3 continues, and any other result cancels. The second login dialog
     * runs only when the event has a non-empty password, and its password replaces the event's;
     * with a null or empty password the event is left unchanged.
     */
    public void loginConfirm(PvcsLoginPromptEvent event) throws PvcsLoginCancelledByUserException {
        PvcsSession session = VmCmdSet.getCmdSet().getSystem().getSession();
        String prompting = (String) session.getValue("PROMPTING");
        if (prompting != null) {
            return;
        }
        String userId = event.getUserId();
        String msg = I18n.getStr(nativeLoginPromptListenerClass == null ? nativeLoginPromptListenerClass = loadClass("pvcs.vm.NativeLoginPromptListener")
            : nativeLoginPromptListenerClass, "CreateUserConfirmFormat", "{0}\nUser does not exist.\n\nDo you want to create a new user?",
            userId);
        int r = CpcliNativeCallbacks.promptForYesNo(session.getId(), 1, 21, msg);
        if ((r == 1) || (r == 3)) {
            String password = event.getPassword();
            if ((password != null) && (password.length() > 0)) {
                String description = event.getDescription();
                CpcliLoginPromptInfo loginInfo = CpcliNativeCallbacks.promptForLogin(session.getId(), 1, 2, event.getUserId(), password,
                    description, true, false, false);
                if (loginInfo == null) {
                    throw new PvcsLoginCancelledByUserException();
                }
                event.setPassword(loginInfo.getPassword());
            }
        } else {
            throw new PvcsLoginCancelledByUserException();
        }

    } // loginConfirm

    public void loginPrompt(PvcsLoginPromptEvent event) throws PvcsLoginCancelledByUserException {
        PvcsSession session = VmCmdSet.getCmdSet().getSystem().getSession();
        Object prompting = session.getValue("PROMPTING");
        if (prompting != null) {
            return;
        }

        // Read before the message step, because the key is removed in the same branch that skips
        // the message.
        boolean openRoot = session.getValue(OPEN_ROOT) != null;
        int originalReason = event.getOriginalReason();
        int reason = event.getReason();
        String currentUserId = event.getUserId();
        String currentPassword = event.getPassword();
        if (!openRoot) {
            showLoginMessage(session.getId(), reason, currentUserId, currentPassword);
        } else {
            session.removeValue(OPEN_ROOT);
        }
        PvcsLoginSource loginSrc = event.getPvcsLoginSource();
        String description = event.getDescription();

        // The original-reason check comes last, so it overrides the reason check; for example,
        // reason 2 with original reason 5 gives prompt type 3.
        int promptType = 1;
        if (reason == 2) {
            promptType = 2;
        }
        if ((originalReason == 5) || (originalReason == 6)) {
            promptType = 3;
        }

        // The read-only flag is the inverse of event.getModifiable(); both persistence arguments
        // are false here, unlike in acdbLoginPrompt.
        CpcliLoginPromptInfo loginInfo = CpcliNativeCallbacks.promptForLogin(session.getId(), 1, promptType, currentUserId, currentPassword,
            description, !event.getModifiable(), false, false);

        if (loginInfo != null) {
            // Always passes true as the third argument, whereas acdbLoginPrompt passes the
            // dialog's persist choice.
            loginSrc.setUseThis(loginInfo.getLoginId(), loginInfo.getPassword(), true);
        } else {
            throw new PvcsLoginCancelledByUserException();
        }
    } // loginPrompt

    /**
     * Unlike loginPrompt, this has no OPEN_ROOT check, so the error message is always shown. It
     * also hands the event's persistable setting and the login source flag to the dialog, and
     * stores the returned persist choice together with the credentials.
     */
    public void acdbLoginPrompt(VmAcdbLoginPromptEvent event) throws PvcsLoginCancelledByUserException {
        PvcsSession session = VmCmdSet.getCmdSet().getSystem().getSession();
        String prompting = (String) session.getValue("PROMPTING");
        if (prompting != null) {
            return;
        }
        int originalReason = event.getOriginalReason();
        int reason = event.getReason();
        String userId = event.getUserId();
        String password = event.getPassword();
        showLoginMessage(session.getId(), reason, userId, password);
        PvcsLoginSource loginSrc = event.getPvcsLoginSource();
        boolean flag = loginSrc.getFlag();
        String description = event.getDescription();

        int promptType = 1;
        if (reason == 2) {
            promptType = 2;
        }
        if ((originalReason == 5) || (originalReason == 6)) {
            promptType = 3;
        }

        CpcliLoginPromptInfo loginInfo = CpcliNativeCallbacks.promptForLogin(session.getId(), 1, promptType, userId, password, description,
            !event.getModifiable(), event.isPersistable(), flag);

        if (loginInfo != null) {
            loginSrc.setUseThis(loginInfo.getLoginId(), loginInfo.getPassword(), loginInfo.getPersist());
        } else {
            throw new PvcsLoginCancelledByUserException();
        }
    } // acdbLoginPrompt

    /**
     * Takes the message text from the exception that matches reason 1, 2 or 3; for any other
     * reason msg stays null and no dialog is shown.
     */
    protected void showLoginMessage(Long session, int reason, String userId, String password) {
        String messageTitle = null;
        String msg = null;
        switch (reason) {
        case 1:
            msg = new PvcsUserNotFoundException(userId).getMessage();
            break;

        case 2:
            msg = new PvcsInvalidPasswordException(userId).getMessage();
            break;

        case 3:
            msg = new VmUserInAccessDBExpiredException("", userId).getMessage();
            break;

        default:
            ;
        }

        if (msg != null) {
            messageTitle = I18n.getStr(nativeLoginPromptListenerClass == null ? nativeLoginPromptListenerClass = loadClass("pvcs.vm.NativeLoginPromptListener")
                : nativeLoginPromptListenerClass, "LoginErrorTitle", "Login Error");
            CpcliNativeCallbacks.outMessage(session, 1, //type
                3, //buttons
                msg);
        }
    } // showLoginMessage

    /**
     * Loads the class with the given name.
     * 
     * @param Name The Class name
     * @return The loaded class.
     */
    static Class loadClass(String Name) {
        // Turns ClassNotFoundException into NoClassDefFoundError, so the inline lookups in the
        // static expressions need no checked-exception handling.
        try {
            return Class.forName(Name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

} // NativeLoginPromptListener
