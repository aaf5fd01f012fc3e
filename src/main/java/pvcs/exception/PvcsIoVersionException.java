package pvcs.exception;

import java.io.IOException;

import pvcs.i18n.I18n;

/**
 * An exception that indicates a problem with the version of the class versus persistent data.
 */
public class PvcsIoVersionException extends IOException
{
    /**
     * Constructs an exception relating to a persistence version conflict
     *
     * @param stVersion the class version
     * @param stCurrent the version of the persistent data
     */
    public PvcsIoVersionException(short stVersion, short stCurrent)
    {
        // Argument {0} is the class version and {1} is the version read from persistent data; keep
        // this order in sync with the constructor parameters.
        super(I18n.getStr((pvcsIoVersionExceptionClass == null
                                    ? (pvcsIoVersionExceptionClass = classForName("pvcs.exception.PvcsIoVersionException"))
                                    : pvcsIoVersionExceptionClass).getName()
                                , "MSG_IO_BAD_VERSION"
                                , "A version incompatibility has been detected.\nYou may need to upgrade your Acme software to a newer release.\n(Persistent Data Version mismatch.\nClass Version: {0}\nPersistent Version: {1})"
                                , new Object[] { new Short(stVersion), new Short(stCurrent) }));
    }

    /**
     * Caches this class's Class object after first use.
     */
    static Class pvcsIoVersionExceptionClass;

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
