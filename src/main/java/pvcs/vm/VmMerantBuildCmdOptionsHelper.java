/*
 * Keeps the build settings for one build machine: build mode, directory, debug, release and other
 * flags, parameter strings, command parts and the selected targets. Each instance is tied to a
 * VmMerantBuildCmdOptions. The constructor asks that object's MB_API for the machine's OS to
 * choose a default build directory, and starts in incremental mode. Selecting targets compares the
 * selection count with the options' target file list, and that result decides the target arguments
 * returned by getBldmakeTargetParm and getOmTargetParm. The two Const setters keep only the first
 * line of their input, trimmed.
 */
package pvcs.vm;

import pvcs.exception.PvcsMBAPIException;
import pvcs.exception.PvcsMBConnectionException;
import pvcs.exception.PvcsMBServerInterfaceException;
import pvcs.i18n.I18n;
import pvcs.vm.param.VmMbDialogException;

//------------------------------------------------------------------------------
//Class     : VmMerantBuildCmdOptionsHelper
//Description:
//		This class constructs a build machine object
//		for a given build machine and keeps its properties
//------------------------------------------------------------------------------

public class VmMerantBuildCmdOptionsHelper
{
    

    //------------------------------------------------------------------------------
    //	Declare and define members/attributes
    //------------------------------------------------------------------------------
    public static final String  
    						BUILD_MODE_INCREMENTAL = "Incremental"
    						, BUILD_MODE_EXACT 		= "Exact"
    						, BUILD_MODE_CLEAN 		= "Clean"
    						, BUILD_MODE_NEW 		= "New"        
    						, BUILD_MODE_REBUILD	= "Rebuild";
    
	// criteria
    private boolean			m_bAllTargetsSelected 	= false;

    // parameters
    // flags
    
    private boolean       	debugFlag 		    	= false;
    /**
     * Defaults: release on, debug off, footprint and project processing on, and the job private
     * rather than public.
     */
    private boolean       	releaseFlag 		    = true;
    private boolean       	enableFootPrint 		= true;
    private boolean       	enableProjectProcessing = true;
    private boolean       	jobAvailablePublic  	= false;	
    private boolean       	jobAvailablePrivate 	= true;
    
    // strings
    private String        	m_sBuildDirectory     	= "";
    /**
     * The string settings start empty, not null, so they can be concatenated without a null check
     * until a setter stores null.
     */
    private String        	buildMakeParameter    = "";
    private String        	omParameter           = "";
    private String        	m_sBuildMode          = "";
    private String        	extraCommandLine    	= "";
    private String        	strBuildmakeConst   	= ""; 
    private String        	strBuildmake     		= ""; 
    private String        	strOmConst     			= ""; 
    private String        	strOm			     	= "";
    private String			datetimeofBuildJobRun	= "";
    private String			firstCommand         	= "";
    private String			middleCommand        	= "";
    
    // other fields
    private String        	m_sBuildMachineName   	= "";
   
    /**
     * Empty until setTargetsSelected stores a selection; m_bAllTargetsSelected stays false until
     * then, so both target-parameter methods return an empty string.
     */
    private String [     ] m_TargetsSelectedList          = new String[ 0 ];

    /**
     * Owner options object, assigned in the constructor and read by setTargetsSelected for the
     * total target count.
     */
    private VmMerantBuildCmdOptions m_options			= null;

    
    //------------------------------------------------------------------------------
    //Function: VmMerantBuildCmdOptionsHelper
    //Description:
    //1: Initilaize members/attributes
    //------------------------------------------------------------------------------
    public VmMerantBuildCmdOptionsHelper
    								( VmMerantBuildCmdOptions  	options 
                                     , String 					buildMachineName
                                     )
                            		throws PvcsMBConnectionException, PvcsMBServerInterfaceException, PvcsMBAPIException, VmMbDialogException
    {
        String	buildMachineOSname	= null;
        

        // Null options are rejected with VmMbDialogException. A null or empty machine name is
        // rejected the same way, after m_options has already been assigned.
        if ( options != null )
        {
        	m_options = options;
	        if(  ( buildMachineName == null ) 
	        	|| buildMachineName.equals( "" )
	         )
	        {
	            throw new VmMbDialogException(
	                    I18n.getStr(
	                        this,
	                        "MB_DIALOG_BUILD_MCH_NAME_ERROR",
	                        "Internal Error: The build machine name is null or empty"
	                    ) 
	                   );
	        }
	        else
	        {
	        	m_sBuildMachineName = buildMachineName; 	
		 	    // Needs the options' MB_API: getMBAPI throws VmMbDialogException when none is set,
		 	    // so the object is never built without one.
		 	    buildMachineOSname	= 	m_options.getMBAPI( )
									        .getBuildMachineOS( m_sBuildMachineName );
			    // The OS name reported for this machine picks the default directory; see
			    // getDefaultBuildDirectory.
			    m_sBuildDirectory = getDefaultBuildDirectory( buildMachineOSname );
			    // Every new helper starts in incremental mode until setBuildMode changes it.
			    m_sBuildMode = BUILD_MODE_INCREMENTAL;

	        }
        } 
        else
        {
            throw new VmMbDialogException(
                					I18n.getStr(
                							this,
                							"MB_DIALOG_CMD_OPTIONS_NULL_ERROR",
                							"Internal Error: The command options object is null"
                	) 
               				);
        }
    }

    //------------------------------------------------------------------------------
    //private String getDefaultBuildDirectory(String osname)
    //
    // Description:
    // Get build directory default
    //------------------------------------------------------------------------------
    private String getDefaultBuildDirectory( String osname )
    {
    	String rc = null;
    	
    	// The match ignores case, so "Windows" or "W32" give C:\Builder (the doubled backslash is
    	// Java escaping). Any other name, and null, give $home/Builder; for example, "Linux" gives
    	// $home/Builder.
    	if(  (osname != null)
           && ( osname.equalsIgnoreCase( "windows" )
               || osname.equalsIgnoreCase( "w32" )
               )
          )
        {
            rc = "C:\\Builder";
        }
        else
        {
        	rc = "$home/Builder";
        }
    	return rc;
    }

    public String getBuildDirectory()
    {
        return m_sBuildDirectory;
    }

    public String getBuildMakeParameter()
    {
        return buildMakeParameter;
    }

    public String getBuildMode()
    {
        return m_sBuildMode;
    }

    public boolean isDebugFlag()
    {
        return debugFlag;
    }

    public boolean isEnableFootPrint()
    {
        return enableFootPrint;
    }

    public boolean isEnableProjectProcessing()
    {
        return enableProjectProcessing;
    }

    public String getOmParameter()
    {
        return omParameter;
    }

    public boolean isReleaseFlag()
    {
        return releaseFlag;
    }
    public void setBuildDirectory( String buildDirectory )
    {
        m_sBuildDirectory = buildDirectory;
    }

    public void setBuildMakeParameter( String buildMakeParameter )
    {
        this.buildMakeParameter = buildMakeParameter;
    }

    public void setBuildMode( String buildMode )
    {
        m_sBuildMode = buildMode;
    }

    public void setDebugFlag( boolean debugFlag )
    {
        this.debugFlag = debugFlag;
    }

    public void setEnableFootPrint( boolean enableFootPrint )
    {
        this.enableFootPrint = enableFootPrint;
    }

    public void setEnableProjectProcessing( boolean enableProjectProcessing )
    {
        this.enableProjectProcessing = enableProjectProcessing;
    }

    public void setOmParameter( String omParameter )
    {
        this.omParameter = omParameter;
    }

    public void setReleaseFlag( boolean releaseFlag )
    {
        this.releaseFlag = releaseFlag;
    }

	public String getExtraCommandLine()
	{
		return extraCommandLine;
	}

	public void setExtraCommandLine(String extraCommandLine)
	{
		this.extraCommandLine = extraCommandLine;
	}

	public boolean isJobAvailablePrivate()
	{
		return jobAvailablePrivate;
	}

	public boolean isJobAvailablePublic()
	{
		return jobAvailablePublic;
	}

	public void setJobAvailablePrivate(boolean jobAvailablePrivate)
	{
		this.jobAvailablePrivate = jobAvailablePrivate;
	}

	public void setJobAvailablePublic(boolean jobAvailablePublic)
	{
		this.jobAvailablePublic = jobAvailablePublic;
	}


	public String getStrBuildmakeConst()
	{
		return strBuildmakeConst;
	}
	
	public String getStrBuildmake()
	{
		return strBuildmake;
	}
	
	public String getStrOmConst()
	{
		return strOmConst;
	}
	
	public String getStrOm()
	{
		return strOm;
	}

	public void setStrBuildmakeConst(String value)
	{
		  // This local has the same name as the field, which is therefore written through this.
		  // Only the text before the first newline is kept, trimmed: "make -k  \nmore" becomes
		  // "make -k", and null becomes empty. Because the test is index > 0, a value that starts
		  // with a newline is only trimmed, so "\nA\nB" becomes "A\nB".
		  String strBuildmakeConst = "";
		  int index = 0;

		  if (value == null) {
			  this.strBuildmakeConst = "";
		  }
		  else {
			  index = value.indexOf("\n");
			  if (index > 0) {
				  strBuildmakeConst = value.substring(0, index);
			  }
			  else {
				  strBuildmakeConst = value;
			  }
			  this.strBuildmakeConst = strBuildmakeConst.trim();
		  }
	}

	public void setStrBuildmake(String strBuildmake) 
	{
		this.strBuildmake = strBuildmake;
	}

	public void setStrOmConst(String value)
	{
		  // The om constant follows the same first-line-and-trim rule as setStrBuildmakeConst.
		  String strOmConst = "";
		  int index = 0;

		  if (value == null) {
			  this.strOmConst = "";
		  }
		  else {
			  index = value.indexOf("\n");
			  if (index > 0) {
				  strOmConst = value.substring(0, index);
			  }
			  else {
				  strOmConst = value;
			  }
			  this.strOmConst = strOmConst.trim();
		  }
	}

	public void setStrOm(String strOm) 
	{
		this.strOm = strOm;
	}

	public String[] getTargetSelected()
	{
		return m_TargetsSelectedList;
	}

	public void setTargetsSelected(String[] targetsSelected)
	{
		// The array is stored by reference, and a null array fails at .length with
		// NullPointerException. Only counts are compared: with 3 target file names, any 3-element
		// selection, such as {"a","a","b"}, sets the all-selected flag, and an empty selection
		// against an empty target list also counts as all.
		m_TargetsSelectedList = targetsSelected;
	    // set flag to indicate that number of selection is same as all the targets
	    if ( m_TargetsSelectedList.length == m_options.getTargetFileNames( ).size( ) ) 
	    {
	    	m_bAllTargetsSelected = true;
	    }
	    else
	    {
	    	m_bAllTargetsSelected = false;
	    }
	}
	
	public boolean isAllTargetsSelected()
	{
	    return m_bAllTargetsSelected;
	}
	
	public String getDatetimeofBuildJobRun()
	{
		return datetimeofBuildJobRun;
	}

	
	public void setDatetimeofBuildJobRun(String datetimeofBuildJobRun)
	{
		this.datetimeofBuildJobRun = datetimeofBuildJobRun;
	}
	
	public String getFirstCommand()
	{
		return firstCommand;
	}

	public String getMiddleCommand()
	{
		return middleCommand;
	}

	public void setFirstCommand(String firstCommand)
	{
		this.firstCommand = firstCommand;
	}

	public void setMiddleCommand(String middleCommand)
	{
		this.middleCommand = middleCommand;
	}
	
	public String getBldmakeTargetParm()
	{
		String	rc = "";

		// When every target is selected no names are passed. Otherwise each name is followed by a
		// space, so {"a","b"} gives "a b " with a trailing space, and an empty selection gives an
		// empty string.
		if ( isAllTargetsSelected( ) )
    	{
			rc = "";
    	}
    	else
    	{
    		for ( int i = 0; i < m_TargetsSelectedList.length; i++ )
    		{
    			rc += m_TargetsSelectedList[ i ] + " ";
    		}
    	}
		return rc;
	}
	
	public String getOmTargetParm()
	{
		String	rc = "";

		// The reverse case of getBldmakeTargetParm: "all " with a trailing space only when all
		// targets are selected, otherwise empty.
		rc += isAllTargetsSelected( )?"all ":""; 

		return rc;
	}
 }
