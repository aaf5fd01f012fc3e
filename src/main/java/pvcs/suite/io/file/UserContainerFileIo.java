/*
 * Saves a user container's children to a "pvcsuser" file in the entity's directory and tracks
 * their version through a lazily created "pvcsuser.ser" sequence number. doSaveChanges chooses
 * which steps to run from the save-op bits before the inherited save.
 */
package pvcs.suite.io.file;

import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFile;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.util.Debug;
import pvcs.util.FileSequenceNumber;

//====================================================================
//  UserContainerFileIo
//====================================================================

public class UserContainerFileIo extends MemberContainerFileIo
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

//=============================
//     PROTECTED METHODS
//-----------------------------

  protected void doSaveChanges()
                        throws PvcsIoException, IOException
  {
    if (Debug.getMode() >= Debug.VERBOSE)
    {
      Debug.println("==== SAVE CHANGES for: " + m_entity.getPvcsEntity().getName());
    }

    int saveOps = getSaveOps();
    // The masks overlap in 0x18: saveOps of 0x20 or 0x400 only writes the children file, 0x100
    // only calls showChildChanges, and 0x08 or 0x10 does both; CHILD_CHANGED is tested on its own
    // afterwards.
    if ((saveOps & 0x438) != 0)
    {
      // Something changed in the attribute or child directory
      // so go ahead and write it all out
      FileIo.streamOutEntityChildren(FileIo.getDirPathAsFile(m_entity),
                                              getChildrenFilename(),
                                              m_entity.getPvcsContainer());
    }

    if ((saveOps & 0x118) != 0)
    {
      showChildChanges();
    }

    if ( (saveOps & PvcsTransactionHelper.CHILD_CHANGED) != 0)
    {
      showChildAttributes();
    }

    super.doSaveChanges();
  }

  protected String getChildrenFilename()
  {
    return "pvcsuser";
  }

  public FileSequenceNumber getChildrenSequenceNumber()
  {
    // Created once for the entity's directory and reused until the field is set back to null.
    if (m_childrenSequenceNum == null)
    {
      // Create one now
      PvcsFile perDirectory = new PvcsFile(FileIo.getDirPath(m_entity),
        "pvcsuser.ser");
      m_childrenSequenceNum = new FileSequenceNumber(perDirectory);
    }
    return m_childrenSequenceNum;
  }

//=============================
//     PRIVATE METHODS
//-----------------------------

}
// end class UserContainerFileIo
