package pvcs.vm;

import java.util.Date;
import java.util.Hashtable;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;

/**
 *	Compare two PvcsEntities based on 
 *	their associated VmRevisionItem's
 *	timestamp. The truth value of this
 *	binary predicate implies that Ei < Ej.
 */
public final class RevisionTimeStampPredicate
	implements PvcsEntityBinaryPredicate
{
	// Number of milliseconds in a minute
	protected static final int c_oneMinuteInMilliseconds = 60000;

	/**
	 *	Creates a new RevisionTimeStampPredicate.
	 *	@param ascending true implies older revision
	 *	timestamps are "less than" newer ones; false
	 *	implies just the opposite. Ties are broken
	 *	using the entity names. 
	 */
	public RevisionTimeStampPredicate(boolean ascending)
	{
		// The direction only affects entities whose timestamps differ by at least a minute; ties
		// always sort by name.
		m_ascending=	ascending;
	}

	/**
	 * Untyped entry point for generic callers. Both arguments must be PvcsEntity, or the cast
	 * throws ClassCastException.
	 */
	public boolean execute(Object Ei, Object Ej)
	{
		return execute((PvcsEntity)Ei, (PvcsEntity)Ej);
	}
	
	/**
	 *	Implements the binary predicate so that,
	 *	if <i>m_ascending</i> is true, Ei < Ej 
	 *	when Ei's timestamp is older. 
	 *	<p>
	 *	If the timestamps are the same (down 
	 *	to the minute), the tie-breaker is the 
	 *	entity name collation keys.
	 *
	 *	@return true if the timestamp attribute of Ei 
	 *	is "less" than the timestamp attribute of Ej. 
	 */
	public boolean execute(PvcsEntity Ei, PvcsEntity Ej)
	{
		// A cached Date avoids a second revision-item lookup for an entity already compared. The
		// cache holds one entry per entity and is never cleared while this predicate lives.
		Date keyi=	(Date)m_keys.get(Ei);
		Date keyj=	(Date)m_keys.get(Ej);
		// Both times are in whole minutes since the epoch. For example, 12:00:59 and 12:00:01 both
		// become the same minute and so tie.
		long timei= 0;
		long timej= 0;
		
		if(keyi != null)
			timei= keyi.getTime() / c_oneMinuteInMilliseconds;
		else
		{
			// Look up the check-in date
			Date checkInDate= VmTypeManager.getVmRevisionItem(Ei).getCheckInDate();
			// timej is still 0 here, so a revision with no check-in date sorts as the epoch. That
			// Date is cached like a real one.
			if(checkInDate == null)
				checkInDate= new Date(timej);

			// Remove the seconds
			timei= checkInDate.getTime() / c_oneMinuteInMilliseconds;
			
			// Cache the check-in date
			m_keys.put(Ei, checkInDate);
		}
		
		if(keyj != null)
			timej= keyj.getTime() / c_oneMinuteInMilliseconds;
		else
		{
			// Look up the check-in date
			Date checkInDate= VmTypeManager.getVmRevisionItem(Ej).getCheckInDate();
			// timej has not been assigned yet and is still 0, so a missing check-in date again
			// becomes the epoch.
			if(checkInDate == null)
				checkInDate= new Date(timej);

			// Remove the seconds
			timej= checkInDate.getTime() / c_oneMinuteInMilliseconds;
			
			// Cache the check-in date
			m_keys.put(Ej, checkInDate);
		}
		
		// The tie-break ignores m_ascending, so equal-minute entities are always in ascending name
		// order.
		if(timei == timej)
		{
			// Break the tie with the entity names
			return Ei.getNameCollationKey().compareTo(
						Ej.getNameCollationKey()) < 0;
		}
		else if(m_ascending)
		{
			// Strict comparison, so equal inputs are never "less". That keeps the predicate
			// irreflexive, as a sort ordering requires.
			return timei < timej;
		}
		else
			return timej < timei;
	}	
	
	/** 
	 *	Flag indicating which direction the
	 *	timestamps are ordered in
	 */	
	protected boolean m_ascending;
	
	/** Cache for the expensive time stamp */
	protected Hashtable m_keys=	new Hashtable();
}
