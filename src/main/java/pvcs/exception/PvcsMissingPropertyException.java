package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception that indicates a property was not found in a class
 */
public class PvcsMissingPropertyException extends PvcsRuntimeException
{
    /**
     * PvcsMissingPropertyException constructor
     *
     * @param clsOwner the class the property was looked up in
     * @param strProperty the missing property
     */
    public PvcsMissingPropertyException(Class clsOwner, String strProperty)
    {
        // The property name is {0} and the owner class's name is {1}; clsOwner must not be null.
        super(I18n.getStr( pvcsMissingPropertyExceptionClass == null
                                    ? (pvcsMissingPropertyExceptionClass = classForName("pvcs.exception.PvcsMissingPropertyException"))
                                    : pvcsMissingPropertyExceptionClass
                                , "MSG_MISSING_PROPERTY"
                                , "Property: {0}, not found in class: {1}"
                                , new Object[] { strProperty, clsOwner.getName() }));
    }

    /**
     * Caches this class's Class object after first use.
     */
    static Class pvcsMissingPropertyExceptionClass;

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
