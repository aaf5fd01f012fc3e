/*
 * Reports a file that was not found, in a general form or in a form that names the file. Both
 * constructors look up localized text under the cached class name through I18n.getStr.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Raised whenever a file is not found.
 *
 */
public class PvcsFileSystemNoSuchFileException extends PvcsIoException {
    /**
     * Shared by both constructors; whichever runs first resolves and stores the class.
     */
    static Class cachedClass;

    /**
     * Constructor.
     */
    public PvcsFileSystemNoSuchFileException() {
        // The general key takes no arguments.
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemNoSuchFileException")) : cachedClass).getName(), "PVCS_E_FILE_NOT_FOUND", "Could not find file."));
    }

    /**
     * Constructor.
     *
     * @param filename java.lang.String
     */
    public PvcsFileSystemNoSuchFileException(String filename) {
        // filename fills {0}; "a.txt" gives Could not find file, "a.txt".
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemNoSuchFileException")) : cachedClass).getName(), "PVCS_E_FILE_NOT_FOUND_NAMED", "Could not find file, \"{0}\".", filename));
    }

    /**
     * Rethrows a failed lookup as NoClassDefFoundError with the same message, so the constructors
     * need no throws clause.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
