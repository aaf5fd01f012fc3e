package pvcs.suite.io.file;

import java.io.File;
import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.util.Debug;
import pvcs.util.MixedFilePath;
import pvcs.util.SetUID;
import pvcs.util.UniqueFiles;
import pvcs.vm.vms.Mutex;

/**
 * This class manages IO operations for folder and project entity object attributes.
 * It relies on the entity's directory in the file system instead of attribute files,
 * so the id and the attribute timestamp are delegated to the entity and its parent container.
 */
public class FolderAttrFileIo extends EntityFileIo {
   /**
    * the old directory of a moved folder, renamed to the new directory on save
    */
   protected File m_oldDir = null;

  /**
   * Deletes or renames the entity's directory as needed before saving.
   */
  public void saveChanges() throws PvcsIoException, IOException {
    // PASSIVE_DELETE in the save ops skips the directory work; otherwise ACTIVE_DELETE deletes the
    // directory, or MOVE renames the old directory to the new one.
    if (Debug.getMode() >= Debug.VERBOSE) {
       Debug.println("==== SAVE CHANGES for: "+m_entity.getPvcsEntity().getName());
    }
    int saveOps = getSaveOps();
    if ((saveOps & PvcsTransactionHelper.PASSIVE_DELETE) == 0) {
       if ((saveOps & PvcsTransactionHelper.ACTIVE_DELETE) != 0) {
          // we're deleting this folder
          File dir = FileIo.getDirPathAsFile(m_entity);
          if (Debug.getMode() >= Debug.VERBOSE) {
             Debug.println("Deleting directory: "+dir.getPath());
          }
          PvcsFileLib.deleteFile(dir);
       } else if ((saveOps & PvcsTransactionHelper.MOVE) != 0) {
          // just rename old dir to new dir
          File dir1 = m_oldDir;
          File dir2 = FileIo.getDirPathAsFile(m_entity);
          if (Debug.getMode() == Debug.VERBOSE) {
             Debug.println("MOVE:  renaming "+dir1.getPath()+"\n     to "+dir2.getPath());
          }
          // m_oldDir must have been set by committingMove, which happens before a move is saved.
          PvcsFileLib.fastRenameFile1ToFile2(dir1, dir2);
        }
    }
    // The directory is deleted or renamed before the parent saves, so the saved attributes point
    // at the directory as it now is.
    super.saveChanges();
  }

  public PvcsSemaphore createSemaphore()
                                 throws PvcsLockedByOtherException {
      synchronized (Mutex.mutex) {
        try {
          SetUID.switchToEffectiveUID();

          PvcsFile dir = FileIo.getDirPathAsFile(m_entity);
          // With no directory there is nothing to lock, so null is returned and no semaphore is
          // created.
          if (dir == null) return null;
          PvcsFile lock = new PvcsFile(dir, "pvcsproj.lck");
          return new FileSemaphore(lock, m_entity.getPvcsEntity());
        } finally {
          SetUID.switchToRealUID();
        }
      }
   }
  /**
   * This method clears the m_oldDir field.
   */
  public void unlock() {
    m_oldDir = null;
    super.unlock();
  }
  public PvcsId genId() {
     return m_entity.getId();
  }
  public long lastModifiedAttributes() {
     return m_entity.getPvcsEntity().getParent().getPvcsContainer().lastModifiedChildren();
  }
  /**
   * Records the old directory under the target folder and picks a new leaf in the current parent,
   * falling back to a unique "P*.prj" name if that leaf is taken.
   */
  protected void committingMove(PvcsContainer targetFolder) {
     String targetPath = FileIo.getDirPath(targetFolder);
     String newDirLeaf = MixedFilePath.getLeaf((String)getPvcsAttributeHelper().getAttribute(PvcsTypeManager.DIR));
     m_oldDir = new PvcsFile(targetPath, newDirLeaf);
     String parentPath = FileIo.getDirPath(getParent());
     File newDir = new PvcsFile(parentPath, newDirLeaf);
     if (newDir.exists()) {
        newDirLeaf = UniqueFiles.uniqueName(parentPath, "P", ".prj");
        newDir = new PvcsFile(parentPath, newDirLeaf);
     }
     m_entity.loadAttribute(PvcsTypeManager.DIR, newDirLeaf);
  }
  protected void newIdHelper() {
     // tell our parent we HAVE to have a new non-zero id
    ((FolderContainerFileIo)m_entity.getPvcsEntity().getParent().getPvcsContainer()).registerIdNeeded(this);

  }
  /**
   * Creates a fresh "P*.prj" subdirectory in the parent's directory; its name becomes the DIR
   * attribute.
   */
  protected void newIdMake() {
    // called by FolderContainerFileIo requesting we have a non-zero id
    // create directory and store its name as the DIR attribute
    String dirName = FileIo.createSubDir(FileIo.getDirPathAsFile(m_entity.getPvcsEntity().getParent()), "P", ".prj");
    m_entity.loadAttribute(PvcsTypeManager.DIR, dirName);
  }
}
