/*
 * Carries the settings of an assign-promotion-group command (revision, group name, an int
 * replacement setting and a recursive switch) plus a per-run record of archives already handled. A
 * caller starts a run with beginCommand, then can check hasOccurred before an archive and mark it
 * with setOccurred, which lets it skip an archive that was already marked. Copies made by the copy
 * constructor or clone share that record with their source.
 */
package pvcs.vm.param;

import java.util.Vector;

public class 
AssignToPromoGroupCmdOptions
    extends pvcs.vm.param.VmCmdOptions 
    implements Cloneable
{ 
    private String
    m_revision;

    private String
    m_promotionGroup;

    private int
    m_okToReplaceOtherRevision;

    private boolean
    m_recursive;

    //------------------------------------------
    //	These members are not settable
    //  by the user.
    //------------------------------------------

    //------------------------------------------
    //	Collection used to indicate archive
    //  objects that have already had the
    //	command operation performed on them.
    //------------------------------------------

    private Vector
    m_completedCollection;
	
    /**
     * Defaults are a null revision, an empty group, replacement setting 2 and recursive true; the
     * tracking Vector stays null until beginCommand.
     */
    public
    AssignToPromoGroupCmdOptions() 
    { 
	this(null,
	     "",
	        2,
		true);
    }

    /**
     * Sets only the four user settings; the base class is built through its implicit no-argument
     * constructor and the tracking Vector is left null.
     */
    public
    AssignToPromoGroupCmdOptions(String  revision,
				 String  promotionGroup,
				 int 	 okToReplaceOtherRevision,
				 boolean recursive)
    {
		m_revision = revision; 
		m_promotionGroup = promotionGroup; 
		m_okToReplaceOtherRevision = okToReplaceOtherRevision;
		m_recursive = recursive; 
    }

    public
    AssignToPromoGroupCmdOptions(AssignToPromoGroupCmdOptions opts) 
    { 
		super(opts);
		m_revision = opts.m_revision; 
		m_promotionGroup = opts.m_promotionGroup; 
		m_okToReplaceOtherRevision = opts.m_okToReplaceOtherRevision;  
		m_recursive = opts.m_recursive; 
		// Only the reference is copied, so the copy and the source add to and read the same
		// Vector; a later beginCommand on either one replaces only that object's reference.
		m_completedCollection = opts.m_completedCollection;
    }
	
    //***************************************************************
    //	Accessor methods:
    //***************************************************************
	
    public String
    getRevision()
    {
	return m_revision;
    }

    public void
    setRevision(String revision)
    {
	m_revision = revision;
    }

    public String
    getPromotionGroup()
    {
	return m_promotionGroup;
    }

    public void
    setPromotionGroup(String promoGroup)
    {
	m_promotionGroup = promoGroup;
    }

    public int
    getOkToReplaceOtherRevision()
    {
	return m_okToReplaceOtherRevision;	
    }

    public void
    setOkToReplaceOtherRevision(int okToReplace)
    {
	m_okToReplaceOtherRevision = okToReplace;
    }

    public boolean
    getRecursive()
    {
	return m_recursive;
    }

    public void
    setRecursive(boolean recursive)
    {
	m_recursive = recursive;
    }

    //***************************************************************
    //	Command tracking methods:
    //***************************************************************

    //-----------------------------------------------------
    //	Starts a new command by resetting the collection
    //  of completed archives.
    //-----------------------------------------------------

    public void
    beginCommand()
    {
	// A new Vector with initial capacity 10 replaces any earlier record, so archives marked in a
	// previous run no longer count as done.
	m_completedCollection = new Vector(10);
    }
	
    //-----------------------------------------------------
    //	Indicates whether the command operation 
    // 	has already been performed on this archive.
    //-----------------------------------------------------

    public boolean
    hasOccurred(VmsArchive archive)
    {
	// contains compares with equals; before beginCommand, or a copy from an instance that had it,
	// the Vector is null and this throws NullPointerException.
	return m_completedCollection.contains(archive);
    }
	
    //-----------------------------------------------------
    // Notifies this instance that the command operation has
    // been performed on this archive.
    //-----------------------------------------------------

    public void	
    setOccurred(VmsArchive archive)
    {
	// Duplicates are not filtered: marking the same archive twice stores two entries, and
	// hasOccurred answers true either way.
	m_completedCollection.addElement(archive);
    }

    //***************************************************************
    //	Object methods:
    //***************************************************************
	
    //------------------------------------------------
    //	String representation of this object.
    //------------------------------------------------

    public String
    toString()
    {
	// The tracking Vector is not included in the text.
	return	"AssignToPromoGroupCmdOptions(\n" +
	   	"revision = "+ m_revision+",\n" +
	   	"promotionGroup = "+ m_promotionGroup+",\n" +
	   	"okToReplaceOtherRevision = "+ m_okToReplaceOtherRevision+",\n" +
	   	"recursive = "+ m_recursive+")";
    }

    /**
     * Because it goes through the copy constructor instead of Object.clone, no
     * CloneNotSupportedException can arise, and the clone shares this instance's tracking Vector.
     */
    public synchronized Object
    clone()
    {
	//-----------------------------------------------------
	//  Copies this instance through the copy constructor.
	//-----------------------------------------------------
	
	return new AssignToPromoGroupCmdOptions(this);
    }  
    
}
