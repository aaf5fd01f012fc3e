/*
 * Reports a bad filename or an over-long path, with a single localized message fetched under
 * PVCS_E_INVALID_FILENAME.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An invalid filename, illegal characters, or too many characters in directory path.
 *
 */
public class PvcsFileSystemInvalidFilenameException extends PvcsIoException {
    /**
     * Filled by the first construction and reused; the check is not synchronized.
     */
    static Class cachedClass;

    /**
     * Default constructor.
     */
    public PvcsFileSystemInvalidFilenameException() {
        // No arguments follow the key, because the English text has no placeholders.
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemInvalidFilenameException")) : cachedClass).getName(), "PVCS_E_INVALID_FILENAME", "Invalid character in filename, or too many characters in path."));
    }

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError, so the constructor needs no throws
     * clause.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
