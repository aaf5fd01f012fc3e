/*
 * Container helper for versioned items that forwards container queries to the PvcsContainer of the
 * item's archive, which it reaches through VmTypeManager.getVmVersionedItem on the inherited
 * m_entity.
 */
package pvcs.vm.io.services;

import pvcs.exception.PvcsSecurityException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.vm.VmArchive;
import pvcs.vm.VmTypeManager;

public class VersionedItemContainer extends BranchItemContainer
{

    /** Checks access on the archive. */
    protected void checkAccess() throws PvcsSecurityException {
        // Passes a fixed access code to the inherited checkAccess(int).
        checkAccess(131074);
    }
        
    public long lastModifiedChildren() {
        return getVmArchive().getPvcsContainer().lastModifiedChildren();
    }

    protected PvcsContainer getReferencedContainer() {
        return getVmArchive().getPvcsContainer();
    }

    protected PvcsContainer getCachedReferencedContainer() {
        // Reads only the cached archive and returns null when none is cached, whereas
        // getReferencedContainer goes through getArchive.
        PvcsEntity cached = VmTypeManager.getVmVersionedItem(m_entity).getCachedArchive();
        return (cached!=null) ? cached.getPvcsContainer() : null;
    }

    /** Returns the VmArchive for this versioned item. */
    protected VmArchive getVmArchive() {
    	return VmTypeManager.getVmVersionedItem(m_entity).getArchive();
    }

}
