/*
 * Guards entity locking in the 5.3-compatible file layout by first finding the project that owns
 * the entity (the entity itself when it is a project) and refusing when that project carries a
 * project-wide lock, and only then running the inherited lock. It also keeps an open shared-file
 * stream that acts as a lock on a PUB file. lockPUBFile stores that stream, while unlockPUBFile
 * and removeSharedFileLockforPassiveDelete close it and clear the field.
 */
package pvcs.vm.io.file53;

import java.io.File;
import java.io.IOException;

import pvcs.i18n.I18n;
import pvcs.io.file.SharedFileOutputStream;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.PvcsTransactionSupport;
import pvcs.suite.io.file.EntityFileIo;
import pvcs.util.Debug;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;

public abstract class EntityFileIo53 extends EntityFileIo
{
   /**
    * Open stream standing for the PUB file lock; null whenever no such lock is held.
    */
   protected SharedFileOutputStream m_lockedPUBFile = null;
   /**
    * Equal to 1 << 16, a single set bit.
    */
   public static final int PROJ_ARCHIVE_ADDED = 65536;

   public void lock(int type) throws PvcsLockedByOtherException
   {
      VmProject project = null;
      // A non-project entity uses its nearest project ancestor; with no such ancestor, project
      // stays null and the project check below is skipped.
      if (!isA(VmTypeManager.VM_PROJECT_ATTRID))
      {

         PvcsContainer parent = getParent(VmTypeManager.VM_PROJECT_ATTRID);
         if (parent != null)
         {
            project = VmTypeManager.getVmProject(parent);
         }
      }
      else
      {
         project = VmTypeManager.getVmProject(m_entity);
      }

      // Checked before super.lock, so a project-level lock blocks any lock type on any entity in
      // that project, even when the entity itself is free.
      if ((project != null) && project.isProjectLocked())
      {
         throw new PvcsLockedByOtherException((PvcsTransactionSupport)this, I18n.getStr(this, "MSG_PROJECT_HAS_PROJECTSEMAPHORE_LOCK", "The Project has been locked with a ProjectSemaphore!"));
      }

      super.lock(type);
   }

   /**
    * Lock <code>PubFile</code>
    * @param lock a File represents the lock file
    * @param entityName the Entity name for lock.
    * @exception PvcsLockedByOtherUserException
    */
   protected void lockPUBFile(File lock, String entityName)
      throws PvcsLockedByOtherUserException
   {
      // If acquisition throws, the assignment never runs and the field keeps its previous value.
      m_lockedPUBFile = VmFileIo.getVm53SharedFileLock(m_entity.getPvcsEntity(), lock, entityName);
   }

   protected void unlockPUBFile() throws IOException
   {
      if (m_lockedPUBFile != null)
      {
         if (Debug.getMode() == Debug.VERBOSE)
            Debug.println("EntityFileIo53=> close sopen file!");
         m_lockedPUBFile.close();
         // Clearing the field makes a second unlock a no-op, because of the null check above.
         m_lockedPUBFile = null;
      }
   }

   public void removeSharedFileLockforPassiveDelete() throws IOException
   {
      unlockPUBFile();
   }
}
