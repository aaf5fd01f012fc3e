/*
 * Signals a password that does not match the user, building its localized message from the class
 * name, a message key and a default text; the Class comes from a static cache filled on first use.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception that indicates the given password is invalid for the user
 */
public class PvcsInvalidPasswordForUserException extends PvcsException
{
    /**
     * Constructs a PvcsInvalidPasswordForUserException
     */
    public PvcsInvalidPasswordForUserException()
    {
        // Looks the class up only while the cache is null; later constructions reuse the cached
        // Class.
        super(I18n.getStr((pvcsInvalidPasswordForUserExceptionClass == null
                                ? (pvcsInvalidPasswordForUserExceptionClass = classForName("pvcs.exception.PvcsInvalidPasswordForUserException"))
                                : pvcsInvalidPasswordForUserExceptionClass).getName()
                              , "PVCS_E_INVALID_PASSWORD"
                              , "The password is invalid for the user."));
    }

    static Class pvcsInvalidPasswordForUserExceptionClass;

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
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
