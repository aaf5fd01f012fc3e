/*
 * Defines a checked exception with a fixed localized message: the chosen location cannot take the
 * moved items. It takes no arguments. The message lookup receives a Class object that is loaded by
 * name once and kept in a static field.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsCopyMoveDestinationIsNonContainerException
   extends PvcsException
{

  public PvcsCopyMoveDestinationIsNonContainerException()
    {
      super(I18n.getStr(pvcsCopyMoveDestinationIsNonContainerExceptionClass != null ? pvcsCopyMoveDestinationIsNonContainerExceptionClass : 
                        (pvcsCopyMoveDestinationIsNonContainerExceptionClass = loadClassByName("pvcs.suite.PvcsCopyMoveDestinationIsNonContainerException")), 
                        "DESTINATION_IS_NON_CONTAINER", "Can't move to this location"));
    }

    /**
     * This is filled on first construction and reused afterwards.
     */
    static Class pvcsCopyMoveDestinationIsNonContainerExceptionClass;

   /**
    * Loads the class for the specified name
    */
   static Class loadClassByName(String className) {
      // A missing class surfaces as NoClassDefFoundError, so no checked exception leaks into the
      // constructor.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
