package pvcs.vm.io.net;

import pvcs.vm.Revision;

/**
 * This class represents the network version
 */
public class RevisionNetIo extends Revision {


    /**
     * This is overridden so that a default revision is not created for network IO
     */
    public void createDefault() {
    }

}
