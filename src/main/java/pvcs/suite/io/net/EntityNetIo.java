/*
 * Network-backed entity I/O that reads and writes an entity's attributes through a remote service
 * client. The client is resolved lazily from the entity id's NetLocator and kept in
 * m_serviceClient; ContainerNetIo and AdminNetIo reach the server through this same client.
 * setFoundationAttribute locks, sends the change to the server, and only then applies it locally.
 * loadAttributes pulls all attributes with a timestamp and loads those the entity's type knows.
 * newId throws, and genId returns the stored PVCSID attribute instead of generating one.
 */
package pvcs.suite.io.net;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsInvocationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.io.EntityIo;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.system.PvcsServiceClient;

public class EntityNetIo extends EntityIo
{
	protected PvcsServiceClient m_serviceClient;

	public EntityNetIo()
	{
		super();
	}

	public ContainerNetIo getParentIo()
	{
		return (ContainerNetIo) m_entity.getPvcsEntity().getParent().
					getPvcsContainer();
	}

	public void init(PvcsEntityCore entity)
	{
		super.init(entity);
	}

	/**
	 * Only calls synchronize, whose lock exception propagates; callers receive null rather than a
	 * semaphore.
	 */
	public PvcsSemaphore createSemaphore()
		throws PvcsLockedByOtherException
	{
		synchronize();

		return null;
	}

	public void saveChanges() throws PvcsIoException, IOException
	{
		// Attribute changes are shown only when save op ATTRIBUTES_CHANGED is set.
		if((m_transactionHelper.getSaveOps() & PvcsTransactionHelper.ATTRIBUTES_CHANGED) != 0)
			showAttributeChanges();

		// The base save runs whether or not attribute changes were shown.
		super.saveChanges();
	}
	
	public void setFoundationAttribute(PvcsTypeId pvcstypeid, Object value)
		throws PvcsLockedByOtherException
	{
		// The lock is outside the try, so its PvcsLockedByOtherException propagates directly
		// before the server is contacted.
		lock(PvcsTransactionHelper.ATTRIBUTES_CHANGED);

		try
		{
			Object[] args = { pvcstypeid, value };
			getServiceClient().runRemotePvcs(PvcsTypeManager.ATTR_HELPER_ATTRID, "setFoundationAttribute",
				args);
		}
		catch(PvcsException e)
		{
			if(e instanceof PvcsLockedByOtherException)
				throw (PvcsLockedByOtherException) e;
			else
				throw new PvcsInvocationException(e);
		}

		// The local value is set only after the remote call succeeds; a remote failure leaves it
		// unchanged.
		super.setFoundationAttribute(pvcstypeid, value);
	}

	public long lastModifiedAttributes()
	{
		Object[] args = new Object[0];
		return ((Long) getServiceClient().runRemoteNoError(
			PvcsTypeManager.ATTR_HELPER_ATTRID, "lastModifiedAttributes", args)).longValue();
	}
	
	public PvcsId newId() throws PvcsIdCreationException
	{
		throw new PvcsIdCreationException(m_entity.getPvcsEntity());
	}

	public PvcsId genId()
	{
		return (PvcsId) m_entity.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.PVCSID);
	}

	/**
	 * The reply has the form {Long lastModified, Hashtable of PvcsTypeId to value}. keys() and
	 * elements() are walked in parallel, which relies on the Hashtable enumerating both in the
	 * same order. Attributes unknown to the entity's type are skipped, and the timestamp is
	 * recorded after loading.
	 */
	public void loadAttributes()
	{
		Object[] args = new Object[0];
		Object[] objs = (Object[]) getServiceClient().runRemoteNoError(
			NetServerTypeManager.REMOTE_IO, "loadAttributes", args);

		long lastModified = ((Long) objs[0]).longValue();
		Hashtable attrHt = (Hashtable) objs[1];

		Enumeration e = attrHt.keys();
		Enumeration ValuesEnum = attrHt.elements();
		PvcsTypeId key;
		Object value;

		while(e.hasMoreElements())
		{
			key = (PvcsTypeId) e.nextElement();
			// keep keys and values in step, even for skipped attributes
			value = ValuesEnum.nextElement();

			if(m_entity.getType().getAttributeType(key)
					== null)
			{
				continue;
			}

			m_entity.loadAttribute(key, value);
		}

		m_lastCachedAttributes = lastModified;
	}

	/**
	 * Rethrows the target only if it is unchecked; for a checked target the method returns
	 * normally and the caller handles it.
	 */
	protected void testRuntimeError(InvocationTargetException e)
	{
		Throwable t = e.getTargetException();

		if(t instanceof RuntimeException)
			throw (RuntimeException) t;
		else if(t instanceof Error)
			throw (Error) t;
	}
	
	public PvcsServiceClient getServiceClient()
	{
		// The first call resolves the client from the entity id, which requires the id's locator
		// to be a NetLocator; later calls reuse the cached client.
		if(m_serviceClient == null)
		{
			PvcsId id = getId();
			
			m_serviceClient = ((NetLocator)  id.getLocator()).getServiceClient(id);
		}
		
		return m_serviceClient;
	}

	public static PvcsServiceClient getServiceClient(PvcsEntityCore entity)
	{
		// Requires the entity's attribute helper to be an EntityNetIo.
		return ((EntityNetIo) entity.getPvcsAttributeHelper()). getServiceClient();
	}

	/**
	 * Sets the attribute timestamp without a remote call; loadAttributes writes the same field.
	 */
	public void setLastCachedAttributes(long lastModified)
	{
		m_lastCachedAttributes = lastModified;
	}

	/**
	 * Returns a new array in which each PvcsEntity is replaced by its id and other elements,
	 * including nulls, are copied as they are. For example, {entity, "x"} becomes {entity.getId(),
	 * "x"}.
	 */
	protected Object[] entityToId(Object[] array)
	{
		int size = array.length;
		Object[] retVal = new Object[size];

		for(int i = 0; i < size; i++)
		{
			if(array[i] instanceof PvcsEntity)
				retVal[i] = ((PvcsEntity) array[i]).getId();
			else
				retVal[i] = array[i];
		}

		return retVal;
	}

	protected final PvcsEntityCore getPvcsEntityCore()
	{
		return m_entity;
	}
}
