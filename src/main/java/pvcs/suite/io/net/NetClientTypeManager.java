/*
 * Registers this package's network classes with a type manager as the locator and the per-type
 * helpers for root, project, user, group and workspace entities. Group entities also get a base
 * group class as their entity helper. Each class is resolved once through classForName and cached
 * in a static field, and later registrations reuse the cached Class. Loading the class also
 * initialises PvcsNet if it is not already enabled. Only initHelpers has any effect;
 * setPvcsRootPath and initTypes are empty.
 */
package pvcs.suite.io.net;

import pvcs.net.PvcsNet;
import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;

public class NetClientTypeManager implements PvcsTypeExtender
{
	static Class netLocatorClass;
	/**
	 * Static initialisers run in textual order, so this lookup runs before the PvcsNet block
	 * below; if the class cannot be found, class initialisation fails with NoClassDefFoundError.
	 */
	static final String NET_LOCATOR = (netLocatorClass == null ? (netLocatorClass = classForName("pvcs.suite.io.net.NetLocator")) : netLocatorClass).getName();

	static
	{
		// The check keeps init from running again when the network layer is already enabled; the
		// block runs once per load of this class.
		if (!PvcsNet.enabled())
			{
			PvcsNet.init();
			}
	}

	/**
	 * The client side registers the same helpers for every root, so the path is ignored.
	 */
	public void setPvcsRootPath(String rootPath)
	{
	}

	//types are not currently supported for the remote manager
	public void initTypes(PvcsTypeManager typeManager)
		throws PvcsTypeNotFoundException, PvcsAttributeSetNotFoundException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
	}

	/**
	 * The locator goes in first, then helpers keyed by a type id and an attribute id.
	 */
	public void initHelpers(PvcsTypeManager typeManager)
		throws PvcsTypeNotFoundException
	{
		typeManager.addLocator(NET_LOCATOR);
		// ContainerNetIo serves as the container helper for every type registered here, through
		// the one cached Class.
		typeManager.addHelper(PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, (containerNetIoClass == null ? (containerNetIoClass = classForName("pvcs.suite.io.net.ContainerNetIo")) : containerNetIoClass).getName());
		// Only the root uses RootAttrNetIo as its attribute helper; projects, users, groups and
		// workspaces use EntityNetIo.
		typeManager.addHelper(PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, (rootAttrNetIoClass == null ? (rootAttrNetIoClass = classForName("pvcs.suite.io.net.RootAttrNetIo")) : rootAttrNetIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.TRANSACTION_IO, (transactionNetIoClass == null ? (transactionNetIoClass = classForName("pvcs.suite.io.net.TransactionNetIo"))  : transactionNetIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.ADMIN_IO, (adminNetIoClass == null ? (adminNetIoClass = classForName("pvcs.suite.io.net.AdminNetIo")) : adminNetIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.TOOLBARIO_HELPER_ATTRID, (toolbarItemNetIoClass == null ? (toolbarItemNetIoClass = classForName("pvcs.suite.io.net.ToolbarItemNetIo")) : toolbarItemNetIoClass).getName());
		
		typeManager.addHelper(PvcsTypeManager.PROJECT_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, (containerNetIoClass == null ? (containerNetIoClass = classForName("pvcs.suite.io.net.ContainerNetIo")) : containerNetIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.PROJECT_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, (entityNetIoClass == null ? (entityNetIoClass = classForName("pvcs.suite.io.net.EntityNetIo")) : entityNetIoClass).getName());

		typeManager.addHelper(PvcsTypeManager.USER_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, (containerNetIoClass == null ? (containerNetIoClass = classForName("pvcs.suite.io.net.ContainerNetIo")) : containerNetIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.USER_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, (entityNetIoClass == null ? (entityNetIoClass = classForName("pvcs.suite.io.net.EntityNetIo")) : entityNetIoClass).getName());

		// Groups get BaseGroup as their entity helper, where workspaces use WorkspaceNetIo.
		typeManager.addHelper(PvcsTypeManager.GROUP_TYPEID, PvcsTypeManager.ENTITY_ATTRID, (baseGroupClass == null ? (baseGroupClass = classForName("pvcs.suite.BaseGroup")) : baseGroupClass).getName());
		typeManager.addHelper(PvcsTypeManager.GROUP_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, (containerNetIoClass == null ? (containerNetIoClass = classForName("pvcs.suite.io.net.ContainerNetIo")) : containerNetIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.GROUP_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, (entityNetIoClass == null ? (entityNetIoClass = classForName("pvcs.suite.io.net.EntityNetIo")) : entityNetIoClass).getName());
		// Lookups of GROUP_ATTRID on a group resolve to the ENTITY_ATTRID helper registered above.
		typeManager.addHelperAlias(PvcsTypeManager.GROUP_TYPEID, PvcsTypeManager.GROUP_ATTRID, PvcsTypeManager.ENTITY_ATTRID);

		typeManager.addHelper(PvcsTypeManager.WORKSPACE_TYPEID, PvcsTypeManager.ENTITY_ATTRID, (workspaceNetIoClass == null ? (workspaceNetIoClass = classForName("pvcs.suite.io.net.WorkspaceNetIo")) : workspaceNetIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.WORKSPACE_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, (containerNetIoClass == null ? (containerNetIoClass = classForName("pvcs.suite.io.net.ContainerNetIo")) : containerNetIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.WORKSPACE_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, (entityNetIoClass == null ? (entityNetIoClass = classForName("pvcs.suite.io.net.EntityNetIo")) : entityNetIoClass).getName());

		// As with groups, WORKSPACE_ATTRID on a workspace resolves to the WorkspaceNetIo entity
		// helper.
		typeManager.addHelperAlias(PvcsTypeManager.WORKSPACE_TYPEID, PvcsTypeManager.WORKSPACE_ATTRID, PvcsTypeManager.ENTITY_ATTRID );
	}

	/**
	 * Each field stays null until classForName first fills it.
	 */
	static Class baseGroupClass;
	static Class containerNetIoClass;
	static Class rootAttrNetIoClass;
	static Class transactionNetIoClass;
	static Class adminNetIoClass;
	static Class toolbarItemNetIoClass;
	static Class entityNetIoClass;
	static Class workspaceNetIoClass;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the lookup
	 * can run inside field initialisers and expressions that declare no checked exceptions.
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
