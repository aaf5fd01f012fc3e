/*
 * Defines a checked exception with a fixed localized message: items cannot be copied or moved
 * because privileges are lacking. It takes no arguments. The lookup is given a Class object, which
 * is loaded by name the first time and cached in a static field.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsCopyMoveInsufficientPrivilegesException
   extends PvcsException
{

   public PvcsCopyMoveInsufficientPrivilegesException()
   {
      super(I18n.getStr(pvcsCopyMoveInsufficientPrivilegesExceptionClass != null ? pvcsCopyMoveInsufficientPrivilegesExceptionClass : 
                        (pvcsCopyMoveInsufficientPrivilegesExceptionClass = loadClassByName("pvcs.suite.PvcsCopyMoveInsufficientPrivilegesException")), 
                        "INSUFFICIENT_PRIVILEGES_COPY_MOVE_ERROR", "Items cannot be copied or moved " +
                        "because of insufficient privileges."));
   }         

   /**
    * This is null until first use, then holds the loaded class.
    */
   static Class pvcsCopyMoveInsufficientPrivilegesExceptionClass;

   /**
    * Loads the class for the specified name
    */
   static Class loadClassByName(String className) {
      // This turns ClassNotFoundException into NoClassDefFoundError so that the caller needs no
      // throws clause.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
