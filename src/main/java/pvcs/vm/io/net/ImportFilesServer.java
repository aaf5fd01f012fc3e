package pvcs.vm.io.net;

import pvcs.vm.ImportFiles;

//------------------------------------------------------------------------------
public interface ImportFilesServer extends ImportFiles
//------------------------------------------------------------------------------
{
}
