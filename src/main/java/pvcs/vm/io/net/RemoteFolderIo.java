package pvcs.vm.io.net;

import pvcs.suite.io.net.RemoteContainerIo;

//-----------------------------------------------------------------------------
public class RemoteFolderIo extends RemoteContainerIo
//-----------------------------------------------------------------------------
{
}
