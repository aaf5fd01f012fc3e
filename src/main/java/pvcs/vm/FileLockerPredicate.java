/*
 * Orders entities by who holds locks on their archives. On first sight of an entity, execute
 * builds a comma-separated list of lockers with getLockedBy. It turns that list into a collation
 * key with the global collator and caches it under the entity. getLockedBy fills m_lockArray and
 * sorts it with Sort.quicksort, which calls back into doCompare. doCompare therefore indexes
 * whatever m_lockArray the latest getLockedBy built. Entities with no locks, no lockers or an
 * unreadable lock count get the "zzz" key.
 */
package pvcs.vm;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsLoadException;
import pvcs.suite.BaseEntity;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.util.CachedThread;
import pvcs.util.IndiusArray;
import pvcs.util.Sort;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmCorruptArchiveException;

public final class FileLockerPredicate implements PvcsEntityBinaryPredicate, Sort.Compare {
    /**
     * Stands in for an empty locker list. Unlocked items therefore sort wherever "zzz" collates
     * among the locker names.
     */
    protected final static String END_OF_LIST_STRING = "zzz";

    // Implementation variables
    protected boolean   m_ascending;
    protected Hashtable m_keys = new Hashtable();
    protected Collator  m_collator;
    /**
     * Replaced on each getLockedBy call, and read by doCompare during that call's sort.
     */
    protected IndiusArray m_lockArray = null;

    // Constructor
    public FileLockerPredicate(boolean ascending) {
        m_ascending = ascending;
        m_collator = BaseEntity.getGlobalCollator();
    }

    public boolean execute(Object a, Object b) {
        return execute((PvcsEntity)a, (PvcsEntity)b);
    }
    public boolean execute(PvcsEntity a, PvcsEntity b) {
        CachedThread.checkThread();
        // Keys are cached per entity object, unlike the timestamp predicate, which caches by id.
        CollationKey key1 = (CollationKey)m_keys.get(a);
        CollationKey key2 = (CollationKey)m_keys.get(b);
        if (key1 == null) {
            int lockCount;
            String s = null;
            try {
                lockCount = VmTypeManager.getVmVersionedItem(a).getLockCount();
            }
            catch (PvcsLoadException e) {
                // -1 skips the locker lookup, so the entity falls through to the
                // END_OF_LIST_STRING key.
                lockCount = -1;
            }
            if (lockCount > 0) {
                s = getLockedBy(VmTypeManager.getVmVersionedItem(a));
            }
            if (s == null || s.length() == 0)
                s = END_OF_LIST_STRING;
            key1 = m_collator.getCollationKey(s);
            m_keys.put(a, key1);
        }
        if (key2 == null) {
            int lockCount;
            String s = null;
            try {
                lockCount = VmTypeManager.getVmVersionedItem(b).getLockCount();
            }
            catch (PvcsLoadException e) {
                lockCount = -1;
            }
            if (lockCount > 0) {
                s = getLockedBy(VmTypeManager.getVmVersionedItem(b));
            }
            if (s == null || s.length() == 0)
                s = END_OF_LIST_STRING;
            key2 = m_collator.getCollationKey(s);
            m_keys.put(b, key2);
        }
        int result = key1.compareTo(key2);
        // Equal locker lists fall back to name order ascending, whatever the direction.
        if (result == 0) {
            java.text.CollationKey key_a = a.getNameCollationKey();
            java.text.CollationKey key_b = b.getNameCollationKey();
            return key_a.compareTo(key_b) < 0;
        } else {
            if (m_ascending)
                return result < 0;
            else
                return result > 0;
        }
    }

    
    public final String getLockedBy(VmVersionedItem item) {
        try {
            Enumeration e = item.getArchive().getLocks(null);
            StringBuffer buffer;

            // A null enumeration yields "", which execute turns into the END_OF_LIST_STRING key.
            if (e == null) {
                return "";
            }
            m_lockArray = new IndiusArray();
            while (e.hasMoreElements()) {
                m_lockArray.addElement(e.nextElement());
            }
            boolean forwards = true;

            // Sorts the locks in place, ordered by doCompare, so lockers are listed in revision
            // order.
            Sort.quicksort(m_lockArray.size(),
                           forwards, this,
                           new Sort.VectorSwap(m_lockArray));
            buffer = new StringBuffer();
            // Joins the lockers with a comma and a space, for example "alice, bob".
            for (int i = 0; i < m_lockArray.size(); ++i) {
                if (i > 0) {
                    buffer.append(",");
                    buffer.append(" ");
                }
                buffer.append(((LockInfo)m_lockArray.elementAt(i)).getLocker());
            }
            return buffer.toString();
        } catch (VmCorruptArchiveException e1) {
        } catch (VmArchiveIOException e2) {
        } catch (PvcsException e3) {
        }
        // A corrupt archive, an I/O error or any other PvcsException yields "", so the entity
        // sorts as unlocked.
        return "";
    }
    
    // Sort.Compare interface
    public int doCompare(int aIndex, int bIndex) {
        // Returns negative when lock a should come first.
        LockInfo aLock = (LockInfo)m_lockArray.elementAt(aIndex);
        LockInfo bLock = (LockInfo)m_lockArray.elementAt(bIndex);
        int lastResult = 0;
        StringTokenizer ai;
        StringTokenizer bi;
        ai = new StringTokenizer(aLock.getLockedRevision(), ".");
        bi = new StringTokenizer(bLock.getLockedRevision(), ".");
        // Locks on the same revision order by lock time, earlier first. A missing time counts as
        // 0.
        if (aLock.getLockedRevision().equals(bLock.getLockedRevision())) {
            Date aDate = aLock.getTimeLocked();
            Date bDate = bLock.getTimeLocked();
            long aTime;
            long bTime;
            if (aDate != null)
                aTime = aDate.getTime();
            else
                aTime = 0;
            if (bDate != null)
                bTime = bDate.getTime();
            else
                bTime = 0;
            if (aTime == bTime)
                return 0;
            if (bTime > aTime)
                return -1;
            else
                return 1;
        } else {
            // Compares the dotted levels one at a time. A higher number comes first, and "*" ranks
            // above any number. For "1.3" against "1.2", the first level ties and 3 > 2, so the
            // result is -1 and 1.3 comes first. When a runs out of levels first, the loop breaks
            // and the check below decides.
            while (true) {
                int aLevel = 0;
                int bLevel = 0;
                if (!ai.hasMoreElements())
                    break;
                String aStr = (String)ai.nextElement();
                if (aStr.equals("*"))
                    aLevel = java.lang.Integer.MAX_VALUE;
                else
                    aLevel = Integer.parseInt(aStr);
                if (!bi.hasMoreElements())
                    return 1;
                String bStr = (String)bi.nextElement();
                if (bStr.equals("*"))
                    bLevel = java.lang.Integer.MAX_VALUE;
                else
                    bLevel = Integer.parseInt(bStr);
                if (aLevel == bLevel)
                    continue;
                if (aLevel > bLevel)
                    return -1;
                else
                    return 1;
            }
            // A shorter revision comes before a longer one that it prefixes. For example, "1.2"
            // against "1.2.1" gives -1, while "1.2.1" against "1.2" returns 1 inside the loop.
            if (bi.hasMoreElements())
                return -1;
            else
                return 0;
        }
    }    
}
