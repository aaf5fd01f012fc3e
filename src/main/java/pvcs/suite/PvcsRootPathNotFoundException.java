/*
 * Checked exception raised when a root path cannot be located; it carries the I18n message
 * PVCS_E_ROOTPATH_NOT_FOUND, looked up by the name of the cached Class.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

public class PvcsRootPathNotFoundException extends pvcs.exception.PvcsException {

static Class cachedClass;

static Class classForName(String className) {
	try{
		return Class.forName(className);
	}catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}


public PvcsRootPathNotFoundException() {
	super(I18n.getStr( (cachedClass == null ?  
		(cachedClass = classForName("pvcs.suite.PvcsRootPathNotFoundException")) : cachedClass).getName(), "PVCS_E_ROOTPATH_NOT_FOUND", "The specified root path cannot be located."));
}
}
