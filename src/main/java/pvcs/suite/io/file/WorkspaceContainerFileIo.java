package pvcs.suite.io.file;

import java.io.IOException;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFile;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.util.FileSequenceNumber;

//====================================================================
//  WorkspaceContainerFileIo
//
//  This transaction helper behaves just like a container helper; the
//  children are saved in the "pvcscntx" file and its "pvcscntx.ser"
//  sequence file in the entity's directory.
//====================================================================

public class WorkspaceContainerFileIo extends ContainerFileIo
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
    // Something changed in the attribute or child directory
    // so go ahead and write it all out
    int saveOps = getSaveOps();
    if ( (saveOps & 0x438) != 0)
    {
      FileIo.streamOutEntityChildren(FileIo.getDirPathAsFile(m_entity),
                                              getChildrenFilename(),
                                              m_entity.getPvcsContainer());
    }

    if ((saveOps & 0x118) != 0)
    {
      showChildChanges();
    }

    if ((saveOps & PvcsTransactionHelper.CHILD_CHANGED) != 0)
    {
      showChildAttributes();
    }

    super.doSaveChanges();
  }

  public void invalidateChildren()
  {
    int saveOps = getSaveOps();

    // Children are dropped only when no load is in progress and there are no pending child changes
    // under mask 0x438, so unsaved edits are never thrown away.
    if (!m_loadingChildren &&
        (saveOps & 0x438) == 0)
    {
      // Clearing the sequence number too forces both values to be rebuilt on the next access.
      m_children = null;
      m_childrenSequenceNum = null;
    }
  }

  protected String getChildrenFilename()
  {
    return "pvcscntx";
  }

  protected void checkLoadChildren()
  {
    checkLoadChildrenFromFile();
  }

  protected PvcsEntityArray getChildList()
          throws PvcsException, IOException, ClassNotFoundException
  {
    return getChildListFromFile();
  }

  public int getChildCount(PvcsTypeId childTypeId)
  {
    return getChildCountFromFile(childTypeId);
  }

  public FileSequenceNumber getChildrenSequenceNumber()
  {
    if (m_childrenSequenceNum == null)
    {
      PvcsFile perDirectory =
          new PvcsFile(FileIo.getDirPath(m_entity),
                       "pvcscntx.ser");
      m_childrenSequenceNum = new FileSequenceNumber(perDirectory);
    }
    return m_childrenSequenceNum;
  }

//=============================
//     PRIVATE METHODS
//-----------------------------

}
// end class WorkspaceContainerFileIo
