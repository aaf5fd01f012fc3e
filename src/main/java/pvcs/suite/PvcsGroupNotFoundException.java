/*
 * Checked exception with a localized message for a group name that was not found. The message
 * lookup is keyed by this class's fully qualified name, which is resolved once and then cached.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsGroupNotFoundException extends PvcsException
{
   public PvcsGroupNotFoundException(String name)
   {
      // The given name is the only message argument and fills the {0} placeholder in the default
      // text.
      super(I18n.getStr(
         (groupNotFoundExceptionClass == null
               ? (groupNotFoundExceptionClass = 
               classForName("pvcs.suite.PvcsGroupNotFoundException"))
               : groupNotFoundExceptionClass).getName(),
         "GROUP_NOTFOUND", 
         "Group not found: \"{0}\"",
         name));
   }
   
   static Class groupNotFoundExceptionClass;
   
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className); 
      } catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
