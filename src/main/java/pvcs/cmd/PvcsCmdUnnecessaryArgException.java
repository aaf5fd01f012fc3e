/*
 * Reports that a flag which takes no argument was given one. The localized message uses key
 * CMD_UNNECESSARY_ARGUMENT and places the flag text in its English default.
 */
package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * A flag that takes no argument was given one.
 */
public class PvcsCmdUnnecessaryArgException
    extends PvcsException
{
   public PvcsCmdUnnecessaryArgException(String flag)
   {
      // The class that scopes the message lookup is resolved by name once and kept in a static
      // field.
      super(I18n.getStr((noCommandMethodExceptionClass == null ? (noCommandMethodExceptionClass = classForName("pvcs.cmd.PvcsNoCommandMethodException")) : noCommandMethodExceptionClass).getName(),
                        "CMD_UNNECESSARY_ARGUMENT",
                        "The flag: \"{0}\", takes no argument",
                        flag));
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
