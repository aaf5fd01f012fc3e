/*
 * Network-backed admin I/O that reads member entities from a remote service and keeps them in a
 * local cache keyed by name. getMember serves a cached member when it is current, reloads the
 * whole member when it is missing or the member set is stale, reloads only its attributes when
 * they alone are stale, and then refreshes the member's container children if they are out of
 * sync. Remote replies arrive as Object arrays that NetIo.getEntity turns into entities.
 * createUser, createGroup, deleteMember, getAllUsers, getAllPublicWorkspace and
 * addToChangedAdminEntities throw PvcsNotSupportedException.
 */
package pvcs.suite.io.net;

import com.objectspace.jgl.BinaryPredicate;

import java.util.Enumeration;

import pvcs.exception.PvcsNotSupportedException;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsGroup;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsMemberExistsException;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.PvcsUser;
import pvcs.suite.io.AdminIo;
import pvcs.suite.io.ContainerIo;
import pvcs.system.PvcsServiceClient;

public class AdminNetIo extends AdminIo
{
	public AdminNetIo()
	{
		super();
	}

	public PvcsUser createUser(String name, String fullName)
		throws PvcsTypeNotFoundException, PvcsIdCreationException,
			PvcsLockedByOtherException, PvcsBadChildTypeException
	{
		throw new PvcsNotSupportedException();
	}

	public PvcsGroup createGroup(String name)
		throws PvcsTypeNotFoundException, PvcsIdCreationException,
			PvcsLockedByOtherException, PvcsBadChildTypeException,
			PvcsMemberExistsException
	{
		throw new PvcsNotSupportedException();
	}

	public void deleteMember(String name) throws PvcsLockedByOtherException
	{
		throw new PvcsNotSupportedException();
	}

	public long lastModifiedMembers()
	{
		Object[] args = new Object[0];
		// The reply is unboxed as a Long, so the service must return a non-null timestamp here.
		return ((Long) getServiceClient().runRemoteNoError(NetServerTypeManager.REMOTE_ADMIN_IO,
				"lastModifiedMembers", args)).longValue();
	}

	/**
	 * The reply has the form {Long lastModified, Object[] member values or null}. When the server
	 * timestamp is newer than the cache's, the whole cache is cleared before the member is stored,
	 * so other stale members get refetched on their next lookup. For example, with a cache stamped
	 * 100 and a reply of 150, the cache is cleared and restamped 150; a reply of 100 keeps it. The
	 * stamp is updated even when values is null.
	 */
	private void loadMember(String name)
	{
		Object[] result, args = {name};
		Object[] values;
		long lastModified;
			
		result = (Object[]) getServiceClient().runRemoteNoError(
			NetServerTypeManager.REMOTE_ADMIN_IO, "loadMember", args);

		if(result != null)
		{
			lastModified = ((Long) result[0]).longValue();
			values = (Object[]) result[1];

			if(m_lastCachedMembers < lastModified)
				m_cachedMembers.clear();

			m_lastCachedMembers = lastModified;
			
			if(values != null)
				cacheMember(NetIo.getEntity(values));
		}
	}

	/**
	 * Returns null and caches nothing when the service returns null; otherwise the new entity
	 * replaces any cached entry with the same name.
	 */
	public PvcsEntity loadMemberAttributes(String name)
	{
		Object[] result, args = {name};
		PvcsEntity memberEntity = null;

		result = (Object[]) getServiceClient().runRemoteNoError(
			NetServerTypeManager.REMOTE_ADMIN_IO, "loadMemberAttributes", args);

		if(result != null)
		{
			memberEntity = NetIo.getEntity(result);
			cacheMember(memberEntity);
		}

		return memberEntity;
	}
	
	public PvcsEntity getMember(String name)
	{
		PvcsEntity entity = null;
		ContainerIo cntnr;

		// A null or empty name returns null without contacting the server.
		if(name == null || name.equals(""))
			return null;
		
		entity = getCachedMember(name);

		if(entity == null || !inSyncMembersUnforced())
		{
			loadMember(name);
			// This read may still be null if the server had no values for the name.
			entity = getCachedMember(name);
		}
		else if(!entity.getPvcsAttributeHelper().inSyncAttributesUnforced())
		{
			// The attribute reload may return null, in which case nothing is cached.
			entity = loadMemberAttributes(name);
			if(entity != null)
				cacheMember(entity);
		}

		if(entity != null)
		{
			// The cast requires the entity's container to be a ContainerNetIo. Children are
			// reloaded only when out of sync, so the caller gets a member with current children.
			cntnr = (ContainerNetIo) entity.getPvcsContainer();

			if(!cntnr.inSyncChildrenUnforced())
				cntnr.loadChildren();
		}

		return entity;
	}
	
	public java.util.Enumeration getAllUsers(BinaryPredicate pred)
	{
		throw new PvcsNotSupportedException();
	}
	
	public java.util.Enumeration getAllPublicWorkspace()
	{
		throw new PvcsNotSupportedException();
	}
	
	public void addToChangedAdminEntities(PvcsEntity entity)
		throws PvcsLockedByOtherException
	{
		throw new PvcsNotSupportedException();
	}
	
	/**
	 * Returns null for a name that has never been cached or was dropped when the cache was
	 * cleared.
	 */
	protected PvcsEntity getCachedMember(String name)
	{
		return (PvcsEntity) m_cachedMembers.get(name);
	}
	
	/**
	 * Keyed by entity.getName(), so a later entity with the same name replaces the earlier one.
	 */
	protected void cacheMember(PvcsEntity entity)
	{
		m_cachedMembers.put(entity.getName(), entity);
	}

	/**
	 * Requires m_entity's attribute helper to be an EntityNetIo; otherwise the cast fails with
	 * ClassCastException.
	 */
	public PvcsServiceClient getServiceClient()
	{
		return ((EntityNetIo) m_entity.getPvcsAttributeHelper()). getServiceClient();
	}
}
