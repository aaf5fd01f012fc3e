/*
 * Opens the root whose directory is given in args[0] as Admin, creates a public workspace through
 * the suite command set, and makes it the init workspace. It then reads the init workspace back
 * twice: once from the Admin user object and once through the command set. The same options object
 * carries the root and then the new workspace through each call. A failure to open, create or set
 * exits with status 1, while a workspace not found on either read only prints a message.
 */
package pvcs.test;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;

/*
	Create a workspace named "publicW".

	Create a PvcsWorkspace named publicW.
	Set init workspace using a SuiteCmdSet
	Get user's init workspace
	Get init workspace using a SuiteCmdSet
	
*/

public class InitWorkspaceTest{

	public static void main(String args[]){
		MyListener listener = new MyListener();

		// First get the root
		SuiteSystem system = new SuiteSystem();
		System.out.println("**** get root ****");

		PvcsProjectRoot root = null;
		try{
			root = system.openProjectRoot("Root", args[0], "Admin", "");
		} catch (PvcsLoginException pE) {
			pE.printStackTrace();
			System.exit(1);
		} catch (PvcsFileSystemAccessDeniedException pE) {
			pE.printStackTrace();
			System.exit(1);
		} catch (PvcsRootHandlerNotFoundException pE) {
			pE.printStackTrace();
			System.exit(1);
		}

		// Get user "Admin"
		PvcsUser user = root.getLocator().getAdmin().getUser("Admin");

		// Create a public workspace "publicW"
		SuiteCmdSet cmdSet = SuiteCmdSet.getCmdSet();
		// The workspace argument is null because the workspace does not exist yet; setWorkspace
		// below fills it in before setInitWorkspace needs it.
		CmdOptionsWorkspace cmdOpt = new CmdOptionsWorkspace(root,"publicW", null);
		PvcsWorkspace pW = null;
		try{
			pW = cmdSet.createPublicWorkspace(cmdOpt);
		} catch (Exception e){
			e.printStackTrace();
			System.exit(1);
		}

		System.out.println("Created public workspace " + pW.getName());

		// Point cmdOpt at the new workspace
		System.out.println("set init workspace to a public workspace");
		cmdOpt.setWorkspace(pW);

		try{
			cmdSet.setInitWorkspace(cmdOpt);
		} catch (Exception e){
			e.printStackTrace();
			System.exit(1);
		}
		
		System.out.println("set init workspace to " + pW.getName());
		System.out.println("get init workspace...");

		PvcsWorkspace iW = null;
		
		try{
			// The user object was fetched before the workspace was created; a not-found result
			// here is reported, and the second read still runs.
			iW = user.getInitWorkspace();
			System.out.println("from user init workspace is " + iW.getName() );
		} catch (PvcsWorkspaceNotFoundException pE){
			System.out.println("init workspace directly from user not found");
		}

		try{
			iW = cmdSet.getInitWorkspace(cmdOpt);
			System.out.println("init workspace from SuiteCmdSet is " + iW.getName());
		} catch (PvcsWorkspaceNotFoundException pE){
			System.out.println("init workspace from SuiteCmdSet not found");
		}
		

	}
}
