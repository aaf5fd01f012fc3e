/*
 * Orders entities by the work-item paths of their archive locks, for use as a sort predicate. For
 * each entity, execute builds a collation key once and caches it in m_keys. If the entity's lock
 * count is positive, getCheckOutFolder collects the archive's locks and sorts them through this
 * object's own doCompare, which reads the shared m_lockArray. The lock paths are then joined with
 * ";". Entities without locks or paths get a fixed placeholder, and equal keys fall back to name
 * order.
 */
package pvcs.vm.vmgui;

import java.text.CollationKey;
import java.text.Collator;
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
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmCorruptArchiveException;

/**
 * This class is a predicate to sort PVCS entities by the path
 * they're checked out into.
 */
public final class CheckOutPathPredicate implements PvcsEntityBinaryPredicate,
                                                    Sort.Compare
{
  /**
   * Placeholder key for entities with no lock or no lock path, so they group together instead of
   * under an empty string, which would collate first.
   */
  protected static final String END_OF_LIST_STRING = "zzz";

  protected boolean       m_ascending = true;
  /**
   * Maps each entity to its computed collation key for the life of this predicate; lock changes
   * after the first comparison are not reflected.
   */
  protected Hashtable     m_keys = new Hashtable();
  protected Collator      m_collator;

  /**
   * @param asc true to sort ascending, false to sort descending
   */
  public CheckOutPathPredicate(boolean asc)
  {
    m_ascending = asc;
    m_collator = BaseEntity.getGlobalCollator();
  }
  /**
   * These are to satisfy the PvcsEntityBinaryPredicate interface, but just
   * cast and pass on the call.
   */
  public boolean execute(Object o1, Object o2)
  {
    return execute((PvcsEntity)o1, (PvcsEntity)o2);
  }
  /**
   * Returns true if o1 sorts in front of o2.
   */
  public boolean execute(PvcsEntity o1, PvcsEntity o2)
  {
    //access m_keys
    CachedThread.checkThread();
    CollationKey key1 = (CollationKey)m_keys.get(o1);
    CollationKey key2 = (CollationKey)m_keys.get(o2);
    if(key1 == null)
    {
      String checkOutFolder = null;
      int lockCount;
      try
      {
        lockCount =
                  VmTypeManager.getVmVersionedItem(o1).getLockCount();
      }
      catch(PvcsLoadException ex)
      {
        // A load failure is treated like having no locks, so the entity gets the placeholder key.
        lockCount = -1;
      }
      if(lockCount > 0)
        checkOutFolder = getCheckOutFolder(VmTypeManager.getVmVersionedItem(o1));
      // Also covers an empty result from getCheckOutFolder, which it returns on archive errors or
      // when no lock has a path.
      if((checkOutFolder == null) || (checkOutFolder.length() == 0))
        checkOutFolder = END_OF_LIST_STRING;
      key1 = m_collator.getCollationKey(checkOutFolder);
      m_keys.put(o1, key1);
    }
    if(key2 == null)
    {
      String checkOutFolder = null;
      int lockCount;
      try
      {
        lockCount =
                  VmTypeManager.getVmVersionedItem(o2).getLockCount();
      }
      catch(PvcsLoadException ex)
      {
        lockCount = -1;
      }
      if(lockCount > 0)
        checkOutFolder = getCheckOutFolder(VmTypeManager.getVmVersionedItem(o2));
      if((checkOutFolder == null) || (checkOutFolder.length() == 0))
        checkOutFolder = END_OF_LIST_STRING;
      key2 = m_collator.getCollationKey(checkOutFolder);
      m_keys.put(o2, key2);
    }
    int result = key1.compareTo(key2);
    // Ties are always broken by ascending name, whatever m_ascending is. For example, two unlocked
    // entities both keyed by the placeholder are ordered by name.
    if(result == 0)
    {
      return(o1.getNameCollationKey().compareTo(
                                o2.getNameCollationKey()) < 0);
    }
    if(m_ascending)
      return(result < 0);
    else
      return(result > 0);
  }
  /**
   * Holds the locks currently being sorted; it must be filled before quicksort runs because
   * doCompare reads its elements by index.
   */
  protected IndiusArray m_lockArray = null;
  protected String getCheckOutFolder(VmVersionedItem item)
  {
    String folder;

    try
    {
      Enumeration locks;
      // An archive that reports no lock enumeration yields an empty folder string.
      locks = item.getArchive().getLocks(null);
      if(locks == null)
        return "";
      m_lockArray = new IndiusArray();
      while(locks.hasMoreElements())
        m_lockArray.addElement(locks.nextElement());
      // The sort calls back into doCompare, which treats a higher revision as the lesser one.
      Sort.quicksort(m_lockArray.size(), true, this,
                     new Sort.VectorSwap(m_lockArray));
      StringBuffer buf = new StringBuffer();
      for(int i = 0; i < m_lockArray.size(); i++)
      {
        LockInfo info = (LockInfo)m_lockArray.elementAt(i);
        String path = info.getWorkItemPath();
        if((path != null) && (path.length() > 0))
        {
          // Paths are joined with ";" and locks without a path are skipped.
          if(i > 0)
            buf.append(";");
          buf.append(path);
        }
      }
      folder = buf.toString();
    }
    catch(VmCorruptArchiveException | VmArchiveIOException ex)
    {
      // Archive errors yield an empty string, which execute turns into the placeholder key.
      return "";
    }
    catch(PvcsException pe)
    {
      return "";
    }
    return folder;
  }
  /**
   * Compares the locked revisions of two entries in m_lockArray numerically, field by field, with
   * "*" counted as Integer.MAX_VALUE; each field must be an integer or "*". For example, "1.10"
   * against "1.9" gives -1 because 10 > 9. "1.2" against "1.2.1" also gives -1, while "1.2.1"
   * against "1.2" gives 1.
   */
  public int doCompare(int one, int two)
  {
    int result;
    LockInfo i1 = (LockInfo)m_lockArray.elementAt(one);
    LockInfo i2 = (LockInfo)m_lockArray.elementAt(two);
    result = 0;
    StringTokenizer tok1 = new StringTokenizer(i1.getLockedRevision(), ".");
    StringTokenizer tok2 = new StringTokenizer(i2.getLockedRevision(), ".");
    while(tok1.hasMoreElements())
    {
      int x1 = 0;
      int x2 = 0;
      String cur = (String)tok1.nextElement();
      if(cur.equals("*"))
        x1 = Integer.MAX_VALUE;
      else
        x1 = Integer.parseInt(cur);
      if(!tok2.hasMoreElements())
        return 1;
      cur = (String)tok2.nextElement();
      if(cur.equals("*"))
        x2 = Integer.MAX_VALUE;
      else
        x2 = Integer.parseInt(cur);
      if(x1 > x2)
        return - 1;
      else if(x1 == x2)
        continue;
      else
        return 1;
    }
    if(tok2.hasMoreElements())
      return - 1;
    else
      return 0;
  }
}
