package pvcs.vm.io.file53;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.io.file.PvcsFile;
import pvcs.suite.BaseEntityArray;
import pvcs.suite.LessEntityByName;
import pvcs.suite.MemoryMonitor;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.suite.io.file.FileId;
import pvcs.util.FileSequenceNumber;

/**
 * This is the IO module for the root container.
 * It is used to access the `pvcsproj' file for archive children.
 *
 */
public class RootContainerFileIo53 extends ContainerFileIo53 {
   /**
    * Saves `pvcsproj' file if root entities have been added or removed.
    */
   protected void doSaveChanges() throws PvcsIoException, IOException {
      // The file is rewritten only for add/remove operations (0x438) when neither bit of 3 is set;
      // every other case just releases the pub file.
      int saveOps = getSaveOps();
      if (((saveOps & PvcsTransactionHelper.CHILD_CHANGE_MASK) != 0)
              && ((saveOps & 3) == 0)) {
         // A null writer means the file could not be opened; the pub file then stays locked until
         // unlock.
         PrintWriter pw = VmFileIo.openFileWrite(
                 m_entity.getId(), "pvcsproj");
         if (pw != null) {
            VmFileIo.writeProjectFile(pw, m_entity.getPvcsContainer());
            pw.close();

            // Same lock as getChildList uses, so a reader never opens pvcsproj between the pub
            // unlock and the final close.
            synchronized (m_entity) {
               /**
                * Unlock the pub file and close the written file together
                * while holding the entity lock.
                */
               unlockPUBFile();
               VmFileIo.closeFileWrite(m_entity.getId(), "pvcsproj");
            }

         }
      } else {
         unlockPUBFile();
      }

      // Child changes and child attribute changes are shown before the parent save, under separate
      // flags.
      if ((saveOps & 0x118) != 0) {
         showChildChanges();
      }
      if ((saveOps & PvcsTransactionHelper.CHILD_CHANGED) != 0) {
         showChildAttributes();
      }
      super.doSaveChanges();
   }

   /**
    * Unlocks the pub file, then uses parent implementation to release the lock.
    */
   public void unlock() {
      try {
         unlockPUBFile();
      } catch (IOException e) {
         throw new PvcsRuntimeException(e.getMessage());
      }
      super.unlock();
   }

   /**
    * Creates the semaphore using the parent implementation.
    */
   public PvcsSemaphore createSemaphore()
           throws PvcsLockedByOtherException {
      return super.createSemaphore();
   }

   /**
    * Returns the sorted array of children.
    * The children file is read while synchronized on the entity.
    */
   protected PvcsEntityArray getChildList()
           throws PvcsException, IOException, ClassNotFoundException {
      /**
       * Get last modified date.
       */
      long lastModified = lastModifiedChildren();

      /**
       * Open the children list.
       */
      Vector entities = new Vector();
      Reader r = null;
      // Opening and reading happen under the entity lock so they do not interleave with the
      // write-and-close step in doSaveChanges.
      synchronized (m_entity) {
         r = VmFileIo.openFileRead(
                 m_entity.getId(), "pvcsproj");
         if (r != null) {
            VmFileIo.readProjectFile(r, m_entity.getPvcsContainer(), entities);
            r.close();
         }
      }

      // With no file the list is empty and sorting is skipped.
      if (r != null) {
         /**
          * Sort the children.
          */
         Sorting.sort(new VectorArray(entities), new LessEntityByName());

         /**
          * Reset memory.
          */
         if (MemoryMonitor.POST_SORT_RESET)
            MemoryMonitor.resetCollationKeys(entities);
      }

      return new BaseEntityArray(entities, lastModified);
   }

   /**
    * Implements the getChildrenSequenceNumber method as part of the PvcsEntityIo interface.
    */
   public FileSequenceNumber getChildrenSequenceNumber() {
      if (m_childrenSequenceNum == null) {
         PvcsFile dir = ((FileId) m_entity.getId()).getFile();
         PvcsFile projFile = new PvcsFile(dir, "pvcsproj.pub");
         // Unlike a project, the root tracks only pvcsproj.pub, since it has no folder file.
         m_childrenSequenceNum = new FileSequenceNumber(projFile);
      }

      return m_childrenSequenceNum;
   }

}
