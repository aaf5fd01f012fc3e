/*
 * Reports that space on the output device has run out, with a localized message fetched under
 * PVCS_E_DISK_FULL through I18n.getStr.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Raised whenever the disk is full.
 *
 */
public class PvcsFileSystemOutputDeviceFullException extends PvcsIoException {
    /**
     * Holds the resolved class after the first construction, so later constructions skip
     * Class.forName.
     */
    static Class cachedClass;

    /**
     * Constructor.
     */
    public PvcsFileSystemOutputDeviceFullException() {
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemOutputDeviceFullException")) : cachedClass).getName(), "PVCS_E_DISK_FULL", "Space on the output device is exhausted."));
    }

    /**
     * Rethrows ClassNotFoundException as an unchecked error with the same message, so the
     * constructor needs no throws clause.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
