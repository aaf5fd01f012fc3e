package pvcs.vm.io.net;

import pvcs.suite.io.net.RemoteContainerIo;

//-----------------------------------------------------------------------------
public class RemoteBranchIo extends RemoteContainerIo
//-----------------------------------------------------------------------------
{
}
