package pvcs.test;

import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.RootLogin;
import pvcs.suite.SuiteSystem;

/**
 * Demo that sets a default workspace on the shared root login, then gives some session threads an
 * explicit workspace and prints what each one ends up using.
 */
public class MultiSessionWorkspaceTest {
	// Credentials for opening the project root
	private static final String USER_ID  = "Admin";
	private static final String PASSWORD = "";

	// Specific workspaces to use for development and QA
	private static final String DEV_WORKSPACE = "/@/Public/Dev/";
	private static final String QA_WORKSPACE = "/@/Public/QA";
	
	private static PvcsProjectRoot projectRoot = null;
	private static String[] projectArgs = null;
	private static final SuiteSystem suiteSystem = new SuiteSystem();
	
	/**
	 * Opens the root lazily on first call, using projectArgs[0], so main must set projectArgs
	 * first. Any failure ends the process with exit code 1.
	 */
	private static PvcsProjectRoot getProjectRoot() {
		if (projectRoot == null) {
			try {
				projectRoot = suiteSystem.openProjectRoot("Root", projectArgs[0], USER_ID, PASSWORD);
			} catch (Exception e) {
				System.out.println("Error opening project root");
				e.printStackTrace();
				System.exit(1);
			}
		}
		return projectRoot;
	}
	
	public static void main(String args[]) {
		if (args.length < 1) {
			System.out.println("Must specify location of project root");
			System.exit(1);
		}
		// Must be assigned before the first getProjectRoot call, which reads args[0].
		projectArgs = args;
		
		// Get the workspaces for development and QA
		PvcsAdmin      admin               = getProjectRoot().getLocator().getAdmin();
		PvcsWorkspace  devWorkspace        = null;
		try {
			devWorkspace = admin.getWorkspace(DEV_WORKSPACE);
		} catch (Exception e) {
			System.out.println("Error getting development workspace");
			e.printStackTrace();
			System.exit(1);
		}
		
		PvcsWorkspace   qaWorkspace        = null;
		try {
			qaWorkspace = admin.getWorkspace(QA_WORKSPACE);
		} catch (Exception e) {
			System.out.println("Error getting QA workspace");
			e.printStackTrace();
			System.exit(1);
		}
		
		// First set the default workspace to QA on the root login.
		RootLogin rootLogin = projectRoot.getLocator().getRootLogin();
		// Set before any thread starts, so every session begins from the QA workspace as its
		// default.
		rootLogin.setDefaultWorkspace(qaWorkspace);
		System.out.println("Set default workspace to: " + qaWorkspace.getName() );
		
		// Now, create several "sessions" (threads in this case), some of which
		// get their workspace set explicitly below.
		System.out.println("\n--- Starting threads (sessions)... ---");
		// All four threads share one RootLogin, so the sessions differ only in the workspace each
		// one sets.
		SessionThread threadA = new SessionThread(rootLogin);
		SessionThread threadB = new SessionThread(rootLogin);
		SessionThread threadC = new SessionThread(rootLogin);				
		SessionThread threadD = new SessionThread(rootLogin);
		threadA.start();
		threadB.start();
		threadC.start();
		threadD.start();
		
		// Give the threads time to start
		try {
			// A fixed two-second wait rather than a join. The threads may not have started by the
			// time it ends.
			Thread.sleep(2000);
		} catch (Exception e) {
			;
		}
		
		System.out.println("------");
		
		// Now explicitly set the workspace for some of the threads
		System.out.println("\n--- Explicitly setting session workspace for threads (sessions)... ---");
		threadB.setWorkspace(qaWorkspace);		
		// Null means this session falls back to the root login's default workspace (QA here).
		threadA.setWorkspace(null);  // use the default workspace
		threadC.setWorkspace(devWorkspace);
		
		System.out.println("------");
		
		// Now print the workspace that each thread is using
		System.out.println("\n--- Printing workspace associated with threads (sessions)... ---");
		threadA.printWorkspace();
		threadB.printWorkspace();
		threadC.printWorkspace();
		// threadD never gets an explicit workspace, so its output shows the default-only case.
		threadD.printWorkspace();
		
		System.out.println("------");
	}
}
