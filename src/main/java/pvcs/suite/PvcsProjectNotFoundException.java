/*
 * Checked exception raised when an entity has no containing project; the I18n message under
 * CONTAINING_PROJECT_NOTFOUND puts the entity's name in {0}, so a null entity throws
 * NullPointerException.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

public class PvcsProjectNotFoundException extends pvcs.exception.PvcsException {

static Class cachedClass;

static Class classForName(String className) {
	try{
		return Class.forName(className);
	}catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}


public PvcsProjectNotFoundException(PvcsEntity entity) {
	super(I18n.getStr( (cachedClass == null ?  (cachedClass = classForName("pvcs.suite.PvcsUserNotFoundException")) : cachedClass).getName(), "CONTAINING_PROJECT_NOTFOUND", "No containing project for: \"{0}\"", entity.getName()));
}
}
