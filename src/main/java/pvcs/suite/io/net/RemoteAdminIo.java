/*
 * Serves member lookups from the admin object reached through the entity's locator, converting
 * found members with NetIo.
 */
package pvcs.suite.io.net;

import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsHelper;

public class RemoteAdminIo implements PvcsHelper {

public void init(PvcsEntityCore entity) {
   m_entity = entity;
}


public long lastModifiedMembers() {
   return getAdmin().lastModifiedMembers();
}


/**
 * Returns null for an unknown name; otherwise a pair of the admin's member cache time, boxed as a
 * Long, and the converted member.
 */
public Object[] loadMember(String name) {
   PvcsAdmin admin = getAdmin();
   PvcsEntity entity = admin.getMember(name);
   if (entity == null) {
      return null;
   }
   long lastCached = admin.lastCachedMembers();
   Object[] io = NetIo.getEntity(entity);
   return new Object[] {new Long(lastCached), io};
}


public Object[] loadMemberAttributes(String name) {
   PvcsEntity entity = getAdmin().loadMemberAttributes(name);
   if (entity == null) {
      return null;
   }
   // Unlike loadMember, no cache time is sent.
   return NetIo.getEntity(entity);
}


public PvcsAdmin getAdmin() {
   return m_entity.getPvcsEntity().getId().getLocator().getAdmin();
}

protected PvcsEntityCore m_entity;

}
