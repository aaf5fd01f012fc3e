/*
 * Signals that a named file could not be created. The file name is stored as the single keyword,
 * so the exception can be rebuilt from its array.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
* Exception that indicates a file could not be created.
*/
public class FsCreateException extends FsApiException {

   public static final String NAME = "unableToCreate";

   public FsCreateException(String fileName) {
      super(NAME
            ,FsCreateException.class
            ,I18n.getStr(FsCreateException.class
                         ,NAME
                         ,"Unable to create \"{0}\"."
                         ,new Object[] {fileName})
            ,fileName);
   }
}
