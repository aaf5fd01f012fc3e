/*
 * Orders PromotionGroupRevisionPair objects by the dotted revision string of each pair, for use as
 * a JGL BinaryPredicate. It walks both strings one numeric field at a time, and the first
 * difference decides the order. A flag set in the constructor chooses the direction.
 */
package pvcs.vm.servlet;

import com.objectspace.jgl.BinaryPredicate;

import java.util.StringTokenizer;

import pvcs.vm.param.PromotionGroupRevisionPair;

/**
 * Used to sort revisions by revision field
 */
public class RevisionPromotionGroupPredicate implements BinaryPredicate
{

//--------------------------------------------------------------------
// CONSTRUCTORS
//--------------------------------------------------------------------

	public RevisionPromotionGroupPredicate(boolean ascending)
	{
		// True puts lower revisions first; false puts higher ones first.
		m_ascending = ascending;
	}


//--------------------------------------------------------------------
// PUBLIC METHODS
//--------------------------------------------------------------------	

    public boolean execute(Object obj1, Object obj2)
    {
		// Any argument that is not a PromotionGroupRevisionPair fails the cast with
		// ClassCastException.
		PromotionGroupRevisionPair vrp1 = (PromotionGroupRevisionPair)obj1;
		PromotionGroupRevisionPair vrp2 = (PromotionGroupRevisionPair)obj2;
		// Fields are split on "." with empty fields skipped, so "2..1" reads as 2 then 1.
		StringTokenizer rev1 = new StringTokenizer( vrp1.getRevision(), "." );
		StringTokenizer rev2 = new StringTokenizer( vrp2.getRevision(), "." );
		int numRev1, numRev2;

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
					// An unparsable field such as "1.a" yields false whatever the direction.
					return ( false );		
				} 
			}
			else
			{
				// A first string that is a prefix of the second, or equal to it, gives
				// m_ascending; "1.3" against "1.3" ascending returns true.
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
				// If only the second string has run out, the longer first string sorts after it
				// when ascending; "1.3.2" against "1.3" returns false.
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
					// Numeric comparison makes "1.2" precede "1.12" when ascending, because 2 <
					// 12.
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
