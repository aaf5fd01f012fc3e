/*
 * Opens a project root with fixed credentials, looks up one entity by path, and runs version-label
 * operations on it. The first argument picks the operation: "1" assigns, "2" renames and "3"
 * removes, and with no argument all three run in that order. When all three run they chain: the
 * assign step attaches the label that rename takes as its old name, and rename's new name is the
 * label that remove deletes. The finally block closes the root only when it was opened.
 */
package pvcs.test;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionable;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.RenameVersionLabelCmdOptions;

/**
 * Test program to test Version Labeling operations, for a single versionable.
 */
public class VmVersionedItem_VersionLabel_Test {

    // Usage: VmVersionedItem_VersionLabel_Test [1 (assign) | 2 (rename) | 3 (remove)]
    // Without an argument all three operations are run.

    public static void main(String[] args) {
        // Stays null until the open succeeds, so the finally block only closes a root that was
        // actually obtained.
        PvcsProjectRoot root = null;

        // get a root
        SuiteSystem suiteSystem = new SuiteSystem();
        // Any exception from the entity lookup or from a label call ends up in the catch block
        // below.
        try {
            try {
                // A login, file-access or handler failure prints its trace and exits with status 1
                // before any label work.
                root = suiteSystem.openProjectRoot("Root Project", "D:\\c\\bc\\pvcsdata\\projroot", "Admin", "");
            } catch (PvcsLoginException ex) {
                ex.printStackTrace();
                System.exit(1);
            } catch (PvcsFileSystemAccessDeniedException ex) {
                ex.printStackTrace();
                System.exit(1);
            } catch (PvcsRootHandlerNotFoundException ex) {
                ex.printStackTrace();
                System.exit(1);
            }

            // get entity with particular name
            PvcsEntity ent = root.getEntityByPath("/proj1/C header files (*.h)/proj1.h");

            // get Versioned Item Manager and Vm Versionable
            VmTypeManager.getVmVersionedItem(ent);
            // Every label call below goes through this versionable.
            VmVersionable vmversable = VmTypeManager.getVmVersionable(ent);

            // Now, call a method to assign a version label to an revision
            if ((args.length == 0) || (args[0].equals("1"))) {
                System.out.println("AssignVersionLabel...");
                AssignVersionLabelCmdOptions options = new AssignVersionLabelCmdOptions();
                options.setRevision("1.114");
                options.setVersionLabel("qwertyuiop");
                // The same options object is reused for the second assign, so this setting carries
                // over to it.
                options.setOkToMoveExistingLabel(1);

                vmversable.assignVersionLabel(options);

                // Assign another label to an different revision
                options.setRevision("1.113");
                options.setVersionLabel("asdfghjkl");

                vmversable.assignVersionLabel(options);
                System.out.println("...AssignVersionLabel");
            }

            // Rename a version label
            if ((args.length == 0) || (args[0].equals("2"))) {
                System.out.println("RenameVersionLabel...");
                RenameVersionLabelCmdOptions options = new RenameVersionLabelCmdOptions();
                options.setOldLabel("qwertyuiop");
                options.setNewLabel("asdfghjkl");

                vmversable.renameVersionLabel(options);
                System.out.println("...RenameVersionLabel");
            }

            // Removes the name that the assign step gave to 1.113 and that rename used as its new
            // name.
            if ((args.length == 0) || (args[0].equals("3"))) {
                // Remove a version label
                System.out.println("RemoveVersionLabel...");
                RemoveVersionLabelCmdOptions options = new RemoveVersionLabelCmdOptions();
                options.setVersionLabel("asdfghjkl");

                vmversable.removeVersionLabel(options);
                System.out.println("...RemoveVersionLabel");
            }
        }
        // Catch exceptions
        catch (Exception ex) {
            System.out.println("Exception thrown:");
            System.out.println(ex);
            ex.printStackTrace();

            // System.exit does not return, so on this path the finally block below is not reached.
            System.exit(0);
        } finally {
            if (root != null) {
                suiteSystem.closeProjectRoot(root);
            }
        }
    }
}
