/*
 * Provides the client side of VmServices: each sub-service getter builds its network proxy on
 * first use and caches it, and getCurrentUser and getVersion send calls, named by string, to the
 * server through VmClient.runRemoteVm. The proxies and the direct calls share the connection
 * inherited from SystemInterfaceAdapter and one PvcsRemoteService handle, which getRemoteService
 * fetches from the server once and then reuses.
 */
package pvcs.vm.services.net;

import pvcs.exception.PvcsException;
import pvcs.system.PvcsRemoteService;
import pvcs.system.SystemInterfaceAdapter;
import pvcs.vm.param.VmClient;
import pvcs.vm.param.VmCurrentUser;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcAccessDb;
import pvcs.vm.services.VmSvcArchive;
import pvcs.vm.services.VmSvcConfig;
import pvcs.vm.services.VmSvcEvents;
import pvcs.vm.services.VmSvcVConfig;

/**
 *  Network implementation for pvcs.vm.services.VmServices
 **/
public class VmServicesNet extends SystemInterfaceAdapter implements VmServices {
    /**
     * Filled lazily by getRemoteService; null until the first remote call or proxy creation needs
     * it.
     */
    protected PvcsRemoteService m_remoteService;

    protected VmSvcEvents m_svcEvents;
    protected VmSvcVConfig m_svcVConfig;
    protected VmSvcConfig m_svcConfig;
    protected VmSvcAccessDb m_svcAccessDb;
    protected VmSvcArchive m_svcArchive;

    public Class getInterfaceClass() {
        return VmServices.class;
    }

    public VmSvcVConfig getVmSvcVConfig() {
        // Checked once without the lock and again inside it, so concurrent first callers create
        // only one proxy; the same pattern repeats in the other getters.
        if (m_svcVConfig == null) {
            synchronized(this) {
                if (m_svcVConfig == null) {
                    m_svcVConfig = new VmSvcVConfigNet(m_connection, getRemoteService());
                }
            }
        }
        return m_svcVConfig;
    }

    public VmSvcConfig getVmSvcConfig() {
        if (m_svcConfig == null) {
            synchronized(this) {
                if (m_svcConfig == null) {
                    m_svcConfig = new VmSvcConfigNet(m_connection, getRemoteService());
                }
            }
        }
        return m_svcConfig;
    }

    public VmSvcAccessDb getVmSvcAccessDb() {
        if (m_svcAccessDb == null) {
            synchronized(this) {
                if (m_svcAccessDb == null) {
                    m_svcAccessDb = new VmSvcAccessDbNet(m_connection, getRemoteService());
                }
            }
        }
        return m_svcAccessDb;
    }

    public VmSvcArchive getVmSvcArchive() {
        if (m_svcArchive == null) {
            synchronized(this) {
                if (m_svcArchive == null) {
                    m_svcArchive = new VmSvcArchiveNet(m_connection, getRemoteService());
                }
            }
        }
        return m_svcArchive;
    }

    public VmSvcEvents getVmSvcEvents() {
        if (m_svcEvents == null) {
            synchronized(this) {
                if (m_svcEvents == null) {
                    // Unlike the other proxies, the events proxy is built from the connection
                    // alone and does not trigger a fetch of the remote service.
                    m_svcEvents = new VmSvcEventsNet(m_connection);
                }
            }
        }
        return m_svcEvents;
    }

	public VmCurrentUser getCurrentUser(VmsContext vmsContext)
			throws PvcsException {
		Object args[] = {vmsContext};
		// VM_SVC selects the VmServices object itself among the servers VmServicesRemote
		// registers; the method is named by string, so it is not checked against the server at
		// compile time.
		return (VmCurrentUser)VmClient.runRemoteVm(m_connection, VmServicesRemote.VM_SVC, getRemoteService(),
                                                   "getCurrentUser", args);
	}

	public String getVersion() throws VmException {
	    Object args[] = new Object[0];
		return (String)VmClient.runRemoteVm(m_connection, VmServicesRemote.VM_SVC, getRemoteService(),
                                            "getVersion", args);
	}

    private PvcsRemoteService getRemoteService() {
        // The handle comes from invoking getRemoteService of VmServicesServer over the connection,
        // and is kept for later calls.
        if (m_remoteService == null) {
            Object args[] = new Object[0];
            m_remoteService = (PvcsRemoteService)m_connection.invokeNoError(VmServicesServer.class,
                                                                           "getRemoteService",
                                                                           args);
        }
        return m_remoteService;
    }
}
