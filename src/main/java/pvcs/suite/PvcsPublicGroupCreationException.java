/*
 * Unchecked exception for a failed Public group creation; the no-argument form looks up a
 * localized message by class name and key.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

public class PvcsPublicGroupCreationException extends java.lang.RuntimeException {

static Class cachedClass;

static Class classForName(String className) {
	try{
		return Class.forName(className);
	}catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}

public PvcsPublicGroupCreationException() {
	// The Class object is resolved once by name and cached in cachedClass, and its name is passed
	// to I18n.getStr.
	super(I18n.getStr( (cachedClass == null ?  (cachedClass = classForName("pvcs.suite.PvcsPublicGroupCreationException")) : cachedClass).getName(), "PUBLIC_GROUP_CREATION_FAILURE", "Failed creating the Public group."));
}
public PvcsPublicGroupCreationException(String message) {
	super(message);
}
}
