/*
 * Groups the getters for five service objects with lookups of the current user for a context and
 * of a version string; extending Serializable makes every implementation serializable by type.
 */
package pvcs.vm.services;

import java.io.Serializable;

import pvcs.exception.PvcsException;
import pvcs.vm.param.VmCurrentUser;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmsContext;

public interface VmServices extends Serializable
{
  public abstract VmSvcVConfig getVmSvcVConfig();
  public abstract VmSvcConfig getVmSvcConfig();
  public abstract VmSvcAccessDb getVmSvcAccessDb();
  public abstract VmSvcArchive getVmSvcArchive();
  public abstract VmSvcEvents getVmSvcEvents();
  public abstract VmCurrentUser getCurrentUser(VmsContext lContext) throws PvcsException;
  public abstract String getVersion() throws VmException;
}
