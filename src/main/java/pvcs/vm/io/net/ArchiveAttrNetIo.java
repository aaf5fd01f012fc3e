/*
 * Supplies an archive entity's PvcsId for network IO. genId returns the PVCSID attribute the
 * entity already holds, or else has the server run getArchiveId with the archive's name through
 * the root attribute helper's service client. newId delegates to genId.
 */
package pvcs.vm.io.net;

import pvcs.suite.PvcsId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.io.net.EntityNetIo;
import pvcs.suite.io.net.NetServerTypeManager;
import pvcs.suite.io.net.RootAttrNetIo;
import pvcs.vm.VmTypeManager;

//-----------------------------------------------------------------------------
public class ArchiveAttrNetIo extends EntityNetIo
//-----------------------------------------------------------------------------
{
	public PvcsId newId()
	{
		return genId();
	}

protected RootAttrNetIo getRootAttrNetIo()
{
	return (RootAttrNetIo )m_entity.getPvcsEntity().getParent().getId().getLocator().getRoot().getPvcsAttributeHelper();
}
public PvcsId genId()
{
	PvcsId pvcsId =
		(PvcsId )m_entity.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.PVCSID);

	// The fetched id is returned but not stored as an attribute here, so each call without one
	// makes a remote request.
	if ( pvcsId == null )
	{
		String name = VmTypeManager.getVmArchive(m_entity).getName();
		Object [] argv = {name};
		pvcsId = (PvcsId )getRootAttrNetIo().getServiceClient().runRemoteNoError(
			NetServerTypeManager.REMOTE_IO,
			"getArchiveId",
			argv
		);
		
	}

	return pvcsId;
}
}
