/*
 * Reacts to a workspace initialization event by fetching the entity's core and the argument table
 * passed first.
 */
package pvcs.suite;

import java.util.Hashtable;

public class WorkspaceTypeListener extends BaseTypeListener
{
  public void initEntity(PvcsTypeEvent evt)
  {
    PvcsEntityCore enty = evt.getPvcsEntity().getCore();
    Hashtable table = (Hashtable)evt.getArgs()[0];
  }
}
