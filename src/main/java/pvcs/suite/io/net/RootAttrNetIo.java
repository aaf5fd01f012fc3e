/*
 * Attribute handling for a root entity that loads attributes only when its locator has a root
 * login, and takes its id from the stored PVCSID attribute.
 */
package pvcs.suite.io.net;

import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsTypeManager;

public class RootAttrNetIo extends EntityNetIo {

public void init(PvcsEntityCore entity) {
   super.init(entity);
}


// Attributes of the root are only loaded when there is a root login.
public void loadAttributes() {
   PvcsLocator loc = m_entity.getId().getLocator();

   // Without a root login the call does nothing.
   if (loc.hasRootLogin()) {
      super.loadAttributes();
   }
}


public PvcsId genId() {
   return (PvcsId)m_entity.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.PVCSID);
}


public PvcsId newId() throws PvcsIdCreationException {
   return super.newId();
}
}
