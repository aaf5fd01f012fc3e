/*
 * Holds the inputs and results of a promotion-group browse: the offered model entries, a label, a
 * dialog title and a multiple-selection switch, together with the single selected group and a
 * Vector of selected items. Every member is a plain getter or setter with no checks or copying.
 * Each reference starts null and the multiple switch starts false.
 */
package pvcs.vm.param;

import java.util.Vector;

public class 
BrowsePromotionGroupsCmdOptions
    extends pvcs.vm.param.VmCmdOptions 
	implements Cloneable
{
    private String
	m_selectedPromotionGroup;
    
    /**
     * Protected, unlike the other fields, so subclasses can reach the selected items directly.
     */
    protected Vector
    	m_selectedItems = null;
    
    private Vector
    	m_promotionModelEntries;
    
    private String
    	m_label;
    
    private String
    	m_dialogTitle;
    
    private boolean	
    	m_multiple = false;
    
    //****************************************************************
    //	Accessor methods:
    //****************************************************************
		
    public String
    getSelectedPromotionGroup()
    {
		return m_selectedPromotionGroup;
    }
	
    public void
    setSelectedPromotionGroup(String promoGroup)
    {
		m_selectedPromotionGroup = promoGroup;
    }
	
    public Vector 
    getSelectedItems()
    {
    	return m_selectedItems;
	}

    public void
    setSelectedItems(Vector items)
    {
    	m_selectedItems = items;
    }

	public Vector
	getPromotionModelEntries()
	{
		return m_promotionModelEntries;
	}
	
	public void setPromotionModelEntries(Vector items)
	{
		m_promotionModelEntries = items;
	}
	
	public void setLabel(String label)
	{
		m_label = label;
	}
	
	public String getLabel()
	{
		return m_label;
	}
	
	public void setDialogTitle(String title)
	{
		m_dialogTitle = title;
	}
	
	public String getDialogTitle()
	{
		return m_dialogTitle;
	}
	
	public void setMultiple(boolean value)
	{
		m_multiple = value;
	}
	
	public boolean getMultiple()
	{
		return m_multiple;
	}
	
    //****************************************************************
    //	Object methods:
    //****************************************************************
	
    //-----------------------------------------------------
    //	String representation of this object.
    //-----------------------------------------------------

    public String
    toString()
    {
		// Only the selected group is printed; the items, entries, label, title and multiple switch
		// are left out.
		return	"BrowsePromotionGroupsCmdOptions(\n" +
	    		"m_selectedPromoGroup = "+m_selectedPromotionGroup+")";
    }

    /**
     * Nothing carries over: the selected group, items, model entries, label, title and multiple
     * switch of this instance are all lost in the clone.
     */
    public synchronized Object
    clone()
    {
		//-------------------------------------------------
		//  Returns a new instance with default values.
		//-------------------------------------------------
	
		return new BrowsePromotionGroupsCmdOptions();
    }  
}
