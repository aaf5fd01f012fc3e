/*
 * Writes a folder's child list to a file named "pvcsproj" in the entity's directory and tracks its
 * change state through "pvcsproj.ser". doSaveChanges reads the transaction's save-op bits to
 * choose the steps: stream the children out, report child changes, and refresh child attributes
 * and the sequence number. It then hands over to the superclass. Folder attribute IOs that need a
 * new directory id are queued by registerIdNeeded. preCommitChanges gives them their ids, and
 * unlock drops the queue. A child of folder type is created with the project type id.
 */
package pvcs.suite.io.file;

import java.io.IOException;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFile;
import pvcs.suite.BaseContainer;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsEntityRange;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.util.Debug;
import pvcs.util.FileSequenceNumber;
import pvcs.util.SecondaryFileSequenceNumber;

public class FolderContainerFileIo extends ContainerFileIo {

  /**
   * The steps run in a fixed order: the child file is written first, then change reports, then
   * attribute refresh, and the superclass save runs last.
   */
  protected void doSaveChanges()
    throws PvcsIoException, IOException {

    if (Debug.getMode() >= Debug.VERBOSE) {
      Debug.println("==== SAVE CHANGES for: " + m_entity.getPvcsEntity().getName());
    }

    int saveOps = getSaveOps();
    // This is the same mask that invalidateChildren checks, so the children it writes here are
    // still cached.
    if ((saveOps & 0x438) != 0) {
      FileIo.streamOutEntityChildren(FileIo.getDirPathAsFile(m_entity), getChildrenFilename(),
        m_entity.getPvcsContainer());
    }
    if ((saveOps & 0x518) != 0) {
      showChildChanges();
    }
    if ((saveOps & PvcsTransactionHelper.CHILD_CHANGED) != 0) {
      showChildAttributes();
      // This runs only for a changed child and only after its attributes have been shown.
      updateChildrenSequenceNumber();
    }
    super.doSaveChanges();
  }


  protected void preCommitChanges()
    throws PvcsIoException, IOException {

    //make sure that for every new sub-directory created, a dir id is acquired
    if (m_newSubDirs != null) {
      // Ids are made before the superclass pre-commit runs, so they exist by the time the commit
      // proceeds.
      for (int i = 0; i < m_newSubDirs.size(); i++) {
        FolderAttrFileIo io = (FolderAttrFileIo) m_newSubDirs.elementAt(i);
        io.newIdMake();
      }
      // The queue is cleared so a later pre-commit does not call newIdMake again on the same
      // entries.
      m_newSubDirs = null;
    }
    super.preCommitChanges();
  }


  protected PvcsEntity createChild(PvcsTypeId typeId, String name, BaseContainer.InitAttributes initAttributes)
    throws PvcsTypeNotFoundException, PvcsIdCreationException,
      PvcsLockedByOtherException, PvcsBadChildTypeException,
      PvcsNonUniqueNameException, PvcsEntityCreationException {

    PvcsEntity entity;

    //internally, folders are disguised as projects
    if (typeId.equals(PvcsTypeManager.FOLDER_TYPEID)) {
      // A folder type id is swapped for the project type id; any other type id is passed through
      // unchanged.
      entity = super.createChild(PvcsTypeManager.PROJECT_TYPEID, name, initAttributes);
    }
    else {
      entity = super.createChild(typeId, name, initAttributes);
    }
    return entity;
  }


  public void unlock() {

    //pending sub-directory id requests are discarded
    m_newSubDirs = null;
    super.unlock();
  }


  //======================================================
  //  Methods called from ContainerFileIo superclass
  //======================================================

  public void invalidateChildren() {

    //don't disturb saved changes
    int saveOps = getSaveOps();
    // The cache is kept while loading is in progress, or while save bits show children waiting to
    // be written by doSaveChanges; dropping it then would lose the pending list.
    if (!m_loadingChildren && ((saveOps & 0x438) == 0)) {
      m_children = null;
      m_childrenSequenceNum = null;
    }
  }


  protected String getChildrenFilename() {
    return "pvcsproj";
  }


  protected void checkLoadChildren() {
    checkLoadChildrenFromFile();
  }


  protected PvcsEntityArray getChildList()
    throws PvcsException, IOException, ClassNotFoundException {
    return getChildListFromFile();
  }


  public PvcsEntityArray queryChildren(PvcsEntityUnaryPredicate test,
                                       PvcsEntityBinaryPredicate sortOrder,
                                       PvcsEntityRange range) {

    // If access is refused, the query never runs.
    checkAccess();                       //exception possible
    return queryChildrenFromFile(test, sortOrder, range);
  }


  public int getChildCount(pvcs.suite.PvcsTypeId typeId) {
    return getChildCountFromFile(typeId);
  }


  //======================================================
  //  Methods recognized as part of a Folder container
  //======================================================

  public FileSequenceNumber getChildrenSequenceNumber() {

    // The object is built once and reused. When the directory path is unavailable, null is
    // returned without caching, so a later call tries again.
    if (m_childrenSequenceNum == null) {
      PvcsFile fileRef = FileIo.getDirPathAsFile(m_entity);
      if (fileRef == null) {
        return null;
      }
      // "pvcsproj.ser" is paired with the directory itself as a secondary reference.
      PvcsFile v2ContainerFileRef = new PvcsFile(fileRef, "pvcsproj.ser");
      m_childrenSequenceNum = new SecondaryFileSequenceNumber(v2ContainerFileRef,
        fileRef);
    }
    return m_childrenSequenceNum;
  }


  //================ protected Methods ===================


  // to be called when a new id is needed for a new folder/project
  protected void registerIdNeeded(FolderAttrFileIo child) {

    // The vector is created on first use. Entries are not checked for duplicates, so a child
    // registered twice gets newIdMake called twice.
    if (m_newSubDirs == null) {
      m_newSubDirs = new Vector(2);
    }
    m_newSubDirs.addElement(child);
  }


  // members
  protected Vector m_newSubDirs;

}
