package pvcs.exception;

import pvcs.i18n.I18n;

/**
* Exception that indicates an attempt to create a duplicate
* revision item name within a versioned item.
*/
public class FsDupRevItemNameException extends FsApiException {

   public static final String NAME = "dupRevItemName";

   /**
    * The order of the keywords matters: the name of the versioned item comes first and the
    * revision item name second, matching the message placeholders.
    */
   public FsDupRevItemNameException(String viName, String revItemName) {
      super(NAME
            ,FsDupRevItemNameException.class
            ,I18n.getStr(FsDupRevItemNameException.class
                         ,NAME
                         ,"Revision item \"{1}\" already exists in versioned item \"{0}\"."
                         ,new Object[] {viName, revItemName})
            ,viName
            ,revItemName);
   }
}
