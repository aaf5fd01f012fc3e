package pvcs.exception;

import java.io.IOException;

import pvcs.i18n.I18n;

/**
 * An exception that indicates an unknown persistent type.
 */
public class PvcsIoTypeException extends IOException
{
    /**
     * Constructs an exception relating to an unknown persistent type
     *
     * @param stVersion the class version
     * @param strType the unknown type
     */
    public PvcsIoTypeException(short stVersion, String strType)
    {
        // The version is boxed for message formatting; the message shows the class version and
        // then the unrecognised type name on separate lines.
        super(I18n.getStr((pvcsIoTypeExceptionClass == null
                                    ? (pvcsIoTypeExceptionClass = classForName("pvcs.exception.PvcsIoTypeException"))
                                    : pvcsIoTypeExceptionClass).getName()
                                , "MSG_IO_BAD_TYPE"
                                , "Persistent Type Unknown.\nClass Version: {0}\nType: {1}"
                                , new Object[] { new Short(stVersion), strType }));
    }

    /**
     * Caches this class's Class object after first use.
     */
    static Class pvcsIoTypeExceptionClass;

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
