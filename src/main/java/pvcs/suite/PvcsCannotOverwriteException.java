package pvcs.suite;

import java.io.File;

import pvcs.i18n.I18n;

/**
 * This exception is thrown when an attempt is made to overwite
 * an existing entity.  If overwriting is allowed, this exception
 * must never be thrown.
 */
public class PvcsCannotOverwriteException extends PvcsEntityCreationException {

   /**
    * The file's path fills {0}, so the message names the entity that already exists. The file must
    * be non-null.
    */
   public PvcsCannotOverwriteException(File entityFile) {
      // The Class object is resolved once and cached in the static field. Its name scopes the key
      // lookup.
      super(I18n.getStr((pvcsCannotOverwriteExceptionClass != null ? 
                         pvcsCannotOverwriteExceptionClass : 
                        (pvcsCannotOverwriteExceptionClass = loadClassByName("pvcs.suite.PvcsCannotOverwriteException"))).getName(), 
                         "CANNOT_OVERWRITE_FAILURE",
                         "\"{0}\" already exists.  Unable to overwrite.", 
                         entityFile.getPath()));
   }
   
   static Class pvcsCannotOverwriteExceptionClass;

   /**
    * Loads the class for the specified name
    */
   static Class loadClassByName(String className) {
      try {
         // A missing class is rethrown as an Error rather than a checked exception.
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
