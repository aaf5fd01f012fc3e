package pvcs.vm.io.file53;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFile;
import pvcs.suite.BaseEntityArray;
import pvcs.suite.EntityCore;
import pvcs.suite.LessEntityByName;
import pvcs.suite.MemoryMonitor;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.suite.io.file.FileId;
import pvcs.util.Debug;
import pvcs.util.FileSequenceNumber;
import pvcs.util.SecondaryFileSequenceNumber;
import pvcs.vm.VmTypeManager;

/**
 * This is the IO module for <CODE>ProjectContainer</CODE>.
 */
public class ProjectContainerFileIo53  extends FolderContainerFileIo53
{

   /**
    * Locks this entity and loads the project archives
    * if necessary.
    */
   public void lock(int opMask) throws PvcsLockedByOtherException
   {
      /**
       * Lock the file.
       */
      int saveOps = getPvcsTransactionHelper().getSaveOps();
      // The pending save mask is read before super.lock so it reflects operations already queued,
      // not the ones this call adds.
      super.lock(opMask);
      /**
       * We need to load projectArchives if we build the semaphore
       * and the archive portion is out of syn with the file.
       */
      if(  (opMask & saveOps) != opMask )
      {
         // Same flag set that isProjectArchiveBeingAdded tests; only these operations touch the
         // project archive list, so only they need it current.
         if(  ((opMask & PvcsTransactionHelper.CHILD_CHANGE_MASK) != 0) || ((opMask & EntityFileIo53.PROJ_ARCHIVE_ADDED) != 0)
            )
         {
            ProjectArchiveFile53 projectArchiveHelper = getProjectArchiveHelper();
            // Reload only when out of sync, so repeated locks for archive work do not reread the
            // archive list each time.
            if (!projectArchiveHelper.inSyncProjectArchives())
            {
               projectArchiveHelper.loadProjectArchives();
            }
         }
      }
   }

   /**
    * Saves the changes and shows them to the project archives.
    */
   protected void doSaveChanges() throws PvcsIoException, IOException
   {
      /**
       * Save the changes.
       */
      super.doSaveChanges();

      /*
       * Show the changes
       */
      getProjectArchiveHelper().showChanges();

      /**
       * Set last modified for ProjectArchive.
       */
      getProjectArchiveHelper().setLastModified();
   }

   /**
    * Returns sorted array of children for this project.
    */
   protected PvcsEntityArray getChildList()
   throws PvcsException, IOException, ClassNotFoundException
   {
      /**
       * Get last modified date.
       */
      long lastModified = lastModifiedChildren();

      /**
       * Open the children lists.
       */
      Vector entities = new Vector();
      // Folder children are read first and project archives are appended to the same vector;
      // either file may be absent, in which case it contributes nothing.
      Reader r = VmFileIo.openFileRead(m_entity.getId(), "pvcsfold");
      if (r != null)
      {
         VmFileIo.readProjectFolderFile(r,
                                            VmTypeManager.getVmProject(m_entity.getPvcsEntity()),
                                            entities);
         r.close();
      }
      // A null reader means the file does not exist; the list then holds only whatever the folder
      // file supplied, possibly nothing.
      r = VmFileIo.openFileRead(m_entity.getId(), "pvcsproj");
      if (r != null)
      {
         VmFileIo.readProjectFile(r, m_entity.getPvcsContainer(), entities);
         r.close();
      }

      /**
       * Sort the children.
       */
      Sorting.sort(new VectorArray(entities), new LessEntityByName());

      /**
       * Reset memory.
       */
      if (MemoryMonitor.POST_SORT_RESET)
         MemoryMonitor.resetCollationKeys(entities);

      // The timestamp is taken before the files are read, so a change made during the read leaves
      // the list looking older than the files and it is reloaded later.
      return new BaseEntityArray(entities, lastModified);
   }

   /**
    * Implements the getChildrenSequenceNumber method as part of the PvcsEntityIo interface.
    */
   public FileSequenceNumber getChildrenSequenceNumber()
   {
      // Built lazily once and cached; it tracks both the folder and project pub files, so a change
      // to either one changes the children sequence.
      if (m_childrenSequenceNum == null)
      {
         PvcsFile dir = ((FileId) m_entity.getId()).getFile();
         PvcsFile folderFile = new PvcsFile(dir, "pvcsfold.pub");
         PvcsFile projFile = new PvcsFile(dir, "pvcsproj.pub");
         m_childrenSequenceNum = new SecondaryFileSequenceNumber(folderFile, projFile);
      }

      return m_childrenSequenceNum;
   }

   /**
    * Creates a child entity of the given type.
    */
   public PvcsEntity createChild(PvcsTypeId typeId, String entityName, Hashtable attrInit)
   throws PvcsTypeNotFoundException, PvcsLockedByOtherException, PvcsIdCreationException,
          PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsEntityCreationException
   {
      /**
       * Create the ProjectArchive or else pass
       * it up to the normal mechanism.
       */
      PvcsEntity projectArchive = null;
      // Versioned items are not created through the normal container path; they become entries in
      // the project archive list.
      if (typeId.equals(VmTypeManager.VERSIONEDITEM_TYPEID))
      {
         String archPath = (String) attrInit.get(VmTypeManager.ARCHPATH);
         // Without an explicit archive path, the path is taken from the name of the archive entity
         // given under the archive attribute; that attribute must then be present and resolve to
         // an archive.
         if (archPath == null)
         {
            Object archiveName = attrInit.get(VmTypeManager.ARCHIVE_ATTRID);
            archPath = VmTypeManager.getVmArchive(EntityCore.objectToEntity(archiveName)).getName();
         }
         projectArchive = getProjectArchiveHelper().addProjectArchive(entityName, archPath);
      }
      else
         projectArchive = super.createChild(typeId, entityName, attrInit);
      return projectArchive;
   }

   /**
    * Returns true if the pending save operations include any of the
    * project archive operation flags.
    */
   public boolean isProjectArchiveBeingAdded()
   {
      boolean isProjectArchiveBeingAdded = false;
      int saveOps = getSaveOps();
      // A nonzero result on any bit in 0x438 or on 0x10000 counts, matching the test in lock.
      if (((saveOps & PvcsTransactionHelper.CHILD_CHANGE_MASK) != 0) || ((saveOps & EntityFileIo53.PROJ_ARCHIVE_ADDED) != 0))
         isProjectArchiveBeingAdded = true;
      return isProjectArchiveBeingAdded;
   }

   /**
    * Get's the ProjectArchiveHelper interface
    * Common logic needed by the file io's.
    * @return ProjectArchiveHelper
    */
   public ProjectArchiveFile53 getProjectArchiveHelper()
   {
      // The cast assumes the entity exposes its project archives interface as a
      // ProjectArchiveFile53.
      return (ProjectArchiveFile53)m_entity.getInterface(VmTypeManager.VM_PROJECTARCHIVES_ATTRID);
   }

   /**
    *  Writes the project folder file for this project.
    */
   protected void writeFolderFile(PrintWriter pw)
   throws IOException
   {
      // The debug line fires only when the debug mode equals exactly 4.
      VmFileIo.writeProjectFolderFile(pw, VmTypeManager.getVmProject(m_entity.getPvcsEntity()));
      if (Debug.getMode() == Debug.VERBOSE)
         Debug.println("ProjectContainerFileIo53=> doSaveChanges using writeProjectFolderFile");
   }


} // end of class ProjectContainerFileIo53
