/*
 * Builds a localized message naming a command set file that could not be read. The message uses
 * key CMDSET_FILE_ERROR, and its English default takes the file name as its only argument.
 */
package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * An error occurred while reading a command set file.
 */
public class PvcsCmdSetFileReadException
    extends PvcsException
{
   public PvcsCmdSetFileReadException(String fileName)
   {
      super(I18n.getStr((cmdSetFileReadExceptionClass == null ? (cmdSetFileReadExceptionClass = classForName("pvcs.cmd.PvcsCmdSetFileReadException")) : cmdSetFileReadExceptionClass).getName(),
                        "CMDSET_FILE_ERROR",
                        "Error reading from command set file: \"{0}\"",
                        fileName));
   }

   // data
  private static Class cmdSetFileReadExceptionClass;

   // methods
  private static Class classForName(String c) {
      // Turns a missing class into an error, which needs no throws clause in the constructor.
      try {
          return Class.forName(c);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
