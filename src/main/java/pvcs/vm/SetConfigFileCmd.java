/*
 * Sets or clears the configuration file path on one selected project or root. invoke puts the
 * current project into an empty selection. setConfigFile wraps its work in beginCommand and
 * endCommand, checks the MODIFY_FOLDER privilege, and refuses folders, versioned items and a root
 * given a non-absolute path. The optional -c value, which processArg stores, becomes the new path;
 * when -c is absent, an empty string is written to remove the setting. The project is written,
 * inside its transaction, only when the new path differs from the old one. Afterwards the config
 * service creates a named file that does not yet exist.
 */
package pvcs.vm;

import java.io.IOException;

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
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsWrappedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.util.MixedFilePath;
import pvcs.util.StringUtil;
import pvcs.vm.param.VmPrivileges;
import pvcs.vm.services.VmSvcConfig;

/**
 * Sets the config file location of a selected project to a given String
 */
public class SetConfigFileCmd extends SuiteCmd
{
	//---------------------------------------------------------------------
	//	CONSTANTS
	//---------------------------------------------------------------------
	public static final String CMD_NAME =
		I18n.getStr(
			SetConfigFileCmd.class,
			"SET_CONFIG_FILE_CMD_NAME",
			"setConfigFile");
		
	public static final String CMD_SUMMARY =
		I18n.getStr(
			SetConfigFileCmd.class,
			"SET_CONFIG_FILE_CMD_SUMMARY",
				"SetConfigFile - Sets the configuration file for the specified"
					+S.CR+ "    ChangeMan Version Manager 6.5 project database or project, or"
					+S.CR+ "    ChangeMan Version Manager 5.3/6.0 project roots and projects.");

	public static final String CMD_SYNTAX =
		I18n.getStr(
			SetConfigFileCmd.class,
			"SET_CONFIG_FILE_CMD_SYNTAX",
				"Syntax: SetConfigFile [<options>] [-c<configfile_location>] "
					+ "[<entity>]"
					+ S.CR
					+ "    Where:"
					+ S.CR
					   + "    <configfile_location> specifies the path to and name of the"
					   + S.CR
					   + "      configuration file.  If the -c<configfile_location> argument"
					   + S.CR
					   + "      is omitted, the configuration file will be removed from the "
					   + S.CR
					   + "      specified project."
					   + S.CR
					   + "    <entity> specifies the project/folder for which you are setting the"
					   + S.CR
					   + "      configuration file. You need not specify an entity if you want to"
					   + S.CR
					   + "      set the configuration file for the current project/folder or project"
					   + S.CR
					+ "      database.");

	/**
	 * Arg code that ties the -c flag to its case in processArg.
	 */
	public static final int CONFIG_PATH = 2001;
	//---------------------------------------------------------------------
	//	CONSTRUCTORS
	//---------------------------------------------------------------------
	public SetConfigFileCmd()
	{
		super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
		// The flag may be omitted, so validateArgs adds no check of its own and a null config file
		// later means removal.
		addFlag(new CmdArgType("c", CmdArgType.ARG_OPTIONAL, CONFIG_PATH));	
	}
	
	//---------------------------------------------------------------------
	//	METHODS
	//---------------------------------------------------------------------
	public void setConfigFile(SetConfigFileCmdOptions options, PvcsSelectionSet selection) 
		throws PvcsCmdArgRequiredException, PvcsWrappedException 
	{
		// Closed by endCommand in the outer finally, whichever branch below runs or throws.
		PvcsCmdEvent cmdEvent = getCmdSet().beginCommand(CMD_NAME,options,selection);
		try
		{
			final PvcsEntity entity = (PvcsEntity)selection.getFirst();

			// check privileges on the selected object
			hasPrivilege( entity, VmPrivileges.MODIFY_FOLDER );
			
			// The refusals are checked in order: folder, then versioned item, then a root with a
			// relative path. Each prints a message and changes nothing.
			if( entity.isA( VmTypeManager.VM_FOLDER_ATTRID ) )
				getOut().println( I18n.getStr( SetConfigFileCmd.class, "NO_SET_CONFIG_FOLDER","Can't set the config file of a folder."));
			else
			{
				if( entity.isA( VmTypeManager.VERSIONEDITEM_ATTRID ) )
					getOut().println( I18n.getStr( SetConfigFileCmd.class, "NO_SET_CONFIG_VI","Can't set the config file of a versioned item."));
				else
				{
					// Only roots must have an absolute path; a non-root project may be given a
					// relative one.
					if( entity.isRoot() && !MixedFilePath.isAbsolute( options.getConfigFile() ) )
						getOut().println( I18n.getStr( SetConfigFileCmd.class, "NO_SET_ROOT_RELATIVE","Can't set the config file of a root to be relative."));
					else
					{
						// check existing setting
						VmProject vmProject = VmTypeManager.getVmProject( entity );
						// Kept both for the comparison below and for the removal message, which
						// names the path that was cleared.
						final String priorConfigFile = vmProject.getConfigPath();
						
						// undefined config file indicates removal
						boolean isRemoval = false;
						String newConfigFile = options.getConfigFile();
						if( newConfigFile == null )
						{
							isRemoval = true;
							// An empty path is what gets written to clear the setting; the isEmpty
							// guard below also keeps it from being created.
							newConfigFile = new String();
						}
						
						// Skips the transaction when nothing changes. For example, a prior value
						// of null and a new value of "" are both empty, so isDifferent returns
						// false and nothing is written.
						if( isDifferent( priorConfigFile, newConfigFile ) )
						{
							// start a transaction
							PvcsTransactionIo trans = vmProject.getTransaction();
							
							// If a caller already has a transaction open, saveChanges is skipped
							// so that the outer owner commits, while this begin/end pair still
							// nests.
							boolean inOuterTransaction = trans.inTransaction();
							trans.beginTransaction();
							try
							{
								// Only the path changes; the master and inherit settings are read
								// back and passed through unchanged.
								vmProject.setConfig( newConfigFile, vmProject.isConfigMaster(), vmProject.doesConfigInherit() );
								// commit the transaction
								if(!inOuterTransaction)
									trans.saveChanges();
							} 
							catch( PvcsLockedByOtherException e )
							{
								// Lock and I/O failures become unchecked wrappers, which invoke
								// routes to wrapCmdSpecificException; endTransaction still runs
								// first.
								throw new PvcsWrappedRuntimeException(e);
							}
							catch (PvcsIoException e)
							{
								throw new PvcsWrappedRuntimeException(e);
							}
							catch (IOException e)
							{
								throw new PvcsWrappedRuntimeException(e);
							}
							finally
							{
								// end the transaction
								trans.endTransaction();
							}
						}
						
						// Reached whether or not the path changed, so setting the same path again
						// still creates a file that has gone missing.
						final VmSvcConfig configService = VmTypeManager.getVmServices( entity ).getVmSvcConfig();
							
						// create the config file if it does not exist yet
						if( !isEmpty(newConfigFile) && !configService.exists(newConfigFile) )
						{
							try
							{
								configService.create(newConfigFile);
							}
							catch (IOException e)
							{
								throw new PvcsWrappedRuntimeException(e);
							}
						}

						// The success message names the new path, while the removal message names
						// the path that was cleared.
						if( !isRemoval )
							getOut().println( I18n.getStr( SetConfigFileCmd.class.getName(), "SCF_SET_SUCCESS_SET", "Config file \"{0}\" set.", newConfigFile ) );
						else
							getOut().println( I18n.getStr( SetConfigFileCmd.class.getName(), "SCF_SET_SUCCESS_REMOVED", "Config file \"{0}\" removed.", priorConfigFile ) );
					}
				}
			}
		}
		catch( PvcsPrivilegeTestException e )
		{
			wrapCmdSpecificException(e);
		}
		finally
		{
			getCmdSet().endCommand(cmdEvent);
		} 
	}
	//---------------------------------------------------------------------
	//	CmdInterface METHODS
	//---------------------------------------------------------------------

	public Object invoke(CmdArgs args) 
	throws PvcsWrappedException, PvcsCmdArgRequiredException {
		try {
			// When no entity is named, the current project is appended so that setConfigFile has a
			// first element to act on.
			if (args.getSelection().getSize() < 1) {
				args.getSelection().appendSelection(getCurrentProject((SuiteCmdArgs)args));
			}
		    setConfigFile((SetConfigFileCmdOptions)args.getOptions(), args.getSelection());
		    return null;
		}
		catch (PvcsCmdArgRequiredException aex) {
			// Only this exception escapes unchanged; everything else is handed to
			// wrapCmdSpecificException and null is returned.
			throw aex;
	    }
		catch (Exception ex) {
			wrapCmdSpecificException(ex);
			return null;
		}
    }	
			
	//---------------------------------------------------------------------
	//	Cmd METHODS
	//---------------------------------------------------------------------		

	protected CmdArgs getNewCmdArgs() {
		CmdArgs result = super.getNewCmdArgs();
		result.setOptions(new SetConfigFileCmdOptions());
		return result;
	}			
	
    protected boolean processArg(CmdArgType type,
    							   String arg,
                                   CmdContext context)
    throws
        PvcsInstantiationException,
        PvcsCmdBadArgException,
        PvcsCmdCancelledException,
        PvcsCmdCantReadArgFile,
        PvcsWrappedException 
     {
    	boolean succeeded = true;
        // The superclass handles shared arguments first; false is returned only for a code that
        // neither it nor the -c case recognises.
        if (!super.processArg(type, arg, context)) {
			SetConfigFileCmdOptions options = 
				(SetConfigFileCmdOptions)((SuiteCmdArgs)context.m_cmdArgs).getOptions();
			switch (type.getArgCode()) {
				case CONFIG_PATH:
					options.setConfigFile(StringUtil.quoteAndStrip(arg,null));
					break;
				default:
					succeeded = false;
			}
        }
        return succeeded;
     }	   
     
	protected void validateArgs(CmdContext context) 
	throws
		PvcsCmdInvalidFlagException,
		PvcsCmdUnnecessaryArgException,
		PvcsCmdArgMissingException,
		PvcsCmdBadArgException,
		PvcsCmdCancelledException,
		PvcsCmdCantReadArgFile,
		PvcsCmdArgRequiredException,
		PvcsWrappedException {
			super.validateArgs(context);
            SetConfigFileCmdOptions options = 
				(SetConfigFileCmdOptions)context.m_cmdArgs.getOptions();

	}    
	  
	/**
	 * Null and whitespace-only values count as the same empty path. Examples: (null, " ") gives
	 * false, ("a.cfg", " ") gives true, and ("a.cfg", "b.cfg") gives true.
	 */
	protected static boolean isDifferent( String lhs, String rhs )
	{
		if( isEmpty( lhs ))
			return !isEmpty(rhs);
		else
			return !lhs.equals(rhs);
	}
	
	/**
	 * Null and "" are both empty. Otherwise the loop returns false at the first non-whitespace
	 * character, so "  " is empty but " x" is not.
	 */
	protected static boolean isEmpty( String value )
	{
		if( value == null )
			return true;
			
		for( int i = 0; i < value.length(); ++i )
		{
			if( !Character.isWhitespace( value.charAt(i) ) )
				return false;
		}
		return true;
	}
}
