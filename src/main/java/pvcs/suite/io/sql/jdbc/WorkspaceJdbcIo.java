/*
 * Routes workspace attribute calls for a Workspace to the attribute helper held by its entity,
 * cast to WorkspaceAttrJdbcIo. Each public method passes its arguments and result through
 * unchanged, except loadWorkspaceAttributes, which drops its type argument.
 */
package pvcs.suite.io.sql.jdbc;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.Workspace;

/**
 * @see         Workspace
 * @see         WorkspaceAttrJdbcIo
 */
public class WorkspaceJdbcIo extends Workspace
{
	public void setWorkspaceAttribute(PvcsTypeId attrType, PvcsEntity object, Object value)
		throws PvcsLockedByOtherException
	{
		getWorkspaceAttrJdbcIo().setWorkspaceAttribute(attrType, object, value);
	}

	public long lastModifiedWorkspaceAttributes()
	{
		return getWorkspaceAttrJdbcIo().lastModifiedWorkspaceAttributes();
	}

	public void loadWorkspaceAttributes(PvcsTypeId attrType)
	{
		// The attribute type is ignored; all workspace attributes are loaded.
		getWorkspaceAttrJdbcIo().loadWorkspaceAttributes();
	}

	public boolean inSyncWorkspaceAttributes()
	{
		return getWorkspaceAttrJdbcIo().inSyncWorkspaceAttributes();
	}

	protected WorkspaceAttrJdbcIo getWorkspaceAttrJdbcIo()
	{
		// The cast throws ClassCastException if the entity's attribute helper is not a
		// WorkspaceAttrJdbcIo, and every delegating method above goes through it.
		return (WorkspaceAttrJdbcIo)m_entity.getPvcsAttributeHelper();
	}
}
