/*
 * Reports that a semaphore could not be created, with a localized message fetched under
 * PVCS_E_FS_CANT_CREATE_SEMAPHORE through I18n.getStr.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class PvcsFileSystemUnableToCreateSemaphoreException extends PvcsIoException {
    /**
     * Set by the first construction and reused by later ones; the check is not synchronized.
     */
    static Class cachedClass;

    /**
     * Default constructor.
     */
    public PvcsFileSystemUnableToCreateSemaphoreException() {
        // No arguments follow the key, because the English text has no placeholders.
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemUnableToCreateSemaphoreException")) : cachedClass).getName(), "PVCS_E_FS_CANT_CREATE_SEMAPHORE", "The semaphore could not be created.  The semaphore may already exist, or the directory may not exist."));
    }

    /**
     * Converts a failed class lookup into NoClassDefFoundError, keeping only the message.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
