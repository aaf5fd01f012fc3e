/*
 * Registers, with a PvcsTypeManager, the helper class names for seven type ids: each gets an
 * entity helper and a container helper, some get a separate attribute helper, and aliases make
 * further attribute ids resolve to the entity helper. Each helper class is loaded on first use
 * through loadClass and cached in a static Class field, so later calls to initHelpers reuse the
 * same Class object. Only the class name is handed to the manager, and a class that cannot be
 * found surfaces as NoClassDefFoundError out of initHelpers.
 */
package pvcs.vm.io.services;

import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.vm.VmTypeManager;

public class ServicesTypeManager implements PvcsTypeExtender
{
    
    /**
     * Stays null until setPvcsRootPath assigns it; no check is made on the value passed in.
     */
    protected String m_rootPath = null;
    
    public ServicesTypeManager() { }

    /** Sets the PVCS root path. */
    public void setPvcsRootPath(String p) { m_rootPath = p; }

	/** Initializes types; nothing to do here. */
	public void initTypes(PvcsTypeManager tmgr) 
	    throws PvcsTypeNotFoundException, PvcsAttributeSetNotFoundException, 
		       ClassNotFoundException, InstantiationException, IllegalAccessException {
	}

	/** Initializes helpers. */
	public void initHelpers(PvcsTypeManager tmgr) throws PvcsTypeNotFoundException {

        // VersionedItem helper
		tmgr.addHelper(VmTypeManager.VERSIONEDITEM_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
	                   ((versionedItemClass==null) ? (versionedItemClass=loadClass("pvcs.vm.VersionedItem")) : versionedItemClass).getName());
		// The container helper for VersionedItem comes from this package, while the entity helper
		// above is the pvcs.vm class itself.
		tmgr.addHelper(VmTypeManager.VERSIONEDITEM_TYPEID, PvcsTypeManager.CONTAINER_ATTRID,
		               ((versionedItemContainerClass==null) ? (versionedItemContainerClass=loadClass("pvcs.vm.io.services.VersionedItemContainer")) : versionedItemContainerClass).getName());
		// Both VERSIONEDITEM_ATTRID and VM_VERSIONABLE_ATTRID are aliased to the entity helper, so
		// a lookup by either id gives pvcs.vm.VersionedItem; unlike RevisionItem and BranchItem,
		// no ATTR_HELPER_ATTRID alias is set for this type.
		tmgr.addHelperAlias(VmTypeManager.VERSIONEDITEM_TYPEID, VmTypeManager.VERSIONEDITEM_ATTRID,
		                    PvcsTypeManager.ENTITY_ATTRID);
		tmgr.addHelperAlias(VmTypeManager.VERSIONEDITEM_TYPEID, VmTypeManager.VM_VERSIONABLE_ATTRID,
		                    PvcsTypeManager.ENTITY_ATTRID);

		// RevisionItem helper
		tmgr.addHelper(VmTypeManager.REVISIONITEM_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
	                   ((revisionItemClass==null) ? (revisionItemClass=loadClass("pvcs.vm.RevisionItem")) : revisionItemClass).getName());
		tmgr.addHelper(VmTypeManager.REVISIONITEM_TYPEID, PvcsTypeManager.CONTAINER_ATTRID,
		               ((revisionItemContainerClass==null) ? (revisionItemContainerClass=loadClass("pvcs.vm.io.services.RevisionItemContainer")) : revisionItemContainerClass).getName());
		// RevisionItem has no attribute helper class of its own: ATTR_HELPER_ATTRID is aliased to
		// the entity helper, so attribute lookups resolve to pvcs.vm.RevisionItem.
		tmgr.addHelperAlias(VmTypeManager.REVISIONITEM_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID,
		                    PvcsTypeManager.ENTITY_ATTRID);
		tmgr.addHelperAlias(VmTypeManager.REVISIONITEM_TYPEID, VmTypeManager.REVISIONITEM_ATTRID,
		                    PvcsTypeManager.ENTITY_ATTRID);

		// Branch item helper
		tmgr.addHelper(VmTypeManager.BRANCHITEM_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
	                   ((branchItemClass==null) ? (branchItemClass=loadClass("pvcs.vm.BranchItem")) : branchItemClass).getName());
		tmgr.addHelper(VmTypeManager.BRANCHITEM_TYPEID, PvcsTypeManager.CONTAINER_ATTRID,
		               ((branchItemContainerClass==null) ? (branchItemContainerClass=loadClass("pvcs.vm.io.services.BranchItemContainer")) : branchItemContainerClass).getName());
		// As with RevisionItem, attribute lookups for BranchItem resolve to its entity helper,
		// pvcs.vm.BranchItem.
		tmgr.addHelperAlias(VmTypeManager.BRANCHITEM_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID,
		                    PvcsTypeManager.ENTITY_ATTRID);
		tmgr.addHelperAlias(VmTypeManager.BRANCHITEM_TYPEID, VmTypeManager.BRANCHITEM_ATTRID,
		                    PvcsTypeManager.ENTITY_ATTRID);

		// Archive helper
		tmgr.addHelper(VmTypeManager.ARCHIVE_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
	                   ((archiveFileIoClass==null) ? (archiveFileIoClass=loadClass("pvcs.vm.io.services.ArchiveFileIo")) : archiveFileIoClass).getName());
		// Archive registers three distinct helper classes, for entity, container and attributes,
		// all from this package.
		tmgr.addHelper(VmTypeManager.ARCHIVE_TYPEID, PvcsTypeManager.CONTAINER_ATTRID,
		               ((archiveContainerFileIoClass==null) ? (archiveContainerFileIoClass=loadClass("pvcs.vm.io.services.ArchiveContainerFileIo")) : archiveContainerFileIoClass).getName());
		tmgr.addHelper(VmTypeManager.ARCHIVE_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID,
		               ((archiveAttrFileIoClass==null) ? (archiveAttrFileIoClass=loadClass("pvcs.vm.io.services.ArchiveAttrFileIo")) : archiveAttrFileIoClass).getName());
		// Only ARCHIVE_ATTRID is aliased here, and it points at the entity helper ArchiveFileIo,
		// not at ArchiveAttrFileIo.
		tmgr.addHelperAlias(VmTypeManager.ARCHIVE_TYPEID, VmTypeManager.ARCHIVE_ATTRID,
		               PvcsTypeManager.ENTITY_ATTRID);

		// Revision helper
		tmgr.addHelper(VmTypeManager.REVISION_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
	                   ((revisionFileIoClass==null) ? (revisionFileIoClass=loadClass("pvcs.vm.io.services.RevisionFileIo")) : revisionFileIoClass).getName());
		// Revision follows the same three-helper layout as Archive, with RevisionFileIo as entity
		// helper.
		tmgr.addHelper(VmTypeManager.REVISION_TYPEID, PvcsTypeManager.CONTAINER_ATTRID,
		               ((revisionContainerFileIoClass==null) ? (revisionContainerFileIoClass=loadClass("pvcs.vm.io.services.RevisionContainerFileIo")) : revisionContainerFileIoClass).getName());
		tmgr.addHelper(VmTypeManager.REVISION_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID,
		               ((revisionAttrFileIoClass==null) ? (revisionAttrFileIoClass=loadClass("pvcs.vm.io.services.RevisionAttrFileIo")) : revisionAttrFileIoClass).getName());
		// REVISION_ATTRID resolves to RevisionFileIo through this alias.
		tmgr.addHelperAlias(VmTypeManager.REVISION_TYPEID, VmTypeManager.REVISION_ATTRID,
		               PvcsTypeManager.ENTITY_ATTRID);

		// Branch helper
		tmgr.addHelper(VmTypeManager.BRANCH_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
	                   ((branchClass==null) ? (branchClass=loadClass("pvcs.vm.Branch")) : branchClass).getName());
		// Unlike Archive and Revision, the Branch entity helper is the pvcs.vm.Branch class, while
		// its container and attribute helpers come from this package.
		tmgr.addHelper(VmTypeManager.BRANCH_TYPEID, PvcsTypeManager.CONTAINER_ATTRID,
		               ((branchContainerFileIoClass==null) ? (branchContainerFileIoClass=loadClass("pvcs.vm.io.services.BranchContainerFileIo")) : branchContainerFileIoClass).getName());
		tmgr.addHelper(VmTypeManager.BRANCH_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID,
		               ((branchAttrFileIoClass==null) ? (branchAttrFileIoClass=loadClass("pvcs.vm.io.services.BranchAttrFileIo")) : branchAttrFileIoClass).getName());
		tmgr.addHelperAlias(VmTypeManager.BRANCH_TYPEID, VmTypeManager.BRANCH_ATTRID,
		               PvcsTypeManager.ENTITY_ATTRID);

		// ArchiveParent helper
		tmgr.addHelper(VmTypeManager.ARCHIVE_PARENT_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
	                   ((archiveParentAttrIoClass==null) ? (archiveParentAttrIoClass=loadClass("pvcs.vm.io.services.ArchiveParentAttrIo")) : archiveParentAttrIoClass).getName());
		// ArchiveParent registers no attribute helper class; the alias below makes
		// ATTR_HELPER_ATTRID resolve to ArchiveParentAttrIo, so that one class serves as both
		// entity and attribute helper.
		tmgr.addHelper(VmTypeManager.ARCHIVE_PARENT_TYPEID, PvcsTypeManager.CONTAINER_ATTRID,
		               ((archiveParentContainerIoClass==null) ? (archiveParentContainerIoClass=loadClass("pvcs.vm.io.services.ArchiveParentContainerIo")) : archiveParentContainerIoClass).getName());
		tmgr.addHelperAlias(VmTypeManager.ARCHIVE_PARENT_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID,
		               PvcsTypeManager.ENTITY_ATTRID);

	}
	
	// VersionedItem classes
	static Class versionedItemClass = null;
	/**
	 * These static caches are shared by every ServicesTypeManager instance; each starts null, is
	 * filled the first time initHelpers reaches its type, and is never reset afterwards.
	 */
	static Class versionedItemContainerClass = null;
	
	// RevisionItem classes
	static Class revisionItemClass = null;
	static Class revisionItemContainerClass = null;

	// BranchItem classes
	static Class branchItemClass = null;
	static Class branchItemContainerClass = null;

	// Archive classes
	static Class archiveFileIoClass = null;
	/**
	 * The three archive fields match the three addHelper calls made for ARCHIVE_TYPEID.
	 */
	static Class archiveContainerFileIoClass = null;
	static Class archiveAttrFileIoClass = null;

	// Revision classes
	static Class revisionFileIoClass = null;
	/**
	 * Revision and Branch also hold three cached classes each, one per addHelper call.
	 */
	static Class revisionContainerFileIoClass = null;
	static Class revisionAttrFileIoClass = null;

	// Branch classes
	static Class branchClass = null;
	static Class branchContainerFileIoClass = null;
	static Class branchAttrFileIoClass = null;

	// ArchiveParent classes
	static Class archiveParentAttrIoClass = null;
	/**
	 * ArchiveParent needs only two cached classes, since its attribute role reuses the entity
	 * helper.
	 */
	static Class archiveParentContainerIoClass = null;

    /** Loads a class by name; throws NoClassDefFoundError if it is missing. */
    static Class loadClass(String className)
    {
        try {
            // Class.forName with a single argument uses this class's loader and initializes the
            // loaded class, so any static initializer of a helper runs at registration time.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turning the checked ClassNotFoundException into the unchecked NoClassDefFoundError
            // lets initHelpers declare only PvcsTypeNotFoundException; only the message is carried
            // over, and the original exception is not attached as the cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
