/*
 * Holds the settings for submitting a build. These include choices from the source selection,
 * parameters and submission dialogs, login and project details, the lists of search paths, build
 * machines and build jobs, and vectors of target files and entities. Each build machine gets its
 * own helper object, stored in a table keyed by machine name. getBuildMachineReference creates a
 * helper on first request through addBuildMachine, and setBuildMachineNameToUse records a name and
 * caches that machine's helper. setMBAPI must be called before getMBAPI, which throws while no
 * MB_API is set. clone carries over only the MB_API reference.
 */
package pvcs.vm;

import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsMBAPIException;
import pvcs.exception.PvcsMBConnectionException;
import pvcs.exception.PvcsMBServerInterfaceException;
import pvcs.i18n.I18n;
import pvcs.vm.param.VmCmdOptions;
import pvcs.vm.param.VmMbDialogException;

/**
 * clone builds its copy through the constructor rather than super.clone(), so the Cloneable marker
 * plays no part in how the copy is made.
 */
public class VmMerantBuildCmdOptions extends VmCmdOptions implements  Cloneable
{

    //------------------------------------------------------------------------------
    //	Declare and define members/attributes
    //------------------------------------------------------------------------------
    private String[     ] m_KBS_SearchPathList	    = new String[ 0 ];
    /**
     * These name lists start as zero-length arrays rather than null, so their getters return an
     * empty array until a setter replaces them.
     */
    private String[     ] m_KBS_BuildMachineList	    = new String[ 0 ];
    private String[     ] m_KBS_AllBuildJobs	    = new String[ 0 ];
    private String        m_sLoginSourceName        = "";
    /**
     * Raised by the no-argument setBuildJobModified and lowered by resetBuildJobModified; no
     * setter takes a value.
     */
    private boolean       m_bBuildJobModified       = false;
    private String        m_sMB_ProjectName         = "";
    private String        m_sBuildJobNameSelected   = "";
    private String        m_sSearchPathNameSelected = "";
    /**
     * Unlike the other strings, which start as "", the user id, password, OS name, project name
     * and database path start as null, so their getters return null until set.
     */
    private String        m_sVmUserId               = null;
    private String        m_sPassword               = null;
    private String        m_sOsName                 = null;
    private String        m_sVmProjectName          = null;
    private String        m_sVmPdbPath              = null;
    /**
     * Starts null but the constructor replaces it with an empty Vector, as it does for the target
     * file and entity vectors below.
     */
    private Vector      m_vTargetFileNames        = null;
    /**
     * Kept apart from m_KBS_BuildMachineList; each has its own getter and setter, and nothing here
     * copies one into the other.
     */
    private String[     ] m_saBuildMachineNames     = new String[ 0 ];
    /**
     * Only setBuildMachineNameToUse writes this name and the helper field below, and both fields
     * remain at their defaults until it receives a non-empty name.
     */
    private String        m_sBuildMachineNameToUse  = "";
    private VmMerantBuildCmdOptionsHelper   m_sBuildMachineToUse = null;
    /**
     * Stays null until setMBAPI is called; getMBAPI throws rather than return null.
     */
    private MB_API              m_oMB_API               	= null;
    private Vector              m_vTgtFiles               = null;
    private Vector              m_vEntities               = null;
    /**
     * Maps a build machine name to its helper. Because Hashtable rejects null keys, a null machine
     * name passed to the lookup methods raises a NullPointerException from containsKey.
     */
    private Hashtable           m_hBuildMachineObjects 		= null;
	/**
	 * A plain stored count; nothing in this class updates it apart from its setter.
	 */
	private int					m_iFilesScanned				= 0;
	/**
	 * The three source choices are independent booleans: default revision starts true and the
	 * other two false, and each setter changes only its own flag.
	 */
	private boolean				sourceSelectionDialog_DefaultRevision	= true;
	private boolean				sourceSelectionDialog_VersionLabel		= false;
	private boolean				sourceSelectionDialog_PromotionalGroup	= false;
	/**
	 * The default label text goes with the default-revision choice that is selected at start.
	 */
	private String				sourceSelectionDialog_Label				= "[Default Revision]";
	private boolean				sourceSelectionDialog_subProject		= true;
	/**
	 * All build modes are kept in one semicolon-separated string, five by default; this class
	 * stores the string without splitting or checking it.
	 */
	private String				parametersDialog_BuildMode	= "Incremental;Exact;Clean;New;Rebuild";
	/**
	 * Private availability starts selected and public unselected; as with the source flags, each
	 * setter changes only its own value.
	 */
	private boolean				submissionDialog_JobAvailabe_private	= true;
	private boolean				submissionDialog_JobAvailabe_public		= false;

    //------------------------------------------------------------------------------
    //Function: VmMerantBuildCmdOptions
    //Description:
    //1: Initilaize members/attributes
    //------------------------------------------------------------------------------
    public VmMerantBuildCmdOptions()
    {

        
        // Creating these here means getTargetFileNames, getTgtFiles and getEntities return empty,
        // non-null containers until a setter replaces them, possibly with null.
        m_vTargetFileNames      = new Vector();
        m_hBuildMachineObjects 	= new Hashtable();
        m_vTgtFiles             = new Vector();
        m_vEntities             = new Vector();
    }

    //------------------------------------------------------------------------------
    //Function: VmMerantBuildCmdOptions::getBuildMachineReference
    //Description:
    //1: Get the BuildMachineObject of a BuildMachine,
    	//	creating it first if it does not exist yet
    //------------------------------------------------------------------------------
    public 	VmMerantBuildCmdOptionsHelper 
    				getBuildMachineReference(  String buildMachineName )
					throws PvcsMBConnectionException
							, PvcsMBServerInterfaceException
							, PvcsMBAPIException
							, VmMbDialogException
    {
    	// check if the builm machine object exists?
    	if ( !m_hBuildMachineObjects.containsKey( buildMachineName ) )
    	{
    		// create the build machine object
    		addBuildMachine( buildMachineName );    		
    	}
    	// After addBuildMachine runs for a missing name, this get finds the new helper. If the
    	// helper constructor throws, nothing is put into the table and the exception reaches the
    	// caller.
    	return ( VmMerantBuildCmdOptionsHelper )m_hBuildMachineObjects.get( buildMachineName );
    }
    
    //------------------------------------------------------------------------------
    //Function: VmMerantBuildCmdOptions::addBuildMachine
    //Description:
    //1: Add the BuildMachineObject of a BuildMachine
    	//	if it does not exist yet
    //------------------------------------------------------------------------------
    private void
    			addBuildMachine( String buildMachineName )
    							throws PvcsMBConnectionException
										, PvcsMBServerInterfaceException
										, PvcsMBAPIException
										, VmMbDialogException
    {
    	// check if the builm machine name exists
    	if ( !m_hBuildMachineObjects.containsKey( buildMachineName ) )
    	{
    		// The helper receives this options object along with the name. The repeated
    		// containsKey check means that a second call for the same name keeps the first helper
    		// rather than replacing it.
    		m_hBuildMachineObjects.put( buildMachineName, new VmMerantBuildCmdOptionsHelper( this, buildMachineName ) );
    	}
    }
    
    //------------------------------------------------------------------------------
    //Function: VmMerantBuildCmdOptions::setBuildMachineReference
    //Description:
    //1: Set the parameter object of a build machine
    //------------------------------------------------------------------------------    
    public void
    		setBuildMachineReference( String 	buildMachineName
    								 , VmMerantBuildCmdOptionsHelper buildMachineObject )
    								throws PvcsMBConnectionException
    												, PvcsMBServerInterfaceException
													, PvcsMBAPIException
													, VmMbDialogException
    {
    	
    	// check if the build machine name exists
    	if ( !m_hBuildMachineObjects.containsKey( buildMachineName ) )
    	{    		
    		// A name not yet in the table gets the buildMachineObject that was passed in.
    		m_hBuildMachineObjects.put( buildMachineName, buildMachineObject );
    	}
    	else
    	{
    		// replace the existing build machine object
    		m_hBuildMachineObjects.put( buildMachineName, buildMachineObject );
    	}
    }
    
    //--------------------------------------------------------------------
    // Function: VmMerantBuildCmdOptions::clone
    //
    // Description:
    // 1: Create a new options object sharing this object's MB_API
    //--------------------------------------------------------------------
    public Object clone()
    {
        // The copy comes from the plain constructor, so its selections, names, lists and machine
        // table all have default values; only the MB_API is carried over.
        VmMerantBuildCmdOptions rc = null;
        MB_API mb_api = null;

        rc = new VmMerantBuildCmdOptions();
        try
        {
            // getMBAPI throws VmMbDialogException when no MB_API is set. Catching it lets clone
            // complete without throwing, and in that case the copy has no MB_API either.
            mb_api	= this.getMBAPI();
        }
        catch( Exception ee )
        {
            mb_api	= null;
        }
        // The copy holds the same MB_API instance as the source, not a new one.
        rc.setMBAPI( mb_api );
        return ( rc );
    }
    
    //--------------------------------------------------------------------
    // getFilesScanned
    //--------------------------------------------------------------------
    public int getFilesScanned()
	{
		return m_iFilesScanned;
	}

	/**
	 * Stores any value given, including negative numbers, without checking.
	 */
	public void setFilesScanned(int filesScanned)
	{
		m_iFilesScanned = filesScanned;
	}
    
	//--------------------------------------------------------------------
    // Get/Set SearchPathNameSelected
    //--------------------------------------------------------------------
	public 	String getSearchPathNameSelected()
	{
		return m_sSearchPathNameSelected;
	}

	public void setSearchPathNameSelected(String searchPathNameSelected)
	{
		m_sSearchPathNameSelected = searchPathNameSelected;
	}

	//--------------------------------------------------------------------
    // Get/Set BuildJobNameSelected
    //--------------------------------------------------------------------
	public 	String 	getBuildJobNameSelected()
	{
		return 	m_sBuildJobNameSelected;
	}
	public 	void 	setBuildJobNameSelected( String buildJobNameSelected )
	{
		m_sBuildJobNameSelected = buildJobNameSelected;
	}	
	
	//--------------------------------------------------------------------
    // Get/Set SourceSelectionDialog_VersionLabel
    //--------------------------------------------------------------------	
	public 	boolean getSourceSelectionDialog_VersionLabel()
	{
		return sourceSelectionDialog_VersionLabel;
	}

	public void setSourceSelectionDialog_VersionLabel(boolean sourceSelectionDialog_VersionLabel)
	{
		this.sourceSelectionDialog_VersionLabel = sourceSelectionDialog_VersionLabel;
	}
	
	//--------------------------------------------------------------------
    // Get/Set SourceSelectionDialog_PromotionalGroup
    //--------------------------------------------------------------------	
	public boolean getSourceSelectionDialog_PromotionalGroup()
	{
		return sourceSelectionDialog_PromotionalGroup;
	}

	public void setSourceSelectionDialog_PromotionalGroup(boolean sourceSelectionDialog_PromotionalGroup)
	{
		this.sourceSelectionDialog_PromotionalGroup = sourceSelectionDialog_PromotionalGroup;
	}

	//--------------------------------------------------------------------
    // Get/Set SourceSelectionDialog_DefaultRevision
    //--------------------------------------------------------------------	
	public boolean getSourceSelectionDialog_DefaultRevision()
	{
		return sourceSelectionDialog_DefaultRevision;
	}

	public void setSourceSelectionDialog_DefaultRevision(boolean sourceSelectionDialog_DefaultRevision)
	{
		this.sourceSelectionDialog_DefaultRevision = sourceSelectionDialog_DefaultRevision;
	}
	
	//--------------------------------------------------------------------
    // Get/Set SourceSelectionDialog_Label
    //--------------------------------------------------------------------	
	public String getSourceSelectionDialog_Label()
	{
		return sourceSelectionDialog_Label;
	}

	/**
	 * Stored whether or not the version label flag is set; nothing here links the label to the
	 * three source flags.
	 */
	public void setSourceSelectionDialog_Label(String sourceSelectionDialog_Label)
	{
		this.sourceSelectionDialog_Label = sourceSelectionDialog_Label;
	}

	//--------------------------------------------------------------------
    // Get/Set SourceSelectionDialog_subProject
    //--------------------------------------------------------------------	
	public boolean getSourceSelectionDialog_subProject()
	{
		return sourceSelectionDialog_subProject;
	}

	public void setSourceSelectionDialog_subProject(boolean sourceSelectionDialog_subProject)
	{
		this.sourceSelectionDialog_subProject = sourceSelectionDialog_subProject;
	}
	
	//--------------------------------------------------------------------
    // Get/Set parametersDialog_BuildMode
    //--------------------------------------------------------------------	
	public String getParametersDialog_BuildMode()
	{
		return parametersDialog_BuildMode;
	}

	public void setParametersDialog_BuildMode(String parametersDialog_BuildMode)
	{
		this.parametersDialog_BuildMode = parametersDialog_BuildMode;
	}
	
	//--------------------------------------------------------------------
    // Get/Set SubmissionDialog_JobAvailabe_private
    //--------------------------------------------------------------------	
	/**
	 * @param submissionDialog_JobAvailabe_private The submissionDialog_JobAvailabe_private to set.
	 */
	public void setSubmissionDialog_JobAvailabe_private(
			boolean submissionDialog_JobAvailabe_private)
	{
		// Setting private availability does not clear the public flag, so both can be true or both
		// false at once.
		this.submissionDialog_JobAvailabe_private = submissionDialog_JobAvailabe_private;
	}

	/**
	 * @return Returns the submissionDialog_JobAvailabe_private.
	 */
	public boolean getSubmissionDialog_JobAvailabe_private()
	{
		return submissionDialog_JobAvailabe_private;
	}
	
	//--------------------------------------------------------------------
    // Get/Set SubmissionDialog_JobAvailabe_public
    //--------------------------------------------------------------------	
	/**
	 * @param submissionDialog_JobAvailabe_public The submissionDialog_JobAvailabe_public to set.
	 */
	public void setSubmissionDialog_JobAvailabe_public(
			boolean submissionDialog_JobAvailabe_public)
	{
		this.submissionDialog_JobAvailabe_public = submissionDialog_JobAvailabe_public;
	}
	/**
	 * @return Returns the submissionDialog_JobAvailabe_public.
	 */
	public boolean getSubmissionDialog_JobAvailabe_public()
	{
		return submissionDialog_JobAvailabe_public;
	}
	
	//--------------------------------------------------------------------
    // Get/Set parameters
    //--------------------------------------------------------------------	
    public void setTargetFileNames( Vector targetFileNames )
    {
        // The Vector is kept by reference, so later changes the caller makes to it show up here. A
        // null argument replaces the empty Vector made by the constructor.
        m_vTargetFileNames = targetFileNames;

        return;
    }
    
    public Vector getTargetFileNames( )
    {
        return ( m_vTargetFileNames );
    }

    public String [ ] getBuildMachineNames()
    {
        // Returns the internal array itself, so a caller writing into it changes the stored names.
        return m_saBuildMachineNames;
    }
    public void setBuildMachineNames( String [ ] buildMachineNames )
    {
        m_saBuildMachineNames = buildMachineNames;
    }

	public String getBuildMachineNameToUse()
	{
		return m_sBuildMachineNameToUse;
	}

    /**
     * For example, after setBuildMachineNameToUse("m1"), a later call with "" or null keeps "m1"
     * and its cached helper.
     */
    public void setBuildMachineNameToUse( String buildMachineName )
		throws PvcsMBConnectionException
						, PvcsMBServerInterfaceException
						, PvcsMBAPIException
						, VmMbDialogException
    {
        // ignore null or empty build machine names
        if ( (buildMachineName != null) && !buildMachineName.equals( "" ) )
        {
        	m_sBuildMachineNameToUse = buildMachineName;
        	// The name is assigned before the lookup. If creating the helper throws, the new name
        	// is kept while m_sBuildMachineToUse still holds the previous helper.
        	m_sBuildMachineToUse = getBuildMachineReference( m_sBuildMachineNameToUse );
        }
    }
    
    public VmMerantBuildCmdOptionsHelper getBuildMachineToUse()
    {
    	// Returns null until setBuildMachineNameToUse has received a non-empty name.
    	return m_sBuildMachineToUse;
    }

    public String getBuildProjectName()
    {
        return m_sMB_ProjectName;
    }
    /**
     * Sets the build project name, which is kept apart from the version-control project name held
     * in m_sVmProjectName.
     */
    public void setBuildProjectName( String buildProjectName )
    {
        m_sMB_ProjectName = buildProjectName;
    }

    public String[ ] getKBS_SearchPathNameList()
    {
        return m_KBS_SearchPathList;
    }
    public void setKBS_SearchPathNameList( String[ ] KBS_SearchPathNameList )
    {
        // Like the other array setters, this keeps the caller's array by reference and accepts
        // null, after which the getter returns null instead of an empty array.
        m_KBS_SearchPathList = KBS_SearchPathNameList;
    }

    public String[ ] getKBS_BuildMachineNames()
    {
        return m_KBS_BuildMachineList;
    }
    public void setKBS_BuildMachineNames( String[ ] KBS_BuildMachineNames )
    {
        m_KBS_BuildMachineList = KBS_BuildMachineNames;
    }

    public String[ ] getKBS_AllBuildJobNames()
    {
        return m_KBS_AllBuildJobs;
    }
    public void setKBS_AllBuildJobNames( String[ ] KBS_AllBuildJobNames )
    {
        m_KBS_AllBuildJobs = KBS_AllBuildJobNames;
    }

    /**
     * Returns the password exactly as stored by setPassword, or null if it was never set.
     */
    public String getPassword()
    {
        return m_sPassword;
    }
    public String getUserId()
    {
        return m_sVmUserId;
    }
    public void setPassword( String sPassword )
    {
        m_sPassword = sPassword;
    }
    public void setUserId( String sUserId )
    {
        m_sVmUserId = sUserId;
    }
    public String getOsName()
    {
        return m_sOsName;
    }
    public void setOsName( String sOsName )
    {
        m_sOsName = sOsName;
    }
    public String getVmProjectName()
    {
        return m_sVmProjectName;
    }
    public void setVmProjectName( String vmPrjName )
    {
        m_sVmProjectName = vmPrjName;
    }
    public String getVmProjectDBPath()
    {
        return m_sVmPdbPath;
    }
    public void setVmProjectDBPath( String vmPdbPath )
    {
        m_sVmPdbPath = vmPdbPath;
    }

    public boolean isBuildJobModified()
    {
        return m_bBuildJobModified;
    }

    /**
     * Both methods take no argument: callers flag a change with setBuildJobModified and clear it
     * with resetBuildJobModified.
     */
    public void setBuildJobModified()
    {
        m_bBuildJobModified = true;
    }
    public void resetBuildJobModified()
    {
        m_bBuildJobModified = false;
    }

    public Vector getEntities()
    {
        return m_vEntities;
    }
    public Vector getTgtFiles()
    {
        return m_vTgtFiles;
    }

    /**
     * Both vector setters keep the caller's Vector by reference and accept null.
     */
    public void setEntities( Vector entities )
    {
        m_vEntities = entities;

        return;
    }
    public void setTgtFiles( Vector tgtFiles )
    {
        m_vTgtFiles = tgtFiles;

        return;
    }

    //--------------------------------------------------------------------
    // Get/Set Temp data
    //--------------------------------------------------------------------	
	public String getLoginSourceName()
	{
		return m_sLoginSourceName;
	}

	/**
	 * Stored as given; the field starts as "", not null.
	 */
	public void setLoginSourceName(String loginSourceName)
	{
		m_sLoginSourceName = loginSourceName;
	}

	public MB_API getMBAPI() throws VmMbDialogException
	{
		// Throwing here means any caller that gets a return value has a non-null MB_API.
		if ( m_oMB_API == null )
		{
			// The message is looked up through I18n under a key, with the given English text as
			// the fallback.
			throw new VmMbDialogException(
					I18n.getStr( this, "MB_DIALOG_MB_API_NULL_ERROR", "Internal Error: Unable to get MB_API object"));
		}
		return m_oMB_API;
	}

	public void setMBAPI(MB_API mb_api)
	{
		// Passing null is accepted, and getMBAPI throws again until a non-null MB_API is set.
		m_oMB_API = mb_api;
	}
	
}
