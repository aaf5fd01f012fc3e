/*
 * Supplies ids for a project root's attribute entity. newId and genId both build a BaseId from the
 * root's locator and the root id reported by the root's JDBC SQL helper.
 */
package pvcs.suite.io.sql.jdbc;

import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.io.BaseId;

public class RootAttrJdbcIo extends EntityJdbcIo
{

    public PvcsId newId()
        throws PvcsIdCreationException
    {
        return genId();
    }

    public PvcsId genId()
    {

        PvcsProjectRoot r = m_entity.getPvcsProjectRoot();
        PvcsSqlJdbcHelper sqlHelper =
           (PvcsSqlJdbcHelper) r.getInterface(JdbcTypeExtender.SQL_HELPER_ATTRID);

        return new BaseId(r.getLocator(), sqlHelper.getRootId());
    }

}
