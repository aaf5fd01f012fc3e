/*
 * Unchecked exception raised when no current user is set; its message comes from I18n under the
 * key NO_CURRENT_USER, keyed on the name of the Class that classForName loads once.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

public class PvcsNoCurrentUserException extends java.lang.RuntimeException {
	public PvcsNoCurrentUserException() {
		super(I18n.getStr((cachedClass == null ? (cachedClass = classForName("pvcs.suite.PvcsNoCurrentUserException")) : cachedClass).getName(), "NO_CURRENT_USER", "Current user not set."));
	}

static Class cachedClass;

static Class classForName(String className) {
	try{
		return Class.forName(className);
	}catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}
}
