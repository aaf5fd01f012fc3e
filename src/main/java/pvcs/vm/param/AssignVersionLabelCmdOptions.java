/*
 * Carries the settings of an assign-version-label command (revision, label name, a floating
 * switch, an int setting for moving an existing label and a recursive switch) plus a per-run
 * record of archives already handled. beginCommand starts a fresh record, hasOccurred checks an
 * archive against it and setOccurred adds one, so a caller can skip archives it has already
 * processed. The copy constructor and clone share that record with their source rather than
 * duplicating it.
 */
package pvcs.vm.param;

import java.util.Vector;

public class 
AssignVersionLabelCmdOptions
    extends pvcs.vm.param.VmCmdOptions 
    implements Cloneable
{ 
    private String
    m_revision;

    private String
    m_versionLabel;

    private boolean
    m_makeFloating;

    private int
    m_okToMoveExistingLabel;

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
     * Defaults are a null revision, an empty label, makeFloating false, okToMoveExistingLabel 2
     * and recursive true; the tracking Vector stays null until beginCommand.
     */
    public
    AssignVersionLabelCmdOptions() 
    { 
	this(null,
	     "",
	     false,
	     2,
	     true);
    }

    /**
     * Sets only the five user settings; the implicit no-argument base constructor runs and the
     * tracking Vector is left null.
     */
    public
    AssignVersionLabelCmdOptions(String  revision,
				 String  versionLabel,
				 boolean makeFloating,
				 int 	 okToMoveExistingLabel,
				 boolean recursive)
    {
		m_revision = revision; 
		m_versionLabel = versionLabel; 
		m_makeFloating = makeFloating;  
		m_okToMoveExistingLabel = okToMoveExistingLabel;  
		m_recursive = recursive; 
    }

    public
    AssignVersionLabelCmdOptions(AssignVersionLabelCmdOptions opts) 
    { 
		super(opts);
		m_revision = opts.m_revision; 
		m_versionLabel = opts.m_versionLabel; 
		m_makeFloating = opts.m_makeFloating;  
		m_okToMoveExistingLabel = opts.m_okToMoveExistingLabel;  
		m_recursive = opts.m_recursive; 
		// Only the reference is copied, so both instances record into the same Vector until one of
		// them calls beginCommand.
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
    getVersionLabel()
    {
	return m_versionLabel;
    }

    public void
    setVersionLabel(String versionLabel)
    {
	m_versionLabel = versionLabel;
    }

    public boolean
    getMakeFloating()
    {
	return m_makeFloating;
    }

    public void
    setMakeFloating(boolean makeFloating)
    {
	m_makeFloating = makeFloating;
    }

    public int
    getOkToMoveExistingLabel()
    {
	return m_okToMoveExistingLabel;	
    }

    public void
    setOkToMoveExistingLabel(int confirmation)
    {
	// The int is stored as given with no range check.
	m_okToMoveExistingLabel = confirmation;	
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
	// Replaces any earlier record with a new Vector of initial capacity 10, so archives marked in
	// a previous run are forgotten.
	m_completedCollection = new Vector(10);
    }
	
    //-----------------------------------------------------
    //	Indicates whether the command operation 
    // 	has already been performed on this archive.
    //-----------------------------------------------------

    public boolean
    hasOccurred(VmsArchive archive)
    {
	// Matches by equals; before beginCommand the Vector is null, so this throws
	// NullPointerException.
	return m_completedCollection.contains(archive);
    }
	
    //-----------------------------------------------------
    // Notifies this instance that the command operation has
    // been performed on this archive.
    //-----------------------------------------------------

    public void	
    setOccurred(VmsArchive archive)
    {
	// Also needs beginCommand first; marking an archive twice stores it twice without changing
	// what hasOccurred returns.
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
	// The tracking Vector is not part of the text.
	return	"AssignVersionLabelCmdOptions(\n" +
	   	"revision = "+ m_revision+",\n" +
	   	"versionLabel = "+ m_versionLabel+",\n" +
	   	"makeFloating = "+ m_makeFloating+",\n" +
	   	"okToMoveExistingLabel = "+ m_okToMoveExistingLabel+",\n" +
	   	"recursive = "+ m_recursive+")";
    }

    /**
     * The copy constructor is used instead of Object.clone, so the clone shares this instance's
     * tracking Vector.
     */
    public synchronized Object
    clone()
    {
	//-----------------------------------------------------
	//  Copies this instance through the copy constructor.
	//-----------------------------------------------------
	
	return new AssignVersionLabelCmdOptions(this);
    }  
    
}
