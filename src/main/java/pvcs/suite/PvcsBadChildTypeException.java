/*
 * Builds a checked exception whose localized message reports an attempt to create a child of the
 * wrong type under a parent. The parent and child type names fill {0} and {1}. The lookup key is
 * the name of a class that is loaded once by Class.forName and then cached.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsBadChildTypeException extends PvcsException
{
   public PvcsBadChildTypeException(String parentName, String childName)
   {
      super(getMessage(parentName, childName));
   }

   /**
    * This is static so that it can be called inside the super(...) argument, before the instance
    * exists.
    */
   protected final static String getMessage(String parentName, String childName)
   {
      Object[] args = {parentName, childName};
      
      return I18n.getStr((pvcsBadChildTypeExceptionClass != null ? pvcsBadChildTypeExceptionClass : 
                           (pvcsBadChildTypeExceptionClass = loadClassByName("pvcs.suite.PvcsBadChildTypeException"))).getName(),
                           "MSG_BAD_CHILD_TYPE", "Attempt to create a child of incorrect type.\nParent Type: {0}\nChild Type: {1}", args);      
   }
   
   /**
    * This is loaded on first use and then reused, so Class.forName runs at most once in normal
    * use.
    */
   static Class pvcsBadChildTypeExceptionClass;

   /**
    * Loads the class for the specified name
    */
   static Class loadClassByName(String className) {
      // This rethrows as NoClassDefFoundError so that constructors declare no checked exception.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
