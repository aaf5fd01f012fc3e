/*
 * Reports that a requested command name was not found. The localized message uses key
 * CMD_NOT_FOUND and quotes the given name in its English default.
 */
package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * The requested command was not found.
 */
public class PvcsCommandNotFoundException
    extends PvcsException
{
   public PvcsCommandNotFoundException(String cmdName)
   {
      // The lookup class is resolved by name on first use and cached statically for later
      // instances.
      super(I18n.getStr((noCommandMethodExceptionClass == null ? (noCommandMethodExceptionClass = classForName("pvcs.cmd.PvcsNoCommandMethodException")) : noCommandMethodExceptionClass).getName(),
                        "CMD_NOT_FOUND",
                        "The requested command was not found: \"{0}\"",
                        cmdName));
   }

   // data
  private static Class noCommandMethodExceptionClass;

   // methods
  private static Class classForName(String c) {
      try {
          return Class.forName(c);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
