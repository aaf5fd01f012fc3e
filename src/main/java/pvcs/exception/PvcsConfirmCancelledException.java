package pvcs.exception;

/**
 * This exception is thrown whenever a user cancels an ok/cancel dialog.
 */
public class PvcsConfirmCancelledException extends PvcsException {
    /**
     * The message is passed through unchanged, with no localization.
     */
    public PvcsConfirmCancelledException(String message) {
        super(message);
    }
}
