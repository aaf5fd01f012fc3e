package pvcs.vm.servlet;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.suite.ItemBean;
import pvcs.suite.PvcsEntity;
import pvcs.suite.servlet.ServletItemBean;
import pvcs.util.PvcsDateFormat;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.LockInfo;

/**
 * This JavaBean is representative of a revision in the version manager and has
 * the necessary information to reconstruct the representation of the revision
 * at a later time for servlet support.
 * 
 */
public class RevisionBean extends ServletItemBean
{
	/** Filenames of images for the different combinations of indicators */
	public static String[] c_images;

	// logical constants for encoding the indicators.
	static final int LABEL = 1;
	/**
	 * The flags are distinct bits, so any combination gives an index from 0 to 7 into c_images.
	 */
	static final int LOCKED = 2;
	static final int PROMOGROUP = 4;
	
	/** The actual PVCS revision item */ 
	protected VmRevisionItem m_revisionItem;
	
	/**
	 * The combination of the individual indicator booleans is encoded into a
	 * bit mask, which is used to index the array of filenames pointing to the
	 * appropriate revision gif.
	 */
	protected int m_imageIndex = -1;

    /** The date format for presenting dates and times */
	protected PvcsDateFormat m_dateFormat;

	/**
	 * The array order must match the bit values: bit 1 is label, bit 2 is lock, bit 4 is group.
	 * For example 1|2 = 3 is "revision_label_lock.gif".
	 */
	static
	{
		c_images = new String[8];
        c_images[0]="revision.gif";
        c_images[1]="revision_label.gif";
        c_images[2]="revision_lock.gif";
        c_images[3]="revision_label_lock.gif";
        c_images[4]="revision_group.gif";
        c_images[5]="revision_label_group.gif";
        c_images[6]="revision_group_lock.gif";
        c_images[7]="revision_label_group_lock.gif";
	}
	
	
	/**
	 * Creates a RevisionBean from the PVCS Entity 
	 * 
	 * @param revisionItem the PVCS Entity for the revision
	 * @param revisionNumber the revision number
     * @param format the date format for presenting dates and times
     */
	public RevisionBean(VmRevisionItem revisionItem, String revisionNumber, PvcsDateFormat format)
	{
		// Call the base class constructor
		super(revisionItem, revisionNumber);
		
		// Save the PVCS entity for later use
		m_revisionItem = revisionItem;
        m_dateFormat = format;
	}
	
	/**
	 * Creates a RevisionBean from the PVCS Entity 
	 * 
	 * @param revision the PVCS Entity for the revision
	 * @param revisionNumber the revision number
     * @param format the date format for presenting dates and times
	 */
	public RevisionBean(PvcsEntity revision, String revisionNumber, PvcsDateFormat format)
	{
		this(VmTypeManager.getVmRevisionItem(revision), revisionNumber, format);
	}

	/**
	 * Returns the revision's date as an object.  
	 * 
	 * @return the revision date
	 */
	public Date getDateCheckedIn()
	{
		return m_revisionItem.getCheckInDate();
	}
	
	/**
	 * Returns the revision's date as a string formatted for readable display.
	 * 
	 * @return the revision date as a string according to m_dateFormat.
	 */
	public String getDateCheckedInAsString()
	{
		return m_dateFormat.format(m_revisionItem.getCheckInDate()).toString();
	}
	
	/**
	 * Returns the revision's last modification date.  
	 * 
	 * @return the last modification date
	 */
	public Date getDateModified()
	{
		return m_revisionItem.getModDate();
	}
	
	/**
	 * Returns the revision's last modification date.  
	 * 
	 * @return the last modification date as a string according to m_dateFormat.
	 */
	public String getDateModifiedAsString()
	{
		return m_dateFormat.format(m_revisionItem.getModDate()).toString();
	}

	/**
	 * Returns the change description of the revision
	 * 
	 * @return the change description
	 */
	public String getChangeDescription()
	{
		return m_revisionItem.getChangeDescription();
	}
	
	/**
	 * Returns the author of the revision
	 * 
	 * @return the author
	 */
	public String getAuthor()
	{
		return m_revisionItem.getAuthor();
	}
	
	/**
	 * Returns the number of locks that exist against the revision
	 * 
	 * @return the number of locks
	 */
	public int getLockCount()
	{
		return m_revisionItem.getLockCount();
	}
	
	/**
	 * Returns the level of the revision in the revision tree structure
	 * 
	 * @return level in the revision tree
	 */
	public int getRevisionTreeLevel()
	{
		return m_revisionItem.getRevisionTreeLevel();
	}
	
	/**
	 * Returns the re-attachable labels that have been applied to this
	 * revision.
	 * 
	 * @return the version labels
	 */
	public String[] getFloatingVersionLabels()
	{
		Vector labelsVector = new Vector();
		
		for(Enumeration e = m_revisionItem.getVersionLabels(1); e.hasMoreElements();)
		{
			labelsVector.addElement(e.nextElement());
		}
		
		String[] labels = new String[labelsVector.size()];
		labelsVector.copyInto(labels);
		return labels;	
	}
	
	/**
	 * Returns the fixed labels that have been applied to this
	 * revision.
	 * 
	 * @return the version labels
	 */
	public String[] getFixedVersionLabels()
	{
		Vector labelsVector = new Vector();
		
		for(Enumeration e = m_revisionItem.getVersionLabels(2); e.hasMoreElements();)
		{
			labelsVector.addElement(e.nextElement());
		}
		
		String[] labels = new String[labelsVector.size()];
		labelsVector.copyInto(labels);
		return labels;	
	}
	
	/**
	 * Returns the promotion groups that have been applied to this
	 * revision.
	 * 
	 * @return the promotion groups
	 */
	public String[] getPromotionGroups()
	{
		Vector pgVector = new Vector();
		
		for(Enumeration e = m_revisionItem.getPromotionGroups(); e.hasMoreElements();)
		{
			pgVector.addElement(e.nextElement());
		}
		
		String[] promotionGroups = new String[pgVector.size()];
		pgVector.copyInto(promotionGroups);
		return promotionGroups;	
	}

	/**
	 * Returns the lockers of this revision.
	 * 
	 * @return the users holding locks
	 */
	public String[] getLockedBy()
	{
		// -1 means not computed yet. The lock bit decides whether lockers are listed at all.
		if (m_imageIndex == -1)
			initImageIndex();
		
		if ((m_imageIndex & LOCKED) != 0)
		{
			Vector lockedVector = new Vector();
			
			for(Enumeration e = m_revisionItem.getLocks(); e.hasMoreElements();)
			{
				lockedVector.addElement(((LockInfo)e.nextElement()).getLocker());
			}
			
			String[] locks = new String[lockedVector.size()];
			lockedVector.copyInto(locks);
			return locks;	
		}
		else
			return new String[0];
	}
	
	/**
	 * Returns the image file name used for this revision
	 * 
	 * @return the image file name
	 */
	public String getImageFileName()
	{
		if (m_imageIndex == -1)
			initImageIndex();
			
		return c_images[m_imageIndex];
	}
	
	/**
	 * Returns an instance of the next level bean for a revision, which is not
	 * currently defined and thus returns null.
	 * 
	 * @return null
	 * 
	 * @see pvcs.suite.ItemBean#instanceChildItem(Object)
	 */
	public ItemBean instanceChildItem(Object arg)
	{
		return null;
	}
	
	/**
	 * Computes the mask once and caches it. A label and a lock with no promotion group gives 1|2 =
	 * 3.
	 */
	protected final void initImageIndex()
	{
		int imageIndex = 0;
		
		// Floating and fixed labels are both considered labels here.
		final boolean hasLabel  = m_revisionItem.hasVersionLabel(3);
		final boolean hasPromotionGroup = m_revisionItem.hasPromotionGroup();
		
		if (hasLabel) 
			imageIndex |= LABEL;
		if (m_revisionItem.getLockCount() > 0) 
			imageIndex |= LOCKED;
		if (hasPromotionGroup) 
			imageIndex |= PROMOGROUP;
			
		m_imageIndex = imageIndex;
	}
}
