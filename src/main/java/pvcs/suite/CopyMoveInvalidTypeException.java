/*
 * Checked exception whose message is the localized MOVE_INVALID_TYPE string, looked up with this
 * class as the key and an English default built in.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * CopyMoveInvalidTypeException is thrown by the
 * the CopyMove commands when the selected entity
 * cannot be copied or moved
 *
*/
public class CopyMoveInvalidTypeException extends PvcsException
{

    public CopyMoveInvalidTypeException()
    {
        super(I18n.getStr(copyMoveInvalidTypeClass == null ? (copyMoveInvalidTypeClass = loadClass("pvcs.suite.CopyMoveInvalidTypeException")) :
                     copyMoveInvalidTypeClass, "MOVE_INVALID_TYPE",
                    "Entity cannot be copied/moved.  Please select another and try again."));
    }

    /**
     * Loaded lazily on first construction and reused afterwards; loadClass turns a missing class
     * into NoClassDefFoundError.
     */
    static Class copyMoveInvalidTypeClass;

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
