/*
 * Registers the file-system I/O plug-in with a PvcsTypeManager: its type listeners, attribute
 * helpers, locator and system interfaces. setPvcsRootPath must run first, because it creates
 * m_services, which both initTypes and initHelpers dereference straight away. Each init method
 * first hands the type manager to the services manager, then adds this package's own listeners and
 * helpers. Those are passed by class name; each class is loaded once through loadClass and cached
 * in a static field, so a missing class fails at registration time. initTypes also reads the root
 * path to decide whether NFS-map and Unix project-database types are needed.
 */
package pvcs.vm.io.file;

import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.io.file.SuiteFileTypeManager;
import pvcs.vm.VmTypeManager;
import pvcs.vm.io.ImportFilesLocal;
import pvcs.vm.io.services.ServicesTypeManager;
import pvcs.vm.services.file.VmServicesFile;

/**
 * This <code>FileTypeManager</code> class implements (a part of) an I/O plug-in
 * to Pvcs kernel that provides access to file system persistant storages.
 */
//-------------------------------------------------------------------------
public class FileTypeManager implements PvcsTypeExtender
{
//    ---------------------------------------------------------------------
//    Constants -----------------------------------------------------------

    // locator name
    static final String FILE_LOCATOR = (FileTypeManager.baseLocatorClass == null ?
            (FileTypeManager.baseLocatorClass = loadClass("pvcs.suite.BaseLocator")) :
                    FileTypeManager.baseLocatorClass).getName();

//    ---------------------------------------------------------------------
//    Fields --------------------------------------------------------------

    // The real path of a file persistant storage
    protected String m_rootPath = null;

    // The I/O librarys' services to help working with attributes
    protected ServicesTypeManager m_services = null;

//    ---------------------------------------------------------------------
//    Methods -------------------------------------------------------------

    /**
     * This sets the real path of a file persistant storage.
     * @param rootPath name of the file
     */
    //.....................................................................
    public void setPvcsRootPath(String rootPath)
    {
        // The path is kept for initTypes, which inspects the storage at this location to choose
        // the optional NFS and Unix types.
        this.m_rootPath = rootPath;
        // Each call builds a fresh services manager bound to the new path, replacing any earlier
        // one.
        m_services      = new ServicesTypeManager();
        m_services.setPvcsRootPath(rootPath);
    }

    /**
     * Add information to an existing types hierarchy that this library classes
     * employ to identify and manage types and attributes of I/O objects.
     * @param typeMngr
     */
    //.....................................................................
    public void initTypes(PvcsTypeManager typeMngr)
            throws PvcsTypeNotFoundException,
            PvcsAttributeSetNotFoundException, ClassNotFoundException,
                            InstantiationException, IllegalAccessException
    {
        // Services types are registered before any of the listeners below are added.
        m_services.initTypes(typeMngr);

        // define type listeners
        if ( SuiteFileTypeManager.needNFSMap(m_rootPath))
        {
            // NFS Mounts 
            VmTypeManager.initNFSMapTypes(typeMngr);
        }
        // Unix types are added only when the storage reports PROJECT_DATABASE_UNIX; any other
        // result skips them.
        if (  SuiteFileTypeManager.projectDatabaseCreatedBy(
                m_rootPath) == SuiteFileTypeManager.PROJECT_DATABASE_UNIX )
        {
            // Pdbs created on Unix
            VmTypeManager.initUnixPDBTypes(typeMngr);
        }

        // The ternary loads the class on first use and caches it in the static field, so later
        // calls reuse it. getName returns the same string that was loaded, so the call mainly
        // proves the class exists before its name is registered.
        typeMngr.addTypeListener(PvcsTypeManager.ROOT_TYPEID,
                (rootFileTypeListenerClass == null ?
            (rootFileTypeListenerClass = loadClass(
                "pvcs.vm.io.file.RootFileTypeListener")) :
                        rootFileTypeListenerClass)
                .getName());
        typeMngr.addTypeListener(PvcsTypeManager.PROJECT_TYPEID,
                (projectFileTypeListenerClass == null ?
            (projectFileTypeListenerClass = loadClass(
                "pvcs.vm.io.file.ProjectFileTypeListener")) :
                        projectFileTypeListenerClass).getName());
        typeMngr.addTypeListener(VmTypeManager.VERSIONEDITEM_TYPEID,
                (versionedItemTypeIoListenerClass == null ?
            (versionedItemTypeIoListenerClass = loadClass(
                "pvcs.vm.io.file.VersionedItemTypeIoListener")) :
                        versionedItemTypeIoListenerClass).getName());
    }

    /**
     * Add information to an existing types hierarchy that this library classes
     * employ to identify and manage custom attributes of I/O objects.
     * These information are used to register proprietary I/O attributes handlers.
     * @param typeMngr
     */
    //.....................................................................
    public void initHelpers(PvcsTypeManager typeMngr) throws
            PvcsTypeNotFoundException
    {
        // The locator name was resolved when the class was initialised, so this call does no
        // further loading.
        typeMngr.addLocator(FILE_LOCATOR);
        m_services.initHelpers(typeMngr);

        // define attributes helper classes
        typeMngr.addHelper(PvcsTypeManager.ROOT_TYPEID,
                PvcsTypeManager.ENTITY_ATTRID,
                (projectRootClass == null ?
            (projectRootClass = loadClass(
                "pvcs.vm.ProjectRoot")) :
                        projectRootClass).getName());
        // ENTITY_ATTRID already has its helper from the call above, and the next alias names
        // ROOT_ATTRID, so these three calls must keep this order.
        typeMngr.addHelperAlias(PvcsTypeManager.ROOT_TYPEID,
                PvcsTypeManager.ROOT_ATTRID,
                PvcsTypeManager.ENTITY_ATTRID);
        typeMngr.addHelperAlias(PvcsTypeManager.ROOT_TYPEID,
                VmTypeManager.VM_ROOT_ATTRID,
                PvcsTypeManager.ROOT_ATTRID);
        // The root type and the project type share ProjectIo as a helper, under VM_PROJECT_ATTRID
        // here and ENTITY_ATTRID below.
        typeMngr.addHelper(PvcsTypeManager.ROOT_TYPEID,
                VmTypeManager.VM_PROJECT_ATTRID,
                (projectIoClass == null ?
            (projectIoClass = loadClass(
                "pvcs.vm.io.ProjectIo")) :
                        projectIoClass).getName());
        // projectIoClass was filled by the previous call, so this ternary takes the cached branch.
        typeMngr.addHelper(PvcsTypeManager.PROJECT_TYPEID,
                PvcsTypeManager.ENTITY_ATTRID,
                (projectIoClass == null ?
            (projectIoClass = loadClass(
                "pvcs.vm.io.ProjectIo")) :
                        projectIoClass).getName());
        // As with the root type, the alias names ENTITY_ATTRID, which the preceding call has just
        // registered.
        typeMngr.addHelperAlias(PvcsTypeManager.PROJECT_TYPEID,
                VmTypeManager.VM_PROJECT_ATTRID,
                PvcsTypeManager.ENTITY_ATTRID);
        typeMngr.addHelper(VmTypeManager.VERSIONEDITEM_TYPEID,
                PvcsTypeManager.ATTR_HELPER_ATTRID,
                (versionedItemAttrFileIoClass == null ?
            (versionedItemAttrFileIoClass = loadClass(
                "pvcs.vm.io.file.VersionedItemAttrFileIo")) :
                        versionedItemAttrFileIoClass).getName());
        typeMngr.addHelper(PvcsTypeManager.USER_TYPEID,
                                VmTypeManager.VMUSER_ATTRID,
                (userClass == null ?
            (userClass = loadClass("pvcs.vm.User")) :
                        userClass)
                .getName());

        // New interface instances are created on every call and added to the connection's system
        // object after all helpers are in place.
        typeMngr.getConnection ().getSys ().addInterface (new VmServicesFile ());
		typeMngr.getConnection ().getSys ().addInterface (new ImportFilesLocal ());
	}

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so neither the
     * FILE_LOCATOR initializer nor the init methods need a throws clause; only the exception's
     * message is carried over.
     */
    private static Class loadClass(String cls)
    {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * These cache fields have no initializer and so start null. FILE_LOCATOR, declared earlier,
     * sets baseLocatorClass during class initialisation, and this later declaration does not reset
     * it.
     */
    static Class baseLocatorClass;
    static Class rootFileTypeListenerClass;
    static Class projectFileTypeListenerClass;
    static Class versionedItemTypeIoListenerClass;
    static Class projectRootClass;
    static Class projectIoClass;
    static Class versionedItemAttrFileIoClass;
    static Class userClass;
}
