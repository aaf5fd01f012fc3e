package pvcs.vm.io.file53;

import java.io.File;
import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.io.file.PvcsFile;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.io.file.FileId;
import pvcs.suite.io.file.FileSemaphore;
import pvcs.util.SetUID;
import pvcs.util.WhichOS;
import pvcs.vm.VmTypeManager;
import pvcs.vm.vms.Mutex;

/**
 * This class is the IO module for root attributes.
 */
public class RootAttrFileIo53 extends EntityFileIo53
{
   /**
    * Unlocks the pub file, then saves the changes using the parent implementation.
    */
   public void saveChanges()
   throws PvcsIoException, IOException
   {
      // The pub file lock is released before the parent saves, so it is never held across the
      // parent's save work.
      unlockPUBFile();
      super.saveChanges();
   }

   /**
    * Unlocks the pub file, then uses parent implementation to release the lock.
    */
   public void unlock()
   {
      try
      {
         // unlock cannot throw IOException, so the failure is rethrown unchecked; the parent
         // unlock is then skipped.
         unlockPUBFile();
      }
      catch (IOException e)
      {
         throw new PvcsRuntimeException(e.getMessage());
      }
      super.unlock();
   }

   /**
    * Overridden method from transaction helper that doesn't do anything.
    */
   protected void obtainLock() throws PvcsLockedByOtherException
   {
   }

   /**
    * Creates the semaphore and locks the `pvcsproj.pub' file.
    */
   public PvcsSemaphore createSemaphore()
   throws PvcsLockedByOtherException
   {
      FileSemaphore semaphore = null;
      // Held across the UID switch so other threads sharing the mutex do not run while the
      // effective UID is in use.
      synchronized (Mutex.mutex)
      {
         try
         {
            // The finally block below restores the real UID on every path, including the rethrown
            // lock failure.
            SetUID.switchToEffectiveUID();

            /**
             * Create a new object id to specify the semaphore file.
             */
            PvcsFile dir = ((FileId) m_entity.getId()).getFile();
            // The semaphore is the .lck file, while the lock taken next is on the .pub file; both
            // must succeed to return.
            PvcsFile semFile = new PvcsFile(dir, "pvcsproj.lck");
            semaphore = new FileSemaphore(semFile, m_entity.getPvcsEntity());

            try
            {
               /**
                * lock the pvcsproj.pub file
                */
               lockPUBFile(dir, "pvcsproj.pub");

            }
            catch (PvcsLockedByOtherUserException exc)
            {
               // If another user holds the pub file, the just-acquired semaphore is released so no
               // half-held lock remains.
               semaphore.release();
               throw exc;
            }
         }
         finally
         {
            SetUID.switchToRealUID();
         }
      }
      return semaphore;
   }

   /**
    * Returns the generated id.
    */
   public PvcsId newId()
   {
      // New ids are the same as generated ids: the root path.
      return genId();
   }

   /**
    * Overridden to ensure real path is used.
    */
   public PvcsId genId()
   {
      PvcsProjectRoot projectRoot = VmTypeManager.getVmProjectRoot(m_entity.getPvcsEntity());
      String fullPath = null;
      //
      // on Windows we need to get the canonical drive letter
      //
      if(WhichOS.isWindows())
      {
         try
         {
            String rootPath = projectRoot.getRootPath();
            int len = rootPath.length();
            // A bare drive such as "c:" refers to the current directory on that drive, so "c:\" is
            // used to get the drive root.
            if (len > 1 && rootPath.charAt(len-1) == ':')
               rootPath += "\\";

            File f = new File( rootPath );
            fullPath = f.getCanonicalPath();
            //
            // upper-case the drive letter, if any
            //
            int idx = fullPath.indexOf(":");
            if(idx==-1)
            {
               //no colon
            }
            else
            {
               //contains colon and drive letter
               String drive = fullPath.substring(0,idx).toUpperCase();
               // Only the drive part is upper-cased, for example "c:\Proj" becomes "C:\Proj", so
               // one root always gives the same id.
               fullPath = drive + fullPath.substring(idx);
            }
         }
         catch(IOException ioe)
         {
            // can't get full path
            fullPath= projectRoot.getRootPath();
         }
      }
      else
      {
         // non-Windows
         fullPath = projectRoot.getRootPath();
      }

      return new FileId( projectRoot.getLocator(), fullPath );
   }

   /**
    * This method implements the lastModified semantics.
    */
   public long lastModifiedAttributes()
   {
      // Root attributes are stored with the children in the pvcsproj file, so all timestamp, sync
      // and load calls go to the container.
      return getPvcsContainer().lastModifiedChildren();
   }

   /**
    * This method implements the lastModifiedUnforced semantics.
    */
   public long lastModifiedAttributesUnforced()
   {
      return getPvcsContainer().lastModifiedChildrenUnforced();
   }

   /**
    * This method implements the lastCached semantics.
    */
   public long lastCachedAttributes()
   {
      return getPvcsContainer().lastCachedChildren();
   }

   /**
    * This method implements the inSyncAttributes semantics.
    */
   public boolean inSyncAttributes()
   {
      return getPvcsContainer().inSyncChildren();
   }

   /**
    * This method implements the inSyncAttributesUnforced semantics.
    */
   public boolean inSyncAttributesUnforced()
   {
       return getPvcsContainer().inSyncChildrenUnforced();
   }

   /**
    * This method invalidates the attribute cache.
    */
   public void invalidateAttributes()
   {
       getPvcsContainer().invalidateChildren();
   }

   /**
    * This method loads persistent attributes.
    */
   public void loadAttributes()
   {
      ((RootContainerFileIo53)getPvcsContainer()).loadChildren();
   }

}
