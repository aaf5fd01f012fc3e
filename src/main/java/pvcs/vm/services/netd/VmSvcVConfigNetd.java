package pvcs.vm.services.netd;

import pvcs.system.PvcsRemoteService;
import pvcs.vm.param.VmCorruptVConfigException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmSerialNumbersDoNotMatchException;
import pvcs.vm.param.VmUnableToGetVConfigException;
import pvcs.vm.param.VmUnableToOpenVConfigException;
import pvcs.vm.param.VmUnableToSetVConfigException;
import pvcs.vm.param.VmUnknownUserIdSourceException;
import pvcs.vm.services.VmSvcVConfig;

/**
 * VmSvcVConfigNetd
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

public class VmSvcVConfigNetd extends VmSvcFileNetd implements VmSvcVConfig
{
	/**
	 * VmSvcVConfigNetd
	 * 
	 * <p>Constructs an instance of the VmSvcVConfigNetd class
	 * 
	 * @param remote Remote Service
	 * @param muxMgr Multiplexor Manager
	 */
	public VmSvcVConfigNetd( PvcsRemoteService remote, MuxMgr muxMgr )
	{
		// Calls from this class are routed under the VM_SVC_VCONFIG key.
		super( remote, muxMgr, VmServicesRemote.VM_SVC_VCONFIG );
	}

	/**
	 * <code>
	 * public void setAccessDbName( String name ) throws 
	 *					VmUnableToOpenVConfigException, 
	 *					VmUnableToGetVConfigException, 
	 *					VmUnableToSetVConfigException, 
	 *					VmSerialNumbersDoNotMatchException, 
	 *					VmCorruptVConfigException, 
	 *					VmException;
	 * </code>
	 * 
	 * <p>Invoke VM Service <code>setAccessDbName</code> on remote
	 * 
	 * @param name String
	 */

	public void setAccessDbName( String name ) throws 
					VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmUnableToSetVConfigException, 
					VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException
	{
		Object []params={name};

		try
		{
			lockDmnConnection();

			// The lock is held for one remote call and is released in finally, including when the
			// call fails.
			runRemoteVm( m_remoteKey, "setAccessDbName", params );
		}
		finally
		{
			unlockDmnConnection();
		}
	}
	/**
	 * <code>
	 * public String getAccessDbName() throws 
	 * 				VmUnableToOpenVConfigException, 
	 * 				VmUnableToGetVConfigException, 
	 * 				VmSerialNumbersDoNotMatchException, 
	 * 				VmCorruptVConfigException, VmException;
	 * </code>
	 * 
	 * <p>Invoke VM Service <code>getAccessDbName</code> on remote
	 * 
	 * @return String
	 */
	
	public String getAccessDbName() throws 
					VmUnableToOpenVConfigException, VmUnableToGetVConfigException, 
					VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException
	{
		// An empty parameter array is still sent, because the remote dispatch expects an array.
		Object []params={};
		String ret=null;

		try
		{
			lockDmnConnection();

			// The result is cast to String; a null from the remote side is returned as null.
			ret=(String) runRemoteVm( m_remoteKey, "getAccessDbName", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}
	/**
	 * <code>
	 * public void setServerConfigFile( String fileName ) throws 
	 *								VmUnableToOpenVConfigException, 
	 *								VmUnableToGetVConfigException, 
	 *								VmUnableToSetVConfigException, 
	 *								VmSerialNumbersDoNotMatchException, 
	 *								VmCorruptVConfigException, 
	 *								VmException;
	 * </code>
	 * 
	 * <p>Invoke VM Service <code>setServerConfigFile</code> on remote
	 * 
	 * @param fileName String
	 */
	
	public void setServerConfigFile( String fileName ) throws 
					VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmUnableToSetVConfigException, 
					VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException
	{
		Object []params={fileName};

		try
		{
			lockDmnConnection();

			// Like every setter here, this returns nothing and reports failure only through
			// VmException or its subclasses.
			runRemoteVm( m_remoteKey, "setServerConfigFile", params );
		}
		finally
		{
			unlockDmnConnection();
		}
	}
	/**
	 * <code>
	 * public String getServerConfigFile() throws 
	 *						VmUnableToOpenVConfigException, 
	 *						VmUnableToGetVConfigException, 
	 *						VmSerialNumbersDoNotMatchException, 
	 *						VmCorruptVConfigException, VmException;
	 * </code>
	 * 
	 * <p>Invoke VM Service <code>getServerConfigFile</code> on remote
	 * 
	 * @return String
	 */
	
	public String getServerConfigFile() throws 
					VmUnableToOpenVConfigException, VmUnableToGetVConfigException, 
					VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException
	{
		Object []params={};
		String ret=null;

		try
		{
			lockDmnConnection();

			ret=(String) runRemoteVm( m_remoteKey, "getServerConfigFile", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}
	/**
	 * <p>Invoke VM Service <code>setMasterConfigFileName</code> on remote
	 * 
	 * @param fileName String
	 */
	
	public void setMasterConfigFileName( String fileName ) throws 
					VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException, 
					VmCorruptVConfigException, VmException
	{
		Object []params={fileName};

		try
		{
			lockDmnConnection();

			// The file name is passed unchanged; it is not checked on the client side.
			runRemoteVm( m_remoteKey, "setMasterConfigFileName", params );
		}
		finally
		{
			unlockDmnConnection();
		}
	}
	/**
	 * <code>
	 * public String getMasterConfigFileName() throws 
	 *						VmUnableToOpenVConfigException, 
	 *						VmUnableToGetVConfigException, 
	 *						VmSerialNumbersDoNotMatchException, 
	 *						VmCorruptVConfigException, VmException;
	 * </code>
	 * 
	 * <p>Invoke VM Service <code>getMasterConfigFileName</code> on remote
	 * 
	 * @return String
	 */
	
	public String getMasterConfigFileName() throws 
					VmUnableToOpenVConfigException, VmUnableToGetVConfigException, 
					VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException
	{
		Object []params={};
		String ret=null;

		try
		{
			lockDmnConnection();

			ret=(String) runRemoteVm( m_remoteKey, "getMasterConfigFileName", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}
	/**
	 * <p>Invoke VM Service <code>setUserIdSources</code> on remote
	 * 
	 * @param sources String
	 */
	
	public void setUserIdSources( String sources ) throws 
					VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmUnableToSetVConfigException, 
					VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmUnknownUserIdSourceException, 
					VmException
	{
		Object []params={sources};

		try
		{
			lockDmnConnection();

			// VmUnknownUserIdSourceException is declared only on this setter, so callers must
			// handle it here.
			runRemoteVm( m_remoteKey, "setUserIdSources", params );
		}
		finally
		{
			unlockDmnConnection();
		}
	}
	/**
	 * <code>
	 * public String getUserIdSources() throws 
	 *						VmUnableToOpenVConfigException, 
	 *						VmUnableToGetVConfigException, 
	 *						VmSerialNumbersDoNotMatchException, 
	 *						VmCorruptVConfigException, VmException;
	 * </code>
	 * 
	 * <p>Invoke VM Service <code>getUserIdSources</code> on remote
	 * 
	 * @return String
	 */
	
	public String getUserIdSources() throws 
					VmUnableToOpenVConfigException, VmUnableToGetVConfigException, 
					VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException
	{
		Object []params={};
		String ret=null;

		try
		{
			lockDmnConnection();

			ret=(String) runRemoteVm( m_remoteKey, "getUserIdSources", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}
	/**
	 * <p>Invoke VM Service <code>setLanguage</code> on remote
	 * 
	 * @param language String
	 */
	
	public void setLanguage( String language ) throws 
					VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmUnableToSetVConfigException, 
					VmSerialNumbersDoNotMatchException, VmCorruptVConfigException,
					VmException
	{
		Object []params={language};

		try
		{
			lockDmnConnection();

			runRemoteVm( m_remoteKey, "setLanguage", params );
		}
		finally
		{
			unlockDmnConnection();
		}
	}
	/**
	 * <code>
	 * public String getLanguage() throws 
	 *						VmUnableToOpenVConfigException, 
	 *						VmUnableToGetVConfigException, 
	 *						VmSerialNumbersDoNotMatchException, 
	 *						VmCorruptVConfigException, VmException;
	 * </code>
	 * 
	 * <p>Invoke VM Service <code>getLanguage</code> on remote
	 * 
	 * @return String
	 */
		
	public String getLanguage() throws 
					VmUnableToOpenVConfigException, VmUnableToGetVConfigException, 
					VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException
	{
		Object []params={};
		String ret=null;

		try
		{
			lockDmnConnection();

			// Each get takes its own lock, so two get calls made in a row may use different daemon
			// connections.
			ret=(String) runRemoteVm( m_remoteKey, "getLanguage", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}
	/**
	 * <p>Invoke VM Service <code>isDisallowedInVConfig</code> on remote
	 * 
	 * @param itemID ItemId
	 * @return Integer - true if item is disallowed in VCONFIG
	 */
	
	public Integer isDisallowedInVConfig( Integer itemID ) throws VmException
	{
		Object []params={itemID};
		Integer ret=null;

		try
		{
			lockDmnConnection();

			// The answer comes back as an Integer, not a boolean, and may be null.
			ret=(Integer) runRemoteVm( m_remoteKey, "isDisallowedInVConfig", params );
		}
		finally
		{
			unlockDmnConnection();
		}

		return( ret );
	}
}
