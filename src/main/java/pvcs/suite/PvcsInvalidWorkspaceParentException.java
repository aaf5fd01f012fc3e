/*
 * Checked exception for an invalid workspace parent, with a localized message whose {0}
 * placeholder is filled by the parent string.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsInvalidWorkspaceParentException extends PvcsException
{
   public PvcsInvalidWorkspaceParentException(String parent)
   {
      // The lookup key is the class's name string, taken from the class loaded on first use and
      // then cached in the static field.
      super(I18n.getStr(
         (invalidWorkspaceParentExceptionClass == null
               ? (invalidWorkspaceParentExceptionClass = 
               classForName("pvcs.suite.PvcsInvalidWorkspaceParentException"))
               : invalidWorkspaceParentExceptionClass).getName(),
         "INVALID_WORKSPACE_PARENT", 
         "Invalid workspace parent: \"{0}\"",
         parent));
   }
   
   static Class invalidWorkspaceParentExceptionClass;
   
   static Class classForName(String className)
   {
      try
      { return Class.forName(className); }
      catch (ClassNotFoundException e)
      { throw new NoClassDefFoundError(e.getMessage()); }
   }

}
