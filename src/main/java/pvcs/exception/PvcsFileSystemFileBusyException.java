/*
 * Reports a file that another user has locked. There are general and named messages, each fetched
 * through I18n.getStr under the cached class name.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Another process has exclusive access to the file.
 *
 */
public class PvcsFileSystemFileBusyException extends PvcsIoException {
    /**
     * Lazily filled on the first construction by either constructor, then reused.
     */
    static Class cachedClass;

    /**
     * Default constructor.
     */
    public PvcsFileSystemFileBusyException() {
        // The general key takes no arguments, since its text has no placeholder.
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemFileBusyException")) : cachedClass).getName(), "PVCS_E_FILE_BUSY", "Could not access file because it is in use by another user."));
    }

    /**
     * Constructor taking a filename.
     *
     * @param fileName java.lang.String
     */
    public PvcsFileSystemFileBusyException(String fileName) {
        // fileName fills {0}; "log.txt" gives Could not access file "log.txt" because it is in use
        // by another user.
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemFileBusyException")) : cachedClass).getName(), "PVCS_E_FILE_BUSY_NAMED", "Could not access file \"{0}\" because it is in use by another user.", fileName));
    }

    /**
     * Rethrows a failed lookup as an unchecked NoClassDefFoundError, which keeps only the message.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
