/*
 * Configures a type manager for the 5.3 file layout. setPvcsRootPath must run first: it stores the
 * root path and creates the services type manager that both initTypes and initHelpers dereference.
 * initTypes sets the format version and adds optional NFS-map and UNIX database types depending on
 * the root. It then lets the services manager register its types and reshapes which types may
 * contain which. initHelpers registers the locator, the 5.3 helper classes and aliases for each
 * type and attribute, and two system interfaces. Helper and listener classes are passed by name;
 * each Class object is loaded once through classForName and cached in a static field.
 */
package pvcs.vm.io.file53;

import pvcs.i18n.I18n;
import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsAttributeType;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.io.file.SuiteFileTypeManager;
import pvcs.vm.VmTypeManager;
import pvcs.vm.io.ImportFilesLocal;
import pvcs.vm.io.services.ServicesTypeManager;
import pvcs.vm.services.file.VmServicesFile;

public class FileTypeManager53
   implements PvcsTypeExtender
{
    /**
     * Root path used to decide which optional types initTypes adds.
     */
    protected String m_rootPath = null;
    protected ServicesTypeManager m_services = null;

    /**
     * Each call replaces the services manager with a new one bound to the new path.
     */
    public void setPvcsRootPath( String rootPath )
    {
        m_rootPath = rootPath;
        m_services = new ServicesTypeManager();
        m_services.setPvcsRootPath( m_rootPath );

    }

   public void initTypes( PvcsTypeManager manager )
      throws PvcsTypeNotFoundException, PvcsAttributeSetNotFoundException, ClassNotFoundException, InstantiationException, IllegalAccessException
   {
      // The format version is set before any type registration below.
      manager.setPersistentFormatVersion( (short)1 );
      // NFS-map types are added only when the root needs them, and UNIX database types only when
      // the project database was created on UNIX.
      if ( SuiteFileTypeManager.needNFSMap( m_rootPath ) ) VmTypeManager.initNFSMapTypes( manager );
      if (SuiteFileTypeManager.projectDatabaseCreatedBy( m_rootPath ) == SuiteFileTypeManager.PROJECT_DATABASE_UNIX )
          VmTypeManager.initUnixPDBTypes( manager );
      // The services types are registered before the child-type edits that follow, so those edits
      // are applied on top of whatever the services manager added.
      m_services.initTypes( manager );
      // After these five edits the root holds no versioned items directly, a project holds folders
      // but neither nested projects nor versioned items, and a folder holds no nested folders.
      manager.removeChildType( PvcsTypeManager.ROOT_TYPEID, VmTypeManager.VERSIONEDITEM_TYPEID );
      manager.removeChildType( PvcsTypeManager.PROJECT_TYPEID,PvcsTypeManager.PROJECT_TYPEID );
      manager.removeChildType( PvcsTypeManager.PROJECT_TYPEID,VmTypeManager.VERSIONEDITEM_TYPEID );
      manager.removeChildType( PvcsTypeManager.FOLDER_TYPEID,PvcsTypeManager.FOLDER_TYPEID );
      manager.addChildType( PvcsTypeManager.PROJECT_TYPEID,PvcsTypeManager.FOLDER_TYPEID );
      // Adds a Work Path attribute type to the root type, with its localized display name and the
      // WorkPathAttribute class name; each Class is loaded on first use and cached in its static
      // field.
      manager.getType( PvcsTypeManager.ROOT_TYPEID ).addAttributeType( new PvcsAttributeType(WorkPathAttribute.WORKPATHID,I18n.getStr( FileTypeManager53.fileTypeManager53Class==null?FileTypeManager53.fileTypeManager53Class = FileTypeManager53.classForName( "pvcs.vm.io.file53.FileTypeManager53" ):FileTypeManager53.fileTypeManager53Class,"WORKPATHID_NAME","Work Path"),(FileTypeManager53.workPathAttributeClass==null?FileTypeManager53.workPathAttributeClass = FileTypeManager53.classForName( "pvcs.suite.WorkPathAttribute" ):FileTypeManager53.workPathAttributeClass).getName(),2 ));
      // Listeners are registered by class name, the root type getting RootFileTypeListener53 and
      // versioned items VersionedItemTypeIoListener53.
      manager.addTypeListener( PvcsTypeManager.ROOT_TYPEID,(FileTypeManager53.rootFileTypeListener53Class==null?FileTypeManager53.rootFileTypeListener53Class = FileTypeManager53.classForName( "pvcs.vm.io.file53.RootFileTypeListener53" ):FileTypeManager53.rootFileTypeListener53Class).getName() );
      manager.addTypeListener(VmTypeManager.VERSIONEDITEM_TYPEID,(FileTypeManager53.versionedItemTypeIoListener53Class==null?FileTypeManager53.versionedItemTypeIoListener53Class = FileTypeManager53.classForName("pvcs.vm.io.file53.VersionedItemTypeIoListener53"):FileTypeManager53.versionedItemTypeIoListener53Class).getName());
   }

   public void initHelpers( PvcsTypeManager manager )
      throws PvcsTypeNotFoundException
   {
      // The locator is registered as the class name held in FILE_LOCATOR.
      manager.addLocator(FileTypeManager53.FILE_LOCATOR);
      m_services.initHelpers( manager );
      // addHelper binds a helper class name to a (type, attribute) pair; the root type gets
      // entity, container and attribute helpers.
      manager.addHelper( PvcsTypeManager.ROOT_TYPEID,PvcsTypeManager.ENTITY_ATTRID,(FileTypeManager53.projectRoot53Class==null?FileTypeManager53.projectRoot53Class = FileTypeManager53.classForName( "pvcs.vm.io.file53.ProjectRoot53" ):FileTypeManager53.projectRoot53Class).getName());
      manager.addHelper( PvcsTypeManager.ROOT_TYPEID,PvcsTypeManager.CONTAINER_ATTRID,(FileTypeManager53.rootContainerFileIo53Class==null?FileTypeManager53.rootContainerFileIo53Class = FileTypeManager53.classForName( "pvcs.vm.io.file53.RootContainerFileIo53" ):FileTypeManager53.rootContainerFileIo53Class).getName());
      manager.addHelper( PvcsTypeManager.ROOT_TYPEID,PvcsTypeManager.ATTR_HELPER_ATTRID,(FileTypeManager53.rootAttrFileIo53Class==null?FileTypeManager53.rootAttrFileIo53Class = FileTypeManager53.classForName( "pvcs.vm.io.file53.RootAttrFileIo53" ):FileTypeManager53.rootAttrFileIo53Class).getName());
      // VM_ROOT_ATTRID is aliased to ROOT_ATTRID, which is itself aliased to ENTITY_ATTRID.
      manager.addHelperAlias( PvcsTypeManager.ROOT_TYPEID,PvcsTypeManager.ROOT_ATTRID,PvcsTypeManager.ENTITY_ATTRID);
      manager.addHelperAlias( PvcsTypeManager.ROOT_TYPEID,VmTypeManager.VM_ROOT_ATTRID,PvcsTypeManager.ROOT_ATTRID);
      manager.addHelper( PvcsTypeManager.ROOT_TYPEID,VmTypeManager.VM_PROJECT_ATTRID,(FileTypeManager53.projectIoClass==null?FileTypeManager53.projectIoClass = FileTypeManager53.classForName( "pvcs.vm.io.ProjectIo" ):FileTypeManager53.projectIoClass).getName());
      manager.addHelper( PvcsTypeManager.PROJECT_TYPEID,PvcsTypeManager.ENTITY_ATTRID,(FileTypeManager53.projectFileIo53Class==null?FileTypeManager53.projectFileIo53Class = FileTypeManager53.classForName( "pvcs.vm.io.file53.ProjectFileIo53" ):FileTypeManager53.projectFileIo53Class).getName());
      manager.addHelper( PvcsTypeManager.PROJECT_TYPEID,PvcsTypeManager.CONTAINER_ATTRID,(FileTypeManager53.projectContainerFileIo53Class==null?FileTypeManager53.projectContainerFileIo53Class = FileTypeManager53.classForName( "pvcs.vm.io.file53.ProjectContainerFileIo53" ):FileTypeManager53.projectContainerFileIo53Class).getName());
      manager.addHelper( PvcsTypeManager.PROJECT_TYPEID,PvcsTypeManager.ATTR_HELPER_ATTRID,(FileTypeManager53.projectAttrFileIo53Class==null?FileTypeManager53.projectAttrFileIo53Class = FileTypeManager53.classForName( "pvcs.vm.io.file53.ProjectAttrFileIo53" ):FileTypeManager53.projectAttrFileIo53Class).getName());
      // A project is given the same entity, container and attribute pattern as the root, with
      // VM_PROJECT_ATTRID aliased to its entity helper.
      manager.addHelperAlias( PvcsTypeManager.PROJECT_TYPEID,VmTypeManager.VM_PROJECT_ATTRID,PvcsTypeManager.ENTITY_ATTRID);
      manager.addHelper( PvcsTypeManager.PROJECT_TYPEID,VmTypeManager.VM_PROJECTARCHIVES_ATTRID,(FileTypeManager53.projectArchiveFile53Class==null?FileTypeManager53.projectArchiveFile53Class = FileTypeManager53.classForName( "pvcs.vm.io.file53.ProjectArchiveFile53" ):FileTypeManager53.projectArchiveFile53Class).getName());
      // The 5.3 archives attribute is aliased to the general project-archives helper,
      // ProjectArchiveFile53.
      manager.addHelperAlias( PvcsTypeManager.PROJECT_TYPEID,VmTypeManager.VM_PROJECTARCHIVES53_ATTRID,VmTypeManager.VM_PROJECTARCHIVES_ATTRID);
      manager.addHelper( PvcsTypeManager.FOLDER_TYPEID,PvcsTypeManager.ENTITY_ATTRID,(FileTypeManager53.folderClass==null?FileTypeManager53.folderClass = FileTypeManager53.classForName( "pvcs.vm.Folder" ):FileTypeManager53.folderClass).getName());
      manager.addHelper( PvcsTypeManager.FOLDER_TYPEID,PvcsTypeManager.CONTAINER_ATTRID,(FileTypeManager53.folderContainerFileIo53Class==null?FileTypeManager53.folderContainerFileIo53Class = FileTypeManager53.classForName( "pvcs.vm.io.file53.FolderContainerFileIo53" ):FileTypeManager53.folderContainerFileIo53Class).getName());
      manager.addHelper( PvcsTypeManager.FOLDER_TYPEID,PvcsTypeManager.ATTR_HELPER_ATTRID,(FileTypeManager53.folderAttrFileIo53Class==null?FileTypeManager53.folderAttrFileIo53Class = FileTypeManager53.classForName( "pvcs.vm.io.file53.FolderAttrFileIo53" ):FileTypeManager53.folderAttrFileIo53Class).getName());
      manager.addHelperAlias( PvcsTypeManager.FOLDER_TYPEID,VmTypeManager.VM_FOLDER_ATTRID,PvcsTypeManager.ENTITY_ATTRID);
      // Versioned items get only an attribute helper here, and users only the VM user helper.
      manager.addHelper(VmTypeManager.VERSIONEDITEM_TYPEID,PvcsTypeManager.ATTR_HELPER_ATTRID,(FileTypeManager53.versionedItemAttrFileIo53Class==null?FileTypeManager53.versionedItemAttrFileIo53Class = FileTypeManager53.classForName("pvcs.vm.io.file53.VersionedItemAttrFileIo53"):FileTypeManager53.versionedItemAttrFileIo53Class).getName());
      manager.addHelper(PvcsTypeManager.USER_TYPEID,VmTypeManager.VMUSER_ATTRID,(FileTypeManager53.userClass==null?FileTypeManager53.userClass = FileTypeManager53.classForName( "pvcs.vm.User" ):FileTypeManager53.userClass).getName());
      // Both interfaces are added to the system object of the manager's connection.
      manager.getConnection().getSys().addInterface(new VmServicesFile());
      manager.getConnection().getSys().addInterface(new ImportFilesLocal());

   }
   /**
    * Initialized when the class is first initialized; baseLocatorClass is still null at that
    * point, so the ternary loads BaseLocator and caches it.
    */
   static final String FILE_LOCATOR = (FileTypeManager53.baseLocatorClass==null?FileTypeManager53.baseLocatorClass = FileTypeManager53.classForName( "pvcs.suite.BaseLocator" ):FileTypeManager53.baseLocatorClass).getName();
   /**
    * Cache fields are null until first use and are then filled by classForName.
    */
   static Class baseLocatorClass;
   static Class fileTypeManager53Class;
   static Class workPathAttributeClass;
   static Class rootFileTypeListener53Class;
   static Class versionedItemTypeIoListener53Class;
   static Class projectRoot53Class;
   static Class rootContainerFileIo53Class;
   static Class rootAttrFileIo53Class;
   static Class projectIoClass;
   static Class projectFileIo53Class;
   static Class projectContainerFileIo53Class;
   static Class projectAttrFileIo53Class;
   static Class projectArchiveFile53Class;
   static Class folderClass;
   static Class folderContainerFileIo53Class;
   static Class folderAttrFileIo53Class;
   static Class versionedItemAttrFileIo53Class;
   static Class userClass;

  static Class classForName( String className )
  {
    // A missing class is turned into NoClassDefFoundError, an unchecked error, so the callers need
    // not declare ClassNotFoundException.
    try { return Class.forName( className ); } catch ( ClassNotFoundException cnf ) { throw new NoClassDefFoundError( cnf.getMessage() ); }

  }

}
