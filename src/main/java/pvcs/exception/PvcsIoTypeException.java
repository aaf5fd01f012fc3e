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
        super(I18n.getStr((class$pvcs$exception$PvcsIoTypeException == null
                                    ? (class$pvcs$exception$PvcsIoTypeException = class$("pvcs.exception.PvcsIoTypeException"))
                                    : class$pvcs$exception$PvcsIoTypeException).getName()
                                , "MSG_IO_BAD_TYPE"
                                , "Persistent Type Unknown.\nClass Version: {0}\nType: {1}"
                                , new Object[] { new Short(stVersion), strType }));
    }

    /**
     * Caches this class's Class object after first use.
     */
    static Class class$pvcs$exception$PvcsIoTypeException; /* synthetic field */

    /**
     * A class literal helper
     */
    static Class class$(String s)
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
