package pvcs.vm.io.net;

import pvcs.suite.io.net.EntityNetIo;

/**
 * This class represents the network version IO for VM versionables
 *
 */
public class VersionedItemAttrNetIo extends EntityNetIo {

}
