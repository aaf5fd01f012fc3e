/*
 * Signals that the new password and its verification differ, building a localized message from
 * this class, a message key and a default instruction.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception that indicates the new password and its verification do not match.
 */
public class PvcsPasswordVerifyException extends PvcsException
{
    /**
     * Constructs a PvcsPasswordVerifyException
     *
     */
    public PvcsPasswordVerifyException()
    {
        // Evaluated as the super argument, so the cache check and lookup run before the superclass
        // constructor.
        super(I18n.getStr(pvcsPasswordVerifyExceptionClass == null
                                    ? (pvcsPasswordVerifyExceptionClass = classForName("pvcs.exception.PvcsPasswordVerifyException"))
                                    : pvcsPasswordVerifyExceptionClass
                            , "NEW_PASSWORD_ERROR"
                            , "Please make sure that the Verify new password field contains the same password as the New password field."));
    }

    static Class pvcsPasswordVerifyExceptionClass;

    /**
     * A class literal helper
     */
    static Class classForName(String s)
    {
        // Any ClassNotFoundException here ends construction with NoClassDefFoundError.
        try
        {
            return Class.forName(s);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
