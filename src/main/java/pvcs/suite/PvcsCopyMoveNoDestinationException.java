/*
 * Defines a checked exception with a fixed localized message saying that the destination does not
 * exist. It takes no arguments. The message lookup uses a Class object that is loaded by name once
 * and then reused from a static field.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsCopyMoveNoDestinationException
   extends PvcsException
{

  public PvcsCopyMoveNoDestinationException()
    {
      super(I18n.getStr(pvcsCopyMoveNoDestinationExceptionClass != null ? pvcsCopyMoveNoDestinationExceptionClass : 
                        (pvcsCopyMoveNoDestinationExceptionClass = loadClassByName("pvcs.suite.PvcsCopyMoveNoDestinationException")), 
                        "DESTINATION_IS_NULL", "Destination does not exist"));
    }

    /**
     * This caches the class after the first Class.forName call.
     */
    static Class pvcsCopyMoveNoDestinationExceptionClass;

   /**
    * Loads the class for the specified name
    */
   static Class loadClassByName(String className) {
      // A missing class is rethrown as NoClassDefFoundError, which is unchecked.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
