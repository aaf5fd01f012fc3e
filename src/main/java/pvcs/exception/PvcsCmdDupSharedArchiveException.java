/*
 * Reports an action skipped because it already ran on a shared archive; the message is looked up
 * under the literal class name, with the archive filling {0}.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class PvcsCmdDupSharedArchiveException extends PvcsIoException {
    /**
     * Constructor.
     */
    public PvcsCmdDupSharedArchiveException(String archive) {
        super( I18n.getStr( "pvcs.exception.PvcsCmdDupSharedArchiveException", "CMD_DUP_SHARED_ARCHIVE", "Action not performed because it has already been performed on the shared archive, \"{0}\".", archive));
    }
}
