/*
 * Handles disk storage for a user entity's attributes. saveChanges may delete the entity's
 * directory before the inherited save. createSemaphore locks the entity through a "pvcsuser.lck"
 * file in that directory. newIdHelper creates the entity's directory under the parent's "pvcsuser"
 * directory and records it as the DIR attribute.
 */
package pvcs.suite.io.file;

import java.io.File;
import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTypeManager;
import pvcs.util.Debug;
import pvcs.util.SetUID;
import pvcs.vm.vms.Mutex;

//====================================================================
//  UserAttrFileIo
//====================================================================

public class UserAttrFileIo extends MemberAttrFileIo
{
//=============================
//     PUBLIC VARIABLES
//-----------------------------

//=============================
//     PROTECTED VARIABLES
//-----------------------------

//=============================
//     PRIVATE VARIABLES
//-----------------------------

//=============================
//     PUBLIC METHODS
//-----------------------------

  public void saveChanges()
    throws PvcsIoException, IOException
  {
    if (Debug.getMode() >= Debug.VERBOSE)
    {
      Debug.println("==== SAVE CHANGES for: " + m_entity.getPvcsEntity().getName());
    }

    // Before the attributes are saved out, remove the directory
    // of an entity that is being deleted
    int actions = getSaveOps();

    // The directory is removed only when bit 2 of the save ops is set and bit 1 is clear, so
    // actions of 2 delete it while 3 does not; the deletion happens before super.saveChanges runs.
    if ((actions & 1) == 0 &&
                   (actions & 2) != 0)
    {
      File fileToDelete = FileIo.getDirPathAsFile(m_entity);
      if (Debug.getMode() >= Debug.VERBOSE)
      {
        Debug.println("Deleting directory: " + fileToDelete.getPath());
      }
      PvcsFileLib.deleteFile(fileToDelete);
    }

    super.saveChanges();
  }

  public PvcsSemaphore createSemaphore()
    throws PvcsLockedByOtherException
  {
    // The lock file is created under Mutex.mutex with the effective UID, and the finally block
    // switches back to the real UID whether or not FileSemaphore throws
    // PvcsLockedByOtherException.
    synchronized(Mutex.mutex)
    {
      try
      {
        SetUID.switchToEffectiveUID();
        PvcsFile lockFile = new PvcsFile(FileIo.getDirPath(m_entity),
                                       "pvcsuser.lck");
        return new FileSemaphore(lockFile,
                                         m_entity.getPvcsEntity());
      }
      finally
      {
        SetUID.switchToRealUID();
      }
    }
  }

//=============================
//     PROTECTED METHODS
//-----------------------------

  protected void newIdHelper()
  {
    // Get the unique directory name
    String parentDirectory = FileIo.getDirPath(m_entity.getPvcsEntity().getParent());

    File userDirectory = new File(parentDirectory,
                                  "pvcsuser");
    // The result of FileIo.createSubDir, called with "U" and ".dir", becomes the entity's DIR
    // attribute.
    m_entity.loadAttribute(PvcsTypeManager.DIR,
                              FileIo.createSubDir(userDirectory,
                                                  "U",
                                                  ".dir"));
  }

//=============================
//     PRIVATE METHODS
//-----------------------------

}
// end class UserAttrFileIo
