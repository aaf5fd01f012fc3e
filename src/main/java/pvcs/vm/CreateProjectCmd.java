/*
 * Runs a command that creates a new project under a parent entity, or a folder when the parent is
 * a non-root project in a "file53" database. The command-line name is split by appendSelection,
 * the -w option is read by processArg, and validateArgs allows one name only. invoke then appends
 * the project root and the current project, so createProject finds name, root and parent at
 * selection indexes 0, 1 and 2. The options object supplied by getNewCmdArgs is the
 * ProjectCmdOptions that processArg and invoke cast to.
 */
package pvcs.vm;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgMissingException;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdInvalidFlagException;
import pvcs.cmd.PvcsCmdUnnecessaryArgException;
import pvcs.cmd.PvcsPrivilegeTestException;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.FolderCmdOptions;
import pvcs.suite.ProjectCmdOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.util.ArrayBean;
import pvcs.util.Debug;
import pvcs.util.MixedFilePath;
import pvcs.util.StringUtil;
import pvcs.vm.param.VmPrivileges;

public class CreateProjectCmd
    extends SuiteCmd
{
    /**
     * The name of the command.
     */
    public static final String CMD_NAME
        = I18n.getStr( CreateProjectCmd.class, "CREATE_PROJECT_CMD_NAME",
            "CreateProject" );
    /**
     * The command's description.
     */
    public static final String CMD_SUMMARY
        = I18n.getStr( CreateProjectCmd.class, "CREATE_PROJECT_CMD_SUMMARY",
             "CreateProject - Creates ChangeMan Version Manager 6.5 projects or 5.3/6.0" + S.CR +
             "    projects or folders. You can create a project directly beneath the" + S.CR +
             "    project database or within another project. The parent project must" + S.CR +
             "    exist. An entity created beneath a 5.3/6.0 project is a folder.");
    public static final String CMD_SYNTAX
        = I18n.getStr( CreateProjectCmd.class, "CREATE_PROJECT_CMD_SYNTAX",
             "Syntax: CreateProject [<options>] <project_name>" + S.CR +
             "  Where <project_name> specifies the name of the new project, and," + S.CR +
             "  optionally, its parent path. You need only specify the parent path if" + S.CR +
             "  you do not set the current project. Note that the name cannot begin or" + S.CR +
             "  end with a tab or blank space. Any character can be used in the name" + S.CR +
             "  except an asterisk (*), a colon (:), a vertical bar (|), forward and" + S.CR +
             "  backward slashes (/\\), a question mark (?), and angle brackets (<>)." + S.CR +
             "  No project name can be the two character name of .. or the one" + S.CR +
             "  character name of . or @." );
    /**
     * Argument code for the workfile location.
     */
    public static final int 	WORK_DIR = 2001;
    public static final String 	REQ_ARGS_STR = "REQ_ARGS";
    
    // -----------------------------------------------------------------------
    public CreateProjectCmd()
    {
        super( CMD_NAME, CMD_SUMMARY, CMD_SYNTAX );
        // Registers -w with a mandatory value under the code WORK_DIR, which processArg matches to
        // set the work path.
        addFlag( new CmdArgType( "w",
                CmdArgType.ARG_MANDATORY,
                WORK_DIR ) );

        addHelpString( I18n.getStr( CreateProjectCmd.class, "HELP_WORK_DIR", 
            "  -w<workfile_location>" + S.CR +
            "                    Defines the workfile location of the project if you want" + S.CR +
            "                      a location other than the location set in the workspace" + S.CR +
            "                      specified with the -sp option or the user's default" + S.CR +
            "                      workspace if the -sp option is not specified." ) );
    }
    
    /////////////////////////////////////////////////////////////////////////////////////////////
    protected void appendSelection( CmdContext ctx, 
    								String		selString )
    {
    	// The raw name goes through quoteAndStrip first, so the slash test and the split below see
    	// the processed text.
    	selString = StringUtil.quoteAndStrip( selString, null );
    	
    	// A name with a path is split: for "sub/New", the parent part "sub" is added onto the
    	// current m_projectPath with addLeaf, and only "New" stays as the selection.
    	if ( selString.indexOf( "/" ) != -1 )
    	{
    		// Parse selection string if path provided in name of project:
    		((SuiteCmdArgs) ctx.m_cmdArgs).m_projectPath = MixedFilePath.addLeaf( 
    			((SuiteCmdArgs) ctx.m_cmdArgs).m_projectPath, 
    			MixedFilePath.getParent( selString ) );

    		selString = MixedFilePath.getLeaf( selString );

    		Debug.println( "ProjectPath=" + ((SuiteCmdArgs) ctx.m_cmdArgs).m_projectPath );
    		Debug.println( "ProjectName=" + selString );
    	} 
		
    	// Only the leaf is appended, so a name given with a path still counts as one selection in
    	// validateArgs.
    	ctx.m_cmdArgs.appendSelection( selString );		
    }    

    // -----------------------------------------------------------------------
    public String createProject( ProjectCmdOptions    opt, 
                                 PvcsSelectionSet    selSet )
        throws PvcsCmdArgRequiredException, Exception
    {
        String                     	retVal = null;

        // invoke always appends two entries after the user's names, so a size below three means no
        // project name was given.
        if ( selSet.getSize() < 3 ) 
        {
            throw new PvcsCmdArgRequiredException ( I18n.getStr( CreateProjectCmd.class.getName(), 
            		"CREATE_PROJECT_NAME_REQUIRED", 
            		"Please specify project name to create." ) );
        } 

        // Index 1 is the project root and index 2 the current project, in the order invoke
        // appended them; the current project becomes the parent of the new entity.
        PvcsProjectRoot 	rootProject = (PvcsProjectRoot)selSet.getSelection( 1 );
        PvcsEntity   		parentEntity = (PvcsEntity)  selSet.getSelection( 2 );
        opt.setProjectName( (String)selSet.getSelection( 0 ) );
        opt.setEntity       ( parentEntity );

        // When no -w value was given, the work path stays empty and defaults to the new project's
        // name.
        if (opt.getWorkPath().equals("")) 
        {
            opt.setWorkPath( (String)selSet.getSelection( 0 ) );
        }

        // The event opened here is closed in the finally block, so endCommand runs even when
        // creation or the privilege test throws.
        PvcsCmdEvent selEvent = getCmdSet().beginCommand( 
            CMD_NAME, opt, selSet );
                                                 
        try
        {
            // Fails with PvcsPrivilegeTestException if the user lacks the create-project privilege
            // on the parent; the catch below wraps it and nothing is created.
            SuiteCmd.hasPrivilege( parentEntity,
                    VmPrivileges.CREATE_PROJECT );
            // In a 5.3/6.0 database, an entity beneath a non-root project is a folder
            if (!(rootProject.getType().getTypeMgr().getRootType().equals( "file53" )) ||
                (parentEntity.isRoot()) || (!parentEntity.isA(VmTypeManager.VM_PROJECT_ATTRID))) 
            {
                // A project is created only under a project parent. This branch is also entered
                // when the parent is not a project, for example a folder, and then only a message
                // is printed, because folders cannot be nested.
                if( parentEntity.isA(VmTypeManager.VM_PROJECT_ATTRID)){
                   VmCmdSet.getCmdSet().newProject( opt );
                   getOut().println( I18n.getStr( CreateProjectCmd.class.getName(), "CP_PROJECT_SUCCESS",
                                                  "Project \"{0}\" created.", opt.getProjectName() ) );
                }
                else
                   getOut().println( I18n.getStr( CreateProjectCmd.class.getName(), "CP_FOLDER_STUPID",
                                        "Folders can not be nested. \"{0}\" not created.", opt.getProjectName() ) );
            } 
            else 
            {
                // Reached only in a "file53" database with a non-root project parent; the folder
                // takes the name, work path and parent entity already set on the project options.
                FolderCmdOptions fldrOpt = new FolderCmdOptions( opt.getProjectName(),
                    opt.getWorkPath(), opt.getEntity() );
                VmCmdSet.getCmdSet().newFolder( fldrOpt );
                getOut().println( I18n.getStr( CreateProjectCmd.class.getName(), "CP_FOLDER_SUCCESS",
                                             "Folder \"{0}\" created.", opt.getProjectName() ) );
            }
        }         
        catch ( PvcsPrivilegeTestException         e)
        {
            // Only privilege failures are caught here; other exceptions pass through the finally
            // block to invoke.
            wrapCmdSpecificException( e );
        }
        finally
        {
            getCmdSet().endCommand( selEvent );
        }

        // No value is assigned on any path, so the result is always null.
        return retVal;
    }

    // -----------------------------------------------------------------------
    public Object invoke( CmdArgs cmdArgs ) 
        throws PvcsCmdArgRequiredException, PvcsWrappedException
    {
        Object			retVal = null;

        try
        {
            // Append the project root and then the current project to the selection.
            ArrayBean selArray = cmdArgs.getSelection();

            // These appends must follow the user's name so the root lands at index 1 and the
            // current project at index 2, as createProject expects.
            selArray.appendSelection( getProjectRoot( (SuiteCmdArgs)cmdArgs ) );		
            selArray.appendSelection( getCurrentProject( (SuiteCmdArgs)cmdArgs  ) );

            retVal = createProject(
                (ProjectCmdOptions)cmdArgs.getOptions(),
                cmdArgs.getSelection() );
        }
        catch( PvcsCmdArgRequiredException e )
        {
            // A missing name is rethrown as is, so the caller gets the plain required-argument
            // error rather than a wrapped one.
            throw e;
        }
        catch ( Exception e )
        {
            // Any other failure, including exceptions from createProject, is converted by
            // wrapCmdSpecificException.
            wrapCmdSpecificException( e );
        }
        
        return retVal;
    }

    // -----------------------------------------------------------------------
    protected boolean processArg( CmdArgType   argType,
                                  String       argValue,
                                  CmdContext   cmdContext )
        throws PvcsCmdCantReadArgFile, PvcsCmdBadArgException,
        PvcsCmdCancelledException, PvcsInstantiationException,
        PvcsWrappedException
    {
        boolean             retVal = true;

        // The superclass handles its own flags first; only a flag it does not claim is checked
        // against WORK_DIR here.
        if( !super.processArg( argType, argValue, cmdContext ) )
        {
            // The cast depends on getNewCmdArgs having installed ProjectCmdOptions.
            WorkPathCmdOptions  opt =
                (ProjectCmdOptions)((SuiteCmdArgs)cmdContext.m_cmdArgs).getOptions();

            switch( argType.getArgCode() )
            {
                case WORK_DIR:
                    // The -w value goes through the same quote stripping as the project name.
                    opt.setWorkPath( StringUtil.quoteAndStrip( argValue, null ) );
                    break;

                default:
                    // Returning false reports the flag as not handled by this command.
                    retVal = false;
            }
        }

        return retVal;
    }

    // -----------------------------------------------------------------------
    protected void validateArgs( CmdContext cmdContext )
        throws PvcsCmdArgMissingException,	PvcsCmdBadArgException,
        PvcsCmdCancelledException, PvcsCmdArgRequiredException,
        PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException, PvcsCmdCantReadArgFile,
        PvcsWrappedException
    {
    	super.validateArgs( cmdContext );

		// This runs before invoke appends root and current project, so the size counts only the
		// user's names; giving "A B" yields a size of 2 and is rejected.
		if( cmdContext.m_cmdArgs.getSelection().getSize() > 1 )
		{
			StringBuffer errBuf = new StringBuffer( "" );

			errBuf.append( I18n.getStr( this, "CP_TOO_MANY_ARGS",
			"Only one project may be created at a time.  More than one was specified." ) );
			errBuf.append( S.CR );
			
			throw new PvcsCmdBadArgException( errBuf.toString() );
		}		
    }

    // -----------------------------------------------------------------------
    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs             retVal = super.getNewCmdArgs();
        // Replaces the default options so the project-specific work path and name setters are
        // available to processArg and createProject.
        retVal.setOptions( new ProjectCmdOptions() );
        return retVal;
    }
}
