package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * CopyNoDestinationException is thrown by the
 * the CopyCmd command when the user gives no
 * destination name for the item being copied.
 *
*/
public class CopyNoDestinationException extends PvcsException {


    public CopyNoDestinationException()
    {
        // Uses the key COPY_NO_NEW_NAME_ERROR, with an English fallback asking for a destination
        // name.
        super ( I18n.getStr( copyNoDestinationClass == null ? (copyNoDestinationClass = loadClass("pvcs.suite.CopyNoDestinationException")) :
                             copyNoDestinationClass,
                             "COPY_NO_NEW_NAME_ERROR", "Please type in a destination name for the item being copied."));
    }

    static Class copyNoDestinationClass;

    /**
     * A missing class becomes NoClassDefFoundError, so the constructor declares no checked
     * exception.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
