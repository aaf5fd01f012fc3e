/*
 * Opens the root at ./roots/53, finds the entity at /0, requires it to be a VM project, and asks
 * VmCmdSet to compute the archive name for foo.java in that project. Printing a computed name and
 * catching VmSameNameArchiveException both count as success; any other exception is reported as
 * failure.
 */
package pvcs.test;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteSystem;
import pvcs.vm.ComputeArchiveNameCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VmSameNameArchiveException;

public class SCR1636 {
	final static String workFileName = "foo.java";
	final static String rootPath = "./roots/53";
	final static String projPath = "/0";
	
	public static void main(String[] args) {
		SuiteSystem system;
		PvcsProjectRoot root; 
		PvcsEntity rootEntity, projectEntity;
		VmProject proj;
		String archpath;
		
		try {
		system = new SuiteSystem();
		root = system.openProjectRoot("Root", rootPath, "Admin", "");
		if (root==null) {
			System.out.println("Unable to open project root " + rootPath);
			System.exit(1);
		}
		
		rootEntity = null;
		projectEntity = root.getEntityByPath(projPath);
		if (projectEntity==null) {
			System.out.println("Unable to find " + projPath);
			System.exit(1);
		}
		if (projectEntity.isA(VmTypeManager.VM_PROJECT_ATTRID))
			rootEntity = projectEntity.getPvcsContainer();
		else {
			System.out.println(projPath + " is not a project");
			System.exit(1);
		}
		// rootEntity is the project's container, and the VmProject interface comes from it.
		proj = (VmProject)rootEntity.getInterface(VmTypeManager.VM_PROJECT_ATTRID);
		
		ComputeArchiveNameCmdOptions opts = new ComputeArchiveNameCmdOptions(workFileName, proj);
		archpath = VmCmdSet.getCmdSet().computeArchiveName(opts);
		System.out.println("Archpath = " + archpath);
		System.out.println("SCR1636 Test successful");
		} catch (VmSameNameArchiveException vmsnae) {
			System.out.println("Exception Thrown");
			System.out.println(vmsnae.toString());
			System.out.println("SCR1636 Test succeeded");
		} catch (Exception e) {
			System.out.println("Exception Thrown");
			System.out.println(e.toString());
			System.out.println("SCR1636 Test failed");
		}
	}
	
}
