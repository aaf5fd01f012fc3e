/*
 * VM services that can also hand out their remote service object.
 */
package pvcs.vm.services.netd;

import pvcs.system.PvcsRemoteService;
import pvcs.vm.services.VmServices;

public interface VmServicesServer extends VmServices
{
	public PvcsRemoteService getRemoteService();
}
