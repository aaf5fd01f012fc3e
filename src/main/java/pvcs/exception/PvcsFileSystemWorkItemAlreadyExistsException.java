/*
 * Reports that a workfile already exists and cannot be overwritten, with a localized message
 * fetched under PVCS_E_WORKITEM_ALREADY_EXISTS.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class PvcsFileSystemWorkItemAlreadyExistsException extends PvcsIoException {
    /**
     * Lazily holds the resolved class, so Class.forName runs only on the first construction.
     */
    static Class cachedClass;

    /**
     * Constructor.
     */
    public PvcsFileSystemWorkItemAlreadyExistsException() {
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemWorkItemAlreadyExistsException")) : cachedClass).getName(), "PVCS_E_WORKITEM_ALREADY_EXISTS", "Could not complete the action because the workfile already exists and cannot be overwritten."));
    }

    /**
     * Rethrows ClassNotFoundException as an unchecked NoClassDefFoundError with the same message,
     * so the constructor needs no throws clause.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
