package pvcs.suite.servlet;

import pvcs.system.PvcsSessionEvent;
import pvcs.system.PvcsSessionListener;

/**
 * All four session callbacks are empty, so this listener accepts every session event and acts on
 * none.
 */
public class SuiteServletSessionEventListener implements PvcsSessionListener
{
  public void registerSession(PvcsSessionEvent evt)
  { /* Nothing to do for the servlet suite. */
  }

  public void unregisterSession(PvcsSessionEvent evt)
  { /* Nothing to do for the servlet suite. */
  }

  public void bindSession(PvcsSessionEvent evt)
  { /* Nothing to do for the servlet suite. */
  }

  public void removeSession(PvcsSessionEvent evt)
  { /* Nothing to do for the servlet suite. */
  } 
}
