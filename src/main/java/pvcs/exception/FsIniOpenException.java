/*
 * Signals that a settings file could not be opened. The file name is both the message argument and
 * the only stored keyword.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class FsIniOpenException extends FsApiException {

   public static final String NAME = "iniOpenError";

   public FsIniOpenException(String fileName) {
      super(NAME
             ,FsIniOpenException.class
             ,I18n.getStr(FsIniOpenException.class
                          ,NAME
                          ,"Could not open {0}."
                          ,fileName)
             ,fileName);
   }
}
