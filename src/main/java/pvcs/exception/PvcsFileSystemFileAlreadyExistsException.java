/*
 * Reports a file that already exists and cannot be overwritten. One constructor uses a general
 * message, the other a message that names the file; both look up localized text under the class
 * name through I18n.getStr. The class is resolved once by classForName and kept in cachedClass.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class PvcsFileSystemFileAlreadyExistsException extends PvcsIoException {
    /**
     * Set by whichever constructor runs first and shared after that; the unsynchronized check lets
     * concurrent first constructions each do the lookup.
     */
    static Class cachedClass;

    /**
     * Constructor.
     */
    public PvcsFileSystemFileAlreadyExistsException() {
        // General form: the key PVCS_E_FILE_ALREADY_EXISTS and its text take no arguments.
        super(
                I18n.getStr(
                        (cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemFileAlreadyExistsException")) : cachedClass)
                        .getName(),
                        "PVCS_E_FILE_ALREADY_EXISTS",
                        "The file already exists and cannot be overwritten."
                )
        );
    }

    /**
     * Constructor.
     */
    public PvcsFileSystemFileAlreadyExistsException(String fileName) {
        // Named form: fileName fills {0}, so "a.txt" gives The file "a.txt" already exists and
        // cannot be overwritten.
        super(
                I18n.getStr(
                        (cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemFileAlreadyExistsException")) : cachedClass)
                        .getName(),
                        "PVCS_E_FILE_OF_NAME_ALREADY_EXISTS",
                        "The file \"{0}\" already exists and cannot be overwritten.",
                        fileName
                )
        );
    }

    /**
     * Converts ClassNotFoundException to NoClassDefFoundError with the same message and no cause
     * attached.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
