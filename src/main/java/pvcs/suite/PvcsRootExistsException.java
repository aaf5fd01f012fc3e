/*
 * Checked exception raised when a project database already exists at the given location or above
 * it. The constructor fills {0} of the I18n message MSG_ROOT_ALEADY_EXISTS with rootName, and
 * passes the cached Class itself rather than its name.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

public class PvcsRootExistsException extends pvcs.exception.PvcsException {

static Class cachedClass;

static Class classForName(String className) {
	try{
		return Class.forName(className);
	}catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}


public PvcsRootExistsException(String rootName) {
	super(I18n.getStr( cachedClass == null ?  (cachedClass = classForName("pvcs.suite.PvcsRootExistsException")) : cachedClass, "MSG_ROOT_ALEADY_EXISTS", "You have entered the location of a project database, \"{0}\", that already exists, or a project database already exists above this location.\nPlease enter a unique location for the project database.", rootName));
}
}
