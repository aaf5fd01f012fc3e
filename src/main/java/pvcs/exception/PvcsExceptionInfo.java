package pvcs.exception;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This is a base class that is used to encapsulate key/value pairs
 * in an exception.
 *
 */
public class PvcsExceptionInfo implements Serializable {
    /**
     * Data members
     */

    private Hashtable m_info;

    /**
     * Default constructor
     */

    public PvcsExceptionInfo() {
        super();

        // Backed by a Hashtable. Its put rejects null keys and values, and get rejects null keys,
        // by throwing NullPointerException.
        m_info = new Hashtable(11);
    }

    // Retrieve info from the collection

    public Object getInfo(String key) {
        return m_info.get(key);
    }

    // Publicly available method for manipulating the error information
    // collection data members.

    public void setInfo(String key, Object value) {
        // A repeated key replaces the earlier value.
        m_info.put(key, value);
    }

    public String toString() {
        // The map prints in Hashtable's own format. For example, one pair prints as
        // PvcsExceptionInfo({k=v}).
        return new StringBuffer().append("PvcsExceptionInfo(").append(m_info).append(")").toString();
    }
}
