/*
 * Common parent of the initialization-file exceptions; it forwards the message to PvcsException,
 * which marks it as an error.
 */
package pvcs.exception;

public class IniFileNativeException extends PvcsException {
    /**
     * IniFileNativeException constructor.
     */
    public IniFileNativeException(String message) {
        super(message);
    }
}
