package pvcs.vm.services.netd;

import java.io.IOException;
import java.util.Date;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.system.PvcsRemoteService;
import pvcs.vm.param.ConfigItemInfo;
import pvcs.vm.param.ConfigItemValue;
import pvcs.vm.param.ConfigItemValueFlags;
import pvcs.vm.param.ConfigureProject;
import pvcs.vm.param.ConfigureProjectOpenCmdOptions;
import pvcs.vm.param.ConfigureProjectSaveCloseCmdOptions;
import pvcs.vm.param.VmConfigurationAlreadyLockedException;
import pvcs.vm.param.VmConfigurationModifiedByOtherException;
import pvcs.vm.param.VmConfigurationOpenedReadOnlyException;
import pvcs.vm.param.VmCreateCmdOptions;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmUnableToOpenConfigurationException;
import pvcs.vm.param.VmUnableToOpenConfigurationWorkItemException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmSvcConfig;

/**
 * VmSvcConfigNetd
 * 
 * <p>PVCS engine support class.
 * 
 * <p>--------------------------------------------------
 * Daemon Client VM Interface Support (netd support)
 * --------------------------------------------------
 * <p>This class is not intended to be called directly.
 * The purpose of this class is to shuttle VM service requests
 * out through the client and execute them on the remote
 * server.
 * --------------------------------------------------
 * <p>The VmSvc support classes use the PvcsRemoteService to 
 * make appropriate VM interface calls to remote daemon/server 
 * processes rather than to a local VM database.
 */

public class VmSvcConfigNetd extends VmSvcFileNetd implements VmSvcConfig
{
	/**
	 * VmSvcConfigNetd
	 * 
	 * <p>Constructs an instance of the VmSvcConfigNetd class
	 * 
	 * @param remote Remote Service
	 * @param muxMgr Multiplexor Manager
	 */
	public VmSvcConfigNetd( PvcsRemoteService remote, MuxMgr muxMgr )
	{
		// Every call from this service is routed under the VM_SVC_CONFIG key, which is stored as
		// m_remoteKey and passed to each runRemote* call.
		super( remote, muxMgr, VmServicesRemote.VM_SVC_CONFIG );
	}

	/**
	 * <p>Invoke VM Service <code>create</code> on remote
	 * 
	 * @param cfgFile Full configuration file pathname
	 */

	public void create( String cfgFile ) throws IOException
	{
		// Parameters are sent by position, so their order must match the remote create signature.
		Object []params={cfgFile};

		try
		{
			// The lock sets the connection and remote service used by runRemote, so it must come
			// before the call. The finally block releases the lock even if locking throws part
			// way.
			lockDmnConnection();

			runRemote( m_remoteKey, "create", params );
		}
		catch( Exception ex )
		{
			// runtime and io exceptions pass through, anything else is wrapped

			if( ex instanceof RuntimeException )
				throw( (RuntimeException) ex );
			// Checked exceptions other than IOException are not declared here, so they are
			// rewrapped as an unchecked PvcsRuntimeException. Only the message is kept; the cause
			// and its type are lost.
			if( ex instanceof IOException )
				throw( (IOException) ex );

			throw( new PvcsRuntimeException( ex.getMessage() ) );
		}
		finally
		{
			unlockDmnConnection();
		}
	}

	/**
	 * <p>Invoke VM Service <code>getValue</code> on remote
	 * 
	 * @param context VmsContext
	 * @param xdefId Integer type XdefId
	 * @param checkRestrict Flag indicating restrict-to-subprojects
	 * @return ConfigItemValue
	 */
	
	public ConfigItemValue getValue( VmsContext context, int xdefId, boolean checkRestrict ) throws VmException
	{
		// The primitive arguments are boxed, because the remote call takes an Object array.
		Object []params={context,new Integer(xdefId),new Boolean( checkRestrict )};
		ConfigItemValue ret=null;

		try
		{
			lockDmnConnection();

			// runRemoteVm passes VM failures to the caller as VmException. A null result is
			// returned unchanged.
			ret=(ConfigItemValue) runRemoteVm( m_remoteKey, "getValue", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}
	/**
	 * <code>
	 * public ConfigItemValue[] getValues( VmsContext context, int []xdefIds, boolean checkRestrict ) 
	 *													throws VmException;
	 * </code>
	 * 
	 * <p>Invoke VM Service <code>getValues</code> on remote
	 * 
	 * @param context VmsContext
	 * @param xdefIds Array of Integer type XdefId's
	 * @param checkRestrict Flag indicating restrict-to-subprojects
	 * @return Array of ConfigItemValue
	 */

	public ConfigItemValue[] getValues( VmsContext context, int []xdefIds, boolean checkRestrict ) throws VmException
	{
		// The int array is sent as a single parameter and is not expanded into separate arguments.
		Object []params={context, xdefIds, new Boolean( checkRestrict )};
		ConfigItemValue []ret=null;

		try
		{
			lockDmnConnection();

			ret=(ConfigItemValue[]) runRemoteVm( m_remoteKey, "getValues", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}
	/**
	 * <p>Invoke VM Service <code>setValue</code> on remote
	 * 
	 * @param context VmsContext
	 * @param xdefId Integer type XdefId
	 * @param value New ConfigItemValue
	 * @param flags Flags
	 */
	
	public void setValue( VmsContext context, int xdefId, ConfigItemValue value, ConfigItemValueFlags flags ) throws VmException
	{
		Object []params={context,new Integer(xdefId),value,flags};

		try
		{
			lockDmnConnection();

			// Nothing is returned, so a failure is reported only through the exception.
			runRemoteVm( m_remoteKey, "setValue", params );
		}
		finally
		{
			unlockDmnConnection();
		}
	}
	/**
	 * <p>Invoke VM Service <code>getInfo</code> on remote
	 * 
	 * @param context VmsContext
	 * @param xdefId Integer type XdefId 
	 * @return ConfigItemInfo
	 */
	
	public ConfigItemInfo getInfo( VmsContext context, int xdefId ) throws VmException
	{
		Object []params={context,new Integer(xdefId)};
		ConfigItemInfo ret=null;

		try
		{
			lockDmnConnection();

			// The result is cast to ConfigItemInfo; a result of any other type causes a
			// ClassCastException.
			ret=(ConfigItemInfo) runRemoteVm( m_remoteKey, "getInfo", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}

	/*
	 * note that the following calls to super's run*() passes
	 * thrown exceptions to caller
	 * 
	 */
	
	/**
	 * <code>
	 * public ConfigureProject configureProjectOpen( VmsContext context, ConfigureProjectOpenCmdOptions cmdOptions ) throws 
	 *												IllegalArgumentException, 
	 *												PvcsFileSystemAccessDeniedException, 
	 *												PvcsFileSystemInvalidFilenameException, 
	 *												PvcsFileSystemNoSuchDirectoryException, 
	 *												VmConfigurationAlreadyLockedException, 
	 *												VmConfigurationOpenedReadOnlyException, 
	 *												VmInvalidParameterException, 
	 *												VmUnableToOpenConfigurationException, 
	 *												VmUnableToOpenConfigurationWorkItemException, VmException, PvcsException;
	 * </code> 
	 * 
	 * <p>Invoke VM Service <code>configureProjectOpen</code> on remote
	 * 
	 * @param context VmsContext
	 * @param cmdOptions ConfigureProjectOpenCmdOptions
	 * @return ConfigureProject
	 */

	public ConfigureProject configureProjectOpen( VmsContext context, ConfigureProjectOpenCmdOptions cmdOptions ) throws IllegalArgumentException, 
			PvcsFileSystemAccessDeniedException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemNoSuchDirectoryException, VmConfigurationAlreadyLockedException, 
			VmConfigurationOpenedReadOnlyException, VmInvalidParameterException, VmUnableToOpenConfigurationException, VmUnableToOpenConfigurationWorkItemException, 
			VmException, PvcsException
	{
		Object []params={context,cmdOptions};
		ConfigureProject ret=null;

		try
		{
			lockDmnConnection();

			// runRemotePvcs lets the declared Pvcs and Vm exceptions reach the caller unwrapped.
			// The returned ConfigureProject is the handle that a later save or close receives
			// through its command options.
			ret=(ConfigureProject) runRemotePvcs( m_remoteKey, "configureProjectOpen", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}
	/**
	 * <code>
	 * public Date configureProjectSave( ConfigureProjectSaveCloseCmdOptions cmdOptions ) throws 
	 *												IllegalArgumentException, 
	 *												PvcsFileSystemAccessDeniedException, 
	 *												PvcsFileSystemInvalidFilenameException, 
	 *												PvcsFileSystemNoSuchDirectoryException, 
	 *												VmConfigurationOpenedReadOnlyException, 
	 *												VmInvalidParameterException, 
	 *												VmUnableToOpenConfigurationException, 
	 *												VmUnableToOpenConfigurationWorkItemException, 
	 *												VmConfigurationModifiedByOtherException, VmException, PvcsException;
	 * </code>
	 * 
	 * <p>Invoke VM Service <code>configureProjectSave</code> on remote
	 * 
	 * @param cmdOptions ConfigureProjectSaveCloseCmdOptions
	 * @return Date
	 */
	
	public Date configureProjectSave( ConfigureProjectSaveCloseCmdOptions cmdOptions ) throws IllegalArgumentException, 
			PvcsFileSystemAccessDeniedException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemNoSuchDirectoryException, VmConfigurationOpenedReadOnlyException, 
			VmInvalidParameterException, VmUnableToOpenConfigurationException, 
			VmUnableToOpenConfigurationWorkItemException, VmConfigurationModifiedByOtherException, VmException, PvcsException
	{
		// only pass cmd-opts

		Object []params={cmdOptions};
		Date ret=null;

		try
		{
			lockDmnConnection();

			// Only the command options cross the wire; no context is sent for save. The Date comes
			// back from the remote side.
			ret=(Date) runRemotePvcs( m_remoteKey, "configureProjectSave", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}
	/**
	 * <code>
	 * public void configureProjectClose( ConfigureProjectSaveCloseCmdOptions cmdOptions ) throws IllegalArgumentException, PvcsException;
	 * </code>
	 * 
	 * <p>Invoke VM Service <code>configureProjectClose</code> on remote
	 * 
	 */
	
	public void configureProjectClose( ConfigureProjectSaveCloseCmdOptions cmdOptions ) throws IllegalArgumentException, PvcsException
	{
		// only pass cmd-opts

		Object []params={cmdOptions};

		try
		{
			lockDmnConnection();

			// The remote close runs first, and the local project is closed only if it succeeds. If
			// the remote call throws, the local project stays open.
			runRemotePvcs( m_remoteKey, "configureProjectClose", params );

			// cmdOptions and its ConfigureProject must not be null here, or this line throws after
			// the remote close has already happened.
			cmdOptions.getConfigureProject().close();
		}
		finally
		{
			unlockDmnConnection();
		}
	}
	/**
	 * <p>Invoke VM Service <code>createFromDefault</code> on remote
	 * 
	 * @param context VmsContext
	 * @param vmCmdOptions VmCreateCmdOptions
	 * @return String
	 */

	public String createFromDefault( VmsContext context, VmCreateCmdOptions vmCmdOptions ) throws PvcsException
	{
		Object []params={context,vmCmdOptions};
		String ret=null;

		try
		{
			lockDmnConnection();

			// The remote String result is returned as is, and may be null.
			ret=(String) runRemotePvcs( m_remoteKey, "createFromDefault", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}
	/**
	 * <p>Invoke VM Service <code>getAccessDbPath</code> on remote
	 * 
	 * @param context VmsContext
	 * @param convertToUnc Convert to uncPath
	 * @return String containing access-db path (unc or local)
	 */
	
	public String getAccessDbPath( VmsContext context, boolean convertToUnc ) throws PvcsException
	{
		Object []params={context,new Boolean( convertToUnc) };
		String ret=null;

		try
		{
			lockDmnConnection();

			// convertToUnc is boxed and sent to the remote side, which decides the path form.
			ret=(String) runRemotePvcs( m_remoteKey, "getAccessDbPath", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}
}
