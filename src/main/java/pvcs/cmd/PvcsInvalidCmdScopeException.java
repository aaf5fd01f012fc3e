/*
 * Reports a request for an invalid command scope. The localized message uses key INVALID_CMD_SCOPE
 * and quotes the rejected scope in its English default.
 */
package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * An invalid command scope was requested.
 */
public class PvcsInvalidCmdScopeException
    extends PvcsException
{
   public PvcsInvalidCmdScopeException(String badScope)
   {
      // The class name that scopes the message lookup is resolved once and then reused from the
      // static field.
      super(I18n.getStr((invalidCmdScopeExceptionClass == null ? (invalidCmdScopeExceptionClass = classForName("pvcs.cmd.PvcsInvalidCmdScopeException")) : invalidCmdScopeExceptionClass).getName(),
                        "INVALID_CMD_SCOPE",
                        "Invalid command scope: \"{0}\"",
                        badScope));
   }

   // data
  private static Class invalidCmdScopeExceptionClass;

   // methods
  private static Class classForName(String c) {
      try {
          return Class.forName(c);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
