/*
 * Stores a user's AccessDB info per container in two Hashtable attributes on the user's entity.
 * The persistent table is written through transactions. The cached table starts at init as a
 * shallow clone of the persistent one and can change without being saved. Lookups check the cache
 * first, then the persistent table, then climb through project parents, ending at the project
 * root's cached entry. setAccessDbInfo changes only the cache, while the persistent setter and
 * removeAccessDbInfo save through a transaction, and removal also drops the cached entry.
 * TrackerLink credentials are kept as three separate attributes.
 */
package pvcs.vm;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.PvcsIoException;
import pvcs.suite.BaseUser;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsTypeManager;
import pvcs.trackerlink.TrackerLinkUserInfo;
import pvcs.vm.param.AccessDbInfo;

public class User
                    extends
                        BaseUser
                    implements
                        VmUser
{
//========================================================================
//
//  Construction
//
//------------------------------------------------------------------------
//
    public void init(PvcsEntityCore entity)
    {
        super.init(entity);
        
        // Load the accessdb info hashtable into the cache
        Hashtable persist_access_info = (Hashtable)m_entity.getPvcsAttributeHelper()
                                             .getAttribute(VmTypeManager.PERSISTENT_ACCESSDB_INFO);
        // Hashtable.clone is shallow: the two tables share key and value objects, but puts and
        // removes on the cache do not change the persistent table.
        m_entity.loadAttribute(VmTypeManager.ACCESSDB_INFO, persist_access_info.clone());
    }


//========================================================================
//
//  AccessDB Info handling
//
//------------------------------------------------------------------------
// Resolve inheritance and get its uncloned AccessDbInfo.
  
    public AccessDbInfo getAccessDbInfo(PvcsContainer container)
    {
        // lookup_entry moves up the project hierarchy while container stays fixed, so the first
        // lookup always uses the container's own id.
        PvcsEntity lookup_entry = container;

        Hashtable access_info = (Hashtable)m_entity.getPvcsAttributeHelper()
                                             .getAttribute(VmTypeManager.ACCESSDB_INFO);
        Hashtable persist_access_info = (Hashtable)m_entity.getPvcsAttributeHelper()
                                             .getAttribute(VmTypeManager.PERSISTENT_ACCESSDB_INFO);

        // Fetch info for this item
        AccessDbInfo info = (AccessDbInfo)access_info.get(container.getId());
        if (info == null) {
            info = (AccessDbInfo)persist_access_info.get(container.getId());
        }
        
        // Root project (folder), just return access info for root
        if (lookup_entry.isRoot()) {
            return info;
        }
        else {

            // If the project has no config currently, we need to ignore rooted configs
            if (lookup_entry.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
                VmProject vm_proj = VmTypeManager.getVmProject(lookup_entry);
                if (vm_proj != null && ! vm_proj.hasConfig()) {
                    info = null;
                }
            }

            // Inherit from a parent
            while (info == null) {
                // Climbs to the nearest ancestor of project type. For example, a container with no
                // entry whose parent project has only a persistent entry gets that persistent
                // entry.
                lookup_entry = lookup_entry.getParent(VmTypeManager.VM_PROJECT_ATTRID);

                // Fetch info for the parent, falling back to its persistent info
                if (lookup_entry != null) {
                    info = (AccessDbInfo)access_info.get(lookup_entry.getId());
                    if (info == null) {
                        info = (AccessDbInfo)persist_access_info.get(lookup_entry.getId());
                    }
                } else {
                    // No parent left, return the project root's info
                    return (AccessDbInfo)access_info.get(m_entity.getId().getLocator().getRoot().getId());
                }
            }
            return info;
        }
    }
    

//------------------------------------------------------------------------
//
    public void setTrackerLinkUserInfo(TrackerLinkUserInfo tracker_link_user_info)
                      throws PvcsLockedByOtherException {
        PvcsAttributeHelper attrib_helper = getPvcsAttributeHelper();
        // Each setAttribute may throw PvcsLockedByOtherException, so a failure partway can leave
        // only the earlier fields written.
        attrib_helper.setAttribute(PvcsTypeManager.TRACKERLINK_INFO_1,
                                         tracker_link_user_info.getUserId());
        attrib_helper.setAttribute(PvcsTypeManager.TRACKERLINK_INFO_2,
                                         tracker_link_user_info.getPassword());
        attrib_helper.setAttribute(PvcsTypeManager.TRACKERLINK_INFO_3,
                                         tracker_link_user_info.getProjectName());
    }


//------------------------------------------------------------------------
//
    public TrackerLinkUserInfo getTrackerLinkUserInfo() {
         PvcsAttributeHelper attrib_helper = getPvcsAttributeHelper();
         String user_id = (String)attrib_helper.getAttribute(PvcsTypeManager.TRACKERLINK_INFO_1);
         // A missing or empty user id means no TrackerLink info: null is returned without reading
         // the password or project name.
         if (user_id == null || user_id.length() == 0) {
             return null;
         }
         String password = (String)attrib_helper.getAttribute(PvcsTypeManager.TRACKERLINK_INFO_2);
         String projectName = (String)attrib_helper.getAttribute(PvcsTypeManager.TRACKERLINK_INFO_3);
         return new TrackerLinkUserInfo(user_id, password, projectName);
    }


//------------------------------------------------------------------------
//
    public void setAccessDbInfo(PvcsContainer container, AccessDbInfo info) {
        Hashtable access_info = (Hashtable)m_entity.getPvcsAttributeHelper()
                                   .getAttribute(VmTypeManager.ACCESSDB_INFO);
        // Hashtable rejects null values, so info must be non-null. The table is stored back as the
        // cached attribute only, and nothing is saved.
        access_info.put(container.getId(), info);
        m_entity.loadAttribute(VmTypeManager.ACCESSDB_INFO, access_info);
    }


//------------------------------------------------------------------------
//
    public void setPersistentAccessDbInfo(PvcsContainer container, AccessDbInfo info)
                      throws PvcsLockedByOtherException, PvcsIoException, IOException {
        Hashtable access_info = (Hashtable)m_entity.getPvcsAttributeHelper()
                                     .getAttribute(VmTypeManager.PERSISTENT_ACCESSDB_INFO);
        // The persistent table is changed before the transaction starts, so the put remains even
        // if setAttribute throws.
        access_info.put(container.getId(), info);

        PvcsTransactionIo trans = m_entity.getId().getLocator().getTransaction();
        // Saving happens only when no transaction was already open. Inside a caller's transaction,
        // the caller decides when to save. endTransaction runs in every case.
        boolean  bInTransaction = trans.inTransaction();
        try {
            trans.beginTransaction();
            m_entity.getPvcsAttributeHelper()
                          .setAttribute(VmTypeManager.PERSISTENT_ACCESSDB_INFO, access_info);
            if (!bInTransaction)
                trans.saveChanges();
        }
        finally {
            trans.endTransaction();
        }
    }


//------------------------------------------------------------------------
//
    public void removeAccessDbInfo(PvcsContainer container)
                      throws PvcsLockedByOtherException, PvcsIoException, IOException {

        Hashtable access_info = (Hashtable)m_entity.getPvcsAttributeHelper()
                                     .getAttribute(VmTypeManager.PERSISTENT_ACCESSDB_INFO);
        // Removing an id that has no entry is a no-op; the table is still written back below.
        access_info.remove(container.getId());

        PvcsTransactionIo trans = m_entity.getId().getLocator().getTransaction();
        boolean  bInTransaction = trans.inTransaction();
        try {
            trans.beginTransaction();
            m_entity.getPvcsAttributeHelper()
                .setAttribute(VmTypeManager.PERSISTENT_ACCESSDB_INFO, access_info);

            // Remove the corresponding cached entry
            access_info = (Hashtable)m_entity.getPvcsAttributeHelper()
                                     .getAttribute(VmTypeManager.ACCESSDB_INFO);
            access_info.remove(container.getId());
            m_entity.loadAttribute(VmTypeManager.ACCESSDB_INFO, access_info);
            if (!bInTransaction) {
                trans.saveChanges();
            }
        }
        finally {
            trans.endTransaction();
        }
    }


//------------------------------------------------------------------------
//
    public void removeTempAccessDbInfo(PvcsProjectRoot proj_root) {

        Hashtable access_info = (Hashtable)m_entity.getPvcsAttributeHelper()
                                   .getAttribute(VmTypeManager.ACCESSDB_INFO);
        // The enumeration runs over a clone's keys, so removing entries from the real table does
        // not disturb it.
        Enumeration e = ((Hashtable)access_info.clone()).keys();
        PvcsLocator locator = proj_root.getId().getLocator();

        while (e.hasMoreElements()) {
            PvcsId persist_id = (PvcsId)e.nextElement();
            // Drops every cached entry whose id belongs to the given project root's locator.
            // Unlike setAccessDbInfo, no loadAttribute call follows.
            if (persist_id.getLocator().equals(locator)) {
                access_info.remove(persist_id);
            }
        }
    }


//------------------------------------------------------------------------
//
    private AccessDbInfo getPersistentAccessDbInfo(PvcsContainer container) {
        // Reads only the persistent table. It falls back to the entry of the container of the
        // nearest project parent, and to the root's persistent entry when that project has no
        // container.
        AccessDbInfo info = null;
        Hashtable access_info = (Hashtable)m_entity.getPvcsAttributeHelper()
                                    .getAttribute(VmTypeManager.PERSISTENT_ACCESSDB_INFO);

        // Fetch info for this proj
        info = (AccessDbInfo)access_info.get(container.getId());
        while (info == null) {
            PvcsEntity proj = container.getParent(VmTypeManager.VM_PROJECT_ATTRID);
            PvcsContainer parent_config = VmTypeManager.getVmProject(proj).getPvcsContainer();

            // No parent config, fetch persistent info for the project root
            if (parent_config == null) {
                return (AccessDbInfo)access_info.get(m_entity.getId().getLocator().getRoot().getId());
            }
            info = (AccessDbInfo)access_info.get(parent_config.getId());
        }
        return info;
    }
}
