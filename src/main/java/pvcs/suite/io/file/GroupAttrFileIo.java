/*
 * Persists a group's attributes. On save, it removes the group's directory when an active delete
 * is pending, unless a passive delete is also set. Locking uses a file semaphore on "pvcsgrp.lck"
 * in the group's directory. A new id comes from a subdirectory created under the parent's
 * "pvcsuser" directory, with a "G" prefix and ".dir" suffix; its name is stored as the DIR
 * attribute.
 */
package pvcs.suite.io.file;

import java.io.File;
import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.util.Debug;
import pvcs.util.SetUID;
import pvcs.vm.vms.Mutex;

public class GroupAttrFileIo extends MemberAttrFileIo {

  public void saveChanges()
    throws PvcsIoException, IOException {

    int saveOps = getSaveOps();
    // A passive delete skips removing the directory, even when the active-delete bit is also set.
    if ((saveOps & PvcsTransactionHelper.PASSIVE_DELETE) == 0) {
      if ((saveOps & PvcsTransactionHelper.ACTIVE_DELETE) != 0) {
        //delete the dir for this group in the pvcsuser directory of the parent
        File removeDir = FileIo.getDirPathAsFile(m_entity);

        if (Debug.getMode() >= Debug.VERBOSE) {
          Debug.println("Deleting directory: " + removeDir.getPath());
        }
        // The directory is removed before the superclass save runs.
        PvcsFileLib.deleteFile(removeDir);
      }
    }
    super.saveChanges();
  }


  public PvcsSemaphore createSemaphore()
    throws PvcsLockedByOtherException {

    FileSemaphore sema;
    // The lock file is built under the shared mutex while the effective UID is active. The finally
    // block restores the real UID even if building the semaphore throws.
    synchronized(Mutex.mutex) {
      try {
        SetUID.switchToEffectiveUID();
        PvcsFile lockfileRef = new PvcsFile(FileIo.getDirPath(m_entity), "pvcsgrp.lck");
        sema = new FileSemaphore(lockfileRef, m_entity.getPvcsEntity());
      }
      finally {
        SetUID.switchToRealUID();
      }
    }
    return sema;
  }


  protected void newIdHelper() {

    PvcsEntity parent = m_entity.getPvcsEntity().getParent();
    PvcsFile refLogDir = new PvcsFile(FileIo.getDirPath(parent), "pvcsuser");
    String dirName = FileIo.createSubDir(refLogDir, "G", ".dir");
    // The new directory's name becomes the entity's DIR attribute.
    m_entity.loadAttribute(PvcsTypeManager.DIR, dirName);
  }
}
