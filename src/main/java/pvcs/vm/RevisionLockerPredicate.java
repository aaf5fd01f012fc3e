/*
 * Orders revision entities by who holds their locks, with GreaterRevision deciding ties. Each
 * entity's lockers are joined into one string, turned into a collation key with the global
 * collator and cached in m_keys, so each entity is looked up once per predicate instance. Unlocked
 * revisions, and those whose lock count fails to load, get the end-of-list placeholder.
 */
package pvcs.vm;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.PvcsLoadException;
import pvcs.suite.BaseEntity;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.vm.param.LockInfo;

public final class RevisionLockerPredicate implements PvcsEntityBinaryPredicate
{
	/** If a null comes back make sure it is at the end of default user sorts */
	protected static final String END_OF_LIST_STRING = "zzz";
	protected boolean m_ascending;
	protected GreaterRevision m_revisionCompare = null;
	protected Hashtable m_keys = new Hashtable();
	protected Collator m_collator;

	/**
	 * Default constructor takes ascending flag
	 */
	public RevisionLockerPredicate(boolean ascending)
	{
		m_ascending = ascending;
		m_collator = BaseEntity.getGlobalCollator();
	}

	public boolean execute(Object a, Object b)
	{
		return execute((PvcsEntity)a, (PvcsEntity)b);
	}

	public boolean execute(PvcsEntity a, PvcsEntity b)
	{
		// Cached keys from earlier comparisons skip the lookups below.
		CollationKey aResult = (CollationKey)m_keys.get(a);
		CollationKey bResult = (CollationKey)m_keys.get(b);
		
		if (aResult == null)
		{
			String lockedBy = null;
			// Stays -1 if loading fails, which skips the locker lookup.
			int lockCount = -1;
			try
			{
				lockCount = VmTypeManager.getVmRevisionItem(a).getLockCount();
			}
			catch (PvcsLoadException e)
			{
			}
			// Only a positive count triggers reading the lock list.
			if (lockCount > 0)
			{
				lockedBy = this.getLockedBy(VmTypeManager.getVmRevisionItem(a));
			}
			if (lockedBy == null || lockedBy.length() == 0)
			{
				lockedBy = END_OF_LIST_STRING;
			}
			aResult = m_collator.getCollationKey(lockedBy);
			m_keys.put(a, aResult);
		}
		
		if (bResult == null)
		{
			String lockedBy = null;
			int lockCount = -1;
			try
			{
				lockCount = VmTypeManager.getVmRevisionItem(b).getLockCount();
			}
			catch (PvcsLoadException e)
			{
			}
			if (lockCount > 0)
			{
				lockedBy = this.getLockedBy(VmTypeManager.getVmRevisionItem(b));
			}
			if (lockedBy == null || lockedBy.length() == 0)
			{
				lockedBy = END_OF_LIST_STRING;
			}
			bResult = m_collator.getCollationKey(lockedBy);
			m_keys.put(b, bResult);
		}
		
		// As in the author sort, ties ignore the ascending flag.
		int comp = aResult.compareTo(bResult);
		if (comp == 0)
		{
			if (m_revisionCompare == null)
				m_revisionCompare = new GreaterRevision();

				return (m_revisionCompare.execute(a, b));
		}
		if (m_ascending)
			return (comp < 0);
		else
			return (comp > 0);
	}

	/**
	 * Joins the locker of every lock with a comma and space, e.g. lockers x and y give "x, y"; a
	 * null or empty enumeration gives an empty string.
	 */
	protected final String getLockedBy(VmRevisionItem rev)
	{
		Enumeration e = rev.getLocks();
		if (e != null)
		{
			StringBuffer buff = new StringBuffer();

			while (e.hasMoreElements())
			{
				LockInfo lockInfo = (LockInfo)e.nextElement();
				if (buff.length() > 0)
				{
					buff.append(",");
					buff.append(" ");
				}
				buff.append(lockInfo.getLocker());
			}

			return buff.toString();
		}
		return "";
	}
}
