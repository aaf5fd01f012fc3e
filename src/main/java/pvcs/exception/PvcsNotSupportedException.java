package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception thrown when an operation is not supported.
 */
public class PvcsNotSupportedException extends PvcsRuntimeException
{
    /**
     * Constructs a PvcsNotSupportedException for the given method name.
     *
     * @param strMethodName The name of the offending method.
     */
    public PvcsNotSupportedException(String strMethodName)
    {
        // The method name is used as the whole message, with no localized wrapper.
        super(strMethodName);
    }

    /**
     * Constructs a PvcsNotSupportedException without specifying a particular method name.
     */
    public PvcsNotSupportedException()
    {
        // A generic localized message for when no method name is given.
        super(I18n.getStr(pvcsNotSupportedExceptionClass == null
                                    ? (pvcsNotSupportedExceptionClass = classForName("pvcs.exception.PvcsNotSupportedException"))
                                    : pvcsNotSupportedExceptionClass
                            , "PVCS_E_NOT_SUPPORTED"
                            , "Unsupported operation"));
    }

    /**
     * Caches this class's Class object after first use.
     */
    static Class pvcsNotSupportedExceptionClass;

    /**
     * A class literal helper
     */
    static Class classForName(String s)
    {
        // A failed lookup becomes an error rather than a checked exception.
        try
        {
            return Class.forName(s);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
