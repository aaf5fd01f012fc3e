/*
 * Signals an invalid mapped path name, storing the name as its one keyword.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class FsMappedPathException extends FsApiException {

   public static final String NAME = "mappedPathException";

   public FsMappedPathException(String name) {
      super(NAME
            ,FsMappedPathException.class
            ,I18n.getStr(FsMappedPathException.class
                         ,NAME
                         ,"Invalid mapped path name \"{0}\"."
                         ,name)
            ,name);
   }

   /**
    * Lets subclasses supply their own id and class with one keyword. getException never uses it,
    * because Class.getConstructor finds only public constructors.
    */
   protected FsMappedPathException(String id, Class exceptionClass, String optMsg, String keyword1) {
      super(id, exceptionClass, optMsg, keyword1);
   }
}
