package pvcs.suite;

/**
 * Holds the transaction support services of a transaction.
 */
public class PvcsTransaction {
	/**
	 * The number of times a transaction has been started.  If this is non-zero, then an object is
	 * in a transaction
	 */
	protected int m_count = 0;
	/**
	 * List of objects that implement PvcsTransactionSupport.
	 */
	protected java.util.Vector m_supportList = new java.util.Vector();
	/**
	 * The enclosing transaction this one was started inside, or null for an outer transaction.
	 */
	protected PvcsTransaction m_nestedTrans = null;
	protected Object m_connection = null;

public PvcsTransaction() {
}

/**
 * Starts with no connection; the caller sets it later with setConnection.
 */
public PvcsTransaction(PvcsTransaction nestedTrans) {
	this();
	m_nestedTrans = nestedTrans;
	m_connection = null;
}

/**
 * Count is set directly, so callers must keep begins and ends balanced.
 */
public void setCount(int count) {
	m_count = count;
}
public int getCount() {
	return m_count;
}
public void setConnection(Object connection) {
	m_connection = connection;
}
public Object getConnection() {
	return m_connection;
}

public PvcsTransaction getNestedTransaction() {
	return m_nestedTrans;
}
/**
 * Returns a live enumeration of the list; adding support while iterating is unsafe.
 */
public java.util.Enumeration getSupportList() {
	return m_supportList.elements();
}
public void addSupport(PvcsTransactionSupport trans) {
	m_supportList.addElement(trans);
}
}
