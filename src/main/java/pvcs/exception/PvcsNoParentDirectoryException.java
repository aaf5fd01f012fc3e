package pvcs.exception;

import java.io.File;

import pvcs.i18n.I18n;

/**
 * An exception thrown when a path's parent directory cannot be found.
 */
public class PvcsNoParentDirectoryException extends PvcsIoException
{
    /**
     * PvcsNoParentDirectoryException constructor
     *
     * @param strPath the path whose parent directory was queried
     */
    public PvcsNoParentDirectoryException(String strPath)
    {
        // {0} is the path and {1} is the platform separator, so the message names the separator
        // that was not found.
        super(I18n.getStr((pvcsNoParentDirectoryExceptionClass == null
                                    ? (pvcsNoParentDirectoryExceptionClass = classForName("pvcs.exception.PvcsNoParentDirectoryException"))
                                    : pvcsNoParentDirectoryExceptionClass).getName()
                                , "PVCS_E_NO_PARENT_DIRECTORY"
                                , "Unable to find parent directory, because there is no \"{1}\" in the path <{0}>"
                                , new String[]{ strPath, File.separator }));
    }

    /**
     * Caches this class's Class object after first use.
     */
    static Class pvcsNoParentDirectoryExceptionClass;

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
