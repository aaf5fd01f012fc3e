/*
 * Creates the login exception for a login the user cancelled. The message comes from I18n under
 * PVCS_LOGIN_ACTION_CANCELLED, with an English fallback.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception that indicates the user cancelled the login.
 */
public class PvcsLoginCancelledByUserException extends PvcsLoginException
{
    /**
     * PvcsLoginCancelledByUserException constructor
     */
    public PvcsLoginCancelledByUserException()
    {
        // Passes the Class object itself to I18n rather than its name. The class is resolved by
        // name once and then reused from the static field.
        super(I18n.getStr(class$pvcs$exception$PvcsLoginCancelledByUserException == null
                                    ? (class$pvcs$exception$PvcsLoginCancelledByUserException = class$("pvcs.exception.PvcsLoginCancelledByUserException"))
                                    : class$pvcs$exception$PvcsLoginCancelledByUserException
                                , "PVCS_LOGIN_ACTION_CANCELLED"
                                , "Login cancelled by user."));
    }

    static Class class$pvcs$exception$PvcsLoginCancelledByUserException; /* synthetic field */

    /**
     * A class literal helper
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        } catch (ClassNotFoundException e)
        {
            // A class that cannot be found surfaces as an Error carrying only the original
            // message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
