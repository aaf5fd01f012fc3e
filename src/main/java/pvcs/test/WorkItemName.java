/*
 * Command-line check that reads and optionally changes the work item name of one archive. It opens
 * a project root through a SuiteSystem and adds two listeners to the PvcsSystem behind that root's
 * connection. It then prints the archive's properties and its work item name, first through the
 * archive with a vms context and then through a VmProject child of the root, before closing the
 * root.
 */
package pvcs.test;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;
import pvcs.system.PvcsSystem;
import pvcs.vm.VmArchive;
import pvcs.vm.VmProject;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.BaseVmsContext;

public class WorkItemName {

    /**
     * Class objects loaded on first use by loadClass; only their names are passed to addListener.
     */
    static Class callbackResetListenerClass = null;
    static Class yesNoPromptListenerClass = null;

    public static void main(String[] args) {
        PvcsProjectRoot root = null;
        String archivePath = "C:\\roots\\archives\\60\\1\\1\\test1.txt-arc";
        boolean update = false;
        String newname = null;
        // With no arguments the usage line is printed and the process exits with status 1.
        if (args.length == 0) {
            System.out.println("\nUsage: java pvcs.test.WorkItemName <project> [new Work Item Name]");
            System.exit(1);
        }

        // Only exactly two arguments turn on update mode; with three or more, update stays false
        // and the extra arguments are ignored.
        if (args.length == 2) {
            update = true;
            newname = args[1];
        }

        String prjDir = args[0];
        try {
            System.out.println("**** get root ****");

            MyListener cbListener = new MyListener();
            MyPromptListener pListener = new MyPromptListener();

            SuiteSystem suiteSystem = new SuiteSystem();
            try {
                // Each of the three failures caught below prints its stack trace and exits with
                // status 1, so execution only reaches the later steps after this call returns.
                root = suiteSystem.openProjectRoot("Root", prjDir, "Admin", "");
            }
            catch (PvcsLoginException ex) {
                ex.printStackTrace();
                System.exit(1);
            }
            catch (PvcsFileSystemAccessDeniedException ex) {
                ex.printStackTrace();
                System.exit(1);
            }
            catch (PvcsRootHandlerNotFoundException ex) {
                ex.printStackTrace();
                System.exit(1);
            }
            // Both listeners are added to this PvcsSystem before any archive call is made.
            PvcsSystem sys = root.getType().getTypeMgr().getConnection().
                             getSys();
            // The class is looked up only while the static field is still null, and then reused.
            if (callbackResetListenerClass == null) {
                callbackResetListenerClass = loadClass("pvcs.event.PvcsCallbackResetListener");
            }
            sys.addListener(callbackResetListenerClass.getName(), cbListener);
            if (yesNoPromptListenerClass == null) {
                yesNoPromptListenerClass = loadClass("pvcs.vm.param.YesNoPromptListener");
            }
            sys.addListener(yesNoPromptListenerClass.getName(), pListener);

            // first test the archive
            VmArchive arch = ((VmProjectRoot)root).getArchive(archivePath);
            System.out.println("Owner        : "
                               + arch.getOwner());
            System.out.println("Create Time  : "
                               + arch.getCreateTime());
            System.out.println("Rev Count    : "
                               + arch.getRevisionCount());
            System.out.println("Lock Count   : "
                               + arch.getLockCount());
            System.out.println("Description  : "
                               + arch.getDescription());
            // define vms context
            BaseVmsContext vmsContext = new BaseVmsContext("Admin", "",
                                                             null, true, null);

            // In update mode the name is set and then read back through the same context, so the
            // printed value is what the archive returns after the change.
            System.out.println("Current WorkItemName : "
                               + arch.getWorkItemName(vmsContext));
            if (update) {
                System.out.println("Setting work item name to : " + newname);
                arch.setWorkItemName(newname, vmsContext);
                System.out.println("New WorkItemName : "
                                   + arch.getWorkItemName(vmsContext));
            }

            // The project is the root container's child named "0".
            VmProject vmprj = VmTypeManager.getVmProject(root.getPvcsContainer().getChildByName("0"));

            // test now through the project
            System.out.println(
                    "Current WorkItemName Through Project: "
                    + vmprj.getWorkItemName(arch));
            // The project path writes "XX" plus the new name, so "abc" becomes "XXabc". It is read
            // back through the archive, which checks both access paths against each other.
            if (update) {
                System.out.println("Setting work item name to : XX" + newname);
                vmprj.setWorkItemName(arch, "XX" + newname);
                System.out.println("New WorkItemName throug Project : "
                                   + arch.getWorkItemName(vmsContext));
            }


            // The root is not closed if any earlier step throws.
            suiteSystem.closeProjectRoot(root);
        }
        catch (Exception ex) {
            System.out.println("Big Bad exception: ");
            System.out.println(ex.getMessage());
            ex.printStackTrace();
        }

    }
    /**
     * A missing class becomes NoClassDefFoundError. That is an Error, so the catch of Exception in
     * main does not handle it.
     */
    static Class loadClass(String className) {
      try {
        return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }

  }
}
