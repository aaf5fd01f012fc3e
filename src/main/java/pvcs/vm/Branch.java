/*
 * A branch entity that finds its archive by reading the ARCHIVEREF attribute and converting that
 * entity through VmTypeManager.
 */
package pvcs.vm;

import pvcs.suite.BaseEntity;
import pvcs.suite.PvcsEntity;

public class Branch extends BaseEntity implements VmBranch
{
    /**
     * @see VmBranch#getArchive()
     */
    public VmArchive getArchive()
    {
        // The stored attribute must be a PvcsEntity or the cast throws.
        return (VmTypeManager.getVmArchive((PvcsEntity) getPvcsAttributeHelper().getAttribute(
            VmTypeManager.ARCHIVEREF)));
    }

}
