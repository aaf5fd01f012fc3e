/*
 * Reports a denied file-system access, with or without the path involved. Both constructors get
 * their text from I18n.getStr under the class name, and the path form uses a separate key with
 * {0}. classForName fills cachedClass on the first construction only, and both constructors share
 * it.
 */
package pvcs.exception;

import java.io.File;

import pvcs.i18n.I18n;

/**
 * The caller does not have the required access rights.
 *
 */
public class PvcsFileSystemAccessDeniedException extends PvcsIoException {
    /**
     * Shared by both constructors; whichever runs first sets it, and it is not synchronized.
     */
    static Class cachedClass;

    /**
     * Default constructor.
     */
    public PvcsFileSystemAccessDeniedException() {
        // No arguments follow, because the general text has no placeholder.
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemAccessDeniedException")) : cachedClass).getName(), "PVCS_E_ACCESS_DENIED", "Unable to access.  The filename may be illegal, the filename may already exist as a directory, part of the directory path may already exist as a file, the TEMP directory may not exist, or there may be insufficient privileges."));
    }

    /**
     * A null directoryOrFile throws NullPointerException at getPath() before the superclass
     * constructor runs.
     */
    public PvcsFileSystemAccessDeniedException(File directoryOrFile) {
        super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.exception.PvcsFileSystemAccessDeniedException")) : cachedClass).getName(), "PVCS_E_ACCESS_DENIED_DETAILED", "Unable to access \"{0}\".  The filename may be illegal, the filename may already exist as a directory, part of the directory path may already exist as a file, the TEMP directory may not exist, or there may be insufficient privileges.", directoryOrFile.getPath()));
    }

    /**
     * Wraps the checked lookup failure in an unchecked NoClassDefFoundError that keeps only the
     * message, so the constructors need no throws clause.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
