/*
 * Registers server-side remote helpers under three attribute ids of this package's own. The root
 * gets transaction and admin helpers, users and groups share a container helper, and workspaces
 * get their own helper. setPvcsRootPath and initTypes are empty.
 */
package pvcs.suite.io.net;

import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;

public class NetServerTypeManager implements PvcsTypeExtender
{
	/**
	 * The ids are this base plus 1, 3 and 5, giving 393217, 393219 and 393221.
	 */
	protected static final int ATTR_PKG_ID = 393216;
	public static final PvcsTypeId REMOTE_IO = new PvcsTypeId(ATTR_PKG_ID + 1);
	public static final PvcsTypeId REMOTE_TRANSACTION_IO = new PvcsTypeId(ATTR_PKG_ID + 3);
	public static final PvcsTypeId REMOTE_ADMIN_IO = new PvcsTypeId(ATTR_PKG_ID + 5);

	public void setPvcsRootPath(String rootPath)
	{
	}

	public void initTypes(PvcsTypeManager typeManager)
		throws PvcsTypeNotFoundException, PvcsAttributeSetNotFoundException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
	}

	public void initHelpers(PvcsTypeManager typeManager)
		throws PvcsTypeNotFoundException
	{
		typeManager.addHelper(PvcsTypeManager.ROOT_TYPEID, REMOTE_TRANSACTION_IO, (remoteTransactionIoClass == null ? (remoteTransactionIoClass = classForName("pvcs.suite.io.net.RemoteTransactionIo")) : remoteTransactionIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.ROOT_TYPEID, REMOTE_ADMIN_IO, (remoteAdminIoClass == null ? (remoteAdminIoClass = classForName("pvcs.suite.io.net.RemoteAdminIo")) : remoteAdminIoClass).getName());
		// Users, groups and workspaces all use the REMOTE_IO id. Users and groups share one
		// RemoteContainerIo class, while workspaces map that id to RemoteWorkspaceIo.
		typeManager.addHelper(PvcsTypeManager.USER_TYPEID, REMOTE_IO, (remoteContainerIoClass == null ? (remoteContainerIoClass = classForName("pvcs.suite.io.net.RemoteContainerIo")) : remoteContainerIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.GROUP_TYPEID, REMOTE_IO, (remoteContainerIoClass == null ? (remoteContainerIoClass = classForName("pvcs.suite.io.net.RemoteContainerIo")) : remoteContainerIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.WORKSPACE_TYPEID, REMOTE_IO, (remoteWorkspaceIoClass == null ? (remoteWorkspaceIoClass = classForName("pvcs.suite.io.net.RemoteWorkspaceIo")) : remoteWorkspaceIoClass).getName());
	} 

	static Class remoteTransactionIoClass;
	static Class remoteAdminIoClass;
	static Class remoteContainerIoClass;
	static Class remoteWorkspaceIoClass;

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError so it can be used inside
	 * expressions.
	 */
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
