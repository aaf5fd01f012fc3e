/*
 * Signals a rename attempted without a new name. RenameOptions.validate throws it when NEW_NAME is
 * null or empty, and its message is looked up against this class.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class RenameNoNewNameException extends PvcsException
{

    static Class renameNoNewNameExceptionClass;

    public RenameNoNewNameException()
    {
        super(I18n.getStr((renameNoNewNameExceptionClass == null ? (renameNoNewNameExceptionClass = classForName("pvcs.suite.RenameNoNewNameException")) : renameNoNewNameExceptionClass), "RENAME_NO_NEW_NAME_ERROR", //NOI18N
                "Please type in a new name for the item being renamed."));
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so the lookup can run inside the
     * constructor's super call.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
