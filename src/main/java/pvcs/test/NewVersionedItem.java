/*
 * Creates one new versioned item under a project container and checks it in, driven by three
 * command-line arguments: the value passed to openProjectRoot, the entity path of the target
 * container, and the work item path. The root is opened first, then a MyListener is registered
 * under the reset listener class name, then archive, new-item and check-in options are built. The
 * item is created by newVersionedItem and checked in from the returned versionable; a failure in
 * either step is printed, and logout still runs.
 */
package pvcs.test;

import java.io.IOException;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.i18n.PvcsLogger;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;
import pvcs.util.MixedFilePath;
import pvcs.vm.NewVersionedItemCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.workitem.WorkPath;

public class NewVersionedItem {
	public static void main(String[] args) {
		// Register a reset listener for the prompt callback.
		final MyListener listener = new MyListener();
		// Fewer than three arguments raise an ArrayIndexOutOfBoundsException, which none of the
		// catches below handle, so the program stops before any archive work.
		SuiteSystem system = new SuiteSystem();

		System.out.println( "**** get root ****" );

		// initialize
		PvcsProjectRoot root = null;
		String entityPath = null;
		String workItemPath = null;
		String workItemLeaf = null;

		// open the project, parse the command line arguments
		try {
			PvcsLogger.getEventLog().setDestination("STDOUT");
			root = system.openProjectRoot("Root", args[0], "Admin", "");
			entityPath = args[1];
			workItemPath = args[2];
			// The leaf of the path becomes the new item's name, while the full path is kept for
			// the check-in.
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
		// Each catch above exits, so root is non-null here. The listener class is loaded once and
		// cached in callbackResetListenerClass, and only its name is used for the registration.
		root.getType().getTypeMgr().getConnection().getSys().addListener((callbackResetListenerClass == null ? (callbackResetListenerClass = loadClass("pvcs.event.PvcsCallbackResetListener")) : callbackResetListenerClass).getName(), listener);
			
		// setup the project container to add the archive to
		PvcsContainer pvcsContainer = root.getEntityByPath(entityPath).getPvcsContainer();

    	// get the CreateArchiveCmdOptions set up
		CreateArchiveCmdOptions createArchiveCmdOptions = new CreateArchiveCmdOptions();
		createArchiveCmdOptions.setDescription( "Archive Created from NewVersionedItem test Program." );
		createArchiveCmdOptions.setOwner( System.getProperty( "user.name" ) );
		createArchiveCmdOptions.setOverwriteExisting( 0 );
		createArchiveCmdOptions.setPrompt( false );

		// set up the NewVersionedItemCmdOptions
		NewVersionedItemCmdOptions newVersionedItemCmdOptions = new NewVersionedItemCmdOptions();
		newVersionedItemCmdOptions.setParentContainer( pvcsContainer );
		newVersionedItemCmdOptions.setCreateArchiveCmdOptions( createArchiveCmdOptions );
		// On an archive name clash the options ask for a generated name instead of the
		// THROW_EXCEPTION action used by NewVersionedItem53.
		newVersionedItemCmdOptions.setConflictingArchiveAction( NewVersionedItemCmdOptions.GENERATE_NEW_ARCHIVE_NAME );
		newVersionedItemCmdOptions.setWorkItemName(new WorkPath(workItemLeaf));
		// The work item path is an empty WorkPath, so only the leaf name is set.
		newVersionedItemCmdOptions.setWorkItemPath(new WorkPath());
		
    	// get the CheckInCmdOptions set up
		CheckInCmdOptions checkInCmdOptions = new CheckInCmdOptions();
		checkInCmdOptions.setChangeDescription( "Checked In from NewVersionedItem Test command VM 7.0 roots." );
		checkInCmdOptions.setUseChangeDescriptionForAll( true );
		checkInCmdOptions.setVersionLabel( "NEWVERSIONEDITEM" );
		checkInCmdOptions.setDeleteWorkItem( CheckInCmdOptions.KEEP_WORK_ITEM );
		checkInCmdOptions.setCheckInIfUnchanged( 1 );
		checkInCmdOptions.setNoPrompts( true );
		checkInCmdOptions.setUseWorkpathAttribute(false);
		checkInCmdOptions.setWorkItem(new WorkPath(workItemPath));
		// The check-in reads the file at the full path from the third argument.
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
			// Check-in runs only if newVersionedItem returns; its result is passed through
			// getVmVersionable to get an object that can be checked in.
			CheckInInfo checkInInfo = VmTypeManager.getVmVersionable(cmdSet.newVersionedItem( newVersionedItemCmdOptions )).checkIn(checkInCmdOptions);
			System.out.println(checkInInfo.toString());
		} catch(Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}

		root.getLocator().logout();
	}
	
	/**
	 * Null until loadClass first fills it from the registration in main.
	 */
	static Class callbackResetListenerClass;
    /**
     * Wrapping ClassNotFoundException in the unchecked NoClassDefFoundError lets main call this
     * without a try block.
     */
    static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
