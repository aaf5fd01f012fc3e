/*
 * Unchecked exception whose message is the localized text for a failed admin user creation, looked
 * up by this class's name and a key, with an English fallback.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

public class PvcsAdminCreationException extends RuntimeException {
  /**
   * See description of java.lang.RuntimeException.
   */
  public PvcsAdminCreationException()
  {
    super(I18n.getStr((pvcsAdminCreationExceptionClass == null ? (pvcsAdminCreationExceptionClass = classForName("pvcs.suite.PvcsAdminCreationException")) : pvcsAdminCreationExceptionClass).getName(), "ADMIN_CREATION_FAILURE", //$NON-NLS-1$ //$NON-NLS-2$
                                 "Failed creating the Admin user.")); //$NON-NLS-1$
  }
  /**
   * Lazily filled cache of this class's Class object, whose name is passed to I18n.getStr on each
   * construction.
   */
  static Class pvcsAdminCreationExceptionClass;

  /**
   * Turns a failed Class.forName into an unchecked NoClassDefFoundError, so the lookup can sit
   * inside the super(...) argument with no try block.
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
