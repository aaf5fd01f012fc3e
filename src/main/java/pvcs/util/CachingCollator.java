/*
 * Collator that delegates to a wrapped one but remembers each string's CollationKey in an
 * LRUCache, so repeated key requests skip recomputation; compare is not cached. getInstance shares
 * one instance built on the default-locale collator.
 */
package pvcs.util;

import java.text.CollationKey;
import java.text.Collator;

public class CachingCollator extends Collator {

    private static CachingCollator c_instance = null;

    private Collator m_wrappedCollator;
	private LRUCache m_cache;
	/**
	 * Read once at class load; a non-numeric pvcs.collationCacheSize throws NumberFormatException.
	 */
	public static final int DEFAULT_CACHE_SIZE =
		Integer.parseInt(System.getProperty("pvcs.collationCacheSize", "500"));

	public CachingCollator(Collator wrappedCollator) {
		this(wrappedCollator, DEFAULT_CACHE_SIZE);
	}

	public CachingCollator(Collator wrappedCollator, int cacheSize) {
		super();
		m_wrappedCollator = wrappedCollator;
		m_cache = new LRUCache(cacheSize);
	}
	public static synchronized Collator getInstance() {
		if (c_instance != null)
			return c_instance;
		c_instance = new CachingCollator(Collator.getInstance(), DEFAULT_CACHE_SIZE);
		return c_instance;
	}

	public int getStrength() {
		return m_wrappedCollator.getStrength();
	}

	public synchronized void setStrength(int newStrength) {
		m_wrappedCollator.setStrength(newStrength);
		// Keys computed under the old strength would compare wrongly, so the cache is emptied.
		m_cache.clear();
	}

	public int compare(String s1, String s2) {
		return m_wrappedCollator.compare(s1, s2);
	}

	public CollationKey getCollationKey(String s) {
		CollationKey key = (CollationKey)m_cache.find(s);
		if (key != null)
			return key;

		key = m_wrappedCollator.getCollationKey(s);
		m_cache.add(s, key);
		return key;
	}

	public int hashCode() {
		return m_wrappedCollator.hashCode();
	}

}
