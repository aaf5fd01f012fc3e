/*
 * Reports a directory that could not be found, with a localized message fetched under
 * PVCS_E_NO_DIRECTORY.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class PvcsFileSystemNoSuchDirectoryException extends PvcsIoException {
    /**
     * Set on the first construction and reused after that; it is not synchronized.
     */
    static Class cachedClass;

    /**
     * Constructor.
     */
    public PvcsFileSystemNoSuchDirectoryException() {
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemNoSuchDirectoryException")) : cachedClass).getName(), "PVCS_E_NO_DIRECTORY", "Could not find directory."));
    }

    /**
     * Turns the checked lookup failure into NoClassDefFoundError, keeping only its message.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
