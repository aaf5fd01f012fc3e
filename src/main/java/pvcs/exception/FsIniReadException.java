/*
 * Signals that a key could not be read from a section of a settings file. It builds the id, class
 * and keyword array directly.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class FsIniReadException extends FsApiException {

   public static final String NAME = "iniReadError";

    public FsIniReadException(String fileName, String section, String key) {
       // The keywords are stored as fileName, section, key to match the parameter order, so
       // rebuilding from the array puts them back in place. The message uses them in reverse.
       super(I18n.getStr(FsIniReadException.class
                         ,NAME
                         ,"Could not read key {0} from section {1} in {2}."
                         ,new Object[] {key, section, fileName})
             ,new String[] {
                    NAME
                   ,FsIniReadException.class.getName()
                   ,fileName
                   ,section
                   ,key
               });
   }
}
