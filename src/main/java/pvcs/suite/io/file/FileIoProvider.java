/*
 * Serves as the file-based IO provider: it builds project root entities and logs their locators
 * in, tells whether a directory holds a project database, and creates a new project database. It
 * writes either to disk or through ProjectFileAPI, whichever ProjectFileAPI.shouldUseFileServer
 * picks. createRoot runs under the shared Mutex with the effective UID and refuses to nest inside
 * an existing database. While holding a pvcsroot.lck FileSemaphore it writes pvcsroot.ser, a
 * read-only pvcsproj.pub marker and the id file, plus a unixroot marker for UNIX paths.
 * isRootHandler detects a root by that same pvcsroot.ser and, on Windows, turns down databases
 * whose creator value marks UNIX.
 */
package pvcs.suite.io.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import pvcs.exception.FsApiException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.BaseLocator;
import pvcs.suite.PvcsIoProviderException;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootExistsException;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.RootLocation;
import pvcs.util.MixedFilePath;
import pvcs.util.SetUID;
import pvcs.util.UniqueFiles;
import pvcs.util.WhichOS;
import pvcs.vm.vms.Mutex;

public class FileIoProvider extends BaseFileIoProvider {

   static final double VERSION = 1.0;

   /**
    * Creates a new root entity from the manager's root type and binds the locator to its core. It
    * then initializes the root with the locator's local root index, and finally logs in now or
    * defers the login when lazy is set.
    */
   public PvcsProjectRoot getProjectRoot(final String pvcsroot, final String traceid, final String owner, final String logintoken, final PvcsLocator locator,
                                    final RootLocation root, final PvcsTypeManager entityManager,
                                    final boolean newProject, final boolean lazy)
                                    throws PvcsLoginException, PvcsFileSystemAccessDeniedException {
      BaseLocator bl = null;
      PvcsProjectRoot projroot = null;
      final PvcsType projroottype = entityManager.getType(PvcsTypeManager.ROOT_TYPEID);
      // Only a BaseLocator is flagged as in use for the duration; the finally block clears the
      // flag even when init, initProjectRoot or login throws.
      if (locator instanceof BaseLocator) {
         bl = (BaseLocator) locator;
         bl.forceInUse(true);
      }
      try {
         projroot = PvcsTypeManager.getPvcsProjectRoot(projroottype.newEntity().getPvcsEntity());
         locator.init(projroot.getCore());
         projroot.initProjectRoot(pvcsroot, traceid, root, locator.getLocalRootIndex(), newProject);
         // With lazy set, the owner and token go to deferLogin instead of login.
         if (lazy) locator.deferLogin(owner, logintoken);
         else locator.login(owner, logintoken);
      } finally {
         if (bl != null) bl.forceInUse(false);
      }
      return projroot;
   }

   public String getCanonicalPath(final String path) {
      return SuiteFileTypeManager.getCanonicalPathStatic(path);
   }

   public boolean isRootHandler(final String projectRoot) throws PvcsIoProviderException {
      // Passes WhichOS.isWindows() as checkCreator, so the creator test runs only on Windows;
      // elsewhere any directory holding pvcsroot.ser counts as a root.
      return isRootHandler(projectRoot, WhichOS.isWindows());
   }
   public boolean isRootHandler(final String projectRoot, final boolean checkCreator) throws PvcsIoProviderException {
      boolean found = false;
      final String canonicalPath = getCanonicalPath(projectRoot);
      // A directory counts as a root only if its canonical form contains pvcsroot.ser, the same
      // file createRoot writes.
      final boolean rootExists = new PvcsFile(canonicalPath, "pvcsroot.ser").exists();
      if (rootExists) {
         // a creator value of 2 marks a project database created on UNIX
         if (checkCreator && (SuiteFileTypeManager.projectDatabaseCreatedBy(canonicalPath) == 2)) {
            // Example: on Windows, a database whose creator value is 2 exists but yields false, so
            // this provider does not handle it.
            found = false;
         } else {
            found = true;
         }
      }
      return found;
   }
   public void createRoot(final String projectRoot)
                          throws PvcsIoProviderException,
                                 PvcsRootExistsException,
                                 PvcsLockedByOtherUserException,
                                 IOException {
      // All filesystem work runs while holding the shared Mutex.mutex and under the effective UID;
      // the outer finally restores the real UID even when creation fails.
      synchronized (Mutex.mutex) {
         try {
            SetUID.switchToEffectiveUID();

            // Refuses a root where pvcsproj.pub or pvcsroot.ser already exists here or, per
            // existsInOrAbove, in an ancestor, so databases are not nested. The pvcsproj.pub
            // written by createBogus53Pubfile makes later calls below this root stop here.
            if (PvcsFileLib.existsInOrAbove(projectRoot, "pvcsproj.pub"))
               throw new PvcsRootExistsException(projectRoot);
            final PvcsFile rootFile = new PvcsFile(projectRoot, "pvcsroot.ser");
            if (PvcsFileLib.existsInOrAbove(rootFile))
              throw new PvcsRootExistsException(projectRoot);
            FileSemaphore rootLock = null;

            try {
              final boolean useFS = ProjectFileAPI.shouldUseFileServer(projectRoot);
              // On a non-Windows host, a local path starting with a backslash is rejected; a path
              // handled by the file server skips this check.
              if ((!WhichOS.isWindows()) && (projectRoot.indexOf('\\') == 0) && (!useFS))
                 throw new PvcsIoProviderException(I18n.getStr(this, "NOT_UNIX_ABSOLUTE_PATH",
                                                    "RootPath: {0} is not an absolute path on UNIX.", projectRoot));
              // Make sure the directory exists
              final File rootDir = new PvcsFile(projectRoot);
              rootDir.mkdirs();

              final PvcsFile rootLockFile = new PvcsFile(projectRoot, "pvcsroot.lck");

              // Taking the pvcsroot.lck semaphore throws PvcsLockedByOtherUserException if another
              // creator holds it; the inner finally releases it whether or not the writes succeed.
              rootLock = new FileSemaphore(rootLockFile);
              // pvcsroot.ser starts empty: through the file server it is put with no source file,
              // and locally an output stream is opened and closed at once.
              if (useFS)
                 ProjectFileAPI.putFile(rootFile.getPath(), null, null, 0, 2);
              else {
                  final FileOutputStream fos = new FileOutputStream(rootFile);
                  fos.close();
              }

              // PROJECT DATABASE FORMAT VERSION
              createBogus53Pubfile(projectRoot, useFS);

              // Create the project database id file.
              EntityIdFileGen.createIdFile(projectRoot, 1L);

              // mark a project database created on UNIX with a unixroot file
              final boolean isDrive = MixedFilePath.isDrive(projectRoot);
              final boolean isUNC = MixedFilePath.isUNC(projectRoot);
              // A drive-letter or UNC path counts as a Windows-style location even when this code
              // runs on another host.
              final boolean is_drive_or_unc = isDrive | isUNC;

              // The unixroot marker is written only on a non-Windows host for a path that is
              // neither a drive nor UNC.
              if (! (WhichOS.isWindows() || is_drive_or_unc)) {
               File tmpFile;
               // For the file server the marker text goes to a local temporary file first and is
               // then put to projectRoot/unixroot; locally it is written in place.
               if (useFS)
                 tmpFile = UniqueFiles.tempFile("FS", ".unx");
               else 
                 tmpFile = new PvcsFile(projectRoot, "unixroot");
  
              final PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(tmpFile)));
                 writer.println(I18n.getStr(this, "UNIX_ROOT_FILE", "DO NOT DELETE THIS FILE!  This identifies the Project Database as created on UNIX."));
                 writer.flush();
                 writer.close();
                 if (useFS)
                    ProjectFileAPI.putFile(MixedFilePath.addLeaf(projectRoot, "unixroot"), tmpFile.getPath(), null, 0, 2);
              }
            } catch (PvcsRuntimeException ex) {
              // Runtime, IO and file-server API failures are rethrown as PvcsIoProviderException
              // carrying only their message; a plain IOException passes through unchanged.
              throw new PvcsIoProviderException(ex.getMessage());
            } catch (PvcsIoException ex) {
              throw new PvcsIoProviderException(ex.getMessage());
            } catch (FsApiException e) {
              throw new PvcsIoProviderException(e.getLocalizedMessage());
           } finally {
              if (rootLock !=  null) rootLock.release();
            }
          } finally {
            SetUID.switchToRealUID();
          }
      }
   }

   public PvcsTypeExtender[] getTypeExtenders(final String projectRoot) {
      // No type extenders are offered; callers get null rather than an empty array.
      return null;
   }

   public double getVersion() {
      return VERSION;
   }

   public String getInfo() {
      return I18n.getStr(this, "FILE_IOPROV_INFO", "Version Manager 6.0");
   }

   public String getName() {
      return "file";
   }

  /**
   * Writes a pvcsproj.pub in the old GUI INI layout. Its Master Project CFG entry and comment
   * lines tell older products not to use this directory.
   */
  private void createBogus53Pubfile(final String projectRoot, final boolean FileServerProj)
                throws PvcsLockedByOtherUserException, PvcsIoException, FsApiException, IOException
  {

    FileSemaphore pubLock = null;

    try {
     String tmpPath = null;
     final String pubLeafName = "pvcsproj.pub";
     PvcsFile pubFile;
     // For the file server the content is written to a local temp file and uploaded afterwards,
     // with no pvcsproj.lck semaphore; locally the file is written in place while pvcsproj.lck is
     // held.
     if (FileServerProj) {
        tmpPath = UniqueFiles.tempName("FS", ".pub");
        pubFile = new PvcsFile(tmpPath);
      } else {
       pubFile = new PvcsFile(projectRoot, pubLeafName);
       final PvcsFile pubLockFile = new PvcsFile(projectRoot, "pvcsproj.lck");
       pubLock = new FileSemaphore(pubLockFile);
       }

       final FileOutputStream pub = new FileOutputStream(pubFile);
       final PrintWriter out = new PrintWriter(pub);

       out.println("[FORMAT=PVCS_GUI]");
       out.println("Version=5.2");
       out.println();
       out.println("; THIS FILE IS HERE TO INDICATE THAT VM6.5 PROJECTS ARE");
       out.println("; USING THIS DIRECTORY AND THAT VM6.0 AND OLDER PRODUCTS");
       out.println("; SHOULD NOT USE IT.");
       out.println("; SEE THE VM6.5 ADMINISTRATOR'S GUIDE.");
       out.println();
       out.println("[Project=Master Project]");
       out.println("CFG=::::***DO_NOT_USE_THIS_DIRECTORY***");
       out.println("DIR=::::");
       out.println("ARDIR=::::");
       out.println("WKDIR=::::");

       out.close();

       // The mode carries only the owner, group and other read bits before it is applied with
       // chmod.
       FileAttributeFlags mode = new FileAttributeFlags();
       mode.setFlag(FileAttributeFlags.OWNER_READ);
       mode.setFlag(FileAttributeFlags.GROUP_READ);
       mode.setFlag(FileAttributeFlags.OTHER_READ);
       pubFile.chmod(mode);
       if (FileServerProj)
           ProjectFileAPI.putFile(MixedFilePath.addLeaf(projectRoot, pubLeafName), tmpPath, null, 2, 2);
    } finally {
       // Releasing in finally frees the local lock even if writing or chmod fails; in the
       // file-server case pubLock stays null.
       if (pubLock != null) pubLock.release();
    }

  }
}
