/*
 * Network-backed container I/O that forwards child operations to a remote service and then mirrors
 * each result locally. Mutating methods follow one order: lock with a transaction op (CHILD_ADDED
 * or CHILD_REMOVED), call the server, queue the child change, then notify the child's type.
 * doSaveChanges shows the queued child changes before the base save runs. The child list is loaded
 * lazily: elements reloads it when out of sync, and getChildCount asks the server while no local
 * list exists. Remote PvcsExceptions are rethrown as their declared subtype when one matches and
 * wrapped in PvcsInvocationException otherwise. createChildFrom and moveChild throw
 * PvcsNotSupportedException.
 */
package pvcs.suite.io.net;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.suite.BaseEntityArray;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsInvocationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.io.ContainerIo;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.system.PvcsServiceClient;

public class ContainerNetIo extends ContainerIo
{
	public ContainerNetIo()
	{
		super();
	}

	public void init(PvcsEntityCore entity)
	{
		super.init(entity);
	}

	protected void doSaveChanges() throws PvcsIoException, IOException
	{
		showChildChanges();
	
		super.doSaveChanges();
	}

	/**
	 * Sent to CONTAINER_ATTRID rather than REMOTE_IO, and the reply is unboxed as a Long
	 * timestamp.
	 */
	public long lastModifiedChildren()
	{
		Object[] args = new Object[0];
		return ((Long) getServiceClient().runRemoteNoError(
			PvcsTypeManager.CONTAINER_ATTRID, "lastModifiedChildren", args)).longValue();
	}

	/**
	 * Reloads children only when the local copy is out of sync, so repeated calls reuse the same
	 * collection.
	 */
	public java.util.Enumeration elements()
	{
		if(!inSyncChildrenUnforced())
			loadChildren();

		return getChildrenCollection().elements();
	}
	
	/**
	 * While m_children is null, the count for typeId comes from the server without fetching the
	 * whole list. Once a list is held locally, the base class counts it instead, so calling
	 * elements first switches this method to the local path.
	 */
	public int getChildCount(PvcsTypeId typeId)
	{
		int numChildren = 0;

		if(m_children == null)
		{
			Object[] args = {typeId};
			numChildren = ((Integer) getServiceClient().runRemoteNoError(
				PvcsTypeManager.CONTAINER_ATTRID, "getChildCount", args)).intValue();
		}
		else
		{
			numChildren = super.getChildCount(typeId);
		}

		return numChildren;
	}
	
	/**
	 * Creates the entity on the server and points its PARENTREF at this container. Unlike
	 * createChild, it takes no lock and does not add the entity to the local child list.
	 * Type-not-found and id-creation errors pass through unchanged; any other PvcsException is
	 * wrapped.
	 */
	public PvcsEntity createEntity(PvcsTypeId typeid, String name, Hashtable attrs)
		throws PvcsTypeNotFoundException, PvcsIdCreationException,
			PvcsEntityCreationException
	{
		try
		{
			Object[] args = {typeid, name, attrs};
			Object[] objs;
			PvcsEntity entity;

			objs = (Object[]) getServiceClient().runRemotePvcs(
				NetServerTypeManager.REMOTE_IO, "createEntity", args);

			entity = NetIo.getEntity(objs);
			entity.getCore().loadAttribute(PvcsTypeManager.PARENTREF,
				this);

			return entity;
		}
		catch(PvcsException e)
		{
			if(e instanceof PvcsTypeNotFoundException)
				throw (PvcsTypeNotFoundException) e;
			else if(e instanceof PvcsIdCreationException)
				throw (PvcsIdCreationException) e;
			else
				throw new PvcsInvocationException(e);
		}
	}

	public PvcsEntity createChild(PvcsTypeId typeid, String name,
			Hashtable attrs)
		throws PvcsTypeNotFoundException, PvcsLockedByOtherException,
			PvcsIdCreationException, PvcsBadChildTypeException,
			PvcsNonUniqueNameException, PvcsEntityCreationException
	{
		try
		{
			// The type is checked locally first, so an unknown type fails before any lock is taken
			// or the server is contacted.
			if(m_entity.getTypeMgr().getType(typeid) == null)
				throw new PvcsTypeNotFoundException(typeid);

			// The lock is taken before the remote call, so a lock failure ends the operation
			// before the server changes anything.
			lock(PvcsTransactionHelper.CHILD_ADDED);

			Object[] args = { typeid, name, attrs };

			Object[] objs = (Object[]) getServiceClient().runRemotePvcs(NetServerTypeManager.REMOTE_IO,
				"createChild", args);

			PvcsEntity entity = NetIo.getEntity(objs);
			
			entity.getCore().loadAttribute(PvcsTypeManager.PARENTREF, this);
			// super.addChild is used here because this class's addChild would send a second remote
			// addChild for an entity the server has already created as a child.
			super.addChild(entity);

			return entity;
		}
		catch(PvcsException e)
		{
			if(e instanceof PvcsTypeNotFoundException)
				throw (PvcsTypeNotFoundException) e;
			else if(e instanceof PvcsLockedByOtherException)
				throw (PvcsLockedByOtherException) e;
			else if(e instanceof PvcsIdCreationException)
				throw (PvcsIdCreationException) e;
			else if(e instanceof PvcsBadChildTypeException)
				throw (PvcsBadChildTypeException) e;
			else if(e instanceof PvcsNonUniqueNameException)
				throw (PvcsNonUniqueNameException) e;
			else
				throw new PvcsInvocationException(e);
		}
	}

	public PvcsEntity createChildFrom(PvcsEntity entity,
			CopyCmdOptions opts)
		throws PvcsTypeNotFoundException, PvcsIdCreationException, 
			PvcsLockedByOtherException, PvcsBadChildTypeException,
			PvcsNonUniqueNameException, PvcsEntityCreationException
	{
		throw new PvcsNotSupportedException();
	}

	public void addChild(PvcsEntity entity)
		throws PvcsLockedByOtherException
	{
		try
		{
			// A null entity returns silently, without taking a lock.
			if(entity == null)
				return;
		
			lock(PvcsTransactionHelper.CHILD_ADDED);

			Object[] args = { entity.getId() };
			
			getServiceClient().runRemotePvcs(NetServerTypeManager.REMOTE_IO,
				"addChild", args);

			// The change is queued only after the remote call succeeds; if the server throws,
			// nothing is queued and the type is not notified.
			queueChildChange(entity, PvcsTransactionHelper.CHILD_ADDED);
			
			entity.getType().addingToContainer(entity);
		}
		catch(PvcsException e)
		{
			if(e instanceof PvcsLockedByOtherException)
				throw (PvcsLockedByOtherException) e;
			else
				throw new PvcsInvocationException(e);
		}
	}

	public void addChildren(Enumeration children)
		throws PvcsLockedByOtherException
	{
		try
		{
			// A null or empty enumeration returns without locking; hasMoreElements does not
			// consume an element.
			if(children == null || !children.hasMoreElements())
				return;

			lock(PvcsTransactionHelper.CHILD_ADDED);

			// This consumes the enumeration, which is why the loop below works from the id Vector.
			// Every element must be a PvcsEntity.
			Vector v = entityToId(children);

			Object[] args = { v };
			
			getServiceClient().runRemotePvcs(NetServerTypeManager.REMOTE_IO,
				"addChildren", args);

			for(int i = 0; i < v.size(); i++)
			{
				PvcsId id = (PvcsId) v.elementAt(i);
				// The entity is looked up again from its id through the id's locator, because the
				// original enumeration has already been consumed.
				PvcsEntity pvcsEntity = id.getLocator().findActiveEntity(id).getPvcsEntity();
				queueChildChange(pvcsEntity, PvcsTransactionHelper.CHILD_ADDED);

				pvcsEntity.getType().addingToContainer(pvcsEntity);
			}
		}
		catch(PvcsException e)
		{
			if(e instanceof PvcsLockedByOtherException)
				throw (PvcsLockedByOtherException) e;
			else
				throw new PvcsInvocationException(e);
		}
	}

	public void removeChild(PvcsEntity entity)
		throws PvcsLockedByOtherException
	{
		try
		{
			if(entity == null)
				return;
		
			// Removal locks with CHILD_REMOVED, while additions use CHILD_ADDED.
			lock(PvcsTransactionHelper.CHILD_REMOVED);

			Object[] args = { entity.getId() };

			getServiceClient().runRemotePvcs(NetServerTypeManager.REMOTE_IO,
				"removeChild", args);
			
			queueChildChange(entity, PvcsTransactionHelper.CHILD_REMOVED);

			entity.getType().removingFromContainer(entity);
		}
		catch(PvcsException e)
		{
			if(e instanceof PvcsLockedByOtherException)
				throw (PvcsLockedByOtherException) e;
			else
				throw new PvcsInvocationException(e);
		}
	}

	public void removeChildren(Enumeration children)
		throws PvcsLockedByOtherException
	{
		try
		{
			// Same early exit as addChildren: a null or empty enumeration takes no lock.
			if(children == null || !children.hasMoreElements())
				return;

			lock(PvcsTransactionHelper.CHILD_REMOVED);

			Vector v = entityToId(children);

			Object[] args = { v };
			
			getServiceClient().runRemotePvcs(NetServerTypeManager.REMOTE_IO,
				"removeChildren", args);

			for(int i = 0; i < v.size(); i++)
			{
				PvcsId id = (PvcsId) v.elementAt(i);
				// The entity is found again through its id, as in addChildren.
				PvcsEntity pvcsEntity = id.getLocator().findActiveEntity(id).getPvcsEntity();
				queueChildChange(pvcsEntity, PvcsTransactionHelper.CHILD_REMOVED);

				pvcsEntity.getType().removingFromContainer(pvcsEntity);
			}
		}
		catch(PvcsException e)
		{
			if(e instanceof PvcsLockedByOtherException)
				throw (PvcsLockedByOtherException) e;
			else
				throw new PvcsInvocationException(e);
		}
	}

	public void moveChild(PvcsEntity entity, PvcsContainer cntnr)
		throws PvcsTypeNotFoundException, PvcsIdCreationException,
			PvcsLockedByOtherException, PvcsBadChildTypeException,
			PvcsNonUniqueNameException, PvcsEntityCreationException
	{
		throw new PvcsNotSupportedException();
	}
	
	/**
	 * The reply has the form {Long lastModified, Vector of Object[] entity values}. Each element
	 * is replaced in place by its built entity, so the same Vector becomes the BaseEntityArray,
	 * stamped with the server time. For example, a Vector of two value arrays becomes two
	 * entities.
	 */
	protected PvcsEntityArray getChildList()
		throws PvcsException, IOException, ClassNotFoundException
	{
		Object[] args = new Object[0];
		Object[] result = (Object[]) getServiceClient().runRemoteNoError(
			NetServerTypeManager.REMOTE_IO, "getChildren", args);

		long lastModified = ((Long) result[0]).longValue();
		Vector children = ( Vector )result[1];
		for(int i = 0; i < children.size(); i++)
			children.setElementAt(NetIo.getEntity((Object[]) children.elementAt(i)), i);

		return new BaseEntityArray(children, lastModified);
	}
	
	/**
	 * Replaces the local child collection. A non-null value makes getChildCount count locally from
	 * then on.
	 */
	protected void setChildren(PvcsEntityArray entityCollection)
	{
		m_children = entityCollection;
	}

	/**
	 * Consumes the enumeration. A non-entity element fails with ClassCastException.
	 */
	protected Vector entityToId(Enumeration e)
	{
		Vector v = new Vector();
		
		while(e.hasMoreElements())
			v.addElement(((PvcsEntity) e.nextElement()).getId());

		return v;
	}
	
	public PvcsServiceClient getServiceClient()
	{
		return ((EntityNetIo) getPvcsAttributeHelper()). getServiceClient();
	}

	/**
	 * Delegates to the attribute helper, which must be an EntityNetIo.
	 */
	protected Object[] entityToId(Object[] array)
	{
		return ((EntityNetIo) getPvcsAttributeHelper()).entityToId(array);
	}
}
