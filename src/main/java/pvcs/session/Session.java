package pvcs.session;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The class represents a general session capable of storing various data
 * important for a long session period such as service authentication data.
 */
public class Session implements PvcsSession, Cloneable { 
    /**
     * The member represents the id of the current session
     */
    protected Long       m_id;
    /**
     * The member stores data associated with the current session
     */
    protected Hashtable  m_data;
    /**
     * The member stores default data set associated with the current session
     */
    protected Hashtable  m_defaultData;
    /**
     * The member represents whether session could be removed when it is unused for a long time
     */
    protected boolean    m_canRemoveWhenIdle = false;
    /**
     * The member represents the time of the last session access
     */
    protected long       m_lastAccessTime = 0;

    /**
     * The default constructor of the class
     * @param id the id of the current session
     */
    public Session(Long id) {
        // m_defaultData stays null until the first putDefaultValue(), and the methods below treat
        // null as "no defaults".
        m_id = id;
        m_data = new java.util.Hashtable();

        // A new session counts as accessed at construction, so idle time starts there.
        updateAccessTime();
    }
    /**
     * Retrieve the stored by putValue() data (value), which was
     *  associated with a given key (name).
     * @param key - the key to associate with the storing data
     * @return the data associated with the argument key.
     * @see #putValue(String, Object)
     */
    public Object getValue(String key) {
        return m_data.get(key);
    }
    /**
     * Retrieve the stored by putValue() data associated
     *  with the given key, or the default value if there is none.
     * @param key - the key to associate with the storing data
     * @param defaultValue - the value to use if the key is not found
     * @return the data associated with the argument key.
     * @see #putValue(String, Object)
     */
    public Object getValue(String key, String defaultValue) {
        // Hashtable holds no null values, so null here only means the key is absent.
        Object res = m_data.get(key);
        
        if (res == null) {
            return defaultValue;
        }
        
        return res;
    }

    /**
     * Store user data (value) associated with the session.
     * @param key - the key to associate with the storing data
     * @param value - the data to store within the session.
     */
    public void putValue(String key, Object value) {
        // Hashtable throws NullPointerException for a null key or value. To clear an entry, use
        // removeValue().
        m_data.put(key, value);
    }

    /**
     * Remove the stored by putValue() data (value), which was
     *  associated with a given key (name).
     * @param key - the key to associate with the storing data
     */
    public void removeValue(String key) {
        m_data.remove(key);
    }

    /**
     * Get the names of the stored by putValue() data,
     *  associated with the session.
     * @return the String collection of the stored data names.
     * @see #getValue
     */
    public String[] getValueNames() {
        return getHashNames(m_data);
    }

    /**
     * Retrieve the session ID.
     * @return the session Id
     */
    public Long getId() {
        return m_id;
    }

    /**
     * Close the session.
     */
    public void close() {
        removeData();
    }


    /**
     * Update last access time, thereby signaling
     *  that the session is active. In subsequent
     *  getLastAccessTime() call the value will be
     *  returned as the result.
     */
    public void updateAccessTime() {
        m_lastAccessTime = System.currentTimeMillis();
    }

    /**
     * Retrieve the session last access time.
     * @return the session last access time.
     */
    public long getLastAccessTime() {
        return m_lastAccessTime;
    }

    /**
     * Setup a flag to determine whether to remove or keep
     *  the session when it (session) has been idle for a long time.
     * @param flag - whether  session be removed when idle
     * @see #isRemovableWhenIdle
     */
    public void setRemoveWhenIdle(boolean flag) {
        m_canRemoveWhenIdle = flag;
    }

    /**
     * Tells when a session is ready for deletion.
     *  If it has been idle for a long time it probably is better
     *  to remove the session (including all the cached data).
     * @return whether a session is ready to be removed when idle
     */
    public boolean isRemovableWhenIdle() {
        return m_canRemoveWhenIdle;
    }


    /**
     * This is an extention of the putValue() method, which
     * stores default session data to be later retrived with getValue().
     * @param name - the key to associate with the storing data
     * @param value - the data to store within the session.
     * @param alsoPutValue - whether to also put the value (true=put, false=do not put)
     * @see #putValue
     */
    public void putDefaultValue(String name, Object value, boolean alsoPutValue) {

        // The table is created on the first default value. The check is repeated under the lock so
        // that concurrent first callers do not each install a table.
        if (m_defaultData == null) {
            synchronized (this) {
                if (m_defaultData == null) {
                    m_defaultData = new Hashtable();
                }
            }
        }

        // put the default data
        m_defaultData.put(name, value);

        // put the data if necessary
        if (alsoPutValue) {
            // With alsoPutValue false, the current value is left as it is, and the default shows
            // only after reset().
            m_data.put(name, value);
        }

    }
    /**
     * This is an inverse action to putDefaultValue().
     *  It removes the data stored via a putDefaultValue().
     * @param name - the key to associate with the storing data
     * @param alsoRemoveValue - whether to also remove the value (true=remove, false=do not remove)
     * @see #putDefaultValue
     */
    public void removeDefaultValue(String name, boolean alsoRemoveValue){

        // Before any default was stored, alsoRemoveValue has no effect either, and the value in
        // m_data stays.
        if (m_defaultData == null) {
            // we have no default data
            return;
        }

        // remove the default data
        m_defaultData.remove(name);

        // remove the data from the storage if necessary
        if (alsoRemoveValue) {
            m_data.remove(name);
        }
    }
    /**
     * This is an extention to the getValueNames method.
     *  It retrieves the names of the stored by putDefaultValue() data
     *  associated with the session.
     * @return the String collection of the stored default data names.
     * @see #getValueNames
     */
    public String[] getDefaultValueNames() {

        // Callers get null, not an empty array, both when no defaults were ever set and when all
        // have been removed.
        if (m_defaultData == null) {
            // we have no default names
            return null;
        } 

        return getHashNames(m_defaultData);
    }

    /**
     * This method resets session data to their default representation which was
     *  set by the putDefaultValue().
     * @see #putDefaultValue
     */
    public void reset() {

        if (m_defaultData == null) {
            // the user never set up the default data set
            m_data.clear();
        } else {
            // Hashtable.clone() is shallow, so stored objects are shared with the defaults. Keys
            // added after the defaults are dropped.
            m_data = (Hashtable)m_defaultData.clone();
        }
    }

    /**
     * This method compares two pvcs-sessions
     *  based on their pvcs-session ids.
     *  If other is not an instance of pvcs-session, this method returns
     *  false.
     * @param other - the other object to compare with
     * @return whether the objects are equal (true or false)
     */
    public boolean equals(Object other) {
        // Equality rests on the id alone, so any PvcsSession with an equal id matches, whatever
        // its class.
        if(other instanceof PvcsSession)
            return getId().equals( ((PvcsSession)other).getId() );

        return false;
    }

    /**
     * This method overrides Object.hashCode() and
     *  makes use of hash code of the pvcs-session id value.
     * @return the session hash code
     * @see Object#hashCode
     */
    public int hashCode() {
        // Uses the id, consistent with equals().
        return getId().hashCode();
    }

    /**
     * This is an internal method, which actually removes (clear) all session data
     *  (signals that the session has been closed).
     * @see #close
     */
    protected void removeData() {
        // Both tables are emptied, but the object stays usable and can be filled again.
        m_data.clear();
        if (m_defaultData != null) {
            m_defaultData.clear();
        }
    }

    /**
     * This is a static method that will provide a list of all the 
	 * keys for a given <code>Hashtable</code>.
	 * <p>
     * @param hash - the hashtable to get the names from
     * @return An array of strings containing the keys from the <code>Hashtable</code>,
     *  or null if it is empty.
     */
	protected static String[] getHashNames(Hashtable hash) {

		// Holding the table's lock blocks its synchronized mutators, so the size and the keys
		// enumerated agree.
		synchronized(hash) {			
			int size = hash.size();
			
			// An empty table yields null rather than a zero-length array.
			if(size <= 0)
				return null;
				
			String[] result = new String[size];
			Enumeration elements = hash.keys();
			
			// Stops at whichever runs out first, the array or the enumeration. Keys are converted
			// with toString().
			for(int i = 0; (i < size) && elements.hasMoreElements(); ++i)
				result[i] = elements.nextElement().toString();
			
			return result;
		}
	}
}
