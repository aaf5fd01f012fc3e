/*
 * Signals a mutex error. The error text is stored as the only keyword under the id NAME.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class FsMutexException extends FsApiException {

   public static final String NAME = "mutexError";

   public FsMutexException(String error) {
      // The message is looked up under "MUTEX_ERROR", not under NAME.
      super(NAME,
            FsMutexException.class,
            I18n.getStr(FsMutexException.class,
                        "MUTEX_ERROR",
                        "Mutex error: \"{0}\".",
                        new Object[] {error}),
            error);
   }
}
