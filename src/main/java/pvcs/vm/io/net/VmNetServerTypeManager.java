/*
 * Registers, on a type manager, the remote IO helper class names for nine type ids (root, project,
 * folder, versioned item, revision item, branch item, archive, revision and branch), each under
 * the NetServerTypeManager.REMOTE_IO key. Root path setup and type initialization do nothing here,
 * so only initHelpers has an effect. Each helper class is loaded once through classForName and
 * cached in a static field. Later calls reuse that loaded Class and pass only its name to
 * addHelper.
 */
package pvcs.vm.io.net;

import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.io.net.NetServerTypeManager;
import pvcs.vm.VmTypeManager;

/**
     * This class extends the type manager to add extra RemoteIo class mappings for
     * remote support.
     */
public class VmNetServerTypeManager implements PvcsTypeExtender {
	
	/**
	 * Lazily filled caches of the loaded helper classes, shared by all instances; each stays null
	 * until initHelpers first needs it and then keeps its Class for as long as this class stays
	 * loaded.
	 */
	static Class remoteRootIoClass;
	static Class remoteProjectIoClass;
	static Class remoteFolderIoClass;
	static Class remoteVersionedItemIoClass;
	static Class remoteContainerIoClass;
	static Class remoteArchiveIoClass;
	static Class remoteRevisionIoClass;
	static Class remoteBranchIoClass;
	
	/* (non-Javadoc)
	 * @see pvcs.suite.PvcsTypeExtender#setPvcsRootPath(java.lang.String)
	 */
	public void setPvcsRootPath(String pvcsRootPath) {}
	
	/* (non-Javadoc)
	 * @see pvcs.suite.PvcsTypeExtender#initTypes(pvcs.suite.PvcsTypeManager)
	 */
	public void initTypes(PvcsTypeManager typeManager) throws PvcsTypeNotFoundException, PvcsAttributeSetNotFoundException, ClassNotFoundException, InstantiationException, IllegalAccessException {}
	
	/**
	 * Registers the remote IO helper classes for the standard container types.
	 */
	public void initHelpers(PvcsTypeManager typeManager) throws PvcsTypeNotFoundException {
		
		// Each registration loads its helper class by fully qualified name, so a missing helper
		// class fails here with NoClassDefFoundError instead of a checked exception.
		typeManager.addHelper(PvcsTypeManager.ROOT_TYPEID,
			NetServerTypeManager.REMOTE_IO, (remoteRootIoClass == null ? remoteRootIoClass = classForName("pvcs.vm.io.net.RemoteRootIo") : remoteRootIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.PROJECT_TYPEID,
			NetServerTypeManager.REMOTE_IO, (remoteProjectIoClass == null ? remoteProjectIoClass = classForName("pvcs.vm.io.net.RemoteProjectIo") : remoteProjectIoClass).getName());
		typeManager.addHelper(PvcsTypeManager.FOLDER_TYPEID,
			NetServerTypeManager.REMOTE_IO, (remoteFolderIoClass == null ? remoteFolderIoClass = classForName("pvcs.vm.io.net.RemoteFolderIo") : remoteFolderIoClass).getName());
		
		typeManager.addHelper(VmTypeManager.VERSIONEDITEM_TYPEID,
			NetServerTypeManager.REMOTE_IO, (remoteVersionedItemIoClass == null ? remoteVersionedItemIoClass = classForName("pvcs.vm.io.net.RemoteVersionedItemIo") : remoteVersionedItemIoClass).getName());		
		// Revision items and branch items share one helper, RemoteContainerIo from the suite
		// package, and one cache field, so the second of these two calls finds the field already
		// set and loads nothing.
		typeManager.addHelper(VmTypeManager.REVISIONITEM_TYPEID,
			NetServerTypeManager.REMOTE_IO, (remoteContainerIoClass == null ? remoteContainerIoClass = classForName("pvcs.suite.io.net.RemoteContainerIo") : remoteContainerIoClass).getName());
		typeManager.addHelper(VmTypeManager.BRANCHITEM_TYPEID,
			NetServerTypeManager.REMOTE_IO, (remoteContainerIoClass == null ? remoteContainerIoClass = classForName("pvcs.suite.io.net.RemoteContainerIo") : remoteContainerIoClass).getName());
			
		typeManager.addHelper(VmTypeManager.ARCHIVE_TYPEID,
			NetServerTypeManager.REMOTE_IO, (remoteArchiveIoClass == null ? remoteArchiveIoClass = classForName("pvcs.vm.io.net.RemoteArchiveIo") : remoteArchiveIoClass).getName());
		typeManager.addHelper(VmTypeManager.REVISION_TYPEID,
			NetServerTypeManager.REMOTE_IO, (remoteRevisionIoClass == null ? remoteRevisionIoClass = classForName("pvcs.vm.io.net.RemoteRevisionIo") : remoteRevisionIoClass).getName());
		typeManager.addHelper(VmTypeManager.BRANCH_TYPEID,
			NetServerTypeManager.REMOTE_IO, (remoteBranchIoClass == null ? remoteBranchIoClass = classForName("pvcs.vm.io.net.RemoteBranchIo") : remoteBranchIoClass).getName());
	}
	
	/**
	 * Wraps Class.forName, which also initializes the class, and turns the checked
	 * ClassNotFoundException into an unchecked NoClassDefFoundError with the same message, so
	 * callers need not declare it.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex){
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	
}
