/*
 * Keeps, for a workspace entity, tables of attribute values keyed by the id of each entity they
 * apply to. setWorkspaceAttribute edits a per-attribute-type copy held in m_changedAttributes and
 * writes set values to the database under the workspace's own id. The load, sync and
 * modification-time methods do nothing or return fixed values.
 */
package pvcs.suite.io.sql.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

import pvcs.suite.PvcsAttribute;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsWorkspaceHelper;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.suite.io.sql.PvcsConnectionListEmptyException;
import pvcs.suite.io.sql.PvcsSqlProcedureExecException;

public class WorkspaceAttrJdbcIo extends EntityJdbcIo
{
    protected long m_lastCachedWorkPathAttributes = -1;

    public PvcsId genId()
    {
        // Reuses the workspace entity's existing id rather than producing a new one.
        return m_entity.getId();
    }

    public void setWorkspaceAttribute(PvcsTypeId attrId, PvcsEntity e, Object newAttrVal)
        throws PvcsLockedByOtherException
    {
        lock(PvcsTransactionHelper.WORKSPACE_ATTRIBUTES_CHANGED);
        Hashtable attrs;
        if (m_changedAttributes == null)
            m_changedAttributes = new Hashtable();
        // A copy from an earlier change is reused so changes accumulate; the first change clones
        // the current table, leaving that one as it was.
        attrs = (Hashtable) m_changedAttributes.get(attrId);
        if (attrs == null)
            attrs = (Hashtable) ((Hashtable) m_entity.getPvcsAttributeHelper().getAttribute(
                                     attrId)).clone();
        Object attrObj;
        Connection conn = null;
        try {

            // A null value removes the entry in memory only; no connection is taken and nothing is
            // written.
            if (newAttrVal == null)
                attrObj = attrs.remove(e.getId());
            else {
                attrObj = e.getType().newAttribute(attrId, e.getCore());
                // Workspace helper attributes get preOp and postOp around setValue, with the
                // target entity's core.
                if (attrObj instanceof PvcsWorkspaceHelper)
                    ((PvcsWorkspaceHelper) attrObj).preOp(e.getCore());

                ((PvcsAttribute) attrObj).setValue(newAttrVal);

                if (attrObj instanceof PvcsWorkspaceHelper)
                    ((PvcsWorkspaceHelper) attrObj).postOp(e.getCore());

                attrs.put(e.getId(), attrObj);

                conn = this.getSqlHelper().getConnection();
                // The row is keyed by the workspace's id, not e's.
                JdbcIo.updateAttribute(e.getCore(), m_entity.getId(), conn, attrId, newAttrVal);

            }
            // Not reached when the database write fails, because each catch rethrows first; the
            // in-memory change is dropped, while the cloned table already holds the new value.
            m_changedAttributes.put(attrId, attrs);
        } catch (PvcsSqlProcedureExecException sqlexec) {
            System.out.println(sqlexec);
            sqlexec.printStackTrace();
            throw new RuntimeException(sqlexec);
        } catch (PvcsConnectionListEmptyException cle) {
            System.out.println(cle);
            cle.printStackTrace();
            throw new RuntimeException(cle);
        } catch (SQLException sqle) {
            System.out.println(sqle);
            throw new RuntimeException(sqle);
        } finally {
            // Also reached on the null path, where conn is still null.
            this.getSqlHelper().returnConnection(conn);
        }
    }

    public void loadWorkspaceAttributes()
    {
    }

    public boolean inSyncWorkspaceAttributes()
    {
        return false;
    }

    protected void showWorkspaceAttributes()
    {
    }

    public long lastModifiedWorkspaceAttributes()
    {
        return 0L;
    }
}
