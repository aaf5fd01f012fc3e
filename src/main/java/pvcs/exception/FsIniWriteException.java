/*
 * Signals that a key could not be written to a section of a settings file, storing the array
 * explicitly.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class FsIniWriteException extends FsApiException {

   public static final String NAME = "iniWriteError";

   public FsIniWriteException(String fileName, String section, String key) {
      // The array order fileName, section, key follows the constructor parameters, so getException
      // rebuilds it correctly even though the message lists key first.
      super(I18n.getStr(FsIniWriteException.class
                        ,NAME
                        ,"Could not write key {0} to section {1} in {2}."
                        ,new Object[] {key, section, fileName})
            ,new String[] {
                   NAME
                  ,FsIniWriteException.class.getName()
                  ,fileName
                  ,section
                  ,key
              });
   }
}
