package pvcs.vm;

import pvcs.suite.PvcsEntity;

/**
 * A branch of a versioned item in a VM Project (interface id VmTypeManager.BRANCH_ATTRID).
 *
 * @see Branch
 */
public interface VmBranch extends PvcsEntity
{
    /**
     * Retrieves the archive that holds this branch.
     *
     * @return the VmArchive of this branch.
     */
    public VmArchive getArchive();
}
