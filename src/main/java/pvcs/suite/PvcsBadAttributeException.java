/*
 * Runtime exception for an improper attempt to set an attribute; its message lists the entity's
 * type and name, the attribute name and the rejected value.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

public class PvcsBadAttributeException extends RuntimeException {
/**
 * The id's toString() serves as the attribute name in the message.
 */
public PvcsBadAttributeException(PvcsTypeId attributeId, Object value, PvcsEntity entity) {
	super(getMessage(attributeId.toString(), value, entity));
}
public PvcsBadAttributeException(String attributeName, Object value, PvcsEntity entity) {
	super(getMessage(attributeName, value, entity));
}
/**
 * Static so both constructors can call it inside super(...). The entity must not be null, because
 * its type and name are read. The array order fixes placeholders {0} to {3}.
 */
protected final static String getMessage(String attributeName, Object value, PvcsEntity entity) {
		Object[] arguments = {
			entity.getType().getName(), 
			entity.getName(),
			attributeName,
			value
		};
		return I18n.getStr(pvcsBadAttributeExceptionClass ==  null ? (pvcsBadAttributeExceptionClass = classForName("pvcs.suite.PvcsBadAttributeException")) : pvcsBadAttributeExceptionClass, "MSG_BAD_ATTRIBUTE", //$NON-NLS-1$
			"Attempt to improperly set an attribute.\nEntity Type: {0}\nEntity Name: {1}\nAttribute Name: {2}\nAttribute Value: {3}", //$NON-NLS-1$
			arguments);
	}
	static Class pvcsBadAttributeExceptionClass;
  /**
   * Turns a failed Class.forName into NoClassDefFoundError, so the cached lookup works inline
   * without a try block.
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
