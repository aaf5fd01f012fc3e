/*
 * Exception for a failed section delete in an initialization file. The three-argument constructor
 * gets its text from I18n.getStr, using a message key, English text and the names, then passes the
 * result to the one-argument constructor. classForName resolves the lookup class once into
 * cachedClass.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class IniFileNativeDeleteSectionException extends IniFileNativeException {
    static Class cachedClass;

    public IniFileNativeDeleteSectionException(String s) {
        super(s);
    }

    public IniFileNativeDeleteSectionException(String iniFile, String section, String s2) {
        // Section goes first in the array to match {0} in the English text, and iniFile goes
        // second for {1}.
        this(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.IniFileNativeCloseException")) : cachedClass), "INIFILENATIVE_DELETESECTION_EXCEPTION", "A problem occured trying to delete the section named \"{0}\" from initialization file \"{1}\".", new Object[]{section, iniFile}));
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
