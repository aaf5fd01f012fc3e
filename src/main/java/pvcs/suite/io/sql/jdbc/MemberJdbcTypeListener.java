/*
 * After a member entity initializes, its parent attributes are loaded from the locator's root: the
 * root entity itself, then the root's id.
 */
package pvcs.suite.io.sql.jdbc;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsTypeEvent;
import pvcs.suite.PvcsTypeManager;

public class MemberJdbcTypeListener extends BaseJdbcTypeListener {

  public void postInit(PvcsTypeEvent tEvent) {
    PvcsEntityCore ec = tEvent.getPvcsEntity().getCore(); // delegate!
    tEvent.getArgs();
    PvcsEntity root = ec.getId().getLocator().getRoot();
    ec.loadAttribute(PvcsTypeManager.PARENTREF, root);
    ec.loadAttribute(PvcsTypeManager.PARENTPVCSID, root.getId());
  }
}
