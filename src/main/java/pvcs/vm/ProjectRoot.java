/*
 * Resolves and creates archive entities for a version-manager project root. Archives are found
 * through a cache keyed by the canonical form of their path. On a miss, getArchive builds a new
 * Archive entity under a lazily created archive-parent container and registers it with the
 * locator. newArchive evicts any cached entry for the name, creates the entity through the same
 * parent, and then runs creation and the optional attribute changes. inSameDb compares two
 * entities by their root ancestors, and disposeRoot drops the cache and parent references after
 * the base disposal.
 */
package pvcs.vm;

import java.util.Dictionary;
import java.util.Hashtable;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.jre.JRESupport;
import pvcs.suite.BaseProjectRoot;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsInvalidTypeConfiguration;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.util.MixedFilePath;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.VmsContext;

public class ProjectRoot extends BaseProjectRoot implements VmProjectRoot {


    // -------------------------------------------------------------------------
    // Static API
    // -------------------------------------------------------------------------


    /**
     * Returns true if the two specified entities reside in the same database,
     * otherwise false.
     */
     public static boolean inSameDb(PvcsEntity pvcsObj1, PvcsEntity pvcsObj2) {
        // A null on either side yields false, so two nulls are never reported as the same
        // database.
        if (pvcsObj1 == null || pvcsObj2 == null) return false;
        // Each entity that is not itself a root is replaced by its root ancestor, so an archive
        // and a project under the same root compare equal.
        if (!pvcsObj1.isA(VmTypeManager.VM_ROOT_ATTRID)) {
            pvcsObj1 = pvcsObj1.getParent(VmTypeManager.VM_ROOT_ATTRID);
        }
        if (!pvcsObj2.isA(VmTypeManager.VM_ROOT_ATTRID)) {
            pvcsObj2 = pvcsObj2.getParent(VmTypeManager.VM_ROOT_ATTRID);
        }
        return pvcsObj1.equals(pvcsObj2);
     }


    // -------------------------------------------------------------------------
    // Implementation
    // -------------------------------------------------------------------------
    
    
    /**
     * Registers the specified archive entity in the local locator and
     * returns an interface that can be used to access the archive's contents.
     */
    public synchronized VmArchive getArchive(String archiveName) {
        // Work happens under the instance lock, so two threads asking for the same name get one
        // cached Archive.
        Object requester = null;
        
        try {
            // The lookup canonicalizes the name, so different spellings of the same path hit the
            // same entry.
            Archive arch = (Archive) getArchiveFromCache(archiveName);
            // On a miss, a fresh core of the archive type is made, given its name and parent
            // container, cached, and only then registered with its locator.
            if (arch == null) { // cache miss
                PvcsContainer cont = getArchiveParent();
                PvcsEntityCore core =
                    m_entity.getType().getTypeMgr().newEntity(VmTypeManager.ARCHIVE_TYPEID);
                arch = (Archive) core.getInterface(VmTypeManager.ARCHIVE_ATTRID);
                arch.initArchive(archiveName, cont);
                addArchiveToCache(arch);
                core.getId().getLocator().registerEntity(core);
            }
            return arch;
        } catch(PvcsTypeNotFoundException ex) {
            // A missing archive type is turned into an unchecked configuration exception naming
            // that type id.
            throw new PvcsInvalidTypeConfiguration(VmTypeManager.ARCHIVE_TYPEID);
        }
    }


    public VmArchive getCachedArchive(String archiveName) {
        // Unlike getArchive, nothing is created or registered: a miss returns null, and no lock is
        // taken.
        return getArchiveFromCache(archiveName);
    }


    /**
     * Creates a new vm archive with the specified parameters
     * and adds it to the archive cache.
     */
    public synchronized VmArchive newArchive(CreateArchiveCmdOptions opt, VmsContext ctx)
    throws PvcsException, PvcsTypeNotFoundException, PvcsEntityCreationException, Exception {
        Object requester = null;

        String archiveId = opt.getFileName();

        // Any cached archive under the same canonical name is removed and unregistered first, so
        // the cache never returns the old entity after this call.
        removeArchiveFromCache(archiveId);
        Hashtable argTable = new Hashtable(1);

        // The entity is created through the archive-parent container, so it sits under the same
        // container that getArchive uses.
        VmArchive newArchive = VmTypeManager.getVmArchive(getArchiveParent().
                createEntity(VmTypeManager.ARCHIVE_TYPEID, archiveId, argTable));
        // Creation runs before caching: if create throws, the new archive never enters the cache.
        newArchive.create(opt, ctx);
        
        addArchiveToCache(newArchive);

        // Execute any modify archive options.
        ModifyArchivesCmdOptions modOpt = opt.getModifyArchivesCmdOptions();
        // The modify options are applied after caching, so if they throw, the created archive
        // stays cached.
        if (modOpt != null)
            newArchive.modifyArchiveAttributes(modOpt, ctx);
        
        return newArchive;
    }

    
    // Archives are cached by their canonical path.
    protected void addArchiveToCache(VmArchive archive) {
        // The key must be canonicalized the same way in all three cache helpers, or lookups and
        // removals would miss entries added here.
        String dirname = MixedFilePath.getCanonicalPath(archive.getName());
        m_archiveCache.put(dirname, archive);
    }
    
    protected VmArchive getArchiveFromCache(String archiveName) {
        String dirname = MixedFilePath.getCanonicalPath(archiveName);
        return (VmArchive) m_archiveCache.get(dirname);
    }
    
    protected VmArchive removeArchiveFromCache(String archiveName) {
        String dirname = MixedFilePath.getCanonicalPath(archiveName);
        VmArchive ar = (VmArchive) m_archiveCache.remove(dirname);
        // The locator unregisters only when an entry existed, which balances the registerEntity
        // done in getArchive.
        if (ar!=null){
            ar.getId().getLocator().unregisterEntity(ar.getCore());
        }
        return ar;
    }

    
    /**
     * Get the parent hierarchy container for the Archive Entities.
     * Lazy create of ArchiveParent.
     */
    protected synchronized PvcsContainer getArchiveParent() {
        // The parent is created lazily on first use, and the synchronized method keeps a root from
        // creating two parent containers.
        if (m_archiveParent == null) {
            try {
                PvcsEntityCore core =
                    m_entity.getType().getTypeMgr().newEntity(VmTypeManager.ARCHIVE_PARENT_TYPEID);
                // The parent reference, the parent id and a new id are loaded before registration,
                // so the registered entity already knows its place in the hierarchy.
                core.loadAttribute(PvcsTypeManager.PARENTREF, this);
                core.loadAttribute(PvcsTypeManager.PARENTPVCSID, m_entity.getId());
                PvcsId pvcsId =
                    core.getPvcsAttributeHelper().newId();
                core.loadAttribute(PvcsTypeManager.PVCSID, pvcsId);
                // The container kept is the one from the entity returned by registerEntity, not
                // the local core.
                m_archiveParent =
                    pvcsId.getLocator().registerEntity(core).
                        getPvcsEntity().getPvcsContainer();
            } catch(PvcsException e) {
                // The checked exception is rethrown as a runtime exception that carries only its
                // message.
                throw new PvcsRuntimeException(e.getMessage());
            }
        }
        return m_archiveParent;
    }

    
    public void disposeRoot() {
        // The base class is disposed first, and then both references are dropped, so this root no
        // longer holds the cached archives or the parent container.
        super.disposeRoot();
        m_archiveCache = null;
        m_archiveParent = null;
    }
    
    
    // -------------------------------------------------------------------------
    //
    // Data members
    //
    // -------------------------------------------------------------------------
    
    
    protected Dictionary m_archiveCache = JRESupport.getWeakCache();
    protected PvcsContainer m_archiveParent; // Container for archive objs.
    
}
