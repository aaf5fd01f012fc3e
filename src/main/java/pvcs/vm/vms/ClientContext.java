/*
 * Keeps one connection and client context object in static fields, shared process-wide; both
 * getters return null until setClientContext runs.
 */
package pvcs.vm.vms;

import pvcs.system.PvcsConnection;
import pvcs.util.ReferenceHolder;

public class ClientContext
{
  static
  {
    ReferenceHolder.add(new ClientContext());
  }

  private static Object m_clientContext;
  private static PvcsConnection m_connection;

  /**
   * Each call replaces both values, so the pair always comes from the same call.
   */
  public static void setClientContext(PvcsConnection pvcsConnection, Object clientContext)
  {
    m_clientContext = clientContext;
    m_connection    = pvcsConnection;
  }

  public static Object getClientContext()
  {
    return m_clientContext;
  }

  public static PvcsConnection getPvcsConnection()
  {
    return m_connection;
  }
}
