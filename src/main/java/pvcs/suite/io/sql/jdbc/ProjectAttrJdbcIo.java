/*
 * Project attribute I/O; genId returns the entity's existing id, generating none.
 */
package pvcs.suite.io.sql.jdbc;

import pvcs.suite.PvcsId;

public class ProjectAttrJdbcIo extends EntityJdbcIo {

  public ProjectAttrJdbcIo() {
    super();
  }

  // post: OVERRIDDEN
  public PvcsId genId() {
    return m_entity.getId();
  }
}
