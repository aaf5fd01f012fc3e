/*
 * Defines a checked exception with a fixed localized message: the destination project of a copy or
 * move lies inside the source project. It takes no arguments. The message is looked up by passing
 * a Class object, which is loaded by name on first use and then cached.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsCopyMoveDestinationIsChildOfSourceException
   extends PvcsException
{

    public PvcsCopyMoveDestinationIsChildOfSourceException()
    {
      super(I18n.getStr(pvcsCopyMoveDestinationIsChildOfSourceExceptionClass != null ? pvcsCopyMoveDestinationIsChildOfSourceExceptionClass : 
                        (pvcsCopyMoveDestinationIsChildOfSourceExceptionClass = loadClassByName("pvcs.suite.PvcsCopyMoveDestinationIsChildOfSourceException")), 
                        "DESTINATION_IS_CHILD_OF_SOURCE", "Destination project is a subproject of source project"));
    }


    /**
     * This caches the loaded class so that later constructions skip Class.forName.
     */
    static Class pvcsCopyMoveDestinationIsChildOfSourceExceptionClass;

   /**
    * Loads the class for the specified name
    */
   static Class loadClassByName(String className) {
      // A ClassNotFoundException is rethrown as NoClassDefFoundError, an Error that needs no
      // declaration.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
