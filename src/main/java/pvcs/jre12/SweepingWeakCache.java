package pvcs.jre12;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A thread-safe cache class that uses soft references.
 * <p>
 * Stored elements may be reclaimed once they have no other references 
 * elsewhere in the application.
 * <p>
 * The methods {@link #put} and {@link #remove} are synchronized.
 * <p>
 * Clean-up of the cache is not done as softly-referenced objects are
 * reclaimed, but only after more than 200 references have been reclaimed.
 */
public class SweepingWeakCache extends Dictionary {
	//Once more than 200 references have been cleared, re-clean the dictionary 
	protected static final int MAX_CT = 200;
	protected static final int DEFAULT_INITIAL_CAPACITY = 101;
	protected static final float DEFAULT_SHRINK_FACTOR = 0.25f;

	
	
	/**
	 * Runs forever on a daemon thread, taking each cleared reference from the shared queue and
	 * notifying its owning cache; errors are swallowed so the loop never ends.
	 */
	static class WeakCacheCleaner implements Runnable {
		public void run () {
			while (true) {
				try {
					((CacheSoftRef) c_queue.remove()).updateCache();
				} catch (Throwable t) {
					//ignore
				}
			}
		}
	}

	/**
	 * One queue and one sweeper thread are shared by every cache instance.
	 */
	protected static ReferenceQueue c_queue;
		
	protected Hashtable m_table;
	protected float m_shrinkFactor;
	protected int m_initialCapacity;
	protected int m_maxSize;
	protected int m_clearedRefs;
	protected boolean m_putSinceClean = false;
	
	public SweepingWeakCache () {
		this(DEFAULT_INITIAL_CAPACITY,DEFAULT_SHRINK_FACTOR,false);
	} 

	public SweepingWeakCache (int initialCapacity, float shrinkFactor) {
		this(initialCapacity, shrinkFactor, false);
	}
		
	private SweepingWeakCache (int initialCapacity, float shrinkFactor, boolean doTest) {
		m_initialCapacity = initialCapacity;
		// Factor must be strictly between 0 and 0.9; a cache that shrinks to more than 90% of its
		// peak would rebuild almost every clean.
		if (shrinkFactor <= 0.0f || shrinkFactor >= .9f) {
			throw new RuntimeException("SweepingWeakCache shrinkFactor is not between 0.001f and 0.9f");
		}
		m_shrinkFactor = shrinkFactor;
		m_table = new Hashtable(initialCapacity);
		if (c_queue == null) {
			init();
		}
	}
	
	/** 
	 * Stores an object in the cache.  Any previous value associated with the
	 * specified key is discarded.
	 * @return the previous value associated with the key, or <code>null</code>.
	 */
	public synchronized Object put (Object key, Object value) {
		// The previous value may already be reclaimed, in which case null is returned even though
		// the key was present.
		Object old = get(key);
		m_table.put(key, new CacheSoftRef(this, value));
		int size = m_table.size();
		if (m_maxSize < size) {
			m_maxSize = size;
		}
		m_putSinceClean = true;
		return old;
	}

	/**
	 * Returns null both for an absent key and for a reclaimed value; keys with reclaimed values
	 * stay in the table until cleanup.
	 */
	public Object get (Object key) {
		SoftReference ref = (SoftReference) m_table.get(key);
		if (ref == null) {
			return null;
		}
		return ref.get();
	}


	/**
	 * Removes an object from the cache.
	 * @param key the key to remove.
	 * @return the object corresponding to the key, or <code>null</code>.
	 */
	public synchronized Object remove (Object key) {
		Object old = get(key);
		m_table.remove(key);
		return old;
	}
	
	public int size () {
		return m_table.size();
	}

	/**
	 * Enumerates the soft reference wrappers, not the cached values.
	 */
	public Enumeration elements () {
		return m_table.elements();
	}

	public boolean isEmpty () {
		return m_table.isEmpty();
	}

	public Enumeration keys () {
		return m_table.keys();
	}



	/** Only thing really to do here is start up the async thread */
	private static synchronized void init () {
		if (c_queue != null) {
			return;
		}
		
		c_queue = new ReferenceQueue();
		Thread tr = new Thread(new WeakCacheCleaner(), "WeakCacheSweeper");
		tr.setPriority(Thread.MIN_PRIORITY);
		tr.setDaemon(true);
		tr.start();
		
	}
	
	/**
	 * Called from the sweeper thread; cleanup runs once 201 references have been cleared.
	 */
	protected void refCleared () {
		m_clearedRefs++;
		if (m_clearedRefs > MAX_CT) {
			cleanup();
		}
	}

	/** Clean up our cache table and potentially shrink the max size if we don't need it */

	private synchronized void cleanup () {
		//no changes since last time we checked, don't bother recleaning
		if (!m_putSinceClean) {
			return;
		}
		// Iterating keys while removing relies on Hashtable enumerations not failing fast.
		int removed = 0;
		Enumeration e = m_table.keys();
		while (e.hasMoreElements()) {
			Object obj = e.nextElement(); 
			SoftReference ref = (SoftReference) m_table.get(obj);
			if (ref != null && ref.get() == null) {
				if (m_table.remove(obj) != null) {
					removed++;
					
				}
			}
		}
		

		int size = m_table.size();
		
		// Rebuilds only after the table has grown past its initial capacity and fallen below the
		// shrink fraction of its peak, for example peak 1000, factor 0.25, size 200 gives a new
		// capacity of 401.
		if (m_maxSize > m_initialCapacity && size < ((float) m_maxSize) * m_shrinkFactor ) {
			int newSize = size < m_initialCapacity ? m_initialCapacity : size * 2 + 1;
			Hashtable ht = new Hashtable(newSize);
			Enumeration keys = m_table.keys();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				ht.put(key, m_table.get(key));
			}
			m_maxSize = ht.size();
			m_table = ht;
		}
		
		// The counter resets even when the rebuild is skipped, so the next cleanup needs another
		// 201 cleared references.
		m_clearedRefs = 0;
		m_putSinceClean = false;
	}
	
	protected static class CacheSoftRef extends SoftReference {
		
		private final SweepingWeakCache owner;
		
		public CacheSoftRef (SweepingWeakCache sweepyCache, Object obj) {
			// Registering with the shared queue is what lets the sweeper notify the owner.
			super(obj, c_queue);
			this.owner = sweepyCache;
		}

		public void updateCache() {
			owner.refCleared();
		}

	}
	

}
