/*
 * Member containers always take their children from the stored child file; loading, listing and
 * counting each call the file-based helpers of ContainerFileIo.
 */
package pvcs.suite.io.file;

import java.io.IOException;

import pvcs.exception.PvcsException;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsTypeId;

public abstract class MemberContainerFileIo extends ContainerFileIo {

  public void invalidateChildren() {

    int saveOps = getSaveOps();
    // Same rule as FolderContainerFileIo: the cache stays while loading, or while a save in mask
    // 0x438 is pending.
    if (!m_loadingChildren && ((saveOps & 0x438) == 0)) {
      m_children = null;
      m_childrenSequenceNum = null;
    }
  }


  protected void checkLoadChildren() {
    checkLoadChildrenFromFile();
  }


  protected PvcsEntityArray getChildList()
    throws PvcsException, IOException, ClassNotFoundException {
    return getChildListFromFile();
  }


  public int getChildCount(PvcsTypeId typeID) {
    return getChildCountFromFile(typeID);
  }

}
