/*
 * Builds a sample project database in one command. create() makes the project root, imports the
 * bridge and chess archive folders, sets bridge's config file, renames the projects, adds four
 * public workspaces and eighteen users, then closes the root and deletes the temporary
 * basecfg.cfg. Every step after createRoot reads the root entity that createRoot stores in the
 * shared CmdOptionsRoot, so createRoot must run first. Each helper catches and prints exceptions
 * raised inside its try block, so one failed step does not stop the later ones. parseArgs and
 * parseArg fill CreateSampleDbOptions from the -a, -n, -p, -u and -r flags.
 */
package pvcs.vm;

import java.io.IOException;

import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.io.file.PvcsFile;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.util.MixedFilePath;

class CreateSampleDbCmd extends PvcsCmdSet {
	public CreateSampleDbCmd() {
		super(false, "CreateSampleDbCmd");
	}

	/**
	 * The order of steps matters: updateConfig looks up the child named "bridge", so it must run
	 * after importArchives creates that project and before newNames renames it.
	 */
	public void create(CreateSampleDbOptions options) throws Exception, IOException {
		PvcsEntity root;
		PvcsSelectionSet selection = new PvcsSelectionSet();
		// The event from beginCommand is passed to endCommand in the finally block, so the command
		// is closed even when a step throws.
		PvcsCmdEvent event = beginCommand("create", options);
		// The sample flag is raised for the whole run and cleared in the finally block, so it does
		// not stay set after a failure.
		VmFlex.c_sample = true;

		try {
			CmdOptionsRoot rootOptions;

			// create extended option for description files
			rootOptions =
				new CmdOptionsRoot(
					options.getProjectDbName(),
					options.getProjectDbPath(),
					options.getUser(),
					options.getPass());
			// The extended option points at basecfg.cfg under the project database path and at
			// access.db under the archive path. The same basecfg.cfg is deleted at the end of
			// create.
			rootOptions.addExtendedOption(
				new VmCmdOptionsRoot(
					(short) 2,
					MixedFilePath.addLeaf(options.getProjectDbPath(), "basecfg.cfg"),
					(short) 1,
					MixedFilePath.addLeaf(options.getArchivePath(), "access.db"),
					options.getArchivePath()
				)
			);

			// create the project root
			root = createRoot(rootOptions);
			// This selection is what closeProjectRoot receives below.
			selection.appendSelection(root);

			// add the projects
			importArchives(rootOptions);

			// update the config file
			updateConfig(rootOptions);
			newNames(rootOptions);

			// set up the workspaces and users
			createWorkspace(rootOptions);
			createUsers(rootOptions);

			// close the project root
			if (root != null) {
				// The root is closed only when createRoot succeeded, because createRoot returns
				// null on failure.
				SuiteCmdSet.getCmdSet().closeProjectRoot(selection);
			}

			// delete the config file
			new PvcsFile(options.getProjectDbPath(), "basecfg.cfg").delete();
		} finally {
			endCommand(event);
			VmFlex.c_sample = false;
		}
	}

	/**
	 * Parse command line arguments filling out a CreateSampleDbOptions object.
	 *
	 * @param     args  list of select command line arguments
	 * @param     options command options configured
	 * @return    number of command line arguments defined in an option
	 */
	public int parseArgs(String[] args, CreateSampleDbOptions options) {
		// The loop moves i forward by the count each option consumed and stops at the first
		// argument parseArg does not recognise.
		int i = 0;
		int parsed = 0;

		for(i = 0; i < args.length; i += parsed) {
			parsed = parseArg(args, i, options);
			if(parsed == 0) break;
		}
		// The method returns the last parseArg result, not a total. For {"-a","x","-n","y"} the
		// loop reads 2 and 2, ends at i = 4 and returns 2. For {"-a","x","foo"} it returns 0, and
		// for an empty array it also returns 0.
		return parsed;
	}

	/**
	 * Parse command line option to select command options.
	 *
	 * @param     args  command line argument
	 * @return    number of command line arguments used by option (0 for not defined)
	 */
	public int parseArg(String[] args, int i, CreateSampleDbOptions options) {
		int ret = 0;

		// Flags are matched without regard to case. "-h" and any unknown flag both return 0, which
		// ends parseArgs.
		if(!args[i].equalsIgnoreCase("-h")) {
			if (args[i].equalsIgnoreCase("-a")) {
				// Each recognised flag consumes the next argument as its value. A flag given as
				// the last argument makes args[++i] throw ArrayIndexOutOfBoundsException.
				options.setArchivePath(args[++i]);
				ret = 2;
			}
			else if (args[i].equalsIgnoreCase("-n")) {
				options.setProjectDbName(args[++i]);
				ret = 2;
			}
			else if (args[i].equalsIgnoreCase("-p")) {
				options.setPass(args[++i]);
				ret = 2;
			}
			else if (args[i].equalsIgnoreCase("-u")) {
				options.setUser(args[++i]);
				ret = 2;
			}
			else if (args[i].equalsIgnoreCase("-r")) {
				options.setProjectDbPath(args[++i]);
				ret = 2;
			}
		}
		return ret;
	}

	public PvcsEntity createRoot(CmdOptionsRoot options) {
		PvcsEntity root = null;
		// The workspace work paths created later are built under this root/work folder.
		String workPath = MixedFilePath.addLeaf(options.getRootPath(), "work");

		try {
			// make sure the VM command set is initialized
			VmCmdSet.getCmdSet();
			root = SuiteCmdSet.getCmdSet().createProjectRoot(options);
			// Stores the work path on the new root. createWorkspace later reads it back as its
			// base path.
			SuiteCmdSet.getCmdSet().setProperties(new WorkPathCmdOptions(workPath, root));
		}
		catch (Exception ex2) {
			System.out.println(ex2.getMessage());
			ex2.printStackTrace();
			// On failure null is returned, and null is also stored as the entity in the options.
			root = null;
		}

		options.setEntity(root);
		return root;
	}

	private void importArchives(CmdOptionsRoot options) {
		PvcsContainer container = options.getEntity().getPvcsContainer();

		// configure the project options
		ImportArchivefilesCmdOptions importOptions =
			new ImportArchivefilesCmdOptions(
				container,
				null,		  // selection set,
				true,         // open run only if recursive
				false,        // recursive archive search
				0,            // time zone, default local
				0,            // default date,
				2,            // depth
				false,        // recur direction, true: in, false: out
				false,		// don't stop on errors
				null,        // progress
				null);		// status

		try {
			String projectPath;
			PvcsSelectionSet selection = new PvcsSelectionSet();

			// Two project folders are selected, rootPath/archives/bridge and
			// rootPath/archives/chess, and both are imported in a single call.
			projectPath =
				MixedFilePath.addLeaf(
					options.getRootPath(),
					MixedFilePath.addLeaf("archives", "bridge"));
			selection.appendSelection(projectPath);
			projectPath =
				MixedFilePath.addLeaf(
					options.getRootPath(),
					MixedFilePath.addLeaf("archives", "chess"));
			selection.appendSelection(projectPath);

			VmCmdSet.getCmdSet().importArchivefiles(importOptions, selection);
		}
		catch (Exception ex2) {
			System.out.println(ex2.getMessage());
			ex2.printStackTrace();
		}
	}

	private void updateConfig(CmdOptionsRoot options) {
		PvcsEntity root = options.getEntity();
		// The project's config file is expected at bridge.cfg inside the bridge project's archive
		// directory.
		VmProject project = VmTypeManager.getVmProject(root.getPvcsContainer().getChildByName("bridge"));
		String cfgPath = MixedFilePath.addLeaf(project.getArchiveDir(), "bridge.cfg");
		PvcsTransactionIo tr = root.getTransaction();

		// Changes are saved only if setConfig succeeds. The transaction is ended in every case.
		tr.beginTransaction();
		try {
			project.setConfig(cfgPath, false, true);
			tr.saveChanges();
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
		finally {
			tr.endTransaction();
		}
	}

	private void createUsers(CmdOptionsRoot options) {
		PvcsEntity root = options.getEntity();
		String rootPath = options.getRootPath();

		try {
			// One options object is reused for every user, and only the id changes between addUser
			// calls. The password stays empty throughout, so user01 to user18 are all added with
			// an empty password. An exception skips all the users that remain.
			CmdOptionsUser userOptions = new CmdOptionsUser((PvcsProjectRoot) root, rootPath, "user01", "");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user02");
			userOptions.setPassword("");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user03");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user04");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user05");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user06");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user07");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user08");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user09");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user10");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user11");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user12");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user13");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user14");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user15");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user16");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user17");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

			userOptions.setUserId("user18");
			SuiteCmdSet.getCmdSet().addUser(userOptions);

		}
		catch (Exception ex2) {
			System.out.println(ex2.getMessage());
			ex2.printStackTrace();
		}
	}

	private void createWorkspace(CmdOptionsRoot options) {
		PvcsEntity root = options.getEntity();
		// The base work path is read once, before any workspace changes it. Each workspace
		// therefore gets a sibling folder rather than a nested one, for example work/dev,
		// work/prod and work/qa.
		String workPath = (String) root.getPvcsAttributeHelper().getAttribute(WorkPathAttribute.WORKPATHID);


		// create workspace options
		CmdOptionsWorkspace workspaceOptions =
			new CmdOptionsWorkspace((PvcsProjectRoot) root, null, null);
		workspaceOptions.setWorkspaceType(CmdOptionsWorkspace.PUBLIC_WORKSPACE);

		PvcsTransactionIo tr = root.getTransaction();

		// create a dev workspace
		tr.beginTransaction();
		// Each workspace is built in its own transaction: it is created, made current, and then
		// given its work-path attribute. A failure in one workspace does not stop the next.
		try {
			workspaceOptions.setName("Dev");
			workspaceOptions.setWorkspace(
				SuiteCmdSet.getCmdSet().createPublicWorkspace(workspaceOptions));
			SuiteCmdSet.getCmdSet().setWorkspace(workspaceOptions);
			root
				.getPvcsAttributeHelper()
				.setAttribute(
					WorkPathAttribute.WORKPATHID,
					MixedFilePath.addLeaf(workPath, "dev"));
			tr.saveChanges();
		}
		catch (Exception ex2) {
			System.out.println(ex2.getMessage());
			ex2.printStackTrace();
		}
		finally {
			tr.endTransaction();
		}

		// create a production workspace
		tr.beginTransaction();
		try {
			workspaceOptions.setName("Production");
			workspaceOptions.setWorkspace(
				SuiteCmdSet.getCmdSet().createPublicWorkspace(workspaceOptions));
			SuiteCmdSet.getCmdSet().setWorkspace(workspaceOptions);
			root
				.getPvcsAttributeHelper()
				.setAttribute(
					WorkPathAttribute.WORKPATHID,
					MixedFilePath.addLeaf(workPath, "prod"));
			tr.saveChanges();
		}
		catch (Exception ex2) {
			System.out.println(ex2.getMessage());
			ex2.printStackTrace();
		}
		finally {
			tr.endTransaction();
		}

		// create a QA workspace
		tr.beginTransaction();
		try {
			workspaceOptions.setName("QA");
			workspaceOptions.setWorkspace(
				SuiteCmdSet.getCmdSet().createPublicWorkspace(workspaceOptions));
			SuiteCmdSet.getCmdSet().setWorkspace(workspaceOptions);
			root
				.getPvcsAttributeHelper()
				.setAttribute(WorkPathAttribute.WORKPATHID, MixedFilePath.addLeaf(workPath, "qa"));
			tr.saveChanges();
		}
		catch (Exception ex2) {
			System.out.println(ex2.getMessage());
			ex2.printStackTrace();
		}
		finally {
			tr.endTransaction();
		}

		// create a UNIX workspace
		tr.beginTransaction();
		try {
			workspaceOptions.setName("UNIX");
			workspaceOptions.setWorkspace(
				SuiteCmdSet.getCmdSet().createPublicWorkspace(workspaceOptions));
			SuiteCmdSet.getCmdSet().setWorkspace(workspaceOptions);
			// The UNIX workspace uses a fixed absolute path instead of one built from workPath.
			root
				.getPvcsAttributeHelper()
				.setAttribute(WorkPathAttribute.WORKPATHID, "/opt/pvcs/smpdb/work");
			tr.saveChanges();
		}
		catch (Exception ex2) {
			System.out.println(ex2.getMessage());
			ex2.printStackTrace();
			// The finally block still ends the transaction before this return leaves the method.
			return;
		}
		finally {
			tr.endTransaction();
		}
	}

	private void newNames(CmdOptionsRoot options) {
		PvcsTransactionIo tr = options.getEntity().getTransaction();

		// All renames share one transaction and are saved together.
		tr.beginTransaction();
		try {
			PvcsEntityArray children = options.getEntity().getPvcsContainer().getChildren();
			for (int i = 0; i < children.size(); i++) {
				PvcsEntity child = children.elementAt(i);

				// Only children marked as VM projects are renamed.
				if (child != null && child.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
					System.out.println("Project: " + child.getName());
					
					// The prefix test is case-sensitive, so a name such as "bridge2" also becomes
					// "Bridge Project". After that rename, the chess check below cannot match the
					// new name.
					if (child.getName().startsWith("bridge")) {
						child.setName("Bridge Project");
					}
					if (child.getName().startsWith("chess")) {
						child.setName("Chess Project");
					}
				}
			}
			tr.saveChanges();
		}
		catch (Exception ex2) {
			System.out.println(ex2.getMessage());
			ex2.printStackTrace();
		}
		finally {
			tr.endTransaction();
		}
	}
}
