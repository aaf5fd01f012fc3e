/*
 * Reports an authentication response from the server. The key fills the message and is stored as
 * the only keyword, so getException can rebuild it with the String constructor.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class FsAuthenticationException extends FsApiException {

   public static final String NAME = "404";

   public FsAuthenticationException(String key) {
      super(NAME
            ,FsAuthenticationException.class
            ,I18n.getStr(FsAuthenticationException.class
                         ,NAME
                         ,"Use nonce \"{0}\"."
                         ,new Object[] {key})
            ,key);
   }
}
