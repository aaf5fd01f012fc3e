/*
 * Writes a group's member list to "pvcsgrp" and keeps its sequence number in "pvcsgrp.ser". It
 * follows the folder version but uses its own mask for change reports, and it does not update the
 * sequence number after child attributes change.
 */
package pvcs.suite.io.file;

import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFile;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.util.FileSequenceNumber;

public class GroupContainerFileIo extends MemberContainerFileIo {

  protected void doSaveChanges()
    throws PvcsIoException, IOException {

    int saveOps = getSaveOps();
    if ((saveOps & 0x438) != 0) {
      FileIo.streamOutEntityChildren(FileIo.getDirPathAsFile(m_entity), getChildrenFilename(),
        m_entity.getPvcsContainer());
    }
    if ((saveOps & 0x118) != 0) {
      showChildChanges();
    }
    if ((saveOps & PvcsTransactionHelper.CHILD_CHANGED) != 0) {
      showChildAttributes();
    }
    super.doSaveChanges();
  }


  protected String getChildrenFilename() {
    return "pvcsgrp";
  }


  public FileSequenceNumber getChildrenSequenceNumber() {

    // Built once and reused. Unlike the folder version, it does not check for a missing directory
    // path.
    if (m_childrenSequenceNum == null) {
      PvcsFile fileRef = new PvcsFile(FileIo.getDirPath(m_entity), "pvcsgrp.ser");
      m_childrenSequenceNum = new FileSequenceNumber(fileRef);
    }
    return m_childrenSequenceNum;
  }

}
