/*
 * Builds, on the server side, the PvcsRemoteService that clients reach through VmServicesServer:
 * an array holding the local VmServices and its sub-services, wrapped in PvcsRemoteServiceImpl.
 * The VM_SVC constants are the slot numbers of that array, which clients pass to pick the target
 * object.
 */
package pvcs.vm.services.net;

import java.rmi.RemoteException;

import pvcs.net.PvcsRemoteException;
import pvcs.system.PvcsRemoteService;
import pvcs.system.PvcsRemoteServiceImpl;
import pvcs.system.SystemInterfaceAdapter;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcArchive;

public class VmServicesRemote extends SystemInterfaceAdapter implements VmServicesServer {
    public static int VM_SVC = 0;
    public static int VM_SVC_EVENTS = 1;
    public static int VM_SVC_VCONFIG = 2;
    public static int VM_SVC_CONFIG = 3;
    public static int VM_SVC_ACCESS_DB = 4;
    public static int VM_SVC_ARCHIVE = 5;
    public static int VM_SVC_ARCHIVE_REMOTE = 6;

    protected PvcsRemoteService m_remoteService = null;

    public Class getInterfaceClass() {
        return VmServicesServer.class;
    }

    /**
     * Synchronized so the server array is built only once, even when several clients ask at the
     * same time.
     */
    public synchronized PvcsRemoteService getRemoteService() {
        if (m_remoteService == null) {
            try {
                VmServices vmSvc = (VmServices)m_connection.getInterface(VmServices.class);
                // Seven slots, one per constant from VM_SVC to VM_SVC_ARCHIVE_REMOTE; a new
                // constant needs a larger array.
                Object servers[] = new Object[7];
                servers[VM_SVC] = vmSvc;
                servers[VM_SVC_EVENTS]  = vmSvc.getVmSvcEvents();
                servers[VM_SVC_VCONFIG] = vmSvc.getVmSvcVConfig();
                servers[VM_SVC_CONFIG]  = vmSvc.getVmSvcConfig();
                servers[VM_SVC_ACCESS_DB] = vmSvc.getVmSvcAccessDb();
                VmSvcArchive vmSvcArchive = vmSvc.getVmSvcArchive();
                servers[VM_SVC_ARCHIVE]   = vmSvcArchive;
                // The archive service fills two slots: once as is and once wrapped in
                // VmSvcArchiveRemote.
                servers[VM_SVC_ARCHIVE_REMOTE] = new VmSvcArchiveRemote(
                    m_connection, vmSvcArchive);
                m_remoteService = new PvcsRemoteServiceImpl(m_connection.getSys(), servers);
            } catch (RemoteException re) {
                throw new PvcsRemoteException(re.detail);
            }
        }
        return m_remoteService;
    }
}
