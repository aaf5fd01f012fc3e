package pvcs.vm;

import pvcs.suite.PvcsEntity;

/**
 * A branch item of a versioned item in a VM Project: the project-side item that mirrors a
 * branch of the archive (interface id VmTypeManager.BRANCHITEM_ATTRID).
 *
 * @see VmBranch
 */
public interface VmBranchItem
    extends PvcsEntity
{
    /**
     * Initializes this branch item from the given branch.
     *
     * @param branch the branch that this item mirrors.
     */
    public void initBranchItem(VmBranch branch);

    /**
     * Retrieves the <code>VmBranch</code> object related to this branch item.
     *
     * @return the VmBranch of this item.
     */
    public VmBranch getVmBranch();
}
