/*
 * Signals that a semaphore could not be created. The error text fills the message and is stored as
 * the only keyword.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class FsCannotCreateSemaphoreException extends FsApiException {

   public static final String NAME = "semaphoreFailed";

   public FsCannotCreateSemaphoreException(String error) {
      // One keyword gives a three-entry array, which matches this public String constructor when
      // getException rebuilds the exception.
      super(NAME
            ,FsCannotCreateSemaphoreException.class
            ,I18n.getStr(FsCannotCreateSemaphoreException.class
                         ,NAME
                         ,"Could not create semaphore \"{0}\"."
                         ,error)
            ,error);
   }
}
