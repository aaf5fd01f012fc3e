package pvcs.vm.io.file;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeEvent;
import pvcs.vm.VmTypeManager;

/**
 * This <code>ProjectFileTypeListener</code> class implements some things
 * to process project items after initialization.
 */

public class ProjectFileTypeListener extends FolderFileTypeListener
{
//    ---------------------------------------------------------------------
//    Methods -------------------------------------------------------------

	public void postInit (PvcsTypeEvent event)
	{
		// Runs the folder handling first so the archive directory exists before the project is
		// resolved.
		super.postInit(event);

		PvcsEntity entity = event.getPvcsEntity();
		// Return values are discarded; these calls are made for their side effects on the entity.
		entity.getPvcsContainer();
		VmTypeManager.getVmProject (entity);
	}

}
