/*
 * Locates entities of a remotely opened root. It holds a service client bound to the root's remote
 * service and connection. getRootIndex reports the server's root index, not a local one. login
 * checks the credentials on the server and then defers to forceLogin.
 */
package pvcs.suite.io.net;

import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsWrappedLoginException;
import pvcs.suite.BaseLocator;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.system.PvcsRemoteService;
import pvcs.system.PvcsServiceClient;

public class NetLocator extends BaseLocator
{
	protected PvcsServiceClient m_serviceClient;
	protected int m_serverRootIndex = 0;

	void setRemote(PvcsRemoteService remote)
		{
		// setRemote must run before either getServiceClient method, since both read
		// m_serviceClient.
		m_serviceClient = new PvcsEntityService(m_core.getId(), remote, getConnection());
		}

	PvcsServiceClient getServiceClient(PvcsId id)
		{
		// Builds a client for another id that reuses the root client's remote service and
		// connection.
		return new PvcsEntityService(id, m_serviceClient.getRemoteService(), m_serviceClient.getConnection());
		}

	void setServerRootIndex(int index)
		{
		m_serverRootIndex = index;
		}

	public void init(PvcsEntityCore core)
		{
		super.init(core);
		}

	public int getRootIndex()
	{
		return m_serverRootIndex;
	}


	//This method has to always support failure for login failures
	protected Long login(String username, String password, PvcsWorkspace workspace, int rootIndex)
		throws PvcsLoginException
	{
		try 
			{
			String workspaceRef = "";
			// A null workspace is sent as an empty reference.
			if (workspace != null)
				{
				workspaceRef = workspace.getLogicalFullName();
				}
			Object[] args = new Object[] { username, password, workspaceRef, new Integer(rootIndex) };
			Long loginID = (Long)getServiceClient().runRemotePvcs(PvcsTypeManager.LOCATOR, "login", args);
			}
		catch (Exception e)
			{
			// Every failure surfaces as a login exception: PvcsLoginException keeps its type and
			// anything else is wrapped.
			if (e instanceof PvcsLoginException)
				{
				throw (PvcsLoginException)e;
				}
			else
				{
				throw new PvcsWrappedLoginException(e);
				}
			}

		// After the remote check succeeds, the local login uses m_serverRootIndex rather than the
		// rootIndex argument.
		return forceLogin(username, password, workspace, m_serverRootIndex);
	}

	protected Long forceLogin(String username, String password, PvcsWorkspace workspace, int rootIndex)
	{
		return super.forceLogin(username, password, workspace, rootIndex);
	}

	public PvcsServiceClient getServiceClient()
	{
		return m_serviceClient;
	}
}
