/*
 * Keeps the on-disk side of a folder entity's attributes: a folder directory, its pvcsfold file
 * and the locks on it. newId creates a subdirectory in the parent's directory and writes a default
 * pvcsfold file into it. It also registers a transaction support on the parent's transaction,
 * which deletes that file if the transaction unlocks before it saves. createSemaphore takes the
 * folder lock file and then the shared pvcsfold.pub lock. saveChanges picks a branch from the
 * transaction's save flags, and each branch releases the pub lock before the superclass save runs.
 */
package pvcs.vm.io.file53;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTransactionSupport;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.suite.io.file.EntityFileIo;
import pvcs.suite.io.file.FileId;
import pvcs.suite.io.file.FileSemaphore;
import pvcs.util.Debug;
import pvcs.util.SetUID;
import pvcs.vm.vms.Mutex;

public class FolderAttrFileIo53 extends EntityFileIo53 {
  //
  // Maintainence methods
  //
  public void saveChanges() throws PvcsIoException, IOException {
    int saveOps= getSaveOps();
    // PASSIVE_DELETE is tested first, so when both delete bits are set only the pub lock is
    // released and the directory is kept.
    if ((saveOps & PvcsTransactionHelper.PASSIVE_DELETE) != 0) {
      unlockPUBFile();
    } else if ((saveOps & PvcsTransactionHelper.ACTIVE_DELETE) != 0) {
      if (Debug.getMode() >= Debug.VERBOSE) {
        Debug.println("Deleting directory: "+
                      ((FileId)m_entity.getId()).getFile().getPath());
      }
      /*
       * Remove read locks from any dependant folders and sub-entities
       */
      unlockPUBFile();
      // Children's shared locks are dropped before the directory is deleted, recursing only
      // through containers whose type locks its children.
      unlockForpassiveDelete(m_entity.getPvcsContainer());
      PvcsFileLib.deleteFile(((FileId)m_entity.getId()).getFile());
    } else {
      unlockPUBFile();
    }
    // Every branch reaches the superclass save, and always after the pub lock has been released.
    super.saveChanges();
  }
  public void unlock() {
    try {
      unlockPUBFile();
    } catch (IOException ioe) {
      // unlock declares no checked exceptions, so the IOException is rethrown unchecked;
      // super.unlock is then skipped.
      throw new PvcsRuntimeException(ioe.getMessage());
    }
    super.unlock();
  }

  //
  // FolderAttrFileIo53
  //
  public PvcsSemaphore createSemaphore()
                           throws PvcsLockedByOtherException {
    FileSemaphore semaphore= null;
    // The global mutex serializes the UID switch and the lock steps, and the finally block
    // restores the real UID even when locking throws.
    synchronized (Mutex.mutex) {
      try {
        SetUID.switchToEffectiveUID();
        PvcsFile folder= ((FileId)m_entity.getId()).getFile();
        PvcsFile lock= new PvcsFile(folder, "pvcsfold.lck");
        semaphore= new FileSemaphore(lock, m_entity.getPvcsEntity());
        try {
          // If another user holds the pub file, the just-created folder semaphore is released
          // before rethrowing, so a failed call leaves no folder lock behind.
          lockPUBFile(folder, "pvcsfold.pub");
        }
        catch (PvcsLockedByOtherUserException e) {
          semaphore.release();
          throw e;
        }
      } finally {
        SetUID.switchToRealUID();
      }
    }
    return semaphore;
  }
  public PvcsId newId() throws PvcsIdCreationException {
    String path= VmFileIo.createSubDir(
                 ((FileId)m_entity.getPvcsEntity().getParent().getId()).getFile(),
                 "F", ".fld");
    FileId id= new FileId(
                       (FileId)m_entity.getPvcsEntity().getParent().getId(),
                       path);
    try {
      // Any PvcsException from writing the default file is reported as an id creation failure.
      defaultFile(id);
    } catch (PvcsException e) {
      throw new PvcsIdCreationException(this);
    }
    return id;
  }
  /**
   * Unlike newId, this returns the entity's existing id and creates nothing on disk.
   */
  public PvcsId genId() {
    return m_entity.getId();
  }
  public long lastModifiedAttributes() {
    // A folder's attribute timestamp is the parent container's children timestamp, so any change
    // to the parent's child list counts as an attribute change.
    return m_entity.getPvcsEntity().getParent().getPvcsContainer().lastModifiedChildren();
  }
  //
  // FolderAttrFileIo53
  //
  protected void defaultFile(FileId id)
    throws PvcsException {
    // The support is registered before the file is written, so a later unlock without save deletes
    // the new file.
    m_entity.getPvcsEntity().getParent().getTransaction()
            .addTransactionSupport(new FolderAttrFileIo53TransactionSupport(id));
    PrintWriter writer= VmFileIo.openFileWrite(id, "pvcsfold");
    // A null writer means nothing is written and no error is raised.
    if (writer != null) {
      VmFileIo.writeFormat(writer);
      writer.close();
      VmFileIo.closeFileWrite(id, "pvcsfold");
    }
  }
  /**
   * Removes the shared file locks of all children, recursing into
   * containers whose type locks its children.
   */
  private void unlockForpassiveDelete(PvcsContainer container) throws IOException {
    PvcsEntity entity;
    EntityFileIo53 entityIo53;
    Enumeration children= container.elements();
    // A container with no child enumeration has nothing to unlock.
    if (children == null) {
      return;
    }
    while (children.hasMoreElements()) {
      entity=(PvcsEntity)children.nextElement();
      // Entities whose attribute helper is not file based hold no shared file lock and are
      // skipped.
      if (!(entity.getPvcsAttributeHelper() instanceof EntityFileIo)) {
        continue;
      }
      entityIo53 = (EntityFileIo53)entity.getPvcsAttributeHelper();
      entityIo53.removeSharedFileLockforPassiveDelete();
      if (entity.isContainer()) {
        if (entity.getType().lockChildren()) {
          unlockForpassiveDelete(entity.getPvcsContainer());
        }
      }
    }
  }

  /**
   * Holds the id of a newly created folder file until commit: saveChanges clears it, and unlock
   * deletes the file only while it is still set. lock and createSemaphore do nothing.
   */
  protected class FolderAttrFileIo53TransactionSupport implements PvcsTransactionSupport {
    protected FileId m_fileId;
    protected FolderAttrFileIo53TransactionSupport(FileId id) {
      m_fileId= id;
    }
    public void saveChanges() throws PvcsIoException, IOException {
      m_fileId= null;
    }
    public void lock(int mode) throws PvcsLockedByOtherException {
    }
    public void unlock() {
      if (m_fileId != null) {
        PvcsFileLib.deleteFile(m_fileId.getFile());
        m_fileId= null;
      }
    }
    public PvcsSemaphore createSemaphore() throws PvcsLockedByOtherException {
      return null;
    }
    public String getName() {
      String name;
      if (m_fileId == null) {
        // After commit the id is cleared, so a fixed label replaces the file name.
        name= I18n.getStr(this, "DEFAULT_NAME_KEY", " committed name");
      } else {
        name= m_fileId.getFile().getName();
      }
      return I18n.getStr(this, "GET_NAME_KEY", " fileSupportFor: {0}", name);
    }
  }
}
