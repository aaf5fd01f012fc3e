package pvcs.suite.io.file;

import java.io.File;
import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTypeManager;
import pvcs.util.Debug;
import pvcs.util.SetUID;
import pvcs.vm.vms.Mutex;

//====================================================================
//  WorkspaceAttrFileIo
//====================================================================

public class WorkspaceAttrFileIo extends EntityFileIo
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

//===========================
//     PUBLIC METHODS
//---------------------------

  public void saveChanges()
                  throws PvcsIoException, IOException
  {
    // Before we do the rest of the save, were we told to delete?
    int actions = getSaveOps();

    // Remove the entity's directory
    if ( (actions & 1 )== 0 &&
                    (actions & 2) != 0)
    {
      File contextDirectory = FileIo.getDirPathAsFile(m_entity);
      if (Debug.getMode() >= Debug.VERBOSE)
      {
        Debug.println("Deleting directory: " +
                                contextDirectory.getPath());
      }
      PvcsFileLib.deleteFile(contextDirectory);
    }
    super.saveChanges();
  }

  public PvcsSemaphore createSemaphore() throws PvcsLockedByOtherException
  {
    synchronized(Mutex.mutex)
    {
      try
      {
        SetUID.switchToEffectiveUID();
        PvcsFile lockFile =
          new PvcsFile(FileIo.getDirPathAsFile(m_entity), "pvcscntx" +
                                                      ".lck");
        return new FileSemaphore(lockFile,
                                         m_entity.getPvcsEntity());
      }
      finally
      {
        SetUID.switchToRealUID();
      }
    }
  }

  /**
   * No new id is generated; the workspace keeps the id it already has.
   */
  public PvcsId genId()
  {
    // Use the entity's current ID
    return m_entity.getId();
  }

  /**
   * Change detection relies on the parent's children sequence, since this entity has no attribute
   * file of its own.
   */
  public long lastModifiedAttributes()
  {
    // The entity attributes and children are stored in the "children" of
    // the parent of the workspace
    return m_entity.getPvcsEntity().getParent().getPvcsContainer().lastModifiedChildren();
  }

//=============================
//     PROTECTED METHODS
//-----------------------------

  protected void newIdHelper()
  {
    // Get the unique directory name
    File parentDirectory = FileIo.getDirPathAsFile(m_entity.getPvcsEntity().getParent());
    // Workspace directories sit directly in the parent directory, with names built from the "C"
    // prefix and ".dir" suffix.
    m_entity.loadAttribute(PvcsTypeManager.DIR,
                              FileIo.createSubDir(parentDirectory,
                                                  "C",
                                                  ".dir"));
  }

//=============================
//     PRIVATE METHODS
//-----------------------------

}
// end class WorkspaceAttrFileIo
