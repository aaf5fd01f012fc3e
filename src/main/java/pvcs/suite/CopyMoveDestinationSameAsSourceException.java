package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * CopyMoveDestinationSameAsSourceException is thrown by the
 * the CopyMove commands when the user specified destination is
 * the same container as the source container
 *
*/
public class CopyMoveDestinationSameAsSourceException extends PvcsException
{

    public CopyMoveDestinationSameAsSourceException()
    {
        // The message comes from I18n under COPY_MOVE_DEST_SAME_AS_SOURCE_ERROR, with the English
        // text as the fallback.
        super(I18n.getStr(copyMoveSameAsSourceClass == null ? (copyMoveSameAsSourceClass = loadClass("pvcs.suite.CopyMoveDestinationSameAsSourceException")) :
                     copyMoveSameAsSourceClass, "COPY_MOVE_DEST_SAME_AS_SOURCE_ERROR",
                    "The source and destination cannot be the same."));
    }

    static Class copyMoveSameAsSourceClass;

    /**
     * A class that cannot be found raises NoClassDefFoundError, an unchecked error.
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
