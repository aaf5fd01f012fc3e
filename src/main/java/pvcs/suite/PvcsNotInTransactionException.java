/*
 * Unchecked exception for changes made outside a transaction, in two forms: the no-argument
 * constructor gives a general message, and the entity constructor names the entity's type and
 * name. The entity form builds its text in the static getMessage, which must be static because it
 * runs inside the super call.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

/**
 * This exception is thrown if a property that belongs to a transaction is modified outside of a
 * transaction.
 */
public class PvcsNotInTransactionException extends java.lang.RuntimeException {

static Class cachedClass;

static Class classForName(String className) {
	try{
		return Class.forName(className);
	}catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}


public PvcsNotInTransactionException() {
	super(I18n.getStr(cachedClass == null ?  (cachedClass = classForName("pvcs.suite.PvcsNotInTransactionException")) : cachedClass, "MSG_NOT_IN_TRANSACTION", "Attempt to save changes or end transaction outside of a transaction"));
}

public PvcsNotInTransactionException(PvcsEntity entity) {
	super(getMessage(entity));
}
/**
 * entity must be non-null; its type name fills {0} and its own name fills {1}, each on its own
 * line of the default text.
 */
protected static final String getMessage(PvcsEntity entity) {
	Object[] args = { entity.getType().getName(), entity.getName() };
	return I18n.getStr((cachedClass == null ?  (cachedClass = classForName("pvcs.suite.PvcsNotInTransactionException")) : cachedClass).getName(), "MSG_NOT_IN_TRANSACTION_DETAIL", "Attempt to modify Entity outside of a transaction.\nType: {0}\nName: {1}", args);
}
}
