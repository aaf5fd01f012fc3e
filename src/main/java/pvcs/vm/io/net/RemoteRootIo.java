package pvcs.vm.io.net;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsId;
import pvcs.suite.io.net.RemoteContainerIo;
import pvcs.vm.VmTypeManager;

/**
 * This class represents the network version of pvcs.vm.ProjectRoot
 *
 *
 */
public class RemoteRootIo extends RemoteContainerIo {

    /**
     * Initialize this entity
     */
    public void init(PvcsEntityCore pvcsEntity) {
        super.init(pvcsEntity);
    }

    /**
     * Get the archive id for the named archive, or null if there is no such archive
     */
    public PvcsId getArchiveId(final String name) {
        // A name with no matching archive yields null rather than an exception, so callers must
        // check for null before using the id.
        PvcsEntity archive = VmTypeManager.getVmProjectRoot(m_entity).getArchive(name);
        if (archive == null) {
            return null;
        }
        return archive.getId();
    }
}
