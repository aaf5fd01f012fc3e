/*
 * Reports that the limit on open files has been reached, with a localized message fetched under
 * PVCS_E_NO_HANDLES through I18n.getStr.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * No open handles left.
 *
 */
public class PvcsFileSystemOpenFileLimitException extends PvcsIoException {
    /**
     * Filled by the first construction and reused afterwards; the unsynchronized check may let
     * concurrent first uses each do the lookup.
     */
    static Class cachedClass;

    /**
     * Default constructor.
     */
    public PvcsFileSystemOpenFileLimitException() {
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemOpenFileLimitException")) : cachedClass).getName(), "PVCS_E_NO_HANDLES", "The maximum number of open files allowed has been reached."));
    }

    /**
     * Wraps a failed class lookup in NoClassDefFoundError, which carries only the message.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
