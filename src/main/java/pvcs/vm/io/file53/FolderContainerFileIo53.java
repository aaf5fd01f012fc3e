/*
 * Reads and writes the pvcsfold file that lists a folder's children. doSaveChanges rewrites the
 * file when any bit of the 0x10438 mask is set in the save flags, then posts child and attribute
 * changes according to further flag bits. getChildList reads the file and sorts the entries by
 * name. Both hold the entity's monitor around file access, so a read cannot run between releasing
 * the pub lock and closing the write. The children sequence number is tied to the pvcsfold.pub
 * file in the folder's directory.
 */
package pvcs.vm.io.file53;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.io.file.PvcsFile;
import pvcs.suite.BaseEntityArray;
import pvcs.suite.LessEntityByName;
import pvcs.suite.MemoryMonitor;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.suite.io.file.FileId;
import pvcs.util.Debug;
import pvcs.util.FileSequenceNumber;
import pvcs.util.SecondaryFileSequenceNumber;
import pvcs.vm.VmTypeManager;

public class FolderContainerFileIo53 extends ContainerFileIo53 {
  //
  // Maintainence methods
  //
  protected void doSaveChanges() throws PvcsIoException, IOException {
     int saveOps= getSaveOps();
  // If any entity change or module data change
  //    then save pvcsfold file
    if ((saveOps & 0x10438) != 0) {
      PrintWriter writer= VmFileIo.openFileWrite(m_entity.getId(),"pvcsfold");
      if (writer != null) {
        writeFolderFile(writer);
        writer.close();
        // Releasing the pub lock and closing the write happen together under the entity monitor
        // that getChildList also takes, so a reader sees either the old file or the finished one.
        synchronized(m_entity) {
        unlockPUBFile();
        VmFileIo.closeFileWrite(m_entity.getId(), "pvcsfold");
        }
      }
    } else {
      unlockPUBFile();
    }
  // Show changed children
    if ((saveOps & 0x118) != 0) {
      showChildChanges();
    }
  // Show changed child attributes
    if ((saveOps & PvcsTransactionHelper.CHILD_CHANGED) != 0) {
      showChildAttributes();
    }
    super.doSaveChanges();
  }
  public void unlock() {
    try {
      unlockPUBFile();
    } catch (IOException ioe) {
      throw new PvcsRuntimeException(ioe.getMessage());
    }
    super.unlock();
  }

  //
  // ContaineriIo
  //
  protected PvcsEntityArray getChildList() throws PvcsException, IOException, ClassNotFoundException {
    // The timestamp is taken before reading, so a change made during the read leaves the array
    // stamped older than the file and it will be reloaded.
    long oldUpdate= lastModifiedChildren();
    // Read entries of the pvcsfold file
    Vector list= new Vector();
    Reader reader;
    synchronized(m_entity) {
    reader= VmFileIo.openFileRead(m_entity.getId(),"pvcsfold");
    if (reader != null) {
      VmFileIo.readFolderFile(reader, VmTypeManager.getVmFolder(m_entity.getPvcsEntity()), list);
      reader.close();
    }
    }
    // Sort by name
    if (reader != null) {
      VectorArray a= new VectorArray(list);
      Sorting.sort(a, new LessEntityByName());

      if (MemoryMonitor.POST_SORT_RESET) {
        MemoryMonitor.resetCollationKeys(list);
      }
    }
    return new BaseEntityArray(list, oldUpdate);
  }

  public FileSequenceNumber getChildrenSequenceNumber() {
    // Created on first call and cached, so every later call returns the same sequence number
    // object.
    if (m_childrenSequenceNum == null) {
      PvcsFile dir= ((FileId)m_entity.getId()).getFile();
      PvcsFile pub= new PvcsFile(dir, "pvcsfold.pub");
      m_childrenSequenceNum= new SecondaryFileSequenceNumber(pub, dir);
    }
    return m_childrenSequenceNum;
  }

  /**
   * Write Folder and sub-directory entries to pvcsfold file
   */
  protected void writeFolderFile(PrintWriter writer) throws IOException {
    VmFileIo.writeFolderFile(writer,
          VmTypeManager.getVmFolder(m_entity.getPvcsEntity()));
    if (Debug.getMode() == Debug.VERBOSE) {
      Debug.println("FolderContainerFileIo53=> doSaveChanges using writeFolderFile");
    }
  }
}
