/*
 * Reports a failed rename from one path to another, with a localized message built through
 * I18n.getStr.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class PvcsFileSystemRenameFailureException extends PvcsIoException {
    /**
     * Lazily resolved on the first construction, then reused.
     */
    static Class cachedClass;

    /**
     * Constructor.
     */
    public PvcsFileSystemRenameFailureException(String from, String to) {
        // from fills {0} and to fills {1}; "a.tmp" and "a.txt" give Could not rename "a.tmp" to
        // "a.txt".
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemRenameFailureException")) : cachedClass).getName(), "PVCS_E_FILE_RENAME_FAILURE", "Could not rename \"{0}\" to \"{1}\".", new Object[]{from, to}));
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
