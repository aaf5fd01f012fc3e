package pvcs.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Fixed-size cache. The hashtable maps each key to its Node in an LRUControl list, and
 * m_currentSize must track the node count.
 */
public class LRUCache {
	//  member data
	protected int DEFAULT_CACHE_SIZE = 100;

	//  allows fast access to the cache information.
	protected Hashtable m_cache;

	// maximum size of cache
	protected int	m_maxCacheSize;

	// current size of cache
	protected int	m_currentSize;

	// associated LRUControl object used to control the current cache
	protected LRUControl	m_LRUCtrl;

	public LRUCache() {
		//	Create a cache of DEFAULT_CACHE_SIZE elements; the hashtable
		//	starts at twice that capacity.
		m_cache		= new Hashtable(DEFAULT_CACHE_SIZE*2);
		m_maxCacheSize	= DEFAULT_CACHE_SIZE;
		m_currentSize	= 0;
		m_LRUCtrl	= new LRUControl();
	}

	public LRUCache(int maxCacheSize) {
		//	Create a cache of maxCacheSize elements; the hashtable
		//	starts at twice that capacity.
		m_cache		= new Hashtable(maxCacheSize*2);
		m_maxCacheSize	= maxCacheSize;
		m_currentSize	= 0;
		m_LRUCtrl	= new LRUControl();
	}

    /**
     *  Adds another object to the cache.  If the cache is full,
     *  the least recently used object will be invalidated.
     *  @param  key Key used in hashtable.
     *  @param  value Value contained in hashtable.
     */
    public synchronized void add(Object key, Object value) {
	//	Check to see if the object is already cached.
	if(find(key) != null)
	    return;			// this key is already cached, don't cache again

	if(m_currentSize == m_maxCacheSize) {
	    // remove the least recently used node
	    Node node = m_LRUCtrl.removeLeastRecentlyUsed();

	    // node now unlinked from the LRU list, so we can remove it
	    // from the cache hashtable as well.
	    m_cache.remove(node.getKey());
	} else {
	    // we didn't have to remove an existing item so increment
	    // current size of cache
	    m_currentSize++;
	}

	// add a new node to LRU list
	Node node = new Node(key, value);
	m_LRUCtrl.add(node);

	// store value in cache hashtable for pointing to value contained in
	// LRU control
	m_cache.put(key, node);
    }

    /**
     *  Find key in cache and returns value if it is in the cache.
     *  @param  key Hash key.
     *  @return Value located in hashtable known by key.
     */
    public synchronized Object find(Object key) {
	//	Try to find this name in the cache
	Node obj = (Node)m_cache.get(key);

	if(obj==null) {	// Not found in the cache.
		return obj;
	} else {
		//	Record that this name was accessed now.
		m_LRUCtrl.markAsLastUsed(obj); // move to the front of the LRU list
		return obj.getValue();
	}
    }

    /**
     *  Find key in cache and invalidate it.
     *  @param  key Hash key.
     */
    public synchronized void invalidate(Object key) {
	//	Try to find this name in the cache
	Node obj = (Node)m_cache.get(key);

	if(obj==null) {	// Not found in the cache.
		return;		// nothing to invalidate
	} else {
		m_LRUCtrl.remove(obj); // remove from LRU doubly linked list

		//	Remove item from cache
		m_cache.remove(key);
		m_currentSize--;	// update current size
	}
    }

    /**
     *  Clears all items from the cache.
     */
    public synchronized void clear() {
		m_cache.clear();
		m_LRUCtrl.clear();
		m_currentSize = 0;
    }

    /**
     *  Returns string rep of cache.
     *  @return String representation.
     */
	public String toString() {
		return "LRU = " + m_LRUCtrl.toString() + " \nHashtable = " + m_cache.toString();
	}

	/**
	 * Returns current size of cache.
	 * @return current cache size.
	 */
	public int getCurrentSize() { return m_currentSize; }

	/**
	 * Returns maximum size of cache.
	 * @return maximum size of cache.
	 */
	public int getMaxSize() { return m_maxCacheSize; }

	/**
	 * Returns all of the key's contained in the hashtable
	 * @return Enumeration of keys in the cache.
	 */
	public Enumeration getKeys(){
		return m_cache.keys();
	}

	/**
	 * Returns all of the values stored in the hashtable.
	 * @return Enumeration of values in the cache.
	 */
	public Enumeration getCachedValues(){
		return m_cache.elements();
	}

	/**
	 * Returns the last used key in the LRUControl
	 * @return Key from last used node.
	 */
	public Object getLastUsedKey(){
		// These four accessors throw NullPointerException when the cache is empty, because the
		// list then has no nodes.
		return m_LRUCtrl.getLastUsed().getKey();
	}

	/**
	 * Returns the last used Value in the LRUControl
	 * @return Value from last used node.
	 */
	public Object getLastUsedValue(){
		return m_LRUCtrl.getLastUsed().getValue();
	}

	/**
	 * Returns the Key from the Least Recently Used
	 * @return Key from last least recently used node.
	 */
	public Object getLeastRecentlyUsedKey(){
		return m_LRUCtrl.getLeastRecentlyUsed().getKey();
	}

	/**
	 * Returns the Value from the Least Recently Used
	 * @return Value from last least recently used node.
	 */
	public Object getLeastRecentlyUsedValue(){
		return m_LRUCtrl.getLeastRecentlyUsed().getValue();
	}
}
