package pvcs.vm.io.sql.jdbc;

import pvcs.suite.PvcsId;
import pvcs.suite.io.sql.jdbc.EntityJdbcIo;

/**
 * AttrHelper with SQL load methods for VersionedItemAttrs.
 *
 */
public class VersionedItemAttrJdbcIo extends EntityJdbcIo {
    /**
     * Overrides superclass to force use of entity ID.
     *
     * @return  the PvcsId for this entity
     */
    public PvcsId genId() {
        // Reuses the owning entity's id instead of generating a new one, so the attribute rows
        // share the item's id.
        return m_entity.getId();
    }
}
