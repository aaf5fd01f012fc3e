/*
 * Packs a server-side entity into a three-slot array and rebuilds a client entity from it. The
 * slots are the core, the attribute-cache timestamp, and an optional child-cache timestamp. Both
 * getEntity methods must agree on this slot order.
 */
package pvcs.suite.io.net;

import pvcs.suite.BaseEntityArray;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.io.ContainerIo;

public class NetIo 
{
	public static Object[] getEntity(PvcsEntity serverSideEntity)
		{
		PvcsEntityCore core = serverSideEntity.getCore();
		Long lastCached = new Long(serverSideEntity.getPvcsAttributeHelper().lastCachedAttributes());
		Long size = null;
		// Slot 2 is filled only for a container whose cached child list exists and is empty. It
		// then holds that list's lastCached time, not a count. Otherwise it stays null.
		if (serverSideEntity.isContainer())
			{
			ContainerIo container = (ContainerIo)serverSideEntity.getPvcsContainer();
			PvcsEntityArray children = container.getCachedChildren();
			if (children != null)
				{
				if (children.size() == 0)
					{
					size = new Long(children.lastCached());
					}
				}
			}
		return new Object[] { core, lastCached, size };
		}

	public static PvcsEntity getEntity(Object[] obj)
		{
		PvcsEntityCore core = (PvcsEntityCore)obj[0];
		long lastCached = ((Long)obj[1]).longValue();
		// The received core is registered with its id's locator, and the registered entity is used
		// from then on.
		PvcsEntity entity = core.getPvcsEntity().getId().getLocator().registerEntity(core).getPvcsEntity();
		((EntityNetIo)entity.getPvcsAttributeHelper()).setLastCachedAttributes(lastCached);
		Long sizeValue = (Long)obj[2];
		// A non-null slot 2 becomes an empty child array carrying that timestamp, but only for a
		// ContainerNetIo container.
		if (sizeValue != null)
			{
			long size = sizeValue.longValue();
			PvcsContainer delegate = entity.getPvcsContainer();			
			if (delegate instanceof ContainerNetIo)
				{
				((ContainerNetIo)delegate).setChildren(new BaseEntityArray(new PvcsEntity[0], size));
				}
			}
		return entity;
		}


}
