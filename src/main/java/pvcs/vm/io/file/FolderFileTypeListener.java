/*
 * Makes sure the archive directory of a freshly initialised folder entity exists on disk. When no
 * archive directory can be computed, the entity's name is loaded as that attribute and the
 * directory is computed again. The directory is created only when it differs from the last one
 * this listener instance handled. Creation runs under the effective UID while holding a shared
 * lock, and the real UID is restored afterwards.
 */
package pvcs.vm.io.file;

import pvcs.io.file.PvcsFile;
import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsTypeEvent;
import pvcs.suite.PvcsTypeManager;
import pvcs.util.SetUID;
import pvcs.vm.ArchiveDirAttribute;
import pvcs.vm.vms.Mutex;

/**
 * This <code>FolderFileTypeListener</code> class implements some things
 * to process file system items after initialization.
 */

public class FolderFileTypeListener extends BaseTypeListener
{
//    ---------------------------------------------------------------------
//    Fields --------------------------------------------------------------

	private String c_lastArchDir;

//    ---------------------------------------------------------------------
//    Methods -------------------------------------------------------------

	public void postInit (PvcsTypeEvent event)
	{
		PvcsEntity container = event.getPvcsEntity();
		PvcsEntityCore core = container.getCore ();

		PvcsAttributeHelper helper = container.getPvcsAttributeHelper();
		String newArchDir = (String) helper.computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID);
		if ((newArchDir == null) || (newArchDir.trim().length() <= 0))
		{
			core.loadAttribute(ArchiveDirAttribute.ARCHIVEDIRID,
				helper.getAttribute(PvcsTypeManager.NAMEID));

			newArchDir = (String) helper.computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID);
		}

		// The field starts as null, so the first event seen by each instance always reaches
		// directory creation.
		if (!newArchDir.equals (c_lastArchDir))
		{
			c_lastArchDir = newArchDir;
			// Holding the shared mutex keeps this UID switch and mkdirs from interleaving with
			// other code that synchronises on the same object.
			synchronized (Mutex.mutex)
			{
				try
				{
					SetUID.switchToEffectiveUID ();
					PvcsFile subdir = new PvcsFile (newArchDir);
					subdir.mkdirs ();
				}
				finally
				{
					// This runs even when mkdirs throws, so the real UID is never left switched.
					SetUID.switchToRealUID ();
				}
				
			}
		}

	}

}
