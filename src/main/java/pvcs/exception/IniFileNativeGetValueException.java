/*
 * Exception for a key missing from an initialization file. The three-argument constructor builds
 * its message through I18n.getStr and passes it to the plain-message constructor.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class IniFileNativeGetValueException extends IniFileNativeException {
    static Class cachedClass;

    public IniFileNativeGetValueException(String s) {
        super(s);
    }

    public IniFileNativeGetValueException(String iniFile, String section, String key) {
        // Key, section and file fill {0}, {1} and {2}; for key "Path", section "Main" and file
        // "a.ini" the English text reads The key "Path" could not be found in section "Main" of
        // the initialization file "a.ini".
        this(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.IniFileNativeCloseException")) : cachedClass), "INIFILENATIVE_GETVALUE_EXCEPTION", "The key \"{0}\" could not be found in section \"{1}\" of the initialization file \"{2}\".", new Object[]{key, section, iniFile}));
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
