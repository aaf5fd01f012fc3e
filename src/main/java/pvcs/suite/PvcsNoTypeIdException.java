/*
 * Unchecked exception for a missing type attribute; its message is looked up through I18n under
 * MSG_TYPEID_NOTFOUND, passing the Class that classForName loads once and caches.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

public class PvcsNoTypeIdException extends java.lang.RuntimeException {

static Class cachedClass;

static Class classForName(String className) {
	try{
		return Class.forName(className);
	}catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}


public PvcsNoTypeIdException() {
	super(I18n.getStr( cachedClass == null ?  (cachedClass = classForName("pvcs.suite.PvcsNoTypeIdException")) : cachedClass, "MSG_TYPEID_NOTFOUND", "Type attribute was not found."));
}
}
