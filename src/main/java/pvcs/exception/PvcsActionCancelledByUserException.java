/*
 * Signals a cancelled operation. The no-argument constructor fetches a localized message under
 * PVCS_E_ACTION_CANCELLED, and the other constructor takes a caller-supplied message.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * This exception is thrown whenever a user cancels an operation.
 *
 */
public class PvcsActionCancelledByUserException extends PvcsException {
    /**
     * Filled lazily by the first no-argument construction; later constructions reuse it and skip
     * the class lookup.
     */
    static Class cachedClass;

    /**
     * Constructor.
     */
    public PvcsActionCancelledByUserException() {
        // getName() turns the cached Class into its name string for the lookup; the English text
        // has no placeholders, so no arguments follow it.
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsActionCancelledByUserException")) : cachedClass).getName(), "PVCS_E_ACTION_CANCELLED", "Action cancelled by user."));
    }

    /**
     *
     * @param s java.lang.String
     */
    public PvcsActionCancelledByUserException(String s) {
        super(s);
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
