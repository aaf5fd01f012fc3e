/*
 * Signals that the user cancelled login; its localized message comes from this class, a message
 * key and a default text, with the Class cached on first construction.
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
        // Unlike the name-based calls in some sibling exceptions, this passes the Class object
        // itself to getStr.
        super(I18n.getStr(pvcsLoginCancelledByUserExceptionClass == null
                                    ? (pvcsLoginCancelledByUserExceptionClass = classForName("pvcs.exception.PvcsLoginCancelledByUserException"))
                                    : pvcsLoginCancelledByUserExceptionClass
                                , "PVCS_LOGIN_ACTION_CANCELLED"
                                , "Login cancelled by user."));
    }

    static Class pvcsLoginCancelledByUserExceptionClass;

    /**
     * A class literal helper
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        } catch (ClassNotFoundException e)
        {
            // Rethrows as an unchecked error so the lookup can sit inside the super call.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
