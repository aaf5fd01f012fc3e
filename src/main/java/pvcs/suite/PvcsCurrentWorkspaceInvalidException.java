/*
 * Builds an unchecked exception whose localized message names the current workspace as invalid and
 * asks for another one. The workspace text fills {0}. The lookup receives the class named in the
 * string literal, which is loaded once and cached in a static field.
 */
package pvcs.suite;

import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;

public class PvcsCurrentWorkspaceInvalidException
   extends PvcsRuntimeException
{

   public PvcsCurrentWorkspaceInvalidException(String projectWorkspace)
   {
      super(I18n.getStr(pvcsNoWorkspaceExceptionClass != null ? pvcsNoWorkspaceExceptionClass : 
                        (pvcsNoWorkspaceExceptionClass = loadClassByName("pvcs.suite.PvcsNoWorkspaceException")), 
                        "MSG_CURRENT_WORKSPACE_INVALID", "The current workspace: {0} is invalid." +
                        "  Please select another Workspace.", projectWorkspace));
   }         

   /**
    * This is null until first use, then holds the class loaded from the name given in the
    * constructor.
    */
   static Class pvcsNoWorkspaceExceptionClass;

   /**
    * Loads the class for the specified name
    */
   static Class loadClassByName(String className) {
      // A missing class becomes NoClassDefFoundError, which needs no throws clause.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
