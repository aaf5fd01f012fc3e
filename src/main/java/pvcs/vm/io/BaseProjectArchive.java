/*
 * Keeps an in-memory index of the versioned items found under one project entity, grouped by
 * canonical archive path and by name, and built on demand. loadProjectArchives walks the entity's
 * container tree and passes each versioned item to mapArchiveToVersionedItem. For the first item
 * of each archive, that method also creates a separate entity that stands for the archive, and
 * register and unregister later update the same structures. Public readers first check access
 * through an ACM validate event, then load lazily while the list is still null. m_transId grows on
 * every change, so callers holding a value from getProjectArchives can ask
 * isVersionedItemListStale; init must run first, since most methods use m_entity.
 */
package pvcs.vm.io;

import com.objectspace.jgl.HashMap;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Range;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.event.PvcsEventSource;
import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.suite.BaseContainer;
import pvcs.suite.EntityValidateEvent;
import pvcs.suite.LessEntityByName;
import pvcs.suite.MemoryMonitor;
import pvcs.suite.PvcsAcm;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsInconsistentTypeException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.WorkPathAttribute;
import pvcs.util.Debug;
import pvcs.util.MixedFilePath;
import pvcs.vm.VmProjectArchive;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;

public class BaseProjectArchive implements VmProjectArchive {

    /**
     * Project entity whose container tree is searched and which becomes the parent of every
     * archive entity created here; set only by init.
     */
    protected PvcsEntityCore m_entity;
    /**
     * Sorted list of the archive entities only, not the registered items; null means nothing has
     * been loaded yet, which inSyncProjectArchives reports as out of sync.
     */
    protected Vector m_versionedItems;
    /**
     * Change counter raised once per mapped or removed item, including during a full reload, and
     * never reset, so a value handed out earlier compares lower after any change.
     */
    protected int m_transId = 0;
    /**
     * The true argument lets one key hold several values: each canonical archive path maps to its
     * archive entity plus every item registered against it.
     */
    protected HashMap m_versionedItemsByArchId = new HashMap(true);
    /**
     * Holds only archive entities, keyed by the item name they were created with; duplicates are
     * allowed because different archives can share a name.
     */
    protected HashMap m_versionedItemsByName = new HashMap(true);
    /**
     * Cached Class for PvcsAcm, filled on first use in hasAccess.
     */
    static Class pvcsAcmClass;


    /**
     * The list starts null so the first reader triggers loadProjectArchives.
     */
    public BaseProjectArchive() {
        m_versionedItems = null;
    }


//*******************************************************************************
// Protected methods.
//*******************************************************************************

    protected synchronized void mapArchiveToVersionedItem(VmVersionedItem vi) {
        // Paths are canonicalised so that different spellings of one archive path share a key; the
        // raw path is kept only for the debug output.
        String archId = vi.getArchivePath();
        String canonArchId = MixedFilePath.getCanonicalPath(archId);
        // First item for this archive: create the entry that represents the archive itself.
        if (m_versionedItemsByArchId.get(canonArchId) == null) {
            PvcsEntity entity = createVersionedItem(vi.getName(), vi.getArchivePath());
            m_versionedItemsByArchId.add(canonArchId, entity);
            m_versionedItemsByName.add(entity.getName(), entity);
            m_versionedItems.addElement(entity);
        }
        // Every item, including the first, is also stored under the key, so a new archive leaves
        // two entries: its archive entity and this item.
        m_versionedItemsByArchId.add(canonArchId, vi);
        // Counted per item, so a reload of three items raises m_transId by three.
        m_transId++;
        if (Debug.getMode() == Debug.VERBOSE) {
            Debug.println("ProjectArchive.mapArchiveToVersionedItem");
            Debug.println("   ArchiveId= " + archId);
            Debug.println("   VI Count=  " + m_versionedItemsByArchId.count(canonArchId));
            Range range = m_versionedItemsByArchId.equalRange(canonArchId);
            while (!range.begin.equals(range.end)) {
                PvcsEntity entity = (PvcsEntity)((Pair)range.begin.get()).second;
                Debug.println("     VItem=   " + entity.getName() + " Id: " + entity.getId());
                range.begin.advance();
            }
        }
    }

    protected synchronized void removeVersionedItemFromArchive(VmVersionedItem vi) {
        String archId = vi.getArchivePath();
        String canonArchId = MixedFilePath.getCanonicalPath(archId);
        // Walks all values under this archive, dropping the one that is identical to vi and
        // counting the rest.
        Range range = m_versionedItemsByArchId.equalRange(canonArchId);
        int count = 0;
        while (!range.begin.equals(range.end)) {
            if (((VmVersionedItem)((Pair)range.begin.get()).second) == vi)
                m_versionedItemsByArchId.remove(range.begin);
            else
                count++;
            range.begin.advance();
        }
        if (Debug.getMode() == Debug.VERBOSE) {
            Debug.println("ProjectArchive.removeVersionedItemFromArchive");
            Debug.println("   ArchiveId= " + archId);
            Debug.println("   VI Count=  " + m_versionedItemsByArchId.count(canonArchId));
            range = m_versionedItemsByArchId.equalRange(canonArchId);
            while (!range.begin.equals(range.end)) {
                PvcsEntity entity = (PvcsEntity)((Pair)range.begin.get()).second;
                Debug.println("     VItem=   " + entity.getName() + " Id: " + entity.getId());
                range.begin.advance();
            }
        }
        // Only the archive's own entry is left: drop it as well.
        if (count == 1) {
            PvcsEntity entity = (VmVersionedItem)m_versionedItemsByArchId.remove(canonArchId);
            range = m_versionedItemsByName.equalRange(entity.getName());
            while (!range.begin.equals(range.end)) {
                if (entity == ((VmVersionedItem)((Pair)range.begin.get()).second)) {
                    m_versionedItemsByName.remove(range.begin);
                    break;
                }
                range.begin.advance();
            }
            m_versionedItems.removeElement(entity);
        }
        // Raised even when vi was not found under the archive.
        m_transId++;
    }

    /**
     * Builds a new versioned-item entity under m_entity with work path "." and the given archive
     * path, gives it a fresh PvcsId, registers it with that id's locator and runs the type's
     * postCreate before wrapping it. The checked creation exceptions are rethrown as unchecked
     * ones, so callers such as mapArchiveToVersionedItem declare none.
     */
    protected VmVersionedItem createVersionedItem(String projectName, String archivePath){
        try {
            Hashtable attrs = new Hashtable(2);
            attrs.put(WorkPathAttribute.WORKPATHID, ".");
            attrs.put(VmTypeManager.ARCHPATH, archivePath);
            
            PvcsEntityCore newEntity = m_entity.getTypeMgr().
                                newEntity(VmTypeManager.VERSIONEDITEM_TYPEID);
            newEntity.loadAttribute(PvcsTypeManager.PARENTREF, m_entity.getPvcsEntity());
            newEntity.loadAttribute(PvcsTypeManager.PARENTPVCSID,
                m_entity.getId());
            newEntity.loadAttribute(PvcsTypeManager.NAMEID, projectName);
            BaseContainer.InitAttrsFromHashtable initAttrs = new BaseContainer.InitAttrsFromHashtable(attrs);
            initAttrs.load(newEntity.getPvcsEntity());
            
            PvcsId newId = newEntity.getPvcsAttributeHelper().newId();
            newEntity.loadAttribute(PvcsTypeManager.PVCSID, newId);
            PvcsEntity pvcsEntity = newId.getLocator().registerEntity(newEntity).getPvcsEntity();
            newEntity.getType().postCreate(pvcsEntity, new Object[] { pvcsEntity });
            return VmTypeManager.getVmVersionedItem(pvcsEntity); 
        } catch (PvcsTypeNotFoundException e) {
            throw new PvcsInconsistentTypeException(VmTypeManager.VERSIONEDITEM_TYPEID); 
        } catch (PvcsIdCreationException e) {
            throw new PvcsRuntimeException(e.getMessage());
        } catch (PvcsEntityCreationException e) {
            throw new PvcsRuntimeException(e.getMessage());
        }
    }

    /**
     * Returns null both when access is denied and when no archive is mapped under the canonical
     * form of the file name.
     */
    public VmVersionedItem getProjectArchive(String archiveFilename) {
        if (!hasAccess()) return null;
        if (!inSyncProjectArchives()) {
            loadProjectArchives();
        }
        String canonArchId = MixedFilePath.getCanonicalPath(archiveFilename);
        return (VmVersionedItem)m_versionedItemsByArchId.get(canonArchId);
    }

    /**
     * The name is matched as given, without canonicalising; access denial yields an empty
     * enumeration rather than null.
     */
    public Enumeration getProjectArchivesByName(String projectName) {
        Vector projects = new Vector();
        if (hasAccess()) {
            if (!inSyncProjectArchives()) {
                loadProjectArchives();
            }
            Range range = m_versionedItemsByName.equalRange(projectName);
            while (!range.begin.equals(range.end)) {
                projects.addElement(((Pair)range.begin.get()).second);
                range.begin.advance();
            }
        }
        return projects.elements();
    }

    /**
     * Appends the archive entities to the caller's vector without clearing it, and returns the
     * counter value to pass to isVersionedItemListStale later. When access is denied nothing is
     * appended but the counter is still returned.
     */
    public int getProjectArchives(Vector projectArchives) {
        if (!hasAccess()) return m_transId;
        if (!inSyncProjectArchives()) {
            loadProjectArchives();
        }
        if (Debug.getMode() == Debug.VERBOSE) {
            Debug.println("ProjectArchive.getProjectArchives");
        }
        projectArchives.ensureCapacity(m_versionedItems.size());
        for (Enumeration enumeration = m_versionedItems.elements(); 
                enumeration.hasMoreElements(); ) {
            projectArchives.addElement(enumeration.nextElement());
        }
        return m_transId;
    }

    /**
     * Stale when something changed after the caller's snapshot, for example snapshot 5 against a
     * current 7, or when nothing is loaded even though the counters match.
     */
    public boolean isVersionedItemListStale(int transId) {
        int count = 0;
        boolean rc = false;
        if (Debug.getMode() == Debug.VERBOSE) {
            Debug.println("ProjectArchive.isVersionedItemListStale");
            Debug.println("  parameter tId= " + transId);
            Debug.println("  class     tId= " + m_transId);
        }
        if (m_transId > transId)
            rc = true;
        else if (inSyncProjectArchives())
            rc = false;
        else
            rc = true;
        return rc;
    }

    public boolean inSyncProjectArchives() {
        if (Debug.getMode() == Debug.VERBOSE) {
            Debug.println("ProjectArchive.inSyncProjectArchvies");
            Debug.println("  inSync= " + (m_versionedItems != null));
        }
        // There is a race condition here.  If the Vector object is not null,
        // then somebody else may try to load the Vector while a client is
        // iterating the vector.  

        return (m_versionedItems != null);
    }

    /**
     * Rebuilds the list and both maps from scratch under the instance lock, then sorts the list by
     * name.
     */
    public synchronized void loadProjectArchives() {
        if (m_versionedItems == null) 
            m_versionedItems = new Vector();
        else            
            m_versionedItems.removeAllElements();

        m_versionedItemsByArchId.clear();
        m_versionedItemsByName.clear();
        try {
            Enumeration enumeration = (m_entity.getPvcsContainer()).elements();
            searchForVersionedItems(enumeration);
            Sorting.sort(new VectorArray(m_versionedItems), 
                new LessEntityByName());
            if (MemoryMonitor.POST_SORT_RESET) {
                MemoryMonitor.resetCollationKeys(m_versionedItems);
            }
            if (Debug.getMode() == Debug.VERBOSE) {
                Debug.println("ProjectArchive.loadProjectArchives");
                Debug.println("   Archives= " + m_versionedItemsByArchId.size());
            }
        } catch (ThreadDeath te) {
            throw te;
        } catch (Throwable t) {
            throw new PvcsLoadException(t);
        }
    }

    public void registerProjectArchive(VmVersionedItem vi) throws PvcsLockedByOtherException {
        if (!inSyncProjectArchives())  {
            loadProjectArchives();
        }
        if (Debug.getMode() == Debug.VERBOSE) {
            Debug.println("ProjectArchive.registerProjectArchive");
        }
        // Re-sorting is needed because a new archive entity is appended to the end of the list;
        // mapping and sorting share one lock so readers never see the unsorted state.
        synchronized (this) {
            mapArchiveToVersionedItem(vi);
            Sorting.sort(new VectorArray(m_versionedItems), new LessEntityByName());
            if (MemoryMonitor.POST_SORT_RESET) {
                MemoryMonitor.resetCollationKeys(m_versionedItems);
            }
        }
    }

    public void unRegisterProjectArchive(VmVersionedItem vi) throws PvcsLockedByOtherException {
        if (!inSyncProjectArchives())  {
            loadProjectArchives();
        }
        if (Debug.getMode() == Debug.VERBOSE) {
            Debug.println("ProjectArchive.unRegisterProjectArchive");
        }
        // No re-sort follows, because removing an element from a Vector keeps the order of the
        // rest.
        removeVersionedItemFromArchive(vi);
    }


    public void init(PvcsEntityCore entity) {
        m_entity = entity;
    }

    /**
     * Fires a validate event for the project entity and reads the answer left on the source. Only
     * an answer of "AccessDenied", in any case, refuses access; a null answer allows it.
     */
    private boolean hasAccess() {
        PvcsEventSource source = new PvcsEventSource();
        EntityValidateEvent event = new EntityValidateEvent(source, 
            m_entity.getPvcsEntity(), 65537);
        PvcsAcm pvcsAcm = 
            (PvcsAcm)m_entity.getTypeMgr().getConnection().
                        getInterface(pvcsAcmClass == null 
                            ? (pvcsAcmClass = classForName("pvcs.suite.PvcsAcm"))
                            : pvcsAcmClass);
        pvcsAcm.fireEntityValidateEvent(event);
        String  object = (String)source.getAnswer();
        return !(object != null && object.equalsIgnoreCase("AccessDenied"));
    }

    /**
     * Depth-first search of a container: VM projects are skipped without descending into them,
     * versioned items are mapped, and other containers with children are searched recursively.
     */
    private void searchForVersionedItems(Enumeration container) {
        while (container.hasMoreElements()) {
            PvcsEntity entity = (PvcsEntity)container.nextElement();
            if (entity.isA(VmTypeManager.VM_PROJECT_ATTRID)) continue;
            if (entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
                VmVersionedItem vitem = VmTypeManager.getVmVersionedItem(entity);
                mapArchiveToVersionedItem(vitem);
            } else if (entity.isContainer() && 
                (entity.getPvcsContainer()).hasChildren()) {
                    searchForVersionedItems((entity.getPvcsContainer()).elements());
            }
        }        
    }

    /**
     * Turns the checked lookup failure into an error, so hasAccess can resolve the class inline
     * without a throws clause.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
