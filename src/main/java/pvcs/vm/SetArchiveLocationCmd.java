/*
 * Records an archive path on one selected entity. invoke puts the current project into an empty
 * selection. setArchiveLocation then brackets its work between beginCommand and endCommand, checks
 * the MODIFY_FOLDER privilege, and makes the change inside the entity's transaction. processArg
 * stores the -a value in the options object that getNewCmdArgs creates, and validateArgs rejects a
 * missing or empty value. A versioned item gets an ARCHPATH attribute, but only when the path
 * names an existing file. An entity whose root type is not "file53" gets setArchiveDir, and any
 * other entity only gets a message.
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
import pvcs.io.file.PvcsFile;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.util.StringUtil;
import pvcs.vm.param.VmPrivileges;

/**
 * Sets the archive location of a selected item to a given String
 */
public class SetArchiveLocationCmd extends SuiteCmd
{
	//---------------------------------------------------------------------
	//	CONSTANTS
	//---------------------------------------------------------------------
	public static final String CMD_NAME =
		I18n.getStr(
			SetArchiveLocationCmd.class,
			"SET_ARCHIVE_LOCATION_CMD_NAME",
			"setArchiveLocation");
		
	public static final String CMD_SUMMARY =
		I18n.getStr(
			SetArchiveLocationCmd.class,
			"SET_ARCHIVE_LOCATION_CMD_SUMMARY",
				"SetArchiveLocation - Sets the archive location for the specified project"
					+ S.CR
					+ "    database, project, or versioned file."
					+ " This command is not functional"
					+ S.CR
					+ "    for ChangeMan Version Manager 5.3/6.0 project roots.");

	public static final String CMD_SYNTAX =
		I18n.getStr(
			SetArchiveLocationCmd.class,
			"SET_ARCHIVE_LOCATION_CMD_SYNTAX",
				"Syntax: SetArchiveLocation [<options>] -a<archive_location> "
					+ "[<entity>]"
					+ S.CR
					+ "    Where:"
					+ S.CR
					+ "    <archive_location> specifies the path to the archive directory."	
					+ S.CR
					+ "    <entity> specifies the project for which you are setting the archive"
					+	S.CR + "      location. You need not specify an entity if you want to set the"
					+ S.CR + "      archive location for the current project or project database.");

	/**
	 * Arg code that ties the -a flag registered in the constructor to its case in processArg.
	 */
	public static final int ARCHIVE_PATH = 2001;
	//---------------------------------------------------------------------
	//	CONSTRUCTORS
	//---------------------------------------------------------------------
	public SetArchiveLocationCmd()
	{
		super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
		addFlag(new CmdArgType("a", CmdArgType.ARG_MANDATORY, ARCHIVE_PATH));	
	}
	
	//---------------------------------------------------------------------
	//	METHODS
	//---------------------------------------------------------------------
	public void setArchiveLocation(SetArchiveLocationCmdOptions options, PvcsSelectionSet selection) 
	throws PvcsCmdArgRequiredException, PvcsWrappedException 
	{
		// This event is closed by endCommand in the outer finally, so it is ended even when an
		// exception escapes.
		PvcsCmdEvent cmdEvent = getCmdSet().beginCommand(CMD_NAME,options,selection);
		try
		{
			// Only the first selected entity is acted on; any further entries in the selection are
			// ignored.
			PvcsEntity entity = (PvcsEntity)selection.getFirst();
			   
			// check privileges on the selected folder
			hasPrivilege(entity, VmPrivileges.MODIFY_FOLDER);
			
			// start a transaction
			PvcsTransactionIo trans= entity.getTransaction();
			
			// If a caller already has a transaction open, saveChanges is skipped below so that the
			// outer owner commits, while beginTransaction and endTransaction still nest around
			// this work.
			boolean inOuterTransaction = trans.inTransaction();
			trans.beginTransaction();
			try
			{	
				if( entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID) )
				{
					// The location must name an existing file, not a directory; otherwise nothing
					// is written and a message naming the path is printed instead.
					if ( new PvcsFile( options.getArchiveLocation() ).isFile())
					{
						VmTypeManager.getVmVersionedItem(entity).getCore().getPvcsAttributeHelper().setAttribute( VmTypeManager.ARCHPATH, options.getArchiveLocation() );
						// commit the transaction
						if(!inOuterTransaction)
						{
							trans.saveChanges();
						}
					}
					else
					{
						getOut().println( I18n.getStr( SetArchiveLocationCmd.class, "NO_SET_ARCHIVE_VI", "Archive file invalid or not found: \"{0}\"", options.getArchiveLocation() ));
					}
				}
				else if( !entity.getType().getTypeMgr().getRootType().equals( "file53" ) )
				{
					// Same entity as above, fetched again from the selection and viewed as a
					// project.
					VmTypeManager.getVmProject((PvcsEntity)selection.getFirst()).setArchiveDir(options.getArchiveLocation());

					// commit the transaction
					if(!inOuterTransaction)
					{
						trans.saveChanges();
					}
				}
				else
				{
					getOut().println( I18n.getStr( SetArchiveLocationCmd.class, "NO_SET_ARCHIVE_60", "Can't set archive location on VM6.0 objects." ));	      
				}
			    	
				// Echoed after whichever branch ran, including the branches that only printed a
				// message.
				getOut().println( options.getArchiveLocation() );
			} 
			catch( PvcsLockedByOtherException e )
			{
				// Lock, PVCS I/O and Java I/O failures are rethrown as unchecked wrappers, and
				// endTransaction in the finally block still runs first.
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
		catch( PvcsPrivilegeTestException e)
		{
			// A failed privilege check is handed to wrapCmdSpecificException rather than
			// propagated as is, and endCommand still runs.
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
			// When no entity is named on the command line, the current project is appended so that
			// setArchiveLocation has a first element to act on.
			if (args.getSelection().getSize() < 1) {
				args.getSelection().appendSelection(getCurrentProject((SuiteCmdArgs)args));
			}
		    setArchiveLocation((SetArchiveLocationCmdOptions)args.getOptions(), args.getSelection());
		    return null;
		}
		catch (PvcsCmdArgRequiredException aex) {
			// Only this exception escapes unchanged; every other exception, including the
			// unchecked wrappers from setArchiveLocation, goes to wrapCmdSpecificException, and
			// null is returned.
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
		// Installs the options type that processArg and validateArgs cast to; those casts rely on
		// this override.
		result.setOptions(new SetArchiveLocationCmdOptions());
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
        // The superclass gets the first chance at each argument. Only when it declines is the -a
        // code checked here, and a false result reports the argument as unrecognised.
        if (!super.processArg(type, arg, context)) {
			SetArchiveLocationCmdOptions options = 
				(SetArchiveLocationCmdOptions)((SuiteCmdArgs)context.m_cmdArgs).getOptions();
			switch (type.getArgCode()) {
				case ARCHIVE_PATH:
					options.setArchiveLocation(StringUtil.quoteAndStrip(arg,null));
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
		PvcsCmdArgRequiredException,
		PvcsCmdCantReadArgFile,
		PvcsWrappedException {
			super.validateArgs(context);
            SetArchiveLocationCmdOptions options = 
				(SetArchiveLocationCmdOptions)context.m_cmdArgs.getOptions();

			// Verify that -a was set
			if( ( options.getArchiveLocation() == null ) || ( options.getArchiveLocation().equals( "" ) ) )
			{
				throw new PvcsCmdArgRequiredException(
				I18n.getStr( SetArchiveLocationCmd.class.getName(), "SAL_W_REQ", "-a flag is required." ) );
			}

	}        
}
