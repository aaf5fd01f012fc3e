package pvcs.vm.io.file53;

import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeEvent;
import pvcs.suite.PvcsTypeManager;
import pvcs.vm.VmProjectArchive;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;

/**
 * This class is the type operation listener for the
 * versioned item type for file IO related functions.
 */
public class VersionedItemTypeIoListener53 extends BaseTypeListener
{
   /**
    * Overridden to propegate the archive add event to the project.
    */
   public void addingToContainer(PvcsTypeEvent event)
        throws PvcsLockedByOtherException
   {
      // The item is registered with the nearest project ancestor, not its direct parent, which may
      // be a folder.
      VmVersionedItem viArchive =
          VmTypeManager.getVmVersionedItem(event.getPvcsEntity());

      // the item may be inside a folder, so look up the owning project
      ((VmProjectArchive) viArchive.getParent(PvcsTypeManager.PROJECT_TYPEID)
         .getInterface(VmTypeManager.VM_PROJECTARCHIVES_ATTRID)).
         registerProjectArchive(viArchive);
   }
}
