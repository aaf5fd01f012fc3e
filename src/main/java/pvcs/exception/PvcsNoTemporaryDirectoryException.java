package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception thrown when the temporary directory cannot be located.
 */
public class PvcsNoTemporaryDirectoryException extends PvcsRuntimeException
{
    /**
     * PvcsNoTemporaryDirectoryException constructor
     *
     * @param strTmpDir the string/location of the temporary directory
     */
    public PvcsNoTemporaryDirectoryException(String strTmpDir)
    {
        // The directory string is quoted in the message.
        super(I18n.getStr(pvcsNoTemporaryDirectoryExceptionClass == null
                                    ? (pvcsNoTemporaryDirectoryExceptionClass = classForName("pvcs.exception.PvcsNoTemporaryDirectoryException"))
                                    : pvcsNoTemporaryDirectoryExceptionClass
                                , "PVCS_E_NO_TEMPDIR"
                                , "Unable to locate temporary directory \"{0}\"."
                                , strTmpDir));
    }

    /**
     * Caches this class's Class object after first use.
     */
    static Class pvcsNoTemporaryDirectoryExceptionClass;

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
