/*
 * Orders revision entities by change description, falling back to GreaterRevision on equal text.
 * Descriptions are read on every call without caching and compared with String.compareTo, so order
 * follows character codes rather than the collator; a null description counts as empty and so
 * sorts before any text when ascending.
 */
package pvcs.vm;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;

public final class RevisionDescriptionPredicate implements PvcsEntityBinaryPredicate
{
	protected boolean m_ascending;
	protected GreaterRevision m_revisionCompare = null;

	/**
	 * Default constructor takes ascending flag
	 */
	public RevisionDescriptionPredicate(boolean ascending)
	{
		m_ascending = ascending;
	}

	public boolean execute(Object a, Object b)
	{
		return execute((PvcsEntity)a, (PvcsEntity)b);
	}

	public boolean execute(PvcsEntity a, PvcsEntity b)
	{
		String aResult = VmTypeManager.getVmRevisionItem(a).getChangeDescription();
		if (aResult == null)
			aResult = new String();

		String bResult = VmTypeManager.getVmRevisionItem(b).getChangeDescription();
		if (bResult == null)
			bResult = new String();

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
