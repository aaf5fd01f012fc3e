/*
 * Opens a fixed project root as Admin, builds archive-creation options for one hard-coded archive
 * and work file, creates the archive through VmProjectRoot.newArchive and closes the root.
 * Failures other than the three root-opening errors are caught at the outer level and only
 * printed.
 */
package pvcs.test;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.CreateArchiveCmdOptions;

public class NewArchive {
	public static void main(String[] args) {
		try {
			System.out.println("**** get root ****");

			PvcsProjectRoot root = null;
			PvcsEntity entity = null;
			SuiteSystem sys = new SuiteSystem();
			try {
				root = sys.openProjectRoot("Root", "\\pvcs\\pvcsproj", "Admin", "");
			} catch (PvcsLoginException lginEx) {
				lginEx.printStackTrace();
				System.exit(1);
			} catch (PvcsFileSystemAccessDeniedException fsEx) {
				fsEx.printStackTrace();
				System.exit(1);
			} catch (PvcsRootHandlerNotFoundException rtFndEx) {
				rtFndEx.printStackTrace();
				System.exit(1);
			}

			// Create the Command Options
			CreateArchiveCmdOptions options = new CreateArchiveCmdOptions();
			options.setFileName("e:\\temp\\foobar.cpv");
			options.setWorkFileName("foobar.cpp");
			options.setDescription("This is the Foobar file description");
			
			System.out.println("CreateOptions=>");
			System.out.println(options.toString());
			
			// The root must be a VmProjectRoot for the cast below; otherwise ClassCastException
			// reaches the outer catch and the root is never closed.
			BaseVmsContext context = new BaseVmsContext("Admin", "", null, true, null);
			
			// Create the Archive
			entity = ((VmProjectRoot)root).newArchive(options, context);
			System.out.println("New Archive: " + entity.getName());

			// Close our root
			sys.closeProjectRoot(root);

		} catch (Exception e) {
			System.out.println("Big Bad exception: ");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}
}
