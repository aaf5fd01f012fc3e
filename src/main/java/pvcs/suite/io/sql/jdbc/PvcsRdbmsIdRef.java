/*
 * Groups four Number identifiers (entity id, entity type id, attribute data type sequence and
 * workspace entity id) into one value object. The constructor stores them as given. Plain getters
 * and setters read or replace each one separately, with no checks, so any of them may be null.
 * When ObjectMonitor monitoring is on, construction and finalization are both posted to it, so
 * live instances can be tracked.
 */
package pvcs.suite.io.sql.jdbc;

import pvcs.util.ObjectMonitor;

public class PvcsRdbmsIdRef
{
    protected Number m_entityId;
    protected Number m_entityTypeId;
    protected Number m_attrDataTypeSeq;
    protected Number m_workspaceEntityId;

    public PvcsRdbmsIdRef(Number entityId,
                          Number entityTypeId,
                          Number attrDataTypeSeq,
                          Number workspaceEntityId)
    {
        this.m_entityId = entityId;
        this.m_entityTypeId = entityTypeId;
        this.m_attrDataTypeSeq = attrDataTypeSeq;
        this.m_workspaceEntityId = workspaceEntityId;


        if (ObjectMonitor.monitoring) ObjectMonitor.post(this, true);
    }


    protected void finalize() throws Throwable
    {
        super.finalize();

        if (ObjectMonitor.monitoring) ObjectMonitor.post(this, false);
    }

    public Number getEntityId()
    {
        return m_entityId;
    }

    public void setEntityId(Number id)
    {
        m_entityId = null;
        m_entityId = id;
    }

    public Number getEntityTypeId()
    {
        return m_entityTypeId;
    }

    public void setEntityTypeId(Number id)
    {
        m_entityTypeId = null;
        m_entityTypeId = id;
    }

    public Number getAttrDataTypeSeq()
    {
        return m_attrDataTypeSeq;
    }

    public void setAttrDataTypeSeq(Number id)
    {
        m_attrDataTypeSeq = null;
        m_attrDataTypeSeq = id;
    }

    public Number getWorkspaceEntityId()
    {
        return m_workspaceEntityId;
    }

    public void setWorkspaceEntityId(Number id)
    {
        m_workspaceEntityId = null;
        m_workspaceEntityId = id;
    }




}
