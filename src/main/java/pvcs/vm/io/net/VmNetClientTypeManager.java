package pvcs.vm.io.net;

import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.vm.VmTypeManager;
import pvcs.vm.io.services.ServicesTypeManager;
import pvcs.vm.services.net.VmServicesNet;

/**
 * This class extends the PvcsTypeManager for VersionManager-specific functions
 *
 */
public class VmNetClientTypeManager
    implements PvcsTypeExtender
{
    /**
     * Constructor
     */
    public VmNetClientTypeManager() {
    }

    /**
     * Set the root path for finding the type files
     */
    public void setPvcsRootPath(String rootPath) {
        //
        // Get the services portions of this JAR
        //
        m_services = new ServicesTypeManager();
        // initTypes and initHelpers both use m_services, so this method must be called first or
        // they throw NullPointerException.
        m_services.setPvcsRootPath(rootPath);
    }

    /**
     * Initialize the types
     */
    public void initTypes(PvcsTypeManager types)
        throws PvcsTypeNotFoundException, PvcsAttributeSetNotFoundException,
            ClassNotFoundException, InstantiationException, IllegalAccessException {
        //
        // Initialize services types
        //
        m_services.initTypes(types);
    }

    /**
     * Add the helpers for the defined types
     */
    public void initHelpers(PvcsTypeManager types)
        throws PvcsTypeNotFoundException {
        //
        // Set up service helpers
        //
        m_services.initHelpers(types);

        //
        // Add helpers for the root
        //
        types.addHelper(PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
            (projectRootClass == null ? projectRootClass = classForName("pvcs.vm.ProjectRoot") : projectRootClass).getName());
        // Alias the root attribute to the entity helper
        types.addHelperAlias(PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.ROOT_ATTRID, PvcsTypeManager.ENTITY_ATTRID);
        // Alias the vm-specific root attribute to the root helper
        types.addHelperAlias(PvcsTypeManager.ROOT_TYPEID, VmTypeManager.VM_ROOT_ATTRID, PvcsTypeManager.ROOT_ATTRID);
        // Add the helper for the project
        types.addHelper(PvcsTypeManager.ROOT_TYPEID, VmTypeManager.VM_PROJECT_ATTRID,
            (projectNetIoClass == null ? projectNetIoClass = classForName("pvcs.vm.io.net.ProjectNetIo") : projectNetIoClass).getName());

        //
        // Add helpers for the project
        //
        types.addHelper(PvcsTypeManager.PROJECT_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
            (projectNetIoClass == null ? projectNetIoClass = classForName("pvcs.vm.io.net.ProjectNetIo") : projectNetIoClass).getName());
        // Alias the vm-specific project attribute to the entity helper
        types.addHelperAlias(PvcsTypeManager.PROJECT_TYPEID, VmTypeManager.VM_PROJECT_ATTRID, PvcsTypeManager.ENTITY_ATTRID);
        // Add a helper for the archives
        types.addHelper(PvcsTypeManager.PROJECT_TYPEID, VmTypeManager.VM_PROJECTARCHIVES_ATTRID,
            (projectArchiveNetClass == null ? projectArchiveNetClass = classForName("pvcs.vm.io.net.ProjectArchiveNet") : projectArchiveNetClass).getName());

        //
        // Add helpers for the folders
        //
        types.addHelper(PvcsTypeManager.FOLDER_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
            (folderClass == null ? folderClass = classForName("pvcs.vm.Folder") : folderClass).getName());
        // Add a helper for container stuff
        types.addHelper(PvcsTypeManager.FOLDER_TYPEID, PvcsTypeManager.CONTAINER_ATTRID,
            (containerNetIoClass == null ? containerNetIoClass = classForName("pvcs.suite.io.net.ContainerNetIo") : containerNetIoClass).getName());
        // Add a helper for entity IO stuff
        types.addHelper(PvcsTypeManager.FOLDER_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID,
            (entityNetIoClass == null ? entityNetIoClass = classForName("pvcs.suite.io.net.EntityNetIo") : entityNetIoClass).getName());
        // Alias the vm-specific folder attribute to the entity helper
        types.addHelperAlias(PvcsTypeManager.FOLDER_TYPEID, VmTypeManager.VM_FOLDER_ATTRID, PvcsTypeManager.ENTITY_ATTRID);

        //
        // Add helpers for the versioned items
        //
        types.addHelper(VmTypeManager.VERSIONEDITEM_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
            ( versionedItemNetIoClass == null ? versionedItemNetIoClass = classForName("pvcs.vm.io.net.VersionedItemNetIo") : versionedItemNetIoClass).getName());
        // Add a helper for entity IO stuff
        types.addHelper(VmTypeManager.VERSIONEDITEM_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID,
            ( versionedItemAttrNetIoClass == null ? versionedItemAttrNetIoClass = classForName("pvcs.vm.io.net.VersionedItemAttrNetIo") : versionedItemAttrNetIoClass).getName());

        //
        // Add helpers for the archive
        //
        // Add a helper for container stuff
        types.addHelper(VmTypeManager.ARCHIVE_TYPEID, PvcsTypeManager.CONTAINER_ATTRID,
            ( containerNetIoClass == null ? containerNetIoClass = classForName("pvcs.suite.io.net.ContainerNetIo") : containerNetIoClass).getName());
        // Add a helper for attribute IO stuff
        types.addHelper(VmTypeManager.ARCHIVE_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID,
            ( archiveAttrNetIoClass == null ? archiveAttrNetIoClass = classForName("pvcs.vm.io.net.ArchiveAttrNetIo") : archiveAttrNetIoClass).getName());

        //
        // Add helpers for Revision
        //
        types.addHelper(VmTypeManager.REVISION_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
            (revisionClass == null ? revisionClass = classForName("pvcs.vm.Revision") : revisionClass).getName());
        // Add a helper for container stuff
        types.addHelper(VmTypeManager.REVISION_TYPEID, PvcsTypeManager.CONTAINER_ATTRID,
            (containerNetIoClass == null ? containerNetIoClass = classForName("pvcs.suite.io.net.ContainerNetIo") : containerNetIoClass).getName());
        // Add a helper for entity IO stuff
        types.addHelper(VmTypeManager.REVISION_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID,
            (entityNetIoClass == null ? entityNetIoClass = classForName("pvcs.suite.io.net.EntityNetIo") : entityNetIoClass).getName());
        // Alias the revision attribute to the entity helper
        types.addHelperAlias(VmTypeManager.REVISION_TYPEID, VmTypeManager.REVISION_ATTRID, PvcsTypeManager.ENTITY_ATTRID);

        //
        // Add helpers for Branch
        //
        types.addHelper(VmTypeManager.BRANCH_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
            (branchClass == null ? branchClass = classForName("pvcs.vm.Branch") : branchClass).getName());
        // Add a helper for container stuff
        types.addHelper(VmTypeManager.BRANCH_TYPEID, PvcsTypeManager.CONTAINER_ATTRID,
            (containerNetIoClass == null ? containerNetIoClass = classForName("pvcs.suite.io.net.ContainerNetIo") : containerNetIoClass).getName());
        // Add a helper for entity IO stuff
        types.addHelper(VmTypeManager.BRANCH_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID,
            (entityNetIoClass == null ? entityNetIoClass = classForName("pvcs.suite.io.net.EntityNetIo") : entityNetIoClass).getName());
        // Alias the branch attribute to the entity helper
        types.addHelperAlias(VmTypeManager.BRANCH_TYPEID, VmTypeManager.BRANCH_ATTRID, PvcsTypeManager.ENTITY_ATTRID);

        //
        // Add helpers for User objects
        //
        types.addHelper(PvcsTypeManager.USER_TYPEID, PvcsTypeManager.ENTITY_ATTRID,
            (userClass == null ? userClass = classForName("pvcs.vm.User") : userClass).getName());
        // Alias the user attribute to the entity helper
        types.addHelperAlias(PvcsTypeManager.USER_TYPEID, PvcsTypeManager.USER_ATTRID, PvcsTypeManager.ENTITY_ATTRID);
        // Alias the vm-specific user attribute to the entity helper
        types.addHelperAlias(PvcsTypeManager.USER_TYPEID, VmTypeManager.VMUSER_ATTRID, PvcsTypeManager.ENTITY_ATTRID);

        //
        // Register the client network interfaces
        //
        types.getConnection().addInterface(new VmServicesNet());
        // Registering the client interfaces last means they are added only after every helper
        // above has been registered without error.
        types.getConnection().addInterface(new ImportFilesNet());
    }

    /**
     * Services type handler
     */
    protected ServicesTypeManager m_services = null;

    /**
     * Loads the class and throws a NoClassDefFoundError if the class isn't found.
     */
    static Class classForName(String className) {
        // This turns the checked ClassNotFoundException into an unchecked error, so initHelpers
        // does not have to declare it; a class name that does not resolve stops helper setup at
        // the line where it is first used.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * These fields cache each class after its first lookup, so a class named more than once in
     * initHelpers, such as ContainerNetIo, is loaded only once. They are not synchronized, so two
     * concurrent first lookups may both load the class; Class.forName returns the same class each
     * time, so this is harmless.
     */
    static Class projectRootClass = null;
    static Class projectNetIoClass = null;
    static Class projectArchiveNetClass = null;
    static Class folderClass = null;
    static Class containerNetIoClass = null;
    static Class entityNetIoClass = null;
    static Class versionedItemNetIoClass = null;
    static Class versionedItemAttrNetIoClass = null;
    static Class archiveAttrNetIoClass = null;
    static Class revisionClass = null;
    static Class branchClass = null;
    static Class userClass = null;
}
