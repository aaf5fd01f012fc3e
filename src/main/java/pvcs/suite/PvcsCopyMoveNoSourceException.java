/*
 * Defines a checked exception with a fixed localized message saying that the source is null. It
 * takes no arguments. The lookup is passed a Class object, which is loaded by name on first
 * construction and cached.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsCopyMoveNoSourceException
   extends PvcsException
{

  public PvcsCopyMoveNoSourceException()
    {
      super(I18n.getStr(pvcsCopyMoveNoSourceExceptionClass != null ? pvcsCopyMoveNoSourceExceptionClass : 
                        (pvcsCopyMoveNoSourceExceptionClass = loadClassByName("pvcs.suite.PvcsCopyMoveNoSourceException")), 
                        "SOURCE_IS_NULL", "Source is null"));
    }


    /**
     * This holds the loaded class once the first instance is built.
     */
    static Class pvcsCopyMoveNoSourceExceptionClass;

   /**
    * Loads the class for the specified name
    */
   static Class loadClassByName(String className) {
      // This maps ClassNotFoundException to NoClassDefFoundError so that nothing checked escapes.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
