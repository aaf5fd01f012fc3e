package pvcs.session;

/**
 * The interface represents a general interface for storing additional session data. 
 */
public interface PvcsSession {

    /**
     * Retrieve the stored by putValue() data associated
     *  with the given key.
     * @param key - the key to look for
     * @return the data associated with the argument key.
     * @see #putValue(String, Object)
     */
    public Object getValue(String key);
    /**
     * Retrieve the stored by putValue() data associated
     *  with the given key, or a default value if there is none.
     * @param key - the key to look for
     * @param defaultValue - the deafault value if the key is not found
     * @return the data associated with the argument key.
     * @see #putValue(String, Object)
     */
    public Object getValue(String key, String defaultValue);
    /**
     * Store session data (value), which maybe retrived
     *  later by getValue() method(key).
     * @param key - the key to associate with the storing data
     * @param value - the data to store within the session.
     * @see #getValue(String)
     */
    public void putValue(String key, Object value);
    /**
     * Remove the stored by putValue() data (value), which was
     *  associated with a given key.
     * @param key - the key to associate with the storing data
     * @see #putValue(String, Object)
     */
    public void removeValue(String key);

    /**
     * Get the names of the stored by putValue() data,
     *  associated with the session.
     * @return the String collection of the stored data names.
     * @see #getValue
     */
    public String[] getValueNames();

    /**
     * Retrieve the session ID.
     * @return the session Id
     */
    public Long    getId();

    /**
     * Close the session.
     */
    public void    close();

    /**
     * Update last access time, thereby signaling
     *  that the session is active. In subsequent
     *  getLastAccessTime() call the value will be
     *  returned as the result.
     */
    public void    updateAccessTime();

    /**
     * Retrieve the session last access time.
     * @return the session last access time.
     */
    public long    getLastAccessTime();

    /**
     * Tells when a session is ready for deletion.
     *  If it has been idle for a long time it probably is better
     *  to remove the session (including all the cached data).
     * @return the boolean denoting whether a session is ready to be removed when idle
     */
    public boolean isRemovableWhenIdle();

    /**
     * Setup a flag to determine whether to remove or keep
     *  the session when it (session) has been idle for a long time.
     * @param flag the boolean denoting whether a session is ready to be removed when idle
     * @see #isRemovableWhenIdle
     */
    public void    setRemoveWhenIdle(boolean flag);



    /**
     * This is an extention of the putValue() method, which
     * stores default session data to be later retrived with getValue().
     * @param name - the key to associate with the storing data
     * @param value - the data to store within the session.
     * @param alsoPutValue - whether to also put the value (true=put, false=do not put)
     * @see #putValue
     */
    public void putDefaultValue(String name, Object value, boolean alsoPutValue);
    /**
     * This is an inverse action to putDefaultValue().
     *  It removes the data stored via a putDefaultValue().
     * @param name - the key to associate with the storing data
     * @param alsoRemoveValue - whether to also remove the value (true=remove, false=do not remove)
     * @see #putDefaultValue
     */
    public void removeDefaultValue(String name, boolean alsoRemoveValue);
    /**
     * This is an extention to the getValueNames method.
     *  It retrieves the names of the stored by putDefaultValue() data
     *  associated with the session.
     * @return the String collection of the stored default data names.
     * @see #getValueNames
     */
    public String[] getDefaultValueNames();

    /**
     * This method resets session data to their default representation which was
     *  set by the putDefaultValue().
     * @see #putDefaultValue
     */
    public void    reset();
}
