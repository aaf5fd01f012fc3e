/*
 * On entity initialisation, binds the revision item to the revision stored under REVISION_ATTRID
 * in the event's first argument.
 */
package pvcs.vm;

import java.util.Hashtable;

import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsTypeEvent;

public class RevisionItemTypeListener extends BaseTypeListener
{
	public void initEntity(PvcsTypeEvent e)
	{
		VmTypeManager.getVmRevisionItem(e.getPvcsEntity())
			.initRevisionItem((VmRevision)((Hashtable)e.getArgs()[0]).get(VmTypeManager.REVISION_ATTRID));
	}
}
