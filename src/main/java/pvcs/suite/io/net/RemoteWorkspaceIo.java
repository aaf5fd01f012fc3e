/*
 * Adds workspace attribute operations to the container serving, each working on the workspace that
 * the type manager finds for the stored entity.
 */
package pvcs.suite.io.net;

import pvcs.suite.EntityData;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.io.WorkspaceIo;

public class RemoteWorkspaceIo extends RemoteContainerIo {

   public void setWorkspaceAttribute(PvcsTypeId aid, PvcsId id, Object val)
   throws PvcsLockedByOtherException {

      // An id that is not active throws before any attribute is set.
      PvcsEntity entity = idToEntity(id);
      PvcsTypeManager.getPvcsWorkspace(m_entity).setWorkspaceAttribute(aid, entity, val);
   }


   public Object[] loadWorkspaceAttributes() {

      PvcsWorkspace workspace = PvcsTypeManager.getPvcsWorkspace(m_entity);
      // Loads only when the unforced sync check fails, then sends the cache time with the
      // workspace's entity data; the workspace must also be a WorkspaceIo for the cast.
      if (!workspace.inSyncWorkspaceAttributesUnforced()) {
         workspace.loadWorkspaceAttributes();
      }

      Long cacheTime = new Long(workspace.lastCachedWorkspaceAttributes());

      EntityData[] data = ((WorkspaceIo)workspace).getEntityData();

      return new Object[] {cacheTime, data};

   }


   public long lastModifiedWorkspaceAttributes() {
      return PvcsTypeManager.getPvcsWorkspace(m_entity).lastModifiedWorkspaceAttributes();
   }

}
