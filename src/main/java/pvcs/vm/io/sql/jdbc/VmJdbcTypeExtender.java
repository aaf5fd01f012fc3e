package pvcs.vm.io.sql.jdbc;

import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.io.sql.jdbc.JdbcTypeExtender;
import pvcs.vm.VmTypeManager;
import pvcs.vm.io.services.ServicesTypeManager;
import pvcs.vm.services.file.VmServicesFile;

/**
 * Provides overridden or additional type info needed for the Vm tool
 * suite.
 *
 */
public class VmJdbcTypeExtender implements PvcsTypeExtender {
    /** Contains default pvcsroot path. */
    protected String m_rootPath;
    /**
     * Created by setPvcsRootPath, which must be called before initTypes and initHelpers.
     */
    protected ServicesTypeManager m_services;

    /**
     * These hold Class objects looked up lazily by name and cached on first use; the lookup is
     * unsynchronized, but a repeated lookup just yields the same class.
     */
    static Class rootJdbcTypeListenerClass;
    static Class projectJdbcTypeListenerClass;
    static Class baseJdbcTypeListenerClass;
    static Class baseLocatorClass;
    static Class projectRootClass;
    static Class projectIoClass;
    static Class versionedItemAttrJdbcIoClass;
    static Class userClass;

    /**
     * Constructs a vm file type extender. Does nothing by default;
     */
    public VmJdbcTypeExtender() {
        // Null means no pvcsroot path is known yet; needNFSMap gets this value as is.
        m_rootPath = null;

        m_services = null;
    }

    /**
     * Sets the pvcsroot path this extender was loaded for, if any.
     *
     * @param  rootPath  The rootPath to set
     */
    public void setPvcsRootPath(String rootPath) {
        m_rootPath = rootPath;
        m_services = new ServicesTypeManager();
        m_services.setPvcsRootPath(rootPath);
    }

    /**
     * Adds to or overrides types contained in the given manager.
     *
     * @param  types  PvcsTypeManager to modify
     *
     * @throws  PvcsTypeNotFoundException  on error
     * @throws  PvcsAttributeSetNotFoundException  on error
     * @throws  ClassNotFoundException  on error
     * @throws  InstantiationException  on error
     * @throws  IllegalAccessException  on error
     */
    public void initTypes(PvcsTypeManager types)
            throws PvcsTypeNotFoundException,
            PvcsAttributeSetNotFoundException, ClassNotFoundException,
            InstantiationException, IllegalAccessException {

        // The services types are set up first so the listeners added below can override them.
        m_services.initTypes(types);

        // NFS map types are added only when JdbcTypeExtender reports they are needed for this root
        // path.
        if (JdbcTypeExtender.needNFSMap(m_rootPath)) {
            VmTypeManager.initNFSMapTypes(types);
        }

        // Overriding default listeners
        types.addTypeListener(PvcsTypeManager.ROOT_TYPEID,
                              (rootJdbcTypeListenerClass == null ? (rootJdbcTypeListenerClass = classForName("pvcs.vm.io.sql.jdbc.RootJdbcTypeListener")) : rootJdbcTypeListenerClass).getName());

        types.addTypeListener(PvcsTypeManager.PROJECT_TYPEID,
                              (projectJdbcTypeListenerClass == null ? (projectJdbcTypeListenerClass = classForName("pvcs.vm.io.sql.jdbc.ProjectJdbcTypeListener")) : projectJdbcTypeListenerClass).getName());

        // Versioned items get the generic base JDBC listener, not a vm-specific one.
        types.addTypeListener(VmTypeManager.VERSIONEDITEM_TYPEID,
                              (baseJdbcTypeListenerClass == null ? (baseJdbcTypeListenerClass = classForName("pvcs.suite.io.sql.jdbc.BaseJdbcTypeListener")) : baseJdbcTypeListenerClass).getName());
    }

    /**
     * Adds to or overrides Helpers contained in the given manager.
     *
     * @param  types  PvcsTypeManager to modify
     *
     * @throws  PvcsTypeNotFoundException  on error
     */
    public void initHelpers(PvcsTypeManager types)
            throws PvcsTypeNotFoundException {

        // io classes
        types.addLocator((baseLocatorClass == null ? (baseLocatorClass = classForName("pvcs.suite.BaseLocator")) : baseLocatorClass).getName());

        // Services helpers are added after the locator and before the root and project helpers so
        // the entries below take precedence where they overlap.
        m_services.initHelpers(types);

        types.addHelper(PvcsTypeManager.ROOT_TYPEID,
                        PvcsTypeManager.ENTITY_ATTRID,
                        (projectRootClass == null ? (projectRootClass = classForName("pvcs.vm.ProjectRoot")) : projectRootClass).getName());

        // The aliases chain: VM_ROOT_ATTRID resolves through ROOT_ATTRID to ENTITY_ATTRID, all
        // served by ProjectRoot.
        types.addHelperAlias(PvcsTypeManager.ROOT_TYPEID,
                             PvcsTypeManager.ROOT_ATTRID,
                             PvcsTypeManager.ENTITY_ATTRID);

        types.addHelperAlias(PvcsTypeManager.ROOT_TYPEID,
                             VmTypeManager.VM_ROOT_ATTRID,
                             PvcsTypeManager.ROOT_ATTRID);

        // ProjectIo serves both a root's project attribute and a project's entity attribute; both
        // lookups share one cached class.
        types.addHelper(PvcsTypeManager.ROOT_TYPEID,
                        VmTypeManager.VM_PROJECT_ATTRID,
                        (projectIoClass == null ? (projectIoClass = classForName("pvcs.vm.io.ProjectIo")) : projectIoClass).getName());

        types.addHelper(PvcsTypeManager.PROJECT_TYPEID,
                        PvcsTypeManager.ENTITY_ATTRID,
                        (projectIoClass == null ? (projectIoClass = classForName("pvcs.vm.io.ProjectIo")) : projectIoClass).getName());

        types.addHelperAlias(PvcsTypeManager.PROJECT_TYPEID,
                             VmTypeManager.VM_PROJECT_ATTRID,
                             PvcsTypeManager.ENTITY_ATTRID);

        // Overriding the VersionedItemAttrIo class with the Jdbc version
        types.addHelper(VmTypeManager.VERSIONEDITEM_TYPEID,
                        PvcsTypeManager.ATTR_HELPER_ATTRID,
                        (versionedItemAttrJdbcIoClass == null ? (versionedItemAttrJdbcIoClass = classForName("pvcs.vm.io.sql.jdbc.VersionedItemAttrJdbcIo")) : versionedItemAttrJdbcIoClass).getName());

        // User attribute helper
        types.addHelper(PvcsTypeManager.USER_TYPEID,
                        VmTypeManager.VMUSER_ATTRID,
                        (userClass == null ? (userClass = classForName("pvcs.vm.User")) : userClass).getName());

        // Add the vm services adapter
        types.getConnection().getSys().addInterface(new VmServicesFile());
    }

    /**
     * A missing class is turned into NoClassDefFoundError so callers need not handle the checked
     * exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
