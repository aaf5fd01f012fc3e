/*
 * Specializes folder attribute file handling for projects. New ids are subdirectories made with
 * prefix "P" and suffix ".prj". A new project directory gets a pvcsproj file before the inherited
 * pvcsfold file and transaction support are added. Saving is the folder behavior unchanged.
 */
package pvcs.vm.io.file53;

import java.io.IOException;
import java.io.PrintWriter;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.io.file.FileId;
import pvcs.vm.VmTypeManager;

public class ProjectAttrFileIo53 extends FolderAttrFileIo53 {
  //
  // Maintainence methods
  //
  public void saveChanges() throws PvcsIoException, IOException {
    super.saveChanges();
  }
  /**
   * Creates a new project subdirectory with its default files.
   */
  public PvcsId newId() throws PvcsIdCreationException {
    String path= VmFileIo.createSubDir(
                ((FileId)m_entity.getPvcsEntity().getParent().getId()).getFile(),
                "P", ".prj");
    FileId id= new FileId(
                ((FileId)m_entity.getPvcsEntity().getParent().getId()),
                 path);
    try {
      defaultFile(id);
    } catch (PvcsException e) {
      throw new PvcsIdCreationException(this);
    }
    return id;
  }
  public ProjectArchiveFile53 getProjectArchiveHelper() {
    // The helper is looked up by attribute id and cast, which throws ClassCastException if it is
    // any other type.
    return (ProjectArchiveFile53)m_entity.getInterface(VmTypeManager.VM_PROJECTARCHIVES_ATTRID);
  }
  //
  // ProjectAttrIo
  //
  protected void defaultFile(FileId id) throws PvcsException {
    PrintWriter writer= VmFileIo.openFileWrite(id, "pvcsproj");
    // A null writer means no pvcsproj file is written, and the method goes on to the folder
    // defaults.
    if (writer != null) {
      VmFileIo.writeFormat(writer);
      writer.close();
      VmFileIo.closeFileWrite(id, "pvcsproj");
    }
    // The folder version then registers the transaction support and writes pvcsfold into the same
    // directory.
    super.defaultFile(id);
  }
}
