package pvcs.vm.io.file53;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsId;
import pvcs.suite.io.file.FileId;
import pvcs.vm.VmTypeManager;
import pvcs.vm.io.services.VersionedItemId;

/**
 * This is the IO module for versioned item attributes.
 *
 */
public class VersionedItemAttrFileIo53
    extends EntityFileIo53
{

   /**
    * Overridden to return a VersionedItemId with the new id.
    */
   public PvcsId newId()
   {
      return genId();
   }

   /**
    * Implements the genId method as part of the PvcsEntityIo interface.  It
    * constructs a VersionedItemId based on the parent file id and the archive path.
    */
   public PvcsId genId()
   {
      PvcsEntity entity = m_entity.getPvcsEntity();
      // The id depends on the parent's id and the ARCHPATH attribute, so the parent must be set
      // and that attribute loaded before this is called.
      FileId projectId = (FileId) entity.getParent().getId();
      String archivePath = (String) m_entity.getPvcsAttributeHelper().getAttribute(VmTypeManager.ARCHPATH);
      return new VersionedItemId(projectId, archivePath);
   }

   /**
    * Implements the lastModifiedAttributes method as part of the PvcsAttributeIo interface.
    */
   public long lastModifiedAttributes()
   {
      PvcsEntity entity = m_entity.getPvcsEntity();
      // Item attributes live in the parent's children file, so their timestamp is the parent's
      // children timestamp.
      return entity.getParent().getPvcsContainer().lastModifiedChildren();
   }
}
