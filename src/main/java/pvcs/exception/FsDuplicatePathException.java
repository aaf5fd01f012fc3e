package pvcs.exception;

import pvcs.i18n.I18n;

/**
* This exception indicates an attempt to add a path
* that already exists.
*/
public class FsDuplicatePathException extends FsApiException {

   public static final String NAME = "dupPath";

   /**
    * The path fills the message placeholder and is also the single keyword used when the exception
    * is rebuilt.
    */
   public FsDuplicatePathException(String path) {
      super(NAME
            ,FsDuplicatePathException.class
            ,I18n.getStr(FsDuplicatePathException.class
                         ,NAME
                         ,"The file \"{0}\" already exists."
                         ,path)
            ,path);
   }
}
