/*
 * A PvcsSessionListener whose register, unregister, bind and remove callbacks all have empty
 * bodies, so every session event passed to it is ignored and it keeps no state.
 */
package pvcs.vm.servlet;

import pvcs.system.PvcsSessionEvent;
import pvcs.system.PvcsSessionListener;

/**
 * <code>VmServletSessionEventListener</code> is a <code>PvcsSessionListener</code>
 * whose callbacks do nothing.
 */

public class VmServletSessionEventListener implements PvcsSessionListener
{
  public VmServletSessionEventListener()
  {
  }

  public void registerSession(PvcsSessionEvent pSE)
  {
  }

  public void unregisterSession(PvcsSessionEvent pSE)
  {
  }

  public void bindSession(PvcsSessionEvent pSE)
  {
  }

  public void removeSession(PvcsSessionEvent pSE)
  {
  }
}
