/*
 * Exception for a move that has no destination name. Its message comes from a localized lookup
 * keyed by a Class object that is loaded once and cached.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class MoveNoDestinationException extends PvcsException {

  public MoveNoDestinationException() {
    super(I18n.getStr(noDestinationExceptionClass == null ? (noDestinationExceptionClass =
      classForName("pvcs.suite.MoveNoDestinationException")) : noDestinationExceptionClass,
      "MOVE_NO_NEW_NAME_ERROR", "Please type in a destination name for the item being moved."));
    }
  static Class noDestinationExceptionClass;
  /**
   * Turns a missing class into an unchecked error, so the lookup can run inside the super call.
   */
  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
