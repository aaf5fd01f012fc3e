/*
 * Creates and opens the 5.3-compatible file-based project database. createRootStatic builds a new
 * root while holding the shared Mutex and running under the effective UID. It refuses when a root
 * marker already exists, then writes a two-line PUB header and an id file under a file semaphore.
 * getProjectRoot makes sure an id file exists in the temp directory and builds the root entity
 * through the type manager. It then initializes the locator and the root, and logs in either
 * immediately or deferred. The remaining methods report name, version and info, and detect a root
 * by its PUB file.
 */
package pvcs.vm.io.file53;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.suite.BaseLocator;
import pvcs.suite.PvcsAdminCreationException;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsIoProviderException;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootExistsException;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.RootLocation;
import pvcs.suite.io.file.BaseFileIoProvider;
import pvcs.suite.io.file.EntityIdFileGen;
import pvcs.suite.io.file.FileSemaphore;
import pvcs.suite.io.file.SuiteFileTypeManager;
import pvcs.util.SetUID;
import pvcs.util.WhichOS;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmTypeManager;
import pvcs.vm.vms.Mutex;

public class FileIoProvider53
   extends BaseFileIoProvider
{
   /**
    * Value reported by getVersion.
    */
   static final double      VERSION        = 1.0;

   public static void createRootStatic( String rootPath )
      throws IOException, PvcsRootExistsException, PvcsLockedByOtherUserException, PvcsIoProviderException
   {
      // The Mutex serializes this with getProjectRoot's id-file creation inside this JVM; the
      // pvcsproj.lck semaphore below additionally guards the file writes.
      synchronized (Mutex.mutex)
      {
         try
         {
            // The outer finally restores the real UID on every exit, including the root-exists and
            // path exceptions thrown before any file is written.
            SetUID.switchToEffectiveUID();
            // See if a root already exists
            if (new File(rootPath, "pvcsroot.ser").exists())
            {
               throw new PvcsRootExistsException(rootPath);
            }
            // Either pvcsroot.ser or pvcsproj.pub counts as an existing root; pvcsproj.pub is also
            // the file isRootHandler tests for.
            File rootFile = new File(rootPath, "pvcsproj.pub");
            if (rootFile.exists())
            {
               throw new PvcsRootExistsException(rootPath);
            }

            // Off Windows, a path whose first character is a backslash is rejected; for example
            // "\\host\share" is refused here but accepted on Windows.
            if (!WhichOS.isWindows() && rootPath.indexOf( '\\' ) == 0 )
            {
               throw new PvcsIoProviderException( I18n.getStr( FileIoProvider53.class,"NOT_UNIX_ABSOLUTE_PATH","RootPath: {0} is not an absolute path on UNIX.",rootPath ));
            }

            // rootFile's parent is rootPath itself, so this creates the root directory and any
            // missing ancestors before the lock file is made inside it.
            File parentDir = new File(rootFile.getParent());
            if (!parentDir.exists())
            {
               parentDir.mkdirs();
            }

            PvcsFile lockName = new PvcsFile(rootPath, "pvcsproj.lck");
            // The semaphore is taken before both writes and released in finally, so the header and
            // the id file are written under one lock.
            FileSemaphore lock = new FileSemaphore(lockName);
            try
            {
               FileOutputStream out = new FileOutputStream(rootFile);
               PrintWriter printer = new PrintWriter(out);

               // These two header lines are the whole content of the PUB file.
               printer.println("[FORMAT=PVCS_GUI]");
               printer.println("Version=5.2");
               printer.close();

               // Seeds the root's id file with starting value 1.
               EntityIdFileGen.createIdFile(rootPath, 1L);
            }
            catch (PvcsIoException pioe)
            {
              // Only the message of the I/O failure is carried into the provider exception.
              throw new PvcsIoProviderException( pioe.getMessage() );
            }
            finally
            {
               lock.release();
            }
         }
         finally
         {
            SetUID.switchToRealUID();
         }
      }
   }

   public PvcsProjectRoot getProjectRoot( String projectRootFile,
                                        String tempDirName,
                                        String userName,
                                        String password,
                                        PvcsLocator locator,
                                        RootLocation rootLocation,
                                        PvcsTypeManager typeManager,
                                        boolean encodeTimeStamp,
                                        boolean deferLogin )
      throws PvcsLoginException, PvcsFileSystemAccessDeniedException
   {
      PvcsProjectRoot projectRoot = null;

      PvcsType type = typeManager.getType( PvcsTypeManager.ROOT_TYPEID );

      // Setup runs only when neither the id file nor pvcsuser is present in the temp directory; if
      // either exists, the temp directory is taken as already prepared.
      File projectRoot53 = new File( tempDirName, "pvcsuser" );
      File idFile = new File( tempDirName, "pvcsid.ser" );

      if ( !idFile.exists() && !projectRoot53.exists() )
      {
         synchronized (Mutex.mutex)
         {
            FileSemaphore lock = null;
            try
            {
               SetUID.switchToEffectiveUID();
                PvcsFile lockName = new PvcsFile(tempDirName, "pvcsid.lck");

               lock = new FileSemaphore(lockName);
               // Seeds the temp directory's id file with starting value 1 while the pvcsid.lck
               // semaphore is held.
               EntityIdFileGen.createIdFile(tempDirName, 1L);
            }
            catch (PvcsLockedByOtherException lboe)
            {
               // Lock contention and I/O failure both surface as the same access-denied exception.
               throw new PvcsFileSystemAccessDeniedException();
            }
            catch (PvcsIoException pioe)
            {
               throw new PvcsFileSystemAccessDeniedException();
            }
            finally
            {
               // lock stays null when the semaphore was never obtained, so release runs only for a
               // semaphore actually created; the UID is restored either way.
               if (lock != null) lock.release();
               SetUID.switchToRealUID();
            }
         }
      }

      // A fresh entity of the root type, viewed as its VmProjectRoot helper.
      projectRoot = (PvcsProjectRoot)VmTypeManager.getVmProjectRoot(type.newEntity().getPvcsEntity());


      // The locator is initialized with the root's core before initProjectRoot, because that call
      // takes locator.getLocalRootIndex().
      locator.init( projectRoot.getCore() );

      BaseLocator baseLocator = null;

      // Only a BaseLocator is forced in use; the finally below clears the flag whether init and
      // login succeed or throw.
      if ( (locator instanceof BaseLocator) )
      {
         baseLocator = (BaseLocator)locator;
         baseLocator.forceInUse(true);
      }
      try
      {
         ((VmProjectRoot)projectRoot).initProjectRoot( projectRootFile,
                                                    tempDirName,
                                                    rootLocation,
                                                    locator.getLocalRootIndex(),
                                                    encodeTimeStamp );

         // With deferLogin set, the credentials go to locator.deferLogin instead of locator.login.
         if ( deferLogin) locator.deferLogin( userName, password );
         else locator.login( userName, password );
      }
      catch (PvcsAdminCreationException e)
      {
         // Admin creation failure leaves the method as an unchecked wrapper around an id-creation
         // exception for this root, since neither is in the throws clause.
         throw new PvcsWrappedRuntimeException(new PvcsIdCreationException((VmProjectRoot)projectRoot));
      }
      finally
      {
         if ( baseLocator != null) baseLocator.forceInUse(false);
      }
      return projectRoot;
   }

   public String getCanonicalPath(String path)
   {
      return SuiteFileTypeManager.getCanonicalPathStatic(path);
   }

   public boolean isRootHandler(String rootPath) throws PvcsIoProviderException
   {
      // Recognizes a root by the same pvcsproj.pub file that createRootStatic writes.
      return (new File(rootPath, "pvcsproj.pub")).exists();
   }

   /**
    * This provider supplies no type extenders.
    * @param rootPath the <code>String</code> form of root path
    * @return always <code>null</code>
    */
   public PvcsTypeExtender[] getTypeExtenders(String rootPath)
   {
      return null;
   }

   public void createRoot( String rootPath )
      throws PvcsIoProviderException, PvcsRootExistsException, PvcsLockedByOtherUserException, IOException
   {
      // Instance entry point onto the static creation routine, with the same locking and UID
      // handling.
      createRootStatic( rootPath );
   }

   /**
    * Gets the protocol version of this provider.
    * @return the version number of the protocol implemented by this provider
    */
   public double getVersion()
   {
      return VERSION;
   }

    /**
     * Returns the information about the database format generated by this provider
     */
    public String getInfo() {
        return I18n.getStr( this, "FILE53_IO_MGR_INFO", "Version Manager 5.3 Compatible" );
    }

    public String getName() {
        // Short identifier for this provider.
        return "file53";
    }
}
