/*
 * Keeps a project's list of versioned items, each naming an archive, loaded from the project's
 * pvcsfold file. It also keeps two lookup maps, one by canonical archive path and one by name.
 * addProjectArchive, registerProjectArchive and updateProjectArchives first take the project write
 * lock. They then append to pending vectors rather than to the committed list, and showChanges
 * swaps the pending list in, maps the added items and re-sorts. Freshness is judged by comparing
 * the cached load time with the container's children timestamp.
 */
package pvcs.vm.io.file53;

import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Range;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoadException;
import pvcs.suite.LessEntityByName;
import pvcs.suite.MemoryMonitor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.util.Debug;
import pvcs.util.IllegalRegularExprException;
import pvcs.util.MixedFilePath;
import pvcs.vm.VmProject;
import pvcs.vm.VmProjectArchive53;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.io.BaseProjectArchive;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcArchive;

public class ProjectArchiveFile53 extends BaseProjectArchive
  implements VmProjectArchive53 {
  /**
   * Resolved lazily on the first updateProjectArchives call and reused after that.
   */
  static Class vmServicesClass;
  /**
   * Stays at -1 until a load or setLastModified runs, so any real timestamp compares newer.
   */
  protected long m_lastCachedProjectArchives;
  protected Vector m_changedVersionedItems=null;
  protected Vector m_addedVersionedItems=null;
  /**
   * Set only while loadProjectArchivesHelper runs, so a nested load call returns at once instead
   * of reloading.
   */
  protected boolean m_loadingArchives=false;

  public ProjectArchiveFile53(){
    m_lastCachedProjectArchives = -1;
  }
  /**
   * Returns enumeration of VmProjectArchive(s) corresponding to
   * pending changes
   */
  public Enumeration getChangedProjectArchives() {
    if (Debug.getMode() == Debug.VERBOSE) {
      Debug.println("ProjectArchiveFile53.getChangedProjectArchives");
    }

    // While changes are pending, callers see the pending list, including the uncommitted
    // additions.
    if (m_changedVersionedItems != null) {
      return m_changedVersionedItems.elements();
    } else {
      return m_versionedItems.elements();
    }
  }
  /**
   * Set last modified time
   */
  public void setLastModified() {
    if (Debug.getMode() == Debug.VERBOSE) {
      Debug.println("ProjectArchiveFile53.setLastModified");
    }
    m_lastCachedProjectArchives = lastModProjectArchives();
    if (Debug.getMode() == Debug.VERBOSE) {
      Debug.println("  m_lastCachedProjectArchives= "+m_lastCachedProjectArchives);
    }
  }
  /**
   * Commit pending changes made by the add, update or register methods.
   */
  public void showChanges() {
    if (m_changedVersionedItems != null) {
    /*
     * Map the added versioned items so they can be located by archId.
     */
      Enumeration changes= m_addedVersionedItems.elements();
      while (changes.hasMoreElements()) {
        mapArchiveToVersionedItem((VmVersionedItem)changes.nextElement());
      }

      m_versionedItems= m_changedVersionedItems;
      // Clearing the pending vectors makes the next add start again from a clone of the new
      // committed list.
      m_changedVersionedItems= null;
      m_addedVersionedItems= null;
    /*
     * Re-sort array after additions
     */
      VectorArray a= new VectorArray(m_versionedItems);
      Sorting.sort(a, new LessEntityByName());

      if (MemoryMonitor.POST_SORT_RESET) {
        MemoryMonitor.resetCollationKeys(m_versionedItems);
      }

    }
  }
  /**
   * Map VersionedItem by its canonical archive path and by its name.
   */
  protected synchronized void mapArchiveToVersionedItem(VmVersionedItem vitem) {
    String archId= vitem.getArchivePath();
    String key= MixedFilePath.getCanonicalPath(archId);
    // The archive map can hold several items under one key, which is why the debug output counts
    // and lists every entry for the key.
    m_versionedItemsByArchId.add(key, vitem);
    m_versionedItemsByName.add(vitem.getName(), vitem);
    m_transId++;
    if (Debug.getMode() == Debug.VERBOSE) {
      Debug.println("ProjectArchive.mapArchiveToVersionedItem");
      Debug.println("   ArchiveId= "+archId);
      Debug.println("   VI Count=  "+m_versionedItemsByArchId.count(key));
      Range range= m_versionedItemsByArchId.equalRange(key);
      while (!range.begin.equals(range.end)) {
        PvcsEntity entity= (PvcsEntity)((Pair)(range.begin.get())).second;
        Debug.println("     VItem=   "+entity.getName()+" Id: "+entity.getId());
        range.begin.advance();
      }
    }
  }
  /**
   * Remove VersionedItem to ArchiveId mapping.
   */
  protected synchronized void removeVersionedItemFromArchive(VmVersionedItem vitem) {
    String archId= vitem.getArchivePath();
    String key= MixedFilePath.getCanonicalPath(archId);
    Range range= m_versionedItemsByArchId.equalRange(key);
    while (!range.begin.equals(range.end)) {
      // Matching is by identity, and only the first matching entry is removed; the name map is
      // left unchanged.
      if (((VmVersionedItem)((Pair)(range.begin.get())).second) == vitem) {
        m_versionedItemsByArchId.remove(range.begin);
        break;
      }
      range.begin.advance();
    }
    if (Debug.getMode() == Debug.VERBOSE) {
      Debug.println("ProjectArchive.removeVersionedItemFromArchive");
      Debug.println("   ArchiveId= "+archId);
      Debug.println("   VI Count=  "+m_versionedItemsByArchId.count(key));
      Range range2= m_versionedItemsByArchId.equalRange(key);
      while (!range2.begin.equals(range2.end)) {
        PvcsEntity entity= (PvcsEntity)((Pair)(range2.begin.get())).second;
        Debug.println("     VItem=   "+entity.getName()+" Id: "+entity.getId());
        range2.begin.advance();
      }
    }
    // The transaction counter advances even when no entry matched.
    m_transId++;
  }
  /**
   * The cached archives are out of sync when they are older than the
   * container's last modification, unless a project archive is being added.
   */
  public boolean inSyncProjectArchives() {
    boolean inSync;
    if (m_versionedItems == null) {
      inSync= false;
    } else {
      // While an archive add is in progress the cache is reported in sync regardless of
      // timestamps. Otherwise, for example, cached 100 against last modified 120 gives false, and
      // 120 against 120 gives true.
      if (projectIo().isProjectArchiveBeingAdded()){
        inSync= true;
      } else {
        inSync= m_lastCachedProjectArchives >= lastModProjectArchives();
      }
    }

    if (Debug.getMode() == Debug.VERBOSE) {
        Debug.println("ProjectArchiveFile53.inSyncProjectArchvies");
        Debug.println("  inSync= "+inSync);
    }
    return inSync;
  }
  /**
   * Load the versioned items from the pvcsfold file
   */
  public void loadProjectArchives(){
    // The flag is read before entering the monitor, so a call that finds a load already flagged
    // returns without loading.
    boolean loading= m_loadingArchives;
    synchronized(this) {

      if (loading)
      {
        return;
      }
      try
      {
        m_loadingArchives=true;
        loadProjectArchivesHelper();
      } finally {
        m_loadingArchives=false;
      }
    }
  }
  protected void loadProjectArchivesHelper(){

    // The existing vector is emptied in place, so references to m_versionedItems held elsewhere
    // see the reload.
    if (m_versionedItems == null) {
      m_versionedItems= new Vector();
    } else {
      m_versionedItems.removeAllElements();
    }

    m_versionedItemsByArchId.clear();
    m_versionedItemsByName.clear();

    try {
    // Read folder file
    Reader reader= null;

      synchronized(m_entity){
      reader= VmFileIo.openFileRead(m_entity.getId(),
                                    "pvcsfold");
      // With no pvcsfold file the list and maps stay empty and the cached timestamp is not
      // updated, so the cache still reads as out of sync.
      if (reader == null) {
        return;
      }
      VmFileIo.readFolderFileForProjectArchives(reader, VmTypeManager.getVmProject(m_entity.getPvcsEntity()), m_versionedItems);
      reader.close();
      }//end synchronized
      // Map VersionedItem array to Archive Id
      Enumeration archives= m_versionedItems.elements();
      while (archives.hasMoreElements()) {
        mapArchiveToVersionedItem((VmVersionedItem)archives.nextElement());
      }
    // Sort Vector array;

      VectorArray a= new VectorArray(m_versionedItems);
      Sorting.sort(a, new LessEntityByName());

      if (MemoryMonitor.POST_SORT_RESET) {
        MemoryMonitor.resetCollationKeys(m_versionedItems);
      }

      if (Debug.getMode() == Debug.VERBOSE) {
          Debug.println("ProjectArchiveFile53.loadProjectArchives");
          Debug.println("   Archives= "+m_versionedItemsByArchId.size());
      }
      // The timestamp is recorded only after a complete load.
      m_lastCachedProjectArchives= lastModProjectArchives();
    } catch (ThreadDeath e) {
      throw e;
    } catch (Throwable e) {
      throw new PvcsLoadException(e);
    }
  }
  /**
   * Add a project archive, returning the already registered
   * versioned item if there is one.
   */
  public VmVersionedItem addProjectArchive(String folderPath, String archivePath)
                         throws PvcsLockedByOtherException {
    if (Debug.getMode() == Debug.VERBOSE) {
      Debug.println("ProjectArchiveFile53.addProjectArchive");
    }

    // The lock comes first, so a caller that cannot get it changes nothing.
    projectIo().lock(EntityFileIo53.PROJ_ARCHIVE_ADDED);    // get write lock
    // Return previously registered VmProjectArchive
    String archId= MixedFilePath.getCanonicalPath(archivePath);
    VmVersionedItem vitem= (VmVersionedItem)m_versionedItemsByArchId.get(archId);
    if (vitem != null) {
      return vitem;
    }
    vitem= createVersionedItem(folderPath, archivePath);
    if (m_changedVersionedItems == null) {
      // The first pending change clones the committed list, so later additions build on it without
      // touching m_versionedItems before showChanges.
      m_changedVersionedItems= (Vector)m_versionedItems.clone();
      m_addedVersionedItems= new Vector();
    }
    m_changedVersionedItems.addElement(vitem);
    m_addedVersionedItems.addElement(vitem);
    return vitem;
  }
  /**
   * Add versioned items for all archive files found in the given
   * VCS-Directories. The changes stay pending until showChanges is called.
   */
  public void updateProjectArchives(Enumeration abspaths) throws
                                                     PvcsLockedByOtherException,
                                                     VmArchiveIOException,
                                                     PvcsIoException,
                                                     PvcsException,
                                                     IOException {
    VmProject project=
       VmTypeManager.getVmProject(m_entity);
    VmProjectRoot root=
       VmTypeManager.getVmProjectRoot(project.getParent(VmTypeManager.VM_ROOT_ATTRID));
    if (Debug.getMode() == Debug.VERBOSE) {
        Debug.println("ProjectArchiveFile53.updateProjectArchives");
    }
    // Ensure container is in sync
    if (!projectIo().inSyncChildren() ) {
      projectIo().loadChildren();
    }

    // Ensure that locked condition gets commited
    projectIo().lock(EntityFileIo53.PROJ_ARCHIVE_ADDED);

    // Clear lookup maps
    m_versionedItemsByArchId.clear();
    m_versionedItemsByName.clear();
    if (m_changedVersionedItems == null) {
      m_changedVersionedItems= new Vector();
      m_addedVersionedItems= new Vector();
    }

    VmSvcArchive vmSvcArchive= ((VmServices)m_entity.getType().
                                getTypeMgr().getConnection().getInterface((vmServicesClass==null) ?
                                (vmServicesClass= classForName("pvcs.vm.services.VmServices")) : vmServicesClass)).getVmSvcArchive();

    while (abspaths!=null && abspaths.hasMoreElements()) {
      // Each path has its reference-directory suffix removed before searching, e.g. "/vcs/a(ref)"
      // becomes "/vcs/a".
      String ref= stripRefDir((String)abspaths.nextElement());
      if (Debug.getMode() == Debug.VERBOSE) {
        Debug.println("   VCSDIR="+ref);
      }
    // Populate archives
      Vector fList=new Vector();
      Vector fInfo=new Vector();
      try {
        // A null pattern searches the directory without a wildcard.
        vmSvcArchive.archiveSearch(null, ref, fList, fInfo);
      }
      catch(IllegalRegularExprException e ){
        // No wildcard is passed, so no expression can be illegal
      }
      // Create VersionedItem array
      Enumeration farchives = fList.elements();
      while (farchives!=null && farchives.hasMoreElements())
      {
        String archive = (String)farchives.nextElement();
        archive=MixedFilePath.addLeaf(ref,archive);

        // The item's name comes from the project's work item name for the archive that the root
        // resolves for this path.
        PvcsEntity vitem= createVersionedItem(project.getWorkItemName(root.getArchive(archive)), archive);
        if (Debug.getMode() == Debug.VERBOSE) {
          Debug.println("      ArchiveId= "+archive);
          Debug.println("      VItem    = "+vitem.getName());
        }
        m_changedVersionedItems.addElement(vitem);
        m_addedVersionedItems.addElement(vitem);
      }
    }
  }

  //
  // Local methods
  //
  public void registerProjectArchive(VmVersionedItem vitem)
                         throws PvcsLockedByOtherException{
    if (Debug.getMode() == Debug.VERBOSE) {
      Debug.println("ProjectArchiveFile53.registerProjectArchive");
    }

    projectIo().lock(EntityFileIo53.PROJ_ARCHIVE_ADDED);    // get write lock
    // Skip an already registered archive
    String archId= vitem.getArchivePath();
    String key= MixedFilePath.getCanonicalPath(archId);

    // An archive already in the committed map is skipped without creating anything.
    if (m_versionedItemsByArchId.get(key) != null) {
      return;
    }

    // A new item is built from the given item's name and archive path; the passed object itself is
    // not stored.
    VmVersionedItem newVitem= createVersionedItem(vitem.getName(), archId);
    if (m_changedVersionedItems == null) {
      m_changedVersionedItems= (Vector)m_versionedItems.clone();
      m_addedVersionedItems= new Vector();
    }

    m_changedVersionedItems.addElement(newVitem);
    m_addedVersionedItems.addElement(newVitem);

  }
  public void unRegisterProjectArchive(VmVersionedItem vitem)
                           throws PvcsLockedByOtherException{
    // Nothing to do
  }
  private long lastModProjectArchives() {
    return m_entity.getPvcsContainer().lastModifiedChildren();
  }
  private ProjectContainerFileIo53 projectIo(){
    return (ProjectContainerFileIo53)m_entity.getPvcsContainer();
  }
  /**
   * Remove the reference-directory part starting at "(".
   */
  private String stripRefDir(String path) {
    // Everything from the first "(" onward is dropped, e.g. "dir(ref)" gives "dir"; a path without
    // "(" is returned unchanged.
    int index= path.indexOf("(");
    if (index == -1) {
      return path;
    }
    return path.substring(0,index);
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // The checked lookup failure becomes a NoClassDefFoundError, so callers need not declare it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
