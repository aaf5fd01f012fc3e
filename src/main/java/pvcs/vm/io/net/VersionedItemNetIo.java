package pvcs.vm.io.net;

import pvcs.suite.io.net.EntityNetIo;
import pvcs.system.PvcsServiceClient;
import pvcs.vm.VersionedItem;

/**
 * This class represents the network version for pvcs.vm.Versionables
 *
 */
public class VersionedItemNetIo extends VersionedItem {

    /**
     * Return the service client
     */
    public PvcsServiceClient getServiceClient() {
        // This cast assumes the attribute helper registered for versioned items is an EntityNetIo;
        // initHelpers registers VersionedItemAttrNetIo, which extends it, and any other helper
        // type would throw ClassCastException here.
        EntityNetIo netIo = (EntityNetIo)getPvcsAttributeHelper();
        return netIo.getServiceClient();
    }
}
