/*
 * Exception for a failed add or update of a key in an initialization file. The three-argument
 * constructor builds a localized message through I18n.getStr and hands it to the plain-message
 * constructor.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class IniFileNativeSetValueException extends IniFileNativeException {
    static Class cachedClass;

    public IniFileNativeSetValueException(String s) {
        super(s);
    }

    public IniFileNativeSetValueException(String iniFile, String section, String key) {
        // Key, section and file fill {0}, {1} and {2}; for key "Mode", section "Main" and file
        // "a.ini" the English text names all three in that order.
        this(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.IniFileNativeCloseException")) : cachedClass), "INIFILENATIVE_SETVALUE_EXCEPTION", "Could not add or update the key \"{0}\" from section \"{1}\" of the initialization file \"{2}\".", new Object[]{key, section, iniFile}));
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps only its
     * message, so the constructor needs no throws clause.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
