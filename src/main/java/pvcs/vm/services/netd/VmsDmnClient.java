package pvcs.vm.services.netd;

import pvcs.system.PvcsRemoteService;
import pvcs.vm.param.VmClient;

/**
 * VmsDmnClient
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

public class VmsDmnClient extends VmClient
{
	protected MuxMgr m_muxMgr;
	protected DaemonConnection m_dmnConnection;

	/**
	 * VmsDmnClient
	 * 
	 * <p>Constructs an instance of the VmsDmnClient class
	 * 
	 * @param service Remote Service
	 * @param muxMgr Multiplexor Manager
	 */
	public VmsDmnClient( PvcsRemoteService service, MuxMgr muxMgr )
	{
		super( service );

		m_muxMgr=muxMgr;
	}

	/**
	 * <p>Lock daemon-connection from multiplexor manager.
	 */

	public void lockDmnConnection()
	{
		// The locked connection replaces the fields that the inherited remote calls use. Because
		// it is a single field, overlapping calls on the same instance would overwrite each
		// other's connection.
		m_dmnConnection=m_muxMgr.lockDmnConnection();

		m_connection=m_dmnConnection.getConnection();
		m_remote=m_dmnConnection.getRemoteService();
	}
	/**
	 * <p>Unlock daemon-connection with muxMgr
	 */
	
	public void unlockDmnConnection()
	{
		// The null check makes unlock safe to call twice, or after a lock that failed. Clearing
		// the field prevents a second release of the same connection.
		if( m_dmnConnection != null )
		{
			m_muxMgr.unlockDmnConnection( m_dmnConnection );
			m_dmnConnection=null;
		}
	}
}
