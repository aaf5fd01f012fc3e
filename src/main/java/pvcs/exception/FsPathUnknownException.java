/*
 * Signals that a path does not exist. The path fills the message and is stored as the only
 * keyword.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class FsPathUnknownException extends FsApiException {

   public static final String NAME = "pathUnknown";

   public FsPathUnknownException(String path) {
      super(NAME
            ,FsPathUnknownException.class
            ,I18n.getStr(FsPathUnknownException.class
                         ,NAME
                         ,"Path \"{0}\" does not exist."
                         ,path)
            ,path);
   }
}
