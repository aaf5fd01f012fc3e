/*
 * Orders entities by the last check-in time of their archives. Each time is read once per
 * predicate instance and cached in m_keys under the entity id. Entities whose time can't be read
 * count as time 0. Equal times fall back to name order.
 */
package pvcs.vm;

import java.util.Hashtable;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsId;
import pvcs.util.CachedThread;

public final class EntityTimeStampPredicate implements PvcsEntityBinaryPredicate {
    // Implementation variables
    protected boolean   m_ascending;
    protected Hashtable m_keys = new Hashtable();

    // Constructor
    public EntityTimeStampPredicate(boolean ascending) {
        m_ascending = ascending;
    }

    public boolean execute(Object a, Object b) {
        return execute((PvcsEntity)a, (PvcsEntity)b);
    }
    public boolean execute(PvcsEntity a, PvcsEntity b) {
        // Returns true when a belongs before b.
        CachedThread.checkThread();
        PvcsId p1Id = a.getId();
        PvcsId p2Id = b.getId();
        Long secs1 = (Long) m_keys.get(p1Id);
        Long secs2 = (Long) m_keys.get(p2Id);
        if (secs1 == null) {
            java.util.Date d = null;
            try {
                d = VmTypeManager.getVmVersionedItem(a).getArchive().getLastCheckinTime(null);
            }
            catch (ThreadDeath td) {
                // ThreadDeath is rethrown so a stopped thread is not swallowed. Any other failure
                // becomes time 0, so unreadable items sort as the oldest.
                throw td;
            }
            catch (Throwable t) {
                d = null;
            }
            if (d == null)
                d = new java.util.Date(0L);
            secs1 = new Long(d.getTime());
            m_keys.put(p1Id, secs1);
        }
        if (secs2 == null) {
            java.util.Date d = null;
            try {
                d = VmTypeManager.getVmVersionedItem(b).getArchive().getLastCheckinTime(null);
            }
            catch (ThreadDeath td) {
                throw td;
            }
            catch (Throwable t) {
                d = null;
            }
            if (d == null)
                d = new java.util.Date(0L);
            secs2 = new Long(d.getTime());
            m_keys.put(p2Id, secs2);
        }
        // Ties sort by name ascending in both directions, so two items checked in at the same
        // millisecond keep alphabetical order.
        if (secs1.longValue() == secs2.longValue()) {
            java.text.CollationKey key1 = a.getNameCollationKey();
            java.text.CollationKey key2 = b.getNameCollationKey();
            return key1.compareTo(key2) < 0;
        } else {
            if (m_ascending)
                return secs1 < secs2;
            else
                return secs2 < secs1;
        }
    }
}
