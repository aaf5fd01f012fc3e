/*
 * Reports that a directory was given where a file is needed, looking up FILE_IS_DIR under the
 * literal class name.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class PvcsFileSystemFileIsDirException extends PvcsIoException {
    /**
     * Constructor.
     */
    public PvcsFileSystemFileIsDirException() {
        super(I18n.getStr("pvcs.exception.PvcsFileSystemFileIsDirException", "FILE_IS_DIR", "File must not be a directory"));
    }
}
