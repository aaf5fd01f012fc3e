/*
 * Opens a project root held on a remote server. It calls openProjectRoot on the suite system
 * interface through the type manager's connection and retries once after a connection reset. It
 * then unpacks the reply, registers the root core and gives the NetLocator the remote service and
 * the server's root index. Finally it logs in with the user's initial workspace. isRootHandler
 * accepts any root name the service registrar reports as a supported URL. Root creation always
 * fails.
 */
package pvcs.suite.io.net;

import java.io.IOException;
import java.net.ConnectException;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;
import pvcs.net.PvcsRemoteException;
import pvcs.suite.BaseIoProvider;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsInvocationException;
import pvcs.suite.PvcsIoProviderException;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootExistsException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.RootLocation;
import pvcs.system.PvcsRemoteService;
import pvcs.system.PvcsServiceRegistrar;
import pvcs.system.PvcsSystem;

public class NetIoRootProvider extends BaseIoProvider
{
	protected static final String SUITE_SYSTEM_INTERFACE = "pvcs.suite.SuiteSystem";
	protected static final String OPEN_PROJECT_ROOT_METHOD = "openProjectRoot";

	private static final double VERSION = 1.0;

	public PvcsProjectRoot getProjectRoot(String rootName, String rootPath, String username, String password, PvcsLocator locator, RootLocation rootLocation, PvcsTypeManager typeManager, boolean allowRootCreation, boolean forceCreate)
		throws PvcsLoginException, PvcsFileSystemAccessDeniedException
	{
		Object[] result = null;

		// A null or empty user name falls back to the JVM's user.name property.
		if (username == null || username.length() == 0)
			{
			username = System.getProperty("user.name");
			}

		int rootIndex = locator.getLocalRootIndex();
		// The order must match the remote method: name, path, user, password, then the local root
		// index.
		Object[] args = new Object[]{rootName, rootPath, username, password, new Integer(rootIndex)};
		boolean finished = false;
		int reconnectAttempts = 0;
		// The loop makes at most two calls. On the first ConnectException, reconnectAttempts goes
		// from 0 to 1, the connection is reset and the call repeats. A second ConnectException
		// finds 1 >= 1 and is rethrown.
		while (!finished)
			{
			try 
				{
				result = (Object[])typeManager.getConnection().invokePvcs((suiteSystemClass == null ? (suiteSystemClass = classForName(SUITE_SYSTEM_INTERFACE)) : suiteSystemClass), OPEN_PROJECT_ROOT_METHOD, args);
				finished = true;
				} 
			catch (PvcsRemoteException e)
				{
				// Only a ConnectException wrapped in the remote exception is retried; any other
				// remote failure propagates at once.
				if (e.getRemoteException() instanceof ConnectException) //Retry once after resetting the connection
					{
					if (reconnectAttempts >= 1)
						{
						throw e;
						}
					else
						{
						reconnectAttempts++;
						typeManager.getConnection().resetConnection();
						}
					}
				else //Just bubble out
					{
					throw e;
					}
				} 
			catch (Exception e)
				{
				// A rethrow from the catch above is not caught here, because sibling catch blocks
				// never catch each other's throws. Login and access-denied failures keep their
				// type to match the throws clause, and anything else becomes
				// PvcsInvocationException.
				if (e instanceof PvcsLoginException)
					{
					throw (PvcsLoginException)e;
					}
				else if (e instanceof PvcsFileSystemAccessDeniedException)
					{
					throw (PvcsFileSystemAccessDeniedException)e;
					}
				else
					{
					throw new PvcsInvocationException(e);
					}
				}
			}
		// The server can also report failure inside the reply's first slot. Login and
		// access-denied exceptions are rethrown as they are; any other exception is reduced to a
		// PvcsRuntimeException that carries only its message.
		if (result[0] instanceof PvcsLoginException)
			{
			throw (PvcsLoginException)result[0];
			}
		else if (result[0] instanceof PvcsFileSystemAccessDeniedException)
			{
			throw (PvcsFileSystemAccessDeniedException)result[0];
			}
		else if (result[0] instanceof Exception)
			{
			Exception serverEx = (Exception)result[0];
			throw new PvcsRuntimeException(serverEx.getMessage());
			}

		// On success the reply holds, in order, the root core, the remote service, the server's
		// root index and the remote root type.
		PvcsEntityCore rootCore = (PvcsEntityCore)result[0];
		PvcsRemoteService rootLogin = (PvcsRemoteService)result[1];
		Integer serverRootIndex = (Integer)result[2];
		String remoteRootType = (String)result[3];

		// From here the locator must be a NetLocator, or the casts below fail.
		rootCore = rootCore.getPvcsEntity().getId().getLocator().registerEntity(rootCore);
		locator.init(rootCore);
		RootAttrNetIo helper = (RootAttrNetIo)rootCore.getPvcsAttributeHelper();
		((NetLocator)locator).setRemote(rootLogin);
		((NetLocator)locator).setServerRootIndex(serverRootIndex);
		typeManager.setRemoteRootType(remoteRootType);

		PvcsProjectRoot root = rootCore.getPvcsProjectRoot();
		root.initProjectRoot(rootPath, rootLocation, rootIndex);			
		root.setRefreshInterval(-1);
		
		//Get the user's default workspace
		PvcsWorkspace userWorkspace = null;
		// A missing initial workspace is tolerated, and a null workspace is then passed to
		// forceLogin. Login uses the server's root index from getRootIndex, not the local
		// rootIndex.
		PvcsUser user = locator.getAdmin().getUser(username);
		try 
			{
			userWorkspace = user.getInitWorkspace();
			}
		catch (PvcsWorkspaceNotFoundException e)  //No-op, may occur, but wont fail
			{
			}
		((NetLocator)locator).forceLogin(username, password, userWorkspace, locator.getRootIndex());
		return root;
	}

	public String getCanonicalPath(String rootPath)
	{
		// Remote root paths are returned unchanged.
		return rootPath;
	}

	public boolean isRootHandler(String rootName) throws PvcsIoProviderException
	{
		boolean isRootHandler = false;
		PvcsServiceRegistrar registrar = (PvcsServiceRegistrar)PvcsSystem.getSystem().getInterface(serviceRegistrarClass == null ? (serviceRegistrarClass = classForName("pvcs.system.PvcsServiceRegistrar")) : serviceRegistrarClass );
		// With no registrar available, no root name is claimed.
		if (registrar != null)
			{
			isRootHandler = registrar.isSupportedURL(rootName);
			}
		return isRootHandler;
	}

	public void createRoot(String rootPath) throws PvcsIoProviderException, PvcsRootExistsException, PvcsLockedByOtherUserException, IOException
	{
			throw new PvcsIoProviderException(I18n.getStr(this,"NET_ROOT_PROVIDER_STR1", "This IoProvider cannot create a root"));
	}

	public PvcsTypeExtender[] getTypeExtenders(String configFile)
	{
		// No extenders are supplied, and the result is null rather than an empty array.
		return null;
	}

	public double getVersion()
	{
		return VERSION;
	}

	public String getInfo()
	{
		return I18n.getStr(this,"NET_ROOT_PROVIDER_INFO", "PvcsIoProvider that that helps handle network roots");
	}

	public String getName()
	{
		return "net";
	}

	static Class serviceRegistrarClass;
	static Class suiteSystemClass;

	static Class classForName(String name)
		{
		try
			{
			return Class.forName(name);
			}
		catch (ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}
}
