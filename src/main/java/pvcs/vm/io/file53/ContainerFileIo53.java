/*
 * Lets container I/O release the entity's shared PUB file lock by delegating to its EntityFileIo53
 * attribute helper.
 */
package pvcs.vm.io.file53;

import java.io.IOException;

import pvcs.suite.io.file.ContainerFileIo;

public abstract class ContainerFileIo53 extends ContainerFileIo
{
   protected void unlockPUBFile() throws IOException
   {
      ((EntityFileIo53)m_entity.getPvcsAttributeHelper()).unlockPUBFile();
   }
}
