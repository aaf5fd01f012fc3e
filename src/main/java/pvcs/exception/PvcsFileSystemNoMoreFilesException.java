/*
 * Reports that no further files match a wildcard file specification, with a localized message
 * fetched under PVCS_E_NO_MORE_FILES.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class PvcsFileSystemNoMoreFilesException extends PvcsIoException {
    /**
     * Lazily holds the resolved class, so Class.forName runs only on the first construction.
     */
    static Class cachedClass;

    /**
     * Constructor.
     */
    public PvcsFileSystemNoMoreFilesException() {
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemNoMoreFilesException")) : cachedClass).getName(), "PVCS_E_NO_MORE_FILES", "There are no more files that match the wildcard file specification."));
    }

    /**
     * Wraps a failed class lookup in an unchecked error that carries the same message.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
