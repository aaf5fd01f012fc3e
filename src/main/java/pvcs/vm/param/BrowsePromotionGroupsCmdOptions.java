/*
 * Holds the settings for a command that browses promotion groups: the chosen group, the selected
 * items, the promotion model entries, a label, a dialog title and a flag for multiple selection.
 * Callers fill it through plain setters and read it back through the matching getters, with no
 * checks on the values. clone copies every field declared here into a new instance.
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
     * Protected and null until setSelectedItems is called, so getSelectedItems can return null.
     */
    protected Vector
    	m_selectedItems = null;
    
    private Vector
    	m_promotionModelEntries;
    
    private String
    	m_label;
    
    private String
    	m_dialogTitle;
    
    /**
     * Starts false and stays false unless setMultiple(true) is called.
     */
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
		// Shows only the selected promotion group. The items, model entries, label, title and flag
		// are left out.
		return	"BrowsePromotionGroupsCmdOptions(\n" +
	    		"m_selectedPromoGroup = "+m_selectedPromotionGroup+")";
    }

    /**
     * The clone carries over the current values, selections and dialog settings.
     */
    public synchronized Object
    clone()
    {
		//-------------------------------------------------
		//  Returns a new instance with the current values.
		//-------------------------------------------------
	
		BrowsePromotionGroupsCmdOptions copy = new BrowsePromotionGroupsCmdOptions();
		copy.m_selectedPromotionGroup = m_selectedPromotionGroup;
		// Both Vector fields are copied by reference, so the clone and the original share the same
		// Vector objects. Adding or removing elements through either one shows in both.
		copy.m_selectedItems = m_selectedItems;
		copy.m_promotionModelEntries = m_promotionModelEntries;
		copy.m_label = m_label;
		copy.m_dialogTitle = m_dialogTitle;
		copy.m_multiple = m_multiple;
		return copy;
    }  
}
