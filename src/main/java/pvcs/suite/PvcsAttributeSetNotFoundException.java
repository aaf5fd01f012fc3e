/*
 * Exception carrying a localized "attribute set not found" message, with the missing set's name as
 * its argument.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsAttributeSetNotFoundException extends PvcsException {
/**
 * @param setName java.lang.String
 */
public PvcsAttributeSetNotFoundException(String setName) {
	super(I18n.getStr(pvcsAttributeSetNotFoundExceptionClass ==  null ? (pvcsAttributeSetNotFoundExceptionClass = classForName("pvcs.suite.PvcsAttributeSetNotFoundException")) : pvcsAttributeSetNotFoundExceptionClass, "MSG_ATTR_SET_NOT_FOUND", "Attribute Set Not Found: {0}", setName)); //$NON-NLS-1$ //$NON-NLS-2$
}
	/**
	 * Cached Class of this exception, filled on first construction and passed to I18n.getStr.
	 */
	static Class pvcsAttributeSetNotFoundExceptionClass;
  /**
   * Turns a failed Class.forName into NoClassDefFoundError, an unchecked error that can be used
   * inside the super(...) expression.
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
