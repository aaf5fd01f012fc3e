/*
 * Open-failure variant of the initialization-file exceptions, which only forwards a ready-made
 * message.
 */
package pvcs.exception;

public class IniFileNativeOpenException extends IniFileNativeException {
    public IniFileNativeOpenException(String s) {
        super(s);
    }
}
