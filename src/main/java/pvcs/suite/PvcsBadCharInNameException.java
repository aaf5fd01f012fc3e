/*
 * Exception stating that a name is invalid for a given PvcsType, optionally naming the offending
 * character, or reusing the message of a PvcsBadCharInNameRuntimeException. The message is made of
 * one or two localized sentences, looked up by this class's name.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsBadCharInNameException extends PvcsException {

  public PvcsBadCharInNameException(String name, PvcsType type) {
    super(getMessage(name, type));
  }

  public PvcsBadCharInNameException(String name, PvcsType type, 
                                    String character) {
    super(getMessage(name, type, character));
  }

  /**
   * Copies only the message of the runtime variant, not its cause.
   */
  public PvcsBadCharInNameException(PvcsBadCharInNameRuntimeException e) {
    super(e.getMessage());
  }

  protected final static String getMessage(String name, PvcsType type) {
    return getMessage(name, type, null);
  }

  /**
   * When character is null, only the first sentence is returned; otherwise a second one is
   * appended. For example, with name "a/b", a type named T and character "/", the default texts
   * give: "a/b" is an invalid name for a T.  The character "/" is not allowed.  Please rename this
   * T.
   */
  protected final static String getMessage(String name, PvcsType type, 
                                           String character) {
    Object arguments[] = {name, type.getName()};

    String message = I18n.getStr((pvcsBadCharInNameExceptionClass ==  null ? (pvcsBadCharInNameExceptionClass = classForName("pvcs.suite.PvcsBadCharInNameException")) : pvcsBadCharInNameExceptionClass).getName(), "MSG_PROBLEM_NAME", //$NON-NLS-1$
        "\"{0}\" is an invalid name for a {1}.  ", arguments); //$NON-NLS-1$
    if (character != null)
    {
        // The array is rebuilt because the second sentence takes the character as {0} and the type
        // name as {1}.
        arguments = new Object[] {character, type.getName() };
        // The character \"{0}\" is not allowed.  Please rename this {1}.
        message += I18n.getStr((pvcsBadCharInNameExceptionClass ==  null ? (pvcsBadCharInNameExceptionClass = classForName("pvcs.suite.PvcsBadCharInNameException")) : pvcsBadCharInNameExceptionClass).getName(), "MSG_PROBLEM_NAME2", //$NON-NLS-1$
            "The character \"{0}\" is not allowed.  Please rename this {1}.", arguments); //$NON-NLS-1$
    }

    return message;
  }
  static Class pvcsBadCharInNameExceptionClass;
  /**
   * Converts a failed Class.forName into NoClassDefFoundError, so the cached lookup can be used
   * inline in getMessage.
   */
  static Class classForName(String className)
  {
    Class retval = null;
    try 
    {
      retval = Class.forName(className);
    }
    catch(ClassNotFoundException cnfe) 
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
    return retval;
  }

}
