/*
 * Orders VersionRevisionPair objects by their dotted revision strings for a JGL BinaryPredicate
 * sort. The strings are compared one numeric field at a time, left to right. The ascending flag
 * flips the result for fields that differ and for strings of different lengths.
 */
package pvcs.vm.servlet;

import com.objectspace.jgl.BinaryPredicate;

import java.util.StringTokenizer;

import pvcs.vm.param.VersionRevisionPair;

/**
 * Used to sort revisions by revision field
 */
public class RevisionLabelPredicate implements BinaryPredicate
{

//--------------------------------------------------------------------
// CONSTRUCTORS
//--------------------------------------------------------------------

	public RevisionLabelPredicate(boolean ascending)
	{
		// True makes execute answer "obj1 sorts before obj2" in rising order; false reverses it.
		m_ascending = ascending;
	}


//--------------------------------------------------------------------
// PUBLIC METHODS
//--------------------------------------------------------------------	

    public boolean execute(Object obj1, Object obj2)
    {
		// Both arguments must be VersionRevisionPair, or the cast throws ClassCastException.
		VersionRevisionPair vrp1 = (VersionRevisionPair)obj1;
		VersionRevisionPair vrp2 = (VersionRevisionPair)obj2;
		// Splitting on "." skips empty fields, so "1..2" compares like "1.2".
		StringTokenizer rev1 = new StringTokenizer( vrp1.getRevision(), "." );
		StringTokenizer rev2 = new StringTokenizer( vrp2.getRevision(), "." );
		int numRev1, numRev2;

		// The loop ends at the first differing field or when either string runs out of fields.
		while ( true )
		{
			numRev1 = 0;
			numRev2 = 0;
			if ( rev1.hasMoreElements() )
			{
				try
				{
					String strNum1 = (String)rev1.nextElement();
					numRev1 = Integer.parseInt( strNum1 );
				}
				catch ( NumberFormatException e )
				{
					// A non-numeric field makes the result false in either sort direction.
					return ( false );		
				} 
			}
			else
			{
				// When the first string runs out first, as with equal strings or with "1.2"
				// against "1.2.1", the result is m_ascending.
				return ( m_ascending );
			}
			if ( rev2.hasMoreElements() )
			{
				try
				{
					String strNum2 = (String)rev2.nextElement();
					numRev2 = Integer.parseInt( strNum2 );
				}
				catch ( NumberFormatException e )
				{
					return ( false );
				}			
			}
			else
			{
				// When only the second string runs out, as with "1.2.1" against "1.2", the result
				// is the opposite of m_ascending.
				return ( !m_ascending );
			}
			if ( numRev1 == numRev2 )
			{
				// move on to comparing subrevisions if there are any
			}
			else
			{
				if ( m_ascending )
				{
					// Fields compare as numbers, so "1.10" against "1.9" gives 10 < 9, which is
					// false when ascending.
					return ( numRev1 < numRev2 );
				}
				else
				{
					return ( numRev1 > numRev2 );
				}
			}
		}
	}
    
    
//--------------------------------------------------------------------
// PRIVATE INSTANCE FIELDS
//--------------------------------------------------------------------   

	private boolean m_ascending;
}
