/*
 * Login exception whose localized message names the account that failed to log in. The lookup
 * receives this class's Class object, which is cached in a static field after the first
 * construction.
 */
package pvcs.suite;

import pvcs.exception.PvcsLoginException;
import pvcs.i18n.I18n;

/** *****************************************************************************
 * This exception should be thrown if the user password is invalid.
 *
 */
public class PvcsInvalidPasswordException extends PvcsLoginException
{
   public PvcsInvalidPasswordException(String userName)
   {
      // A null userName is replaced by an empty string, so the {0} placeholder always gets a
      // non-null argument.
      super( I18n.getStr(
        (invalidPasswordExceptionClass == null
              ? (invalidPasswordExceptionClass =
              classForName("pvcs.suite.PvcsInvalidPasswordException"))
              : invalidPasswordExceptionClass),
         "MSG_INVALID_PASSWORD",
         "You cannot access this project because your login account, {0}, is invalid. Please try to login again or contact your Acme administrator for further assistance.",
         (userName == null ? "" : userName)) );
   }
   
   static Class invalidPasswordExceptionClass;
   
   /**
    * A failed load is rethrown as NoClassDefFoundError, an unchecked Error, because these
    * constructors declare no checked exceptions.
    */
   static Class classForName(String className)
   {
      try
      { return Class.forName(className); }
      catch (ClassNotFoundException e)
      { throw new NoClassDefFoundError(e.getMessage()); }
   }

}
