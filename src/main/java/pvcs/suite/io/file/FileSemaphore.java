/*
 * Implements a lock as either a lock file created exclusively on disk or a semaphore from
 * ProjectFileAPI when that API says the path uses a file server. Each constructor first tries the
 * file-server route, which records a semaphore id. Otherwise it writes the lock file with
 * exclusive-create flags so a second holder fails. release picks the matching route by whether a
 * semaphore id was stored, and for an entity also clears the lock under the entity's current
 * directory. Local release runs under the shared Mutex with the effective UID.
 */
package pvcs.suite.io.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import pvcs.exception.FsApiException;
import pvcs.exception.FsLockedByOtherUserException;
import pvcs.exception.PvcsIoCantCreateSemaphoreException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.FileObjectCache;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.SharedFileOpenFlags;
import pvcs.io.file.SharedFileOutputStream;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.PvcsSemaphore;
import pvcs.util.Debug;
import pvcs.util.MixedFilePath;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.util.SetUID;
import pvcs.vm.vms.Mutex;

public class FileSemaphore implements PvcsSemaphore
{

   /**
    * Open flags and mode are built once on first use and shared by every instance.
    */
   private static SharedFileOpenFlags c_flags = null;
   private static FileAttributeFlags c_mode;
   protected File m_file;
   protected PvcsEntity m_entity = null;
   /**
    * Set when release is called before m_file is known, so the constructors' finally blocks can
    * finish the release right away.
    */
   private boolean m_released;
   /**
    * Non-null only for a file-server lock, and it makes release go through
    * ProjectFileAPI.unlockFile.
    */
   private String m_semaphoreID;

   public FileSemaphore(final PvcsFile file) throws PvcsLockedByOtherUserException
   {

      try
      {
         if (createFileServerSemaphore(file, null)) return;

         // An existing lock file means someone else holds the lock, so this fails before trying to
         // create it.
         if (file.exists())
            throw new PvcsLockedByOtherUserException(file);

         final String str = I18n
            .getStr(
               FileSemaphore.class,
               "FILESEMAPHORE_LOCKINFO_TEXT2",
               "File semaphore was created at {0}.\n",
               PvcsDateTimeFormat.format(new Date()));

         createSemaphore(file, str);
      } catch (final PvcsLockedByOtherUserException e)
      {
         throw e;
      } catch (final Exception e)
      {
         // Any other failure becomes PvcsIoCantCreateSemaphoreException naming the lock's parent
         // directory.
         cantCreateFile(file);
      } finally
      {
         // This finally also runs after the early file-server return, and applies a release
         // requested while m_file was still null.
         m_file = file;
         if (m_released)
            release();
      }
   }
   
   public FileSemaphore(final PvcsFile file, final PvcsEntity entity) throws PvcsLockedByOtherUserException
   {

      try
      {
         if (createFileServerSemaphore(file, entity)) return;
         // Lock content is "sessionId username millis"; with no entity or id both names are empty,
         // e.g. "  1234" holds only the time after two spaces.
         final StringBuffer sb = new StringBuffer(64);
         String sessionID = "";
         String username = "";
         if (entity != null && entity.getId() != null)
         {
            final PvcsLocator loc = entity.getId().getLocator();
            sessionID = loc.getSystem().getSession().getId().toString();
            if (loc.hasRootLogin())
               username = loc.getRootLogin().getUserId();
         }
         sb.append(sessionID);
         sb.append(" ");
         sb.append(username);
         sb.append(" ");
         sb.append(Long.toString(System.currentTimeMillis()));

         createSemaphore(file, sb.toString());
      } catch (final FileNotFoundException e)
      {
         // FileNotFoundException is reported as a lock file that cannot be created, while any
         // other IOException is taken as the lock being held for the entity.
         cantCreateFile(file);
      } catch (final IOException e)
      {
         throw new PvcsLockedByOtherUserException(entity);
      } finally
      {
         m_file = file;
         m_entity = entity;
         if (m_released) release();
      }
   }

   public void release()
   {
      // A release before m_file is set is only recorded; the constructor completes it.
      if (m_file == null)
      {
         m_released = true;
         return;
      }
      if (m_semaphoreID != null)
      {
         releaseFileServerSemaphore();
         return;
      }
      synchronized (Mutex.mutex)
      {
         try
         {
            SetUID.switchToEffectiveUID();
            // If the lock file is gone from its recorded path, the same leaf name is looked up
            // under FileIo.getDirPathAsFile(m_entity) and deleted there.
            if (m_file.exists())
            {
               m_file.delete();
            } else
            {
               boolean deleted = false;
               if (m_entity != null)
               {
                  final PvcsFile parentDir = FileIo.getDirPathAsFile(m_entity);
                  if (parentDir != null)
                  {
                     final String leafStr = MixedFilePath.getLeaf(m_file.getPath());
                     final File leafFile = new PvcsFile(parentDir, leafStr);
                     if (leafFile.exists())
                     {
                        deleted = true;
                        leafFile.delete();
                     }
                  }
               }
               // A lock file found in neither place is only reported in debug output; release
               // itself does not fail.
               if (!deleted && Debug.getMode() >= Debug.BRIEF)
                  Debug.println("Lock File  : " + m_file.getPath() + " doesn't exist!");
            }
         } finally
         {
            SetUID.switchToRealUID();
         }
      }

   }
   
   private boolean releaseFileServerSemaphore(){
      try
      {
         // Unlocks the .ser path the lock was taken on. If the entity's directory now differs from
         // the recorded one, it also unlocks the leaf there with the id suffixed by _MOVED.
         ProjectFileAPI.unlockFile(getProtectedPath(m_file.getPath()), m_semaphoreID);
         if (m_entity != null)
         {
            final PvcsFile parentDir = FileIo.getDirPathAsFile(m_entity);
            if (parentDir != null)
            {
               final String leafStr = MixedFilePath.getLeaf(m_file.getPath());
               final File leafFile = new PvcsFile(parentDir, leafStr);
               if (!MixedFilePath.samePath(m_file.getPath(), leafFile.getPath()))
                  ProjectFileAPI.unlockFile(getProtectedPath(leafFile.getPath()), m_semaphoreID + "_MOVED");
            }
         }
         return true;
      } catch (FsApiException e)
      {
         // File-server errors escape as unchecked PvcsWrappedRuntimeException, since release
         // declares no checked exceptions.
         throw new PvcsWrappedRuntimeException(e);
      }
   }
   
   private boolean createFileServerSemaphore(File file, PvcsEntity entity) throws PvcsLockedByOtherUserException
   {
      try
      {
         // Returning false sends the caller down the local lock-file route.
         if (!ProjectFileAPI.shouldUseFileServer(file.getPath())) return false;
         String realPath = file.getPath();
         // The lock is taken on the protected path with the real path passed alongside; the first
         // semaphore id returned identifies it for release.
         m_semaphoreID = ProjectFileAPI.getFile(getProtectedPath(realPath), null, realPath, 1, 0, 0).getSemaphores()[0];
         m_file = file;
         m_entity = entity;
         
         // When going against the file server the cached stat values
         // can't be relied on, so mark all stat-objects in the
         // stat-cache-pool as dirty.
         FileObjectCache.markAllStatsDirty();
         
         return true;
      } catch (FsLockedByOtherUserException e)
      {
          // The locked error names the entity when there is one, otherwise the file.
          if (entity != null)
              throw new PvcsLockedByOtherUserException(entity);
          else
              throw new PvcsLockedByOtherUserException(file);
      } catch (FsApiException e)
      {
         throw new PvcsWrappedRuntimeException(e);
      }
   }
   

   private void createSemaphore(final PvcsFile file, final String str) throws IOException
   {
     // Lazy setup of the shared flags: CREATE with EXCLUSIVE makes creation fail when the file
     // already exists, which is what lets the file act as a lock.
     if (c_flags == null)
     {
       SharedFileOpenFlags oFlags = new SharedFileOpenFlags();
       oFlags.setFlag(SharedFileOpenFlags.WRITE_ONLY);
       oFlags.setFlag(SharedFileOpenFlags.CREATE);
       oFlags.setFlag(SharedFileOpenFlags.EXCLUSIVE);
       oFlags.setFlag(SharedFileOpenFlags.LOCK_FOR_WRITING);

       c_flags = oFlags;
       c_mode = new FileAttributeFlags();
     }

     final SharedFileOutputStream fos = new SharedFileOutputStream(file.getPath(), c_flags, c_mode);
     // The text is encoded with the platform default charset.
     fos.write(str.getBytes());
     fos.close();
   }

   private void cantCreateFile(final File file)
   {
     // Always throws; the message shows the parent directory, not the lock file name.
     throw new PvcsIoCantCreateSemaphoreException(I18n.getStr(
       FileSemaphore.class,
       "FILESEMAPHORE_GENERAL_IO_ERROR",
       "Cannot create lockfile \"{0}\".",
       file.getParent()));

   }

   private String getProtectedPath(String path){
       // Maps a lock file name to its .ser companion, e.g. root/pvcsroot.lck becomes
       // root/pvcsroot.ser; other paths are returned unchanged.
       if (path.endsWith(".lck"))
           return path.substring(0, path.length() - ".lck".length()) + ".ser";
       else
           return path;
   }
}
