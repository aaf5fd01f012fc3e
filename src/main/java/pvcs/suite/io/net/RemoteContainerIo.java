/*
 * Serves a container's child operations: children and newly created entities are converted with
 * NetIo before returning, and incoming ids are resolved to active entities through the container's
 * locator before they are added or removed. Child lists are sent as a pair of cache time and
 * converted children.
 */
package pvcs.suite.io.net;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.suite.PvcsActiveEntityNotFoundException;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeNotFoundException;

public class RemoteContainerIo extends RemoteEntityIo {

public Object[] getChildren() {
   PvcsContainer container = m_entity.getPvcsContainer();
   // Refreshes with false before reading, then pairs the array's cache time with the children
   // converted in array order; an empty container yields an empty Vector.
   container.refreshChildren(false);
   PvcsEntityArray array = container.getChildren();

   Vector children = new Vector(array.size());
   for (int i = 0; i < array.size(); i++) {
      children.addElement(NetIo.getEntity(array.elementAt(i)));
   }
   return new Object[] {new Long(array.lastCached()), children};
}


public Object[] createEntity(PvcsTypeId type, String name, Hashtable initAttrs) throws PvcsTypeNotFoundException, PvcsIdCreationException, PvcsEntityCreationException {
   return NetIo.getEntity(m_entity.getPvcsContainer().createEntity(type, name, initAttrs));
}


public Object[] createChild(PvcsTypeId type, String name, Hashtable initAttrs) throws PvcsTypeNotFoundException, PvcsLockedByOtherException, PvcsIdCreationException, PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsEntityCreationException {
   return NetIo.getEntity(m_entity.getPvcsContainer().createChild(type, name, initAttrs));
}


public void addChild(PvcsId id) throws PvcsLockedByOtherException {
   m_entity.getPvcsContainer().addChild(idToEntity(id));
}


public void addChildren(Vector ids) throws PvcsLockedByOtherException {
   m_entity.getPvcsContainer().addChildren(idToEntity(ids).elements());
}


public void removeChild(PvcsId id) throws PvcsLockedByOtherException {
   PvcsEntity entity = idToEntity(id);
   m_entity.getPvcsContainer().removeChild(entity);
}


public void removeChildren(Vector ids) throws PvcsLockedByOtherException {
   m_entity.getPvcsContainer().removeChildren(idToEntity(ids).elements());
}


/**
 * Throws PvcsActiveEntityNotFoundException when the id is not among the locator's active entities,
 * so callers never pass null on to the container.
 */
protected PvcsEntity idToEntity(PvcsId id) {
   PvcsEntityCore entityCore = m_entity.getId().getLocator().findActiveEntity(id);
   if (entityCore == null) {
      throw new PvcsActiveEntityNotFoundException(id);
   }

   return entityCore.getPvcsEntity();
}


/**
 * Resolves every id before returning and throws on the first missing one, so addChildren and
 * removeChildren hand the container either all entities or none; elements must be PvcsId or the
 * cast fails.
 */
protected Vector idToEntity(Vector ids) {
   Vector entities = new Vector();
   PvcsLocator locator = m_entity.getId().getLocator();
   for (Enumeration e = ids.elements(); e.hasMoreElements(); ) {
      PvcsId id = (PvcsId)e.nextElement();
      PvcsEntityCore entityCore = locator.findActiveEntity(id);
      if (entityCore == null) {
         throw new PvcsActiveEntityNotFoundException(id);
      }
      entities.addElement(entityCore.getPvcsEntity());
   }
   return entities;
}
}
