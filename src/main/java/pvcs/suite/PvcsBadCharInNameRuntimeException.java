/*
 * Builds an unchecked exception whose localized message says a name holds characters that a given
 * type does not allow in its names. A static helper builds the message. It looks the text up under
 * the name of a class that is loaded once and then cached, and falls back to built-in English
 * text.
 */
package pvcs.suite;

import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;

public class PvcsBadCharInNameRuntimeException extends PvcsRuntimeException
{
   public PvcsBadCharInNameRuntimeException(String name, PvcsType type)
   {
      super(getMessage(name, type));
   }

   /**
    * This is static because it runs inside the super(...) argument, where no instance method can
    * be called yet. The name fills {0} and the type's name fills {1}, and a null type throws
    * NullPointerException here.
    */
   protected final static String getMessage(String name, PvcsType type)
   {
      Object[] args = {name, type.getName()};
      
      return I18n.getStr((pvcsBadCharInNameRuntimeExceptionClass != null ? pvcsBadCharInNameRuntimeExceptionClass : 
                           (pvcsBadCharInNameRuntimeExceptionClass = loadClassByName("pvcs.suite.PvcsBadCharInNameRuntimeException"))).getName(),
                           "MSG_PROBLEM_RUNTIME_NAME", "The name \"{0}\" has characters not allowed in a {1} name", args);      
   }

   /**
    * This stays null until the first message is built, and later calls reuse the loaded class.
    */
   static Class pvcsBadCharInNameRuntimeExceptionClass;

   /**
    * Loads the class for the specified name
    */
   static Class loadClassByName(String className) {
      // A missing class becomes NoClassDefFoundError, which is an Error, so callers need no throws
      // clause.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
