/*
 * Gives the remote side access to an entity's transaction: init stores the entity core, and
 * getTransaction reads through it.
 */
package pvcs.suite.io.net;

import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsHelper;
import pvcs.suite.PvcsTransactionIo;

public class RemoteTransactionIo implements PvcsHelper {

   public void init(PvcsEntityCore entity) {
      m_entity = entity;
   }


   protected PvcsTransactionIo getTransaction() {
      return m_entity.getPvcsEntity().getTransaction();
   }

   protected PvcsEntityCore m_entity;

}
