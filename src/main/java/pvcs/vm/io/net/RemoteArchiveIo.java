/*
 * Remote container IO for archives, which views its inherited entity as a VmArchive through
 * VmTypeManager.
 */
package pvcs.vm.io.net;

import pvcs.vm.VmArchive;
import pvcs.vm.VmTypeManager;

//-----------------------------------------------------------------------------
public class RemoteArchiveIo extends RemoteBranchIo
//-----------------------------------------------------------------------------
{
protected VmArchive getVmArchive()
{
	return VmTypeManager.getVmArchive(m_entity);
}
}
