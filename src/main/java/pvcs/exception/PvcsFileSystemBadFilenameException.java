/*
 * Reports an invalid filename or over-long path, with the message looked up under the literal
 * class name and INVALID_FILENAME, so no class lookup or cache is needed.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class PvcsFileSystemBadFilenameException extends PvcsIoException {
    /**
     * Constructor.
     */
    public PvcsFileSystemBadFilenameException() {
        super(I18n.getStr("pvcs.exception.PvcsFileSystemBadFilenameException", "INVALID_FILENAME", "Invalid character in filename, or too many characters in path"));
    }
}
