package pvcs.vm;

import java.util.Hashtable;

import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsTypeEvent;

public class BranchItemTypeListener extends BaseTypeListener
{
	/**
	 * The first event argument must be a Hashtable holding the branch under BRANCH_ATTRID;
	 * this binds the new item to it.
	 */
	public void initEntity(PvcsTypeEvent e)
	{
		VmTypeManager.getVmBranchItem(e.getPvcsEntity())
			.initBranchItem((VmBranch)((Hashtable)e.getArgs()[0]).get(VmTypeManager.BRANCH_ATTRID));
	}
}
