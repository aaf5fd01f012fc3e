/*
 * Signals that the old password was not entered correctly, with a localized message built from
 * this class, a message key and a default prompt text.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception that indicates the old password was not given correctly
 */
public class PvcsPasswordException extends PvcsException
{
    /**
     * Constructs a PvcsPasswordException
     *
     */
    public PvcsPasswordException()
    {
        super(I18n.getStr(pvcsPasswordExceptionClass == null
                                    ? (pvcsPasswordExceptionClass = classForName("pvcs.exception.PvcsPasswordException"))
                                    : pvcsPasswordExceptionClass
                                , "OLD_PASSWORD_ERROR"
                                , "Please type the current password into the Old password field."));
    }

    /**
     * Stays null until the first constructor call fills it through classForName.
     */
    static Class pvcsPasswordExceptionClass;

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
            // Keeps the lookup's message while turning the checked exception into an error that
            // needs no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
