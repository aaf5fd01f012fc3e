/*
 * Orders revision entities by author for sorting, answering whether a should come before b in the
 * chosen direction. Each entity's author is turned once into a collation key with the global
 * collator and cached in m_keys, so repeated comparisons during one sort skip reloading. Equal
 * authors fall back to a GreaterRevision comparison.
 */
package pvcs.vm;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Hashtable;

import pvcs.exception.PvcsLoadException;
import pvcs.suite.BaseEntity;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.util.CachedThread;

public final class RevisionAuthorPredicate implements PvcsEntityBinaryPredicate
{
	/** If a null comes back make sure it is at the end of default user sorts */
	protected static final String END_OF_LIST_STRING = "zzz";
	protected boolean m_ascending;
	protected GreaterRevision m_revisionCompare = null;
	/**
	 * Keyed by entity and never cleared, so a reused instance keeps the authors seen at first
	 * comparison.
	 */
	protected Hashtable m_keys = new Hashtable();
	protected Collator m_collator;

	/**
	 * Default constructor takes ascending flag
	 */
	public RevisionAuthorPredicate(boolean ascending)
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
		// This sort may involve a file load
		CachedThread.checkThread();
		
		CollationKey aResult = (CollationKey)m_keys.get(a);
		CollationKey bResult = (CollationKey)m_keys.get(b);
		
		if (aResult == null)
		{			
			String author = null;
			try
			{
				// A load failure is treated like a missing author.
				author = VmTypeManager.getVmRevisionItem(a).getAuthor();
			}
			catch (PvcsLoadException e)
			{
			}
			if (author == null || author.length() == 0)
			{
				author = END_OF_LIST_STRING;
			}
			aResult = m_collator.getCollationKey(author);
			m_keys.put(a, aResult);
		}
		if (bResult == null)
		{
			String author = null;
			try
			{
				author = VmTypeManager.getVmRevisionItem(b).getAuthor();
			}
			catch (PvcsLoadException e)
			{
			}
			if (author == null || author.length() == 0)
			{
				author = END_OF_LIST_STRING;
			}
			bResult = m_collator.getCollationKey(author);
			m_keys.put(b, bResult);
		}
		// Ties go to GreaterRevision, created on the first tie, and its answer is returned as is,
		// so the ascending flag does not apply to them.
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

}
