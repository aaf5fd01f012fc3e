/*
 * Lets a client ask the server for its shared PvcsRemoteService handle.
 */
package pvcs.vm.services.net;

import java.io.Serializable;

import pvcs.system.PvcsRemoteService;

public interface VmServicesServer extends Serializable {
    public PvcsRemoteService getRemoteService();
}
