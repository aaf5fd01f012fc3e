/*
 * Pairs a connection with the remote service reached over it. Both are set once in the constructor
 * and handed back unchanged by the getters.
 */
package pvcs.vm.services.netd;

import pvcs.system.PvcsConnection;
import pvcs.system.PvcsRemoteService;

public class DaemonConnection
{
	private PvcsConnection m_connection;
	private PvcsRemoteService m_remoteService;

	public DaemonConnection( PvcsConnection con, PvcsRemoteService service )
	{
		m_connection = con;
		m_remoteService = service;
	}

	public PvcsRemoteService getRemoteService()
	{
		return m_remoteService;
	}

	public PvcsConnection getConnection()
	{
		return m_connection;
	}
}
