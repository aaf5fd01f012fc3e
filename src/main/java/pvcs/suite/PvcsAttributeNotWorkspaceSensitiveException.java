/*
 * Runtime exception for asking for the workspace of an attribute that is not workspace sensitive;
 * its message names the entity's type, the entity and the attribute.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

public class PvcsAttributeNotWorkspaceSensitiveException extends RuntimeException {
public PvcsAttributeNotWorkspaceSensitiveException(String attributeName, PvcsEntity entity) {
	super(getMessage(attributeName, entity));
}
/**
 * Static so the constructor can call it inside super(...). The entity must not be null, because
 * its type name and name are read. The array order matches placeholders {0} to {2} of the default
 * text.
 */
protected final static String getMessage(String attributeName, PvcsEntity entity) {
		Object[] arguments = {
			entity.getType().getName(), 
			entity.getName(),
			attributeName
		};
		return I18n.getStr(pvcsAttributeNotWorkspaceSensitiveExceptionClass ==  null ? (pvcsAttributeNotWorkspaceSensitiveExceptionClass = classForName("pvcs.suite.PvcsAttributeNotWorkspaceSensitiveException")) : pvcsAttributeNotWorkspaceSensitiveExceptionClass, "MSG_NOT_WORKSPACE_SENSITIVE", //$NON-NLS-1$
			"Attempt to find workspace for attribute that is not workspace sensitive.\nEntity Type: {0}\nEntity Name: {1}\nAttribute Name: {2}", //$NON-NLS-1$
			arguments);
	}
	static Class pvcsAttributeNotWorkspaceSensitiveExceptionClass;
  /**
   * Converts ClassNotFoundException into NoClassDefFoundError, so the lazy Class lookup above
   * needs no try block.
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
