/*
 * Wraps an LRUCache so that a value can be tied to a file and dropped once the file changes. add
 * records the file's sequence number from a new FileSequenceNumber. find compares it with a fresh
 * lastModified() and, on a mismatch, removes the entry and returns null. A null fileName makes an
 * entry that never goes stale.
 */
package pvcs.util;

public class FileSequenceCache {

  protected LRUCache m_cache;

  public FileSequenceCache() {
    m_cache = new LRUCache();
  }

  public FileSequenceCache(int cacheSize) {
    m_cache = new LRUCache(cacheSize);
  }

  public void add(Object key, Object value, String fileName) {
    CacheElement e = new CacheElement(value, fileName);
    m_cache.add(key,e);
  }

  public Object find(Object key) {
    CacheElement e = (CacheElement) m_cache.find(key);
    if(e == null) {
      return null;
    }
    if(e.isUpToDate()) {
      return e.getValue();
    }
    // Evicting here makes the next find a plain miss instead of another stat of the file.
    m_cache.invalidate(key);
    return null;
  }

  public void invalidate(Object key) {
    m_cache.invalidate(key);
  }

  public void clear() {
    m_cache.clear();
  }
  
  public String toString () {
    return m_cache.toString ();
  }

  private class CacheElement {
    private final Object m_value;
    private final FileSequenceNumber m_sequence;
    private final long m_lastSequenceNumber;

    /**
     * Each element owns its own FileSequenceNumber, so the number taken here is the base that
     * later lastModified calls on the same object are compared against.
     */
    CacheElement(Object value, String fileName) {
      m_value = value;
      if(fileName == null) {
        m_sequence = null;
        m_lastSequenceNumber = 0;
      } else {
        m_sequence = new FileSequenceNumber(fileName);
        m_lastSequenceNumber = m_sequence.lastModified();
      }
    }

    boolean isUpToDate() {
      if(m_sequence == null) {
        return true;
      }
      // The counter moves only when the time or size differs from the previous check, so a change
      // that is undone between two checks is not seen.
      return m_sequence.lastModified() == m_lastSequenceNumber;
    }

    Object getValue() {
      return m_value;
    }
    
    public String toString () {
      StringBuffer sb = new StringBuffer ();
      sb.append (m_value.toString ());
      sb.append (" ");
      sb.append (m_sequence);
      sb.append (" ");
      sb.append ("seq=");
      sb.append (m_lastSequenceNumber);
      return sb.toString ();
    }
  }
}
