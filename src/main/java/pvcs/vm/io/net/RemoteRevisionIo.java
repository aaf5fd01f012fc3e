package pvcs.vm.io.net;

import java.util.Enumeration;

import pvcs.net.RemoteEnumeration;
import pvcs.suite.io.net.RemoteContainerIo;
import pvcs.vm.VmTypeManager;

/**
 * This class represents the network version IO for  pvcs.vm.Revision
 *
 */
public class RemoteRevisionIo extends RemoteContainerIo {

    /**
     * Return the list of version labels for this revision
     */
    public Enumeration getVersionLabels() {
        // Each list is wrapped in a RemoteEnumeration so it can be returned to a network caller;
        // version labels, promotion groups and locks all come from the revision that m_entity
        // resolves to.
        return new RemoteEnumeration(VmTypeManager.getVmRevision(m_entity).getVersionLabels());
    }

    /**
     * Return the list of promotion groups for this revision
     */
    public Enumeration getPromotionGroups() {
        return new RemoteEnumeration(VmTypeManager.getVmRevision(m_entity).getPromotionGroups());
    }

    /**
     * Return the list of locks for this revision
     */
    public Enumeration getLocks() {
        return new RemoteEnumeration(VmTypeManager.getVmRevision(m_entity).getLocks());
    }
}
