/*
 * Unchecked exception raised when no workspace is set; its message is looked up through I18n under
 * MSG_NO_WORKSPACE_SET, passing the Class that classForName loads once and caches.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

public class PvcsNoWorkspaceException extends java.lang.RuntimeException {

static Class cachedClass;

static Class classForName(String className) {
	try{
		return Class.forName(className);
	}catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}


public PvcsNoWorkspaceException() {
	super(I18n.getStr( cachedClass == null ?  (cachedClass = classForName("pvcs.suite.PvcsNoWorkspaceException")) : cachedClass, "MSG_NO_WORKSPACE_SET", "No workspace has been set."));
}
}
