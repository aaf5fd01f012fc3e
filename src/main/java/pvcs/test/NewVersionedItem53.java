/*
 * Creates and checks in one new versioned item, as NewVersionedItem does, but takes a fourth
 * argument, a directory, and picks the archive file itself. After opening the root and registering
 * a MyListener, it finds the VM project that encloses the target container, asks that project for
 * an archive name, and joins a relative name to the directory argument. The archive path and work
 * file name go into the create options, a name clash is set to throw instead of being renamed, and
 * creation and check-in follow with failures printed before logout.
 */
package pvcs.test;

import java.io.IOException;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.i18n.PvcsLogger;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;
import pvcs.util.MixedFilePath;
import pvcs.vm.NewVersionedItemCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.workitem.WorkPath;

public class NewVersionedItem53 {

    public static void main(String[] args) {
		// Register a reset listener for the prompt callback.
		final MyListener listener = new MyListener();
		SuiteSystem system = new SuiteSystem();

		System.out.println( "**** get root ****" );

		// initialize
		PvcsProjectRoot root = null;
		String entityPath = null;
		String workItemPath = null;
		String workItemDir = null;
		String workItemLeaf = null;

		// open the project, parse the command line arguments
		try {
			PvcsLogger.getEventLog().setDestination("STDOUT");
			// At least four arguments are needed; args[3] is read only here, and a shorter list
			// throws an uncaught ArrayIndexOutOfBoundsException.
			root = system.openProjectRoot("Root", args[0], "Admin", "");
			entityPath = args[1];
			workItemPath = args[2];
			workItemDir = args[3];
			workItemLeaf = MixedFilePath.getLeaf(workItemPath);
		} catch ( PvcsLoginException lginEx ) {
			lginEx.printStackTrace();
			System.exit(1);
		} catch ( PvcsFileSystemAccessDeniedException fsEx ) {
			fsEx.printStackTrace();
			System.exit(1);
		} catch ( PvcsRootHandlerNotFoundException rtFndEx ) {
			rtFndEx.printStackTrace();
			System.exit(1);
		} catch ( IOException ioEx ) {
			ioEx.printStackTrace();
			System.exit(1);
		}
		// Each catch above exits, so root is non-null. The listener class name is cached in
		// callbackResetListenerClass after the first load.
		root.getType().getTypeMgr().getConnection().getSys().addListener((callbackResetListenerClass == null ? (callbackResetListenerClass = loadClass("pvcs.event.PvcsCallbackResetListener")) : callbackResetListenerClass).getName(), listener);

		// setup the project container to add the archive to
		PvcsContainer pvcsContainer = root.getEntityByPath(entityPath).getPvcsContainer();

		// locate the enclosing VM project
		PvcsEntity candidate = null;
		VmProject vmProject = null;
		// A container that is itself a VM root is used directly as the project; any other
		// container is searched for from itself upward.
		if (pvcsContainer.isA(VmTypeManager.VM_ROOT_ATTRID)) {
			vmProject = VmTypeManager.getVmProject(pvcsContainer);
		} else {
			candidate = pvcsContainer;
			// The loop tests the container itself first, then asks for the nearest parent with the
			// project attribute until one matches.
			while (!candidate.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
				candidate = candidate.getParent(VmTypeManager.VM_PROJECT_ATTRID);
				// With no enclosing project there is nothing to compute an archive name from, so
				// the program exits with status 1 without logging out.
				if (candidate == null) System.exit(1);
			}
			vmProject = VmTypeManager.getVmProject(candidate);
		}
		String archiveName = null;
		try {
		    // Any exception from the project's naming, checked or not, drops the name back to the
		    // bare work item leaf, which the relative-path branch below then places in the
		    // directory argument.
		    archiveName = vmProject.computeArchiveName(workItemLeaf);
		} catch (Exception e) {
		    // fall back to the work item name
		    archiveName = workItemLeaf;
		}
			
		// get the CreateArchiveCmdOptions set up
		CreateArchiveCmdOptions createArchiveCmdOptions = new CreateArchiveCmdOptions();
		createArchiveCmdOptions.setDescription( "Archive Created from NewVersionedItem53 test Program." );
		createArchiveCmdOptions.setOwner( System.getProperty( "user.name" ) );
		createArchiveCmdOptions.setOverwriteExisting( 0 );
		createArchiveCmdOptions.setPrompt( false );
		createArchiveCmdOptions.setWorkFileName(workItemLeaf);
		// An absolute name is used as is. Otherwise it becomes a leaf under the fourth argument,
		// so a computed name "x.arc" and directory "d" give the result of
		// MixedFilePath.addLeaf("d", "x.arc").
		if (MixedFilePath.isAbsolute(archiveName)) {
		 	createArchiveCmdOptions.setFileName(archiveName);
		} else {
		 	createArchiveCmdOptions.setFileName(MixedFilePath.addLeaf(workItemDir,archiveName));
		}
		
		// set up the NewVersionedItemCmdOptions
		NewVersionedItemCmdOptions newVersionedItemCmdOptions = new NewVersionedItemCmdOptions();
		newVersionedItemCmdOptions.setParentContainer( pvcsContainer );
		newVersionedItemCmdOptions.setCreateArchiveCmdOptions( createArchiveCmdOptions );
		// Unlike NewVersionedItem, an existing archive at the chosen path makes creation fail, and
		// the catch below then prints the exception.
		newVersionedItemCmdOptions.setConflictingArchiveAction( NewVersionedItemCmdOptions.THROW_EXCEPTION );

		// get the CheckInCmdOptions set up
		CheckInCmdOptions checkInCmdOptions = new CheckInCmdOptions();
		checkInCmdOptions.setChangeDescription( "Checked In from NewVersionedItem53 Test command VM 5.3 roots." );
		checkInCmdOptions.setUseChangeDescriptionForAll( true );
		checkInCmdOptions.setVersionLabel( "NEWVERSIONEDITEM53" );
		checkInCmdOptions.setDeleteWorkItem( CheckInCmdOptions.KEEP_WORK_ITEM );
		checkInCmdOptions.setCheckInIfUnchanged( 1 );
		checkInCmdOptions.setNoPrompts( true );
		checkInCmdOptions.setUseWorkpathAttribute(false);
		// The check-in reads the file at the full path from args[2], while the archive holds only
		// its leaf as the work file name.
		checkInCmdOptions.setWorkItem(new WorkPath(workItemPath));
		checkInCmdOptions.setWorkItemTarget(true);
		
		// get the CheckOutCmdOptions set up
		CheckOutCmdOptions checkOutCmdOptions = new CheckOutCmdOptions();
		checkOutCmdOptions.setOverwriteWorkItem( 1 );
		checkOutCmdOptions.setBranchPermitted( 0 );
		checkOutCmdOptions.setMultilock( 0 );
		checkOutCmdOptions.setUseWorkpathAttribute( true );

		// create the new versioned item
		try {
			VmCmdSet cmdSet = VmCmdSet.getCmdSet();
			// Check-in runs only on the item newVersionedItem returns, so a clash or other failure
			// there skips it.
			CheckInInfo checkInInfo = VmTypeManager.getVmVersionable(cmdSet.newVersionedItem( newVersionedItemCmdOptions )).checkIn(checkInCmdOptions);
			System.out.println(checkInInfo.toString());
		} catch(Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}

		root.getLocator().logout();
	}
	
	static Class callbackResetListenerClass;
    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so main can call it
     * inline without a try block.
     */
    static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
