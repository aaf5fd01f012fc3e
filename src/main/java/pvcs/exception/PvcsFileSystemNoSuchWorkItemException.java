/*
 * Reports a work item that could not be found, with a localized message fetched under
 * PVCS_E_WORKITEM_NOT_FOUND through I18n.getStr.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Raised whenever a work item is not found.
 *
 */
public class PvcsFileSystemNoSuchWorkItemException extends PvcsIoException {
    /**
     * Resolved lazily on the first construction; later constructions reuse it without calling
     * Class.forName.
     */
    static Class cachedClass;

    /**
     * Constructor.
     */
    public PvcsFileSystemNoSuchWorkItemException() {
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemNoSuchWorkItemException")) : cachedClass).getName(), "PVCS_E_WORKITEM_NOT_FOUND", "The specified work item cannot be located."));
    }

    /**
     * Converts ClassNotFoundException to an unchecked NoClassDefFoundError that keeps the message
     * but not the cause.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
