/*
 * Defines a checked exception with a fixed localized message, built without arguments, that
 * refuses a copy or move between project databases. The constructor passes the Class object
 * itself, not its name, to the lookup. That Class is loaded by name once and held in a static
 * field.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsCopyMoveBackwardsMigrationException
   extends PvcsException
{

   public PvcsCopyMoveBackwardsMigrationException()
   {
      super(I18n.getStr(pvcsCopyMoveBackwardsMigrationExceptionClass != null ? pvcsCopyMoveBackwardsMigrationExceptionClass : 
                        (pvcsCopyMoveBackwardsMigrationExceptionClass = loadClassByName("pvcs.suite.PvcsCopyMoveBackwardsMigrationException")), 
                        "BACKWARDS_MIGRATION_COPY_MOVE_ERROR", "Items cannot be copied or moved from a 6.5 " +
                        "project database to a 6.0 project database."));
   }         

   /**
    * This is null until the first exception is built, after which the loaded class is reused.
    */
   static Class pvcsCopyMoveBackwardsMigrationExceptionClass;

   /**
    * Loads the class for the specified name
    */
   static Class loadClassByName(String className) {
      // A missing class turns into NoClassDefFoundError, which is unchecked, so the constructor
      // needs no throws clause.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
