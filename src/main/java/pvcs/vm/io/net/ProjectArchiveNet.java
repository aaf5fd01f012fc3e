/*
 * VmProjectArchive for network projects that keeps no archive list of its own. Lookups return null
 * or 0, the list is never reported stale and always in sync, and registering or unregistering
 * changes nothing. getServiceClient resolves the client for the entity stored by init.
 */
package pvcs.vm.io.net;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.io.net.EntityNetIo;
import pvcs.system.PvcsServiceClient;
import pvcs.vm.VmProjectArchive;
import pvcs.vm.VmVersionedItem;

//-----------------------------------------------------------------------------
public class ProjectArchiveNet implements VmProjectArchive
//-----------------------------------------------------------------------------
{
protected PvcsEntityCore m_entity;
public void init(PvcsEntityCore entity)
{
	m_entity = entity;
}
public VmVersionedItem getProjectArchive(String archiveName)
{

	return null;
}

public Enumeration getProjectArchivesByName(String matchString)
{

	return null;
}
public int getProjectArchives(Vector list)
{
	return 0;
}

public boolean isVersionedItemListStale(int listId)
{
	return false;
}
 
public boolean inSyncProjectArchives()
{
	return true;
}

public void loadProjectArchives()
{
}

public void registerProjectArchive(VmVersionedItem vmVersionedItem)
		throws PvcsLockedByOtherException
{
}

public void unRegisterProjectArchive(VmVersionedItem vmVersionedItem)
		throws PvcsLockedByOtherException
{
}

public PvcsServiceClient getServiceClient()
{
	// Uses the entity from init, so init must come first.
	return EntityNetIo.getServiceClient(m_entity);
}
}
