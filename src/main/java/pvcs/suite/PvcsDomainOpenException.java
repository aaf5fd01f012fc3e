/*
 * Builds a checked exception whose localized message says the selected project database location
 * is already open and displayed. The display name fills {0}. The lookup key is the name of a class
 * that is loaded by Class.forName once and cached in a static field.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsDomainOpenException
   extends PvcsException
{

   public PvcsDomainOpenException(String displayName)
   {
      // getName() is applied to the cached Class, so the lookup receives a string rather than the
      // Class object.
      super(I18n.getStr((pvcsDomainOpenExceptionClass != null ? pvcsDomainOpenExceptionClass : 
                        (pvcsDomainOpenExceptionClass = loadClassByName("pvcs.suite.PvcsDomainOpenException"))).getName(), 
                        "DATABASE_ALREADY_OPEN_ERROR", "You have selected a project database location " +
                        "\"{0}\" that is already open. The project database is already displayed in the project pane " +
                        "of the ChangeMan Version Manager window.", displayName));
   }         

   /**
    * This stays null until the first construction.
    */
   static Class pvcsDomainOpenExceptionClass;

   /**
    * Loads the class for the specified name
    */
   static Class loadClassByName(String className) {
      // This converts ClassNotFoundException into NoClassDefFoundError so that the constructor
      // needs no throws clause.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
