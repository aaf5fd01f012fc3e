/*
 * Orders PromotionGroupRevisionPair objects by their promotion group for JGL sorting. execute is
 * true when the first pair's group compares before the second's in ascending mode, or after it in
 * descending mode.
 */
package pvcs.vm.servlet;

import com.objectspace.jgl.BinaryPredicate;

import pvcs.vm.param.PromotionGroupRevisionPair;

public class PromotionGroupPredicate implements BinaryPredicate
{
	private boolean m_ascending;
	
    public PromotionGroupPredicate(boolean ascending)
	{
		super();
		
		this.m_ascending = ascending;
	}
	
	public boolean execute(Object o1, Object o2)
	{
		return compareGroups(o1, o2);
	}
	
	private boolean compareGroups(Object o1, Object o2)
	{
		boolean result= false;
		PromotionGroupRevisionPair group1 = (PromotionGroupRevisionPair)o1;
		PromotionGroupRevisionPair group2 = (PromotionGroupRevisionPair)o2;

	
		// Equal groups yield false in both modes.
		if (m_ascending)
		{
			result = (group1.getPromotionGroup().compareTo(group2.getPromotionGroup()) < 0);
		}
		else 
		{
			result = (group1.getPromotionGroup().compareTo(group2.getPromotionGroup()) > 0);
		}
		return result;
	}
   
	
}
