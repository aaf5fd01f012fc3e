/*
 * Checked exception for a project root that cannot nest transactions; the constructor builds an
 * I18n message under MSG_NESTED_TRANS_NOT_SUPPORTED whose {0} is the root name passed in.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

public class PvcsNoNestedTransException extends pvcs.exception.PvcsException {

static Class cachedClass;

static Class classForName(String className) {
	try{
		return Class.forName(className);
	}catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}


public PvcsNoNestedTransException(String rootName) {
	super(I18n.getStr( cachedClass == null ?  (cachedClass = classForName("pvcs.suite.PvcsNoNestedTransException")) : cachedClass, "MSG_NESTED_TRANS_NOT_SUPPORTED", "Nested transaction not support by Project Root: {0}", rootName));
}
}
