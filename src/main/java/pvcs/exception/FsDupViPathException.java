package pvcs.exception;

import pvcs.i18n.I18n;

/**
* Exception that indicates an attempt to create a versioned item
* whose path already exists.
*/
public class FsDupViPathException extends FsApiException {

   public static final String NAME = "dupViPath";

   /**
    * Rebuilding through getException needs an array of exactly three entries, with the path at
    * index 2.
    */
   public FsDupViPathException(String viPath) {
      super(NAME
            ,FsDupViPathException.class
            ,I18n.getStr(FsDupViPathException.class
                         ,NAME
                         ,"Versioned item \"{0}\" already exists."
                         ,new Object[] {viPath})
            ,viPath);
   }
}
