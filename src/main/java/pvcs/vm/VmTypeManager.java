/*
 * Registers Version Manager entity types with a PvcsTypeManager. It builds two named attribute
 * sets and attaches them, with extra attribute types, to the existing root, project, folder and
 * user types. It also defines new item, archive, archive-parent, revision and branch types, links
 * them into a parent/child hierarchy and names a listener class for several of them. Ids are
 * PvcsTypeId constants offset from one base value, and some are also mapped once to older string
 * names. initTypes drives the sequence and must run before initNFSMapTypes and initUnixPDBTypes,
 * which change types it registers. Class objects are loaded lazily by classForName into shared
 * static fields.
 */
package pvcs.vm;

import java.util.Hashtable;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.suite.PvcsAttributeSet;
import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsAttributeType;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.WorkPathAttribute;
import pvcs.system.PvcsSystem;
import pvcs.vm.services.VmServices;

/**
 * Registers the Version Manager entity types, attribute sets and
 * interface ids with the type manager.
 */
public class VmTypeManager implements PvcsTypeExtender
{
    /**
     * Resolved while the class initializes. The qualified name lets this initializer read
     * referenceHolderClass before its declaration, where it still holds its default null. So
     * classForName loads pvcs.util.ReferenceHolder, and the result is stored both in the cache
     * field and here. That field has no initializer of its own, so the stored value is kept. A
     * missing class makes initialization of VmTypeManager itself fail with NoClassDefFoundError.
     */
    private static final Class c_referenceHolder =
        VmTypeManager.referenceHolderClass == null ?
                (referenceHolderClass =
                     classForName("pvcs.util.ReferenceHolder")) :
                        VmTypeManager.referenceHolderClass;

    /**
     * Base for every id in this class: each PvcsTypeId is this value plus a small offset. So
     * ARCHIVE_TYPEID is 0x20000 + 2 = 131074 and ARCHIVE_TRUNK_TIP_SIZE is 0x20000 + 59 = 131131.
     * Offsets are declared out of numeric order, so to keep ids distinct, check a new offset
     * against every existing one, including the 53 used by the plain int ARCHIVE_DIR_ID.
     */
    protected static final int ATTR_PKG_ID = 0x20000;

    /**************************************************************************
     * Primary docbase/repository object types for Version Manager
     **************************************************************************/

    /** Object type for a VersionedItem */
    public static final PvcsTypeId VERSIONEDITEM_TYPEID =
        new PvcsTypeId(ATTR_PKG_ID + 1);

    /** Object type for a Archive */
    public static final PvcsTypeId ARCHIVE_TYPEID =
        new PvcsTypeId(ATTR_PKG_ID + 2);

    /** Object type for a RevisionItem */
    public static final PvcsTypeId REVISIONITEM_TYPEID =
        new PvcsTypeId(ATTR_PKG_ID + 3);

    /** Object type for a Revision */
    public static final PvcsTypeId REVISION_TYPEID =
        new PvcsTypeId(ATTR_PKG_ID + 4);

    /** Object type for a BranchItem */
    public static final PvcsTypeId BRANCHITEM_TYPEID =
        new PvcsTypeId(ATTR_PKG_ID + 5);

    /** Object type for a Branch */
    public static final PvcsTypeId BRANCH_TYPEID =
        new PvcsTypeId(ATTR_PKG_ID + 6);

    /** Object type for ArchiveParent */
    public static final PvcsTypeId ARCHIVE_PARENT_TYPEID =
        new PvcsTypeId(ATTR_PKG_ID + 7);

    /**************************************************************************
     * Interface Ids for Version Manager
     **************************************************************************/

    /** ID for VersionableDocument interface */
    public static final PvcsTypeId VM_VERSIONABLE_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 8);

    /** ID for VmUser interface */
    public static final PvcsTypeId VMUSER_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 9);

    /** ID for VmRoot interface */
    public static final PvcsTypeId VM_ROOT_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 10);

    /** ID for VmProject interface */
    public static final PvcsTypeId VM_PROJECT_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 11);

    /** ID for VmFolder interface */
    public static final PvcsTypeId VM_FOLDER_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 12);

    /** ID for VmVersionedItem interface */
    public static final PvcsTypeId VERSIONEDITEM_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 13);

    /** ID for VmArchive interface */
    public static final PvcsTypeId ARCHIVE_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 14);

    /** ID for VmRevisionItem interface */
    public static final PvcsTypeId REVISIONITEM_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 15);

    /** ID for VmRevision interface */
    public static final PvcsTypeId REVISION_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 16);

    /** ID for VmBranchItem interface */
    public static final PvcsTypeId BRANCHITEM_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 17);

    /** ID for VmBranch interface */
    public static final PvcsTypeId BRANCH_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 18);

    /**************************************************************************
     * Archive and Project Entity Attributes
     **************************************************************************/

    /** Attribute ID for list of projects referencing a versionedarchive */
    public static final PvcsTypeId VM_PROJECTARCHIVES_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 20);

    /** Attribute ID for list of projects referencing a versionedarchive */
    public static final PvcsTypeId VM_PROJECTARCHIVES53_ATTRID =
        new PvcsTypeId(ATTR_PKG_ID + 21);

    /** Attribute ID of VersionedFile's description */
    public static final PvcsTypeId WORKFILE_DESCRIPTION =
        new PvcsTypeId(ATTR_PKG_ID + 25);

    /**
     * Attribute ID for the archive owner, held as a String
     */
    public static final PvcsTypeId ARCHIVE_OWNER =
        new PvcsTypeId(ATTR_PKG_ID + 26);

    /** Attribute Id for archive creation time */
    public static final PvcsTypeId ARCHIVE_CREATE_TIME =
        new PvcsTypeId(ATTR_PKG_ID + 27);

    /** Attribute Id for archive revision count */
    public static final PvcsTypeId ARCHIVE_REVISION_COUNT =
        new PvcsTypeId(ATTR_PKG_ID + 28);

    /** Attribute Id for archive lock count */
    public static final PvcsTypeId ARCHIVE_LOCK_COUNT =
        new PvcsTypeId(ATTR_PKG_ID + 29);

    /** Attribute Id for archive last check-in time */
    public static final PvcsTypeId ARCHIVE_LAST_CI_TIME =
        new PvcsTypeId(ATTR_PKG_ID + 54);

    /** 
     * Attribute Id for archive lock information.
     */
    public static final PvcsTypeId ARCHIVE_LOCK_INFO =
        new PvcsTypeId(ATTR_PKG_ID + 55);

    /** Attribute Id for archive trunk tip size */
    public static final PvcsTypeId ARCHIVE_TRUNK_TIP_SIZE =
        new PvcsTypeId(ATTR_PKG_ID + 59);

    /** Attribute Id for VmRef to vm.Archive object */
    public static final PvcsTypeId ARCHIVEREF =
        new PvcsTypeId(ATTR_PKG_ID + 30);

    /** Attribute Id for Checkin date on a specific revision */
    public static final PvcsTypeId REVISION_CHECKIN_DATE =
        new PvcsTypeId(ATTR_PKG_ID + 31);

    /** Attribute Id for modification date on a specific revision */
    public static final PvcsTypeId REVISION_MOD_DATE =
        new PvcsTypeId(ATTR_PKG_ID + 32);

    /** Attribute Id for lock count on a specific revision */
    public static final PvcsTypeId REVISION_LOCK_COUNT =
        new PvcsTypeId(ATTR_PKG_ID + 34);

    /** Attribute Id for tree level on a specific revision */
    public static final PvcsTypeId REVISION_TREE_LEVEL =
        new PvcsTypeId(ATTR_PKG_ID + 35);

    /** Attribute Id for description on a specific revision */
    public static final PvcsTypeId REVISION_CHANGE_DESCRIPTION =
        new PvcsTypeId(ATTR_PKG_ID + 37);

    /** Attribute Id for author on a specific revision */
    public static final PvcsTypeId REVISION_AUTHOR =
        new PvcsTypeId(ATTR_PKG_ID + 38);

    /** Attribute Id for labels on a specific revision */
    public static final PvcsTypeId REVISION_LABELS =
        new PvcsTypeId(ATTR_PKG_ID + 39);

    /** Attribute Id for promotion groups on a specific revision */
    public static final PvcsTypeId REVISION_PROMOTION_GROUPS =
        new PvcsTypeId(ATTR_PKG_ID + 40);

    /** Attribute Id for locks on a specific revision */
    public static final PvcsTypeId REVISION_LOCKS =
        new PvcsTypeId(ATTR_PKG_ID + 41);

    /** Revision floating labels (changing labels) */
    public static final PvcsTypeId REVISION_FLOATING_LABELS =
        new PvcsTypeId(ATTR_PKG_ID + 58);

    /**
     * Attribute Id of the non-persistent AccessDb information.
     */
    public static final PvcsTypeId ACCESSDB_INFO =
        new PvcsTypeId(ATTR_PKG_ID + 42);

    /**
     * Registered on the user type in initTypes with AccessDbAttribute as its value class and a
     * Hashtable argument. It is also mapped to an older string name in initVersion1Ids.
     * ACCESSDB_INFO, offset 42, is its Hashtable-valued counterpart on the same type.
     */
    public static final PvcsTypeId PERSISTENT_ACCESSDB_INFO =
        new PvcsTypeId(ATTR_PKG_ID + 43);

    /**
     * Added to the root and project types in initTypes with no value class. initNFSMapTypes adds
     * it again to both with BaseNFSMappedAttribute as the class, keeping the same id and localized
     * name.
     */
    public static final PvcsTypeId CONFIG_PATH =
        new PvcsTypeId(ATTR_PKG_ID + 44);

    /**
     * Integer-valued attribute added to the root and project types alongside CONFIG_PATH, with its
     * own flag value. initNFSMapTypes does not touch it.
     */
    public static final PvcsTypeId CONFIG_FLAGS =
        new PvcsTypeId(ATTR_PKG_ID + 45);

    /**
     * Part of VERSIONEDITEM_ATTRSET, which the container set nests, so types given the container
     * set reach it through that nesting. initNFSMapTypes also adds it directly to the
     * versioned-item type with an NFS-mapped value class. Its older string name is set in
     * initVersion1Ids.
     */
    public static final PvcsTypeId ARCHPATH =
        new PvcsTypeId(ATTR_PKG_ID + 46);

    /**
     * This id and the two selection ids after it are registered in initAttributeSets inside
     * VERSIONEDITEMCONTAINER_ATTRSET, all with the flag value held in attrFlags. The selection
     * value is an Integer, while labels and group are given no value class.
     */
    public static final PvcsTypeId VERSION_SELECTION =
        new PvcsTypeId(ATTR_PKG_ID + 47);

    public static final PvcsTypeId VERSION_SELECTION_LABELS =
        new PvcsTypeId(ATTR_PKG_ID + 48);

    public static final PvcsTypeId VERSION_SELECTION_GROUP =
        new PvcsTypeId(ATTR_PKG_ID + 49);

    /**
     * DEFAULT_VERSION, BASE_VERSION and BRANCH_VERSION differ only by id and localized name. Each
     * names VersionAttribute as its value class and lives in the container attribute set.
     */
    public static final PvcsTypeId DEFAULT_VERSION =
        new PvcsTypeId(ATTR_PKG_ID + 50);

    public static final PvcsTypeId BASE_VERSION =
        new PvcsTypeId(ATTR_PKG_ID + 51);

    public static final PvcsTypeId BRANCH_VERSION =
        new PvcsTypeId(ATTR_PKG_ID + 52);

    /**
     * A plain int rather than a PvcsTypeId, visible only within the package. Offset 53 sits
     * between BRANCH_VERSION's 52 and ARCHIVE_LAST_CI_TIME's 54, giving 131125.
     */
    static final int ARCHIVE_DIR_ID = ATTR_PKG_ID + 53;

    /* 54 is ARCHIVE_LAST_CI_TIME */
    /* 55 is ARCHIVE_LOCK_INFO */

    /* 58 is REVISION_FLOATING_LABELS */
    /* 59 is ARCHIVE_TRUNK_TIP_SIZE */

    public static final PvcsTypeId ARCHIVE_IO_PROBLEM =
        new PvcsTypeId(ATTR_PKG_ID + 56);

    /**
     * Registered in the container attribute set with DefaultDevPromoGroupAttribute as its value
     * class and the shared attrFlags value. Its offset, 57, is the last one assigned after
     * ARCHIVE_IO_PROBLEM's 56.
     */
    public static final PvcsTypeId DEFAULT_PROMO_GROUP =
          new PvcsTypeId(ATTR_PKG_ID + 57);

    /**************************************************************************
     * Internal Implementation Stuff
     **************************************************************************/

    /** Static initialized flag */
    protected static boolean c_initialized = false;

    /** Attribute set name for an VersionedItem */
    public final static String VERSIONEDITEM_ATTRSET =
        "pvcs.PvcsVersionedItem";

    /** Attribute set name for an VersionedItemContainer */
    public final static String VERSIONEDITEMCONTAINER_ATTRSET =
        "pvcs.PvcsVersionedItemContainer";

    /**
     * Lazy cache of Class objects, one field per class name loaded through classForName. Each
     * field stays null until first needed. Every site that uses one tests it for null, calls
     * classForName if so, stores the result and reuses it afterwards. None are final, so any
     * method may be the one that fills a field.
     */
    static Class referenceHolderClass;
    static Class vmServicesClass;
    static Class pvcsTypeManagerClass;
    static Class workPathAttributeClass;
    static Class integerClass;
    static Class vmTypeManagerClass;
    static Class archiveDirAttributeClass;
    static Class versionAttributeClass;
    static Class defaultDevPromoGroupAttributeClass;
    /**
     * Holds pvcs.suite.EntityCore. initTypes passes its name as the implementation class name of
     * every PvcsType it creates.
     */
    static Class entityCoreClass;
    static Class accessDbAttributeClass;
    static Class hashtableClass;
    static Class projectTypeListenerClass;
    static Class folderTypeListenerClass;
    static Class versionedItemTypeListenerClass;
    static Class revisionItemTypeListenerClass;
    static Class branchItemTypeListenerClass;
    static Class archiveTypeListenerClass;
    /**
     * These two NFS-mapped classes are loaded only by initNFSMapTypes, so they stay null unless
     * that method runs.
     */
    static Class archiveDirNfsMappedAttributeClass;
    static Class baseNfsMappedAttributeClass;

    /**
     * Return the VM interface for an entity
     */
    public static VmUser getVmUser(PvcsEntity ent)
    {
        // The lookup result is cast to VmUser. A null result passes through the cast as null,
        // while an object not implementing VmUser throws ClassCastException.
        return((VmUser)ent.getInterface(VMUSER_ATTRID));
    }

    /**
     * Return the VM interface for an entity core
     */
    public static VmUser getVmUser(PvcsEntityCore ent)
    {
        // Same interface id as the PvcsEntity overload, so callers holding either the entity or
        // its core reach the same interface.
        return((VmUser)ent.getInterface(VMUSER_ATTRID));
    }

    /**
     * Return the VM interface for an entity
     */
    public static VmProjectRoot getVmProjectRoot(PvcsEntity ent)
    {
        // Keyed by VM_ROOT_ATTRID, an interface id at offset 10. Offsets 1 to 7 are entity type
        // ids and 8 to 18 are interface ids, and only the latter are used by these accessors.
        return((VmProjectRoot)ent.getInterface(VM_ROOT_ATTRID));
    }

    /**
     * Return the VM interface for an entity core
     */
    public static VmProjectRoot getVmProjectRoot(PvcsEntityCore ent)
    {
        return((VmProjectRoot)ent.getInterface(VM_ROOT_ATTRID));
    }

    /**
     * Return the VM interface for an entity
     */
    public static VmVersionable getVmVersionable(PvcsEntity ent)
    {
        // VM_VERSIONABLE_ATTRID, offset 8, is the only interface id here with no matching entity
        // type id.
        return((VmVersionable)ent.getInterface(VM_VERSIONABLE_ATTRID));
    }

    /**
     * Return the VM interface for an entity core
     */
    public static VmVersionable getVmVersionable(PvcsEntityCore ent)
    {
        return((VmVersionable)ent.getInterface(VM_VERSIONABLE_ATTRID));
    }

    /**
     * Return the VM interface for an entity
     */
    public static VmProject getVmProject(PvcsEntity ent)
    {
        return((VmProject)ent.getInterface(VM_PROJECT_ATTRID));
    }

    /**
     * Return the VM interface for an entity core
     */
    public static VmProject getVmProject(PvcsEntityCore ent)
    {
        return((VmProject)ent.getInterface(VM_PROJECT_ATTRID));
    }

    /**
     * Return the VM interface for an entity
     */
    public static VmFolder getVmFolder(PvcsEntity ent)
    {
        return((VmFolder)ent.getInterface(VM_FOLDER_ATTRID));
    }

    /**
     * Return the VM interface for an entity core
     */
    public static VmFolder getVmFolder(PvcsEntityCore ent)
    {
        return((VmFolder)ent.getInterface(VM_FOLDER_ATTRID));
    }

    /**
     * Return the VM interface for an entity
     */
    public static VmVersionedItem getVmVersionedItem(PvcsEntity ent)
    {
        return((VmVersionedItem)ent.getInterface(VERSIONEDITEM_ATTRID));
    }

    /**
     * Return the VM interface for an entity core
     */
    public static VmVersionedItem getVmVersionedItem(PvcsEntityCore ent)
    {
        return((VmVersionedItem)ent.getInterface(VERSIONEDITEM_ATTRID));
    }

    /**
     * Return the VM interface for an entity
     */
    public static VmArchive getVmArchive(PvcsEntity ent)
    {
        // Uses ARCHIVE_ATTRID, offset 14, not ARCHIVE_TYPEID, offset 2. The two ids are different
        // keys, so swapping them changes which interface is looked up.
        return((VmArchive)ent.getInterface(ARCHIVE_ATTRID));
    }

    /**
     * Return the VM interface for an entity core
     */
    public static VmArchive getVmArchive(PvcsEntityCore ent)
    {
        return((VmArchive)ent.getInterface(ARCHIVE_ATTRID));
    }

    /**
     * Return the VM interface for an entity
     */
    public static VmRevision getVmRevision(PvcsEntity ent)
    {
        return((VmRevision)ent.getInterface(REVISION_ATTRID));
    }

    /**
     * Return the VM interface for an entity core
     */
    public static VmRevision getVmRevision(PvcsEntityCore ent)
    {
        return((VmRevision)ent.getInterface(REVISION_ATTRID));
    }

    /**
     * Return the VM interface for an entity
     */
    public static VmBranch getVmBranch(PvcsEntity ent)
    {
        return((VmBranch)ent.getInterface(BRANCH_ATTRID));
    }

    /**
     * Return the VM interface for an entity core
     */
    public static VmBranch getVmBranch(PvcsEntityCore ent)
    {
        return((VmBranch)ent.getInterface(BRANCH_ATTRID));
    }

    /**
     * Return the VM interface for an entity
     */
    public static VmRevisionItem getVmRevisionItem(PvcsEntity ent)
    {
        // The revision-item and branch-item accessors pair with REVISIONITEM_ATTRID and
        // BRANCHITEM_ATTRID, offsets 15 and 17, the same way the types pair with offsets 3 and 5.
        return((VmRevisionItem)ent.getInterface(REVISIONITEM_ATTRID));
    }

    /**
     * Return the VM interface for an entity core
     */
    public static VmRevisionItem getVmRevisionItem(PvcsEntityCore ent)
    {
        return((VmRevisionItem)ent.getInterface(REVISIONITEM_ATTRID));
    }

    /**
     * Return the VM interface for an entity
     */
    public static VmBranchItem getVmBranchItem(PvcsEntity ent)
    {
        return((VmBranchItem)ent.getInterface(BRANCHITEM_ATTRID));
    }

    /**
     * Return the VM interface for an entity core
     */
    public static VmBranchItem getVmBranchItem(PvcsEntityCore ent)
    {
        return((VmBranchItem)ent.getInterface(BRANCHITEM_ATTRID));
    }

    /**
     * Return the VmServices helper interface from the connection of a
     * specified entity.
     *
     * @param ent
     *      Any entity from the repository
     *
     * @return
     *      A VmServices interface
     */
    public static VmServices getVmServices(PvcsEntity ent)
    {
        // Walks from the entity's id to its locator and then to the connection. It asks the
        // connection for the interface keyed by the VmServices Class object, which is loaded once
        // and cached in vmServicesClass. A null anywhere along the chain throws
        // NullPointerException before the lookup.
        return((VmServices)ent.getId().getLocator().getConnection()
                .getInterface(vmServicesClass == null ?
                        (vmServicesClass = classForName("pvcs.vm.services.VmServices")) :
                            vmServicesClass));
    }

    /**
     * Return the VmServices helper interface from the connection of a
     * specified entity core's type manager.
     *
     * @param ent
     *      Any entity core from the repository
     *
     * @return
     *      A VmServices interface
     */
    public static VmServices getVmServices(PvcsEntityCore ent)
    {
        // Reaches the connection through the core's type manager instead of its id, but keys the
        // lookup by the same cached Class, so both overloads share vmServicesClass.
        return((VmServices)ent.getTypeMgr().getConnection()
                .getInterface(vmServicesClass == null ?
                        (vmServicesClass = classForName("pvcs.vm.services.VmServices")) :
                            vmServicesClass));
    }

    /**
     * Map object Ids from their version 1 API string values.
     * Runs only once.
     */
    protected static void initVersion1Ids()
    {
        // The flag is set only after the last mapping. A failure partway leaves it false, so the
        // next call repeats every mapping from the start, while calls after a full run return at
        // once.
        if (c_initialized)
            return;

        // Maps six of the seven entity type ids, leaving out ARCHIVE_PARENT_TYPEID, plus a subset
        // of archive and revision attribute ids. ARCHIVE_LAST_CI_TIME, ARCHIVE_LOCK_INFO,
        // ARCHIVE_TRUNK_TIP_SIZE, REVISION_FLOATING_LABELS and every interface id get no older
        // string here.
        VERSIONEDITEM_TYPEID
            .mapV1String("pvcs.vm.VersionedItem");

        ARCHIVE_TYPEID
            .mapV1String("pvcs.vm.Archive");

        REVISIONITEM_TYPEID
            .mapV1String("pvcs.vm.RevisionItem");

        REVISION_TYPEID
            .mapV1String("pvcs.vm.Revision");

        BRANCHITEM_TYPEID
            .mapV1String("pvcs.vm.BranchItem");

        BRANCH_TYPEID
            .mapV1String("pvcs.vm.Branch");

        WORKFILE_DESCRIPTION
            .mapV1String("pvcs.vm.WorkfileDescription");

        ARCHIVE_OWNER
            .mapV1String("pvcs.vm.ArchiveOwner");

        ARCHIVE_CREATE_TIME
            .mapV1String("pvcs.vm.ArchiveCreateTime");

        ARCHIVE_REVISION_COUNT
            .mapV1String("pvcs.vm.ArchiveRevisionCount");

        ARCHIVE_LOCK_COUNT
            .mapV1String("pvcs.vm.ArchiveLockCount");

        ARCHPATH
            .mapV1String("pvcs.ArchivePath");

        // The only id mapped here that is declared outside this class. Reading it initializes
        // ArchiveDirAttribute if that class has not yet been initialized.
        ArchiveDirAttribute.ARCHIVEDIRID
            .mapV1String("pvcs.ArchiveDirAttribute");

        ARCHIVEREF
            .mapV1String("pvcs.vm.ArchiveRef");

        REVISION_CHECKIN_DATE
            .mapV1String("pvcs.vm.RevisionCheckinDate");

        REVISION_MOD_DATE
            .mapV1String("pvcs.vm.RevisionModDate");

        REVISION_LOCK_COUNT
            .mapV1String("pvcs.vm.RevisionLockCount");

        REVISION_TREE_LEVEL
            .mapV1String("pvcs.vm.RevisionTreeLevel");

        REVISION_CHANGE_DESCRIPTION
            .mapV1String("pvcs.vm.RevisionChangeDescription");

        REVISION_AUTHOR
            .mapV1String("pvcs.vm.RevisionAuthor");

        REVISION_LABELS
            .mapV1String("pvcs.vm.RevisionLables");

        REVISION_PROMOTION_GROUPS
            .mapV1String("pvcs.vm.RevisionPromotionGroups");

        REVISION_LOCKS
            .mapV1String("pvcs.vm.RevisionLocks");

        PERSISTENT_ACCESSDB_INFO
            .mapV1String("pvcs.vm.Reserved2");

        c_initialized = true;
    }

    /**
     * Accepts the PVCS root path; not used by this type extender.
     */
    public void setPvcsRootPath(String vmRootPath)
    {
    }

    /**
     * Create the attribute sets for the type extender
     */
    public void initAttributeSets(PvcsTypeManager ptm)
    {
        // pas is reused. It first builds VERSIONEDITEM_ATTRSET and is reassigned to the container
        // set only after the first set has been handed to ptm.
        PvcsAttributeSet pas;

        pas = new PvcsAttributeSet(VERSIONEDITEM_ATTRSET);

        // Nests the type manager's existing pvcs.PvcsContainer set, so the versioned-item set
        // carries its attributes too. That set must already be registered in ptm before this
        // method runs.
        pas.addAttributeSet(ptm.getAttributeSet("pvcs.PvcsContainer"));

        // WORKPATH attributes
        pas.addAttributeType(
            WorkPathAttribute.WORKPATHID,
            new PvcsAttributeType(
                WorkPathAttribute.WORKPATHID,
                I18n.getStr(
                    pvcsTypeManagerClass == null ?
                        (pvcsTypeManagerClass = classForName("pvcs.suite.PvcsTypeManager")) :
                            pvcsTypeManagerClass,
                    "WORKPATHID_NAME", "WorkPath"),
                (workPathAttributeClass == null ?
                    (workPathAttributeClass = classForName("pvcs.suite.WorkPathAttribute")) :
                        workPathAttributeClass).getName(),
                                134));

        // WORKPATH_NAMESPACE attributes
        pas.addAttributeType(
            PvcsTypeManager.WORKPATH_NAMESPACE,
            new PvcsAttributeType(
                PvcsTypeManager.WORKPATH_NAMESPACE,
                I18n.getStr(pvcsTypeManagerClass == null ?
                    (pvcsTypeManagerClass = classForName("pvcs.suite.PvcsTypeManager")) :
                        pvcsTypeManagerClass,
                "WORKPATH_NAMESPACE_NAME", "WorkPathNamespace"),
                (integerClass == null ?
                    (integerClass = classForName("java.lang.Integer")) :
                        integerClass).getName(),
                134));

        // ARCHPATH is given a null value-class name and the flag value 644, while the two workpath
        // entries above it use 134. Those two take their localized names from PvcsTypeManager's
        // resources; this one uses this class's.
        pas.addAttributeType(
            ARCHPATH,
            new PvcsAttributeType(
                ARCHPATH,
                I18n.getStr(vmTypeManagerClass == null ?
                    (vmTypeManagerClass = classForName("pvcs.vm.VmTypeManager")) :
                        vmTypeManagerClass,
                "ARCHPATH_NAME", "ArchivePath"),
                null, // string value
                644));

        // Registered under its name before the container set is built, because the next step
        // fetches it back from ptm by that name to nest it.
        ptm.addAttributeSet(VERSIONEDITEM_ATTRSET, pas);

        // Attributes of VersionedItemContainer
        pas = new PvcsAttributeSet(VERSIONEDITEMCONTAINER_ATTRSET);

        // Chains the sets: the container set nests the versioned-item set, which in turn nests
        // pvcs.PvcsContainer. A type given the container set therefore reaches the workpath,
        // namespace and archive path entries as well.
        pas.addAttributeSet(ptm.getAttributeSet(VERSIONEDITEM_ATTRSET));

        // Archive location uses ArchiveDirAttribute as its value class and the same flag value as
        // ARCHPATH. initNFSMapTypes later adds a variant with this id and name, but an NFS-mapped
        // class, directly to the root and project types.
        pas.addAttributeType(
            ArchiveDirAttribute.ARCHIVEDIRID,
            new PvcsAttributeType(
                ArchiveDirAttribute.ARCHIVEDIRID,
                I18n.getStr(vmTypeManagerClass == null ?
                    (vmTypeManagerClass = classForName("pvcs.vm.VmTypeManager")) :
                        vmTypeManagerClass,
                    "ARCHIVEDIRID_NAME", "ArchiveLocation"),
                (archiveDirAttributeClass == null ?
                    (archiveDirAttributeClass =
                        classForName("pvcs.vm.ArchiveDirAttribute")) :
                            archiveDirAttributeClass).getName(),
                644
            ));

        // One flag value shared by the seven attributes that follow, so changing it here changes
        // all of them together. It equals the literal given to the two workpath entries.
        int attrFlags = 134;

        // Localized names use this class as the resource owner and fall back to the given default
        // string. After the first load of vmTypeManagerClass, the repeated null tests just reuse
        // the cached field.
        pas.addAttributeType(
            VERSION_SELECTION,
            new PvcsAttributeType(
                VERSION_SELECTION,
                I18n.getStr(vmTypeManagerClass == null ?
                    (vmTypeManagerClass = classForName("pvcs.vm.VmTypeManager")) :
                        vmTypeManagerClass,
                    "VERSION_SELECTION_NAME", "VersionSelection"),
                (integerClass == null ?
                    (integerClass =
                    classForName("java.lang.Integer")) :
                        integerClass).getName(),
                attrFlags));

        pas.addAttributeType(
            VERSION_SELECTION_LABELS,
            new PvcsAttributeType(
                VERSION_SELECTION_LABELS,
                I18n.getStr(vmTypeManagerClass == null ?
                    (vmTypeManagerClass = classForName("pvcs.vm.VmTypeManager")) :
                        vmTypeManagerClass,
                    "VERSION_SELECTION_LABELS_NAME",
                    "VersionSelectionLabels"),
                null, // string value
                attrFlags));

        pas.addAttributeType(
            VERSION_SELECTION_GROUP,
            new PvcsAttributeType(
                VERSION_SELECTION_GROUP,
                I18n.getStr(vmTypeManagerClass == null ?
                    (vmTypeManagerClass = classForName("pvcs.vm.VmTypeManager")) :
                        vmTypeManagerClass,
                    "VERSION_SELECTION_GROUP_NAME",
                    "VersionSelectionPromoGroup"),
                null, // string value
                attrFlags));

        pas.addAttributeType(
            DEFAULT_VERSION,
            new PvcsAttributeType(
                DEFAULT_VERSION,
                I18n.getStr(vmTypeManagerClass == null ?
                    (vmTypeManagerClass = classForName("pvcs.vm.VmTypeManager")) :
                        vmTypeManagerClass,
                    "DEFAULT_VERSION_NAME", "DefaultVersion"),
                (versionAttributeClass == null ?
                    (versionAttributeClass =
                        classForName("pvcs.vm.VersionAttribute")) :
                            versionAttributeClass).getName(),
                attrFlags));

        pas.addAttributeType(
            BASE_VERSION,
            new PvcsAttributeType(
                BASE_VERSION,
                I18n.getStr(vmTypeManagerClass == null ?
                    (vmTypeManagerClass = classForName("pvcs.vm.VmTypeManager")) :
                        vmTypeManagerClass,
                    "BASE_VERSION_NAME", "BaseVersion"),
                (versionAttributeClass == null ?
                    (versionAttributeClass =
                        classForName("pvcs.vm.VersionAttribute")) :
                            versionAttributeClass).getName(),
                attrFlags));

        pas.addAttributeType(
            BRANCH_VERSION,
            new PvcsAttributeType(
                BRANCH_VERSION,
                I18n.getStr(vmTypeManagerClass == null ?
                    (vmTypeManagerClass = classForName("pvcs.vm.VmTypeManager")) :
                        vmTypeManagerClass,
                    "BRANCH_VERSION_NAME", "BranchVersion"),
                (versionAttributeClass == null ?
                    (versionAttributeClass =
                        classForName("pvcs.vm.VersionAttribute")) :
                            versionAttributeClass).getName(),
                attrFlags));

        pas.addAttributeType(
            DEFAULT_PROMO_GROUP,
            new PvcsAttributeType(
                DEFAULT_PROMO_GROUP,
                I18n.getStr(vmTypeManagerClass == null ?
                    (vmTypeManagerClass = classForName("pvcs.vm.VmTypeManager")) :
                        vmTypeManagerClass,
                    "DEFAULT_PROMO_GROUP_NAME", "DefaultDevPromoGroup"),
                (defaultDevPromoGroupAttributeClass ==
                    null ?
                        (defaultDevPromoGroupAttributeClass =
                            classForName("pvcs.vm.DefaultDevPromoGroupAttribute")) :
                                defaultDevPromoGroupAttributeClass).getName(),
                attrFlags));

        // Registered last. initTypes then adds it by name to the root, project and folder types,
        // which is why initAttributeSets must run before them.
        ptm.addAttributeSet(VERSIONEDITEMCONTAINER_ATTRSET, pas);
    }
    /**
     * Initialize the helper instances for the type extender, any listeners,
     * etc. needed for this API.
     */
    public void initHelpers(PvcsTypeManager ptm)
        throws PvcsTypeNotFoundException
    {
        // ptm is not used here. Each call constructs a fresh VmEntityValidateListener and adds it
        // to the system singleton returned by PvcsSystem.getSystem.
        PvcsSystem.getSystem().addInterface(new VmEntityValidateListener());
    }

    /**
     * Define the Version Manager types, their hierarchy and their listeners
     */
    public void initTypes(PvcsTypeManager ptm)
        throws PvcsTypeNotFoundException,
               PvcsAttributeSetNotFoundException,
               ClassNotFoundException,
               InstantiationException,
               IllegalAccessException
    {
        // Must come first: the container attribute set it registers is looked up by name when the
        // root, project and folder types add it below.
        initAttributeSets(ptm);

        // Guarded by c_initialized, so repeated initTypes calls redo the type setup but map the
        // older names only on the first full run.
        initVersion1Ids();

        PvcsType pt;
        // Name shared by all seven new PvcsType objects as their implementation class. Loading the
        // class here means a missing EntityCore raises NoClassDefFoundError before any new type is
        // built.
        String entityCoreClassname =
            (entityCoreClass == null ? (entityCoreClass =
                classForName("pvcs.suite.EntityCore")) : entityCoreClass).getName();
        // cvmt is the resource owner for every localized name in this method, cached in
        // vmTypeManagerClass like the other loaded classes.
        Class cvmt = vmTypeManagerClass == null ? (vmTypeManagerClass =
            classForName("pvcs.vm.VmTypeManager")) : vmTypeManagerClass;

        // -----------------------------------------------------
        // ROOT
        // -----------------------------------------------------
        pt = ptm.getType(PvcsTypeManager.ROOT_TYPEID);

        // The root, project and folder types already exist in ptm and are extended in place,
        // whereas the Version Manager types below are created new and registered with addType.
        pt.addAttributeSet(VERSIONEDITEMCONTAINER_ATTRSET);

        pt.addAttributeType(
            new PvcsAttributeType(
                CONFIG_PATH,
                I18n.getStr(cvmt,
                    "CONFIG_PATH_NAME", "ConfigPath"),
                null, // string value
                644));

        // Flags use the literal 132 while the path uses 644. The project type below repeats both
        // entries identically.
        pt.addAttributeType(
            new PvcsAttributeType(
                CONFIG_FLAGS,
                I18n.getStr(cvmt,
                    "CONFIG_FLAGS_NAME", "ConfigFlags"),
                (integerClass == null ?
                    (integerClass =
                    classForName("java.lang.Integer")) :
                        integerClass).getName(),
                132));

        // ---------------------------------------------------------
        // PROJECT
        // ---------------------------------------------------------
        pt = ptm.getType(PvcsTypeManager.PROJECT_TYPEID);

        // The project gets the same attribute set and config attributes as the root, plus a
        // case-insensitive attribute that the root lacks.
        pt.addAttributeSet(VERSIONEDITEMCONTAINER_ATTRSET);

        pt.addAttributeType(
            new PvcsAttributeType(
                CONFIG_PATH,
                I18n.getStr(cvmt,
                    "CONFIG_PATH_NAME", "ConfigPath"),
                null, // string value
                644));

        pt.addAttributeType(
            new PvcsAttributeType(
                CONFIG_FLAGS,
                I18n.getStr(cvmt,
                    "CONFIG_FLAGS_NAME", "ConfigFlags"),
                (integerClass == null ?
                    (integerClass =
                    classForName("java.lang.Integer")) :
                        integerClass).getName(),
                132));

        // This two-argument constructor takes only an id and a localized name, with no value class
        // or flags. The same form is used again for folders and versioned items.
        pt.addAttributeType(
            new PvcsAttributeType(
                PvcsTypeManager.CASE_INSENSITIVE,
                I18n.getStr(cvmt,
                    "CASE_INSENSITIVE_NAME", "CaseInsensitive")));

        // ---------------------------------------------------------
        // FOLDER
        // ---------------------------------------------------------
        pt = ptm.getType(PvcsTypeManager.FOLDER_TYPEID);
        // The folder gets the container set and the case-insensitive attribute only, with no
        // config path or flags.
        pt.addAttributeSet(VERSIONEDITEMCONTAINER_ATTRSET);

        pt.addAttributeType(
            new PvcsAttributeType(
                PvcsTypeManager.CASE_INSENSITIVE,
                I18n.getStr(cvmt,
                    "CASE_INSENSITIVE_NAME", "CaseInsensitive")));

        // ---------------------------------------------------------
        // WORKSPACE
        // ---------------------------------------------------------
        pt = ptm.getType(PvcsTypeManager.WORKSPACE_TYPEID);

        // ---------------------------------------------------------
        // VERSIONEDITEM
        // ---------------------------------------------------------
        pt =
            new PvcsType(
                I18n.getStr(cvmt,
                    "TYPE_NAME_VERSIONED_ITEM", "VersionedFile"),
                VERSIONEDITEM_TYPEID,
                entityCoreClassname,
                ptm,
                PvcsType.REFERENTIAL |
                PvcsType.MAPS_TO_FILE_NAME);

        // initUnixPDBTypes removes this attribute from the versioned-item type again, while the
        // project and folder types keep theirs.
        pt.addAttributeType(
           new PvcsAttributeType(
                PvcsTypeManager.CASE_INSENSITIVE,
                I18n.getStr(cvmt,
                    "CASE_INSENSITIVE_NAME", "CaseInsensitive")));

        // Versioned items get only an ascending predicate. Revision items and branch items below
        // get both an ascending and a descending predicate, each a fresh GreaterRevision instance.
        pt.setAscendingPredicate(new GreaterRevision());

        pt.addAttributeSet(VERSIONEDITEM_ATTRSET);

        // Entity types referenced by a versioned item
        Vector refTypes = new Vector();
        // A versioned item refers to archive entities. Each referential type here names the one
        // internal type it points to: revision item to revision, and branch item to branch.
        refTypes.addElement(ARCHIVE_TYPEID);
        pt.setRefEntityTypes(refTypes);

        // Must be registered before the hierarchy calls below, and before initNFSMapTypes or
        // initUnixPDBTypes look it up with getType.
        ptm.addType(VERSIONEDITEM_TYPEID, pt);

        // ---------------------------------------------------------
        // ARCHIVE PARENT
        // ---------------------------------------------------------
        pt =
            new PvcsType(
                I18n.getStr(cvmt,
                    "TYPE_NAME_ARCHIVE_PARENT", "ArchiveParent"),
                ARCHIVE_PARENT_TYPEID,
                entityCoreClassname,
                ptm,
                PvcsType.INTERNAL);
        // An internal type with only the generic container set; no child relationship or listener
        // is registered for it in this method.
        pt.addAttributeSet("pvcs.PvcsContainer");

        ptm.addType(ARCHIVE_PARENT_TYPEID, pt);

        // ---------------------------------------------------------
        // ARCHIVE
        // ---------------------------------------------------------
        pt =
            new PvcsType(
                I18n.getStr(cvmt,
                    "TYPE_NAME_ARCHIVE", "Archive"),
                ARCHIVE_TYPEID,
                entityCoreClassname,
                ptm,
                PvcsType.INTERNAL);
        pt.addAttributeSet("pvcs.PvcsContainer");
        // Every archive and revision attribute in this method carries no value class and the same
        // flag value 12, differing only by id and localized name.
        pt.addAttributeType(
            new PvcsAttributeType(
                WORKFILE_DESCRIPTION,
                I18n.getStr(cvmt,
                    "WORKFILE_DESC_NAME", "WorkfileDescription"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                ARCHIVE_OWNER,
                I18n.getStr(cvmt,
                    "ARCHIVE_OWNER_NAME", "ArchiveOwner"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                ARCHIVE_CREATE_TIME,
                I18n.getStr(cvmt,
                    "ARCHIVE_CREATE_TIME_NAME", "CreateTime"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                ARCHIVE_REVISION_COUNT,
                I18n.getStr(cvmt,
                    "ARCHIVE_REVCT_NAME", "RevisionCount"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                ARCHIVE_LOCK_COUNT,
                I18n.getStr(cvmt,
                    "ARCHIVE_LOCKCT_NAME", "LockCount"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                ARCHIVE_LAST_CI_TIME,
                I18n.getStr(cvmt,
                    "ARCHIVE_LAST_CI_NAME", "LastCheckIn"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                ARCHIVE_LOCK_INFO,
                I18n.getStr(cvmt,
                    "ARCHIVE_LOCK_INFO", "LockInfo"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                ARCHIVE_TRUNK_TIP_SIZE,
                I18n.getStr(cvmt,
                    "ARCHIVE_TRUNK_TIP_SIZE", "TrunkTipSize"),
                null, // string value
                12));

        // ARCHIVE_IO_PROBLEM uses the short constructor form, so unlike the archive attributes
        // above it, it gets neither a value class nor a flag value.
        pt.addAttributeType(
         new PvcsAttributeType(
             ARCHIVE_IO_PROBLEM,
             I18n.getStr(cvmt,
                 "ARCHIVE_IO_PROBLEM", "ArchiveIoProblem"),
             null));

        // ARCHIVE_PARENT and ARCHIVE are both internal types registered under entityCoreClassname.
        ptm.addType(ARCHIVE_TYPEID, pt);

        // ---------------------------------------------------------
        // REVISIONITEM
        // ---------------------------------------------------------
        pt =
            new PvcsType(
                I18n.getStr(cvmt,
                    "TYPE_NAME_REVISION_ITEM", "Revision"),
                REVISIONITEM_TYPEID,
                entityCoreClassname,
                ptm,
                PvcsType.REFERENTIAL);
        // Two separate GreaterRevision instances are set, one per direction, rather than one
        // shared object.
        pt.setAscendingPredicate(new GreaterRevision());
        pt.setDescendingPredicate(new GreaterRevision());
        pt.addAttributeSet("pvcs.PvcsContainer");
        // A new Vector is built for each type, so every referential type keeps its own list
        // instead of sharing the versioned item's.
        refTypes = new Vector();
        refTypes.addElement(REVISION_TYPEID);
        pt.setRefEntityTypes(refTypes);
        // Registered before REVISION_TYPEID itself is added; the reference list holds only the id,
        // and the hierarchy calls that link them come after every type is in ptm.
        ptm.addType(REVISIONITEM_TYPEID, pt);

        // ---------------------------------------------------------
        // REVISION
        // ---------------------------------------------------------
        pt =
            new PvcsType(
                I18n.getStr(cvmt,
                    "TYPE_NAME_REVISION", "ArchiveRevision"),
                REVISION_TYPEID,
                entityCoreClassname,
                ptm,
                PvcsType.INTERNAL);
        pt.addAttributeSet("pvcs.PvcsContainer");

        pt.addAttributeType(
            new PvcsAttributeType(
                REVISION_CHECKIN_DATE,
                I18n.getStr(cvmt,
                    "REVISION_CHECKIN_DT_NAME", "CheckedInDate"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                REVISION_MOD_DATE,
                I18n.getStr(cvmt,
                    "REVISION_MOD_DT_NAME", "ModificationDate"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                REVISION_LOCK_COUNT,
                I18n.getStr(cvmt,
                    "REVISION_LOCK_CT_NAME", "LockCount"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                REVISION_TREE_LEVEL,
                I18n.getStr(cvmt,
                    "REVISION_TREE_LEVEL_NAME", "TreeLevel"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                REVISION_CHANGE_DESCRIPTION,
                I18n.getStr(cvmt,
                    "REVISION_CHANGE_DESC_NAME", "ChangeDescription"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                REVISION_AUTHOR,
                I18n.getStr(cvmt,
                    "REVISION_AUTHOR_NAME", "Author"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                REVISION_LABELS,
                I18n.getStr(cvmt,
                    "REVISION_LABELS_NAME", "Labels"),
                null, // string value
                12));

        // Floating labels are registered between labels and promotion groups, although their
        // offset, 58, lies outside the 31 to 41 range of the other revision attributes.
        pt.addAttributeType(
            new PvcsAttributeType(
                REVISION_FLOATING_LABELS,
                I18n.getStr(cvmt,
                    "REVISION_FLT_LABELS_NAME", "FloatingLabels"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                REVISION_PROMOTION_GROUPS,
                I18n.getStr(cvmt,
                    "REVISION_PROMO_GRPS_NAME", "PromotionGroups"),
                null, // string value
                12));

        pt.addAttributeType(
            new PvcsAttributeType(
                REVISION_LOCKS,
                I18n.getStr(cvmt,
                    "REVISION_LOCKS", "Locks"),
                null, // string value
                12));

        ptm.addType(REVISION_TYPEID, pt);

        // ---------------------------------------------------------
        // BRANCHITEM
        // ---------------------------------------------------------
        pt =
            new PvcsType(
                I18n.getStr(cvmt,
                    "TYPE_NAME_BRANCH_ITEM", "Branch"),
                BRANCHITEM_TYPEID,
                entityCoreClassname,
                ptm,
                PvcsType.REFERENTIAL);
        // Branch items mirror revision items exactly, with BRANCH_TYPEID in place of
        // REVISION_TYPEID as the referenced type.
        pt.setAscendingPredicate(new GreaterRevision());
        pt.setDescendingPredicate(new GreaterRevision());
        pt.addAttributeSet("pvcs.PvcsContainer");
        refTypes = new Vector();
        refTypes.addElement(BRANCH_TYPEID);
        pt.setRefEntityTypes(refTypes);
        ptm.addType(BRANCHITEM_TYPEID, pt);

        // ---------------------------------------------------------
        // BRANCH
        // ---------------------------------------------------------
        pt =
            new PvcsType(
                I18n.getStr(cvmt,
                    "TYPE_NAME_BRANCH", "ArchiveBranch"),
                BRANCH_TYPEID,
                entityCoreClassname,
                ptm,
                PvcsType.INTERNAL);
        pt.addAttributeSet("pvcs.PvcsContainer");
        // The archive reference on branches uses the short constructor form, with no value class
        // or flags.
        pt.addAttributeType(
            new PvcsAttributeType(
                ARCHIVEREF,
                I18n.getStr(cvmt,
                    "ARCHIVEREF_NAME", "Archive")));

        // All seven new types are now in ptm, which the addChildType and addTypeListener calls
        // below depend on.
        ptm.addType(BRANCH_TYPEID, pt);

        // -----------------------------------------------------
        // USERS
        // -----------------------------------------------------
        pt = ptm.getType(PvcsTypeManager.USER_TYPEID);

        // Persistent access data uses AccessDbAttribute with flag value 164. A Hashtable with
        // initial capacity 5 is passed as the constructor's fifth argument.
        pt.addAttributeType(
            new PvcsAttributeType(
                PERSISTENT_ACCESSDB_INFO,
                I18n.getStr(cvmt,
                    "PERS_ACCESSDB_INFO_NAME", "AcdbInfo"),
                (accessDbAttributeClass == null ?
                    (accessDbAttributeClass =
                        classForName("pvcs.vm.AccessDbAttribute")) :
                            accessDbAttributeClass).getName(),
                164,
                    new Hashtable(5))
        );

        // The non-persistent counterpart names java.util.Hashtable as its value class and passes
        // no flag value.
        pt.addAttributeType(
            new PvcsAttributeType(
                ACCESSDB_INFO,
                I18n.getStr(cvmt,
                    "ACCESSDB_INFO_NAME", "NonPersistentAcdbInfo"),
                (hashtableClass == null ? (hashtableClass =
                    classForName("java.util.Hashtable")) : hashtableClass).getName()));

        // -----------------------------------------------------
        // Hierarchy
        // -----------------------------------------------------

        ptm.addChildType(
            PvcsTypeManager.ROOT_TYPEID,
            VERSIONEDITEM_TYPEID);

        // The root, project and folder types may each hold versioned items, which makes them the
        // entry points of the Version Manager tree.
        ptm.addChildType(
            PvcsTypeManager.PROJECT_TYPEID,
            VERSIONEDITEM_TYPEID);

        ptm.addChildType(
            PvcsTypeManager.FOLDER_TYPEID,
            VERSIONEDITEM_TYPEID);

        // Visible tree: a versioned item holds revision items. Revision items and branch items are
        // each other's children, so nesting alternates to any depth: revision item, branch item,
        // revision item, and so on.
        ptm.addChildType(
            VERSIONEDITEM_TYPEID,
            REVISIONITEM_TYPEID);

        ptm.addChildType(
            REVISIONITEM_TYPEID,
            BRANCHITEM_TYPEID);

        ptm.addChildType(
            BRANCHITEM_TYPEID,
            REVISIONITEM_TYPEID);

        // The internal tree mirrors the visible one. An archive holds revisions, and revisions and
        // branches alternate the same way, matching the referential pairs set earlier.
        ptm.addChildType(
            ARCHIVE_TYPEID,
            REVISION_TYPEID);

        ptm.addChildType(
            REVISION_TYPEID,
            BRANCH_TYPEID);

        ptm.addChildType(
            BRANCH_TYPEID,
            REVISION_TYPEID);

        // ---------------------------------------------------------
        // LISTENERS
        // ---------------------------------------------------------

        ptm.addTypeListener(
            PvcsTypeManager.PROJECT_TYPEID,
            (projectTypeListenerClass == null ?
                (projectTypeListenerClass =
                    classForName("pvcs.vm.ProjectTypeListener")) :
                        projectTypeListenerClass).getName());

        // Listeners are registered by class name, not as instances. Loading each class first means
        // a missing listener class fails here with NoClassDefFoundError.
        ptm.addTypeListener(
            PvcsTypeManager.FOLDER_TYPEID,
            (folderTypeListenerClass == null ?
                (folderTypeListenerClass =
                    classForName("pvcs.vm.FolderTypeListener")) :
                        folderTypeListenerClass).getName());

        ptm.addTypeListener(
                VERSIONEDITEM_TYPEID,
            (versionedItemTypeListenerClass == null ?
                (versionedItemTypeListenerClass =
                    classForName("pvcs.vm.VersionedItemTypeListener")) :
                        versionedItemTypeListenerClass).getName());

        ptm.addTypeListener(
            REVISIONITEM_TYPEID,
            (revisionItemTypeListenerClass == null ?
                (revisionItemTypeListenerClass =
                    classForName("pvcs.vm.RevisionItemTypeListener")) :
                        revisionItemTypeListenerClass).getName());

        ptm.addTypeListener(
            BRANCHITEM_TYPEID,
            (branchItemTypeListenerClass == null ?
                (branchItemTypeListenerClass =
                    classForName("pvcs.vm.BranchItemTypeListener")) :
                        branchItemTypeListenerClass).getName());

        // Archive is the only internal type given a listener. Revision, branch, archive parent and
        // the root get none in this method.
        ptm.addTypeListener(
            ARCHIVE_TYPEID,
            (archiveTypeListenerClass == null ?
                (archiveTypeListenerClass =
                    classForName("pvcs.vm.ArchiveTypeListener")) :
                        archiveTypeListenerClass).getName());
    }

    /**
     * Redefine pathname attributes to use NFS-mapped attribute classes
     */
    public static void initNFSMapTypes(PvcsTypeManager ptm)
        throws PvcsTypeNotFoundException,
               PvcsAttributeSetNotFoundException,
               ClassNotFoundException,
               InstantiationException,
               IllegalAccessException
    {
        PvcsAttributeType pat;

        // A static method that reads types registered by initTypes, VERSIONEDITEM_TYPEID in
        // particular, so it must run after initTypes on the same ptm.
        Class cvmt = vmTypeManagerClass == null ? (vmTypeManagerClass =
            classForName("pvcs.vm.VmTypeManager")) : vmTypeManagerClass;

        // Reuses the archive-location id, localized name and flag value 644 from
        // initAttributeSets, but names ArchiveDirNFSMappedAttribute as the value class.
        pat =
            new PvcsAttributeType(
                ArchiveDirAttribute.ARCHIVEDIRID,
                I18n.getStr(cvmt,
                    "ARCHIVEDIRID_NAME", "ArchiveLocation"),
                (archiveDirNfsMappedAttributeClass == null ?
                    (archiveDirNfsMappedAttributeClass =
                        classForName("pvcs.vm.ArchiveDirNFSMappedAttribute")) :
                            archiveDirNfsMappedAttributeClass).getName(),
                 644
            );
        // Same config path id, name and flag value as in initTypes, now with
        // BaseNFSMappedAttribute as the value class instead of none.
        PvcsAttributeType patCp =
            new PvcsAttributeType(
                CONFIG_PATH,
                I18n.getStr(cvmt,
                    "CONFIG_PATH_NAME", "ConfigPath"),
                (baseNfsMappedAttributeClass == null ?
                    (baseNfsMappedAttributeClass =
                        classForName("pvcs.suite.BaseNFSMappedAttribute")) :
                            baseNfsMappedAttributeClass).getName(),
                 644
            );
        // The toolbar path id comes from PvcsTypeManager and, unlike the other two, is attached
        // only to the root type below.
        PvcsAttributeType patTp =
            new PvcsAttributeType(
                PvcsTypeManager.TOOLBAR_CONFIG_PATH_ATTRID,
                I18n.getStr(cvmt,
                    "TOOLBAR_CONFIG_PATH_ATTRID_NAME", "ToolbarConfigurationPath "),
                (baseNfsMappedAttributeClass == null ?
                    (baseNfsMappedAttributeClass =
                        classForName("pvcs.suite.BaseNFSMappedAttribute")) :
                            baseNfsMappedAttributeClass).getName(),
                            644
                        );
        PvcsType pt;

        // Root: config path, archive location and toolbar config path.
        pt = ptm.getType(PvcsTypeManager.ROOT_TYPEID);
        // The same PvcsAttributeType objects are passed to both the root and the project types, so
        // the two types receive identical instances for config path and archive location.
        pt.addAttributeType(patCp);
        pt.addAttributeType(pat);
        pt.addAttributeType(patTp);

        // Project: config path and archive location.
        pt = ptm.getType(PvcsTypeManager.PROJECT_TYPEID);
        pt.addAttributeType(patCp);
        pt.addAttributeType(pat);

        // Versioned item: archive path.
        pt = ptm.getType(VERSIONEDITEM_TYPEID);
        // Built inline because only the versioned-item type receives an NFS-mapped archive path.
        pt.addAttributeType(
            new PvcsAttributeType(
                ARCHPATH,
                I18n.getStr(cvmt,
                    "ARCHPATH_NAME", "ArchivePath"),
                (baseNfsMappedAttributeClass == null ?
                    (baseNfsMappedAttributeClass =
                        classForName("pvcs.suite.BaseNFSMappedAttribute")) :
                            baseNfsMappedAttributeClass).getName(),
                 644
           ));
    }

    public static void initUnixPDBTypes(PvcsTypeManager ptm)
        throws PvcsTypeNotFoundException,
               PvcsAttributeSetNotFoundException,
               ClassNotFoundException,
               InstantiationException,
               IllegalAccessException
    {
        // Removes the case-insensitive attribute from the versioned-item type only. It needs
        // initTypes to have added both that type and the attribute first.
        ptm.getType(VERSIONEDITEM_TYPEID)
            .removeAttributeType(PvcsTypeManager.CASE_INSENSITIVE);
    }

    /**
     * @param s Class string
     * @return Class for string
     */
    static Class classForName(String s)
    {
        Class cls = null;
        try
        {
            // One-argument Class.forName loads and initializes the class through VmTypeManager's
            // own class loader.
            cls = Class.forName(s);
        }
        catch(ClassNotFoundException cnfe)
        {
            // Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error. This
            // lets field initializers and inline expressions call this without a try block. The
            // message is carried over, but the original exception is not attached as the cause.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
        return cls;
    }
}
