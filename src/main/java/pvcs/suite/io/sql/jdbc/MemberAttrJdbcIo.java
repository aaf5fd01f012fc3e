/*
 * Member attribute I/O that reuses the entity's existing id and buffers foundation-attribute
 * changes, flagging the entity as changed in its admin first.
 */
package pvcs.suite.io.sql.jdbc;

import java.util.Hashtable;

import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeId;

public class MemberAttrJdbcIo extends EntityJdbcIo {

  public MemberAttrJdbcIo() {
    super();
  }

  // post: OVERRIDDEN
  public PvcsId genId()
  {
    return m_entity.getId();
  }

  // post: OVERRIDDEN
  public void setFoundationAttribute(PvcsTypeId ptId, Object ptValue)
  throws PvcsLockedByOtherException
  {
    m_entity.getId().getLocator().getAdmin().
      addToChangedAdminEntities(m_entity.getPvcsEntity());
    if (m_changedAttributes == null)
      m_changedAttributes = new Hashtable();
    // Hashtable keeps one value per ptId, so a later set overwrites an earlier one; a null ptValue
    // makes put throw.
    m_changedAttributes.put(ptId, ptValue);
  }

  // post: ENTITY UPDATED
  void setLastCachedAttrs(long lca) {
    m_lastCachedAttributes = lca;
  }

  // post: ENTITY UPDATED
  public void showAttributesFromAdmin() {
    super.showAttributeChanges();
  }
}
