/*
 * Reports a wrong password for a user, with a localized message built through I18n.getStr.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class PasswordRequiredException extends PvcsException {
    /**
     * Set on the first construction and reused afterwards; it is not synchronized, so two threads
     * constructing at once may both run the lookup.
     */
    static Class cachedClass;

    public PasswordRequiredException(String userId) {
        // The single userId is passed directly rather than in an array, since the English text has
        // only the {0} placeholder.
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PasswordRequiredException")) : cachedClass), "PVCS_E_PASSWORD_REQUIRED", "Incorrect password for {0}.  Please contact your Veltrix administrator for further assistance.", userId));

    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
